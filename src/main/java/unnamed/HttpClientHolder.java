/*
 * Lazy, unsynchronized singleton that creates one BusinessHttpApi over
 * GeneralHttpApi.createClient() on the first getClient() call and returns that same object
 * afterwards.
 */
package unnamed;

public class HttpClientHolder {

	private static HttpClientHolder instance = null;
	private String tag = "AppHttpV1";
	private BusinessHttpApi client;
	
	private HttpClientHolder() {}
	
	public static HttpClientHolder getInstance() {
		if(instance == null) {
			instance = new HttpClientHolder();
		}
		return instance;
	}
	
	public BusinessHttpApi getClient() {
		if(client == null) {
			client = new BusinessHttpApi(GeneralHttpApi.createClient(), null);
		}
		return client;
	}
}
