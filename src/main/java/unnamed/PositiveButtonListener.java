/*
 * Positive-button listener for dialogs that relays a stored dialog type and choice to a
 * ChoiceListener, so the callback learns which dialog was answered and how.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Forwards the two stored values to the target on any button press; a null target makes the click
 * a no-op.
 */
final class PositiveButtonListener implements DialogInterface.OnClickListener {
    final ChoiceListener target;

    final int type;

    final int choice;

    PositiveButtonListener(ChoiceListener target, int type, int choice) {
        this.target = target;
        this.type = type;
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are ignored; every click sends the same stored values.
        if (target != null) {
            target.onChoice(type, choice);
        }
    }

}
