package unnamed;

import android.content.DialogInterface;

/**
 * On click, calls the target with the two values fixed at construction; a null target is silently
 * skipped.
 */
final class ThirdClickListener implements DialogInterface.OnClickListener {
    final ChoiceListener target;

    final int first;

    final int second;

    ThirdClickListener(ChoiceListener target, int first, int second) {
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
