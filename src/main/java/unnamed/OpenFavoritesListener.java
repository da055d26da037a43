/*
 * Starts the favourites tab screen with FLAG_ACTIVITY_CLEAR_TOP, then finishes this detail screen,
 * so Back does not return to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

/**
 * Opens the favorites list when clicked and closes this screen.
 */
public final class OpenFavoritesListener implements View.OnClickListener {
    final DiscountDetailItemsActivity activity;

    public OpenFavoritesListener(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BusinessFavoritesViewTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
