/*
 * Requests the next page of the business's coupons. It sets mode 4, adds area, current page,
 * request type and shop id to the existing parameters, and runs a DiscountLoadTask whose
 * handleResult appends the page.
 */
package unnamed;

import cn.vellerex.watsons.activity.DiscountDetailActivity;

public class DiscountRequestCallback implements ActionCallback {
	
	final DiscountDetailActivity activity;

	public DiscountRequestCallback(DiscountDetailActivity discountDetail) {
		this.activity = discountDetail;
	}

	@Override
	public void onAction() {
		DiscountDetailActivity.setTaskMode(activity, 4);
		activity.requestParams.put("CITY", activity.app.getAreaId());
		activity.requestParams.put(DbConstants.currentPageKey, DiscountDetailActivity.getPage(activity)+"");
		activity.requestParams.put(DbConstants.reqTypeKey, "BRANDTICKET");
		activity.requestParams.put(DbConstants.shopIdKey, DiscountDetailActivity.getBusinessId(activity));
		// Unlike BrandTicketClickListener, the footer's more and progress views are left as they
		// are.
		activity.fetchTask = new DiscountLoadTask(activity);
		activity.fetchTask.execute(ServerUrls.brandTicketUrl);
	}

}
