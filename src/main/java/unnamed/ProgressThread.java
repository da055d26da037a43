package unnamed;

import android.os.Message;

import cn.vellerex.watsons.activity.FileMgrActivity;

//Show the progress on background.
public final class ProgressThread
  extends Thread 
{
  final FileMgrActivity activity;
  
  //Constructor.
  public ProgressThread(FileMgrActivity activity) {
    super();
    this.activity = activity;
  }
  
  
  //Loop to show the progress each 200ms.
  @Override
  public void run() {
    // Posts the current progress to the handler every 200 ms while this condition holds, and stops
    // once the screen is destroyed. Views are changed only through that handler, never from this
    // thread.
    while(FileMgrActivity.getDownloader(this.activity).isDownloading()
      && FileMgrActivity.getDownloader(this.activity).getProgress() <= 100
      && !this.activity.isDestroyed()) 
    {
      int progress = FileMgrActivity.getDownloader(this.activity).getProgress();
      Message msg = FileMgrActivity.getProgressHandler(this.activity).obtainMessage();
      msg.arg1 = progress;
      FileMgrActivity.getProgressHandler(this.activity).sendMessage(msg);
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {
        // An interrupt is only logged, so the loop keeps polling.
        e.printStackTrace();
      }
    }
  }

}
