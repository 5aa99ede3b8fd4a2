// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * An HTML page with source and target side by side; replaced lines face the lines that replace
 * them, with the words that differ marked (when inline differences are shown).
 */
public class HTMLStereoDiffWriter extends HTMLDiffWriter {
	public HTMLStereoDiffWriter(ParsedCharSequence source, ParsedCharSequence target, File file) throws IOException {
		super(source, target, file);
	}

	public HTMLStereoDiffWriter(ParsedCharSequence source, ParsedCharSequence target, Writer out) {
		super(source, target, out);
	}

	/** Writes the differences of two files (compared exactly) side by side to an HTML file. */
	public static void diff(File sourceFile, File targetFile, File resultsFile) throws IOException, DiffException {
		diff(sourceFile, targetFile, new BasicCompare(), resultsFile);
	}

	public static void diff(File sourceFile, File targetFile, int spacesPerTab, File resultsFile) throws IOException, DiffException {
		HTMLStereoDiffWriter w = new HTMLStereoDiffWriter(new ParsedCharSequence(sourceFile), new ParsedCharSequence(targetFile), resultsFile);
		w.setSpacesPerTab(spacesPerTab);
		run(w, sourceFile, targetFile, new BasicCompare());
	}

	public static void diff(File sourceFile, File targetFile, DiffCompare compare, File resultsFile) throws IOException, DiffException {
		HTMLStereoDiffWriter w = new HTMLStereoDiffWriter(new ParsedCharSequence(sourceFile), new ParsedCharSequence(targetFile), resultsFile);
		run(w, sourceFile, targetFile, compare == null ? new BasicCompare() : compare);
	}

	protected int columns() {
		return getShowLineNumbers() ? 5 : 3;
	}

	protected void unchanged(int sourceLine, int targetLine, String sourceText, String targetText) {
		pair(sourceLine, targetLine, getUnchangedSymbolHTML(), "", "", sourceText, targetText);
	}

	protected void row(int sourceLine, int targetLine, String symbol, String cls, String symbolCls, String sourceText, String targetText) {
		pair(sourceLine, targetLine, symbol, cls, symbolCls, sourceText, targetText);
	}

	private void pair(int sourceLine, int targetLine, String symbol, String cls, String symbolCls, String sourceText, String targetText) {
		StringBuffer r = rows();
		r.append("<tr>");
		if (getShowLineNumbers())
			r.append(num(sourceLine));
		r.append("<td class=\"").append(sourceText == null ? "" : cls).append("\">").append(sourceText == null ? "&nbsp;" : sourceText).append("</td>");
		r.append("<td class=\"").append(symbolCls).append("\">").append(symbol).append("</td>");
		if (getShowLineNumbers())
			r.append(num(targetLine));
		r.append("<td class=\"").append(targetText == null ? "" : cls).append("\">").append(targetText == null ? "&nbsp;" : targetText).append("</td>");
		r.append("</tr>").append(EOL);
	}

	public void replaceLines(int sourceLine, int sourceCount, int targetLine, int targetCount) throws IOException {
		int rows = Math.max(sourceCount, targetCount);
		for (int i = 0; i < rows; i++) {
			boolean both = i < sourceCount && i < targetCount;
			boolean[][] words = both ? changedWords(sourceLine + i - 1, targetLine + i - 1) : null;
			nav(i == 0);
			pair(i < sourceCount ? sourceLine + i : 0, i < targetCount ? targetLine + i : 0,
					both ? getReplacedSymbolHTML() : i < sourceCount ? getDeletedSymbolHTML() : getAddedSymbolHTML(),
					both ? "rep" : i < sourceCount ? "del" : "add", both ? "srep" : i < sourceCount ? "sdel" : "sadd",
					i < sourceCount ? text(m_source, sourceLine + i - 1, words == null ? null : words[0], false) : null,
					i < targetCount ? text(m_target, targetLine + i - 1, words == null ? null : words[1], true) : null);
		}
	}
}
