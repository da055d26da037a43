/*
 * Tab host that either sends the user to pick an area or builds the brands and favorites tabs,
 * then starts several background requests and optional offer dialogs. Helper classes in another
 * package get this activity and work on its private state only through the static getX/setX
 * methods, such as the reply count, the downloadable and the reload flag. Each request's parameter
 * map is filled before its task is started. The service binding made here is released in
 * onDestroy, but only when bindService reported success.
 */
package cn.vellerex.watsons.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TabHost;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;
import cn.vellerex.watsons.service.DownloadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityEventHandler;
import unnamed.BusinessServiceConnection;
import unnamed.ChoiceListener;
import unnamed.Database;
import unnamed.DbConstants;
import unnamed.DeviceInfo;
import unnamed.DialogUtil;
import unnamed.DiscountCache;
import unnamed.Downloadable;
import unnamed.FeedbackTask;
import unnamed.FirstPicTask;
import unnamed.ImageLoader;
import unnamed.ResourceIds;
import unnamed.ServerUrls;
import unnamed.TabChangeListener;
import unnamed.TextRequestTask;

/**
 * Main screen: the chosen area's brands and the favorites, each in a tab. The chosen area (the
 * PLACEHOTCITY extra) becomes the app's area id. On start it counts the replies to this device's
 * feedback, caches the index picture, reports the start, binds the download service and offers to
 * save the store's tickets of the chosen area for offline use.
 */
public class BusinessFavoritesViewTabActivity extends TabActivity {

