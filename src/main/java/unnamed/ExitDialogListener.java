/*
 * Dialog button handler that ends the whole task stack; for a screen shown in a tab,
 * finishAffinity is called on the hosting activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Quit button of the quit dialogs: finishes every screen of the app's task. A screen shown in a tab
 * asks its tab host to do it.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;

    public ExitDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity root = activity.getParent() != null ? activity.getParent() : activity;
        // finishAffinity needs API level 16 or higher.
        root.finishAffinity();
    }
}
