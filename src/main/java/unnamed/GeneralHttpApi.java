/*
 * Wraps a shared Apache DefaultHttpClient to post form-encoded parameters and return the status
 * and body text as an HttpResult. A static factory builds a client with 6-second timeouts, no
 * redirects and a thread-safe pool for plain http on port 80. requestText builds the post with
 * buildPost, sends it through execute and maps the status, while checked exceptions from the
 * network or parsing leave undeclared through sneakyThrow. fetch only prepares an
 * HttpURLConnection POST via openPostConnection and returns an empty HttpResult.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class GeneralHttpApi {
	String tag = "GeneralHttpApi";
	private final DefaultHttpClient client;
	private final String userAgent;

	public GeneralHttpApi(DefaultHttpClient client, String userAgent) {
		this.client = client;
		// A null user agent falls back to a fixed default that buildPost sends in the User-Agent
		// header.
		if (userAgent != null)
			this.userAgent = userAgent;
		else
			this.userAgent = "comm.base.net";
	}

	/**
	 * Converts the map to form pairs in its iteration order; a null or empty map gives an empty
	 * list, null keys or values stay null, and a non-String key or value throws
	 * ClassCastException.
	 */
	private List toNameValuePairs(Map params) {
		List localBasicNameValuePair = new ArrayList();
		if ((params != null) && (!params.isEmpty())) {
			Set localSet = params.entrySet();
			Iterator localIterator = localSet.iterator();
			while (true) {
				if (!localIterator.hasNext())
					break;
				Map.Entry localEntry = (Map.Entry) localIterator.next();
				localBasicNameValuePair
						.add(new BasicNameValuePair(
								null == localEntry.getKey() ? null
										: (String) localEntry.getKey(),
								null == localEntry.getValue() ? null
										: (String) localEntry.getValue()));
			}

		}
		return localBasicNameValuePair;
	}

	private static final HttpParams createParams() {
		HttpParams localparams = new BasicHttpParams();
		// With stale checking off, pooled connections are not probed before reuse, which is why
		// execute closes expired ones before each call.
		HttpConnectionParams.setStaleCheckingEnabled(localparams, false);
		HttpConnectionParams.setConnectionTimeout(localparams, 6000);
		HttpConnectionParams.setSoTimeout(localparams, 6000);
		HttpConnectionParams.setSocketBufferSize(localparams, 8192);
		return localparams;
	}

	public static final DefaultHttpClient createClient() {
		SchemeRegistry localSchemeRegistry = new SchemeRegistry();
		PlainSocketFactory pSocketFactory = PlainSocketFactory
				.getSocketFactory();
		localSchemeRegistry.register(new Scheme("http", pSocketFactory, 80));
		HttpParams localHttpParams = createParams();
		// Redirects are not followed, so a 3xx reply reaches requestText's default case and is
		// thrown as RequestFailedException.
		HttpClientParams.setRedirecting(localHttpParams, false);
		ClientConnectionManager cm = new ThreadSafeClientConnManager(
				localHttpParams, localSchemeRegistry);
		return new DefaultHttpClient(cm,
				localHttpParams);
	}

	/**
	 * 只打开一个POST连接，返回空的结果
	 * */
	public HttpResult fetch(String url, Map params, boolean closeResource)
			throws IOException {
		HttpURLConnection urlconnection = openPostConnection(url, params);
		return new HttpResult();
	}

	/**
	 * 发送一个基于HTTP协议的请求
	 * 
	 * @param request
	 * @return HttpResponse
	 * @throws IOException
	 * */
	public HttpResponse execute(HttpRequestBase request) {
		HttpResponse response = null;
		try {
			client.getConnectionManager().closeExpiredConnections();
			response = client.execute(request);
		} catch (IOException ex) {
			// On an I/O failure the request is aborted to release its connection, then the
			// original IOException is rethrown unchanged despite no throws clause.
			request.abort();
			throw sneakyThrow(ex);
		}
		return response;
	}

	/**
	 * 组织一个http post请求
	 * */
	public HttpPost buildPost(String url, Map params) {
		HttpPost httppost = new HttpPost(url);
		httppost.addHeader("User-Agent", userAgent);
		// Connection: close asks the server to drop the connection after replying.
		httppost.addHeader("Connection", "close");
		try {
			// The URL with "?" and the joined params is built only for the log line; the request
			// carries the params in the UTF-8 form body.
			StringBuffer url2 = new StringBuffer(url);
			url2.append("?");
			Log.i(tag, JsonUtils.appendParams(url2, params));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					toNameValuePairs(params), "UTF-8");
			httppost.setEntity(entity);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(
					"Unable to encode http parameters.");
		}
		return httppost;
	}

	/**
	 * 以Post请求获取数据 HttpStatus.SC_OK
	 * */
	public HttpResult requestText(String url, Map params, boolean closeResource) {
		HttpResult httpResult = null;
		HttpResponse httpResponse = null;
		try {
			httpResponse = this.execute(buildPost(url, params));
			httpResult = new HttpResult();
			httpResult.setStatusCode(httpResponse.getStatusLine()
					.getStatusCode());
			// Only 200 returns normally; 404, 401 and every other code consume the entity to free
			// the connection and throw RequestFailedException with the status line, such as
			// "HTTP/1.1 404 Not Found".
			switch (httpResponse.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				try {
					// The whole entity is read into a String using its declared charset, or
					// ISO-8859-1 if none is declared.
					httpResult.setBody(EntityUtils.toString(httpResponse
							.getEntity()));
				} catch (ParseException parseException) {
					throw new ResponseParseException(parseException.getMessage());
				}
				break;
			case HttpStatus.SC_NOT_FOUND:
				httpResponse.getEntity().consumeContent();
				throw new RequestFailedException(httpResponse.getStatusLine().toString());
			case HttpStatus.SC_UNAUTHORIZED:
				httpResponse.getEntity().consumeContent();
				throw new RequestFailedException(httpResponse.getStatusLine().toString());
			default:
				httpResponse.getEntity().consumeContent();
				throw new RequestFailedException(httpResponse.getStatusLine().toString());
			}

		} catch (Throwable thrown) {
			// 受检异常原样抛出
			throw sneakyThrow(thrown);
		}

		return httpResult;
	}

	public HttpURLConnection openPostConnection(String url, Map params)
			throws IOException {
		URL _url = new URL(url);
		HttpURLConnection urlconnection = (HttpURLConnection) _url
				.openConnection();
		// This connect timeout is 5000 ms, shorter than the client's 6000 ms.
		urlconnection.setConnectTimeout(5000);
		urlconnection.setRequestMethod(RequestMethod.POST);
		urlconnection.setUseCaches(false);
		urlconnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		String urljoin = JsonUtils.appendParams(new StringBuffer(), params);
		Log.i(tag, " will to connect :" + url + "?" + urljoin);
		// Content-Length is the char length of the joined parameter string; nothing is written to
		// the connection here.
		urlconnection.setRequestProperty("Content-Length",
				String.valueOf(urljoin.length()));
		// This allows the caller to write the body to the connection's output stream.
		urlconnection.setDoOutput(true);
		return urlconnection;
	}

	// 不声明受检异常而将其原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast erases to Throwable, so any throwable, checked or not, is thrown as
		// is; the RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
