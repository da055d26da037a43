/*
 * Reloads the favorites list whenever the tab with id favorites becomes current; other tab ids are
 * ignored.
 */
package unnamed;

import android.widget.TabHost;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.FavoritesActivity;

public final class TabChangeListener implements TabHost.OnTabChangeListener {
	final BusinessFavoritesViewTabActivity activity;

	public TabChangeListener(BusinessFavoritesViewTabActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		// The cast needs the favorites tab to host a FavoritesActivity, otherwise it throws
		// ClassCastException.
		if ("favorites".equals(tabId)) {
			((FavoritesActivity) activity.getCurrentActivity()).loadFavorites();
		}
	}

}
