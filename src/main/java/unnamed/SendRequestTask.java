/*
 * Sends the activity's mail parameters to the URL given first and turns the reply into one of
 * three dialogs. request runs on a background thread. showResult runs on the UI thread through
 * onPostExecute.
 */
package unnamed;

import android.os.AsyncTask;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

import org.apache.http.HttpStatus;

/**
 * Sends the mail request asynchronously.
 */
public class SendRequestTask extends AsyncTask<String, Void, String> {
    final DiscountDetailItemsActivity activity;

    SendRequestTask(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }

    /**
     * A network result of "200" gives "1" and any other result gives "0". An exception, including
     * one from a null result, ends as null.
     */
    protected String request(String... url) {
        try {
            Object result = DiscountDetailItemsActivity.getApp(activity).getRequestManager()
                    .request(
                            new HttpNetRequest(DiscountDetailItemsActivity.getMailParams(activity), url[0],
                                    ResultType.pageListType), null);
            
            // HttpStatus.SC_OK is an int, boxed to Integer 200 for equals, so the match depends on
            // the result's type as well as its value.
            if(result.equals(HttpStatus.SC_OK))
            	return "1";
            else
            	return "0";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void showResult(String result) {
        // A null result means the request threw, and a generic error dialog is shown.
        if (result != null) {
            // Any result other than "1" shows the cache message placed around the stored address.
            if(!result.equals("1")){
                DialogUtil.showAlertDialog(activity, 2, 
                        activity.getString(R.string.app_name),
                        activity.getString(R.string.cache_request_prefix) + DiscountDetailItemsActivity.getEmail(activity) + activity.getString(R.string.cache_request_suffix), 
                        ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
            }else{
                // The "1" case shows the request message placed around the stored address.
                DialogUtil.showAlertDialog(activity, 2, 
                        activity.getString(R.string.app_name),
                        activity.getString(R.string.request_prefix) + DiscountDetailItemsActivity.getEmail(activity) + activity.getString(R.string.request_suffix), 
                        ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
            }

        } else {
            DialogUtil.showAlertDialog(activity, 2, 
                    activity.getString(R.string.app_name),
                    activity.getString(R.string.error), 
                    ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        return request(urls);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
