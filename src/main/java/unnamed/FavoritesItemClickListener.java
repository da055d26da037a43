/*
 * Opens DiscountDetailItemsActivity for a tapped favorite row, skipping the rows at the group and
 * child header indexes that FavoritesLoadTask recorded. It passes flag "2", a position adjusted
 * for header rows, and the item's mid, shop name and shop id. The activity is started for a result
 * with request code 1.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;
import cn.vellerex.watsons.activity.FavoritesActivity;

final class FavoritesItemClickListener implements View.OnClickListener {
    final FavoritesAdapter adapter;
    final int position;


    FavoritesItemClickListener(FavoritesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // header rows are not clickable
        if (FavoritesActivity.getGroupIndex(adapter.activity) != position
                && FavoritesActivity.getChildIndex(adapter.activity) != position) {
            // index maps the list position to a position without headers. One is taken off for the
            // first header, and one more when the tap is past the second header and the first
            // header sits at 0. For example, with group 0 and child 4, position 6 gives 4; with
            // child -1, position 3 gives 2.
            int index = 0;
            if (FavoritesActivity.getChildIndex(adapter.activity) == -1) {
                index = position - 1;
            } else {
                if (position > FavoritesActivity.getChildIndex(adapter.activity)) {
                    index = position - 1;
                    if (FavoritesActivity.getGroupIndex(adapter.activity) == 0) {
                        index--;
                    }
                } else {
                    index = position - 1;
                }
            }

            // The item itself is still read at the raw position, which counts the header rows.
            SessionState.getInstance().setCurrentId(((DiscountInfo) adapter.items.get(position)).getSubtitle());
            Intent myintent = new Intent(adapter.context, DiscountDetailItemsActivity.class);
            myintent.putExtra("flag", "2");
            myintent.putExtra("position", index);
            // adapter.context must be an Activity for startActivityForResult; FavoritesLoadTask
            // passes the activity itself.
            myintent.putExtra(DbConstants.countIdColumn, ((DiscountInfo) adapter.items.get(position)).getMid());
            myintent.putExtra("businessName", ((DiscountInfo) adapter.items.get(position)).getShopName());
            myintent.putExtra(DbConstants.countSpare1Column, ((DiscountInfo) adapter.items.get(position)).getShopId());
            ((Activity) adapter.context).startActivityForResult(myintent, 1);
        }

    }
}
