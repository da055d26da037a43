package unnamed;

import android.view.View;

import cn.vellerex.watsons.activity.DiscountDetailActivity;

public final class BrandTicketClickListener implements View.OnClickListener {

    final DiscountDetailActivity activity;

    public BrandTicketClickListener(DiscountDetailActivity discountDetail) {
        activity = discountDetail;
    }
    @Override
    public void onClick(View v) {
        // Retry count 4 selects the paged request in DiscountLoadTask and the append path in
        // handleResult.
        DiscountDetailActivity.setRetryCount(activity, 4);
        // Extras are not cleared, so keys from earlier requests are sent as well. The page number
        // is sent as a string.
        activity.extras.put("CITY", activity.app.getAreaId());
        activity.extras.put(DbConstants.currentPageKey, DiscountDetailActivity.getPage(activity)+"");
        activity.extras.put(DbConstants.reqTypeKey, "BRANDTICKET");
        activity.extras.put(DbConstants.shopIdKey, DiscountDetailActivity.getBusinessId(activity));
        activity.fetchTask = new DiscountLoadTask(activity);
        activity.fetchTask.execute(ServerUrls.brandTicketUrl);
        activity.titleView.setVisibility(View.GONE);
        activity.headerLayout.setVisibility(View.VISIBLE);
    }

}
