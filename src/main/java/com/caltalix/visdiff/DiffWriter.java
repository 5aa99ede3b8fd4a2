package com.caltalix.visdiff;

import com.caltalix.diff.EditListWriter;
import com.caltalix.diff.ParsedCharSequence;

import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * This writer fills a pair of diffed documents with the lines
 * of the source and target, marking each line with its diff type.
 * Where one side has no counterpart line, an empty line is
 * written so that both documents stay vertically aligned.
 * @see		EditListWriter
 */
class DiffWriter extends EditListWriter
{
	/**
	 * DiffWriter no args constructor.
	 */
	DiffWriter()
	{
	}

	/**
	 * Convenience constructor that takes the output documents and
	 * the parsed sequences whose lines are written to them.
	 * @param sourceDoc
	 *      A document reference for the source lines.
	 * @param targetDoc
	 *      A document reference for the target lines.
	 * @param contextLines
	 *		Number of context lines; not used by this writer.
	 * @param source
	 *      Source of the characters to place in the sourceDoc document.
	 * @param target
	 *      Source of the characters to place in the targetDoc document.
	 * @param isDiffOnly
	 * 		When true, none of the "<code>same</code>" lines are actually 
	 * 		included in the output.
	 */
	public DiffWriter(	DiffedDocument sourceDoc,
						DiffedDocument targetDoc,
						int	contextLines,
						ParsedCharSequence source,
						ParsedCharSequence target,
						boolean isDiffOnly)
	{
		// The no-argument constructor does nothing; the fields are filled in below.
		this();
		m_sourceDoc = sourceDoc;
		m_targetDoc = targetDoc;
		m_source = source;
		m_target = target;
		m_diffsOnly = isDiffOnly;

	}

	/**
	 * A reference for the document that houses the lines of the 
	 * source file we are comparing.
	 */
	private DiffedDocument m_sourceDoc = null;
	/**
	 * A reference for the document that houses the lines of the target
	 * file we are comparing.
	 */
	private DiffedDocument m_targetDoc = null;
	/**
	 * The wrapped sequence for the lines in the source document.
	 */
	private ParsedCharSequence m_source = null;
	/**
	 * The wrapped sequence for the characters in the target document.
	 */
	private ParsedCharSequence m_target = null;
	
	private boolean m_diffsOnly = false;
	
	private static final String EOL = "\n";

	/**
	 * Initialization :
	 * Set the line type of both documents to <code>same</code>.
	 */
	public void start() throws IOException {
		// Each document's first call records a "same" run at offset 0.
		setDocumentLineType(this.m_sourceDoc, "same");
		setDocumentLineType(this.m_targetDoc, "same");
	}

	/**
	 * Nothing to do on finish.
	 */
	public void finish() throws IOException {
	}

	/**
	 * Handles the parser output for the case of unchanged lines.
	 * Unless only diffs are wanted, the lines are copied to both
	 * documents.
	 */
	public void unchangedLines(int start1, int start2, int range)
	  throws IOException 
	{
		// In diffs-only mode unchanged lines are skipped in both documents, which keeps them
		// aligned.
		if(!m_diffsOnly)
		{
			for(int i=0; i<range; ++i) {
				setDocumentLineType(this.m_sourceDoc, "same");
				setDocumentLineType(this.m_targetDoc, "same");
				// Line starts are 1-based. start1=3 with i=0 reads getLine(2).
				outputLine(this.m_sourceDoc, m_source.getLine(start1+i-1));
				outputLine(this.m_targetDoc, m_target.getLine(start2+i-1));
			}
		}
	}

	/**
	 * Handles diff results indicating a range of inserts
	 * took place.
	 */
	public void insertLines(int start1, int start2, int range) 
	  throws IOException 
	{
		for(int i=0; i<range; ++i) {
			// The type is set before writing because a run begins at the current document length.
			setDocumentLineType(this.m_sourceDoc, "miss");
			// One empty placeholder line per inserted line keeps both documents at the same line
			// count.
			writeDoc(this.m_sourceDoc, EOL);
			setDocumentLineType(this.m_targetDoc, "add");
			outputLine(this.m_targetDoc, m_target.getLine(start2+i-1));
		}
	}

	/** 
	 * Handles diff results indicating a range of deletes
	 * took place.
	 */
	public void deleteLines(int start1, int start2, int range) 
	  throws IOException 
	{
		for(int i=0; i<range; ++i) {
			setDocumentLineType(this.m_sourceDoc, "del");
			outputLine(this.m_sourceDoc, m_source.getLine(start1+i-1));
			setDocumentLineType(this.m_targetDoc, "miss");
			writeDoc(this.m_targetDoc, EOL);
		}
	}

	public void replaceLines(int start1, int range1, int start2, int range2)
	  throws IOException 
	{
		// The whole block forms one "repl" run. Padding lines on the shorter side are typed
		// "repl", not "miss".
		setDocumentLineType(this.m_sourceDoc, "repl");
		for(int i=0; i<range1; ++i) {
			outputLine(this.m_sourceDoc, m_source.getLine(start1+i-1));
		}
		// Runs only when range2 > range1. With range1=2 and range2=5 the source gets 3 empty
		// lines.
		for(int i=range1; i<range2; ++i) {
			writeDoc(m_sourceDoc, EOL);
		}
		setDocumentLineType(this.m_targetDoc, "repl");
		for(int i=0; i<range2; ++i) {
			outputLine(this.m_targetDoc, m_target.getLine(start2+i-1));
		}
		for(int i=range2; i<range1; ++i) {
			writeDoc(m_targetDoc, EOL);
		}
	}
	
	private void outputLine(Document doc, 
							com.caltalix.diff.CharSequence line)
	  throws IOException
	{
		int length = line.length();
		// Capacity leaves room for the one-character EOL.
		StringBuffer strToAppend = new StringBuffer(length+2);
		for(int i=0; i<length; ++i) {
			strToAppend.append(line.charAt(i));
		}
		strToAppend.append(EOL);
		writeDoc(doc, strToAppend.toString());
	}
	
	private void setDocumentLineType(DiffedDocument doc, String type)
	{
		doc.setLineType(type);
	}
	
	private void writeDoc(Document doc, String s) throws IOException
	{

		try
		{
			// Text is always appended at the end, so run positions recorded from getLength()
			// ascend.
			doc.insertString(doc.getLength(), s, null);
		}
		catch(BadLocationException ble)
		{
			// EditListWriter callbacks declare only IOException. The original exception is not
			// attached.
			throw new IOException("BadLocationException");
		}
	}
}
