/*
 * Turns one JSON object into a PicItem, copying date and indexjpg when present; absent keys keep
 * the item's empty-string defaults. FirstPicTask supplies it to the request manager.
 */
package unnamed;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PicItemParser implements ResultParser {

	final BusinessFavoritesViewTabActivity activity;

	PicItemParser(BusinessFavoritesViewTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public PicItem parse(JSONObject json) throws JSONException {
		final PicItem item = new PicItem(activity);
		if (json.has("date")) {
			item.setDate(json.getString("date"));
		}

		if (json.has("indexjpg")) {
			item.setIndexJpg(json.getString("indexjpg"));
		}
		return item;
	}

}
