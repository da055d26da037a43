/*
 * Runs the combination request in the background and acts on the returned picture on the UI
 * thread. doInBackground posts activity.requestParams to the given URL, and PictureInfoParser
 * turns the reply into PictureInfo items. onPostExecute stores the first picture's URL and mid on
 * the activity, then either warns that there is no network, shows the URL, or hands over to the
 * email step.
 */
package unnamed;

import android.os.AsyncTask;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.CombinationActivity;

import java.util.List;

//图片分享异步任务类
public class CombinationShareTask extends AsyncTask {
    final CombinationActivity activity;

    /**
     * Package-private, so only classes in this package can create it.
     */
    CombinationShareTask(CombinationActivity combinationactivity) {
        super();
        activity = combinationactivity;
    }

    /**
     * Requests serviceUrl with params[0]; PictureInfoParser builds the items. A failure is logged
     * and yields null.
     */
    protected ItemListState runQuery(String params[])
    {
        ItemListState itemliststate = null;
        try
        {
            itemliststate = (ItemListState)activity.app.getRequestManager().request(new HttpNetRequest(activity.requestParams, params[0], ResultType.pageListType), new PictureInfoParser(activity));
        }
        catch(Exception exception)
        {
            // The stack trace is printed and null is returned, which applyResult ignores.
            exception.printStackTrace();
        }
        return itemliststate;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    protected void applyResult(ItemListState itemliststate)
    {
        // A null result shows nothing.
        if(itemliststate != null)
        {
            List list = itemliststate.getItems();
            // Only the first picture is used.
            if(list.size() > 0)
            {
                // The URL and mid are stored on the activity before any dialog or share step.
                activity.imageUrl = ((PictureInfo)list.get(0)).getImageUrl();
                activity.mid = ((PictureInfo)list.get(0)).getMid();
                // Offline gives an alert. With the EMAILSTYLE pref "1" a dialog shows the image
                // URL; otherwise the share email is sent.
                if(!DeviceInfo.isNetworkAvailable(activity))
                    DialogUtil.showAlertDialog(activity, 2, activity.getString(R.string.dialog_info), activity.getString(R.string.cross_shop_discount_no_internet_send), ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
                else
                if(!DiscountCache.getOrSavePref("EMAILSTYLE", "", activity).equals("1"))
                    CombinationActivity.sendShareEmail(activity);
                else
                    DialogUtil.showAlertDialog(activity, 2, activity.getString(R.string.notice), (new StringBuilder(String.valueOf(activity.getString(R.string.clipboard_prompt_message)))).append(((PictureInfo)list.get(0)).getImageUrl()).toString(), ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
            } else
            {
                // An empty list shows its own alert.
                DialogUtil.showAlertDialog(activity, 2, activity.getString(R.string.dialog_info), activity.getString(R.string.combination_empty), ResourceIds.createOkButtonMap(), null).show();
            }
        }
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        // execute must be given a String[]; params[0] is the URL.
        return runQuery((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        applyResult((ItemListState)result);
    }
}
