/*
 * On click, returns from the settings screen to the business favorites tabs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.SystemSetting;

//Return to the BusinessFavoritesViewTabActivity.
public final class SystemSettingClickListener
  implements View.OnClickListener
{
  final SystemSetting activity;
  
  //Constructor.
  public SystemSettingClickListener(SystemSetting activity) {
    this.activity = activity;
  }
  

  //Return to the BusinessFavoritesViewTabActivity.
  @Override
  public void onClick(View v) {
    Intent intent = new Intent(this.activity, BusinessFavoritesViewTabActivity.class);
    // CLEAR_TOP brings back a tab screen already in the task and drops what sits above it. finish
    // also closes the settings screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    this.activity.startActivity(intent);
    this.activity.finish();
  }

}
