// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the differences of two texts as an HTML page: one listing in which deleted lines
 * precede the lines that replace them. The setters choose title, links, styles, symbols,
 * navigation, line numbers, context and line-end marks; the page is written by finish().
 * HTMLInterleavedDiffWriter and HTMLStereoDiffWriter lay the rows out differently.
 */
public class HTMLDiffWriter extends EditListWriter {
	protected final ParsedCharSequence m_source, m_target;
	private Writer m_out;
	private final boolean m_ownsOut;
	private final StringBuffer m_rows = new StringBuffer();
	private final List<String> m_navs = new ArrayList<String>();
	private boolean m_inChange;

	private String m_pageTitle = "Differences", m_pageBaseURL = "", m_sourceFileHTML = "", m_targetFileHTML = "",
			m_sourceFileURL = "", m_targetFileURL = "", m_appHeaderHTML = "", m_appFooterHTML = "", m_styleSheetURL = "",
			m_gotoTopHTML = "Top", m_gotoBottomHTML = "Bottom", m_gotoFirstDiffHTML = "First", m_gotoLastDiffHTML = "Last",
			m_gotoPrevDiffHTML = "Previous", m_gotoNextDiffHTML = "Next", m_gotoBlankHTML = "", m_crHTML = "[CR]",
			m_lfHTML = "[LF]", m_addedSymbolHTML = "+", m_deletedSymbolHTML = "-", m_replacedSymbolHTML = "!",
			m_unchangedSymbolHTML = "&nbsp;", m_inlineInsertMarkHTML = "", m_inlineDeleteMarkHTML = "";
	private boolean m_embedDefaultStyles = true, m_showInlineDiffs = true, m_navigateOnEveryChangedLine,
			m_showLineNumbers = true, m_showUnchangedLines = true, m_showEOLs;
	private int m_spacesPerTab = 4, m_numContextLines = 3;

	public HTMLDiffWriter(ParsedCharSequence source, ParsedCharSequence target, File file) throws IOException {
		m_source = source;
		m_target = target;
		m_out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		m_ownsOut = true;
	}

	public HTMLDiffWriter(ParsedCharSequence source, ParsedCharSequence target, Writer out) {
		m_source = source;
		m_target = target;
		m_out = out;
		m_ownsOut = false;
	}

	/** Writes the differences of two files (compared exactly) to an HTML file. */
	public static void simpleDiff(File sourceFile, File targetFile, File resultsFile) throws IOException, DiffException {
		ParsedCharSequence s = new ParsedCharSequence(sourceFile), t = new ParsedCharSequence(targetFile);
		run(new HTMLDiffWriter(s, t, resultsFile), sourceFile, targetFile, new BasicCompare());
	}

	static void run(HTMLDiffWriter w, File sourceFile, File targetFile, DiffCompare compare) throws IOException, DiffException {
		w.setSourceFileHTML(escape(sourceFile.getPath()));
		w.setTargetFileHTML(escape(targetFile.getPath()));
		w.setSourceFileURL(sourceFile.toURI().toString());
		w.setTargetFileURL(targetFile.toURI().toString());
		w.write(new StarTeamDiff().diff(w.m_source, w.m_target, compare), w.m_source.getSize(), w.m_target.getSize());
	}

