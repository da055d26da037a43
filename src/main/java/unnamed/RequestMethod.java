/*
 * Names HTTP methods as strings that are compared with equals and passed to setRequestMethod.
 */
package unnamed;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RequestMethod implements Serializable {
	public static String GET = "GET";
	public static String POST = "POST";
}
