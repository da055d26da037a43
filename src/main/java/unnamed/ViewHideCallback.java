/*
 * Gesture callback that sets the detail screen's zoom container to View.GONE, as HideViewListener
 * does, but triggered by onHide instead of a click.
 */
package unnamed;

import android.view.View;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

/**
 * Hides the zoom container when called.
 */
public class ViewHideCallback implements GestureHandler {
    final DiscountDetailItemsActivity activity;

    public ViewHideCallback(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        activity.zoomContainer.setVisibility(View.GONE);
    }

}
