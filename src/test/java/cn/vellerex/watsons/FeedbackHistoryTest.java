/*
 * Tests the feedback history screen. Feedback is first sent through the base class, and the stub
 * records a reply. The list then shows newest first with reply status. Scrolling to the end loads
 * the next page, and an empty history shows a notice.
 */
package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.vellerex.watsons.activity.FeedBackListActivity;
import cn.vellerex.watsons.activity.FeedBackSubmitTextActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackHistoryTest extends AppTestBase {

	@Test
	public void historyShowsReplyStatusAndLoadsTheNextPageAtTheEnd() throws Exception {
		for (int i = 1; i <= 7; i++) {
			sendFeedback("意见" + i);
		}
		// Index 6 counts sent feedback from 0, so the reply goes to the seventh, which is listed
		// first.
		server.reply(deviceId(), 6, "已增加优惠");
		FeedBackListActivity history = launch(FeedBackListActivity.class);
		ListView list = history.findViewById(R.id.feedbackList);
		// The first page holds 5 of the 7 items.
		waitUntil("the first page", () -> history.feedbackItems.size() == 5);
		assertTrue(rows(list), rows(list).startsWith("意见7 已回复 已增加优惠 \n意见6 未回复 \n"));

		scrollToEnd(history, list);
		// 7 items give an adapter count of 8, because the adapter has one row beyond the items.
		waitUntil("the second page", () -> list.getAdapter().getCount() == 8);
		assertTrue(rows(list), rows(list).endsWith("意见1 未回复 \n"));
		// A further scroll with everything loaded only shows the last-page toast.
		scrollToEnd(history, list);
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());

		history.findViewById(R.id.actionButton).performClick();
		assertEquals(FeedBackSubmitTextActivity.class.getName(), nextStarted(history).getComponent().getClassName());
	}

	@Test
	public void withoutFeedbackTheEmptyNoticeShows() {
		FeedBackListActivity history = launch(FeedBackListActivity.class);
		waitUntil("the notice", () -> latestDialog() != null);
		assertEquals(history.getString(R.string.noFeedBackContent), message(latestDialog()));
	}

	/** Scrolls the list to its last row and lets go, as a finger does. */
	private static void scrollToEnd(FeedBackListActivity history, ListView list) {
		// idle lays the list out at its last row, so the visible range includes the end before the
		// listener runs.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The screen's listener is called directly with SCROLL_STATE_IDLE, the state a scroll ends
		// in, which is when it checks for the end.
		FeedBackListActivity.getScrollListener(history).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
