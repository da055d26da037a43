package unnamed;

import cn.vellerex.watsons.activity.SystemSetting;

import org.json.JSONException;
import org.json.JSONObject;

//Response parser to create the status.
public class SystemSettingResponseParser implements ResultParser {
	
	final SystemSetting activity;
	
	SystemSettingResponseParser(SystemSetting activity){
		this.activity = activity;
	}

	/*
	 * Parse the server response and create the ResponseStatus.
	 * @param jsonObject JSONObject, server response.
	 * @return ResponseStatus
	 */
	@Override
	public ResponseStatus parse(JSONObject jsonObject)
			throws JSONException {
		ResponseStatus result = new ResponseStatus(activity);
		// Without a message key the status keeps its default "1". When the key is present, its
		// value becomes the status as it is.
		if(jsonObject.has("message")){
			result.setStatus(jsonObject.getString("message"));
		}
		return result;
	}

}
