/*
 * Subtype of RequestException that carries only a message, so callers can catch it separately.
 */
package unnamed;

public class RequestFailedException extends RequestException {

	public RequestFailedException(final String message) {
		super(message);
	}
}
