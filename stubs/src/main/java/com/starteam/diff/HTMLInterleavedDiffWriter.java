// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * An HTML listing in which each replaced line is followed by the line that replaces it, with the
 * words that differ marked (when inline differences are shown).
 */
public class HTMLInterleavedDiffWriter extends HTMLDiffWriter {
	public HTMLInterleavedDiffWriter(ParsedCharSequence source, ParsedCharSequence target, File file) throws IOException {
		super(source, target, file);
	}

	public HTMLInterleavedDiffWriter(ParsedCharSequence source, ParsedCharSequence target, Writer out) {
		super(source, target, out);
	}

	/** Writes the differences of two files (compared exactly), interleaved, to an HTML file. */
	public static void diff(File sourceFile, File targetFile, File resultsFile) throws IOException, DiffException {
		diff(sourceFile, targetFile, new BasicCompare(), resultsFile);
	}

	public static void diff(File sourceFile, File targetFile, int spacesPerTab, File resultsFile) throws IOException, DiffException {
		HTMLInterleavedDiffWriter w = new HTMLInterleavedDiffWriter(new ParsedCharSequence(sourceFile), new ParsedCharSequence(targetFile), resultsFile);
		w.setSpacesPerTab(spacesPerTab);
		run(w, sourceFile, targetFile, new BasicCompare());
	}

	public static void diff(File sourceFile, File targetFile, DiffCompare compare, File resultsFile) throws IOException, DiffException {
		HTMLInterleavedDiffWriter w = new HTMLInterleavedDiffWriter(new ParsedCharSequence(sourceFile), new ParsedCharSequence(targetFile), resultsFile);
		run(w, sourceFile, targetFile, compare == null ? new BasicCompare() : compare);
	}

	public void replaceLines(int sourceLine, int sourceCount, int targetLine, int targetCount) throws IOException {
		int pairs = Math.min(sourceCount, targetCount);
		for (int i = 0; i < pairs; i++) {
			boolean[][] words = changedWords(sourceLine + i - 1, targetLine + i - 1);
			nav(i == 0);
			row(sourceLine + i, 0, getReplacedSymbolHTML(), "rep", "srep",
					text(m_source, sourceLine + i - 1, words == null ? null : words[0], false), null);
			nav(false);
			row(0, targetLine + i, getReplacedSymbolHTML(), "rep", "srep", null,
					text(m_target, targetLine + i - 1, words == null ? null : words[1], true));
		}
		for (int i = pairs; i < sourceCount; i++) {
			nav(i == 0);
			row(sourceLine + i, 0, getDeletedSymbolHTML(), "del", "sdel", text(m_source, sourceLine + i - 1, null, false), null);
		}
		for (int i = pairs; i < targetCount; i++) {
			nav(i == 0);
			row(0, targetLine + i, getAddedSymbolHTML(), "add", "sadd", null, text(m_target, targetLine + i - 1, null, false));
		}
	}
}
