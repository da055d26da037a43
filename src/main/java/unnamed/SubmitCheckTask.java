/*
 * Sends the activity's requestParams to the url in params[0] in the background and reports the
 * outcome in a dialog. runQuery returns "1" when the request result equals HttpStatus.SC_OK, "0"
 * for any other result and null when the request throws. applyResult does nothing unless
 * DiscountCache reports "CombinationActivity" as its current key; otherwise "1" shows the request
 * message with the user's email, "0" shows the cache request message with the email, and null
 * shows an error.
 */
package unnamed;

import android.os.AsyncTask;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.CombinationActivity;

import org.apache.http.HttpStatus;

public class SubmitCheckTask extends AsyncTask
{
    final CombinationActivity activity;

    SubmitCheckTask(CombinationActivity combinationactivity)
    {
        super();
        activity = combinationactivity;
    }

    protected String runQuery(String params[])
    {
        String s = null;
        try
        {
            // No parser is given, so the request's raw result is compared with the OK status code.
            if(activity.app.getRequestManager().request(new HttpNetRequest(activity.requestParams, params[0], ResultType.pageListType), null).equals(HttpStatus.SC_OK))
                s = "1";
            else
                s = "0";
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return s;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    protected void applyResult(String s)
    {
        // Keeps the dialog from opening when the combination screen is not the current one.
        if(!DiscountCache.isCurrentKey("CombinationActivity"))
            return;
        if(s != null)
            if(!s.equals("1"))
                DialogUtil.showAlertDialog(activity, 2, activity.getString(R.string.dialog_info), (new StringBuilder(String.valueOf(activity.getString(R.string.cache_request_prefix)))).append(CombinationActivity.getEmail(activity)).append(activity.getString(R.string.cache_request_suffix)).toString(), ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
            else
                DialogUtil.showAlertDialog(activity, 2, activity.getString(R.string.dialog_info), (new StringBuilder(String.valueOf(activity.getString(R.string.request_prefix)))).append(CombinationActivity.getEmail(activity)).append(activity.getString(R.string.request_suffix)).toString(), ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
        else
            DialogUtil.showAlertDialog(activity, 2, activity.getString(R.string.dialog_info), activity.getString(R.string.error), ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        // Callers must pass a String[] to execute, or this cast fails.
        return runQuery((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        applyResult((String)result);
    }
}
