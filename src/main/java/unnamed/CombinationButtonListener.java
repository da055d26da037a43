/*
 * Handles the combination button on CombinationActivity by choosing one of four outcomes from
 * shared state. If DiscountCache.discountList is empty, it shows an alert. If the session's
 * current id is "0", it jumps to DiscountDetailItemsActivity. If there is no network, it shows a
 * network alert. Otherwise it uploads: FIRST_IMEI, IMGID and REQ_TYPE are written into
 * activity.requestParams, and CombinationShareTask sends them to ServerUrls.combPrintUrl. The map
 * is not cleared first, so keys from earlier requests stay unless they are overwritten.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.CombinationActivity;
import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

import java.util.List;

public final class CombinationButtonListener implements View.OnClickListener{
	final CombinationActivity activity;
	public CombinationButtonListener(CombinationActivity ac) {
		activity = ac;
	}
	@Override
	public void onClick(final View v) {
		if (DiscountCache.discountList.size() > 0) {
            if("0".equals(SessionState.getInstance().getCurrentId())){
            	final Intent intent =
                    new Intent(activity, DiscountDetailItemsActivity.class);
            	intent.putExtra("flag", "5");
                intent.putExtra("position", 0);
                intent.putExtra(DbConstants.countSpare1Column, SessionState.getInstance().getDetail().getShopId());
            	intent.putExtra(DbConstants.countIdColumn, CombinationActivity.getBusinessId(activity));
            	intent.putExtra("businessName", CombinationActivity.getBusinessName(activity));
            	// FLAG_ACTIVITY_CLEAR_TOP reuses an existing DiscountDetailItemsActivity in the
            	// task and closes the activities above it, instead of stacking another copy.
            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }else if (!DeviceInfo.isNetworkAvailable(activity)) {
                DialogUtil
                        .showAlertDialog(
                                activity,
                                18,
                                activity.getString(R.string.resource_combination_tips),
                                activity.getString(R.string.resource_netmail_send_alert),
                                ResourceIds.createOkButtonMap(), null).show();
            } else {
                // record imei
                final TelephonyManager tm =
                        (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId can return null, so the value is replaced with an empty string
                // before it goes into the params.
                String imei = tm.getDeviceId();
                if (imei == null) {
                    imei = "";
                }
                activity.requestParams.put("FIRST_IMEI", imei);
                // record images info
                String imgId = "";

                // Builds IMGID as mid, "t", quantity for each item, joined by "f" with no leading
                // separator; items (12, qty 2) and (7, qty 1) give "12t2f7t1". The empty-string
                // check on imgId is what detects the first item.
                for (DiscountInfo item : (List<DiscountInfo>) DiscountCache.discountList) {
                    if (imgId.equals("")) {
                        imgId = imgId + item.getMid() + "t" + item.getQuantity();
                    } else {
                        imgId = imgId + "f" + item.getMid() + "t" + item.getQuantity();
                    }
                }
                activity.requestParams.put("IMGID", imgId);
                activity.requestParams.put("REQ_TYPE", "COMBINATION");

                // A new task is created on every click, because an AsyncTask instance can run
                // execute only once.
                final CombinationShareTask task = new CombinationShareTask(activity);
                task.execute(new String[]{ServerUrls.combPrintUrl});
            }
        } else {
            DialogUtil
                    .showAlertDialog(activity,
                        4,
                        activity.getString(R.string.resource_combination_tips),
                        activity.getString(R.string.resource_no_coupon_tips),
                        ResourceIds.createOkButtonMap(), null).show();
        }
	}
	
}
