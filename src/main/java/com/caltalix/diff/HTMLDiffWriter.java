/*
 * Exposes an HTML diff report writer in this package by forwarding each public operation to a
 * com.starteam.diff.HTMLDiffWriter held in the inherited m_wrap field. A writer is either built
 * fresh, with the unwrapped source and target sequences plus an output File or Writer, or produced
 * by wrap around an existing delegate. The wrap method returns the interleaved or stereo subclass
 * when the delegate is one of those. Settings, the start and finish calls and the four edit
 * callbacks all go straight to the delegate in the order the caller makes them. The static
 * simpleDiff runs a whole comparison and converts the delegate's DiffException into this package's
 * DiffException.
 */
package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * HTMLDiffWriter. This is the base class for HTML file
 * difference reporting, see derived classes
 * <code>HTMLStereoDiffWriter</code> and
 * <code>HTMLInterleavedDiffWriter</code> for implementations which
 * create side-by-side or stacked difference reports.
 */

public class HTMLDiffWriter extends EditListWriter {
	/**
	 * Public default tab width in spaces; the width a report actually uses is whatever was passed
	 * to setSpacesPerTab on the delegate.
	 */
	public static final int DEFAULT_SPACES_PER_TAB = 4;
	protected static final String EMPTY = "";
	/**
	 * Line ending written after each line of generated HTML: a carriage return followed by a line
	 * feed.
	 */
	protected static final String HTML_EOL = "\r\n";
	/**
	 * Entity replacements for the three characters that would otherwise be read as markup:
	 * ampersand, less-than and greater-than.
	 */
	protected static final String HTML_AMP = "&amp;";
	protected static final String HTML_LT = "&lt;";
	protected static final String HTML_GT = "&gt;";
	protected static final String HTML_NBSP = "&nbsp;";
	protected static final String HTML_SP = "&nbsp;";
	/**
	 * Visible text markers for a carriage return and a line feed; the delegate keeps its own
	 * values, which getCRHTML and getLFHTML return.
	 */
	protected static final String HTML_CR = "[CR]";
	protected static final String HTML_LF = "[LF]";
	
	/*
	 * Default constructor.
	 */
	HTMLDiffWriter() {
	}

	/**
	 * Used only by wrap for a delegate of the base type; it stores the given instance and creates
	 * no output of its own.
	 */
	private HTMLDiffWriter(com.starteam.diff.HTMLDiffWriter wrapped) {
		m_wrap = wrapped;
	}

	/**
	 * The order of the tests matters: a subclass delegate must reach its own subclass wrapper so
	 * that the wrapper's typed unwrap cast succeeds. A null argument fails both instanceof tests
	 * and falls through to the last line, which returns null. For example, a stereo instance fails
	 * the first test, passes the second and comes back as an HTMLStereoDiffWriter.
	 */
	public static HTMLDiffWriter wrap(com.starteam.diff.HTMLDiffWriter instance) {
		if((Object)instance instanceof com.starteam.diff.HTMLInterleavedDiffWriter)
			return HTMLInterleavedDiffWriter.wrap((com.starteam.diff.HTMLInterleavedDiffWriter)(Object)instance);
		if((Object)instance instanceof com.starteam.diff.HTMLStereoDiffWriter)
			return HTMLStereoDiffWriter.wrap((com.starteam.diff.HTMLStereoDiffWriter)(Object)instance);
		return (instance == null) ? null : new HTMLDiffWriter(instance);
	}

