/*
 * Describes an upload payload that can come from a file, a stream or a byte array, together with
 * its name, charset and content type; only getters are defined.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;

public class HttpBody {
	private File file;

	private InputStream stream;

	private byte[] bytes;

	private String name;

	private String charset;

	private String contentType;

	public File getFile() {
		return file;
	}

	public InputStream getStream() {
		return stream;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public String getName() {
		return name;
	}

	public String getCharset() {
		return charset;
	}

	public String getContentType() {
		return contentType;
	}

}
