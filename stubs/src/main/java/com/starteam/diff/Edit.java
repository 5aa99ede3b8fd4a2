// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

/**
 * One difference: action and 1-based, inclusive line ranges of source and target. The side
 * without lines (of an insert or a delete) has start = end = the line after which the change is.
 */
public class Edit {
	public static final int UNCHANGED = 0, INSERT = 1, DELETE = 2, REPLACE = 3;

	private final int m_action, m_startSource, m_endSource, m_startTarget, m_endTarget;

	public Edit(int action, int startSource, int endSource, int startTarget, int endTarget) {
		m_action = action;
		m_startSource = startSource;
		m_endSource = endSource;
		m_startTarget = startTarget;
		m_endTarget = endTarget;
	}

	public int getAction() { return m_action; }
	public int getStartSource() { return m_startSource; }
	public int getEndSource() { return m_endSource; }
	public int getStartTarget() { return m_startTarget; }
	public int getEndTarget() { return m_endTarget; }

	/** Number of source lines changed. */
	public int getSourceChanges() { return m_action == INSERT ? 0 : m_endSource - m_startSource + 1; }
	/** Number of target lines changed. */
	public int getTargetChanges() { return m_action == DELETE ? 0 : m_endTarget - m_startTarget + 1; }
	public int getNumSourceChanges() { return getSourceChanges(); }
	public int getNumTargetChanges() { return getTargetChanges(); }

	public String toString() {
		String[] names = { "unchanged", "insert", "delete", "replace" };
		return (m_action >= 0 && m_action < 4 ? names[m_action] : String.valueOf(m_action)) + " source " + m_startSource + "-"
				+ m_endSource + " target " + m_startTarget + "-" + m_endTarget;
	}
}
