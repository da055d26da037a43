/*
 * Fetches one page of feedback replies in the background and appends it to FeedBackListActivity's
 * list. The request uses the activity's shared params map, which FeedBackListRequestCallback fills
 * before executing, and ReplyParser turns the reply into an ItemListState. On the UI thread the
 * task hides the loading footer, stores the reply count in preferences and updates the adapter.
 * When the server reports a next page, it also advances the page number and re-enables loading
 * more.
 */
package unnamed;

import android.os.AsyncTask;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.FeedBackListActivity;

import java.util.List;

/**
 * 反馈历史异步加载
 */

public class FeedBackListLoadTask extends AsyncTask {

    final FeedBackListActivity activity;

    FeedBackListLoadTask(FeedBackListActivity activity) {
        this.activity = activity;
    }

    protected ItemListState loadFeedBacks(String... urls) {
        // Any exception is printed and turned into a null result, which showFeedBacks treats as
        // nothing loaded.
        ItemListState result = null;
        try {
            result = (ItemListState) activity.app.getRequestManager().request(
                    new HttpNetRequest(FeedBackListActivity.getParams(activity), urls[0], ResultType.pageListType),
                    new ReplyParser());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    protected void showFeedBacks(ItemListState result) {
        FeedBackListActivity.getScrollListener(activity).hideFooter();
        if (result != null) {

            List items = result.getItems();
            boolean hasNextPage = result.hasNext();
            // Items are appended, not replaced, so each page adds to the replies already shown.
            for (ReplyInfo item : (List<ReplyInfo>) items) {
                activity.feedbackItems.add(item);
            }
            DiscountCache.getOrSavePref("FeekBack", "" + activity.app.getReplyCount(), activity);
            // The check uses the running total, so the dialog appears only when no replies have
            // been gathered across all pages loaded so far.
            if (activity.feedbackItems.size() == 0) {
                DialogUtil.showAlertDialog(activity, 2,
                        activity.getString(R.string.warning), activity.getString(R.string.noFeedBackContent),
                        ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
            }
            activity.adapter.setItems(activity.feedbackItems);
            activity.adapter.notifyDataSetChanged();
            // This method sets hasMore only to true; a last page leaves the scroll listener's
            // earlier value as it was.
            if (hasNextPage) {
                FeedBackListActivity.nextPageNumber(activity);
                FeedBackListActivity.getScrollListener(activity).setHasMore(true);

            }

        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadFeedBacks((String[]) params);

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showFeedBacks((ItemListState) result);
    }
}
