// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

/** The elements StarTeamDiff compares (lines, or words of a line). */
public interface Sequence {
	boolean add(Object item);

	Object get(int index);

	int getSize();
}
