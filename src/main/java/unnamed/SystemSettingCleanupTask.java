/*
 * Background task of the settings screen that deletes unused cached images off the main thread,
 * then closes the screen's progress dialog and shows a completion alert. Its raw AsyncTask
 * overrides only cast their arguments and forward them to the typed helpers below.
 */
package unnamed;

import android.os.AsyncTask;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.SystemSetting;

//Task to run the image clean-up and show the result.
public class SystemSettingCleanupTask
  extends AsyncTask
{
  //The system setting activity.
  final SystemSetting activity;

  //Constructor.
  SystemSettingCleanupTask(SystemSetting activity) {
    super();
    this.activity = activity;
  }
  

  //Deal with the clean-up in background.
  @Override
  protected Object doInBackground(Object[] params) {
    // The params are forwarded, but the clean-up does not read them.
    return cleanupInBackground((String[]) params);
  }
  
  @Override
  protected void onCancelled() {
    super.onCancelled();
  }
  
  //Show the clean-up result.
  @Override
  protected void onPostExecute(Object result) {
    // This runs on the main thread, which is why it can close and show dialogs.
    onCleanupDone((String) result);
  }
  
  
  //Deal with the clean-up in background.
  protected String cleanupInBackground(String... strings){
    // Only deletes unused images. The empty string returned here is ignored by onCleanupDone.
    DiscountCache.deleteUnusedImages(activity);
    return "";
  }
  
  //Show the clean-up result.
  protected void onCleanupDone(String s){
    // Relies on progressDialog having been set by the caller. It is closed before the result alert
    // appears.
    this.activity.progressDialog.cancel();
    // The dialog has a single OK button, and the no-op listener means pressing it triggers nothing
    // further.
    DialogUtil.showAlertDialog(this.activity, 
      2, this.activity.getString(R.string.dialog_info),
      this.activity.getString(R.string.delete_done), 
      ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
  }

}
