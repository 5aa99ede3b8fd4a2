// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

/**
 * The characters of a line as BasicCompare compares them: masked columns left out, white space
 * runs left out or made one blank as the flags say (leading, interior, trailing apart), letters
 * lower-cased with IGNORE_CASE, and the line end added with COMPARE_EOL.
 */
public class LineIterator {
	private final StringBuffer m_chars = new StringBuffer();
	private final java.util.List<Integer> m_index = new java.util.ArrayList<Integer>();
	private int m_pos;

	public LineIterator(CharSequence line, int flags, ColumnMask[] masks) {
		int len = line.getLength();
		StringBuffer kept = new StringBuffer();
		java.util.List<Integer> keptIndex = new java.util.ArrayList<Integer>();
		for (int i = 0; i < len;) {
			int skip = 0;
			for (int m = 0; masks != null && m < masks.length; m++)
				if (masks[m] != null)
					skip = Math.max(skip, masks[m].skipBy(i + 1, line));
			if (skip > 0) {
				i += skip;
				continue;
			}
			kept.append(line.charAt(i));
			keptIndex.add(Integer.valueOf(i));
			i++;
		}
		int first = -1, last = -1;
		for (int i = 0; i < kept.length(); i++) {
			if (!Character.isWhitespace(kept.charAt(i))) {
				if (first < 0)
					first = i;
				last = i;
			}
		}
		for (int i = 0; i < kept.length();) {
			char c = kept.charAt(i);
			if (!Character.isWhitespace(c)) {
				add((flags & BasicCompare.IGNORE_CASE) != 0 ? Character.toLowerCase(c) : c, keptIndex.get(i).intValue());
				i++;
				continue;
			}
			int end = i;
			while (end < kept.length() && Character.isWhitespace(kept.charAt(end)))
				end++;
			int ignore, equiv;
			if (first < 0 || i > last) {
				ignore = BasicCompare.TRAILING_WS_IGNORE;
				equiv = BasicCompare.TRAILING_WS_EQUIV;
			} else if (i < first) {
				ignore = BasicCompare.LEADING_WS_IGNORE;
				equiv = BasicCompare.LEADING_WS_EQUIV;
			} else {
				ignore = BasicCompare.INTERIOR_WS_IGNORE;
				equiv = BasicCompare.INTERIOR_WS_EQUIV;
			}
			if ((flags & ignore) == 0) {
				if ((flags & equiv) != 0)
					add(' ', keptIndex.get(i).intValue());
				else
					for (int k = i; k < end; k++)
						add(kept.charAt(k), keptIndex.get(k).intValue());
			}
			i = end;
		}
		if ((flags & BasicCompare.COMPARE_EOL) != 0 && line instanceof SharedCharSequence) {
			String eol = ((SharedCharSequence) line).m_eol;
			for (int k = 0; k < eol.length(); k++)
				add(eol.charAt(k), len + k);
		}
	}

	private void add(char c, int index) {
		m_chars.append(c);
		m_index.add(Integer.valueOf(index));
	}

	public boolean hasNext() {
		return m_pos < m_chars.length();
	}

	public char nextChar() {
		return m_chars.charAt(m_pos++);
	}

	/** Position in the line of the character nextChar returns next (the line length at the end). */
	public int getIndex() {
		return m_pos < m_index.size() ? m_index.get(m_pos).intValue() : m_index.isEmpty() ? 0 : m_index.get(m_index.size() - 1).intValue() + 1;
	}
}
