/*
 * RequestException subtype that holds just a message, so callers can handle this case apart from
 * others.
 */
package unnamed;

public class ResponseParseException extends RequestException {

	public ResponseParseException(final String message) {
		super(message);
	}
}
