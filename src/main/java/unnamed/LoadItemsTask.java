/*
 * Fetches a page of discounts off the main thread and appends it to the detail screen's item list.
 * doInBackground sends the activity's request parameters to the URL given as the first argument
 * and parses the reply. onPostExecute marks items whose image URL matches a stored favourite, adds
 * them, and asks the activity to refresh its gallery. Both steps do nothing unless the activity's
 * mode is "1".
 */
package unnamed;

import android.os.AsyncTask;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Loads the image information asynchronously.
 */
public class LoadItemsTask extends AsyncTask<String, Void, ItemListState> {
    final DiscountDetailItemsActivity activity;

    public LoadItemsTask(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }

    protected ItemListState loadItems(String... request) {
        ItemListState result = null;
        if ("1".equals(activity.mode)) {
            try {
                result = (ItemListState) DiscountDetailItemsActivity.getApp(activity).getRequestManager()
                        .request(
                                new HttpNetRequest(activity.requestParams, request[0],
                                        ResultType.pageListType), new DiscountParser());
            } catch (Exception e) {
                // A failed request is printed and leaves the result null, which appendItems
                // ignores.
                e.printStackTrace();
            }
        }
        return result;
    }

    protected void appendItems(ItemListState result) {
        if (result != null && "1".equals(activity.mode)) {
           
            // The result's items are cast to a DiscountInfo list without a check.
            for (DiscountInfo info : (List<DiscountInfo>) result.getItems()) {
                // Each new item is compared with every stored favourite. Any equal imageUrl marks it
                // selected, so the cost is new items times stored favourites.
                Iterator<DiscountInfo> it = ((List<DiscountInfo>) activity.storedFavorites).iterator();
                while (it.hasNext()) {
                    if (info.imageUrl.equals(it.next().imageUrl)) {
                        info.setSelected(true);
                    }  
                }
                // Items are added in result order after those already in the list.
                activity.items.add(info);
            }
            DiscountDetailItemsActivity.triggerGalleryRefresh(activity);
        }
    }

    @Override
    protected ItemListState doInBackground(String... request) {
        return loadItems(request);
    }

    @Override
    protected void onPostExecute(ItemListState result) {
        appendItems(result);
    }

}
