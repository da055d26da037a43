/*
 * Dialog button listener that sends a type and a choice, both fixed at construction, to a
 * ChoiceListener, so the target can tell which dialog and which answer produced the call.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * On click, calls the target with the two values fixed at construction; a null target is silently
 * skipped.
 */
final class NegativeButtonListener implements DialogInterface.OnClickListener {
    final ChoiceListener target;

    final int type;

    final int choice;

    NegativeButtonListener(ChoiceListener target, int type, int choice) {
        this.target = target;
        this.type = type;
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither the dialog nor the pressed button index is used; only the stored pair reaches
        // the target.
        if (target != null) {
            target.onChoice(type, choice);
        }
    }

}
