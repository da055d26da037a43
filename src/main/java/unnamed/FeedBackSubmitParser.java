/*
 * Turns a submission reply into a FeedBackSubmitResult whose status is the reply's "message"
 * value. When the JSON has no "message" key, the status keeps its default "1", which
 * FeedBackSubmitTask treats as failure.
 */
package unnamed;

import cn.vellerex.watsons.activity.FeedBackSubmitTextActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交回复解析类
 */
public class FeedBackSubmitParser implements ResultParser {


    final FeedBackSubmitTextActivity activity;

    FeedBackSubmitParser(FeedBackSubmitTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public FeedBackSubmitResult parse(JSONObject json) throws JSONException {
        FeedBackSubmitResult result = new FeedBackSubmitResult(activity);
        if (json.has("message")) {
            String message = json.getString("message");
            result.setStatus(message);
        }
        return result;
    }
}
