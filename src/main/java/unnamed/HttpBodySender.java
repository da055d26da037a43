/*
 * Builds a multipart/form-data POST by hand: one text part per map entry, then a single file part
 * whose content comes from a file, a stream or a byte array, then the closing boundary. It returns
 * the whole reply, decoded in the body's charset or in UTF-8.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Posts the params and one body part as multipart/form-data and returns the reply text.
 */
public class HttpBodySender {
	private static final String BOUNDARY = "----HttpBodySenderBoundary";

	public static String send(String url, Map params, HttpBody body) throws Exception {
		// The charset encodes the part headers and the text values and decodes the reply; raw body
		// bytes are written unchanged.
		String charset = JsonUtils.isNotEmpty(body.getCharset()) ? body.getCharset() : "UTF-8";
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Only the connect timeout is set, at 6000 ms.
		conn.setConnectTimeout(6000);
		conn.setRequestMethod(RequestMethod.POST);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		if (params != null) {
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(charset));
			}
		}
		// Without a file, the part's name also serves as its filename.
		String fileName = body.getFile() != null ? body.getFile().getName() : body.getName();
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + body.getName()
				+ "\"; filename=\"" + fileName + "\"\r\nContent-Type: " + body.getContentType()
				+ "\r\n\r\n").getBytes(charset));
		InputStream in = body.getStream();
		// A file takes priority over a stream, and either one takes priority over the byte array.
		if (body.getFile() != null) {
			in = new FileInputStream(body.getFile());
		}
		if (in != null) {
			copy(in, out);
			in.close();
		} else if (body.getBytes() != null) {
			out.write(body.getBytes());
		}
		// The closing boundary carries the two trailing dashes that end the multipart body.
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(charset));
		out.close();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// getInputStream throws an IOException on an error status, so such a reply reaches the
		// caller as an exception.
		InputStream replyIn = conn.getInputStream();
		copy(replyIn, reply);
		replyIn.close();
		conn.disconnect();
		return reply.toString(charset);
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[4096];
		int count;
		// read returns -1 at end of stream; this loop also stops on a read of 0.
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
	}
}