	// ---- settings ----
	public String getPageTitle() { return m_pageTitle; }
	public void setPageTitle(String v) { m_pageTitle = v; }
	public String getPageBaseURL() { return m_pageBaseURL; }
	public void setPageBaseURL(String v) { m_pageBaseURL = v; }
	public String getSourceFileHTML() { return m_sourceFileHTML; }
	public void setSourceFileHTML(String v) { m_sourceFileHTML = v; }
	public String getTargetFileHTML() { return m_targetFileHTML; }
	public void setTargetFileHTML(String v) { m_targetFileHTML = v; }
	public String getSourceFileURL() { return m_sourceFileURL; }
	public void setSourceFileURL(String v) { m_sourceFileURL = v; }
	public String getTargetFileURL() { return m_targetFileURL; }
	public void setTargetFileURL(String v) { m_targetFileURL = v; }
	public String getApplicationHeaderHTML() { return m_appHeaderHTML; }
	public void setApplicationHeaderHTML(String v) { m_appHeaderHTML = v; }
	public String getApplicationFooterHTML() { return m_appFooterHTML; }
	public void setApplicationFooterHTML(String v) { m_appFooterHTML = v; }
	public boolean getEmbedDefaultStyles() { return m_embedDefaultStyles; }
	public void setEmbedDefaultStyles(boolean v) { m_embedDefaultStyles = v; }
	public String getStyleSheetURL() { return m_styleSheetURL; }
	public void setStyleSheetURL(String v) { m_styleSheetURL = v; }
	public boolean getShowInlineDiffs() { return m_showInlineDiffs; }
	public void setShowInlineDiffs(boolean v) { m_showInlineDiffs = v; }
	public int getSpacesPerTab() { return m_spacesPerTab; }
	public void setSpacesPerTab(int v) { m_spacesPerTab = v; }
	public String getGotoTopHTML() { return m_gotoTopHTML; }
	public void setGotoTopHTML(String v) { m_gotoTopHTML = v; }
	public String getGotoBottomHTML() { return m_gotoBottomHTML; }
	public void setGotoBottomHTML(String v) { m_gotoBottomHTML = v; }
	public String getGotoFirstDiffHTML() { return m_gotoFirstDiffHTML; }
	public void setGotoFirstDiffHTML(String v) { m_gotoFirstDiffHTML = v; }
	public String getGotoLastDiffHTML() { return m_gotoLastDiffHTML; }
	public void setGotoLastDiffHTML(String v) { m_gotoLastDiffHTML = v; }
	public String getGotoPrevDiffHTML() { return m_gotoPrevDiffHTML; }
	public void setGotoPrevDiffHTML(String v) { m_gotoPrevDiffHTML = v; }
	public String getGotoNextDiffHTML() { return m_gotoNextDiffHTML; }
	public void setGotoNextDiffHTML(String v) { m_gotoNextDiffHTML = v; }
	public String getGotoBlankHTML() { return m_gotoBlankHTML; }
	public void setGotoBlankHTML(String v) { m_gotoBlankHTML = v; }
	public boolean getNavigateOnEveryChangedLine() { return m_navigateOnEveryChangedLine; }
	public void setNavigateOnEveryChangedLine(boolean v) { m_navigateOnEveryChangedLine = v; }
	public boolean getShowLineNumbers() { return m_showLineNumbers; }
	public void setShowLineNumbers(boolean v) { m_showLineNumbers = v; }
	public boolean getShowUnchangedLines() { return m_showUnchangedLines; }
	public void setShowUnchangedLines(boolean v) { m_showUnchangedLines = v; }
	public int getNumContextLines() { return m_numContextLines; }
	public void setNumContextLines(int v) { m_numContextLines = v; }
	public boolean getShowEOLs() { return m_showEOLs; }
	public void setShowEOLs(boolean v) { m_showEOLs = v; }
	public String getCRHTML() { return m_crHTML; }
	public void setCRHTML(String v) { m_crHTML = v; }
	public String getLFHTML() { return m_lfHTML; }
	public void setLFHTML(String v) { m_lfHTML = v; }
	public String getAddedSymbolHTML() { return m_addedSymbolHTML; }
	public void setAddedSymbolHTML(String v) { m_addedSymbolHTML = v; }
	public String getDeletedSymbolHTML() { return m_deletedSymbolHTML; }
	public void setDeletedSymbolHTML(String v) { m_deletedSymbolHTML = v; }
	public String getReplacedSymbolHTML() { return m_replacedSymbolHTML; }
	public void setReplacedSymbolHTML(String v) { m_replacedSymbolHTML = v; }
	public String getUnchangedSymbolHTML() { return m_unchangedSymbolHTML; }
	public void setUnchangedSymbolHTML(String v) { m_unchangedSymbolHTML = v; }
	public String getInlineInsertMarkHTML() { return m_inlineInsertMarkHTML; }
	public void setInlineInsertMarkHTML(String v) { m_inlineInsertMarkHTML = v; }
	public String getInlineDeleteMarkHTML() { return m_inlineDeleteMarkHTML; }
	public void setInlineDeleteMarkHTML(String v) { m_inlineDeleteMarkHTML = v; }

