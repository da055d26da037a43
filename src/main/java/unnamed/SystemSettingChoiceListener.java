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
  public void onChoice(int ix, int choice) {
    // ix selects the menu and choice 0 confirms it; every other choice does nothing.
    switch (ix) {
    case 0:
      //send email
      if(choice == 0) SystemSetting.sendEmail(this.activity);
      break;

    case 1:
      //backup
      if(choice == 0){
        // onBackupDone cancels confirmDialog, so the field must be set before the task finishes.
        new SystemSettingBackupTask(this.activity).execute(new String[] { "" });
        this.activity.dialog2 = DialogUtil.showProgressDialog(
          this.activity, this.activity.getString(R.string.deleting_images)
        );
        this.activity.dialog2.show();
      }
      break;
      
    }
  }

}
