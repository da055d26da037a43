/*
 * Hides the detail screen's zoom container on any click, using View.GONE so it also stops taking
 * layout space.
 */
package unnamed;

import android.view.View;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

/**
 * Hides the zoom container on click.
 */
public final class HideViewListener implements View.OnClickListener {
    final DiscountDetailItemsActivity activity;

    public HideViewListener(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.zoomContainer.setVisibility(View.GONE);
    }
}