	/**
	 * Every forwarding method below goes through this cast, so each of them throws
	 * NullPointerException when m_wrap was never assigned and ClassCastException when it holds
	 * another type.
	 */
	com.starteam.diff.HTMLDiffWriter unwrapHTMLDffWrtr() {
		return (com.starteam.diff.HTMLDiffWriter)m_wrap;
	}
	// Accessor Methods (Get and Set)
	public void setPageTitle(String pageTitle) {
		// No accessor keeps a value in this object: each is stored and read on the delegate. Two
		// wrappers made by separate wrap calls on one delegate therefore see each other's
		// settings.
		unwrapHTMLDffWrtr().setPageTitle(pageTitle);
	}
	public String getPageTitle() {
		return unwrapHTMLDffWrtr().getPageTitle();
	}
	public void setPageBaseURL(String pageBaseURL) {
		unwrapHTMLDffWrtr().setPageBaseURL(pageBaseURL);
	}
	public String getPageBaseURL() {
		return unwrapHTMLDffWrtr().getPageBaseURL();
	}
	public void setSourceFileHTML(String sourceFileHTML) {
		unwrapHTMLDffWrtr().setSourceFileHTML(sourceFileHTML);
	}
	public String getSourceFileHTML() {
		return unwrapHTMLDffWrtr().getSourceFileHTML();
	}
	public void setTargetFileHTML(String targetFileHTML) {
		unwrapHTMLDffWrtr().setTargetFileHTML(targetFileHTML);
	}
	public String getTargetFileHTML() {
		return unwrapHTMLDffWrtr().getTargetFileHTML();
	}
	public void setSourceFileURL(String sourceFileURL) {
		unwrapHTMLDffWrtr().setSourceFileURL(sourceFileURL);
	}
	public String getSourceFileURL() {
		return unwrapHTMLDffWrtr().getSourceFileURL();
	}
	public void setTargetFileURL(String targetFileURL) {
		unwrapHTMLDffWrtr().setTargetFileURL(targetFileURL);
	}
	public String getTargetFileURL() {
		return unwrapHTMLDffWrtr().getTargetFileURL();
	}
	public void setApplicationHeaderHTML(String applicationHeaderHTML) {
		unwrapHTMLDffWrtr().setApplicationHeaderHTML(applicationHeaderHTML);
	}
	public String getApplicationHeaderHTML() {
		return unwrapHTMLDffWrtr().getApplicationHeaderHTML();
	}
	public void setApplicationFooterHTML(String applicationFooterHTML) {
		unwrapHTMLDffWrtr().setApplicationFooterHTML(applicationFooterHTML);
	}
	public String getApplicationFooterHTML() {
		return unwrapHTMLDffWrtr().getApplicationFooterHTML();
	}
	public void setEmbedDefaultStyles(boolean embedDefaultStyles) {
		unwrapHTMLDffWrtr().setEmbedDefaultStyles(embedDefaultStyles);
	}
	public boolean getEmbedDefaultStyles() {
		return unwrapHTMLDffWrtr().getEmbedDefaultStyles();
	}
	public void setStyleSheetURL(String styleSheetURL) {
		unwrapHTMLDffWrtr().setStyleSheetURL(styleSheetURL);
	}
	public String getStyleSheetURL() {
		return unwrapHTMLDffWrtr().getStyleSheetURL();
	}
	/**
	 * Switches the delegate's inline marking of changes within a line; the inline insert and
	 * delete marks set further down give that marking its HTML.
	 */
	public void setShowInlineDiffs(boolean showInlineDiffs) {
		unwrapHTMLDffWrtr().setShowInlineDiffs(showInlineDiffs);
	}
	public boolean getShowInlineDiffs() {
		return unwrapHTMLDffWrtr().getShowInlineDiffs();
	}
	public void setSpacesPerTab(int spacesPerTab) {
		// The value is passed on without a range check, so zero or negative widths are accepted or
		// rejected only by the delegate.
		unwrapHTMLDffWrtr().setSpacesPerTab(spacesPerTab);
	}
	public int getSpacesPerTab() {
		return unwrapHTMLDffWrtr().getSpacesPerTab();
	}
	public void setGotoTopHTML(String gotoTopHTML) {
		unwrapHTMLDffWrtr().setGotoTopHTML(gotoTopHTML);
	}
	public String getGotoTopHTML() {
		return unwrapHTMLDffWrtr().getGotoTopHTML();
	}
	public void setGotoBottomHTML(String gotoBottomHTML) {
		unwrapHTMLDffWrtr().setGotoBottomHTML(gotoBottomHTML);
	}
	public String getGotoBottomHTML() {
		return unwrapHTMLDffWrtr().getGotoBottomHTML();
	}
	public void setGotoFirstDiffHTML(String gotoFirstDiffHTML) {
		unwrapHTMLDffWrtr().setGotoFirstDiffHTML(gotoFirstDiffHTML);
	}
	public String getGotoFirstDiffHTML() {
		return unwrapHTMLDffWrtr().getGotoFirstDiffHTML();
	}
	public void setGotoLastDiffHTML(String gotoLastDiffHTML) {
		unwrapHTMLDffWrtr().setGotoLastDiffHTML(gotoLastDiffHTML);
	}
	public String getGotoLastDiffHTML() {
		return unwrapHTMLDffWrtr().getGotoLastDiffHTML();
	}
	public void setGotoPrevDiffHTML(String gotoPrevDiffHTML) {
		unwrapHTMLDffWrtr().setGotoPrevDiffHTML(gotoPrevDiffHTML);
	}
	public String getGotoPrevDiffHTML() {
		return unwrapHTMLDffWrtr().getGotoPrevDiffHTML();
	}
	public void setGotoNextDiffHTML(String gotoNextDiffHTML) {
		unwrapHTMLDffWrtr().setGotoNextDiffHTML(gotoNextDiffHTML);
	}
	public String getGotoNextDiffHTML() {
		return unwrapHTMLDffWrtr().getGotoNextDiffHTML();
	}
	public void setGotoBlankHTML(String gotoBlankHTML) {
		unwrapHTMLDffWrtr().setGotoBlankHTML(gotoBlankHTML);
	}
	public String getGotoBlankHTML() {
		return unwrapHTMLDffWrtr().getGotoBlankHTML();
	}
	public void setNavigateOnEveryChangedLine(boolean navigateOnEveryChangedLine) {
		unwrapHTMLDffWrtr().setNavigateOnEveryChangedLine(navigateOnEveryChangedLine);
	}
	public boolean getNavigateOnEveryChangedLine() {
		return unwrapHTMLDffWrtr().getNavigateOnEveryChangedLine();
	}
	public void setShowLineNumbers(boolean showLineNumbers) {
		unwrapHTMLDffWrtr().setShowLineNumbers(showLineNumbers);
	}
	public boolean getShowLineNumbers() {
		return unwrapHTMLDffWrtr().getShowLineNumbers();
	}
	public void setShowUnchangedLines(boolean showUnchangedLines) {
		unwrapHTMLDffWrtr().setShowUnchangedLines(showUnchangedLines);
	}
	public boolean getShowUnchangedLines() {
		return unwrapHTMLDffWrtr().getShowUnchangedLines();
	}
	public void setNumContextLines(int numContextLines) {
		// Forwarded unchecked, like the tab width; the context-line count is held by the delegate
		// next to the show-unchanged-lines flag.
		unwrapHTMLDffWrtr().setNumContextLines(numContextLines);
	}
	public int getNumContextLines() {
		return unwrapHTMLDffWrtr().getNumContextLines();
	}
	public void setShowEOLs(boolean showEOLs) {
		unwrapHTMLDffWrtr().setShowEOLs(showEOLs);
	}
	public boolean getShowEOLs() {
		return unwrapHTMLDffWrtr().getShowEOLs();
	}
	public void setCRHTML(String crHTML) {
		unwrapHTMLDffWrtr().setCRHTML(crHTML);
	}
	public String getCRHTML() {
		return unwrapHTMLDffWrtr().getCRHTML();
	}
	public void setLFHTML(String lfHTML) {
		unwrapHTMLDffWrtr().setLFHTML(lfHTML);
	}
	public String getLFHTML() {
		return unwrapHTMLDffWrtr().getLFHTML();
	}
	public void setAddedSymbolHTML(String addedSymbolHTML) {
		unwrapHTMLDffWrtr().setAddedSymbolHTML(addedSymbolHTML);
	}
	public String getAddedSymbolHTML() {
		return unwrapHTMLDffWrtr().getAddedSymbolHTML();
	}
	public void setDeletedSymbolHTML(String deletedSymbolHTML) {
		unwrapHTMLDffWrtr().setDeletedSymbolHTML(deletedSymbolHTML);
	}
	public String getDeletedSymbolHTML() {
		return unwrapHTMLDffWrtr().getDeletedSymbolHTML();
	}
	public void setReplacedSymbolHTML(String replacedSymbolHTML) {
		unwrapHTMLDffWrtr().setReplacedSymbolHTML(replacedSymbolHTML);
	}
	public String getReplacedSymbolHTML() {
		return unwrapHTMLDffWrtr().getReplacedSymbolHTML();
	}
	public void setUnchangedSymbolHTML(String unchangedSymbolHTML) {
		unwrapHTMLDffWrtr().setUnchangedSymbolHTML(unchangedSymbolHTML);
	}
	public String getUnchangedSymbolHTML() {
		return unwrapHTMLDffWrtr().getUnchangedSymbolHTML();
	}
	public void setInlineInsertMarkHTML(String inlineInsertMarkHTML) {
		unwrapHTMLDffWrtr().setInlineInsertMarkHTML(inlineInsertMarkHTML);
	}
	public String getInlineInsertMarkHTML() {
		return unwrapHTMLDffWrtr().getInlineInsertMarkHTML();
	}
	public void setInlineDeleteMarkHTML(String inlineDeleteMarkHTML) {
		unwrapHTMLDffWrtr().setInlineDeleteMarkHTML(inlineDeleteMarkHTML);
	}
	public String getInlineDeleteMarkHTML() {
		return unwrapHTMLDffWrtr().getInlineDeleteMarkHTML();
	}
/**
 * A one-call static comparison that needs no instance: the delegate reads both files and writes
 * the full report to resultsFile.
 */
public static void simpleDiff(java.io.File sourceFile, java.io.File targetFile, java.io.File resultsFile) throws java.io.FileNotFoundException, java.io.IOException, com.caltalix.diff.DiffException {
	try {
		com.starteam.diff.HTMLDiffWriter.simpleDiff(sourceFile, targetFile, resultsFile);
	} catch(com.starteam.diff.DiffException e) {
		// Only the delegate's DiffException is translated, so callers catch this package's type;
		// FileNotFoundException and IOException pass through unchanged.
		throw DiffException.wrap(e);
	}
	
}
/*
 * Main constructor for HTML reporting.
 */
public HTMLDiffWriter(ParsedCharSequence source, ParsedCharSequence target,
                      File file) throws IOException {
    // A null source or target is passed on as null instead of being dereferenced, so the delegate
    // decides how to handle it; opening the file may throw the declared IOException.
    m_wrap = new com.starteam.diff.HTMLDiffWriter(source == null ? null : source.unwrap(), target == null ? null : target.unwrap(), file);
}

/**
 * Main constructor for HTML reporting.
 *
 * @param   out             is the BufferedWriter where reporting is done.
 *
 * @param   spacesPerTab    allows adjusting the indentation of source
 *                          code report lines.
 */
public HTMLDiffWriter(BufferedWriter out, int spacesPerTab,
                      ParsedCharSequence source, ParsedCharSequence target) {
	// The chained constructor must run first because setSpacesPerTab dereferences m_wrap, which
	// that constructor assigns.
	this(source, target, out);
	setSpacesPerTab(spacesPerTab);
}

/**
 * Main constructor for HTML reporting.
 *
 * @param   out             is the BufferedWriter where reporting is done.
 */
public HTMLDiffWriter(ParsedCharSequence source, ParsedCharSequence target,
                      BufferedWriter out) {
    // The cast selects the Writer overload; without it the call would resolve to this same
    // BufferedWriter constructor, which Java rejects as a recursive constructor invocation.
    this(source, target, (Writer) (out));
}

/**
 * Main constructor for HTML reporting.
 *
 * @param   out             is the Writer where reporting is done.
 *
 */
public HTMLDiffWriter(ParsedCharSequence source, ParsedCharSequence target,
                      Writer out) {
    // Assigns the delegate with the same null handling as the File constructor, but writes to the
    // caller's stream instead of opening a file.
    m_wrap = new com.starteam.diff.HTMLDiffWriter(source == null ? null : source.unwrap(), target == null ? null : target.unwrap(), out);
}

/**
 * Forwarded unchanged, so any header output and the order it must take relative to the edit
 * callbacks are the delegate's behaviour.
 */
public void start() throws java.io.IOException {
	unwrapHTMLDffWrtr().start();
}

public void finish() throws java.io.IOException {
	unwrapHTMLDffWrtr().finish();
}

/**
 * Indexes and length go to the delegate as given; unchanged runs cover the same number of lines on
 * both sides, so one length serves both.
 */
public void unchangedLines(int sourceIndex, int targetIndex, int length) throws java.io.IOException {
	unwrapHTMLDffWrtr().unchangedLines(sourceIndex, targetIndex, length);
}

/**
 * Insert and delete receive both positions but a single length, the count of lines added to the
 * target or removed from the source.
 */
public void insertLines(int sourceIndex, int targetIndex, int length) throws java.io.IOException {
	unwrapHTMLDffWrtr().insertLines(sourceIndex, targetIndex, length);
}

public void deleteLines(int sourceIndex, int targetIndex, int length) throws java.io.IOException {
	unwrapHTMLDffWrtr().deleteLines(sourceIndex, targetIndex, length);
}

/**
 * Replace takes a length per side because the two runs can differ. Replacing 2 source lines at
 * index 10 with 3 target lines at index 12 is replaceLines(10, 2, 12, 3).
 */
public void replaceLines(int sourceIndex, int sourceLength, int targetIndex, int targetLength) throws java.io.IOException {
	unwrapHTMLDffWrtr().replaceLines(sourceIndex, sourceLength, targetIndex, targetLength);
}
    protected int      m_sourceLength=0, m_targetLength=0;
    protected ParsedCharSequence m_source=null, m_target=null;

