/*
 * Builds a ReplyInfo from the infor and reply keys of a JSON object; a missing reply stays "",
 * which ReplyInfo reports as not replied.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyParser implements ResultParser {

	@Override
	public ReplyInfo parse(JSONObject responseObject) throws JSONException {
		ReplyInfo result = new ReplyInfo();
		if (responseObject.has("infor"))
			result.setInfor(responseObject.getString("infor"));
		if (responseObject.has("reply"))
			result.setReply(responseObject.getString("reply"));
		return result;
	}

}
