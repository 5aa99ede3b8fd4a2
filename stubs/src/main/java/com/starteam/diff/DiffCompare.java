// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

/** How StarTeamDiff decides that two elements are the same. */
public interface DiffCompare {
	boolean equalObjects(Object o1, Object o2);
}
