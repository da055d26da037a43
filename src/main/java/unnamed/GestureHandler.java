package unnamed;

/**
 * Told by TouchController when the zoomed picture is tapped.
 */
public interface GestureHandler {
	public void onHide();
}
