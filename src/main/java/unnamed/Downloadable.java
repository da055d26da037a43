/*
 * Contract for a cancellable download whose progress can be polled, as the favorites dialog
 * handler uses it.
 */
package unnamed;

public interface Downloadable {
	public void startDownload();
	public int getProgress();
	public void cancel();
}
