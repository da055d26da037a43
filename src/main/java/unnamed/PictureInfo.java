/*
 * Holds an image url and a mid for one picture entry, filled in by PictureInfoParser from JSON.
 */
package unnamed;

import cn.vellerex.watsons.activity.CombinationActivity;

//图片信息类
public class PictureInfo {
    final CombinationActivity activity;
    //图片网址
    private String imageUrl;
    private String mid;

    PictureInfo(CombinationActivity combinationactivity) {
        super();
        activity = combinationactivity;
        // Default kept when the JSON has no imageUrl key.
        imageUrl = "1";
        mid = "";
    }

    public String getMid()
    {
        return mid;
    }

    public void setMid(String s)
    {
        mid = s;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String s)
    {
        imageUrl = s;
    }
}
