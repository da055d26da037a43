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
	 * Resolved once when the class loads, from the external storage root.
	 */
	public static final String errorLogPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/discounterrortxterror.log";
	
	private CrashReporter crashHandler;
	
	/**
	 * 请求发起的管理
	 */
	private BusinessHttpApi requestManager = null;
	
	/**
	 * 网络状态
	 */
	private int networkStatus = 0;
	
	/**
	 * 标记是否断网
	 */
	private boolean connected = true;
	
	private String userId = "0";
	
	public void setRequestManager(BusinessHttpApi requestManager) {
		this.requestManager = requestManager;
	}

	public void setNetworkStatus(int networkStatus) {
		this.networkStatus = networkStatus;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public BusinessHttpApi getRequestManager() {
		// Re-enabled on every call and then disabled when no network is available, so callers
		// always get the current state. Calling this before onCreate runs throws
		// NullPointerException.
		requestManager.setEnabled(true);
		if(!DeviceInfo.isNetworkAvailable(getApplicationContext())) {
			requestManager.setEnabled(false);
		}
		return requestManager;
	}

	public String getCurrentUserId() {
		return userId;
	}

	public int getNetworkStatus() {
		return networkStatus;
	}

	public boolean isConnected() {
		return connected;
	}

	@Override
	public void onCreate() {
		crashHandler = new CrashReporter(this);
		// Installed before anything else so that later uncaught failures reach the reporter.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		this.setRequestManager(HttpClientHolder.getInstance().getClient());
	}
}
