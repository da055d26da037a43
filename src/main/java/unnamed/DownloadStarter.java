package unnamed;

import cn.vellerex.watsons.service.DownloadService;

/**
 * Calls triggerDownload on its own thread, so startDownload returns right away.
 */
final class DownloadStarter extends Thread {

	final DownloadBinder binder;

	DownloadStarter(DownloadBinder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		DownloadService.triggerDownload(binder.service);
	}
}
