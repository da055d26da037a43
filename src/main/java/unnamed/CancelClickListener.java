/*
 * Dialog button handler that finishes the Activity it was built with; a Context that is not an
 * Activity makes the cast throw.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final Context context;

    CancelClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Activity) context).finish();
    }

}
