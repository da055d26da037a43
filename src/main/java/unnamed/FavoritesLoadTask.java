/*
 * Loads favorites from the local database on a background thread, then builds on the UI thread the
 * list that FavoritesActivity shows. The background step turns each cursor row into a DiscountInfo
 * and collects expired end dates in SessionState. The UI step groups items under header rows and
 * records the header positions with setGroupIndex and setChildIndex for
 * FavoritesItemClickListener. It then installs a new FavoritesAdapter and, when any end date was
 * collected, shows the expired-favorites dialog. FavoritesDeleteCallback relies on the database
 * handle and the adapter this task creates.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.FavoritesActivity;
import cn.vellerex.watsons.model.MainApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏(discounts)异步加载
 */
public class FavoritesLoadTask extends AsyncTask {
    final FavoritesActivity activity;

    public FavoritesLoadTask(FavoritesActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads favorites whose countSpare0 is "2". It opens a new Database into activity.dbHelper,
     * which the delete callback uses later. It also rebuilds SessionState.expiredEndDates from
     * scratch.
     */
    protected List loadFavorites(String... params) {
        String endDate = "";
        // Today's date, in the same yyyy-MM-dd form that FavoritesAdapter uses, is the reference
        // for spotting expired items.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        endDate = sdf.format(new Date());
        List list = new ArrayList();
        SessionState.getInstance().expiredEndDates = new ArrayList<String>();
        activity.dbHelper = new Database(DbConstants.dbPath);
        Cursor currentItem = activity.dbHelper.query("select * from " + DbConstants.discountInfoTable + " where countSpare0=?",
                new String[]{"2",});
        DiscountInfo discountItem;
        // A new cursor sits before the first row, and moveToPrevious keeps it there, so the loop's
        // moveToNext visits every row starting with the first. An empty result leaves the list
        // empty.
        currentItem.moveToPrevious();
        while (currentItem.moveToNext()) {
            discountItem = new DiscountInfo();
            discountItem.setMid(currentItem.getString(currentItem.getColumnIndex(DbConstants.countIdColumn)));
            discountItem.setTitle(currentItem.getString(currentItem.getColumnIndex(DbConstants.countNameColumn)));
            discountItem.setPublicize(currentItem.getString(currentItem.getColumnIndex(DbConstants.countContentColumn)));
            discountItem.setThrift(currentItem.getString(currentItem.getColumnIndex(DbConstants.countPriceColumn)));
            discountItem.setImageUrl(currentItem.getString(currentItem.getColumnIndex(DbConstants.countPicUrlColumn)));
            discountItem.setDateEnd(currentItem.getString(currentItem.getColumnIndex(DbConstants.countFinalDateColumn)));
            discountItem.setSubtitle(currentItem.getString(currentItem.getColumnIndex(DbConstants.countSpare2Column)));
            discountItem.setShopName(currentItem.getString(currentItem.getColumnIndex(DbConstants.countSpare3Column)));
            discountItem.setShopId(currentItem.getString(currentItem.getColumnIndex(DbConstants.countSpare1Column)));
            list.add(discountItem);
            // isDateAfter(today, end date) chooses which end dates are collected for the expired
            // dialog.
            if (DeviceInfo.isDateAfter(endDate, discountItem.getDateEnd()))
                SessionState.getInstance().expiredEndDates.add(discountItem.getDateEnd());
        }
        currentItem.close();
        return list;
    }

    protected void showFavorites(List items) {
        List discountInfoList = new ArrayList();
        List discounts = new ArrayList();
        List products = new ArrayList();
        activity.headerImage.setVisibility(View.GONE);
        activity.footerImage.setVisibility(View.GONE);
        // A null result skips every UI update apart from hiding the header and footer images.
        if (items != null) {
            items = DiscountCache.distinctById(items);
            for (Iterator itr = items.iterator(); itr.hasNext(); ) {
                DiscountInfo discountInfo = (DiscountInfo) itr.next();
                // Each item's subtitle is overwritten with "0" here, so FavoritesItemClickListener
                // later stores "0" in SessionState, not the countSpare2 value read from the
                // database. With this test, every item joins discounts.
                discountInfo.setSubtitle("0");
                if ("0".equals("0")) {
                    discounts.add(discountInfo);
                } else {
                    products.add(discountInfo);
                }
            }
            // Both indexes start at -1, which means no header; each is then set to the row of the
            // header that is added.
            FavoritesActivity.setGroupIndex(activity, -1);
            FavoritesActivity.setChildIndex(activity, -1);
            if (discounts.size() > 0) {
                FavoritesActivity.setGroupIndex(activity, 0);
                DiscountInfo discountB = new DiscountInfo();
                discountB.setTitle(activity.getString(R.string.businessBlock));
                discountInfoList.add(discountB);
                for (Iterator itr = discounts.iterator(); itr.hasNext(); ) {
                    DiscountInfo discountInfo = (DiscountInfo) itr.next();
                    discountInfoList.add(discountInfo);
                }

            }
            if (products.size() > 0) {
                // The second header follows the first header and all discounts, so its row is
                // discounts.size() + 1. With 3 discounts, rows 0 to 3 hold the first block and row
                // 4 holds the second header.
                if (discounts.size() > 0)
                    FavoritesActivity.setChildIndex(activity, discounts.size() + 1);
                else
                    FavoritesActivity.setChildIndex(activity, 0);
                DiscountInfo discountA = new DiscountInfo();
                discountA.setTitle(activity.getString(R.string.discountBlock));
                discountInfoList.add(discountA);
                for (Iterator itr = products.iterator(); itr.hasNext(); ) {
                    DiscountInfo discountInfo = (DiscountInfo) itr.next();
                    discountInfoList.add(discountInfo);
                }
            }
            MainApplication app = ((MainApplication) activity.getApplication());
            // The activity is passed both as owner and as Context; FavoritesItemClickListener
            // casts that Context to Activity.
            final FavoritesAdapter productAdapter = new FavoritesAdapter(activity, discountInfoList, activity, app.getHttpClient());
            FavoritesActivity.getListView(activity).setAdapter(productAdapter);
            // Favorites past their end date: the main screen offers to clean them.
            if (SessionState.getInstance().expiredEndDates.size() > 0) {
                // Dialog id 7 goes to the choice listener of the parent
                // BusinessFavoritesViewTabActivity, so this activity must be hosted inside that
                // tab activity.
                DialogUtil.showAlertDialog(activity, 7, activity.getString(R.string.dialog_info),
                        activity.getString(R.string.expired_favorites), ResourceIds.createOkCancelButtonMap(),
                        ((BusinessFavoritesViewTabActivity) activity.getParent()).choiceListener).show();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadFavorites((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showFavorites((List) result);
    }
}
