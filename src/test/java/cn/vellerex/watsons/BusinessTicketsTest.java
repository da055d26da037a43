/*
 * Robolectric tests of one business's ticket list. They cover paging through the footer, toggling
 * a favorite, opening a ticket, and downloading every ticket for offline use, with its
 * notification and progress screen. They also cover a download that is already running and a
 * server that is gone. Each test copies the bundled databases, sets area 1 and opens business
 * 51001, and checks results through list rows, dialog messages and row counts from the screen's
 * own database helper.
 */
package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.vellerex.watsons.activity.DiscountDetailActivity;
import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;
import cn.vellerex.watsons.activity.FileMgrActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.DbConstants;
import unnamed.ProgressThread;

public class BusinessTicketsTest extends AppTestBase {

	private DiscountDetailActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountDetailActivity.class)
				.putExtra("businessId", "51001").putExtra("businessName", "花间护肤");
		return launch(DiscountDetailActivity.class, intent);
	}

	private int count(DiscountDetailActivity detail, String sql) {
		// The sql is run exactly as given with no arguments, so callers write their values inline.
		Cursor c = detail.dbHelper.query(sql, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void pagesFavoritesOpenDownloadAndOfflineList() {
		installData();
		app.setAreaId("1");
		DiscountDetailActivity detail = open();
		ListView list = detail.findViewById(R.id.maincontentlist);
		waitUntil("the first page", () -> list.getAdapter().getCount() > 1);
		String first = rows(list);
		// first is passed as the message so a failed check shows the page text; 护手霜 must not
		// appear on the first page.
		assertTrue(first, first.contains("花间护肤 保湿水") && first.contains("花间护肤 眼霜") && !first.contains("护手霜"));
		assertEquals(View.VISIBLE, detail.footerView.getVisibility());
		// The footer click loads the next page; 7 rows with the footer gone mean the last page was
		// reached.
		detail.footerView.findViewById(R.id.footer_click_area).performClick();
		waitUntil("the second page", () -> rows(list).contains("旧款礼盒"));
		assertEquals(7, rows(list).split("\n").length);
		assertEquals(View.GONE, detail.footerView.getVisibility());

		View row = list.getAdapter().getView(0, null, list);
		View favorite = row.findViewById(R.id.favorite_button);
		// The first click stores ticket 1001 with countSpare0 '2' and switches the background; the
		// second click deletes every row for 1001 and restores the default background.
		favorite.performClick();
		assertEquals(1, count(detail, "select * from lp_discount_info where countId='1001' and countSpare0='2'"));
		assertEquals(R.drawable.favorite, background(favorite));
		favorite.performClick();
		assertEquals(0, count(detail, "select * from lp_discount_info where countId='1001'"));
		assertEquals(R.drawable.favorite_default, background(favorite));

		row.performClick();
		Intent ticket = nextStarted(detail);
		assertEquals(DiscountDetailItemsActivity.class.getName(), ticket.getComponent().getClassName());
		assertEquals("1001", ticket.getStringExtra(DbConstants.countIdColumn));
		// The ticket screen must receive the ticket id and flag "1".
		assertEquals("1", ticket.getStringExtra("flag"));

		detail.findViewById(R.id.downloadButton).performClick();
		assertEquals(detail.getString(R.string.download_offer), message(latestDialog()));
		// Confirming the offer starts the download, and the completion alert must read
		// has_complite, then the count 7, then colon_num.
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		String done = detail.getString(R.string.has_complite) + 7 + detail.getString(R.string.colon_num);
		waitUntil("the download to complete", () -> done.equals(message(latestDialog())));
		assertEquals(7, count(detail, "select * from lp_discount_info where countSpare1='51001' and countSpare5='1'"));
		// Images are saved under hiddenImagePath, named by their url with the dots removed and
		// then Uri-encoded.
		assertTrue(new File(DbConstants.hiddenImagePath, Uri.encode(
				"http://backend.example/DiscountApp/product/ticket/1007.png".replace(".", ""))).length() > 0);
		assertTrue(app.isDownloadIdle());
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// Notification 0's content intent opens the progress screen, whose bar must show 100 after
		// the download.
		Notification note = shadowOf(nm).getNotification(0);
		Intent progress = shadowOf(note.contentIntent).getSavedIntent();
		FileMgrActivity files = launch(FileMgrActivity.class, progress);
		ProgressBar bar = files.findViewById(R.id.installFileProgressBar);
		assertEquals(100, bar.getProgress());

		setNetwork(-1);
		DiscountDetailActivity offline = open();
		ListView stored = offline.findViewById(R.id.maincontentlist);
		// Offline, the adapter may still be null while the stored tickets load.
		waitUntil("the stored tickets", () -> stored.getAdapter() != null && stored.getAdapter().getCount() > 1);
		assertEquals(7, rows(stored).split("\n").length);
	}

	@Test
	public void aRunningDownloadIsStoppedOrRestartedFollowedAndAFailedListReported() {
		installData();
		app.setAreaId("1");
		DiscountDetailActivity detail = open();
		ListView list = detail.findViewById(R.id.maincontentlist);
		waitUntil("the first page", () -> list.getAdapter().getCount() > 1);
		// Marking the download busy, with this business's name as owner, makes the button offer to
		// stop it; confirming must give the cancel message with 0 and leave the download idle.
		app.setDownloadIdle(false);
		app.setDownloadOwner("花间护肤");
		detail.findViewById(R.id.downloadButton).performClick();
		assertEquals(detail.getString(R.string.download_running_stop), message(latestDialog()));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(detail.getString(R.string.download_cancel_prefix) + 0 + detail.getString(R.string.download_cancel_suffix),
				message(latestDialog()));
		assertTrue(app.isDownloadIdle());

		app.setDownloadIdle(false);
		// With a different owner name, the button offers a restart instead, and confirming runs
		// the full 7-ticket download.
		app.setDownloadOwner("area 1");
		detail.findViewById(R.id.downloadButton).performClick();
		assertEquals(detail.getString(R.string.download_running_restart), message(latestDialog()));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		String done = detail.getString(R.string.has_complite) + 7 + detail.getString(R.string.colon_num);
		waitUntil("the download to complete", () -> done.equals(message(latestDialog())));
		assertEquals(7, count(detail, "select * from lp_discount_info where countSpare1='51001' and countSpare5='1'"));

		// The progress screen, opened while a download runs, follows it until it is closed.
		ActivityController<FileMgrActivity> files = Robolectric.buildActivity(FileMgrActivity.class).setup();
		ProgressBar bar = files.get().findViewById(R.id.installFileProgressBar);
		// The bar must reach 7, and destroying the screen must end its ProgressThread so the
		// thread does not outlive the test.
		waitUntil("the progress", () -> bar.getProgress() == 7);
		files.destroy();
		waitUntil("the progress thread to end",
				() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ProgressThread));

		// With the server stopped, a new download must end in the load_failed alert.
		server.stop();
		detail.findViewById(R.id.downloadButton).performClick();
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the failed list", () -> detail.getString(R.string.load_failed).equals(message(latestDialog())));
	}
}
