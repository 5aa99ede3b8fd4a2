/*
 * Renders the edit callbacks as one preformatted HTML page. Each output line carries navigation
 * links or padding, a +, - or space marker, old and new line numbers, a bar and the escaped line
 * text, wrapped in SPANs with CSS classes. Each inserted or deleted block sits inside a numbered
 * anchor, and a shared counter ties the header, per-line links and footer to those anchors.
 */
package com.caltalix.diff;

/**
 * An implementation of the EditListWriter that shows the result
 * as a set of differences in HTML. Source code like display which
 * shows the differences between any two simular files.
 */
public class HTMLDiffWriter extends EditListWriter {

	/**
	 * Class names written into SPAN CLASS attributes, for the stylesheet the header links.
	 */
	private static final String ADDED_LINES = "add";
	private static final String DELETED_LINES = "del";
	private static final String INSERTED_LINES = "ins";
	private static final String UNCHANGED_LINES = "same";
	private static final String REPLACED_LINES = "repl";
	private static final String SOURCE_LINE = "src";
	private static final String LINE_NUMBERS = "linenum";

	private static final String SPACE = " ";
	private static final String PLUS = "+";
	private static final String MINUS = "-";
	private static final String VERT_BAR = "|";
	private static final String PREVIOUS = "^";
	private static final String NEXT = "v";

	private static final String HTML_EOL = "\r\n";
	private static final String HTML_AMP = "&amp;";
	private static final String HTML_LT = "&lt;";
	private static final String HTML_GT = "&gt;";

	/**
	 * outputNoLineNumber writes this many spaces so a missing number keeps the columns aligned.
	 */
	final private static int MAX_NUMBER_COLS = 5;

	//
	// Make sure the interior fields and tabs stop at the same point.
	//

	private int m_tabs = 0;
	private java.io.BufferedWriter m_out = null;
	private ParsedCharSequence m_source = null;
	private ParsedCharSequence m_target = null;
	private boolean m_trouble = false;
	/**
	 * Anchors opened so far; their names run diff0, diff1 and so on.
	 */
	private int m_anchornum = 0;

	public void start() throws java.io.IOException {
		writeHeader();
	}

	public void finish() throws java.io.IOException {
		writeFooter();
		m_out.flush();
	}

	public void delimit() throws java.io.IOException {
	}

	public void unchangedLines(int srcndx, int destndx, int cnt)
	    throws java.io.IOException {
		int dest_lcnt = 0;
		int src_lcnt = 0;

		startSpan(UNCHANGED_LINES);
		for (int ndx = 0; ndx < cnt; ndx++) {
			// Four spaces stand in for the two links and their spacing on changed lines, so the
			// columns line up.
			writeNav(false);
			write(SPACE);
			startSpan(LINE_NUMBERS);
			outputLineNumber(srcndx + ndx, false);
			write(SPACE);
			outputLineNumber(destndx + ndx, false);
			write(SPACE); /* Old and New source code line numbers */
			write(SPACE); /* Pad for + or - */
			endSpan();
			write(VERT_BAR);
			outputLine(m_source.getLine(srcndx + ndx - 1));
		}
		endSpan();
	}

	public void insertLines(int srcndx, int destndx, int cnt)
	    throws java.io.IOException {
		// startAnchor increments the counter before writeNav reads it.
		startAnchor();
		startSpan(ADDED_LINES);
		for (int ndx = 0; ndx < cnt; ndx++) {
			writeNav(true);
			write(PLUS);
			startSpan(LINE_NUMBERS);
			outputNoLineNumber();
			write(SPACE);
			outputLineNumber(destndx + ndx, false);
			write(SPACE);
			write(SPACE); /* Old and New source code line numbers */
			endSpan();
			write(VERT_BAR);
			outputLine(m_target.getLine(destndx + ndx - 1));
		}
		endSpan();
		endAnchor();
	}

	public void deleteLines(int srcndx, int destndx, int cnt)
	    throws java.io.IOException {
		startAnchor();
		startSpan(DELETED_LINES);
		for (int ndx = 0; ndx < cnt; ndx++) {
			writeNav(true);
			write(MINUS);
			startSpan(LINE_NUMBERS);
			outputLineNumber(srcndx + ndx, false);
			write(SPACE);
			outputNoLineNumber();
			write(SPACE);
			write(SPACE); /* Old and New source code line numbers */
			endSpan();
			write(VERT_BAR);
			outputLine(m_source.getLine(srcndx + ndx - 1));
		}
		endSpan();
		endAnchor();
	}

	public void replaceLines(int srcndx, int srccnt, int destndx, int destcnt)
	    throws java.io.IOException {
		// A replacement shows the new lines, then the old ones, between rules, and so uses two
		// anchors.
		addHRULE();
		insertLines(srcndx, destndx, destcnt);
		addHRULE();
		deleteLines(srcndx, destndx, srccnt);
		addHRULE();
	}

