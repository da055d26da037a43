/*
 * Turns download progress messages into notification updates for DownloadService. Message what 1
 * carries the downloaded and total counts in arg1 and arg2, and what 0 cancels notification 0.
 * When the count reaches the total, the notification becomes an auto-cancelling one that opens
 * FileMgrActivity, the app is marked idle, and a completion dialog is shown.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.FileMgrActivity;
import cn.vellerex.watsons.model.MainApplication;
import cn.vellerex.watsons.service.DownloadService;

public final class DownloadHandler extends Handler {

	final DownloadService service;

	public DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			int downloaded = msg.arg1;
			int total = msg.arg2;
			// A count above the total skips the view update but still reposts the notification
			// below.
			if (downloaded <= total) {
				RemoteViews views = DownloadService.getNotification(service).contentView;
				views.setTextViewText(R.id.download_info, "已下载" + downloaded + "张/总共"
						+ total + "张");
				views.setProgressBar(R.id.download_progress, total, downloaded, false);
				// Completion case: with arg1 and arg2 both 10, the bar is full, the custom view is
				// dropped, and the notification opens FileMgrActivity and clears itself when
				// tapped.
				if (downloaded == total) {
					DownloadService.getNotification(service).flags = Notification.FLAG_AUTO_CANCEL;
					DownloadService.getNotification(service).contentView = null;
					Intent intent = new Intent(
							DownloadService.getContext(service),
							FileMgrActivity.class);
					intent.putExtra("completed", "yes");
					MainApplication myApp = (MainApplication) service
							.getApplication();
					// Marks the app idle again and clears the download owner.
					myApp.setDownloadIdle(true);
					myApp.setDownloadOwner("0");
					PendingIntent pIntent = PendingIntent.getActivity(
							DownloadService.getContext(service), 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					Notification done = DownloadService.getNotification(service);
					done.extras.putCharSequence(Notification.EXTRA_TITLE,
							service.getString(R.string.file_download_comment));
					done.extras.putCharSequence(Notification.EXTRA_TEXT,
							service.getString(R.string.download_is_complete));
					done.contentIntent = pIntent;
					// Shown on DiscountCache.appContext, which must still be valid to host the
					// dialog.
					DialogUtil.showAlertDialog(DiscountCache.appContext,
							0,
							service.getString(R.string.notifi),
							service.getString(R.string.has_complite) + downloaded
									+ service.getString(R.string.colon_num),
							ResourceIds.createOkButtonMap(), null).show();
				}
			}
			DiscountCache.notificationManager.notify(0,
					DownloadService.getNotification(service));
			break;
		}
		case 0:
			DiscountCache.notificationManager.cancel(0);
			break;
		}
	}
}
