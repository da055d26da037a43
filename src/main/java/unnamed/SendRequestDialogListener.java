/*
 * Fills the activity's mail parameter map with the device IMEI, the selected item's image URL and
 * mid, and the stored address. It then starts SendRequestTask on the mail URL.
 */
package unnamed;

import android.content.DialogInterface;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

/**
 * Executes a mail request when an action is performed in the send request
 * dialog.
 */
public final class SendRequestDialogListener implements DialogInterface.OnClickListener {
    final DiscountDetailItemsActivity activity;

    public SendRequestDialogListener(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DiscountDetailItemsActivity.getMailParams(activity).put("FIRST_IMEI", DeviceInfo.getImei(activity));
        DiscountDetailItemsActivity.getMailParams(activity).put("PICURL", ((DiscountInfo) activity.items.get(DiscountDetailItemsActivity.getSelectedIndex(activity))).getImageUrl().toString());
        DiscountDetailItemsActivity.getMailParams(activity).put("MID", ((DiscountInfo) activity.items.get(DiscountDetailItemsActivity.getSelectedIndex(activity))).getMid().toString());
        DiscountDetailItemsActivity.getMailParams(activity).put("NETMAIL", DiscountDetailItemsActivity.getEmail(activity));
        // The task reads this same map, so these four keys must be set before execute.
        new SendRequestTask(activity).execute(new String[] { ServerUrls.mailUrl });
    }
}
