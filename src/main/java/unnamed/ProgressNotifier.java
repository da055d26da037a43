/*
 * Polling thread that copies ApkDownloader's progress into its notification once a second. When
 * the count reaches the file size, it installs the APK, cancels the notification and stops the
 * service.
 */
package unnamed;

import cn.vellerex.watsons.R;

/**
 * 进度通知类
 * 负责在状态栏显示下载进度
 */
class ProgressNotifier extends Thread {

	String title = "惠达优惠券";
	final ApkDownloader owner;
	ProgressNotifier(ApkDownloader downloader) {
		owner = downloader;
	}
	@Override
	public void run() {
		owner.notification.contentView.setTextViewText(R.id.statusbar_icon_text, title); 
		int max = 0;
		while (true) {
			try {
				if (!owner.running) { 
					break;
				}
				int downloaded = owner.getDownloaded();
				// The size is read again until it is positive, since download() may still be
				// running when polling starts.
				if (max <= 0) max = owner.getFileSize();
				owner.notification.contentView.setProgressBar(R.id.content_view_progress, max, downloaded, false);
				// For example, 2500 of 10000 bytes shows 25%.
				owner.notification.contentView.setTextViewText(R.id.content_view_percent, (int)( (float)downloaded/max * 100) + "%"); 
				owner.notificationManager.notify(owner.notificationId, owner.notification); 

				// Completion needs an exact match with fileSize; a smaller count keeps the loop
				// polling.
				if (downloaded != max) {
					sleep(1000);
				} else {
					owner.notification.contentView.setTextViewText(R.id.content_view_percent, title+":下载完成"); 
					owner.notificationManager.notify(owner.notificationId, owner.notification); 
					owner.installApk(owner.getUrl());
					owner.context = null;
					owner.notificationManager.cancel(owner.notificationId);
					owner.service.stopSelf();
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
