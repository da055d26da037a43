/*
 * Thread that downloads one url under a status-bar notification for DownloadService, using the
 * shared DiscountCache.notificationManager.
 */
package unnamed;

import android.app.Notification;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.service.DownloadService;

/**
 * Runs one ApkDownloader for a url, calling download, startRangeDownload and startProgressNotifier
 * in that order on this thread.
 */
public class DownloadThread extends Thread {

	final DownloadService service;
	private Notification notification = null;

	private int notificationId = 0;

	private String url = null;

	public DownloadThread(DownloadService service, Notification notification,
			int notificationId, String url) {
		this.service = service;
		this.notification = notification;
		this.notificationId = notificationId;
		this.url = url;
		// notification.contentView must be non-null, because the icon text of the custom view is
		// set to the app name here.
		notification.contentView.setTextViewText(R.id.statusbar_icon_text,
				DownloadService.getAppName(service));
	}

	@Override
	public void run() {
		ApkDownloader downloadTask = new ApkDownloader(service,
				this.url, this.notification, this.notificationId,DiscountCache.notificationManager);
		downloadTask.download();
		downloadTask.startRangeDownload(service);
		downloadTask.startProgressNotifier();
	}
}
