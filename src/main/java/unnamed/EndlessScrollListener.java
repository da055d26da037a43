/*
 * Drives page-by-page loading for a ListView by installing itself as the list's scroll listener
 * and adding a footer view, then calling the callback when scrolling stops at the bottom. The
 * footer serves as a loading indicator: it is shown when a load starts and hidden once the list's
 * item count grows. Because each load clears hasMore, the caller must call setHasMore(true) after
 * every page that has a successor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import cn.vellerex.watsons.R;

public class EndlessScrollListener implements AbsListView.OnScrollListener {

	private View footerView;
	private boolean atBottom = false;
	private boolean hasMore = false;
	private int lastItemCount = 0;
	private Context context;
	private ActionCallback callback = null;
	private Handler handler = null;
	private ListView listView;

	public EndlessScrollListener(Context context, ListView list,
			final ActionCallback callback) {
		footerView = View.inflate(context, R.layout.footer, null);
		this.context = context;
		this.callback = callback;
		this.listView = list;
		listView.setOnScrollListener(this);
		list.addFooterView(footerView);
	}

	public void loadNextPage() {
		// The toast appears when no further page is flagged and no load is in progress.
		if (!hasMore && footerView.getVisibility() == View.INVISIBLE) {
			Toast.makeText(context, "已经是最后一页", Toast.LENGTH_SHORT).show();
		}

		// Loads only after setHasMore(true) and while the footer is hidden; hasMore is cleared, so
		// one call loads once.
		if (hasMore && footerView.getVisibility() == View.INVISIBLE) {
			footerView.setVisibility(View.VISIBLE);
			hasMore = false;
			if (callback != null) {
				callback.onAction();
			}
		}
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void hideFooter() {
		footerView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Any growth in the item count, such as a new page arriving, hides the footer so the next
		// load can start.
		if (totalItemCount >= lastItemCount + 1)
			hideFooter();
		lastItemCount = totalItemCount;

		// Being within one item of the end counts as the bottom: first 0 with 20 visible out of 21
		// gives 20 >= 20.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 1)
			atBottom = true;
		else
			atBottom = false;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == SCROLL_STATE_IDLE && atBottom) {
			if (handler != null)
				handler.sendMessage(handler.obtainMessage(199));
			loadNextPage();
		}
	}

}
