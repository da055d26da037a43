/*
 * Turns one JSON object from a reply into a result object; BusinessHttpApi calls it for each list
 * item or for the first array element.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract interface ResultParser {

	public Object parse(JSONObject jsonObject) throws JSONException;
}
