package unnamed;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.SystemSetting;

//Set a choice listener of menu dialog.
public class SystemSettingChoiceListener
  implements ChoiceListener
{
  final SystemSetting activity;
  
  //Constructor.
  public SystemSettingChoiceListener(SystemSetting activity) {
    this.activity = activity;
  }
  
  
  //Handle the choice made in a menu dialog.
  @Override
  public void onChoice(int type, int choice) {
    // type selects the menu and choice 0 confirms it; every other choice does nothing.
    switch (type) {
    case 0:
      //send email
      if(choice == 0) SystemSetting.sendEmail(this.activity);
      break;

    case 1:
      //clean up unused images
      if(choice == 0){
        // onCleanupDone cancels progressDialog, so the field must be set before the task finishes.
        new SystemSettingCleanupTask(this.activity).execute(new String[] { "" });
        this.activity.progressDialog = DialogUtil.showProgressDialog(
          this.activity, this.activity.getString(R.string.deleting_images)
        );
        this.activity.progressDialog.show();
      }
      break;
      
    }
  }

}
