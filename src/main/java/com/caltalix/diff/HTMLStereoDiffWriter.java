package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/**
  * HTMLStereoDiffWriter Class.  Formats differences between two
  * files for HTML display in a side-by-side manner.
  */

public class HTMLStereoDiffWriter extends HTMLTableDiffWriter {
/**
 * Same value as the inherited EMPTY; inside this class it hides that protected field.
 */
private static final String EMPTY = "";

protected HTMLStereoDiffWriter(com.starteam.diff.HTMLStereoDiffWriter instance) {
	// The typed nulls pin down the super constructor. m_wrap is set afterwards, so it holds the
	// given instance whatever super stored.
	super((ParsedCharSequence)null,(ParsedCharSequence)null,(Writer)null);
	m_wrap = instance;
}

public static HTMLStereoDiffWriter wrap(com.starteam.diff.HTMLStereoDiffWriter instance) {
	// Null in, null out.
	return (instance == null) ? null : new HTMLStereoDiffWriter(instance);
}

com.starteam.diff.HTMLStereoDiffWriter unwrapStr() {
	// Throws ClassCastException if m_wrap holds a different writer type.
	return (com.starteam.diff.HTMLStereoDiffWriter)m_wrap;
}

public static void diff(java.io.File sourceFile, java.io.File targetFile, java.io.File resultsFile) throws java.io.FileNotFoundException, java.io.IOException, com.caltalix.diff.DiffException {
	// The wrapped DiffException becomes this package's DiffException; I/O exceptions pass through.
	try {
	com.starteam.diff.HTMLStereoDiffWriter.diff(sourceFile, targetFile, resultsFile);
	} catch(com.starteam.diff.DiffException e) {
		throw DiffException.wrap(e);
	}
   
}
public static void diff(java.io.File sourceFile, java.io.File targetFile, int spacesPerTab, java.io.File resultsFile) throws java.io.FileNotFoundException, java.io.IOException, com.caltalix.diff.DiffException {
	try {
	com.starteam.diff.HTMLStereoDiffWriter.diff(sourceFile, targetFile, spacesPerTab, resultsFile);
	} catch(com.starteam.diff.DiffException e) {
		throw DiffException.wrap(e);
	}
	
   
}
	/**
	 * Compares two files and writes an HTML difference report.
	 *
	 * @param   sourceFile      The source for the comparison
	 *
	 * @param   targetFile      The target for the comparison
	 *
	 * @param   compare		is the DiffCompare to use when
	 *				comparing lines.  Use null to
	 *				select a default.
	 *
	 * @param   resultsFile     is the file to write the output to.
	 */
	public static void diff(File sourceFile, File targetFile,
                            DiffCompare compare, File resultsFile)
         throws FileNotFoundException, IOException, DiffException
	{
		try {
		// A null compare stays null so a default is chosen; otherwise it is unwrapped.
		com.starteam.diff.HTMLStereoDiffWriter.diff(sourceFile, targetFile, compare == null ? null : _PrivateMethods_.unwrapDiffCompare(compare), resultsFile);
		} catch(com.starteam.diff.DiffException e) {
			throw DiffException.wrap(e);
		}

	}
    /*
     * Main constructor for side-by-side HTML reporting.
     */
    public HTMLStereoDiffWriter(ParsedCharSequence source, ParsedCharSequence target, File file) throws IOException
    {
        // A null source or target is forwarded as null.
        m_wrap = new com.starteam.diff.HTMLStereoDiffWriter(source == null ? null : source.unwrap(), target == null ? null : target.unwrap(), file);
    }
    /*
     * Main constructor for side-by-side HTML reporting.
     */
    public HTMLStereoDiffWriter(ParsedCharSequence source, ParsedCharSequence target, BufferedWriter out)
    {
        this(source, target, (Writer) (out));
    }
    /*
     * Main constructor for side-by-side HTML reporting.
     */
    public HTMLStereoDiffWriter(ParsedCharSequence source, ParsedCharSequence target, Writer out)
    {
        // Source and target are dereferenced directly, so either being null throws
        // NullPointerException.
        m_wrap = new com.starteam.diff.HTMLStereoDiffWriter(source.unwrap(), target.unwrap(), out);
    }
    /**
     * These hooks return empty strings and are not called by the methods above.
     */
    protected String getRowHeaderHTML() { return ""; }
    protected String getRowFooterHTML() { return ""; }
    protected String getRowBorderHTML() { return "";}
    protected String getHTMLRowLineSame() { return "";}
    protected String getHTMLRowLineAdded() { return ""; }
    protected String getHTMLRowLineDeleted() { return ""; }
    protected String getHTMLRowLineReplaced() { return ""; }
    protected String getLeftReplaceText(IntralineDiff diff) throws IOException { return "";}
    protected String getRightReplaceText(IntralineDiff diff) throws IOException { return ""; }
    protected String getHTMLRowEllipsis() { return ""; }
}
