/*
 * Starts loading the current feedback page. It rebuilds the activity's shared request params with
 * the page number, product type "8" and the device IMEI, then runs a new FeedBackListLoadTask
 * against the feedback list URL. The params are filled before execute because the task reads them
 * in the background.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.vellerex.watsons.activity.FeedBackListActivity;

/**
 * 反馈历史界面网络请求事件
 */

public class FeedBackListRequestCallback implements ActionCallback {

    final FeedBackListActivity activity;

    public FeedBackListRequestCallback(FeedBackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        FeedBackListActivity.getParams(activity).clear();
        // A fresh task is made each time, since an AsyncTask instance can be executed only once.
        activity.pageLoader = new FeedBackListLoadTask(activity);
        FeedBackListActivity.getParams(activity).put(DbConstants.currentPageKey, FeedBackListActivity.getPageNumber(activity) + "");
        FeedBackListActivity.getParams(activity).put("PRODUCTTYPE", "8");
        final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceid = tm.getDeviceId();

        // A null device id is sent as an empty string.
        if (deviceid == null) {
            deviceid = "";
        }
        FeedBackListActivity.getParams(activity).put("FIRST_IMEI", deviceid);
        activity.pageLoader.execute(new String[]{ServerUrls.feedbackListUrl});
    }

}
