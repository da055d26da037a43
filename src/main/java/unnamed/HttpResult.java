/*
 * Carries a reply's status code and body; the status is a boxed Integer, so it stays null until
 * set, as in the empty result from fetch.
 */
package unnamed;

public class HttpResult  {
	private Integer statusCode;
	private Object body;
	public HttpResult() {
		super();
	}
	public Integer getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}
	public void setBody(Object body) {
		this.body = body;
	}
	public Object getBody() {
		return body;
	}
}
