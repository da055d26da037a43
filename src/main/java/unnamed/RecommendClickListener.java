/*
 * On click, returns from the recommend screen to the business favorites tabs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.RecommendAppActivity;

//Return to the BusinessFavoritesViewTabActivity.
public final class RecommendClickListener
  implements View.OnClickListener
{
  final RecommendAppActivity activity;
  
  //Constructor.
  public RecommendClickListener(RecommendAppActivity activity) {
    this.activity = activity;
  }

  //Return to the BusinessFavoritesViewTabActivity.
  @Override
  public void onClick(View v) {
    Intent intent = new Intent(this.activity, BusinessFavoritesViewTabActivity.class);
    // CLEAR_TOP reuses a tab screen already in the task and closes the activities above it. finish
    // then closes this screen as well.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    this.activity.startActivity(intent);
    this.activity.finish();
  }

}
