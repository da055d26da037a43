/*
 * Receives download progress messages on the handler's thread and shows them in the file manager's
 * progress bar.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.vellerex.watsons.activity.FileMgrActivity;

//Handler to update the progress bar.
public final class ProgressHandler
  extends Handler 
{
  final FileMgrActivity activity;
  
  //Constructor.
  public ProgressHandler(FileMgrActivity activity) {
    super();
    this.activity = activity;
  }
  
  
  //Update progress bar.
  @Override
  public void handleMessage(Message msg) {
    // arg1 holds a percentage. At exactly 100 the action button is disabled, while lower values
    // leave it as it is.
    int progress = msg.arg1;
    FileMgrActivity.getProgressBar(this.activity).setProgress(progress);
    if(progress == 100) {
      FileMgrActivity.getActionButton(this.activity).setEnabled(false);
    }
  }

}
