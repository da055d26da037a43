/*
 * Base Application that installs a CrashReporter as the default uncaught-exception handler and
 * holds shared values. These are the request manager, a feedback reply count, and whether a coupon
 * download is idle and who owns it. getRequestManager enables or disables the manager on each call
 * according to the current network state.
 */
package comm.base.utils;

import android.app.Application;
import android.os.Environment;

import unnamed.BusinessHttpApi;
import unnamed.CrashReporter;
import unnamed.DeviceInfo;
import unnamed.HttpClientHolder;

/**
 * 系统公用参数
 */
public class CommApplication extends Application {
	
	/**
	 * Computed once when the class loads, from the external storage root.
	 */
	public static final String errorLogPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/discounterrortxterror.log";
	
	private CrashReporter crashHandler;
	
	/**
	 * 请求发起的管理
	 */
	private BusinessHttpApi requestManager = null;
	
	/**
	 * 反馈的回复数
	 */
	private int replyCount = 0;
	
	/**
	 * 标记是否没有优惠券在下载
	 */
	private boolean downloadIdle = true;
	
	/**
	 * "0" means no owner; DiscountLoadTask sets the business name when a download starts and
	 * DiscountDialogListener resets it to "0".
	 */
	private String downloadOwner = "0";
	
	public void setRequestManager(BusinessHttpApi requestManager) {
		this.requestManager = requestManager;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	
	public void setDownloadOwner(String downloadOwner) {
		this.downloadOwner = downloadOwner;
	}
	
	public void setDownloadIdle(boolean downloadIdle) {
		this.downloadIdle = downloadIdle;
	}

	public BusinessHttpApi getRequestManager() {
		// Enabled first, then disabled if offline, so the flag always matches the network at the
		// time of the call.
		requestManager.setEnabled(true);
		if(!DeviceInfo.isNetworkAvailable(getApplicationContext())) {
			requestManager.setEnabled(false);
		}
		return requestManager;
	}

	public String getDownloadOwner() {
		return downloadOwner;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public boolean isDownloadIdle() {
		return downloadIdle;
	}

	@Override
	public void onCreate() {
		crashHandler = new CrashReporter(this);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		// Runs after the crash handler is set, so a failure here is already reported.
		this.setRequestManager(HttpClientHolder.getInstance().getClient());
	}
}
