/*
 * Runs DiscountDetailActivity's coupon loads off the UI thread and applies the results on it. It
 * reads and writes the activity's fields directly: requestParams, pendingItems, items, dbHelper
 * and the shared SessionState queue. requestInBackground chooses its work from the task mode and
 * the first parameter and may switch the mode itself. handleResult then branches on the mode that
 * was left. Because the mode is shared, the branch taken depends on which task last set it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.DiscountDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A small state machine keyed on the task mode and params[0]. 2 fetches the full list, 0 then
 * runs "shopdetaildown", 3 starts the download, "2" gives 1 and reads the local list, and 4
 * appends one page.
 */
public class DiscountLoadTask extends AsyncTask<String, Integer, ItemListState> {

    final DiscountDetailActivity activity;

    public DiscountLoadTask(DiscountDetailActivity discountDetail) {
        activity = discountDetail;
    }

    /**
     * 后台运行的方法，可以运行非UI线程，可以执行耗时的方法
     */
    @Override
    protected ItemListState doInBackground(String... params) {
        // Runs on a background thread, so it must not touch views.
        return requestInBackground(params);
    }

    @Override
    protected void onPostExecute(ItemListState result) {
        // Runs on the UI thread after the background step, so views can be changed here.
        handleResult(result);
    }

    protected ItemListState requestInBackground(String... params) {
        ItemListState result = null;
        // Only a task mode of 2 or 4 with brandTicketUrl makes a request. Any other mode with
        // that URL returns null.
        if ((DiscountDetailActivity.getTaskMode(activity) == 2)&&(ServerUrls.brandTicketUrl
                .equals(params[0]))) {
            try {
                // The request goes out with the current requestParams, a page-list result type and
                // DiscountParser, and the reply is cast to ItemListState.
                result = (ItemListState)DiscountDetailActivity.getApp(activity).getRequestManager()
                        .request(new HttpNetRequest(activity.requestParams, params[0], ResultType.pageListType),
                                new DiscountParser());
            } catch (Exception e) {
                // A failed request leaves result null.
                e.printStackTrace();
            }
        } else if ("shopdetaildown".equals(params[0])) {
            // Set on the background thread so handleResult later takes the download branch.
            DiscountDetailActivity.setTaskMode(activity, 3);
            // The queue is replaced on each run, so items from an earlier run are dropped.
            SessionState.getInstance().setItems(new ArrayList<DiscountInfo>());
            // Fetched items already stored locally only get their area column updated; others are
            // queued. With 10 fetched and 7 stored, 3 are queued.
            for (int i = 0; i < activity.pendingItems.size(); i++) {
                Cursor csr = activity.dbHelper
                        .query("select countSpare5 from lp_discount_info where countId=? ",
                                new String[] { ((DiscountInfo) activity.pendingItems.get(i)).getMid() });
                if (csr.getCount() >= 1) {
                    csr.moveToFirst();
                    ContentValues values = new ContentValues();
                    values.put(DbConstants.countSpare5Column, activity.app.getAreaId());
                    activity.dbHelper.update("lp_discount_info", values, "countId=?",
                            new String[] { ((DiscountInfo) activity.pendingItems.get(i)).getMid() });
                } else {
                    SessionState.getInstance().getItems().add(activity.pendingItems.get(i));
                }
                // Closed on each pass so no cursor stays open across the loop.
                csr.close();
            }
        } else if ("2".equals(params[0])) {
            // Reads only local rows for this business and area. No network is used and the result
            // stays null.
            DiscountDetailActivity.setTaskMode(activity, 1);
            // Replaced with a new list, which is why handleResult sets the adapter again in mode
            // 1.
            activity.items = new ArrayList<DiscountInfo>();
            Cursor c = activity.dbHelper
                    .query("select * from "+DbConstants.discountInfoTable+" where  countSpare1=? and countSpare5= ?",
                            new String[] { DiscountDetailActivity.getBusinessId(activity), activity.app.getAreaId() });
            Log.e("List",DiscountDetailActivity.getBusinessId(activity)+activity.app.getAreaId()+"{}");
            if (c.getCount() >= 1) {
                // The cursor is still before the first row after this call, so the loop's
                // moveToNext starts at row 0.
                c.moveToPrevious();
                while (c.moveToNext()) {
                    DiscountInfo item = new DiscountInfo();
                    item.setMid(c.getString(c
                            .getColumnIndex(DbConstants.countIdColumn)));
                    item.setTitle(c.getString(c
                            .getColumnIndex(DbConstants.countNameColumn)));
                    item.setPublicize(c.getString(c
                            .getColumnIndex(DbConstants.countContentColumn)));
                    item.setDateEnd(c
                            .getString(c
                                    .getColumnIndex(DbConstants.countFinalDateColumn)));
                    item.setThrift(c.getString(c
                            .getColumnIndex(DbConstants.countPriceColumn)));
                    item.setImageUrl(c.getString(c
                            .getColumnIndex(DbConstants.countPicUrlColumn)));
                    // countSpare1 holds the business id and countSpare5 the area, the same columns
                    // the query filters on.
                    item.setShopId(c.getString(c
                            .getColumnIndex(DbConstants.countSpare1Column)));
                    item.setExtra(c.getString(c
                            .getColumnIndex(DbConstants.countSpare5Column)));
                    activity.items.add(item);
                }
            }
            c.close();
        } else if ((DiscountDetailActivity.getTaskMode(activity) == 4)&&(ServerUrls.brandTicketUrl
                .equals(params[0]))) {
            try {
                result = (ItemListState)DiscountDetailActivity.getApp(activity).getRequestManager()
                        .request(new HttpNetRequest(activity.requestParams, params[0], ResultType.pageListType),
                                new DiscountParser());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected void handleResult(ItemListState result) {
        boolean flag = false;
        // Allowed again after every result, undoing the block DiscountDialogListener set.
        DiscountDetailActivity.setDownloadAllowed(activity, true);
        // Hidden at first; it is shown again only when another page exists.
        activity.footerView.setVisibility(View.GONE);
        if (activity.loadingImage.isShown()) {
            activity.loadingImage.clearAnimation();
            activity.loadingImage.setVisibility(View.GONE);
            activity.loadingImageBottom.setVisibility(View.GONE);
        }

        // A null result on count 2 goes to the count 4 branch, which reports the failed load.
        if (result != null && 2 == DiscountDetailActivity.getTaskMode(activity)) {
            // Mode 0 keeps the later branches from matching while the chained task runs.
            DiscountDetailActivity.setTaskMode(activity, 0);
            // Hands the fetched list to the "shopdetaildown" step, which filters out what is
            // stored.
            activity.pendingItems = result.getItems();
            DiscountLoadTask task = new DiscountLoadTask(activity);
            task.execute(new String[] { "shopdetaildown" });
        } else if (1 == DiscountDetailActivity.getTaskMode(activity)) {
            DiscountDetailActivity.triggerRefresh(activity);
            DiscountDetailActivity.getListView(activity).setAdapter(DiscountDetailActivity.getAdapter(activity));
        } else if (3 == DiscountDetailActivity.getTaskMode(activity)) {
            // Items queued by "shopdetaildown" start a download. The app is marked not idle
            // and the download owner set to the business name, which DiscountDialogListener resets. An
            // empty queue shows dialog 4 instead.
            if (SessionState.getInstance().getItems().size() > 0) {
                DiscountDetailActivity.getApp(activity).setDownloadIdle(false);
                activity.app.setDownloadOwner(DiscountDetailActivity.getBusinessName(activity));
                DiscountDetailActivity.getDownloadBinder(activity).startDownload();
            } else {
                DialogUtil.showAlertDialog(activity, 4, activity.getString(R.string.dialog_info),
                        activity.getString(R.string.no_new_download), ResourceIds.createOkButtonMap(),
                        activity.callback).show();
            }
        }else if (4 == DiscountDetailActivity.getTaskMode(activity) || 2 == DiscountDetailActivity.getTaskMode(activity)) {
            // Dialog 5 reports a failed load, for a failed page or a failed full-list fetch.
            if (result == null) {
                DialogUtil.showAlertDialog(activity, 5, activity.getString(R.string.dialog_info),
                        activity.getString(R.string.load_failed), ResourceIds.createOkButtonMap(),
                        activity.callback).show();
            } else {
                List<DiscountInfo> datas = result.getItems();
                // hasNext is true when the server reports another page.
                flag = result.hasNext();
                Iterator<DiscountInfo> it = datas.iterator();
                while (it.hasNext()) {
                    DiscountInfo item = it.next();
                    activity.items.add(item);
                }
                DiscountDetailActivity.triggerRefresh(activity);
                DiscountDetailActivity.getAdapter(activity).notifyDataSetChanged();
                // With a next page the page number advances and the "more" footer shows; otherwise
                // the footer stays hidden.
                if (flag) {
                    DiscountDetailActivity.nextPage(activity);
                    activity.footerView.setVisibility(View.VISIBLE);
                    activity.moreView.setVisibility(View.VISIBLE);
                    activity.progressView.setVisibility(View.GONE);
                }
            }
        }
        // Checked after every branch: an empty list while offline shows dialog 5 for missing
        // offline data.
        if ((activity.items.size() == 0) && (!DeviceInfo.isNetworkAvailable(activity))) {
            DialogUtil.showAlertDialog(activity, 5, activity.getString(R.string.dialog_info),
                    activity.getString(R.string.no_offline_data), ResourceIds.createOkButtonMap(),
                    activity.callback).show();
        }
    }
}
