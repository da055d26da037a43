/*
 * Shows feedback history as a list that loads page by page. onCreate cancels notification 100,
 * creates the adapter and item list, and sets the title and an add button. initList then connects
 * an EndlessScrollListener to the ListView through a FeedBackListRequestCallback, and
 * loader.onAction() requests the first page at once. The page number, params and scroll listener
 * are shared with other classes through static helpers.
 */
package cn.vellerex.watsons.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FeedBackListSubmitListener;
import unnamed.FeedBackListFavoritesListener;
import unnamed.FeedBackListLoadTask;
import unnamed.FeedBackListRequestCallback;
import unnamed.FeedBackListAdapter;
import unnamed.DiscountCache;
import unnamed.EndlessScrollListener;
import unnamed.ActionCallback;

public class FeedBackListActivity extends AbsActivity {
	ListView listView;
	/**
	 * The list is created empty in onCreate, and it is public so other classes can add the loaded
	 * items.
	 */
	public List feedbackItems;
	public FeedBackListAdapter adapter;
	public MainApplication app;
	public FeedBackListLoadTask pageLoader;
	ImageButton actionButton;

	private HashMap params = new HashMap();
	/**
	 * Paging starts at 1, and nextPageNumber advances it.
	 */
	private int pageNumber = 1;
	private String query = "";
	private EndlessScrollListener scrollListener;
	private ActionCallback loader;

	public static HashMap getParams(FeedBackListActivity activity) {
		return activity.params;
	}

	public static int getPageNumber(FeedBackListActivity activity) {
		return activity.pageNumber;
	}

	public static EndlessScrollListener getScrollListener(
			FeedBackListActivity activity) {
		return activity.scrollListener;
	}

	public static int nextPageNumber(FeedBackListActivity activity) {
		// This is a post-increment, so it returns the current page and then advances. The first
		// call returns 1 and leaves 2.
		return activity.pageNumber++;
	}

	private void initList() {
		ImageView closeButton = (ImageView) findViewById(R.id.closeButton);
		closeButton
				.setOnClickListener(new FeedBackListFavoritesListener(this));
		listView = (ListView) findViewById(R.id.feedbackList);
		// The loader must exist before onCreate calls loader.onAction(), so initList has to run
		// first.
		loader = new FeedBackListRequestCallback(this);
		scrollListener = new EndlessScrollListener(FeedBackListActivity.this,
				listView, loader);
		listView.setOnScrollListener(scrollListener);
		// adapter is assigned in onCreate before initList runs; otherwise this would set a null
		// adapter.
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_list_layout);
		// notifier may be null when no notification was created; cancel removes only the one with
		// id 100.
		if (DiscountCache.notifier != null) {
			DiscountCache.notifier.cancel(100);
		}
		adapter = new FeedBackListAdapter(this);
		app = (MainApplication) getApplication();
		feedbackItems = new ArrayList();

		TextView pageTitle = (TextView) findViewById(R.id.titleText);
		pageTitle.setText(getText(R.string.brand_txt) + getString(R.string.feedback_history));

		actionButton = (ImageButton) findViewById(R.id.actionButton);
		// The shared header button is shown here and given the add background.
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.drawable.bg_rt_add_btn);
		actionButton
				.setOnClickListener(new FeedBackListSubmitListener(this));

		initList();
		loader.onAction();
	}

	@Override
	protected void onStart() {
		super.onStart();
		DiscountCache.appContext = this;
		DiscountCache.current = "FeedBackListActivity";
	}
}
