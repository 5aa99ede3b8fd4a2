// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of one line, for a difference within lines: runs of letters and digits, runs of
 * white space, and each other character on its own, as Strings (lower-cased with ignoreCase).
 */
public class IntralineSequence implements Sequence {
	private static final DiffCompare COMPARE = new DiffCompare() {
		public boolean equalObjects(Object o1, Object o2) {
			return o1.equals(o2);
		}
	};

	private final List<Object> m_words = new ArrayList<Object>();

	public IntralineSequence(CharSequence line) {
		this(line, false);
	}

	public IntralineSequence(CharSequence line, boolean ignoreCase) {
		int len = line.getLength();
		for (int i = 0; i < len;) {
			char c = line.charAt(i);
			int end = i + 1;
			if (Character.isLetterOrDigit(c))
				while (end < len && Character.isLetterOrDigit(line.charAt(end)))
					end++;
			else if (Character.isWhitespace(c))
				while (end < len && Character.isWhitespace(line.charAt(end)))
					end++;
			StringBuffer w = new StringBuffer();
			for (int k = i; k < end; k++)
				w.append(line.charAt(k));
			m_words.add(ignoreCase ? w.toString().toLowerCase() : w.toString());
			i = end;
		}
	}

	/** Compares the words as Strings. */
	public static DiffCompare getDiffCompare() {
		return COMPARE;
	}

	public boolean add(Object item) {
		return m_words.add(item);
	}

	public Object get(int index) {
		return m_words.get(index);
	}

	public int getSize() {
		return m_words.size();
	}
}
