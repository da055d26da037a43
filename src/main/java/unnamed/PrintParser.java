/*
 * Builds a PrintShop from a JSON object, copying isprint, imageUrl, shop_id and name when present.
 * Absent keys keep PrintShop's defaults, so isPrint stays "1" and shopId stays "0".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintParser implements ResultParser {

	@Override
	public PrintShop parse(JSONObject responseObject) throws JSONException {
		PrintShop result = new PrintShop();
		if (responseObject.has("isprint"))
			result.setIsPrint(responseObject.getString("isprint"));
		if (responseObject.has("imageUrl"))
			result.setImageUrl(responseObject.getString("imageUrl"));
		if (responseObject.has("shop_id"))
			result.setShopId(responseObject.getString("shop_id"));
		if (responseObject.has("name"))
			result.setName(responseObject.getString("name"));
		return result;
	}

}
