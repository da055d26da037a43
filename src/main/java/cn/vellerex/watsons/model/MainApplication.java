/*
 * Holds app-wide state on top of CommApplication: image width and height, flags for syncing,
 * login, downloads and manual update checks, the selected area and shop ids, and one shared HTTP
 * client. onCreate lets the superclass install crash reporting and the request manager first, then
 * builds the client with createHttpClient. getHttpClient rebuilds the client whenever the field is
 * null. The fields are plain and unlocked, and other components read and write them through the
 * getters and setters.
 */
package cn.vellerex.watsons.model;

import comm.base.utils.CommApplication;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MainApplication extends CommApplication {
	
	private int imageWidth;
	
	private int imageHeight;
	
	private boolean syncing = false;
	
	private boolean loggedIn = false;
	
	private boolean autoRefresh = true;
	
	private boolean enabled = true;
	
	private int retryTimes = 0;
	
	private String areaId = "";
	
	private String shopId = "";
	
	/**
	 * Public, so callers may read or replace the client directly; getHttpClient builds a new one
	 * if it has been set to null.
	 */
	public HttpClient httpClient = null;
	
	private boolean downloadEnabled = true;

	/**
	 * Set when the user starts an update check in the settings; such a check says so when nothing is newer.
	 */
	private boolean updateChecked = false;

	/**
	 * 初始化httpClient
	 */
	public static final DefaultHttpClient createHttpClient() {
		
	    HttpParams params = new BasicHttpParams();
	    // Pooled connections are reused without a stale check before each request.
	    HttpConnectionParams.setStaleCheckingEnabled(params, false);
	    // Both the connect timeout here and the read timeout below are 10 * 1000 ms, that is 10
	    // seconds.
	    HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
	    HttpConnectionParams.setSoTimeout(params, 10 * 1000);
	    HttpConnectionParams.setSocketBufferSize(params, 8192);
	    SchemeRegistry schemeRegistry = new SchemeRegistry();
	    PlainSocketFactory plainSocketFactory = PlainSocketFactory
                .getSocketFactory();
	    // Only the "http" scheme on port 80 is registered, so this client can route plain HTTP
	    // URLs only.
	    schemeRegistry.register(new Scheme("http", plainSocketFactory, 80));
	    // The thread-safe pooled manager lets this one client serve several threads at once.
	    ClientConnectionManager manager = new ThreadSafeClientConnManager(
            params, schemeRegistry);
	    return new DefaultHttpClient(manager,params);
	}
	
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getImageWidth() {
		return imageWidth;
	}
	
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setSyncing(boolean syncing) {
		this.syncing = syncing;
	}
	
	public void setDownloadEnabled(boolean downloadEnabled) {
		this.downloadEnabled = downloadEnabled;
	}

	public boolean isSyncing() {
		return syncing;
	}

	public int getImageHeight() {
		return imageHeight;
	}
	
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public String getAreaId() {
		return areaId;
	}

	public HttpClient getHttpClient() {
		
		// Builds the client lazily, for example when this is called before onCreate or after the
		// field was cleared.
		if (httpClient == null) {
			httpClient = createHttpClient();
		}
		
		return httpClient;
	}
	
	public boolean isDownloadEnabled() {
		return downloadEnabled;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setUpdateChecked(boolean updateChecked) {
		this.updateChecked = updateChecked;
	}

	/**
	 * Returns the flag set by setUpdateChecked; true means the current update check was started by
	 * the user.
	 */
	public boolean isManualUpdateCheck() {
		return updateChecked;
	}

	@Override
	public void onCreate() {
		// The superclass runs first, so its crash handler and request manager exist before the
		// client is built.
		super.onCreate();
		if (httpClient == null) {
			httpClient = createHttpClient();
		}
	}

}
