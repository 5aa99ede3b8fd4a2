// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

/** The order QuickSort.sortArray uses. */
public interface SortCompare {
	int compare(Object o1, Object o2);
}
