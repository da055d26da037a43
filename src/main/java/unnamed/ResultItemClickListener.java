package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

/**
 * Loads the bitmap for the clicked item and shows the zoom view when one is
 * available.
 */
public final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final DiscountDetailItemsActivity activity;

    public ResultItemClickListener(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bitmap loads on the UI thread before the check. If it stays null, nothing is shown.
        activity.loadBitmap();
        if (DiscountDetailItemsActivity.getBitmap(activity) != null) {
            activity.zoomContainer.setVisibility(View.VISIBLE);
            // Both the container and the zoom view are made visible, because each may have been
            // hidden separately.
            DiscountDetailItemsActivity.getZoomView(activity).setVisibility(View.VISIBLE);
        }
    }
}
