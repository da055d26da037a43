/*
 * Opens the discount detail screen for the shop at a fixed row of a MainDiscountAdapter. It passes
 * the shop's name and id as extras and records the shop's isPrint value in SessionState before the
 * activity starts.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.vellerex.watsons.activity.DiscountDetailActivity;

/**
 * 折扣店item点击监听
 */
final class DiscountItemClickListener implements View.OnClickListener {
    final MainDiscountAdapter adapter;
    final int position;

    DiscountItemClickListener(MainDiscountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, DiscountDetailActivity.class);
        // The position is fixed when the listener is made, so the adapter's list must still hold
        // the same shop at that index when the click arrives.
        intent.putExtra("businessName", ((PrintShop) adapter.getItems().get(position)).getName());
        intent.putExtra("businessId", ((PrintShop) adapter.getItems().get(position)).getShopId());
        SessionState.getInstance().setCurrentId(((PrintShop) adapter.getItems().get(position)).getIsPrint());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        adapter.activity.startActivity(intent);
    }
}
