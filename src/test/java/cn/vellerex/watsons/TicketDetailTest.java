package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;
import cn.vellerex.watsons.util.ImageViewZoom;
import cn.vellerex.watsons.util.IndetailGallery;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import unnamed.Database;
import unnamed.DbConstants;
import unnamed.DiscountCache;
import unnamed.DiscountInfo;

public class TicketDetailTest extends AppTestBase {
	private static final String PICTURE = "http://backend.example/DiscountApp/product/ticket/";

	private DiscountDetailItemsActivity open(String flag, int position, String mid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountDetailItemsActivity.class)
				.putExtra("flag", flag).putExtra("position", position).putExtra(DbConstants.countSpare1Column, "51001")
				.putExtra(DbConstants.countIdColumn, mid).putExtra("businessName", "花间护肤");
		return launch(DiscountDetailItemsActivity.class, intent);
	}

	private static void store(String mid, String spare0) {
		ContentValues row = new ContentValues();
		row.put(DbConstants.countIdColumn, mid);
		row.put(DbConstants.countNameColumn, "ticket " + mid);
		row.put(DbConstants.countPicUrlColumn, PICTURE + mid + ".png");
		row.put(DbConstants.countSpare0Column, spare0);
		row.put(DbConstants.countSpare1Column, "51001");
		row.put(DbConstants.countSpare4Column, "summary " + mid);
		row.put(DbConstants.countSpare5Column, "1");
		new Database(DbConstants.dbPath).insert(DbConstants.discountInfoTable, row);
	}

	private static String spare0(String mid) {
		Cursor c = new Database(DbConstants.dbPath).query("select countSpare0 from lp_discount_info where countId=?",
				new String[] { mid });
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	/** Types the address into the input dialog and presses its yes button. */
	private void enterEmail(String address) {
		AlertDialog input = latestDialog();
		((EditText) shadowOf(input).getView()).setText(address);
		press(input, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void onlineGalleryFavoriteMailShareAndZoom() {
		installData();
		app.setAreaId("1");
		store("1002", "2");
		DiscountDetailItemsActivity detail = open("1", 1, "1002");
		IndetailGallery gallery = detail.findViewById(R.id.detail_gallery);
		waitUntil("the tickets", () -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 7);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals("凭券购买洁面乳第二件半价。", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
		assertEquals(R.drawable.btn_favorite_on, background(detail.favoriteButton));

		detail.favoriteButton.performClick();
		assertEquals("0", spare0("1002"));
		assertEquals(R.drawable.ic_favorite_button, background(detail.favoriteButton));
		detail.favoriteButton.performClick();
		assertEquals("2", spare0("1002"));
		assertEquals(R.drawable.ic_favorite_button_checked, background(detail.favoriteButton));

		View toFriend = detail.findViewById(R.id.detail_to_friend);
		toFriend.performClick();
		enterEmail("");
		assertEquals(detail.getString(R.string.cross_shop_discount_bad_email), message(latestDialog()));
		toFriend.performClick();
		enterEmail("friend@");
		assertEquals(detail.getString(R.string.cross_shop_discount_invalid_email), message(latestDialog()));
		toFriend.performClick();
		enterEmail("my.friend@example.com");
		assertEquals("my.friend@example.com", DiscountCache.getOrSavePref("EMAIL", "", detail));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		String sent = detail.getString(R.string.request_prefix) + "my.friend@example.com" + detail.getString(R.string.request_suffix);
		waitUntil("the mail sent", () -> sent.equals(message(latestDialog())));
		Map<String, String> mail = server.mails().get(0);
		assertEquals("1002", mail.get("MID"));
		assertEquals("my.friend@example.com", mail.get("NETMAIL"));
		toFriend.performClick();
		assertEquals(detail.getString(R.string.cross_shop_discount_email_dialog_title),
				String.valueOf(shadowOf(latestDialog()).getTitle()));

		DiscountCache.getOrSavePref("EMAILSTYLE", "1", detail);
		toFriend.performClick();
		assertEquals(detail.getString(R.string.clipboard_prompt_message) + "http://deals.example/1002", message(latestDialog()));

		detail.findViewById(R.id.detail_share).performClick();
		ListView choices = (ListView) shadowOf(latestDialog()).getView();
		choices.performItemClick(null, 0, 0);
		Intent sms = nextStarted(detail);
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").endsWith("http://deals.example/1002"));
		detail.findViewById(R.id.detail_share).performClick();
		choices.performItemClick(null, 1, 1);
		Intent email = nextStarted(detail);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("http://deals.example/1002"));

		File picture = new File(DbConstants.hiddenImageDir, Uri.encode((PICTURE + "1002.png").replace(".", "")));
		waitUntil("the picture cached", () -> picture.exists());
		gallery.performItemClick(gallery.getSelectedView(), 1, 0);
		assertEquals(View.VISIBLE, detail.zoomContainer.getVisibility());
		// Laid out 40 pixels down in its parent, the picture still fills the view from its own corner.
		ImageViewZoom zoom = detail.findViewById(R.id.detail_zoom_view);
		zoom.layout(0, 40, 300, 440);
		Canvas canvas = new Canvas();
		zoom.draw(canvas);
		assertTrue(ShadowCanvas.visualize(canvas), ShadowCanvas.visualize(canvas).contains(" at (0,0) with height=400 and width=300"));
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, detail.zoomContainer.getVisibility());
		gallery.performItemClick(gallery.getSelectedView(), 1, 0);
		detail.zoomContainer.performClick();
		assertEquals(View.GONE, detail.zoomContainer.getVisibility());
	}

	@Test
	public void favoritesCombinationAndOfflineGalleries() {
		installData();
		app.setAreaId("1");
		assertEquals(0, ((IndetailGallery) open("2", 0, "1005").findViewById(R.id.detail_gallery)).getAdapter().getCount());
		store("1003", "2");
		store("1004", "1");
		store("1005", "2");
		IndetailGallery favorites = open("2", 1, "1005").findViewById(R.id.detail_gallery);
		assertEquals(2, favorites.getAdapter().getCount());
		assertEquals("1005", ((DiscountInfo) favorites.getSelectedItem()).getMid());

		DiscountInfo combined = new DiscountInfo();
		combined.setMid("1001");
		combined.setSummary("two of them");
		combined.setQuantity(2);
		DiscountCache.discountList.add(combined);
		DiscountDetailItemsActivity combination = open("5", 0, "51001");
		assertEquals(1, ((IndetailGallery) combination.findViewById(R.id.detail_gallery)).getAdapter().getCount());
		assertEquals("two of them", ((TextView) combination.findViewById(R.id.detail_name)).getText().toString());

		setNetwork(-1);
		DiscountDetailItemsActivity offline = open("1", 2, "1005");
		IndetailGallery stored = offline.findViewById(R.id.detail_gallery);
		assertEquals(3, stored.getAdapter().getCount());
		assertEquals("summary 1005", ((TextView) offline.findViewById(R.id.detail_name)).getText().toString());
		assertEquals(R.drawable.btn_favorite_on, background(offline.favoriteButton));
	}

	@Test
	public void aMailThatFailsIsReportedAsNotSent() {
		installData();
		app.setAreaId("1");
		DiscountCache.getOrSavePref("EMAIL", "friend@example.com", app);
		DiscountDetailItemsActivity detail = open("1", 0, "1001");
		IndetailGallery gallery = detail.findViewById(R.id.detail_gallery);
		waitUntil("the tickets", () -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 7);
		detail.findViewById(R.id.detail_to_friend).performClick();
		server.stop();
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the mail to fail", () -> detail.getString(R.string.error).equals(message(latestDialog())));
	}
}