    // CSS class names used in the generated HTML.
    protected static final String
        CLASSNAME_DIFFTABLE = "difftabl",
        CLASSNAME_ADDED = "add",
        CLASSNAME_DELETED = "del",
        CLASSNAME_REPLACED = "rep",
        CLASSNAME_ADDEDSYMBOL = "sadd",
        CLASSNAME_DELETEDSYMBOL = "sdel",
        CLASSNAME_REPLACEDSYMBOL = "srep",
        CLASSNAME_INLINE_ADD = "ila",
        CLASSNAME_INLINE_DEL = "ild",
        CLASSNAME_FILENAME = "filename",
        CLASSNAME_EOL = "eol";

    // Additional helper methods:
    protected int m_anchornum=0;
    protected String makeSourceText(int lineno, CharSequence text, int idx) {
    	return "";
   }
    protected int lengthNoEOL(CharSequence text) {return 0;}
    protected String makeLineNumber(int line) {return "";}
    protected String makeNoLineNumber() {return "";}
    protected String makeNav(boolean top) { return "";}
    protected String getFormattedEOL(String EOL) {return "";}
    protected String getFormattedUnchangedSymbol(){return "";}
    protected String getFormattedAddedSymbol() { return "";}
    protected String getFormattedDeletedSymbol() { return "";}
    protected String getFormattedReplacedSymbol(){return "";}
    protected String getFormattedSymbol(String symbol, String classname) {return "";}
    protected String makeLink(String anchor, int lineno, String class_name) {return "";}
    protected String makeUrl(String anchor, String text, String class_name) {return "";}
    protected void writeHeader() throws IOException {}
    protected void writeHeaderStyles() throws IOException {}
    protected void writeEmbeddedStyleSheet() throws IOException {}
    protected void writeClassStyles() throws IOException {}
    protected void writeHeaderTitle() throws IOException {}
    protected void writeClassHeader() throws IOException {}
    protected void writeFooter() throws IOException {}
    protected void writeClassFooter() throws IOException {}
    protected void startAnchor() throws IOException {}
    protected void startAnchor(int anchor_number) throws IOException {}
    protected void startAnchor(String name) throws IOException {}
    protected String makeHTMLChar(char ch) { return ""; }
    protected void write(String str) throws IOException {}
    protected void writeln(String str) throws IOException {}
    protected void startSpan(String class_name) throws IOException {}
    protected String makeStartSpan(String class_name) { return "";}
    protected void endSpan() throws IOException {}
    protected String makeEndSpan() { return ""; }
    protected String getAnchorName(int anchor) { return "";}
    protected String getAnchorName(String anchor) {return "";}
    protected String getTopAnchorName() {return "";}
    protected String getBottomAnchorName() {return "";}
    protected String getFirstAnchorName() {return "";}
    protected String getLastAnchorName() {return "";}

    /**
     * Nested type used as the parameter type of getLeftReplaceText and getRightReplaceText in the
     * interleaved and stereo writers.
     */
    static class IntralineDiff {

        };
}
