/*
 * Follows the launcher: the splash screen finishes and starts the tab screen. That screen has two
 * tabs, opens on "brands" with the brands screen as its child, and can switch to "favorites".
 */
package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TabHost;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.DiscountMainActivity;
import cn.vellerex.watsons.activity.MainActivity;

import org.junit.Test;

import unnamed.DiscountCache;

public class LaunchTest extends AppTestBase {

	@Test
	public void launcherReachesTheMainScreenWithItsTabs() {
		// With PlaceFirst set, the splash goes straight to the tab screen instead of area choice.
		DiscountCache.getOrSavePref("PlaceFirst", "1", app);
		MainActivity splash = launch(MainActivity.class);
		waitUntil("the splash to open the next screen", () -> splash.isFinishing());
		Intent next = nextStarted(splash);
		assertEquals(BusinessFavoritesViewTabActivity.class.getName(), next.getComponent().getClassName());

		// The splash's intent is only recorded, so the tab screen is launched from it here.
		BusinessFavoritesViewTabActivity main = launch(BusinessFavoritesViewTabActivity.class, next);
		TabHost tabs = main.getTabHost();
		assertEquals(2, tabs.getTabWidget().getTabCount());
		assertEquals("brands", tabs.getCurrentTabTag());
		assertNotNull((DiscountMainActivity) main.getCurrentActivity());
		tabs.setCurrentTabByTag("favorites");
		assertEquals("favorites", tabs.getCurrentTabTag());
	}
}
