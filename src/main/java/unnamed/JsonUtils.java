/*
 * Static helpers for checking strings, joining request parameters and parsing JSON arrays; they
 * keep no state and may be called in any order.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtils {

	public static boolean isNotEmpty(String value) {
		return value != null && value.length() > 0;
	}

	/**
	 * A device id is valid when it is made of hex digits and is not all zeros.
	 */
	public static boolean isValid(String imei) {
		// Example: "3a0f" passes, while "0000", "" and "3g" all fail.
		return isNotEmpty(imei) && imei.matches("[0-9a-fA-F]+") && !imei.matches("0+");
	}

	/**
	 * Appends the params as key=value pairs joined by '&' and returns the whole buffer.
	 */
	public static String appendParams(StringBuffer buffer, Map params) {
		if (params != null) {
			Iterator it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				// Pairs follow the map's iteration order, and text already in the buffer is kept
				// with no '&' before the first pair, so {a=1, b=2} on an empty buffer gives
				// "a=1&b=2".
				buffer.append(entry.getKey()).append('=').append(entry.getValue());
				if (it.hasNext()) {
					buffer.append('&');
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Returns null when the text is missing or not a JSON array.
	 */
	public static JSONArray toJsonArray(String text) {
		if (text == null) {
			return null;
		}
		try {
			// Valid JSON that is not an array, such as "{}", throws JSONException and so also
			// yields null.
			return new JSONArray(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
