/*
 * Robolectric tests of choosing an area. They cover the first place screen's area list, search box
 * and buttons. They also cover the second place screen's city list, with its letter overlay and
 * its name and pinyin filters. Each test copies the bundled databases first, and a choice is
 * checked through the intent that opens the main tab screen with the area's id and name extras.
 */
package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.PlaceFirstActivity;
import cn.vellerex.watsons.activity.PlaceSecondActivity;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.DbConstants;
import unnamed.DiscountCache;

public class AreaChoiceTest extends AppTestBase {

	private PlaceFirstActivity openList() {
		installData();
		PlaceFirstActivity places = launch(PlaceFirstActivity.class);
		ListView list = (ListView) places.findViewById(R.id.places_listview);
		// The list fills in the background, so the test waits for all 8 areas before using it.
		waitUntil("the areas", () -> list.getAdapter().getCount() == 8);
		return places;
	}

	private static void assertOpensArea(Intent next, String id, String name) {
		assertEquals(BusinessFavoritesViewTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra(DbConstants.placeHotCityKey));
		assertEquals(name, next.getStringExtra(DbConstants.placeHotCityNameKey));
	}

	@Test
	public void aChosenAreaOpensTheMainScreenForItAndTheAreasStayForOfflineUse() {
		PlaceFirstActivity places = openList();
		ListView list = (ListView) places.findViewById(R.id.places_listview);
		assertTrue(rows(list).startsWith("北京 \n上海 \n"));
		// Row 4 is the fifth area, and clicking it must open id "5", 大连.
		list.getAdapter().getView(4, null, list).performClick();
		assertOpensArea(nextStarted(places), "5", "大连");
		// The choice must also leave "1" stored under the PlaceFirst preference.
		assertEquals("1", DiscountCache.getOrSavePref("PlaceFirst", "", app));

		// With no network, a new screen must rebuild the same 8 areas from what was stored,
		// including 其他地区.
		setNetwork(-1);
		PlaceFirstActivity offline = launch(PlaceFirstActivity.class);
		ListView stored = (ListView) offline.findViewById(R.id.places_listview);
		waitUntil("the stored areas", () -> stored.getAdapter().getCount() == 8);
		assertTrue(rows(stored).contains("其他地区"));
	}

	@Test
	public void searchOtherAreasAndTypingLeadWhereTheyPoint() {
		PlaceFirstActivity places = openList();
		EditText search = (EditText) places.findViewById(R.id.searchText);
		View button = places.findViewById(R.id.filterButton);

		button.performClick();
		// An empty search box gives the select_empty alert instead of starting a screen.
		assertEquals(app.getString(R.string.select_empty), message(latestDialog()));

		// setText fires the text watcher, which starts the city screen with the typed text.
		search.setText("上海");
		Intent typed = nextStarted(places);
		assertEquals(PlaceSecondActivity.class.getName(), typed.getComponent().getClassName());
		assertEquals("上海", typed.getStringExtra("text"));
		button.performClick();
		assertOpensArea(nextStarted(places), "2", "上海");

		search.setText("火星");
		// This discards the city screen started by typing, so the next read gets the filter
		// button's intent.
		nextStarted(places);
		button.performClick();
		// Text that matches no area falls back to id "10", 其他地区, and the near_city button below
		// leads to the same place.
		assertOpensArea(nextStarted(places), "10", "其他地区");

		places.findViewById(R.id.near_city).performClick();
		assertOpensArea(nextStarted(places), "10", "其他地区");

		ListView list = (ListView) places.findViewById(R.id.places_listview);
		// The eighth row leads to the city list rather than to an area.
		list.getAdapter().getView(7, null, list).performClick();
		assertEquals(PlaceSecondActivity.class.getName(), nextStarted(places).getComponent().getClassName());
	}

	@Test
	public void theCityListFiltersByPinyinOrNameAndAChoiceOpensTheMainScreen() {
		installData();
		PlaceSecondActivity cities = launch(PlaceSecondActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.places_listview);
		// All 50 cities load in the background before the test goes on.
		waitUntil("the cities", () -> list.getAdapter().getCount() == 50);
		assertTrue(rows(list).startsWith("北京 \n长春 \n"));

		TextView overlay = PlaceSecondActivity.getLetterOverlay(cities);
		// Scrolling with row 2 first on screen must show the overlay with the letter C.
		cities.onScroll(list, 2, 5, 50);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals("C", overlay.getText().toString());

		EditText search = (EditText) cities.findViewById(R.id.searchText);
		search.setText("州");
		// Name filtering must leave the 9 cities whose names contain 州.
		waitUntil("the name filter", () -> list.getAdapter().getCount() == 9);
		// The list is laid out (its height changed) after the query ran in the background, before onQueried.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// The pinyin initials "d l" must leave only 大连.
		search.setText("d l");
		// runAll finishes the query on the test thread while its result is not yet delivered.
		background.runAll();
		// Growing the height by one forces a new layout; waitUntil then idles the main looper,
		// which delivers the result.
		list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
		waitUntil("the pinyin filter", () -> list.getAdapter().getCount() == 1);
		assertEquals("大连 \n", rows(list));
		list.getAdapter().getView(0, null, list).performClick();
		assertOpensArea(nextStarted(cities), "5", "大连");
	}
}
