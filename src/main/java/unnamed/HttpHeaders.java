/*
 * Holds the fixed header values and the folder used when fetching an update, plus a helper that
 * takes the file name from a url; nothing here keeps per-call state.
 */
package unnamed;

/**
 * Request headers of the update download and the folder it is saved in.
 */
public class HttpHeaders {
	public static String downloadDir = DbConstants.hiddenDir + "/download";
	public static String accept = "*/*";
	public static String acceptLanguage = "zh-CN";
	public static String charset = "UTF-8";
	public static String userAgent = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2)";
	public static String connection = "Keep-Alive";

	/**
	 * The last part of the url's path, e.g. "a.apk" for "http://host/apk/a.apk".
	 */
	public static String getFileName(String url) {
		// A url with no '/' gives lastIndexOf -1, so the whole url comes back; a null url throws
		// NullPointerException.
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
