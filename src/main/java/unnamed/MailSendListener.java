/*
 * Dialog confirm handler that resends a picture by email. It resets activity.requestParams to
 * exactly FIRST_IMEI, PICURL, MID and NETMAIL, then runs SubmitCheckTask against
 * ServerUrls.mailUrl.
 */
package unnamed;

import android.content.DialogInterface;

import cn.vellerex.watsons.activity.CombinationActivity;

public final class MailSendListener implements DialogInterface.OnClickListener {
    final CombinationActivity activity;

    public MailSendListener(CombinationActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // clear() drops keys left by other requests, such as IMGID and REQ_TYPE from the
        // combination button, so they are not sent with the mail request.
        activity.requestParams.clear();
        activity.requestParams.put("FIRST_IMEI", DeviceInfo.getImei(activity));
        activity.requestParams.put("PICURL", activity.imageUrl);
        activity.requestParams.put("MID", activity.mid);
        activity.requestParams.put("NETMAIL", CombinationActivity.getEmail(activity));
        final SubmitCheckTask smt = new SubmitCheckTask(activity);
        smt.execute(new String[]{ServerUrls.mailUrl});
    }
}
