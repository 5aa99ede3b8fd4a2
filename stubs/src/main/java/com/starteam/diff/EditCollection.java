// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

import java.util.ArrayList;
import java.util.List;

/** The differences of two sequences, in order. */
public class EditCollection {
	private final List<Edit> m_edits = new ArrayList<Edit>();

	public EditCollection() {
	}

	public boolean add(Edit edit) {
		return m_edits.add(edit);
	}

	public int size() {
		return m_edits.size();
	}

	public Edit get(int i) {
		return m_edits.get(i);
	}

	public Edit[] toArray(Edit[] a) {
		return m_edits.toArray(a);
	}
}
