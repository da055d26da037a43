/*
 * Shows one business's discount list with a "more" footer row and toolbar buttons for downloading,
 * opening the combined view and opening settings. onCreate binds DownloadService, records a page
 * view and then branches on connectivity. When online, it starts a DiscountRequestCallback and
 * attaches the adapter. When offline, it runs a DiscountLoadTask. Helper objects built with this
 * activity reach its private state, such as page, taskMode, downloadAllowed and the bound
 * downloadBinder, through the static get/set methods at the end. They push a changed items list
 * into the adapter through triggerRefresh.
 */
package cn.vellerex.watsons.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;
import cn.vellerex.watsons.service.DownloadService;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BrandTicketClickListener;
import unnamed.DbConstants;
import unnamed.Database;
import unnamed.DeviceInfo;
import unnamed.DialogUtil;
import unnamed.DiscountCache;
import unnamed.DiscountDialogListener;
import unnamed.DiscountListAdapter;
import unnamed.DiscountLoadTask;
import unnamed.DiscountRequestCallback;
import unnamed.DiscountServiceConnection;
import unnamed.ChoiceListener;
import unnamed.Downloadable;
import unnamed.ExitDialogListener;

public class DiscountDetailActivity extends AbsActivity {

	public MainApplication app;
	public List items;
	public LinearLayout progressView;
	public TextView moreView;
	private ListView listView;
	private DiscountListAdapter adapter;
	private String businessId;
	private String businessName;
	GoogleAnalyticsTracker tracker;
	DiscountRequestCallback loader;
	public ImageView loadingImage;
	public ImageView loadingImageBottom;
	public DiscountLoadTask fetchTask;
	public Database dbHelper;
	public View footerView;
	TextView headerTitle;
	/**
	 * Handed to the download dialog that the download button opens; built at field initialisation
	 * with this activity as its owner.
	 */
	public ChoiceListener callback=new DiscountDialogListener(this);
	public HashMap requestParams = new HashMap();
	/**
	 * Page counter for list requests; starts at 1 and only nextPage advances it.
	 */
	private int page = 1;
	private String logTag = "DiscountDetailActivity";
	public List pendingItems = new ArrayList();
	/**
	 * Starts at 0 and is changed only through setTaskMode.
	 */
	private int taskMode = 0;
	/**
	 * Gates the download button in onClick; starts true and is changed only through
	 * setDownloadAllowed.
	 */
	private boolean downloadAllowed = true;
	private boolean networkAvailable = false;
	/**
	 * Null until setDownloadBinder stores a value.
	 */
	private Downloadable downloadBinder = null;
	private FrameLayout footerClickArea;
	/**
	 * Created once at field initialisation so the same instance goes to bindService in onCreate
	 * and to unbindService in onDestroy; Android unbinds by that identical connection object.
	 */
	private ServiceConnection serviceConnection = new DiscountServiceConnection(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listpage_no_header);
		// onStart later overwrites this with "DiscountDetailActivity", so the value set here holds
		// only until the activity starts.
		DiscountCache.current = "CombinationActivity";
		footerView = LinearLayout.inflate(DiscountDetailActivity.this,
				R.layout.listpage_footer, null);
		// The click area, progress row and "more" label are looked up inside the inflated footer row,
		// not in the activity layout, so they belong to the list footer.
		footerClickArea = (FrameLayout) footerView
				.findViewById(R.id.footer_click_area);
		progressView = (LinearLayout) footerView
				.findViewById(R.id.footer_layout);
		moreView = (TextView) footerView.findViewById(R.id.footer_title_text);

		// BIND_AUTO_CREATE creates the service if it is not running; this bind is paired with the
		// unbind in onDestroy.
		bindService(new Intent(DiscountDetailActivity.this,
				DownloadService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
		footerClickArea.setOnClickListener(new BrandTicketClickListener(this));
		findViewById(R.id.downloadButton).setOnClickListener(this);
		findViewById(R.id.combinationButton).setOnClickListener(this);
		findViewById(R.id.settingsButton).setOnClickListener(this);
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		loadingImageBottom = (ImageView) findViewById(R.id.loading_image_foot);
		loadingImage.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.loading_animation));
		app = (MainApplication) this.getApplication();
		businessName = getIntent().getStringExtra("businessName");
		tracker = GoogleAnalyticsTracker.getInstance();
		// Start the tracker in manual dispatch mode...
		tracker.start("UA-XXXXXXXX-X", this);
		tracker.setCustomVar(1, "Navigation Type", "oncreate", 2);
		tracker.trackPageView(businessName);
		tracker.dispatch();
		businessId = getIntent().getStringExtra("businessId");
		headerTitle = (TextView) findViewById(R.id.nocategory_header_title_text);
		dbHelper = new Database(DbConstants.dbPath);
		items = new ArrayList();
		listView = (ListView) findViewById(R.id.maincontentlist);
		// The footer is added before any setAdapter call, which older ListView versions require,
		// and it starts GONE.
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		// Built in both branches below, but attached to the list only on the online path.
		adapter = new DiscountListAdapter(this, this, app.getHttpClient());

