package com.caltalix.diff;

/**
* BasicCompare compares lines of text for the differencing algorithm,
* optionally ignoring white space, case or column ranges.
*/
public class BasicCompare implements DiffCompare {
    /**
     * Multiplier for the position-weighted hash in hashObject.
     */
    private static final int HASHKEY = 6293815;

    /**
     * Together with m_ignoreCols, this shapes the character stream that every LineIterator here
     * produces.
     */
    private int         m_flags = 0;
    private ColumnMask  m_ignoreCols[] = null;
    
    /** 
     * wrapper mechanism
     **/
    protected com.starteam.diff.BasicCompare m_wrap = null;

    /**
     * get the underlying wrapped object
     * @return com.starteam.diff.BasicCompare the wrapped object
     **/
    public com.starteam.diff.BasicCompare unwrap() {
        return m_wrap;
    }
    /**
     * wrap a given object in a new BasicCompare
     * @param c com.starteam.diff.BasicCompare to be wrapped
     * @return com.caltalix.diff.BasicCompare new wrapper object
     **/
    private BasicCompare(com.starteam.diff.BasicCompare c) {
        m_wrap = c;
    }
    public static BasicCompare wrap(com.starteam.diff.BasicCompare c) {
        return (c == null) ? null 
            : new BasicCompare(c);
    }

    /**
     * Constructs a new BasicCompare object.
     * @param flags combination of any of the white space and case flags, or one of the
     *                    predefined selections; for example
     *                      {@link BasicCompare#DIFF_B_WS}
     * @param ignoreCols  if non-null, column ranges to be skipped in the comparison
     */
    public BasicCompare(int flags, ColumnMask[] ignoreCols) {
        m_flags = flags;
        m_ignoreCols = ignoreCols;
        // A null ignoreCols array is passed on as null, meaning no columns are skipped.
        m_wrap = new com.starteam.diff.BasicCompare(flags, (ignoreCols == null ) ? null
                : _PrivateMethods_.unwrapColumnMask(ignoreCols));
    }

    /**
     * Constructs a new BasicCompare object with default settings.
     */
    public BasicCompare() {
        m_wrap = new com.starteam.diff.BasicCompare();
    }

   /**
    * for Diff API, return a hash key from the incoming object that
    * will always return the same key value for identical sequences.
    * The characters returned by the line iterator are summed, each
    * weighted by its position and by a power of HASHKEY.
    *
    * @param obj java.lang.CharSequence object to hash
    * @return integer hash value
    */
    public int hashObject(Object obj) {
        // Null fails this test as well, so a null line throws IllegalArgumentException.
        if (!(obj instanceof CharSequence)) {
            throw new IllegalArgumentException();
        }
        // walk the sequence a char at a time
        CharSequence pszObj = (CharSequence)obj;

        int hashTotal = 0;
        // The hash is built from the filtered characters, not the raw line, so lines that compare
        // equal under the same filters hash alike.
        LineIterator charIter = new LineIterator(pszObj, m_flags, m_ignoreCols);

        int hashMult = 1;
        int last = HASHKEY;
        while (charIter.hasNext()) {
            char c = charIter.nextChar();
            // Each character is weighted by its position and by a growing power of HASHKEY, so
            // "ab" and "ba" usually differ. For "ab": HASHKEY*1*'a' + HASHKEY^2*2*'b'. Products
            // overflow and wrap silently; distinct lines can still collide.
            hashTotal += last*hashMult++*(int)c;
            last*=HASHKEY;
        }
        return hashTotal;
    }

    public boolean equalObjects(Object obj, Object obj2) {
        if (!(obj instanceof CharSequence) || !(obj2 instanceof CharSequence)){
            throw new IllegalArgumentException();
        }

        CharSequence pszObj  = (CharSequence)obj;
        CharSequence pszObj2 = (CharSequence)obj2;

        LineIterator charIter  = new LineIterator(pszObj,  m_flags, m_ignoreCols);
        LineIterator charIter2 = new LineIterator(pszObj2, m_flags, m_ignoreCols);

        boolean fDiff = false;
        // Stops at the first differing character or when either stream runs out.
        while (charIter.hasNext() && charIter2.hasNext()) {
            if (charIter.nextChar() != charIter2.nextChar()) {
                fDiff = true;
                break;
            }
        } 
        // subtle test here: if either iter is hasNext(), then the two are NOT equal
        return (! fDiff && (!charIter.hasNext() && !charIter2.hasNext()));
    }

    /**
    * Ignore all leading white space (spaces and tabs).
    */
    public static final int LEADING_WS_IGNORE  = 1;
    /**
    * Regard all leading white space sequences as equivalent.  Note that
    * this will conflict with the LEADING_WS_IGNORE flag, so do not set
    * them both.  If both LEADING_WS_IGNORE and LEADING_WS_EQUIV are not
    * set, then leading white space must match exactly.
    */
    public static final int LEADING_WS_EQUIV   = 2;
    /**
    * Ignore all internal white space (spaces and tabs).
    */
    public static final int INTERIOR_WS_IGNORE = 4;
    /**
    * Regard all white space sequences as equivalent.  Note that this
    * will conflict with the INTERIOR_WS_IGNORE flag, so do not set
    * them both.  If both INTERIOR_WS_IGNORE and INTERIOR_WS_EQUIV are
    * not set, then internal white space must match exactly.
    */
    public static final int INTERIOR_WS_EQUIV  = 8;
    /**
    * Ignore all trailing white space (spaces and tabs).
    */
    public static final int TRAILING_WS_IGNORE = 16;
    /**
    * Regard all trailing white space sequences as equivalent.  Note that
    * this will conflict with the TRAILING_WS_IGNORE flag, so do not set
    * them both.  If both TRAILING_WS_IGNORE and TRAILING_WS_EQUIV are
    * not set, then trailing white space must match exactly.
    */
    public static final int TRAILING_WS_EQUIV  = 32;
    /**
    * Consider hard and soft EOL to be different.
    */
    public static final int COMPARE_EOL        = 128;
    /**
    * Ignore differences in case between lines.
    */
    public static final int IGNORE_CASE        = 256;
    /**
    * Ignore leading and trailing white space.
    */
    public static final int PVCS_WS = (LEADING_WS_IGNORE | TRAILING_WS_IGNORE);

    /**
    * Ignore leading, interior and trailing white space.
    */
    public static final int VSS_WS = (LEADING_WS_IGNORE | INTERIOR_WS_IGNORE | TRAILING_WS_IGNORE);

    /**
    * Ignore all white space (same as VSS_WS).
    */
    public static final int DIFF_W_WS  = (LEADING_WS_IGNORE | INTERIOR_WS_IGNORE | TRAILING_WS_IGNORE);

    /**
    * Regard leading and interior white space sequences as equivalent and
    * ignore trailing white space.
    */
    public static final int DIFF_B_WS  = (LEADING_WS_EQUIV | INTERIOR_WS_EQUIV | TRAILING_WS_IGNORE);

}
