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
        // Task mode 4 selects the paged request in DiscountLoadTask and the append path in
        // handleResult.
        DiscountDetailActivity.setTaskMode(activity, 4);
        // The request parameters are not cleared, so keys from earlier requests are sent as well.
        // The page number is sent as a string.
        activity.requestParams.put("CITY", activity.app.getAreaId());
        activity.requestParams.put(DbConstants.currentPageKey, DiscountDetailActivity.getPage(activity)+"");
        activity.requestParams.put(DbConstants.reqTypeKey, "BRANDTICKET");
        activity.requestParams.put(DbConstants.shopIdKey, DiscountDetailActivity.getBusinessId(activity));
        activity.fetchTask = new DiscountLoadTask(activity);
        activity.fetchTask.execute(ServerUrls.brandTicketUrl);
        activity.moreView.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.VISIBLE);
    }

}
