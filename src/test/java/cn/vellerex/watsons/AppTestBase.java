/*
 * Shared base for the app's Robolectric tests. Before each test it resets the app's static
 * singletons and caches, wipes its folders, and sets up storage, Wi-Fi and the download service
 * binding before starting the server. After each test it waits for background work and then stops
 * the server. Subclasses use the helpers to launch screens, read started intents and dialogs, wait
 * for background results and flatten views into text.
 */
package cn.vellerex.watsons;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import cn.vellerex.watsons.model.MainApplication;
import cn.vellerex.watsons.service.DownloadService;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.DatabaseHolder;
import unnamed.DbConstants;
import unnamed.DiscountCache;
import unnamed.HttpNetRequest;
import unnamed.ResourceCopier;
import unnamed.ResultType;
import unnamed.ServerUrls;
import unnamed.SessionState;

/**
 * Runs the app under Robolectric against the server stand-in, which answers on 127.0.0.1:80 for the
 * app's own host names (surefire points the JVM at stubs/hosts). Each test starts from a fresh
 * device: empty data folder, mounted SD card, Wi-Fi, and the stand-in's seed data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealActivityGroup.class, RealTabs.RealTabActivity.class,
		RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabScreens.class })
public abstract class AppTestBase {
	protected BackendStub server;
	protected MainApplication app;

	@Before
	public void startDevice() {
		// Closing the cached database first lets its file be deleted below; the statics are
		// cleared because they outlive a single test within the same JVM.
		SQLiteDatabase cached = DatabaseHolder.getInstance().getDatabase();
		if (cached != null) {
			cached.close();
		}
		DatabaseHolder.instance = null;
		SessionState.instance = null;
		DiscountCache.cityDatabase = null;
		DiscountCache.discountList.clear();
		DiscountCache.notifier = null;
		DiscountCache.notificationManager = null;
		// delete empties each folder depth first, and a folder that does not exist is simply
		// skipped.
		delete(new File(DbConstants.dataDir));
		delete(new File(DbConstants.hiddenDir));
		delete(new File(DbConstants.publicDir));
		// The app's own data folder, which the device makes at install time.
		new File(DbConstants.dataDir).getParentFile().mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setNetwork(ConnectivityManager.TYPE_WIFI);
		app = (MainApplication) RuntimeEnvironment.getApplication();
		// The download service the screens bind, created as the device creates it.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, DownloadService.class), service.onBind(null));
		// The server is started last, once the device state is ready, and each test gets its own
		// instance.
		server = BackendStub.start(80);
	}

	@After
	public void stopServer() {
		// Tasks and image loads a test leaves running end here, so that none finishes inside the next test.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// The task pool counts as done only when no thread is active and nothing is queued. A
		// LoaderThread counts as idle only in WAITING, so one that is running, sleeping or blocked
		// keeps the wait going, up to waitUntil's 15-second limit.
		waitUntil("the background work to end", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getClass().getName()
						.equals("unnamed.LoaderThread") && thread.getState() != Thread.State.WAITING));
		// The server is stopped only after the wait, so late requests still get answers.
		server.stop();
	}

	/** Copies the bundled databases as the splash does. */
	protected void installData() {
		// The city database comes from R.raw.city and the main one from the default resource, both
		// copied into dataDir.
		new ResourceCopier(app).copyResource(DbConstants.cityDbPath, DbConstants.dataDir, R.raw.city);
		new ResourceCopier(app).copyDefaultResource(DbConstants.dbPath, DbConstants.dataDir);
	}

	/** A connection of the given type, or none for -1. */
	protected void setNetwork(int type) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Any negative type, not only -1, clears the active network; otherwise the info is
		// connected and available, with subtype 0.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup drives the screen through create, start, resume and visible, so its views are in
		// place when this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected <T extends Activity> T launch(Class<T> type) {
		// This builds an explicit intent for the class with no extras.
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The next screen the activity started, or null. */
	protected Intent nextStarted(Activity from) {
		// Each call removes the intent it returns, so a second call gives the following start;
		// tests call it once just to discard a start they do not check.
		return shadowOf(from).getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds, while background tasks go on. */
	protected void waitUntil(String what, BooleanSupplier condition) {
		// The 15-second deadline is counted from the first call.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs whatever background work has posted to the main thread, such as
			// onPostExecute, before the condition is read, and the condition is always read at
			// least once.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				// The short sleep lets worker threads advance between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected String message(AlertDialog dialog) {
		// String.valueOf turns a missing message into "null", so a comparison fails instead of
		// throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Clicks the dialog's button and runs what it posts. */
	protected void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Without idling, work the click posts to the main looper would not run before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The drawable the view's background was made from. */
	protected static int background(View view) {
		// Tests compare the result with a resource id such as R.drawable.favorite.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** This device's id, as the feedback requests send it. */
	protected String deviceId() {
		String id = ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// A device with no id yields an empty string rather than null.
		return id == null ? "" : id;
	}

	/** Feedback this device sent earlier, posted through the app's own request. */
	protected void sendFeedback(String text) throws Exception {
		HashMap params = new HashMap();
		params.put("PRODUCTTYPE", "8");
		params.put(DbConstants.infoKey, text);
		params.put(DbConstants.imeiKey, deviceId());
		// The request goes through the app's own request manager with a null second argument, so
		// it posts as the app would.
		app.getRequestManager().request(new HttpNetRequest(params, ServerUrls.commFeedbackUrl, ResultType.stringsType), null);
	}

	/** The texts of the list's rows, header and footer rows left out. */
	protected String rows(ListView list) {
		StringBuilder texts = new StringBuilder();
		// getView gets no convertView, so each row is built fresh. For example, rows 北京 and 上海
		// give "北京 \n上海 \n".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null) {
				texts.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
			}
		}
		return texts.toString();
	}

	/** The texts the view shows, hidden views left out. */
	protected static String texts(View view) {
		// GONE and INVISIBLE both count as hidden, and a hidden group hides all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// This check comes before ViewGroup, so buttons and edit fields, being TextViews, add
		// their text followed by a space.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion; the
		// result of each delete is ignored.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
