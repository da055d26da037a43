/*
 * Runs one HttpNetRequest through the inherited HTTP calls and turns the reply into the shape its
 * result type names: a status code, the body text, a page of parsed items with a has-next flag,
 * one parsed object, or the raw body. A request carrying a body is first handed to HttpBodySender,
 * and only if that throws does the form-based path run. The enabled flag gates every call: a call
 * made while it is false returns null and sets the flag back to true, so disabling skips one call.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessHttpApi extends GeneralHttpApi {
	private boolean enabled = true;

	public BusinessHttpApi(DefaultHttpClient client, String userAgent) {
		super(client, userAgent);
		Log.i("AboxMeHttpV1", "BusinessHttpApi----------------");
		
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Object request(HttpNetRequest req, ResultParser parser)
			throws IOException, JSONException, RequestFailedException {
		Object result = null;
		if (this.isEnabled()) {
			if (req == null)
				throw new RequestFailedException("httpNetRequest can not null");
			// 有请求体时直接发送，失败则继续按文本请求处理
			if (req.getBody() != null) {
				try {
					// The sender's result is returned as is, bypassing every result-type branch
					// below.
					return HttpBodySender.send(req.getUrl(), req.getParams(), req.getBody());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 文本内容执行
			boolean close = true;
			if (ResultType.stateCodeType.equals(req.getResultType()))
				close = false;
			HttpResult httpResult = null;
			// GET goes to fetch, which returns an empty HttpResult; any other method goes to
			// requestText, which throws RequestFailedException for any status but 200.
			if (RequestMethod.GET.equals(req.getMethod()))
				httpResult = super.fetch(req.getUrl(), req.getParams(),
						close);
			else
				httpResult = super.requestText(req.getUrl(),
						req.getParams(), close);
			// A null parser or a status-code result type yields the status code as the result, but
			// the strings branch below still replaces it with the body text.
			if (parser == null
					|| ResultType.stateCodeType.equals(req.getResultType())) {
				result = httpResult.getStatusCode();
			}
			if (ResultType.stringsType.equals(req.getResultType())) {
				if (HttpStatus.SC_OK == httpResult.getStatusCode()) {
					result = (String) httpResult.getBody();
				} else {
					throw new RequestFailedException(" tomcat server has error ,code is:"
							+ httpResult.getStatusCode());
				}
			} else if (parser != null
					&& !ResultType.stateCodeType.equals(req.getResultType())) {
				// Each element without a hasNext key is parsed into the list, while an element
				// with that key is only a marker, and the last such marker wins; for
				// [{a},{hasNext},{b}] the list holds two parsed items.
				if (ResultType.pageListType.equals(req.getResultType())) {
					if (HttpStatus.SC_OK == httpResult.getStatusCode()) {
						JSONArray jsonArray = JsonUtils
								.toJsonArray((String) httpResult.getBody());
						ItemListState itemState = new ItemListState();
						List list = new ArrayList();
						if ((jsonArray != null) && (jsonArray.length() > 0)) {
							JSONObject hasNext = null;
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								if (!jsonObject.has("hasNext")) {
									list.add(parser.parse(jsonObject));
								} else {
									hasNext = jsonObject;
								}
							}
							if (hasNext != null) {
								String value = hasNext
										.getString("hasNext");
								// hasNext becomes true only when the marker's value equals
								// ResourceIds.TEXT_ONE; with no marker, or an empty or null array,
								// it is left unset and the list stays empty.
								if (ResourceIds.TEXT_ONE.equals(value))
									itemState.setHasNext(true);
								else
									itemState.setHasNext(false);
							}
						}
						itemState.setItems(list);
						result = itemState;
					} else {
						throw new RequestFailedException(
								" tomcat server has error ,code is:"
										+ httpResult.getStatusCode());
					}

				} else if (ResultType.beanType.equals(req.getResultType())) {
					if (HttpStatus.SC_OK == httpResult.getStatusCode()) {
						long t=System.currentTimeMillis();
						JSONArray jsonArray = JsonUtils
								.toJsonArray((String) httpResult.getBody());
					    Log.i("userdetail", "Busin:"+t);
						// Only the first array element is parsed and any others are ignored; an
						// empty array makes getJSONObject(0) throw JSONException.
						result = parser.parse(jsonArray.getJSONObject(0));
					} else {
						throw new RequestFailedException(
								" tomcat server has error ,code is:"
										+ httpResult.getStatusCode());
					}
				} else if (ResultType.inputStreamsType.equals(req
						.getResultType())) {
					// The body is returned untouched; after requestText it is the response text.
					result = httpResult.getBody();
				}
			}
		} else {
			setEnabled(true);
		}
		return result;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
