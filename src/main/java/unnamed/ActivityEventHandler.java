/*
 * Dispatches dialog choices for the business favorites tab activity: the list type picks the case
 * and index 0 is the confirming choice. Types 0 and 3 fill the activity's shared requestParams map
 * with city, request type, shop and page limit, then start an AreaTicketsLoadTask on the brand
 * ticket URL. Types 1 and 3 first mark the app's download slot idle and cancel the current
 * Downloadable. Type 7 reloads the favorites list once expired cache files are removed, and type 8
 * stores an image display preference.
 */
package unnamed;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.FavoritesActivity;
import cn.vellerex.watsons.model.MainApplication;

/**
 * 选择项事件处理器
 * 点击item时，响应相应事件！
 */
public class ActivityEventHandler implements ChoiceListener{

	/**
	 * The activity whose static accessors, request parameters and current child activity every
	 * branch acts on.
	 */
	final BusinessFavoritesViewTabActivity activity;
	public ActivityEventHandler(BusinessFavoritesViewTabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChoice(int listType, int index) {
		switch (listType) {
		case 0:
			// The reload flag is cleared before the task starts, so a repeated choice is ignored
			// until the flag is set again.
			if (index == 0 && BusinessFavoritesViewTabActivity.isReloadAllowed(activity)) {
				BusinessFavoritesViewTabActivity.setReloadAllowed(activity, false);
				AreaTicketsLoadTask task = new AreaTicketsLoadTask(activity);
				activity.requestParams.put("CITY", BusinessFavoritesViewTabActivity.getApp(activity).getAreaId());
				activity.requestParams.put("REQ_TYPE", "BRANDTICKET");
				activity.requestParams.put("SHOPID", "38429");
				activity.requestParams.put("MAXPAGE", "10000");
				task.execute(new String[] {ServerUrls.brandTicketUrl});								
			}
			break;
			
		case 1:
			if (index == 0) {
				BusinessFavoritesViewTabActivity.getApp(activity).setDownloadOwner("0");
				BusinessFavoritesViewTabActivity.getApp(activity).setDownloadIdle(true);
				// A failing cancel is swallowed so the completion dialog below is still shown.
				try {
					BusinessFavoritesViewTabActivity.getDownloadable(activity).cancel();
				} catch (Exception e) {
				}
                StringBuilder sb = new StringBuilder();
                // The dialog reports the Downloadable's getProgress value, read after cancel, as
                // the count of images downloaded.
                sb.append("下载完成，共成功下载").append(BusinessFavoritesViewTabActivity.getDownloadable(activity).getProgress()).append("张图片！");
				DialogUtil.showAlertDialog(activity, 9, activity.getString(R.string.app_name), sb.toString(), 
						ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
			}
			break;
			
		case 3:
			if (index == 0) {
				BusinessFavoritesViewTabActivity.getApp(activity).setDownloadIdle(true);
				try {
					BusinessFavoritesViewTabActivity.getDownloadable(activity).cancel();
				} catch (Exception e) {
				}
				// Unlike type 0, this path does not test isReloadAllowed; it clears the flag and
				// reloads every time.
				BusinessFavoritesViewTabActivity.setReloadAllowed(activity, false);
				AreaTicketsLoadTask task = new AreaTicketsLoadTask(activity);
				MainApplication m = (MainApplication)activity.getApplication();
				activity.requestParams.put("CITY", m.getAreaId());
				activity.requestParams.put("REQ_TYPE", "BRANDTICKET");
				activity.requestParams.put("SHOPID", "38429");
				activity.requestParams.put("MAXPAGE", "10000");
				task.execute(new String[] {ServerUrls.brandTicketUrl});
			}
			break;
			
		case 7:
			if (index == 0 && DiscountCache.cleanExpiredFiles()) {
				((FavoritesActivity)activity.getCurrentActivity()).loadFavorites();
			}
			break;
			
		case 8:
			if (index == 0) {
				DiscountCache.getOrSavePref("IMGSHOW", "1", activity);
			}
			break;
			
		default:
			break;
		}
	}

}
