/*
 * Loads the brands and products of activity.city for DiscountMainActivity and keeps an offline
 * copy in lp_discount_main_info. A network run returns the parsed list; onPostExecute replaces
 * itemList, splits it into brandList and productList, refreshes both adapters, then starts a
 * second task with "insert" to cache itemList. Any other argument reads the cached rows for the
 * city into the two lists on the background thread, and onPostExecute shows them because the page
 * was set to 1. Type "0" is a brand; any other type is a product unless checkAllowed returns true.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import cn.vellerex.watsons.activity.DiscountMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专柜品牌/专柜列表加载异步类
 */
public class BrandListLoadTask extends AsyncTask {
    final DiscountMainActivity activity;

    public BrandListLoadTask(DiscountMainActivity activity) {
        this.activity = activity;
    }

    /**
     * urls[0] selects the mode. The newbrand URL fetches from the network. "insert" caches
     * activity.itemList locally. Anything else reads the cached rows for the current city. Only a
     * successful fetch returns a non-null result; the other modes return null.
     */
    protected ItemListState loadDiscounts(String... urls) {
        ItemListState result = null;
        // Only an exact match with the newbrand URL starts a fetch.
        if (ServerUrls.newbrandUrl.equals(urls[0])) {
            try {
                // getParams supplies the request parameters, and PrintParser builds the PrintShop
                // items.
                Object dataState = DiscountMainActivity.getApp(activity).getRequestManager().request(
                        new HttpNetRequest(DiscountMainActivity.getParams(activity), urls[0], ResultType.pageListType),
                        new PrintParser());

                // A null reply falls through to the final return, where result is still null.
                if (dataState != null) {
                    return (ItemListState) dataState;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if ("insert".equals(urls[0])) {
            // Upserts one row per item, keyed by businessId: it inserts when no row has that
            // mainId, otherwise it updates. The city is stored in mainSpare2 so the offline read
            // can filter by it.
            for (int i = 0; i < activity.itemList.size(); i++) {
                // The cursor only counts matching rows and is closed at the end of each iteration.
                Cursor cursor = activity.dbHelper.query("select mainId from lp_discount_main_info where mainId=? ",
                        new String[]{((PrintShop) activity.itemList.get(i)).getShopId()});
                ContentValues initialValues = new ContentValues();
                initialValues.put(DbConstants.mainIdColumn, ((PrintShop) activity.itemList.get(i)).getShopId());
                initialValues.put(DbConstants.mainImageUrlColumn, ((PrintShop) activity.itemList.get(i)).getImageUrl());
                initialValues.put(DbConstants.mainSpare0Column, ((PrintShop) activity.itemList.get(i)).getIsPrint());
                initialValues.put(DbConstants.mainSpare1Column, ((PrintShop) activity.itemList.get(i)).getName());
                // The city is read when the insert runs, not when the fetch ran.
                initialValues.put(DbConstants.mainSpare2Column, activity.city);
                if (cursor.getCount() < 1) {
                    activity.dbHelper.insert("lp_discount_main_info", initialValues);
                } else {
                    activity.dbHelper.update("lp_discount_main_info", initialValues, "mainId=?",
                            new String[]{(((PrintShop) activity.itemList.get(i))
                                    .getShopId())});
                }
                cursor.close();
            }

        } else {

            // The page is set to 1 so that showDiscounts, which receives null from this branch,
            // shows the lists filled here.
            DiscountMainActivity.setCurrentPage(activity, 1);
            // Rows are appended to the lists as they stand; nothing in this branch clears them
            // first.
            Cursor cursor = activity.dbHelper.query("select * from lp_discount_main_info where mainSpare2=?",
                    new String[]{activity.city});

            // With no cached rows nothing is added, but page 1 still makes showDiscounts refresh
            // the adapters with the current lists.
            if (cursor.getCount() >= 1) {
                // The cursor starts before the first row and moveToPrevious leaves it there, so
                // the loop reads every row from the first.
                cursor.moveToPrevious();
                while (cursor.moveToNext()) {
                    PrintShop content = new PrintShop();
                    content.setShopId(cursor.getString(cursor.getColumnIndex(DbConstants.mainIdColumn)));
                    content.setImageUrl(cursor.getString(cursor.getColumnIndex(DbConstants.mainImageUrlColumn)));
                    content.setIsPrint(cursor.getString(cursor.getColumnIndex(DbConstants.mainSpare0Column)));
                    content.setName(cursor.getString(cursor.getColumnIndex(DbConstants.mainSpare1Column)));
                    // As in showDiscounts, type "0" becomes a brand and every other type a
                    // product, but only if checkAllowed is false.
                    if (!"0".equals(content.getIsPrint())) {
                        if (!(DiscountMainActivity.checkAllowed(activity, content.getShopId())))
                            activity.productList.add(content);
                    } else {
                        activity.brandList.add(content);
                    }
                }
            }

            cursor.close();
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // execute must be given a String[]. A plain Object[] fails this cast with
        // ClassCastException.
        return loadDiscounts((String[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * On a network result this replaces itemList, rebuilds both lists and caches them. On null
     * with page 1 it shows the lists as they stand. Otherwise the adapters are left unchanged.
     */
    protected void showDiscounts(ItemListState result) {
        // The loading indicators are hidden on every outcome, before the result is checked.
        activity.headerImage.clearAnimation();
        activity.headerImage.setVisibility(View.GONE);
        activity.footerImage.setVisibility(View.GONE);
        if (result != null) {
            // itemList must be replaced before the "insert" task starts, because that task reads
            // it on its background thread.
            activity.itemList = result.getItems();
            activity.brandList = new ArrayList<PrintShop>();
            activity.productList = new ArrayList<PrintShop>();
            activity.brandList.clear();
            for (PrintShop mdi : (List<PrintShop>) activity.itemList) {
                // A null type throws NullPointerException here.
                if (mdi.getIsPrint().equals("0")) {
                    activity.brandList.add(mdi);
                } else {
                    // Example: an item of type "1" for which checkAllowed is false joins
                    // productList; if checkAllowed is true it is left out of both lists.
                    if (!(DiscountMainActivity.checkAllowed(activity, mdi.getShopId())))
                        activity.productList.add(mdi);
                }
            }

            DiscountMainActivity.getBrandAdapter(activity).setItems(activity.brandList);
            DiscountMainActivity.getBrandAdapter(activity).notifyDataSetChanged();
            DiscountMainActivity.getProductAdapter(activity).setItems(activity.productList);
            DiscountMainActivity.getProductAdapter(activity).notifyDataSetChanged();

            // A new task is needed because an AsyncTask instance runs only once. It is started
            // here on the UI thread.
            new BrandListLoadTask(activity).execute(new String[]{"insert"});
        } else if (DiscountMainActivity.getCurrentPage(activity) == 1 && result == null) {
            // Reached after the offline read or a failed fetch while on page 1; an "insert" run
            // also returns null, so on page 1 it refreshes the adapters once more with the same
            // lists.
            DiscountMainActivity.getBrandAdapter(activity).setItems(activity.brandList);
            DiscountMainActivity.getBrandAdapter(activity).notifyDataSetChanged();
            DiscountMainActivity.getProductAdapter(activity).setItems(activity.productList);
            DiscountMainActivity.getProductAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Every mode returns either an ItemListState or null, so this cast does not fail.
        this.showDiscounts((ItemListState) result);
    }

}
