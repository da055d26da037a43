/*
 * Caches the child views of one favorites_item row, so FavoritesAdapter can rebind a recycled view
 * without looking each one up again.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class FavoritesViewHolder {
    final FavoritesAdapter adapter;

    FrameLayout frame;
    ImageView typeIcon;
    ImageView productImage;
    TextView titleText;
    TextView subtitleText;
    TextView detailText;
    TextView endDateText;
    ImageView expiredBadge;

    FavoritesViewHolder(FavoritesAdapter adapter) {
        this.adapter = adapter;
    }

}
