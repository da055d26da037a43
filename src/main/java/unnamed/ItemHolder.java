/*
 * Caches the six child views of one discount list row. DiscountListAdapter fills them, and
 * CollectClickListener changes the favourite icon through the holder.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import cn.vellerex.watsons.activity.DiscountDetailActivity;

public class ItemHolder {
    ImageView picture;

    TextView titleText;

    TextView subtitleText;

    TextView priceText;

    TextView endDateText;

    ImageView favoriteIcon;
    final DiscountDetailActivity activity;

    ItemHolder(DiscountDetailActivity activity) {
        this.activity = activity;
    }
}
