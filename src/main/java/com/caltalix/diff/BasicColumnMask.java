package com.caltalix.diff;

/**
 * Every operation is handed to the wrapped com.starteam.diff.ColumnMask.
 */
public class BasicColumnMask implements ColumnMask {
    /** 
     * wrapper mechanism
     **/
    protected com.starteam.diff.ColumnMask m_wrap = null;

    /**
     * get the underlying wrapped object
     * @return com.starteam.diff.ColumnMask the wrapped object
     **/
    public com.starteam.diff.ColumnMask unwrap() {
        return m_wrap;
    }
    /**
     * wrap a given object in a new BasicColumnMask
     * @param m com.starteam.diff.ColumnMask to be wrapped
     * @return com.caltalix.diff.BasicColumnMask new wrapper object
     **/
    private BasicColumnMask(com.starteam.diff.ColumnMask m) {
        m_wrap = m;
    }
    public static BasicColumnMask wrap(com.starteam.diff.ColumnMask m) {
        // A null mask gives a null result rather than a wrapper around null.
        return (m == null) ? null 
            : new BasicColumnMask(m);
    }

	/** 
	 * Creates a new column ignore mask.
     * Each line of the file being compared is presented to the
     * differencing algorithm as a string of characters.  A column range
     * of such a line can be marked to be skipped in the comparison.
	 * @param colStart  The character position to start skipping at (0-based).
	 * @param colEnd    The character position at which to stop skipping (0-based).
	 * @param fSkip     If true, skip colStart thru colEnd for compares.
	 */
	public BasicColumnMask(int colStart, int colEnd, boolean fSkip) {
        // Column positions are 0-based and passed on unchanged.
        m_wrap = new com.starteam.diff.ColumnMask(colStart, colEnd, fSkip);
	}
    /**
     * Applies this mask to the given line by delegating to the wrapped
     * column mask.
     */
    public int skipBy(int lineNum, CharSequence line) {
        // A null line is passed on as null instead of being unwrapped.
        return unwrap().skipBy(lineNum,line==null ? null : _PrivateMethods_.unwrapCharSequence(line));
    }

    public String debugDump() {
        // The dump text is the wrapped mask's debug string.
        return unwrap().getDebugString();
    }
}
