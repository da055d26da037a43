/*
 * Dialog button handler that opens the system Settings screen and then finishes the originating
 * Activity; the context must be an Activity, since onClick casts it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class SettingsClickListener implements DialogInterface.OnClickListener {
    final Context context;

    SettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

}
