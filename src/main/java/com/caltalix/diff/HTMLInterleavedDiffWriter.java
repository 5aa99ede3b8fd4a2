package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/**
  * HTMLInterleavedDiffWriter Class.  Formats differences between two
  * files for HTML display in an interleaved manner.
  */

public class HTMLInterleavedDiffWriter extends HTMLTableDiffWriter {
	/**
	 * Same value as the inherited EMPTY; inside this class it hides that protected field.
	 */
	private static final String EMPTY = "";
 
	protected HTMLInterleavedDiffWriter(com.starteam.diff.HTMLInterleavedDiffWriter instance) {
		// The typed nulls pin down which three-argument super constructor runs. m_wrap is assigned
		// after it returns, so it holds the given instance whatever the super constructor stored.
		super((ParsedCharSequence)null,(ParsedCharSequence)null,(Writer)null);
		m_wrap = instance;
	}

	public static HTMLInterleavedDiffWriter wrap(com.starteam.diff.HTMLInterleavedDiffWriter instance) {
		// Null in, null out; no wrapper is built around a missing instance.
		return (instance == null) ? null : new HTMLInterleavedDiffWriter(instance);
	}

	com.starteam.diff.HTMLInterleavedDiffWriter unwrapNtrLvd() {
		// Throws ClassCastException if m_wrap holds a different writer type.
		return (com.starteam.diff.HTMLInterleavedDiffWriter)m_wrap;
	}

public static void diff(java.io.File sourceFile, java.io.File targetFile, java.io.File resultsFile) throws java.io.FileNotFoundException, java.io.IOException, com.caltalix.diff.DiffException {
	// The wrapped DiffException is rethrown as this package's DiffException; I/O exceptions pass
	// through unchanged.
	try {
	com.starteam.diff.HTMLInterleavedDiffWriter.diff(sourceFile, targetFile, resultsFile);
	} catch(com.starteam.diff.DiffException e) {
		throw DiffException.wrap(e);
	}
   
}
public static void diff(java.io.File sourceFile, java.io.File targetFile, int spacesPerTab, java.io.File resultsFile) throws java.io.FileNotFoundException, java.io.IOException, com.caltalix.diff.DiffException {
	try {
	com.starteam.diff.HTMLInterleavedDiffWriter.diff(sourceFile, targetFile, spacesPerTab, resultsFile);
	} catch(com.starteam.diff.DiffException e) {
		throw DiffException.wrap(e);
	}
    
}
    /**
     * Compares two files and writes an HTML difference report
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
		// A null compare stays null so the wrapped diff picks its default; otherwise it is
		// unwrapped first.
		com.starteam.diff.HTMLInterleavedDiffWriter.diff(sourceFile, targetFile, compare == null ? null : _PrivateMethods_.unwrapDiffCompare(compare), resultsFile);
    	} catch(com.starteam.diff.DiffException e) {
		throw DiffException.wrap(e);
	}
	}

    /*
     * Main constructor for interleaved HTML reporting.
     */
    public HTMLInterleavedDiffWriter(ParsedCharSequence source, ParsedCharSequence target, File file) throws IOException
    {
        // A null source or target is forwarded as null rather than unwrapped.
        m_wrap = new com.starteam.diff.HTMLInterleavedDiffWriter(source == null ? null : source.unwrap(), target == null ? null : target.unwrap(), file);
    }

    /**
     * Main constructor for interleaved HTML reporting.
     *
     * @param   out             is the Writer where reporting is done.
     */
    public HTMLInterleavedDiffWriter(ParsedCharSequence source, ParsedCharSequence target, BufferedWriter out)
    {
        this(source, target, (Writer) (out));
    }

    /**
     * Main constructor for interleaved HTML reporting.
     *
     * @param   out             is the Writer where reporting is done.
     */
    public HTMLInterleavedDiffWriter(ParsedCharSequence source, ParsedCharSequence target, Writer out)
    {
        // Unlike the File constructor, source and target are dereferenced directly, so either
        // being null throws NullPointerException.
        m_wrap = new com.starteam.diff.HTMLInterleavedDiffWriter(source.unwrap(), target.unwrap(), out);
    }

    /**
     * Row and replace-text hooks all return empty strings; the constructors and diff methods above
     * do not call them.
     */
    protected String getRowHeaderHTML() { return ""; }
    protected String getRowFooterHTML() { return "";}
    protected String getRowBorderHTML() { return ""; }
    protected String getHTMLRowLineSame() { return "";}
    protected String getHTMLRowLineAdded() { return "";}
    protected String getHTMLRowLineDeleted() {return "";}
    protected String getHTMLRowLineReplaced() {return "";}
    protected String getLeftReplaceText(IntralineDiff diff) throws IOException { return "";}
    protected String getRightReplaceText(IntralineDiff diff) throws IOException {return ""; }
    protected String getHTMLRowEllipsis() { return ""; }
}
