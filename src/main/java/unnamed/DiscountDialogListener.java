/*
 * Acts on the user's choice in DiscountDetailActivity's dialogs, keyed by dialog id in what, and
 * only when choice is 0. Dialog 3 cancels a running download and then starts a fresh full-list
 * load. Dialog 0 starts that load without cancelling anything. Dialog 1 cancels the download and
 * reports how many files were done.
 */
package unnamed;

import android.util.Log;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.DiscountDetailActivity;

public class DiscountDialogListener implements ChoiceListener {

    final DiscountDetailActivity activity;

    public DiscountDialogListener(DiscountDetailActivity discountDetail) {
        activity = discountDetail;
    }

    @Override
    public void onChoice(int what, int choice) {
        DiscountLoadTask task = null;
        switch (what){
	        case 3:
	            if (choice == 0) {
	                // The idle flag is set before the cancel, so it holds even if the cancel below
	                // fails.
	                activity.app.setDownloadIdle(true);
	                try {
	                    // Removes notification 0, the one DownloadService.showNotification posts.
	                    DiscountCache.notificationManager.cancel(0);
	                    DiscountDetailActivity.getDownloadBinder(activity).cancel();
	                } catch(Exception e) { }
	                // Blocks further downloads until handleResult sets the flag back to true.
	                DiscountDetailActivity.setDownloadAllowed(activity, false);
	                task = new DiscountLoadTask(activity);
	                // Task mode 2 fetches the whole list, with MAXPAGE 10000, and handleResult
	                // then chains into the "shopdetaildown" step. The parameters are cleared so only
	                // these keys are sent.
	                DiscountDetailActivity.setTaskMode(activity, 2);
	                activity.requestParams.clear();
	                activity.requestParams.put("CITY", activity.app.getAreaId());
	                activity.requestParams.put("REQ_TYPE", "BRANDTICKET");
	                activity.requestParams.put("SHOPID", DiscountDetailActivity.getBusinessId(activity));
	                activity.requestParams.put("MAXPAGE","10000");
	                task.execute(ServerUrls.brandTicketUrl);
	            }
	            break;
            // Same full-list load as dialog 3, but the idle flag and the notification are left
            // alone.
            case 0:
                if (choice == 0) {
                    DiscountDetailActivity.setDownloadAllowed(activity, false);
                    task = new DiscountLoadTask(activity);
                    DiscountDetailActivity.setTaskMode(activity, 2);
                    activity.requestParams.clear();
                    activity.requestParams.put("CITY", activity.app.getAreaId());
                    activity.requestParams.put("REQ_TYPE", "BRANDTICKET");
                    activity.requestParams.put("SHOPID", DiscountDetailActivity.getBusinessId(activity));
                    activity.requestParams.put("MAXPAGE","10000");
                    task.execute(ServerUrls.brandTicketUrl);
                }
                break;
            case 1:
                if (choice == 0) {
                    activity.app.setDownloadIdle(true);
                    // Resets the download owner that handleResult set to the business name when the
                    // download started.
                    activity.app.setDownloadOwner("0");
                    try {
                        DiscountDetailActivity.getDownloadBinder(activity).cancel();
                    } catch(Exception e) { }
                    Log.i(DiscountDetailActivity.getLogTag(activity),"toDownBinder.getProgress()"+DiscountDetailActivity.getDownloadBinder(activity).getProgress());
                    // Dialog 9 shows the prefix, the progress count and the suffix, e.g. with 3
                    // files done the 3 sits between them; its listener does nothing on OK.
                    DialogUtil.showAlertDialog(activity, 9,
                            activity.getString(R.string.dialog_info), activity.getString(R.string.download_cancel_prefix)+DiscountDetailActivity.getDownloadBinder(activity).getProgress()+activity.getString(R.string.download_cancel_suffix),
                            ResourceIds.createOkButtonMap(), new NoOpChoiceListener()).show();
                }
                break;
         }
    }
}
