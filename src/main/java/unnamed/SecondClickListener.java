package unnamed;

import android.content.DialogInterface;

/**
 * Passes both stored values to the target whichever button was pressed; nothing happens when the
 * target is null.
 */
final class SecondClickListener implements DialogInterface.OnClickListener {
    final ChoiceListener target;

    final int first;

    final int second;

    SecondClickListener(ChoiceListener target, int first, int second) {
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (target != null) {
            target.onChoice(first, second);
        }
    }

}
