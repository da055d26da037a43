/*
 * Callback that requests brand tickets for the current business. It sets task mode 4 and fills
 * ticketParams with the city, the current page, request type BRANDTICKET and the shop id. It then
 * starts a fresh ShopDetailTask against ServerUrls.brandTicketUrl.
 */
package unnamed;

import cn.vellerex.watsons.activity.CombinationActivity;

public class TicketActionListener implements ActionCallback {
    final CombinationActivity activity;

    public TicketActionListener(CombinationActivity ac) {
        activity = ac;
    }

    @Override
    public void onAction() {
        CombinationActivity.setTaskMode(activity, 4);
        activity.ticketParams.put("CITY", activity.app.getAreaId());
        activity.ticketParams.put(DbConstants.currentPageKey, CombinationActivity.getCurrentPage(activity) + "");
        activity.ticketParams.put(DbConstants.reqTypeKey, "BRANDTICKET");
        activity.ticketParams.put(DbConstants.shopIdKey, CombinationActivity.getBusinessId(activity));
        // A new ShopDetailTask is created each time, because an AsyncTask instance runs execute
        // only once; the reference is kept on the activity.
        activity.shopDetailTask = new ShopDetailTask(activity);
        activity.shopDetailTask.execute(new String[]{ServerUrls.brandTicketUrl});
    }
}
