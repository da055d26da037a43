/*
 * Background loader for the area's favorites that decides whether an offline download starts. The
 * first pass posts requestParams to the brand ticket URL, and DiscountParser turns the reply into
 * the favorites list. The second pass walks those favorites against lp_discount_info, stamps rows
 * already stored with the current area id, and collects the rest into SessionState. If anything
 * was collected, the download is marked busy, owned by this area's name and started; otherwise an
 * empty-favorites alert shows.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;

import java.util.ArrayList;

/**
 * Runs in two passes: the brand ticket URL fetches the remote list, then showResult starts a
 * second task with "" for the local pass.
 */
public class AreaTicketsLoadTask extends AsyncTask {

	final BusinessFavoritesViewTabActivity activity;

	AreaTicketsLoadTask(BusinessFavoritesViewTabActivity activity) {
		super();
		this.activity = activity;
	}

	protected ItemListState loadFavorites(String... params) {
		ItemListState items = null;
		// Any exception is swallowed and leaves items null, which showResult handles like the end
		// of the local pass.
		if(ServerUrls.brandTicketUrl.equals(params[0])) {
			try {
				items = (ItemListState) BusinessFavoritesViewTabActivity.getApp(activity).getRequestManager().request(new HttpNetRequest(
						activity.requestParams, params[0], ResultType.pageListType), new DiscountParser());
			} catch (Exception e) {
				e.printStackTrace();	
			}
		} else {
			// Reset first so repeated local passes do not pile up items.
			SessionState.getInstance().setItems(new ArrayList());
			// favorites was set in showResult on the UI thread before this second task was
			// started, so this pass reads the fetched list.
			for(int i = 0;i<activity.favorites.size();i++) {
				Cursor c = activity.dbHelper.query(
						"select countSpare5 from lp_discount_info where countId=?",
						new String[] { ((DiscountInfo) activity.favorites.get(i)).getMid() });
				// Favorites already in lp_discount_info only get countSpare5 updated; the rest are
				// collected for display.
				if (c.getCount() >= 1) {
					c.moveToFirst();
					ContentValues values = new ContentValues();
					// countSpare5 takes the app's area id as it is when this pass runs.
					values
							.put(DbConstants.countSpare5Column,BusinessFavoritesViewTabActivity.getApp(activity).
							getAreaId());
					activity.dbHelper.update("lp_discount_info", values, "countId=?",
							new String[] {((DiscountInfo) activity.favorites.get(i)).getMid() });
				} else {
					SessionState.getInstance().getItems().add(activity.favorites.get(i));
						
				}
			    c.close();
			}
			
		}
		// Always null after the local pass.
		return items;
	}

	protected void showResult(ItemListState result) {
		// Reload is allowed again on every outcome, including a failed fetch.
		BusinessFavoritesViewTabActivity.setReloadAllowed(activity, true);

		if (result == null) {
			if (SessionState.getInstance().getItems().size() > 0) {
				// The download is marked busy and given its owner before startDownload runs;
				// getDownloadable must already return a non-null value here.
				BusinessFavoritesViewTabActivity.getApp(activity).setDownloadIdle(false);
				BusinessFavoritesViewTabActivity.getApp(activity).
				setDownloadOwner(BusinessFavoritesViewTabActivity.getAreaName(activity));
				BusinessFavoritesViewTabActivity.getDownloadable(activity).startDownload();
			} else {
				DialogUtil.showAlertDialog(activity,4,
						activity
						.getString(R.string.favorites_isempty), activity
								.getString(R.string.has_add_favorite),
						ResourceIds.createOkButtonMap(), activity.choiceListener).show();
				
				// A second alert goes to DiscountCache.appContext when the current screen key is
				// one of these two.
				if(DiscountCache.current.equals("FavoritesActivity") || DiscountCache.current.equals("DiscountMainActivity")){
					DialogUtil.showAlertDialog(DiscountCache.appContext,4,
							activity
							.getString(R.string.favorites_isempty), activity
									.getString(R.string.has_add_favorite),
							ResourceIds.createOkButtonMap(), null).show();
				}
				
			}

		} else {
			// An empty fetched list still replaces favorites: the next pass then collects nothing
			// and ends in the empty-favorites alert.
			activity.favorites = result.getItems();
			Log.e("List", activity.favorites.size() + "listsize");
			// Starts the local pass over the favorites just fetched.
			new AreaTicketsLoadTask(activity)
	        .execute(new String[] { "" });
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {

		// execute must be given a String[]; params[0] selects the pass.
		return this.loadFavorites((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showResult((ItemListState) result);
	}

}
