/*
 * One callback shared by many dialogs; the type argument tells the dialogs apart.
 */
package unnamed;

/**
 * Answer of a dialog built by DialogUtil: the dialog's type and the key of the button pressed.
 */
public interface ChoiceListener {
	public void onChoice(int type, int choice);
}
