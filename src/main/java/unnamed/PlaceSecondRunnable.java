package unnamed;

import cn.vellerex.watsons.activity.PlaceSecondActivity;

//Hide the letter overlay.
public final class PlaceSecondRunnable
  implements Runnable 
{
  final PlaceSecondActivity activity;
  
  //Constructor.
  private PlaceSecondRunnable(PlaceSecondActivity activity) {
    this.activity = activity;
  }
  
  /**
   * The second argument is ignored; both constructors only keep the activity.
   */
  public PlaceSecondRunnable(PlaceSecondActivity activity, PlaceSecondShowRunnable showRunnable) {
    this(activity);
  }
  

  @Override
  public void run() {
    PlaceSecondActivity.hideOverlay(this.activity);
  }

}
