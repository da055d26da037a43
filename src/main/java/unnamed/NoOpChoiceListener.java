/*
 * Empty ChoiceListener, for dialogs whose answer needs no follow-up.
 */
package unnamed;

/**
 * ChoiceListener that ignores the button pressed, passed where a dialog needs no answer.
 */
public class NoOpChoiceListener implements
		ChoiceListener {

	@Override
	public void onChoice(int type, int choice) {
	}
}
