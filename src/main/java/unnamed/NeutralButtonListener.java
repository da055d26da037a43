/*
 * Click listener for a dialog's neutral button that hands the ChoiceListener the dialog type and
 * choice it was built with, so one callback can serve many dialogs.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Passes both stored values to the target whichever button was pressed; nothing happens when the
 * target is null.
 */
final class NeutralButtonListener implements DialogInterface.OnClickListener {
    final ChoiceListener target;

    final int type;

    final int choice;

    NeutralButtonListener(ChoiceListener target, int type, int choice) {
        this.target = target;
        this.type = type;
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The incoming arguments are ignored, and the same pair is sent on every click.
        if (target != null) {
            target.onChoice(type, choice);
        }
    }

}
