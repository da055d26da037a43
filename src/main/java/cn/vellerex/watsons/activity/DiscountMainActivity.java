/*
 * Runs the main screen, which has two grids, one for brands and one for products, each with its
 * own adapter that uses the application's HTTP client. onCreate starts the analytics tracker and
 * logs a page view, then reads the city from the launching intent and fills the request params
 * map. It then starts a BrandListLoadTask: with a network it uses the brand URL, and without one
 * it passes an empty URL and leaves params empty. Static helpers give outside classes access to
 * the private params, adapters, page counter and application. onStart records this screen in the
 * shared DiscountCache fields.
 */
package cn.vellerex.watsons.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ExitDialogListener;
import unnamed.MainDiscountAdapter;
import unnamed.BrandListLoadTask;
import unnamed.DiscountCache;
import unnamed.ServerUrls;
import unnamed.DbConstants;
import unnamed.Database;
import unnamed.DeviceInfo;

public class DiscountMainActivity extends AbsActivity {
	private MainApplication app = null;
	public Database dbHelper;
	/**
	 * Both lists start empty rather than null and are public, so code outside this class can read
	 * or fill them.
	 */
	public List brandList = new ArrayList();
	public List productList = new ArrayList();
	private GridView brandGrid;
	private GridView productGrid;
	private MainDiscountAdapter brandAdapter;
	private MainDiscountAdapter productAdapter;
	public List itemList;
	/**
	 * Starts at 0; in this code it is read and changed only through the static getCurrentPage and
	 * setCurrentPage helpers.
	 */
	private int currentPage = 0;
	/**
	 * Starts empty, but onCreate replaces it with the intent extra, which is null when the extra
	 * is missing.
	 */
	public String city = "";
	GoogleAnalyticsTracker tracker;
	public ImageView headerImage;
	public ImageView footerImage;

	/**
	 * Request parameters for the brand load. onCreate fills them, and getParams hands them out to
	 * other classes.
	 */
	private HashMap params = new HashMap();

	public static MainApplication getApp(DiscountMainActivity activity) {
		return activity.app;
	}

	public static HashMap getParams(DiscountMainActivity activity) {
		return activity.params;
	}

	public static MainDiscountAdapter getBrandAdapter(
			DiscountMainActivity activity) {
		return activity.brandAdapter;
	}

	public static MainDiscountAdapter getProductAdapter(
			DiscountMainActivity activity) {
		return activity.productAdapter;
	}

	public static int getCurrentPage(DiscountMainActivity activity) {
		return activity.currentPage;
	}

	/**
	 * Returns the value it just stored, so a caller can assign it and use it in one expression.
	 */
	public static int setCurrentPage(DiscountMainActivity activity,
			int currentPage) {
		activity.currentPage = currentPage;
		return currentPage;
	}

	public static boolean checkAllowed(DiscountMainActivity activity,
			String id) {
		return activity.isAllowed(id);
	}

	/**
	 * Both conditions must match exactly. The status test runs first, so a null id throws only
	 * when the status matches.
	 */
	private boolean isAllowed(String id) {
		if (DiscountCache.validStatus.equals("5") && id.equals("38409"))
			return true;
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);

		// start must run before the custom variable, page view and dispatch calls, which all use
		// the started tracker.
		tracker = GoogleAnalyticsTracker.getInstance();

		// GoogleAnalytics account ID: UA-XXXX-Y
		tracker.start("UA-XXXXXXXX-X",  this);

		tracker.setCustomVar(1, "Navigation Type", "oncreate", 2);
		tracker.trackPageView("商家主页");
		tracker.dispatch();
		// onStart runs after onCreate and overwrites this value with this activity's own name.
		DiscountCache.current = "CombinationActivity";
		/* get city */
		city = getIntent().getStringExtra(DbConstants.placeHotCityKey);

		headerImage = (ImageView) findViewById(R.id.topImage);
		footerImage = (ImageView) findViewById(R.id.footerImage);
		Animation alphaAnim = AnimationUtils.loadAnimation(this,
				R.anim.alpha_anim);
		headerImage.setAnimation(alphaAnim);

		// initialize the actual main contents
		app = (MainApplication) getApplication();
		// The database helper is public so other classes can reach it through this activity.
		dbHelper = new Database(DbConstants.dbPath);
		// Each grid gets its own adapter instance, so the brand and product grids keep separate
		// data.
		brandAdapter = new MainDiscountAdapter(this, this, app.getHttpClient());
		productAdapter = new MainDiscountAdapter(this, this, app
				.getHttpClient());
		brandGrid = (GridView) findViewById(R.id.brandGrid);
		productGrid = (GridView) findViewById(R.id.productGrid);
		brandGrid.setAdapter(brandAdapter);
		productGrid.setAdapter(productAdapter);

		// CITY is added only when the city is neither null nor empty, so a missing city leaves
		// that key out instead of sending an empty value.
		if (DeviceInfo.isNetworkAvailable(this)) {
			if (city != null && !city.equals(""))
				params.put("CITY", city);

			// This key and the request type are set every time a network is available, whether or
			// not a city was found.
			params.put("MAXPAGE", "1000");

			params.put(DbConstants.reqTypeKey, "ALLBRAND");
			new BrandListLoadTask(this).execute(new String[] { ServerUrls.newbrandUrl });
		} else {
			// Offline, the same task still runs, with one empty string as its URL and no params
			// set.
			new BrandListLoadTask(this).execute(new String[] { "" });
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		DiscountCache.appContext = this;
		DiscountCache.current = "DiscountMainActivity";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation instead of closing, with a different message while a ticket
		// download runs. Returning true consumes the key. Other keys return false and are left
		// unhandled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder quitConfirmDialog = new AlertDialog.Builder(this);
			quitConfirmDialog.setTitle(getString(R.string.notice_label));
			if(app.isDownloadIdle())
				quitConfirmDialog.setMessage(getString(R.string.quit_application_confirm));
			else
				quitConfirmDialog.setMessage(getString(R.string.quit_application_confirm_net));

			// The positive button hands the exit to ExitDialogListener. The negative button has a
			// null listener, so tapping it only dismisses the dialog.
			quitConfirmDialog.setPositiveButton(
					getString(R.string.yes_label),
					new ExitDialogListener(this));

			quitConfirmDialog.setNegativeButton(
					getString(R.string.cancel_label), null);

			quitConfirmDialog.create().show();
			return true;
		}
		return false;
	}

}
