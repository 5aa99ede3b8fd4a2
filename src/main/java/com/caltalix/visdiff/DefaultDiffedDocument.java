package com.caltalix.visdiff;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.PlainDocument;

/**
 * An implementation of the DiffedDocument interface built on
 * PlainDocument.  It records the diff type of each run of lines
 * so that the views in Visdiff can paint them accordingly.
 */
class DefaultDiffedDocument extends PlainDocument implements DiffedDocument
{
	private static final long serialVersionUID = 7679624052006816980L;

/**
 * Construct a normal default Document that implements DiffedDocument.  
 * This constructor creates a
 * GapContent instance for storing the data.
 * A PlainDocument is constructed with the GapContent
 * implementation as the persistent store (default gap size 1024).
 */
public DefaultDiffedDocument()
{
    // Initial gap capacity of 1024 characters; the buffer grows as text is appended.
    super(new GapContent(1024));

	// Diff type codes: same=0, add=1, del=2, repl=3, miss=4, move=5
	m_diffList = new Vector();
	m_typeList = new Hashtable();
	m_typeList.put("same", new Integer(0));
	m_typeList.put("add", new Integer(1));
	m_typeList.put("del", new Integer(2));
	m_typeList.put("repl", new Integer(3));
	m_typeList.put("miss", new Integer(4));
	m_typeList.put("move", new Integer(5));

	// Code of "same"; the diff/match navigation methods test runs against this value.
	m_matchId = ((Integer)m_typeList.get("same")).intValue();
}

/**
 * Fetch the number of lines in the document.
 * @return 
 *      The number of lines in the document.  
 */
public int getMasterLineCount()
{
	// Master lines include the empty placeholder lines typed "miss", so both documents of a pair
	// report the same count.
	Element rootElt = getDefaultRootElement();
	return rootElt.getElementCount();
}

/**
 * Fetch the number of lines in the document that are not reserved
 * for missing lines used to offset changes in alignment between
 * the two documents.
 * @return 
 * 			Currently always 0.
 */
public int getLocalLineCount()
{
	Element rootElt = getDefaultRootElement();
	int lineCount = rootElt.getElementCount();

	int[] localLineMap = getLocalLineMap();	// Grab the map

	if((0 < lineCount) && (lineCount <= localLineMap.length))
	{
	}

	return 0;
}

/**
 * Set the type information for the currently active line,
 * i.e. the line range from the last break to the next.
 * This should be called anywhere the insertion point is
 * moved between lines, or before characters are added/deleted
 * that would alter the length of the document or contribute to
 * the line of record a change.
 * This method is idempotent in that it is insignificant how
 * many times it may be called for a given line.  In particular
 * it may be called for each read call or each chunk the parser
 * groups an input operation in.
 * @param type
 *      A string identifying the status of the characters between
 *      the line break strictly preceding the insertion point
 *      and the line break that follows or is at the insertion point.
 *      The string must match one of the registered descriptions
 *      in the Type List map filled in by the constructor.
 */
public void setLineType(String type)
{
	// Unregistered names are ignored. A run is recorded only when the type changes, so repeated
	// calls for one line add nothing. Because m_currentType starts at -1, the first valid call
	// always records a run.
	Integer diffType = (Integer)m_typeList.get(type);
	if((null != diffType) && (diffType.intValue() != m_currentType))
	{
		m_currentType = diffType.intValue();
		// The run starts at the current end of the text, so the type must be set before that
		// line's characters are inserted.
		m_diffList.addElement(new DiffRun(getLength(),m_currentType));
	}
}

/**
 * Takes the last run in list order whose start is at or before the offset. With runs
 * (0,same),(10,add),(25,same): offset 12 gives add and offset 30 gives same. Returns 0 (same) when
 * no run applies.
 */
public int getTypeAtOffset(int offset)
{
	int diffType = 0;
	Enumeration elements = m_diffList.elements();
	while(elements.hasMoreElements())
	{
		DiffRun current = (DiffRun)elements.nextElement();
		if(current.getPosition()<=offset)
		{
			diffType = current.getDiffType();
		}
	}
	return diffType;
}

public int getLocalLineAtOffset(int offset)
{
	// -1 when the offset's line lies outside the cached map.
	int retLine = -1;

	int[] localLineMap = getLocalLineMap();
	Element rootElt = getDefaultRootElement();
	int line = rootElt.getElementIndex(offset);
	if(line < localLineMap.length)
	{
		retLine = localLineMap[line];
	}
	return retLine;
}

/**
 * First non-match run starting strictly after offset. For a non-negative offset such a run starts
 * above 0, so 0 means none was found.
 */
public int getDiffAfter(int offset)
{
	int retLine = 0;
	Enumeration elements = m_diffList.elements();
	while(elements.hasMoreElements())
	{
		DiffRun current = (DiffRun)elements.nextElement();
		if(current.getPosition() <= offset)
		{
			continue;
		}
		if(current.getDiffType() != m_matchId)
		{
			retLine = current.getPosition();
			break;
		}
	}
	return retLine;
}

public int getDiffBefore(int offset)
{
	int retLine = 0;
	Enumeration elements = m_diffList.elements();
	while(elements.hasMoreElements())
	{
		DiffRun current = (DiffRun)elements.nextElement();
		// Stops at the first run at or past offset, which depends on runs being listed in
		// ascending position.
		if(current.getPosition() >= offset)
		{
			break;
		}
		if(current.getDiffType() != m_matchId)
		{
			// Keeps overwriting, so the result is the nearest qualifying run before offset. 0 is
			// returned both for none and for a run at 0.
			retLine = current.getPosition();
		}
	}
	return retLine;
}

/**
 * Same scan as getDiffAfter, looking for a "same" run instead.
 */
public int getMatchAfter(int offset)
{
    int retLine = 0;
    Enumeration elements = m_diffList.elements();
    while(elements.hasMoreElements())
    {
        DiffRun current = (DiffRun)elements.nextElement();
        if(current.getPosition() <= offset)
        {
            continue;
        }
        if(current.getDiffType() == m_matchId)
        {
            retLine = current.getPosition();
            break;
        }
    }
    return retLine;
}

/**
 * Same scan as getDiffBefore, looking for a "same" run instead.
 */
public int getMatchBefore(int offset)
{
	int retLine = 0;
	Enumeration elements = m_diffList.elements();
	while(elements.hasMoreElements())
	{
		DiffRun current = (DiffRun)elements.nextElement();
		if(current.getPosition() >= offset)
		{
			break;
		}
		if(current.getDiffType() == m_matchId)
		{
			retLine = current.getPosition();
		}
	}
	return retLine;
}

public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
{
	// Nuke the cached numberings
	nukeCache();
	super.insertString(offs, str, a);
}

public void remove(int offs, int len) throws BadLocationException
{
	// Nuke the cached numberings
	nukeCache();
	super.remove(offs, len);
}

/**
 * Fetch the cached map of local lines to master lines.
 * This method will compute a map if not yet available.
 * @return 
 *      An integer array mapping master line numbers to local
 *      line numbers.
 */
public int[] getLocalLineMap()
{
	// null marks the map as stale; it is rebuilt on first use.
	if(null == m_localLineMap)
	{
		m_localLineMap = buildLocalLineMap();
	}
	return m_localLineMap;
}

/** 
 * Build and return the map of local lines to master lines.
 * This method is used internally to compute the local
 * line map for this document.
 * @return 
 *      An integer array mapping master line numbers to local
 *      line numbers.
 */
private int[] buildLocalLineMap()
{
	Element rootElt = getDefaultRootElement();
	int lineCount = rootElt.getElementCount();
	// One entry per master line, holding the count of non-missing lines above it. Types same,
	// miss, same give [0,1,1], so a missing line shares the next real line's number.
	int[] lineMap = new int[lineCount];
	int localLine = 0;
	for(int masterLine = 0; masterLine<lineCount; ++masterLine)
	{
		lineMap[masterLine] = localLine;
		Element lineElt = rootElt.getElement(masterLine);
		int offset = lineElt.getStartOffset();
		// Missing (placeholder) lines do not count as local lines
		if(getTypeAtOffset(offset) != 4) {
			++localLine;
		}
	}
	return lineMap;
}

/**
 * Invalidate the cache of lines maps.
 */
private void nukeCache()
{
	m_localLineMap = null;
}

/**
 * The local line map used to keep track of the vertical alignment
 * between views affected by the type of the diff between these
 * lines in the corresponding line index of the other view.
 */
private int[] m_localLineMap = null;

/**
 * DiffedDocument locals for mark up.  The following is used to keep track
 * of the diff codes assigned along with their offset for repainting.
 */
private int m_currentType = -1;
private Vector m_diffList = null;
private Hashtable m_typeList = null;
private int m_matchId;

/**
 * An inner class that is used to store the character position of
 * a diff run.
 */
private static class DiffRun
{
	/**
	 * Construct a DiffRun object that refers to
	 * the supplied type and position.
	 */
	DiffRun(int p, int t)
	{
		this.m_position = p;
		this.m_diffType = t;
	}

	/**
	 * Fetch the diff type at a DiffRun instance.
	 * @return 
	 *      An integer giving the diff type.
	 */
	public int getDiffType()
	{
		return this.m_diffType;
	}

	/**
	 * Fetch the position, the offset in the document for the first
	 * character in the DiffRun range.
	 */
	public int getPosition()
	{
		return this.m_position;
	}

	/**
	 * The type of the diff run.
	 */
	private int m_diffType;
	/**
	 * The position of the first character in the range.
	 */
	private int m_position;
}
}
