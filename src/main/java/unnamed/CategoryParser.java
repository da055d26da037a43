/*
 * Builds a CategoryItem from a JSON object's name and id keys, copying each only when present;
 * label is never set here and stays "".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryParser implements ResultParser {
	@Override
	public CategoryItem parse(JSONObject responseObject) throws JSONException {
		CategoryItem result = new CategoryItem();
		if (responseObject.has("name"))
			result.setName(responseObject.getString("name"));
		if (responseObject.has("id"))
			result.setId(responseObject.getString("id"));
		return result;
	}

}