	// ---- edit callbacks ----
	public void start() throws IOException {
		m_rows.setLength(0);
		m_navs.clear();
	}

	public void unchangedLines(int sourceLine, int targetLine, int count) throws IOException {
		m_inChange = false;
		if (m_showUnchangedLines) {
			for (int i = 0; i < count; i++)
				unchangedRow(sourceLine + i, targetLine + i);
			return;
		}
		boolean atStart = sourceLine == 1, atEnd = sourceLine + count - 1 >= m_source.getSize();
		int head = atStart ? 0 : Math.min(m_numContextLines, count);
		int tail = atEnd ? 0 : Math.min(m_numContextLines, count - head);
		for (int i = 0; i < head; i++)
			unchangedRow(sourceLine + i, targetLine + i);
		if (count - head - tail > 0)
			m_rows.append("<tr><td colspan=\"").append(columns()).append("\">&hellip; ").append(count - head - tail)
					.append(" unchanged lines &hellip;</td></tr>").append(EOL);
		for (int i = count - tail; i < count; i++)
			unchangedRow(sourceLine + i, targetLine + i);
	}

	public void insertLines(int sourceLine, int targetLine, int count) throws IOException {
		for (int i = 0; i < count; i++) {
			nav(i == 0);
			row(0, targetLine + i, m_addedSymbolHTML, "add", "sadd", null, text(m_target, targetLine + i - 1, null, false));
		}
		m_inChange = false;
	}

	public void deleteLines(int sourceLine, int targetLine, int count) throws IOException {
		for (int i = 0; i < count; i++) {
			nav(i == 0);
			row(sourceLine + i, 0, m_deletedSymbolHTML, "del", "sdel", text(m_source, sourceLine + i - 1, null, false), null);
		}
		m_inChange = false;
	}

	/** Deleted lines, then the lines that replace them. */
	public void replaceLines(int sourceLine, int sourceCount, int targetLine, int targetCount) throws IOException {
		for (int i = 0; i < sourceCount; i++) {
			nav(i == 0);
			row(sourceLine + i, 0, m_replacedSymbolHTML, "rep", "srep", text(m_source, sourceLine + i - 1, null, false), null);
		}
		for (int i = 0; i < targetCount; i++) {
			nav(false);
			row(0, targetLine + i, m_replacedSymbolHTML, "rep", "srep", null, text(m_target, targetLine + i - 1, null, false));
		}
		m_inChange = false;
	}

