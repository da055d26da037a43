/*
 * Stand-in for the analytics service's tracker (not the real SDK, which no registry serves): it
 * keeps the page views and custom variables the screens report, in memory, and sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instance;

	private final List<String> pageViews = new ArrayList<String>();
	private final List<String> customVars = new ArrayList<String>();
	private String accountId;
	private int dispatched = 0;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public void start(String accountId, Context context) {
		this.accountId = accountId;
	}

	public boolean setCustomVar(int index, String name, String value, int scope) {
		customVars.add(index + ":" + name + "=" + value);
		return true;
	}

	public void trackPageView(String page) {
		pageViews.add(page);
	}

	/**
	 * Marks every page view so far as sent.
	 */
	public boolean dispatch() {
		dispatched = pageViews.size();
		return true;
	}

	public List<String> getPageViews() {
		return pageViews;
	}

	public int getDispatchedCount() {
		return dispatched;
	}
}
