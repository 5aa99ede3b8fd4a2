package com.caltalix.util;

/**
* Implement this to support the simplified one-pivot quicksort
*/
public interface Sortable
{
	/**
	* @return Number of objects to compare
	*/
	public int size();
	
	/**
	* @return An object in an array-like collection type.
	*/
	public Object get(int index);
	
	/**
	* Set an object in an array-like collection type.
	*/
	public void set(int index, Object value);

	/**
	* @return -1 if the first is less than the second, 0 if equal, 
	* +1 if the first object is greater.
	*/
	public int compare(Object o1, Object o2);
}
