// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

/** Compares lines character by character as LineIterator presents them under the flags. */
public class BasicCompare implements DiffCompare {
	public static final int LEADING_WS_IGNORE = 1;
	public static final int LEADING_WS_EQUIV = 2;
	public static final int INTERIOR_WS_IGNORE = 4;
	public static final int INTERIOR_WS_EQUIV = 8;
	public static final int TRAILING_WS_IGNORE = 16;
	public static final int TRAILING_WS_EQUIV = 32;
	public static final int COMPARE_EOL = 128;
	public static final int IGNORE_CASE = 256;

	private final int m_flags;
	private final ColumnMask[] m_masks;

	/** Exact comparison. */
	public BasicCompare() {
		this(0, null);
	}

	public BasicCompare(int flags, ColumnMask[] masks) {
		m_flags = flags;
		m_masks = masks;
	}

	private CharSequence chars(Object o) {
		if (o instanceof CharSequence)
			return (CharSequence) o;
		return new StringCharSequence(String.valueOf(o));
	}

	public boolean equalObjects(Object o1, Object o2) {
		LineIterator a = new LineIterator(chars(o1), m_flags, m_masks);
		LineIterator b = new LineIterator(chars(o2), m_flags, m_masks);
		while (a.hasNext() && b.hasNext())
			if (a.nextChar() != b.nextChar())
				return false;
		return !a.hasNext() && !b.hasNext();
	}
}
