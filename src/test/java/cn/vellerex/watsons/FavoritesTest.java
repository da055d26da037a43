/*
 * Tests the favorites tab. openFavorites writes rows straight into the local discount table,
 * launches the tab screen and switches to the "favorites" tab. It then waits for the list adapter,
 * which appears only after loading. The tests check row text and the expired badge, the ticket a
 * tap opens, a long-press delete and the empty case. The tab screen is kept in main so the quit
 * test can see the whole screen finish.
 */
package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;
import cn.vellerex.watsons.activity.FavoritesActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.Database;
import unnamed.DbConstants;
import unnamed.DiscountCache;

public class FavoritesTest extends AppTestBase {
	/**
	 * Set by openFavorites and read only by the quit test.
	 */
	private BusinessFavoritesViewTabActivity main;

	@Test
	public void storedFavoritesShowWithTheExpiredBadgeAndATapOpensThatTicket() {
		FavoritesActivity favorites = openFavorites("1001", "2030-12-31", "1007", "2020-01-01", "1003", "2030-06-30");
		ListView list = favorites.findViewById(R.id.favoritesList);
		// Position 0 is a header row, so the favorites occupy positions 1 to 3 in the order they
		// were stored.
		assertEquals(favorites.getString(R.string.businessBlock) + "   " + favorites.getString(R.string.endDate) + " \n"
				+ "ticket 1001 " + "满减 15元 " + favorites.getString(R.string.endDate) + "2030-12-31 \n"
				+ "ticket 1007 " + "满减 15元 " + favorites.getString(R.string.endDate) + "2020-01-01 \n"
				+ "ticket 1003 " + "满减 15元 " + favorites.getString(R.string.endDate) + "2030-06-30 \n", rows(list));
		// Only 1007, whose end date 2020-01-01 has passed, shows the badge.
		assertEquals(View.GONE, badge(list, 1));
		assertEquals(View.VISIBLE, badge(list, 2));
		assertEquals(View.GONE, badge(list, 3));

		// List position 2 is the second favorite, so position 1 counts favorites without the
		// header. businessName comes from the countSpare3 value stored by openFavorites.
		list.getAdapter().getView(2, null, list).performClick();
		Intent gallery = nextStarted(favorites);
		assertEquals(DiscountDetailItemsActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals("2", gallery.getStringExtra("flag"));
		assertEquals(1, gallery.getIntExtra("position", -1));
		assertEquals("1007", gallery.getStringExtra(DbConstants.countIdColumn));
		assertEquals("花间护肤", gallery.getStringExtra("businessName"));
	}

	@Test
	public void aLongPressAsksThenDeletesAndReloadsWithoutOpeningTheTicket() {
		FavoritesActivity favorites = openFavorites("1001", "2030-12-31", "1003", "2030-06-30");
		ListView list = favorites.findViewById(R.id.favoritesList);
		// getChildAt returns the row attached to the list, which receives touch events. A view
		// from getView would be detached.
		View row = list.getChildAt(1);
		// The finger stays down for one second of main-looper time, beyond the long-press timeout,
		// so the list reports a long click.
		long down = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// No started intent means the long press did not also open the ticket.
		assertNull(nextStarted(favorites));
		assertEquals(favorites.getString(R.string.clearFavoritesText), message(latestDialog()));

		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		// Deleting 1001 leaves the header and 1003, so the count is 2.
		waitUntil("the reload", () -> list.getAdapter().getCount() == 2);
		assertTrue(rows(list).contains("ticket 1003"));
	}

	@Test
	public void noFavoritesShowTheNoticeAndBackAsksToQuit() {
		FavoritesActivity favorites = openFavorites();
		assertEquals(favorites.getString(R.string.noFavorites), ShadowToast.getTextOfLatestToast());

		// The back key on the child screen asks to quit, and confirming finishes the tab screen.
		favorites.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(favorites.getString(R.string.quit_application_confirm), message(latestDialog()));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	/** Stores the favorites (mid, end date pairs) as the ticket list's star does, then opens the "favorites" tab. */
	private FavoritesActivity openFavorites(String... midsAndEnds) {
		installData();
		Database db = new Database(DbConstants.dbPath);
		// The arguments are read in pairs of id and end date. An odd count fails at i + 1 with an
		// index error.
		for (int i = 0; i < midsAndEnds.length; i += 2) {
			ContentValues row = new ContentValues();
			row.put(DbConstants.countIdColumn, midsAndEnds[i]);
			row.put(DbConstants.countNameColumn, "ticket " + midsAndEnds[i]);
			row.put(DbConstants.countContentColumn, "满减");
			row.put(DbConstants.countFinalDateColumn, midsAndEnds[i + 1]);
			row.put(DbConstants.countPriceColumn, "15元");
			row.put(DbConstants.countPicUrlColumn,
					"http://backend.example/DiscountApp/product/ticket/" + midsAndEnds[i] + ".png");
			// The spare columns are read back into the gallery intent. For example, spare3 becomes
			// businessName.
			row.put(DbConstants.countSpare0Column, "2");
			row.put(DbConstants.countSpare1Column, "51001");
			row.put(DbConstants.countSpare2Column, "0");
			row.put(DbConstants.countSpare3Column, "花间护肤");
			db.insert(DbConstants.discountInfoTable, row);
		}
		// Without PlaceFirst and without area extras, the tab screen finishes toward area choice,
		// as MainScreenTest shows.
		DiscountCache.getOrSavePref("PlaceFirst", "1", app);
		main = launch(BusinessFavoritesViewTabActivity.class);
		main.getTabHost().setCurrentTabByTag("favorites");
		FavoritesActivity favorites = (FavoritesActivity) main.getCurrentActivity();
		ListView list = favorites.findViewById(R.id.favoritesList);
		// The adapter is set only once loading finishes, so its presence marks the list as ready.
		waitUntil("the favorites", () -> list.getAdapter() != null);
		return favorites;
	}

	private static int badge(ListView list, int position) {
		// Builds a fresh view for the position and reads the visibility of its newBadge.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.newBadge).getVisibility();
	}
}
