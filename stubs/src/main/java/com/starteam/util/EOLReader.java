// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Rewrites line endings: every line that had an ending gets the given one instead (a null
 * ending keeps each line's own). A last line without ending stays without.
 */
public class EOLReader extends LineProcessor {
	private final String m_eol;

	public EOLReader(LineReader source, String eol) {
		super(source);
		m_eol = eol;
	}

	public Reader processLine(String line, int eol) throws IOException {
		if (eol == LineReader.EOL_EOF)
			return new StringReader(line);
		String end = m_eol != null ? m_eol : Platform.EOL.fromID(eol).getEOL();
		return new StringReader(line + end);
	}

	public Reader endofInput() {
		return null;
	}
}