	public HashMap requestParams = new HashMap();
	/**
	 * Replaced by AreaTicketsLoadTask with the fetched list, then walked by its second, local
	 * pass.
	 */
	public List favorites = new ArrayList();
	/**
	 * AreaTicketsLoadTask queries and updates lp_discount_info through this helper.
	 */
	public Database dbHelper;
	/**
	 * One listener answers the download offer, the imageless offer and AreaTicketsLoadTask's
	 * empty-favorites alert; the dialog type passed to it tells them apart.
	 */
	public ChoiceListener choiceListener = new ActivityEventHandler(this);
	public HashMap picParams = new HashMap();
	private HashMap feedbackParams = new HashMap();
	private HashMap textParams = new HashMap();
	private MainApplication app;
	private ImageLoader imageLoader;
	/**
	 * Stays null until setDownloadable is called; AreaTicketsLoadTask calls startDownload on it,
	 * so it must be set before that task's local pass finds items.
	 */
	private Downloadable downloadable = null;
	private ServiceConnection serviceConnection = new BusinessServiceConnection(this);
	/**
	 * Holds bindService's return value, so onDestroy only unbinds a binding that succeeded.
	 */
	private boolean bound = false;
	private String areaName;
	/**
	 * Starts at 0 and is only changed through incrementReplyCount.
	 */
	private int replyCount = 0;
	/**
	 * Starts true; AreaTicketsLoadTask sets it back to true whenever it finishes, whatever the
	 * outcome.
	 */
	private boolean reloadAllowed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MainApplication) getApplication();
		dbHelper = new Database(DbConstants.dbPath);
		String area = getIntent().getStringExtra(DbConstants.placeHotCityKey);
		// "PlaceFirst" is written once an area has been chosen; before that the area choice opens.
		if (area == null && !"1".equals(DiscountCache.getOrSavePref("PlaceFirst", "", this))) {
			// This branch returns before any tab, binding or request is set up, so bound is still
			// false when onDestroy runs.
			startActivity(new Intent(this, PlaceFirstActivity.class));
			finish();
			return;
		}
		// Without the extra, the app keeps whatever area id it already held, and the brands tab
		// and the CITY parameter use that id.
		if (area != null) {
			app.setAreaId(area);
		}
		// May be null when no extra was passed; it is only used for the download dialog and as the
		// download owner.
		areaName = getIntent().getStringExtra(DbConstants.placeHotCityNameKey);

		TabHost tabHost = getTabHost();
		// The tab reads the area id back from the app, so it carries the stored area even when no
		// extra came in.
		tabHost.addTab(tabHost.newTabSpec("brands").setIndicator(getString(R.string.tab_brands))
				.setContent(new Intent(this, DiscountMainActivity.class)
						.putExtra(DbConstants.placeHotCityKey, app.getAreaId())));
		tabHost.addTab(tabHost.newTabSpec("favorites").setIndicator(getString(R.string.tab_favorites))
				.setContent(new Intent(this, FavoritesActivity.class)));
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		// BIND_AUTO_CREATE creates the download service if it is not already running.
		bound = bindService(new Intent(this, DownloadService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
		imageLoader = new ImageLoader(app.getHttpClient());

		String deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		feedbackParams.put("MAXPAGE", "1000");
		feedbackParams.put("PRODUCTTYPE", "8");
		// A null device id is sent as an empty string, not left out.
		feedbackParams.put("FIRST_IMEI", deviceId == null ? "" : deviceId);
		new FeedbackTask(this).execute(new String[] { ServerUrls.feedbackListUrl });
		new FirstPicTask(this).execute(new String[] { ServerUrls.indexImageUrl });
		textParams.put("PRODUCTTYPE", "8");
		// This map takes its IMEI from DeviceInfo.getImei, not from the TelephonyManager value
		// read above.
		textParams.put("FIRST_IMEI", DeviceInfo.getImei(this));
		textParams.put("VERSIONNUM", DeviceInfo.getVersionName(this));
		textParams.put("CITY", app.getAreaId());
		new TextRequestTask(this).execute(new String[] { ServerUrls.commOpenUrl });

		// This screen becomes the context that other classes, such as AreaTicketsLoadTask, use for
		// their second alert, until another screen replaces it.
		DiscountCache.appContext = this;
		// The download offer appears only for a freshly chosen area (the extra is present) and
		// only while a network is available.
		if (area != null && DeviceInfo.isNetworkAvailable(this)) {
			DialogUtil.showDownloadDialog(this, app, areaName, choiceListener).show();
		}
		int netType = DeviceInfo.getNetworkType(this);
		// Either mobile network state qualifies, and the offer shows only while IMGSHOW reads as
		// empty.
		if ((netType == DeviceInfo.NET_MOBILE_ON || netType == DeviceInfo.NET_MOBILE_OFF)
				&& DiscountCache.getOrSavePref("IMGSHOW", "", this).equals("")) {
			DialogUtil.showAlertDialog(this, 8, getString(R.string.dialog_info),
					getString(R.string.imageless_offer), ResourceIds.createOkCancelButtonMap(),
					choiceListener).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bound) {
			unbindService(serviceConnection);
		}
	}

	/**
	 * Notification 100 (FeedBackListActivity clears it); a tap opens the feedback history.
	 */
	public void showNotification(int icon, CharSequence tickerText, String title, String text) {
		// The manager is kept in DiscountCache.notifier so that code outside this screen can reach
		// it.
		DiscountCache.notifier = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// With request code 0 and FLAG_UPDATE_CURRENT, repeated notifications reuse one
		// PendingIntent instead of creating new ones.
		PendingIntent history = PendingIntent.getActivity(this, 0,
				new Intent(this, FeedBackListActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this).setSmallIcon(icon)
				.setTicker(tickerText).setContentTitle(title).setContentText(text)
				.setContentIntent(history).setAutoCancel(true).build();
		DiscountCache.notifier.notify(100, notification);
	}

	/**
	 * Static accessors let helper classes in the unnamed package read private fields.
	 */
	public static MainApplication getApp(BusinessFavoritesViewTabActivity activity) {
		return activity.app;
	}

	/**
	 * The chosen area's name, which marks the download of its tickets as this screen's.
	 */
	public static String getAreaName(BusinessFavoritesViewTabActivity activity) {
		return activity.areaName;
	}

	public static HashMap getFeedbackParams(BusinessFavoritesViewTabActivity activity) {
		return activity.feedbackParams;
	}

	public static HashMap getTextParams(BusinessFavoritesViewTabActivity activity) {
		return activity.textParams;
	}

	public static ImageLoader getImageLoader(BusinessFavoritesViewTabActivity activity) {
		return activity.imageLoader;
	}

	public static Downloadable getDownloadable(BusinessFavoritesViewTabActivity activity) {
		return activity.downloadable;
	}

	/**
	 * Returns the stored value, so a caller can assign it and use it in one expression.
	 */
	public static Downloadable setDownloadable(BusinessFavoritesViewTabActivity activity,
			Downloadable downloadable) {
		activity.downloadable = downloadable;
		return downloadable;
	}

	public static int getReplyCount(BusinessFavoritesViewTabActivity activity) {
		return activity.replyCount;
	}

	/**
	 * Pre-increment returns the new count: starting from 0, the first call returns 1.
	 */
	public static int incrementReplyCount(BusinessFavoritesViewTabActivity activity) {
		return ++activity.replyCount;
	}

	public static boolean isReloadAllowed(BusinessFavoritesViewTabActivity activity) {
		return activity.reloadAllowed;
	}

	/**
	 * Returns the value it stored, just like setDownloadable.
	 */
	public static boolean setReloadAllowed(BusinessFavoritesViewTabActivity activity,
			boolean reloadAllowed) {
		activity.reloadAllowed = reloadAllowed;
		return reloadAllowed;
	}
}
