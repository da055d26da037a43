/*
 * Hands the bound service's binder to the file manager screen as its downloader and starts the
 * download as soon as the connection is made.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.vellerex.watsons.activity.FileMgrActivity;

//Get the downloader binder and trigger download.
public final class FileServiceConnection
  implements ServiceConnection 
{
  final FileMgrActivity activity;
  
  //Constructor.
  public FileServiceConnection(FileMgrActivity activity) {
    super();
    this.activity = activity;
  }
  
  
  //Get the downloader.
  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // The binder is stored first, so it is in place before the download is triggered.
    FileMgrActivity.setDownloader(this.activity, (DownloadBinder) service);
    FileMgrActivity.triggerDownload(this.activity);
  }

  /**
   * A disconnect changes nothing, and the activity keeps the binder it was last given.
   */
  @Override
  public void onServiceDisconnected(ComponentName name) {
  }

}
