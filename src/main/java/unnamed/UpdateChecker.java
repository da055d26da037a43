/*
 * Holds the state of one version check. Constructing it immediately starts a VersionCheckTask on
 * ServerUrls.commVersionUrl, which later fills latestVersion, updateUrl, updateInfo and
 * latestVersionName from the reply.
 */
package unnamed;

import android.content.Context;

import cn.vellerex.watsons.model.MainApplication;

public class UpdateChecker {
	private Context context = null;
	MainApplication app = null;
	private String versionKey = "UpdateVersion";
	int latestVersion = 1;
	String updateUrl;
	/**
	 * Passed to showDialog on the context activity when a newer version is found.
	 */
	int dialogId = 32;
	 String updateInfo = "";
	 String latestVersionName = "";

	public UpdateChecker(Context context, MainApplication app) {
		this.context = context;
		this.app = app;
		final VersionCheckTask vct = new VersionCheckTask(this);
		vct.execute(new String[]{ServerUrls.commVersionUrl});
	}
}
