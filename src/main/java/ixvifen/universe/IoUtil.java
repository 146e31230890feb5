/*
 * Maps index-line field keys to positions in a flat table of start and end column pairs, and reads
 * a whole stream as UTF-8 text.
 */
package ixvifen.universe;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Helpers for reading catalog lines and resources.
 */
public class IoUtil {

	/**
	 * The field keys of an index line, in the order of the header's index table.
	 */
	static final String FIELD_KEYS = "nxydtopvabsAQEILMWNDG";

	/**
	 * Where a field's start sits in the index table; its end follows it.
	 */
	public static int fieldIndex(char key) {
		// Each key owns two slots, start then end; for example, 'x' at position 1 gives slot 2,
		// with its end in slot 3. An unknown key gives -2.
		return 2 * FIELD_KEYS.indexOf(key);
	}

	/**
	 * Reads the stream as UTF-8 text, at most limit chars (negative: all). A null stream throws.
	 */
	public static String readStream(InputStream stream, int limit, boolean keepOpen) throws IOException {
		try {
			Reader reader = new InputStreamReader(stream, "UTF-8");
			StringBuilder text = new StringBuilder();
			char[] buffer = new char[4096];
			// Reads to the end of the stream even when a limit is set; the limit only cuts the
			// returned text.
			for (int n; (n = reader.read(buffer)) >= 0;) {
				text.append(buffer, 0, n);
			}
			return limit < 0 || text.length() <= limit ? text.toString() : text.substring(0, limit);
		} finally {
			// Runs after an exception too, so the stream is always closed unless keepOpen is set.
			if (!keepOpen)
				stream.close();
		}
	}
}
