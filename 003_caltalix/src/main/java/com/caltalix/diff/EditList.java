package com.caltalix.diff;

import java.util.Vector;

/**
 * 
 * An EditList object containing a sequence of edit objects.
 * You should use an EditListWriter to concerntrate on the action.
 */
public class EditList {
	public EditList() {
	}

	/**
	 * Edits keep insertion order. EditListWriter walks them assuming ascending positions.
	 */
	public void addChange(Edit ec) {
		m_changes.addElement(ec);
	}

	/**
	 * Returns a fresh array, so changing it leaves the list untouched.
	 */
	public Edit[] getChanges() {
		Edit vec[] = new Edit[m_changes.size()];
		m_changes.copyInto(vec);
		return vec;
	}

	public int length() {
		return m_changes.size();
	}

	private Vector m_changes = new Vector();
}

//eof EditList.java
