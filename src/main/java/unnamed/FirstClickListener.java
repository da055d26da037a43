package unnamed;

import android.content.DialogInterface;

/**
 * Forwards the two stored values to the target on any button press; a null target makes the click
 * a no-op.
 */
final class FirstClickListener implements DialogInterface.OnClickListener {
    final ChoiceListener target;

    final int first;

    final int second;

    FirstClickListener(ChoiceListener target, int first, int second) {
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
