/*
 * On the dialog button, a valid address is saved to the preferences under EMAIL and in the
 * activity, then the confirm dialog is triggered. An invalid address does nothing and no dialog
 * follows.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

/**
 * Stores the entered e-mail address when it is valid and goes on to the
 * confirmation.
 */
public final class SaveEmailListener implements DialogInterface.OnClickListener {
    final DiscountDetailItemsActivity activity;

    public SaveEmailListener(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DiscountDetailItemsActivity.isEmailInputValid(activity)) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("EMAIL", activity.emailInput.getText().toString());
            DiscountDetailItemsActivity.setEmail(activity, activity.emailInput.getText().toString());
            // commit writes synchronously before the confirm step runs.
            editor.commit();
            DiscountDetailItemsActivity.triggerConfirmDialog(activity);
        }
    }
}
