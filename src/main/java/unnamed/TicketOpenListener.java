/*
 * Click handler that sends the same brand ticket request as TicketActionListener, then hides
 * activity.moreView and shows activity.progressView.
 */
package unnamed;

import android.view.View;

import cn.vellerex.watsons.activity.CombinationActivity;

public final class TicketOpenListener implements View.OnClickListener {
    final CombinationActivity activity;

    public TicketOpenListener(CombinationActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(final View v) {
        CombinationActivity.setTaskMode(activity, 4);
        // ticketParams is not cleared, so each put overwrites the earlier value for that key and
        // any other keys stay.
        activity.ticketParams.put("CITY", activity.app.getAreaId());
        // The page number is sent as text, built by string concatenation.
        activity.ticketParams.put(DbConstants.currentPageKey, CombinationActivity.getCurrentPage(activity) + "");
        activity.ticketParams.put(DbConstants.reqTypeKey, "BRANDTICKET");
        activity.ticketParams.put(DbConstants.shopIdKey, CombinationActivity.getBusinessId(activity));
        activity.shopDetailTask = new ShopDetailTask(activity);
        activity.shopDetailTask.execute(new String[]{ServerUrls.brandTicketUrl});
        activity.moreView.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.VISIBLE);
    }
}
