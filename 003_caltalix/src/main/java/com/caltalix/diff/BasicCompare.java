package com.caltalix.diff;

/**
 * 
 * This class implements the DiffCompare interface for use with the
 * SequenceDiffer class.
 * This is a pretty heavyweight implementation of the basic functions for
 * comparing lines for equivalence. This is because we can't just perform
 * string equality comparisons on sequences of lines that might be equivalent,
 * even for simple cases where the sequences have trailing or leading
 * whitespace that is to be used to compare the sequences.
 * So we do our own character by character comparison, although the use of
 * the iteration object implemented in the LineIterator class hides the tricky
 * stuff like comparing things or differing ammounts of space.
 * 
 * Constants are defined to support the specification of six interesting
 * "basic" character by character comparisons, and the code also supports
 * masking off individual character columns of a line. However, only the
 * "basic" six comparisons are available by themselves. To select the
 * column-by-column comparison, you need to construct the representative
 * BasicCompare object by passing in an array of column masks. See the
 * documentation for ColumnMask for light reading.
 * 
 * The allowed flags are:
 * <ul>
 * <li>LEADING_WS_IGNORE: The leading whitespace of a line will <i>not</i> be
 * considered when comparing lines.
 *
 * <li>LEADING_WS_EQUIV: The leading whitespace of a line will be
 *                       would be considered to be equivalent to a freeform
 *                       lump of whitespace.
 *
 * <li>TRAILING_WS_IGNORE: The trailing whitespace of a line will <i>not</i>
                           be considered when comparing lines.
 *
 * <li>TRAILING_WS_EQUIV: The trailing whitespace of a line will  be
 *                        would be considered to be equivalent to a freeform
 *                        lump of whitespace.
 *
 * <li>INTERIOR_WS_IGNORE: All interior whitespace will <i>not</i>
                           be relevant when comparing lines.
 *
 * <li>INTERIOR_WS_EQUIV: All interior whitespace will be
 *                        would be considered to be equivalent to a freeform
 *                        lump of whitespace.
 *
 * <li>IGNORE_CASE: case of letters will <i>not</i> be considered when
 *                  comparing lines.
 *
 * </ul>
 * 
 * A ColumnMask array can also be given that lets us specify some columns
 * to be concerned about while masking off other columns.
 */
public class BasicCompare implements DiffCompare {

	/**
	 * Bits pair up by region for LineIterator: leading 0x03, interior 0x0C, trailing 0x30.
	 * IGNORE_CASE lies outside the 0xFF whitespace mask, so case folding alone never triggers
	 * whitespace scanning.
	 */
	public static final int LEADING_WS_IGNORE = 0x01;
	public static final int LEADING_WS_EQUIV = 0x02;
	public static final int INTERIOR_WS_IGNORE = 0x04;
	public static final int INTERIOR_WS_EQUIV = 0x08;
	public static final int TRAILING_WS_IGNORE = 0x10;
	public static final int TRAILING_WS_EQUIV = 0x20;
	public static final int IGNORE_CASE = 0x0100;

	/**
	 * Preset combinations. VSS_WS and DIFF_W_WS have the same value. DIFF_B_WS collapses leading
	 * and interior runs to one space and drops trailing ones.
	 */
	public static final int PVCS_WS = LEADING_WS_IGNORE | TRAILING_WS_IGNORE;
	public static final int VSS_WS = LEADING_WS_IGNORE | TRAILING_WS_IGNORE
	    | INTERIOR_WS_IGNORE;
	public static final int DIFF_W_WS = LEADING_WS_IGNORE | TRAILING_WS_IGNORE
	        | INTERIOR_WS_IGNORE;
	public static final int DIFF_B_WS = LEADING_WS_EQUIV | INTERIOR_WS_EQUIV
	        | TRAILING_WS_IGNORE;

	/**
	 * Multiplier whose successive powers weight each position. The products wrap silently in int
	 * arithmetic.
	 */
	private static final int HASHKEY = 6293815;

	/**
	 * Hashes the same filtered character stream that equalObjects compares, so lines equal under
	 * the flags hash alike. CharSequence here is this package's interface, so a String is
	 * rejected. Example: a lone 'a' (97) gives 6293815 * 1 * 97 = 610500055.
	 */
	public int hashObject(Object obj) {
		if (!(obj instanceof CharSequence))
			throw new RuntimeException("can only work on CharSequnce");
		CharSequence seq = (CharSequence) obj;

		//
		// This wacky hash function was taken from another
		// application. I'll bet I misinterpret it,
		// or maybe it is outright wrong and I can get a better one.
		//
		LineIterator iter = new LineIterator(seq,m_flags,m_ignoreCols);
		char c;
		int hc = 0;
		int ndx = 1;
		int hc_mult = HASHKEY;
		while (iter.hasNext()) {
			c = iter.nextChar();
			hc += hc_mult * ndx++ * c;
			hc_mult *= HASHKEY;
		}
		return hc;
	}

	/**
	 * Lines are equal only if both filtered streams match character for character and end
	 * together.
	 */
	public boolean equalObjects(Object obj_a, Object obj_b) {
		if (!(obj_a instanceof CharSequence))
			throw new RuntimeException("can only work on CharSequnce");
		if (!(obj_b instanceof CharSequence))
			throw new RuntimeException("can only work on CharSequnce");
		CharSequence seq_a = (CharSequence) obj_a;
		CharSequence seq_b = (CharSequence) obj_b;

		LineIterator iter_a = new LineIterator(seq_a,m_flags,m_ignoreCols);
		LineIterator iter_b = new LineIterator(seq_b,m_flags,m_ignoreCols);
		boolean answer = true;
		while (iter_a.hasNext() && iter_b.hasNext()) {
			if (iter_a.nextChar() != iter_b.nextChar()) {
				answer = false;
				break;
			}
		}
		// Catches one line being a filtered prefix of the other, e.g. "ab" against "abc".
		if (iter_a.hasNext() || iter_b.hasNext()) {
			answer = false;
		}
		return answer;
	}

    /**
     * Create an BasicCompare object, specifying which basic comparison you
     * want done when comparing.
     */
    public BasicCompare(int t_flags, ColumnMask masks[]) {
        // t_flags is an OR of the constants above. masks may be null, meaning no column is masked.
        m_flags = t_flags;
        m_ignoreCols = masks;
    }

	/**
	 * No flags and no masks: exact character comparison.
	 */
	public BasicCompare() {
		m_flags = 0;
        m_ignoreCols = null;
	}

	private int m_flags = 0;
    private ColumnMask[] m_ignoreCols = null;
}
