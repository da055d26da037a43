/*
 * Tests what the tab screen does on start. It sends area choice when none is given, records the
 * area and reports the start. It saves the index picture and offers to download the area's store
 * tickets. It raises a notification for an unseen feedback reply, handles a download already
 * running, and makes offers for mobile networks and expired favorites. openArea passes the area id
 * and name as extras under the place keys.
 */
package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.DiscountMainActivity;
import cn.vellerex.watsons.activity.FeedBackListActivity;
import cn.vellerex.watsons.activity.PlaceFirstActivity;

import java.io.File;

import org.junit.Test;
import unnamed.Database;
import unnamed.DbConstants;
import unnamed.DiscountCache;

public class MainScreenTest extends AppTestBase {

	private BusinessFavoritesViewTabActivity openArea(String id, String name) {
		installData();
		Intent intent = new Intent(app, BusinessFavoritesViewTabActivity.class);
		intent.putExtra(DbConstants.placeHotCityKey, id);
		intent.putExtra(DbConstants.placeHotCityNameKey, name);
		return launch(BusinessFavoritesViewTabActivity.class, intent);
	}

	@Test
	public void aFirstVisitWithNoAreaGoesToAreaChoice() {
		installData();
		BusinessFavoritesViewTabActivity main = launch(BusinessFavoritesViewTabActivity.class);
		// Without area extras or PlaceFirst, the screen finishes and starts area choice.
		assertTrue(main.isFinishing());
		assertEquals(PlaceFirstActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void theChosenAreaFillsTheTabsAndItsStoreTicketsAreSavedForOfflineUse() {
		BusinessFavoritesViewTabActivity main = openArea("1", "北京");
		// The extra id becomes the app's area id.
		assertEquals("1", app.getAreaId());
		DiscountMainActivity brands = (DiscountMainActivity) main.getCurrentActivity();
		assertEquals("1", brands.getIntent().getStringExtra(DbConstants.placeHotCityKey));
		waitUntil("the start report", () -> server.opens().size() == 1);
		// The picture's name is stored under FIRSTPICNAME once the file has been saved as
		// first.png.
		waitUntil("the index picture", () -> !DiscountCache.getOrSavePref("FIRSTPICNAME", "", app).equals(""));
		assertTrue(new File(DbConstants.hiddenImagePath, "first.png").exists());

		AlertDialog offer = latestDialog();
		assertEquals(app.getString(R.string.download_offer), message(offer));
		press(offer, DialogInterface.BUTTON_POSITIVE);
		waitUntil("the download to complete", () -> message(latestDialog()).startsWith(app.getString(R.string.has_complite)));
		// Area "1" downloads 2 pictures, so the message reads has_complite, 2 and colon_num.
		assertEquals(app.getString(R.string.has_complite) + 2 + app.getString(R.string.colon_num), message(latestDialog()));
		// Tickets saved for offline use have countSpare5 set to the area id. Area "1" has 2, and
		// the lowest id is 2001.
		Cursor saved = new Database(DbConstants.dbPath).query(
				"select countId from lp_discount_info where countSpare5=? order by countId", new String[] { "1" });
		assertEquals(2, saved.getCount());
		saved.moveToFirst();
		assertEquals("2001", saved.getString(0));
		saved.close();
		// At least 3 files: first.png and the two ticket pictures.
		assertTrue(new File(DbConstants.hiddenImagePath).list().length >= 3);
		assertTrue("the app is idle again", app.isDownloadIdle());
	}

	@Test
	public void anAnsweredFeedbackRaisesTheNotificationUntilTheHistoryHasBeenSeen() throws Exception {
		sendFeedback("优惠券太少");
		// Index 0 is the only feedback sent.
		server.reply(deviceId(), 0, "已增加");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		openArea("1", "北京");
		waitUntil("the reply notification", () -> shadowOf(notifications).getNotification(100) != null);
		Intent opens = shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntent();
		assertEquals(FeedBackListActivity.class.getName(), opens.getComponent().getClassName());

		notifications.cancel(100);
		// FeekBack "1" marks the history as seen, so the second start must not notify.
		DiscountCache.getOrSavePref("FeekBack", "1", app);
		openArea("1", "北京");
		// Both the start report and the feedback check must finish before the absence is asserted,
		// or the null could be read before the check runs.
		waitUntil("the start report", () -> server.opens().size() == 2);
		waitUntil("the feedback check", () -> app.getReplyCount() == 1);
		assertNull(shadowOf(notifications).getNotification(100));
	}

	@Test
	public void whileADownloadRunsTheSameAreaOffersToStopItAndAnotherToRestartIt() {
		// Simulates a download still running for 北京.
		app.setDownloadIdle(false);
		app.setDownloadOwner("北京");
		openArea("1", "北京");
		assertEquals(app.getString(R.string.download_running_stop), message(latestDialog()));
		// Stopping ends the download with a completion message for 0 pictures and sets the app
		// idle again.
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("下载完成，共成功下载0张图片！", message(latestDialog()));
		assertTrue(app.isDownloadIdle());

		app.setDownloadIdle(false);
		// A different area while the download runs offers a restart, and 上海 has 1 picture.
		openArea("2", "上海");
		assertEquals(app.getString(R.string.download_running_restart), message(latestDialog()));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the new download", () -> message(latestDialog()).startsWith(app.getString(R.string.has_complite)));
		assertEquals(app.getString(R.string.has_complite) + 1 + app.getString(R.string.colon_num), message(latestDialog()));
	}

	@Test
	public void expiredFavoritesAreOfferedForCleaningAndMobileNetworksTheImagelessMode() {
		installData();
		ContentValues expired = new ContentValues();
		expired.put(DbConstants.countIdColumn, "1007");
		expired.put(DbConstants.countNameColumn, "花间护肤 旧款礼盒");
		expired.put(DbConstants.countContentColumn, "立减50元");
		expired.put(DbConstants.countPriceColumn, "50元");
		expired.put(DbConstants.countPicUrlColumn, "http://backend.example/DiscountApp/product/ticket/1007.png");
		expired.put(DbConstants.countFinalDateColumn, "2020-01-01");
		expired.put(DbConstants.countSpare0Column, "2");
		new Database(DbConstants.dbPath).insert(DbConstants.discountInfoTable, expired);
		// A favourite without an end date is not expired, and does not stop the clean-up.
		ContentValues undated = new ContentValues(expired);
		undated.put(DbConstants.countIdColumn, "1008");
		undated.put(DbConstants.countFinalDateColumn, "");
		new Database(DbConstants.dbPath).insert(DbConstants.discountInfoTable, undated);
		// A mobile network makes the screen offer the imageless mode, and accepting stores IMGSHOW
		// as "1".
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		BusinessFavoritesViewTabActivity main = openArea("1", "北京");
		assertEquals(app.getString(R.string.imageless_offer), message(latestDialog()));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", DiscountCache.getOrSavePref("IMGSHOW", "", app));

		// A different value here shows that the clean-up does not reset IMGSHOW.
		DiscountCache.getOrSavePref("IMGSHOW", "2", app);
		main.getTabHost().setCurrentTabByTag("favorites");
		waitUntil("the expired offer", () -> message(latestDialog()).equals(app.getString(R.string.expired_favorites)));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		// Only 1007 is deleted, and the undated 1008 remains as the single row.
		assertEquals(1, new Database(DbConstants.dbPath).queryCount("select count(*) from lp_discount_info where countId='1008'", null));
		assertEquals(1, new Database(DbConstants.dbPath).queryCount("select count(*) from lp_discount_info", null));
		assertEquals("cleaning leaves the image setting alone", "2", DiscountCache.getOrSavePref("IMGSHOW", "", app));
	}
}
