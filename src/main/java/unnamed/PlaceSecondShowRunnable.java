/*
 * Adds the letter overlay view to the window of the city screen, but only while
 * DiscountCache.current names that screen.
 */
package unnamed;

import android.graphics.PixelFormat;
import android.view.WindowManager.LayoutParams;

import cn.vellerex.watsons.activity.PlaceSecondActivity;

//Add the letter overlay to the window.
public final class PlaceSecondShowRunnable
  implements Runnable 
{
  final PlaceSecondActivity activity;
  
  //Constructor.
  public PlaceSecondShowRunnable(PlaceSecondActivity activity) {
    this.activity = activity;
  }
  

  @Override
  public void run() {
    // A wrap-content, translucent application window that takes neither focus nor touches, so
    // input still reaches the list beneath it.
    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, 
      LayoutParams.WRAP_CONTENT, 
      LayoutParams.TYPE_APPLICATION,
      LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE,
      PixelFormat.TRANSLUCENT);
    if(DiscountCache.current.equals("PlaceSecondActivity")){
      PlaceSecondActivity.getOverlayWindowManager(this.activity)
          .addView(PlaceSecondActivity.getLetterOverlay(this.activity), lp);
    }
  }

}
