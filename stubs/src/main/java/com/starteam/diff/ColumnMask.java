// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

/**
 * Columns left out of a comparison. With skip true the columns start..end (1-based, inclusive)
 * are ignored; with skip false only those columns are compared.
 */
public class ColumnMask {
	private final int m_start;
	private final int m_end;
	private final boolean m_skip;

	public ColumnMask(int start, int end, boolean skip) {
		m_start = start;
		m_end = end;
		m_skip = skip;
	}

	/** How many characters to skip from the (1-based) column of the line on. */
	public int skipBy(int column, CharSequence line) {
		if (m_skip)
			return column >= m_start && column <= m_end ? m_end - column + 1 : 0;
		if (column < m_start)
			return m_start - column;
		if (column > m_end)
			return Math.max(0, line.getLength() - column + 1);
		return 0;
	}

	public String getDebugString() {
		return "ColumnMask[" + m_start + ".." + m_end + (m_skip ? " skipped" : " compared") + "]";
	}
}
