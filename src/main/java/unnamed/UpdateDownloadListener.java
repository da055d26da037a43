/*
 * Positive-button handler of the new-version dialog that hands the download URL to
 * DownloadService.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import cn.vellerex.watsons.service.DownloadService;

// starts the download service for the new version
final class UpdateDownloadListener implements DialogInterface.OnClickListener {
	final VersionCheckTask versionTask;

	UpdateDownloadListener(VersionCheckTask versionTask) {
		this.versionTask = versionTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Intent downloadService = new Intent(DiscountCache.appContext, DownloadService.class);
		// updateUrl is read at click time from the UpdateChecker, which handleVersionResponse
		// filled before building the dialog; the service is started on the shared
		// DiscountCache.appContext.
		downloadService.putExtra(DbConstants.updateUrlKey, versionTask.owner.updateUrl);
		DiscountCache.appContext.startService(downloadService);
	}
}
