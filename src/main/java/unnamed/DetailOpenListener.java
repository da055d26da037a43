/*
 * Opens DiscountDetailActivity for the business shown in CombinationActivity, passing its name and
 * id as extras, then finishes CombinationActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.vellerex.watsons.activity.CombinationActivity;
import cn.vellerex.watsons.activity.DiscountDetailActivity;

public final class DetailOpenListener implements View.OnClickListener {
    final CombinationActivity activity;

    public DetailOpenListener(CombinationActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(activity, DiscountDetailActivity.class);
        intent.putExtra("businessName", CombinationActivity.getBusinessName(activity));
        intent.putExtra("businessId", CombinationActivity.getBusinessId(activity));
        // CLEAR_TOP reuses an existing detail screen in the task, and finish() removes the
        // combination screen from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
