package com.selroto.utilx.io.stream;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Reads an input stream line by line. A line ends with "\n", "\r" or "\r\n", which is not part
 * of the returned text; bytes are decoded with the platform charset.
 */
public class LineInputStream extends FilterInputStream {

	public LineInputStream(InputStream in) {
		// The stream is wrapped in a PushbackInputStream so readLine can push back the byte it
		// reads after a lone "\r".
		super(new PushbackInputStream(in));
	}

	/**
	 * @return the next line, or null at the end of the stream
	 */
	public String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c = in.read();
		if (c == -1) {
			// Null is returned only at end of stream. An empty line returns "".
			return null;
		}
		while (c != -1 && c != '\n' && c != '\r') {
			line.write(c);
			c = in.read();
		}
		if (c == '\r') {
			int next = in.read();
			if (next != '\n' && next != -1) {
				((PushbackInputStream) in).unread(next);
			}
		}
		return line.toString();
	}
}