		// Offline, a DiscountLoadTask runs with the argument "2" and no adapter is set on the list
		// here.
		if (DeviceInfo.isNetworkAvailable(this)) {
			loader = new DiscountRequestCallback(this);
			loader.onAction();
			networkAvailable = true;
			listView.setAdapter(adapter);
		} else {
			networkAvailable = false;
			new DiscountLoadTask(this).execute(new String[] { "2" });
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// onCreate always binds, so the connection is unbound whether or not a binder arrived.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

	// 返回键弹出确认对话框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isValid = false;
		// Only the back key is consumed; it opens a quit confirmation whose message depends on
		// DiscountCache.validStatus being "5". Any other key returns false, so it is not consumed
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isValid = true;
			AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
			aDialog.setTitle(getString(R.string.reminder));
			if (DiscountCache.validStatus.equals("5")) {
				aDialog.setMessage(getString(R.string.quit_app_confirm_dalian));
			} else {
				aDialog.setMessage(getString(R.string.quit_app_confirm));
			}

			aDialog.setPositiveButton(getString(R.string.yes),
					new ExitDialogListener(this));
			// A null listener means "no" just dismisses the dialog.
			aDialog.setNegativeButton(getString(R.string.no), null);
			aDialog.create().show();
		}
		return isValid;
	}

	// 跳转到设置界面
	public void openSettings() {
		Intent accountIntent = new Intent(DiscountDetailActivity.this,
				SystemSetting.class);
		// With CLEAR_TOP, an existing SystemSetting in the task is brought forward and the
		// activities above it are finished, rather than stacking a second copy.
		accountIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(accountIntent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.settingsButton:
			openSettings();
			break;
		case R.id.combinationButton:
			// Passes this business's id and name on, so CombinationActivity opens for the same
			// business.
			Intent intent = new Intent(this, CombinationActivity.class);
			intent.putExtra("businessId", businessId);
			intent.putExtra("businessName", businessName);
			startActivity(intent);
			break;
		case R.id.downloadButton:
			// Not while a fetch of the whole list is on its way.
			if (downloadAllowed) {
				DialogUtil.showDownloadDialog(this, app, businessName, callback).show();
			}
			break;
		}
	}

	public static void triggerRefresh(DiscountDetailActivity activity) {
		activity.refreshList();
	}

	/**
	 * Replaces items with the list DiscountCache.distinctById returns for it, then hands that list
	 * to the adapter; the earlier list object is no longer referenced here.
	 */
	private void refreshList() {
		new ArrayList();
		items = DiscountCache.distinctById(items);
		adapter.setItems(items);
	}

	@Override
	protected void onStart() {
		super.onStart();
		DiscountCache.appContext = this;
		DiscountCache.current = "DiscountDetailActivity";
	}

	/**
	 * @return the businessName
	 */
	public static String getBusinessName(DiscountDetailActivity activity) {
		return activity.businessName;
	}

	/**
	 * @return the logTag
	 */
	public static String getLogTag(DiscountDetailActivity activity) {
		return activity.logTag;
	}

	/**
	 * @return the page
	 */
	public static int getPage(DiscountDetailActivity activity) {
		return activity.page;
	}

	/**
	 * @return the page before it is advanced
	 */
	public static int nextPage(DiscountDetailActivity activity) {
		// Post-increment: with page at 1 this returns 1 and leaves page at 2, so each call yields
		// the page to request and readies the next one.
		return activity.page++;
	}

	/**
	 * @return the taskMode
	 */
	public static int getTaskMode(DiscountDetailActivity activity) {
		return activity.taskMode;
	}

	/**
	 * @param taskMode
	 *            the taskMode to set
	 */
	public static int setTaskMode(DiscountDetailActivity activity,
			int taskMode) {
		// Returns the stored value so the call can be used inside an expression;
		// setDownloadAllowed and setDownloadBinder follow the same pattern.
		activity.taskMode = taskMode;
		return taskMode;
	}

	/**
	 * @param downloadAllowed
	 *            the downloadAllowed to set
	 */
	public static boolean setDownloadAllowed(DiscountDetailActivity activity,
			boolean downloadAllowed) {
		activity.downloadAllowed = downloadAllowed;
		return downloadAllowed;
	}

	/**
	 * @return the networkAvailable
	 */
	public static boolean isNetworkAvailable(DiscountDetailActivity activity) {
		// Holds the connectivity result taken once in onCreate, not the current network state.
		return activity.networkAvailable;
	}

	/**
	 * @return the downloadBinder
	 */
	public static Downloadable getDownloadBinder(DiscountDetailActivity activity) {
		return activity.downloadBinder;
	}

	/**
	 * @param downloadBinder
	 *            the downloadBinder to set
	 */
	public static Downloadable setDownloadBinder(DiscountDetailActivity activity,
			Downloadable downloadBinder) {
		activity.downloadBinder = downloadBinder;
		return downloadBinder;
	}

	/**
	 * @return the app
	 */
	public static MainApplication getApp(DiscountDetailActivity activity) {
		return activity.app;
	}

	/**
	 * @return the listView
	 */
	public static ListView getListView(DiscountDetailActivity activity) {
		return activity.listView;
	}

	/**
	 * @return the adapter
	 */
	public static DiscountListAdapter getAdapter(DiscountDetailActivity activity) {
		return activity.adapter;
	}

	/**
	 * @return the businessId
	 */
	public static String getBusinessId(DiscountDetailActivity activity) {
		return activity.businessId;
	}
}
