package com.caltalix.diff;

import java.io.Writer;

/**
 * Base of the HTML difference reports laid out as a table: {@link HTMLStereoDiffWriter}
 * (side by side) and {@link HTMLInterleavedDiffWriter} (stacked). Each subclass sets the wrapped
 * writer of its own kind.
 */
public abstract class HTMLTableDiffWriter extends HTMLDiffWriter {

	/**
	 * A line replaced by another, with the changes within the line.
	 */
	protected static class IntralineDiff {
	}

	HTMLTableDiffWriter() {
	}

	/**
	 * The subclass sets the wrapped writer for the two sequences and the output.
	 */
	HTMLTableDiffWriter(ParsedCharSequence source, ParsedCharSequence target, Writer out) {
	}
}
