/*
 * Shows a warning dialog with OK and Cancel when a favorite row is long-pressed. The answer goes
 * to a FavoritesDeleteCallback, which uses this listener's adapter and position to find the item
 * to delete.
 */
package unnamed;

import android.view.View;

import cn.vellerex.watsons.R;

final class FavoritesLongClickListener implements View.OnLongClickListener {
    final FavoritesAdapter adapter;
    final int position;

    FavoritesLongClickListener(FavoritesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        DialogUtil.showAlertDialog(adapter.activity, 2,
                adapter.activity.getString(R.string.warning), adapter.activity.getString(R.string.clearFavoritesText),
                ResourceIds.createOkCancelButtonMap(), new FavoritesDeleteCallback(this)).show();

        // Consumed, so the row's click does not also open the ticket on release.
        return true;
    }
}
