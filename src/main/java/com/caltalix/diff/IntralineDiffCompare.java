/*
 * Compares items as strings: each argument is cast to String, so non-String items throw
 * ClassCastException; m_wrap serves unwrap alone.
 */
package com.caltalix.diff;

class IntralineDiffCompare implements DiffCompare {
	protected com.starteam.diff.DiffCompare m_wrap = null;
	public com.starteam.diff.DiffCompare unwrap() { return m_wrap; }
	IntralineDiffCompare(com.starteam.diff.DiffCompare instance) { m_wrap = instance; }

	public int hashObject(Object o) {
		return ((String)o).hashCode();
	}

	public boolean equalObjects(Object o1, Object o2) {
		return ((String)o1).equals((String)o2);
	}
};
