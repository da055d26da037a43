/*
 * Bundles the URL, form parameters and a result type name for BusinessHttpApi.request, which uses
 * the type to choose how the reply is parsed; the method starts as POST and the body as null, so
 * the request takes the form path unless a body is supplied.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

public class HttpNetRequest implements Serializable {

	private String method = RequestMethod.POST;

	private HashMap params;

	private String url;

	private String resultType;

	private HttpBody body;

	public HttpNetRequest(HashMap params, String url, String resultType) {
		this.params = params;
		this.url = url;
		this.resultType = resultType;
	}

	public String getMethod() {
		return method;
	}

	public String getResultType() {
		return resultType;
	}

	public String getUrl() {
		return url;
	}

	public HashMap getParams() {
		return params;
	}

	public HttpBody getBody() {
		return body;
	}

}
