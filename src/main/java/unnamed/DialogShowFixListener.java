/*
 * Dialog button handler that writes true into the private mShowing field, found through reflection
 * on the superclass of the dialog's runtime class.
 */
package unnamed;

import android.content.DialogInterface;

import cn.vellerex.watsons.activity.CombinationActivity;

import java.lang.reflect.Field;

public final class DialogShowFixListener implements DialogInterface.OnClickListener {
    final CombinationActivity activity;
    public DialogShowFixListener(CombinationActivity ac) {
        activity = ac;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            // getSuperclass() assumes mShowing is declared one level above the concrete dialog
            // class; if it is not, the exception is caught below and the field is left unchanged.
            final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，表示对话框已经在显示
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
