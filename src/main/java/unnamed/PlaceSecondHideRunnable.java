/*
 * Runnable that hides the city screen's letter overlay by calling that screen's static hideOverlay
 * with the activity it holds.
 */
package unnamed;

import cn.vellerex.watsons.activity.PlaceSecondActivity;

//Hide the letter overlay.
public final class PlaceSecondHideRunnable
  implements Runnable 
{
  final PlaceSecondActivity activity;
  
  //Constructor.
  private PlaceSecondHideRunnable(PlaceSecondActivity activity) {
    this.activity = activity;
  }
  
  /**
   * The second argument is ignored; both constructors only keep the activity.
   */
  public PlaceSecondHideRunnable(PlaceSecondActivity activity, PlaceSecondShowRunnable showRunnable) {
    this(activity);
  }
  

  @Override
  public void run() {
    PlaceSecondActivity.hideOverlay(this.activity);
  }

}
