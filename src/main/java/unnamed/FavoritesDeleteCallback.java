/*
 * Handles the answer to the delete-favorite dialog. Choice 0 removes the discount table row whose
 * countId equals the item's mid, then reloads favorites so the list and header indexes are
 * rebuilt.
 */
package unnamed;

final class FavoritesDeleteCallback implements ChoiceListener {
    final FavoritesLongClickListener listener;

    FavoritesDeleteCallback(FavoritesLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChoice(int dialogId, int which) {
        if (which == 0) {
            listener.adapter.activity.dbHelper.delete(DbConstants.discountInfoTable, "countId=?",
                    new String[]{((DiscountInfo) listener.adapter.items.get(listener.position)).getMid()});
            listener.adapter.activity.loadFavorites();
        }

    }
}
