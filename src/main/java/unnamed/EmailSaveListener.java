/*
 * Saves the email typed into activity.emailInput, but only if CombinationActivity.isEmailValid
 * accepts it. The address is stored under EMAIL in activity.preferences and copied into the
 * activity through setEmail, then onEmailSaved is notified. Invalid input does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.vellerex.watsons.activity.CombinationActivity;

public final class EmailSaveListener implements DialogInterface.OnClickListener {
    final CombinationActivity activity;

    public EmailSaveListener(CombinationActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (CombinationActivity.isEmailValid(activity)) {
            final SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("EMAIL", activity.emailInput.getText().toString());
            CombinationActivity.setEmail(activity, activity.emailInput.getText().toString());
            // commit() writes synchronously, so the preference is stored before onEmailSaved runs.
            editor.commit();
            CombinationActivity.onEmailSaved(activity);
        }

    }
}
