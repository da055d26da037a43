package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.vellerex.watsons.activity.SystemSetting;

//Set the string after item clicked on.
public final class SystemSettingItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SystemSetting activity;
  
  //Constructor.
  public SystemSettingItemClickListener(SystemSetting activity) {
    this.activity = activity;
  }
  
  
  //Set the string after item clicked on.
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 stores style "2" and shows menu text 1. Position 1 stores "1" and shows text 2.
    // Any other position only closes the dialog.
    switch (position) {
      case 0:
        DiscountCache.getOrSavePref("EMAILSTYLE", "2", this.activity);
        this.activity.styleText.setText(SystemSetting.getStrs(this.activity)[1]);
        break;

      case 1:
        DiscountCache.getOrSavePref("EMAILSTYLE", "1", this.activity);
        this.activity.styleText.setText(SystemSetting.getStrs(this.activity)[2]);
        break;
      }
    
    //dismiss the style selection dialog
    this.activity.dialog1.dismiss();
  }

}
