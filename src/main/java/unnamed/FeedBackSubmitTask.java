/*
 * Submits feedback in the background through the app's request manager, using the activity's
 * params and FeedBackSubmitParser, then reports the outcome on the UI thread. activity.canSubmit
 * is set back to true both after a failed request and when a result arrives, so the activity can
 * accept another submission. A status of "0" in the first parsed item counts as success and opens
 * the feedback list. A null result or any other status shows the failure dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.FeedBackListActivity;
import cn.vellerex.watsons.activity.FeedBackSubmitTextActivity;

import java.util.List;

public class FeedBackSubmitTask extends AsyncTask {

    final FeedBackSubmitTextActivity activity;

    public FeedBackSubmitTask(FeedBackSubmitTextActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return submitFeedBack((String[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected ItemListState submitFeedBack(String... urls) {
        ItemListState result = null;
        try {
            result = (ItemListState) FeedBackSubmitTextActivity.getApp(activity).getRequestManager()
                    .request(new HttpNetRequest(activity.params, urls[0], ResultType.pageListType),
                            new FeedBackSubmitParser(activity));
        } catch (Exception e) {
            // On failure canSubmit is reset here as well, and the null result then leads to the
            // failure dialog in showSubmitResult.
            e.printStackTrace();
            activity.canSubmit = true;
            return null;
        }
        return result;
    }

    protected void showSubmitResult(ItemListState result) {
        activity.canSubmit = true;
        if (result != null) {
            List items = result.getItems();
            // Only the first item is read, and it must be a FeedBackSubmitResult.
            FeedBackSubmitResult item = (FeedBackSubmitResult) items.get(0);
            if (item.getStatus().equals("0")) {
                DialogUtil.showAlertDialog(activity, 2,
                        activity.getString(R.string.warning), activity.getString(R.string.submitFeedBackOKText),
                        ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
                // The list screen is started right after the success dialog is shown.
                Intent intent = new Intent(activity, FeedBackListActivity.class);
                activity.startActivity(intent);
            } else
                DialogUtil.showAlertDialog(activity, 2,
                        activity.getString(R.string.warning), activity.getString(R.string.submitFeedBackNOText),
                        ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
        } else {
            DialogUtil.showAlertDialog(activity, 2,
                    activity.getString(R.string.warning), activity.getString(R.string.submitFeedBackNOText),
                    ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();

        }
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showSubmitResult((ItemListState) result);
    }
}