	public void finish() throws IOException {
		StringBuffer p = new StringBuffer();
		p.append("<html>").append(EOL).append("<head>").append(EOL);
		p.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">").append(EOL);
		p.append("<title>").append(escape(m_pageTitle)).append("</title>").append(EOL);
		if (m_pageBaseURL.length() > 0)
			p.append("<base href=\"").append(m_pageBaseURL).append("\">").append(EOL);
		if (m_embedDefaultStyles)
			p.append("<style type=\"text/css\">").append(EOL).append(DEFAULT_STYLES).append("</style>").append(EOL);
		if (m_styleSheetURL.length() > 0)
			p.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(m_styleSheetURL).append("\">").append(EOL);
		p.append("</head>").append(EOL).append("<body>").append(EOL).append("<a name=\"top\"></a>").append(EOL);
		p.append(m_appHeaderHTML).append(EOL);
		p.append("<p class=\"filename\">").append(fileLink(m_sourceFileURL, m_sourceFileHTML)).append("<br>")
				.append(fileLink(m_targetFileURL, m_targetFileHTML)).append("</p>").append(EOL);
		p.append("<table class=\"difftabl\" cellspacing=\"0\" cellpadding=\"0\">").append(EOL);
		String rows = m_rows.toString();
		for (int n = 0; n < m_navs.size(); n++)
			rows = rows.replace(m_navs.get(n), navBar(n));
		p.append(rows);
		p.append("</table>").append(EOL).append(m_appFooterHTML).append(EOL);
		p.append("<a name=\"bottom\"></a>").append(EOL).append("</body>").append(EOL).append("</html>").append(EOL);
		m_out.write(p.toString());
		m_out.flush();
		if (m_ownsOut)
			m_out.close();
	}

	// ---- layout, used by the subclasses too ----
	protected static final String EOL = "\r\n";
	private static final String DEFAULT_STYLES = "table.difftabl { font-family: monospace; border-collapse: collapse; }" + EOL
			+ "td.num { color: #808080; text-align: right; padding-right: 6px; }" + EOL
			+ ".add { background-color: #ccffcc; }" + EOL + ".del { background-color: #ffcccc; }" + EOL
			+ ".rep { background-color: #ffffcc; }" + EOL + ".sadd, .sdel, .srep { font-weight: bold; text-align: center; }" + EOL
			+ ".ila { background-color: #99ff99; }" + EOL + ".ild { background-color: #ff9999; text-decoration: line-through; }" + EOL
			+ ".filename { font-weight: bold; }" + EOL + ".eol { color: #808080; }" + EOL
			+ "td.nav { background-color: #e0e0e0; font-size: smaller; }" + EOL;

	private static String fileLink(String url, String html) {
		return url.length() > 0 ? "<a href=\"" + url + "\">" + html + "</a>" : html;
	}

	/** Number of table columns of a row. */
	protected int columns() {
		return m_showLineNumbers ? 4 : 2;
	}

	/** Starts a navigation point: at each change, or at each changed line when so set. */
	protected void nav(boolean first) {
		if (!(first || m_navigateOnEveryChangedLine) || (m_inChange && !m_navigateOnEveryChangedLine))
			return;
		m_inChange = true;
		String mark = "\u0000NAV" + m_navs.size() + "\u0000";
		m_navs.add(mark);
		m_rows.append("<tr><td class=\"nav\" colspan=\"").append(columns()).append("\"><a name=\"diff").append(m_navs.size())
				.append("\"></a>").append(mark).append("</td></tr>").append(EOL);
	}

	private String navBar(int n) {
		int count = m_navs.size();
		StringBuffer b = new StringBuffer();
		b.append(link("top", m_gotoTopHTML)).append(' ');
		b.append(link("diff1", m_gotoFirstDiffHTML)).append(' ');
		b.append(n > 0 ? link("diff" + n, m_gotoPrevDiffHTML) : m_gotoBlankHTML).append(' ');
		b.append(n + 1 < count ? link("diff" + (n + 2), m_gotoNextDiffHTML) : m_gotoBlankHTML).append(' ');
		b.append(link("diff" + count, m_gotoLastDiffHTML)).append(' ');
		b.append(link("bottom", m_gotoBottomHTML));
		return b.toString();
	}

	private static String link(String anchor, String html) {
		return "<a href=\"#" + anchor + "\">" + html + "</a>";
	}

	private void unchangedRow(int sourceLine, int targetLine) {
		String t = text(m_source, sourceLine - 1, null, false);
		unchanged(sourceLine, targetLine, t, text(m_target, targetLine - 1, null, false));
	}

	/** An unchanged line (the source form is shown). */
	protected void unchanged(int sourceLine, int targetLine, String sourceText, String targetText) {
		row(sourceLine, targetLine, m_unchangedSymbolHTML, "", "", sourceText, null);
	}

	/** A row of the listing: line numbers (0: none), symbol, and the text of one side. */
	protected void row(int sourceLine, int targetLine, String symbol, String cls, String symbolCls, String sourceText, String targetText) {
		m_rows.append("<tr>");
		if (m_showLineNumbers)
			m_rows.append(num(sourceLine)).append(num(targetLine));
		m_rows.append("<td class=\"").append(symbolCls).append("\">").append(symbol).append("</td>");
		m_rows.append("<td class=\"").append(cls).append("\">").append(sourceText != null ? sourceText : targetText).append("</td>");
		m_rows.append("</tr>").append(EOL);
	}

	protected StringBuffer rows() {
		return m_rows;
	}

	protected static String num(int line) {
		return "<td class=\"num\">" + (line > 0 ? String.valueOf(line) : "&nbsp;") + "</td>";
	}

	/**
	 * The HTML of a line (index from 0): tabs expanded, special characters escaped, spaces kept,
	 * the line end marked when so set; with words given, the words not in the other line are
	 * marked as inserted (insert true) or deleted.
	 */
	protected String text(ParsedCharSequence seq, int index, boolean[] changedWords, boolean insert) {
		CharSequence line = seq.getLine(index);
		StringBuffer b = new StringBuffer();
		int column = 0;
		List<int[]> words = changedWords == null ? null : wordRanges(line);
		int w = 0;
		boolean open = false;
		for (int i = 0; i < line.getLength(); i++) {
			if (words != null) {
				while (w < words.size() && words.get(w)[1] <= i)
					w++;
				boolean changed = w < words.size() && words.get(w)[0] <= i && changedWords[w];
				if (changed && !open) {
					b.append("<span class=\"").append(insert ? "ila" : "ild").append("\">")
							.append(insert ? m_inlineInsertMarkHTML : m_inlineDeleteMarkHTML);
					open = true;
				} else if (!changed && open) {
					b.append("</span>");
					open = false;
				}
			}
			char c = line.charAt(i);
			if (c == '\t') {
				int tab = m_spacesPerTab > 0 ? m_spacesPerTab : 1;
				do {
					b.append("&nbsp;");
					column++;
				} while (column % tab != 0);
				continue;
			}
			column++;
			b.append(c == ' ' ? "&nbsp;" : c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : String.valueOf(c));
		}
		if (open)
			b.append("</span>");
		if (b.length() == 0)
			b.append("&nbsp;");
		if (m_showEOLs) {
			String eol = seq.getEOL(index);
			if (eol.length() > 0) {
				b.append("<span class=\"eol\">");
				for (int i = 0; i < eol.length(); i++)
					b.append(eol.charAt(i) == '\r' ? m_crHTML : m_lfHTML);
				b.append("</span>");
			}
		}
		return b.toString();
	}

	/** Character ranges of the words IntralineSequence makes of a line. */
	private static List<int[]> wordRanges(CharSequence line) {
		IntralineSequence words = new IntralineSequence(line);
		List<int[]> out = new ArrayList<int[]>();
		int pos = 0;
		for (int i = 0; i < words.getSize(); i++) {
			int len = ((String) words.get(i)).length();
			out.add(new int[] { pos, pos + len });
			pos += len;
		}
		return out;
	}

	/**
	 * Marks the words of each line that the other line lacks: result[0] for the source line,
	 * result[1] for the target line (null when inline differences are off).
	 */
	protected boolean[][] changedWords(int sourceIndex, int targetIndex) throws IOException {
		if (!m_showInlineDiffs)
			return null;
		IntralineSequence a = new IntralineSequence(m_source.getLine(sourceIndex));
		IntralineSequence b = new IntralineSequence(m_target.getLine(targetIndex));
		boolean[] ca = new boolean[a.getSize()], cb = new boolean[b.getSize()];
		try {
			EditCollection edits = new StarTeamDiff().diff(a, b, IntralineSequence.getDiffCompare());
			for (int i = 0; i < edits.size(); i++) {
				Edit e = edits.get(i);
				for (int k = e.getStartSource(); e.getAction() != Edit.INSERT && k <= e.getEndSource(); k++)
					ca[k - 1] = true;
				for (int k = e.getStartTarget(); e.getAction() != Edit.DELETE && k <= e.getEndTarget(); k++)
					cb[k - 1] = true;
			}
		} catch (DiffException e) {
			throw new IOException(e.getMessage());
		}
		return new boolean[][] { ca, cb };
	}

	protected static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
