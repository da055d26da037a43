/*
 * Fetches a URL's whole body as bytes with Apache HttpClient. Each fetchBytes call builds a fresh
 * client with its own thread-safe connection manager, sends a GET marked Connection: close, reads
 * the entity fully and shuts the manager down, so no connection is reused between calls.
 * getInstance() gives one shared object, which keeps only the last type between requests.
 */
package unnamed;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {
	
	private static HttpFetcher instance;
	
	private String tag = "FileDownIng";
	private int pendingType;
	
	public static HttpFetcher getInstance() {
		if (instance == null) {
			instance = new HttpFetcher();
		}
		return instance;
	}
	
	/**
	 * Returns null for an empty URL.
	 */
	public HttpGet createGet(String url){
		HttpGet httpGet = null;
		if (JsonUtils.isNotEmpty(url)){
			httpGet =  new HttpGet(url);
			httpGet.addHeader("Connection", "close");	
		}
		return httpGet;
	}

	/**
	 * Gives null on any failure or a missing entity; errors are not logged, the request is only
	 * aborted. The type is used only in the log line and stored.
	 */
	public byte[] fetchBytes(String url, int type){
		HttpClient client = createClient();
		HttpContext localContext = new BasicHttpContext();
		HttpGet httpGet = createGet(url);
		pendingType = type;
		HttpResponse response;
		byte[] data = null;
		try {
			// A null request from an empty URL makes execute throw, so the catch leaves data null.
			response = client.execute(httpGet, localContext);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				data = EntityUtils.toByteArray(resEntity);
				Log.i(tag, type + " - " + data.length + " bytes read");
			}
		} catch (Exception e) {
			if (httpGet != null) {
				httpGet.abort();
			}
		}
		// Runs on both paths, releasing the manager's sockets.
		client.getConnectionManager().shutdown();
		return data;
	}
	
	
	public HttpClient createClient(){
    	HttpParams httpParams = new BasicHttpParams();
	    // Allows up to 150 total connections over HTTP 1.1, with the default ports 80 and 443 for
	    // plain and TLS sockets.
	    ConnManagerParams.setMaxTotalConnections(httpParams, 150);
	    HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
	    SchemeRegistry registry = new SchemeRegistry();
	    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	    ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, registry);
	    return new DefaultHttpClient(manager, httpParams);
	}
}
