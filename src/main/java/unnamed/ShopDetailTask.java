/*
 * Runs one of four background jobs, chosen by params[0] and the activity's task mode, then updates
 * the activity's UI in onPostExecute. In mode 2 with the brand ticket url it fetches a page of
 * discounts from the server; applyResult then sets mode 0, stores the page in pendingItems and
 * starts a second task with "shopdetaildown". That second run sets mode 3, collects the items with
 * no stored row into the session list, and stamps stored rows with the current area id. With "2"
 * it sets mode 1 and rebuilds activity.items from the local table for the current business and
 * area; in mode 4 with the brand ticket url it fetches a further page, which is appended to the
 * list.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.CombinationActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//门店详情异步任务类
public class ShopDetailTask extends AsyncTask {
    final CombinationActivity activity;

    public ShopDetailTask(CombinationActivity combinationactivity) {
        super();
        activity = combinationactivity;
    }

    /**
     * Only the two network branches can return a result; the database branches return null, so
     * applyResult decides what to do from the task mode they set.
     */
    protected ItemListState runQuery(String params[])
    {
        if(CombinationActivity.getTaskMode(activity) == 2 && ServerUrls.brandTicketUrl.equals(params[0]))
        {
            ItemListState itemliststate = null;
            try
            {
                // The response is parsed by DiscountParser into an ItemListState; on any exception
                // null is returned and applyResult does not chain the download step.
                itemliststate = (ItemListState)CombinationActivity.getApp(activity).getRequestManager().request(new HttpNetRequest(activity.ticketParams, params[0], ResultType.pageListType), new DiscountParser());
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            return itemliststate;
        }
        if("shopdetaildown".equals(params[0]))
        {
            // Set in the background before onPostExecute, so applyResult sees mode 3 for this run.
            CombinationActivity.setTaskMode(activity, 3);
            // Replaced with a new list so it holds only the items found new in this run.
            SessionState.getInstance().setItems(new ArrayList());
            for(int i = 0; i < activity.pendingItems.size(); i++)
            {
                // One query per pending item checks whether its mid already has a stored row.
                Cursor cursor = activity.dbHelper.query("select countSpare5 from lp_discount_info where countId=? ", new String[] {
                    ((DiscountInfo)activity.pendingItems.get(i)).getMid()
                });
                // Items with no stored row go to the session list; stored ones only get stamped
                // with the current area id.
                if(cursor.getCount() < 1)
                    SessionState.getInstance().getItems().add(activity.pendingItems.get(i));
                else
                if(cursor.getCount() >= 1)
                {
                    cursor.moveToFirst();
                    ContentValues contentvalues = new ContentValues();
                    // Stamping the current area id lets the "2" branch, which matches
                    // countSpare5 on that area, find the row.
                    contentvalues.put(DbConstants.countSpare5Column, activity.app.getAreaId());
                    activity.dbHelper.update("lp_discount_info", contentvalues, "countId=?", new String[] {
                        ((DiscountInfo)activity.pendingItems.get(i)).getMid()
                    });
                }
                cursor.close();
            }

            return null;
        }
        if("2".equals(params[0]))
        {
            // Mode 1 makes applyResult refresh the list state and set the adapter.
            CombinationActivity.setTaskMode(activity, 1);
            // A new list replaces the old contents, so items read on earlier runs are not kept.
            activity.items = new ArrayList();
            // Only rows for the current group and current area are read; rows stamped for
            // another area are skipped.
            Cursor cursor1 = activity.dbHelper.query((new StringBuilder("select * from ")).append(DbConstants.discountInfoTable).append(" where  countSpare1=? and countSpare5= ?").toString(), new String[] {
                CombinationActivity.getBusinessId(activity), activity.app.getAreaId()
            });
            // Logs the business id and area id joined together.
            Log.e("List", (new StringBuilder(String.valueOf(CombinationActivity.getBusinessId(activity)))).append(activity.app.getAreaId()).append("{}").toString());
            if(cursor1.getCount() >= 1)
            {
                cursor1.moveToPrevious();
                // moveToNext walks the rows; each row becomes a DiscountInfo, with countSpare1 as
                // the shop id and countSpare5 as the extra value.
                while(cursor1.moveToNext())
                {
                    DiscountInfo discountinfo = new DiscountInfo();
                    discountinfo.setMid(cursor1.getString(cursor1.getColumnIndex(DbConstants.countIdColumn)));
                    discountinfo.setTitle(cursor1.getString(cursor1.getColumnIndex(DbConstants.countNameColumn)));
                    discountinfo.setPublicize(cursor1.getString(cursor1.getColumnIndex(DbConstants.countContentColumn)));
                    discountinfo.setDateEnd(cursor1.getString(cursor1.getColumnIndex(DbConstants.countFinalDateColumn)));
                    discountinfo.setThrift(cursor1.getString(cursor1.getColumnIndex(DbConstants.countPriceColumn)));
                    discountinfo.setImageUrl(cursor1.getString(cursor1.getColumnIndex(DbConstants.countPicUrlColumn)));
                    discountinfo.setShopId(cursor1.getString(cursor1.getColumnIndex(DbConstants.countSpare1Column)));
                    discountinfo.setExtra(cursor1.getString(cursor1.getColumnIndex(DbConstants.countSpare5Column)));
                    activity.items.add(discountinfo);
                }
            }
            cursor1.close();
            return null;
        }
        // Mode 4 fetches a further page; any exception falls through to the null return below.
        if(CombinationActivity.getTaskMode(activity) == 4 && ServerUrls.brandTicketUrl.equals(params[0]))
            try
            {
                return (ItemListState)CombinationActivity.getApp(activity).getRequestManager().request(new HttpNetRequest(activity.ticketParams, params[0], ResultType.pageListType), new DiscountParser());
            }
            catch(Exception exception1)
            {
                exception1.printStackTrace();
            }
        return null;
    }

    /**
     * Runs on the UI thread after runQuery.
     */
    protected void applyResult(ItemListState itemliststate)
    {
        // The footer is hidden first and shown again only when a mode 4 page reports more pages.
        activity.footerView.setVisibility(View.GONE);
        // Loading indicators are cleared only when the loading image is on screen.
        if(activity.loadingImage.isShown())
        {
            activity.loadingImage.clearAnimation();
            activity.loadingImage.setVisibility(View.GONE);
            activity.progressView.setVisibility(View.GONE);
        }
        // A null result in mode 2 matches none of the branches, so only the offline check at the
        // end runs.
        if(itemliststate != null && CombinationActivity.getTaskMode(activity) == 2)
        {
            CombinationActivity.setTaskMode(activity, 0);
            // Mode 0 is set before the chained task runs, and the chained task sets mode 3 for its
            // own result.
            activity.pendingItems = itemliststate.getItems();
            (new ShopDetailTask(activity)).execute(new String[] {
                "shopdetaildown"
            });
        } else
        if(CombinationActivity.getTaskMode(activity) == 1)
        {
            // Mode 1 follows the "2" database read, so the adapter is set again over the rebuilt
            // items.
            CombinationActivity.updateListState(activity);
            CombinationActivity.getListView(activity).setAdapter(CombinationActivity.getAdapter(activity));
        } else
        if(CombinationActivity.getTaskMode(activity) == 3)
        {
            // Session items exist only when at least one pending item had no stored row, so the
            // dialog reports that nothing new was downloaded.
            if(SessionState.getInstance().getItems().size() > 0);
            else
                DialogUtil.showAlertDialog(DiscountCache.appContext, 4, activity.getString(R.string.dialog_info), activity.getString(R.string.no_new_download), ResourceIds.createOkButtonMap(), null).show();
        } else
        if(CombinationActivity.getTaskMode(activity) == 4)
            if(itemliststate == null)
            {
                // In mode 4 a null result means the page request failed.
                DialogUtil.showAlertDialog(DiscountCache.appContext, 5, activity.getString(R.string.dialog_info), activity.getString(R.string.load_failed), ResourceIds.createOkButtonMap(), null).show();
            } else
            {
                List list = itemliststate.getItems();
                boolean flag = itemliststate.hasNext();
                DiscountInfo discountinfo;
                // Each fetched item is appended to activity.items, keeping the pages loaded
                // before.
                for(Iterator iterator = list.iterator(); iterator.hasNext(); activity.items.add(discountinfo))
                    discountinfo = (DiscountInfo)iterator.next();

                CombinationActivity.updateListState(activity);
                CombinationActivity.getAdapter(activity).notifyDataSetChanged();
                // When the server reports another page, the page counter advances and the "more"
                // footer is shown.
                if(flag)
                {
                    CombinationActivity.nextPage(activity);
                    activity.footerView.setVisibility(View.VISIBLE);
                    activity.moreView.setVisibility(View.VISIBLE);
                    activity.progressView.setVisibility(View.GONE);
                }
            }
        // Checked after every mode: an empty list with no network shows the no-offline-data
        // dialog.
        if(activity.items.size() == 0 && !DeviceInfo.isNetworkAvailable(DiscountCache.appContext))
            DialogUtil.showAlertDialog(DiscountCache.appContext, 5, activity.getString(R.string.dialog_info), activity.getString(R.string.no_offline_data), ResourceIds.createOkButtonMap(), null).show();
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return runQuery((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        applyResult((ItemListState)result);
    }
}
