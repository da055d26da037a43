package unnamed;

import android.os.AsyncTask;

import cn.vellerex.watsons.activity.CombinationActivity;

public class SubmitCheckTask extends AsyncTask
{
    final CombinationActivity activity;

    SubmitCheckTask(CombinationActivity combinationactivity)
    {
        super();
        activity = combinationactivity;
    }

    /**
     * A "200" response maps to "1" and any other response to "0".
     */
    protected String runQuery(String params[])
    {
        String s1;
        String s = null;
        try
        {
            // No parser is given, so the raw response is compared.
            if(activity.app.getRequestManager().request(new HttpNetRequest(activity.requestParams, params[0], ResultType.pageListType), null).equals(200))
                s1 = "1";
            else
                s1 = "0";
            s = s1;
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
        // The result is dropped unless CombinationActivity is the current key.
        if(!DiscountCache.isCurrentKey("CombinationActivity"))
            return;
        // "1" and other values each show a message built around the recipient.
        if(s != null)
            if(!s.equals("1"))
                DialogUtil.showAlertDialog(activity, 2, activity.getString(2131230755), (new StringBuilder(String.valueOf(activity.getString(2131230792)))).append(CombinationActivity.getEmail(activity)).append(activity.getString(2131230793)).toString(), ResourceIds.createIconMap(), new NoOpProgressListener()).show();
            else
                DialogUtil.showAlertDialog(activity, 2, activity.getString(2131230755), (new StringBuilder(String.valueOf(activity.getString(2131230794)))).append(CombinationActivity.getEmail(activity)).append(activity.getString(2131230795)).toString(), ResourceIds.createIconMap(), new NoOpProgressListener()).show();
        else
            DialogUtil.showAlertDialog(activity, 2, activity.getString(2131230755), activity.getString(2131230796), ResourceIds.createIconMap(), new NoOpProgressListener()).show();
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return runQuery((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        applyResult((String)result);
    }
}
