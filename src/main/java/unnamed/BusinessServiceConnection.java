package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;

//Keep the downloadable of the bound service in the activity.
public final class BusinessServiceConnection
  implements ServiceConnection 
{
  final BusinessFavoritesViewTabActivity activity;
  
  //Constructor.
  public BusinessServiceConnection(BusinessFavoritesViewTabActivity activity) {
    super();
    this.activity = activity;
  }
  
  
  //Get the downloadable.
  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // The cast assumes the bound service's binder implements Downloadable.
    BusinessFavoritesViewTabActivity.setDownloadable(
      this.activity, (Downloadable)service);
  }

  //Clear the downloadable.
  @Override
  public void onServiceDisconnected(ComponentName name) {
    // Cleared on disconnect so the activity does not keep the binder of a service that is gone.
    // Code reading it must handle null.
    BusinessFavoritesViewTabActivity.setDownloadable(
      this.activity, null);
  }

}
