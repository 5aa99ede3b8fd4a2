// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

/** A list that QuickSort.sort can order in place. */
public interface Sortable {
	int compare(Object o1, Object o2);

	Object get(int index);

	int getSize();

	void set(int index, Object value);
}
