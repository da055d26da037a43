/*
 * Parses one JSON object into a PictureInfo, copying imageUrl and mid only when the keys are
 * present so the defaults from the PictureInfo constructor remain otherwise.
 */
package unnamed;

import cn.vellerex.watsons.activity.CombinationActivity;

import org.json.JSONException;
import org.json.JSONObject;

//图片信息解析类
public class PictureInfoParser implements ResultParser {
    final CombinationActivity activity;

    PictureInfoParser(CombinationActivity combinationactivity) {
        super();
        activity = combinationactivity;
    }

    @Override
    public PictureInfo parse(JSONObject jsonobject)
        throws JSONException {
        PictureInfo pictureinfo = new PictureInfo(activity);
        // has() guards each read, since getString throws JSONException for an absent key.
        if(jsonobject.has("imageUrl"))
            pictureinfo.setImageUrl(jsonobject.getString("imageUrl"));
        if(jsonobject.has("mid"))
            pictureinfo.setMid(jsonobject.getString("mid"));
        return pictureinfo;
    }
}
