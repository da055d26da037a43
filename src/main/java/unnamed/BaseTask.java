package unnamed;

/**
 * Failure of a request, with the reason as its message.
 */
public class BaseTask extends Exception {

	public BaseTask(final String tag) {
		super(tag);
	}
}
