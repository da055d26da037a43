/*
 * One-method callback with no arguments and no result; each implementer decides which request to
 * start.
 */
package unnamed;

/**
 * A request a screen starts again for each page.
 */
public interface ActionCallback {
	public void onAction();
}
