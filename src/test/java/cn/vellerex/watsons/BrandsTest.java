/*
 * Robolectric test of the brands tab. It opens the main tab screen for an area, reads the brand
 * and product grids, and counts the stored rows through the screen's own database helper. It then
 * opens a brand, reloads the tab offline and confirms the back key's quit dialog.
 */
package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.DiscountDetailActivity;
import cn.vellerex.watsons.activity.DiscountMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.DbConstants;
import unnamed.PrintShop;

public class BrandsTest extends AppTestBase {

	/** The brands tab of the main screen opened for the area. */
	private DiscountMainActivity brandsOf(String area) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessFavoritesViewTabActivity.class)
				.putExtra(DbConstants.placeHotCityKey, area).putExtra(DbConstants.placeHotCityNameKey, "area " + area);
		BusinessFavoritesViewTabActivity main = launch(BusinessFavoritesViewTabActivity.class, intent);
		// The tab host opens on the brands tab, so its current activity is the brands screen.
		DiscountMainActivity brands = (DiscountMainActivity) main.getCurrentActivity();
		GridView grid = brands.findViewById(R.id.brandGrid);
		// The grids fill in the background, so the test waits until the brand grid has items.
		waitUntil("the brands of area " + area, () -> grid.getAdapter().getCount() > 0);
		return brands;
	}

	private static String names(DiscountMainActivity brands, int grid) {
		StringBuilder names = new StringBuilder();
		ListAdapter adapter = ((GridView) brands.findViewById(grid)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items are PrintShop objects, and their names are joined by single spaces with the
			// trailing space trimmed.
			names.append(((PrintShop) adapter.getItem(i)).getName()).append(' ');
		}
		return names.toString().trim();
	}

	private static int stored(DiscountMainActivity brands, String area) {
		// The area is bound as a query argument, and the cursor is closed once counted.
		android.database.Cursor c = brands.dbHelper.query(
				"select mainId from lp_discount_main_info where mainSpare2=?", new String[] { area });
		int count = c.getCount();
		c.close();
		return count;
	}

	@Test
	public void brandsOfTheAreaStoredForOfflineOpenABusinessAndBackQuits() {
		installData();
		DiscountMainActivity brands = brandsOf("1");
		assertEquals("花间护肤 清泉洗护 甜心零食", names(brands, R.id.brandGrid));
		assertEquals("本店精选", names(brands, R.id.productGrid));
		// Four stored rows for area 1 are awaited, since saving them may finish after the grids
		// fill.
		waitUntil("area 1 stored", () -> stored(brands, "1") == 4);

		GridView grid = brands.findViewById(R.id.brandGrid);
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent business = nextStarted(brands);
		assertEquals(DiscountDetailActivity.class.getName(), business.getComponent().getClassName());
		assertEquals("51001", business.getStringExtra("businessId"));
		assertEquals("花间护肤", business.getStringExtra("businessName"));

		setNetwork(-1);
		// Offline, the same names must come back from the stored rows.
		DiscountMainActivity offline = brandsOf("1");
		assertEquals("花间护肤 清泉洗护 甜心零食", names(offline, R.id.brandGrid));
		assertEquals("本店精选", names(offline, R.id.productGrid));

		// onKeyDown must consume back and ask before quitting; confirming must finish the parent
		// tab host, not only this tab.
		assertTrue(offline.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(offline.getString(R.string.quit_application_confirm), message(latestDialog()));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(offline.getParent().isFinishing());
	}
}
