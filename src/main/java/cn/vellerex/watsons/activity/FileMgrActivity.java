/*
 * Shows a download's progress bar and an action button. Unless the intent extra "completed" is
 * "yes", onCreate binds to DownloadService through FileServiceConnection and sets bound; otherwise
 * it shows a full bar and a disabled button. startDownload runs a ProgressThread, and
 * progressHandler is created with the activity. Static helpers give other classes the bar, button,
 * binder, handler and a way to start the download.
 */
package cn.vellerex.watsons.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.service.DownloadService;

import unnamed.ProgressHandler;
import unnamed.FileServiceConnection;
import unnamed.ProgressThread;
import unnamed.DownloadBinder;
import unnamed.DiscountCache;

public class FileMgrActivity extends AbsActivity {
	private ProgressBar progressBar;
	private DownloadBinder downloader;
	private Button actionButton;
	private boolean bound;

	/**
	 * Created together with the activity, before onCreate runs.
	 */
	private Handler progressHandler = new ProgressHandler(this);

	private ServiceConnection serviceConnection = new FileServiceConnection(this);

	public static ProgressBar getProgressBar(FileMgrActivity activity) {
		return activity.progressBar;
	}

	/**
	 * Returns the binder it stored so the caller can use it in the same expression.
	 */
	public static DownloadBinder setDownloader(FileMgrActivity activity,
			DownloadBinder downloader) {
		activity.downloader = downloader;
		return downloader;
	}

	public static Button getActionButton(FileMgrActivity activity) {
		return activity.actionButton;
	}

	public static void triggerDownload(FileMgrActivity activity) {
		activity.startDownload();
	}

	private void startDownload() {
		Thread progressThread = new ProgressThread(this);
		progressThread.start();
	}

	public static DownloadBinder getDownloader(FileMgrActivity activity) {
		return activity.downloader;
	}

	public static Handler getProgressHandler(FileMgrActivity activity) {
		return activity.progressHandler;
	}

	@Override
	protected void onStart() {
		super.onStart();
		DiscountCache.appContext = this;
		DiscountCache.current = "FileMgrActivity";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_file_layout);

		progressBar = (ProgressBar) findViewById(R.id.installFileProgressBar);
		actionButton = (Button) findViewById(R.id.installFileButton);

		String completed = getIntent().getStringExtra("completed");
		// Calling equals on the literal is null-safe, so a missing extra counts as not completed.
		if (!"yes".equals(completed)) {
			Intent startIntent = new Intent(this, DownloadService.class);
			bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			// bound is set right after bindService, so onDestroy unbinds only when this branch
			// ran.
			bound = true;
		} else {
			// When the download is already done, no service is bound; the bar shows 100 and the
			// button is disabled.
			progressBar.setProgress(100);
			actionButton.setEnabled(false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calling unbindService for a connection that was never bound throws
		// IllegalArgumentException, and bound prevents that.
		if (bound) {
			unbindService(serviceConnection);
		}
	}
}
