/*
 * Checked base exception for request failures, so callers can catch both subtypes at once.
 */
package unnamed;

/**
 * Failure of a request, with the reason as its message.
 */
public class RequestException extends Exception {

	public RequestException(final String message) {
		super(message);
	}
}
