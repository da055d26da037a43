/*
 * Tests that drive the combination screen through its widgets. Each test first calls open, which
 * installs data, sets the area and session id, and reaches the screen from the business detail
 * screen's header button. The tests then press the plus and minus buttons on adapter rows and the
 * combination button. They check what the backend stub recorded and which dialog or screen comes
 * next. The server stub and the launch, wait, dialog and intent helpers come from AppTestBase and
 * are shared by every test.
 */
package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerex.watsons.activity.CombinationActivity;
import cn.vellerex.watsons.activity.DiscountDetailActivity;
import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.DiscountCache;
import unnamed.SessionState;

public class CombinationTest extends AppTestBase {

	@Test
	public void countedTicketsAreCombinedAndTheLinkMailed() {
		// The last argument is the number of tickets open waits for. Shop 38429 yields two rows.
		CombinationActivity comb = open("38429", "本店精选", "1", 2);
		ListView list = comb.findViewById(R.id.combinationList);
		// rows joins each row's texts with spaces and ends each row with a newline.
		assertEquals("本店精选 北京店 30元 0 \n本店精选 北京店会员日 7.3元 0 \n", rows(list));
		// Both row views are built once with no view to recycle. The clicks below change counts
		// shared with the adapter, and the counts are read back from these same views.
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		TextView total = comb.findViewById(R.id.totalText);
		// Two tickets from each row make 2 × 30 + 2 × 7.3 = 74.6.
		first.findViewById(R.id.comb_plus).performClick();
		first.findViewById(R.id.comb_plus).performClick();
		second.findViewById(R.id.comb_plus).performClick();
		second.findViewById(R.id.comb_plus).performClick();
		// The float sum is 74.600006 and, back at 60, 60.000004: the total shows cents.
		assertEquals(comb.getString(R.string.total_label) + "74.6" + comb.getString(R.string.yuan), total.getText().toString());
		// Three presses on a row that holds 2 leave it at 0, so the third press shows that the
		// count stops at zero.
		second.findViewById(R.id.comb_minus).performClick();
		second.findViewById(R.id.comb_minus).performClick();
		second.findViewById(R.id.comb_minus).performClick();
		assertEquals("0", ((TextView) second.findViewById(R.id.comb_count)).getText().toString());
		assertEquals(comb.getString(R.string.total_label) + "60.0" + comb.getString(R.string.yuan), total.getText().toString());

		// No address is stored yet, so the counts are sent first and the address prompt follows.
		// Only ticket 2001 with 2 is recorded, because the row at zero is left out.
		comb.findViewById(R.id.combinationButton).performClick();
		waitUntil("the e-mail prompt", () -> comb.emailInput != null && latestDialog().isShowing());
		assertEquals(Map.of("2001", 2), server.combinations().get(0).counts());
		comb.emailInput.setText("me.too@mail.example");
		// The first press answers the address prompt and the second answers the dialog that the
		// first press opened.
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitUntil("the mail", () -> message(latestDialog()).contains("me.too@mail.example"));
		assertEquals(comb.getString(R.string.request_prefix) + "me.too@mail.example"
				+ comb.getString(R.string.request_suffix), message(latestDialog()));
		// MID and PICURL carry the combination id and the picture link that the stub returned for
		// the sent counts.
		Map<String, String> mail = server.mails().get(0);
		assertEquals("me.too@mail.example", mail.get("NETMAIL"));
		assertEquals("c1", mail.get("MID"));
		assertEquals("http://backend.example/DiscountApp/product/comb/c1.png", mail.get("PICURL"));

		// Back starts the detail screen again with the same businessId instead of only finishing.
		comb.findViewById(R.id.backButton).performClick();
		Intent back = nextStarted(comb);
		assertEquals(DiscountDetailActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("38429", back.getStringExtra("businessId"));
	}

	@Test
	public void moreLoadsTheNextPage() {
		// Shop 51001 fills a first page of 5 tickets, and the footer stays visible while more may
		// follow.
		CombinationActivity comb = open("51001", "花间护肤", "1", 5);
		assertEquals(View.VISIBLE, comb.footerView.getVisibility());
		comb.footerView.performClick();
		// The second page brings the total to 7 and hides the footer, so no third page is offered.
		waitUntil("page 2", () -> comb.items.size() == 7);
		assertEquals(View.GONE, comb.footerView.getVisibility());
	}

	@Test
	public void theButtonAlertsShowsTheLinkOrOpensTheGallery() {
		CombinationActivity comb = open("38429", "本店精选", "1", 2);
		comb.findViewById(R.id.combinationButton).performClick();
		// With nothing counted, the button shows only the no-coupon alert and sends nothing.
		assertEquals(comb.getString(R.string.resource_no_coupon_tips), message(latestDialog()));

		ListView list = comb.findViewById(R.id.combinationList);
		list.getAdapter().getView(1, null, list).findViewById(R.id.comb_plus).performClick();
		// With EMAILSTYLE set to "1", the link is shown in a dialog instead of being mailed.
		DiscountCache.getOrSavePref("EMAILSTYLE", "1", comb);
		comb.findViewById(R.id.combinationButton).performClick();
		waitUntil("the link", () -> message(latestDialog()).endsWith("comb/c1.png"));
		// Row 1 is ticket 2011, counted once by the single press above.
		assertEquals(Map.of("2011", 1), server.combinations().get(0).counts());

		// A guest (current id "0") gets the counted tickets in the gallery instead.
		SessionState.getInstance().setCurrentId("0");
		comb.findViewById(R.id.combinationButton).performClick();
		Intent gallery = nextStarted(comb);
		assertEquals(DiscountDetailItemsActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals("5", gallery.getStringExtra("flag"));
		// The combination count is still 1, so the guest path sent nothing to the server.
		assertEquals(1, server.combinations().size());
	}

	@Test
	public void aFailedMailIsNotReportedAsSent() {
		CombinationActivity comb = open("38429", "本店精选", "1", 2);
		// A stored EMAIL skips the address prompt, so the first dialog is the confirmation.
		DiscountCache.getOrSavePref("EMAIL", "me@mail.example", comb);
		ListView list = comb.findViewById(R.id.combinationList);
		list.getAdapter().getView(0, null, list).findViewById(R.id.comb_plus).performClick();
		comb.findViewById(R.id.combinationButton).performClick();
		waitUntil("the confirmation", () -> latestDialog() != null);
		AlertDialog confirm = latestDialog();
		// The stub is stopped after the confirmation appears, so only the mail request itself
		// fails.
		server.stop();
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		// The test waits for any dialog other than the confirmation, because the error text
		// replaces it.
		waitUntil("the answer", () -> latestDialog() != confirm);
		assertEquals(comb.getString(R.string.error), message(latestDialog()));
	}

	/** Opens the combination from the business's ticket list, as its header button does, and waits for its tickets. */
	private CombinationActivity open(String shopId, String name, String currentId, int tickets) {
		// Data, area and current id must be in place before the detail screen loads, because the
		// combination list depends on all three.
		installData();
		app.setAreaId("1");
		SessionState.getInstance().setCurrentId(currentId);
		DiscountDetailActivity detail = launch(DiscountDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DiscountDetailActivity.class)
						.putExtra("businessId", shopId).putExtra("businessName", name));
		detail.findViewById(R.id.combinationButton).performClick();
		CombinationActivity comb = launch(CombinationActivity.class, nextStarted(detail));
		waitUntil("the tickets", () -> comb.items.size() == tickets);
		// The title is the combination label, a dash and the business name passed in.
		assertEquals(comb.getString(R.string.combination) + "-" + name,
				((TextView) comb.findViewById(R.id.title_text)).getText().toString());
		return comb;
	}
}
