/*
 * Caches the ImageView of one gallery row, so ItemImageAdapter can rebind a recycled view without
 * searching it again.
 */
package unnamed;

import android.widget.ImageView;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

public class ImageHolder {
    ImageView image;
    final DiscountDetailItemsActivity activity;

    ImageHolder(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }
}