	private void outputLine(CharSequence seq) throws java.io.IOException {

		startSpan(SOURCE_LINE);

		int len = lengthNoEOL(seq); // line length without trailing end-of-line characters
		char c;
		for (int ndx = 0; ndx < len; ndx++) {
			c = seq.charAt(ndx);
			// Each tab becomes m_tabs spaces whatever its column; with m_tabs 0 the tab is written
			// as it is.
			if ((m_tabs > 0) && (c == '\t')) {
				for (int indenter = 0; indenter < m_tabs; indenter++) {
					write(" ");
				}
			} else {
				writeHTMLChar(c);
			}

		}
		endSpan();
		write(HTML_EOL);
	}

	private int lengthNoEOL(CharSequence seq) {
		char c;
		int ndx;
		// For "ab\r\n" this returns 2; an empty or all-newline line gives 0.
		for (ndx = seq.length() - 1; ndx >= 0; ndx--) {
			c = seq.charAt(ndx);
			if ((c != '\r') && (c != '\n'))
				break;
		}
		return ndx + 1;
	}

	private void outputNoLineNumber() throws java.io.IOException {

		for (int i = 0; i < MAX_NUMBER_COLS; i++) {
			write(SPACE);
		}
	}

	private void outputLineNumber(int line_no, boolean new_source)
	    throws java.io.IOException {
		String ln = "" + line_no;
		int i;
		// The number 42 becomes three spaces then 42; past five digits no padding is added and the
		// column widens.
		int remainder = MAX_NUMBER_COLS - ln.length();
		for (i = 0; i < remainder; i++) {
			write(SPACE);
		}
		write(ln);

	}

	private void writeNav(boolean emit_refs) throws java.io.IOException {
		if (!emit_refs) {
			write(SPACE);
			write(SPACE);
			write(SPACE);
			write(SPACE);
		} else {
			// Inside block k the counter is already k+1, so previous targets diff(k-1) and next
			// diff(k+1); in block 2 they are diff1 and diff3.
			int anchorndx = m_anchornum;
			writeLink(PREVIOUS, anchorndx - 2);
			write(SPACE);
			writeLink(NEXT, anchorndx);
			write(SPACE);
		}

	}

	private void writeLink(String display, int anchorndx)
	    throws java.io.IOException {
		write("<A HREF=#diff" + anchorndx + ">" + display + "</A>");
	}

	private void writeHeader() throws java.io.IOException {
		writeln("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.0//EN\"><HTML>");
		writeln("<HEAD>");
		writeln("<LINK REL=StyleSheet HREF=\"style_diff.css\" TYPE=\"text/css\">");
		writeln("<TITLE>HTML Diff Example</TITLE>");
		writeln("</HEAD>");
		writeln("<BODY>");
		writeln("<PRE>");
		writeln("<A HREF=#diff0>First Difference</A><HR>");
	}

	private void writeFooter() throws java.io.IOException {
		// After n blocks this targets diff(n-1), the last anchor opened.
		writeln("<HR><A HREF=#diff" + (m_anchornum - 1)
		    + ">Previous Difference</A>");
		writeln("</PRE>");
		writeln("</BODY></HTML>");
	}

	private void startAnchor() throws java.io.IOException {
		write("<A NAME=diff" + (m_anchornum++) + ">");
	}

	private void endAnchor() throws java.io.IOException {
		write("</A>");
	}

	private void addHRULE() throws java.io.IOException {
		write("<HR>");
	}

	/**
	 * Only &, < and > are escaped; quotes and all other characters pass through.
	 */
	private void writeHTMLChar(char c) throws java.io.IOException {
		if (c == '&') {
			m_out.write(HTML_AMP);
		} else if (c == '<') {
			m_out.write(HTML_LT);
		} else if (c == '>') {
			m_out.write(HTML_GT);
		} else {
			m_out.write(c);
		}
	}

	private void write(String item) throws java.io.IOException {
		m_out.write(item);
	}

	private void writeln(String item) throws java.io.IOException {
		m_out.write(item);
		m_out.write(HTML_EOL);
	}

	private void startSpan(String tag_name) throws java.io.IOException {
		write("<SPAN CLASS=");
		write(tag_name);
		write(">");
	}

	private void endSpan() throws java.io.IOException {
		m_out.write("</SPAN>");
	}

	/**
	 * The two sequences must be the texts the edit list came from, since lines are fetched by the
	 * callbacks' positions; finish flushes the writer but does not close it.
	 */
	public HTMLDiffWriter(java.io.BufferedWriter out_stream,
	    int src_tab_expansion, ParsedCharSequence src_a,
	    ParsedCharSequence src_b) {
		m_tabs = src_tab_expansion;
		m_out = out_stream;
		m_source = src_a;
		m_target = src_b;
	}
}
