/*
 * Callback interface that receives a dialog type and the index of the chosen row.
 */
package unnamed;

/**
 * Choice made in a list dialog of DialogFactory: the dialog's type and the chosen row.
 */
public interface ShareActionListener {
	public void onAction(int type, int row);
}
