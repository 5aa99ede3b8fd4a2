package com.caltalix.util;

/**
* Sorting: compare 2 objects.
*/
public interface SortCompare
{
	/**
	* @return -1 if the first is less than the second, 0 if equal, 
	* +1 if the first object is greater.
	*/
	public int compare(Object o1, Object o2);
}
