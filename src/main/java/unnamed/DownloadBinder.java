/*
 * Binder handed out for DownloadService that forwards start, progress and cancel calls to the
 * service's static accessors.
 */
package unnamed;

import android.os.Binder;

import cn.vellerex.watsons.service.DownloadService;

public class DownloadBinder extends Binder implements Downloadable {

	final DownloadService service;

	public DownloadBinder(DownloadService service) {
		this.service = service;
	}

	@Override
	public void startDownload() {
		DownloadService.setProgress(service, 0);
		DownloadService.triggerShowNotification(service);
		new DownloadStarter(this).start();
	}

	@Override
	public int getProgress() {
		return DownloadService.getProgress(service);
	}

	/**
	 * Returns true until cancel sets the service's cancelled flag; it does not check whether the
	 * download has finished.
	 */
	public boolean isDownloading() {
		return !DownloadService.isCancelled(service);
	}

	@Override
	public void cancel() {
		DownloadService.setCancelled(service, true);
	}
}
