/*
 * Builds a DiscountInfo from one JSON object, copying each known key only when it is present so
 * missing keys keep the empty default. Several JSON names differ from the setters: date_end,
 * date_start, shop_id and cityname map to dateEnd, dateStart, shopId and cityName.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountParser implements ResultParser {

	@Override
	public DiscountInfo parse(JSONObject responseObject) throws JSONException {
		DiscountInfo result = new DiscountInfo();
		if (responseObject.has("imageUrl"))
			result.setImageUrl(responseObject.getString("imageUrl"));// 图片
		if (responseObject.has("title"))
			result.setTitle(responseObject.getString("title"));// 标题
		if(responseObject.has("date_end")){
			result.setDateEnd(responseObject.getString("date_end"));//终止时间
		}
		if(responseObject.has("date_start")){
			result.setDateStart(responseObject.getString("date_start"));//开始时间
		}
		if (responseObject.has("thrift"))
			result.setThrift(responseObject.getString("thrift"));//节省
		// DiscountCache deduplicates and saves by mid, so responses without it yield records that
		// share the empty mid.
		if (responseObject.has("mid"))
			result.setMid(responseObject.getString("mid"));
		if (responseObject.has("shop_id"))
			result.setShopId(responseObject.getString("shop_id"));//商店id
		if (responseObject.has("publicize"))
			result.setPublicize(responseObject.getString("publicize"));//内容
		if (responseObject.has("summary"))
			result.setSummary(responseObject.getString("summary"));
		if (responseObject.has("cityname"))
			result.setCityName(responseObject.getString("cityname"));//城市名字
		return result;
	}

}
