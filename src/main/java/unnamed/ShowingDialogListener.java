/*
 * Sets the private mShowing field on a dialog through reflection when one of its buttons is
 * clicked. The field is looked up only on the direct superclass of the dialog's runtime class. If
 * that class does not declare it, the exception is printed and the dialog is left unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import cn.vellerex.watsons.activity.DiscountDetailItemsActivity;

import java.lang.reflect.Field;

/**
 * Marks the dialog as still showing so that the click does not dismiss it.
 */
public final class ShowingDialogListener implements DialogInterface.OnClickListener {
    final DiscountDetailItemsActivity activity;

    public ShowingDialogListener(DiscountDetailItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
