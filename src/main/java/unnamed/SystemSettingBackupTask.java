package unnamed;

import android.os.AsyncTask;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.SystemSetting;

//Task to run the backup and show the result.
public class SystemSettingBackupTask
  extends AsyncTask
{
  //The system setting activity.
  final SystemSetting activity;

  //Constructor.
  SystemSettingBackupTask(SystemSetting activity) {
    super();
    this.activity = activity;
  }
  

  //Deal with the backup in background.
  @Override
  protected Object doInBackground(Object[] params) {
    return backupInBackground((String[]) params);
  }
  
  @Override
  protected void onCancelled() {
    super.onCancelled();
  }
  
  //Show the backup result.
  @Override
  protected void onPostExecute(Object result) {
    onBackupDone((String) result);
  }
  
  
  //Deal with the backup in background.
  protected String backupInBackground(String... strings){
    // Only deletes unused images. The empty string returned here is ignored by onBackupDone.
    DiscountCache.deleteUnusedImages(activity);
    return "";
  }
  
  //Show the backup result.
  protected void onBackupDone(String s){
    // Relies on confirmDialog having been set by the caller. It is closed before the result alert
    // appears.
    this.activity.dialog2.cancel();
    DialogUtil.showAlertDialog(this.activity, 
      2, this.activity.getString(R.string.dialog_info),
      this.activity.getString(R.string.delete_done), 
      ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
  }

}
