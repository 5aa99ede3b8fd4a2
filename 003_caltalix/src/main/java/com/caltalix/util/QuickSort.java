/*
 * Sorts in place by recursive quicksort in three matching forms: a Sortable through get, set and
 * compare, an Object array through a SortCompare, and an int array. Each public method passes the
 * range 0 to length minus one; empty input gives r of -1 and returns at once.
 */
package com.caltalix.util;

/**
 *  Quick Sort implementation.
 */

public class QuickSort
{
	/**
	* Sort a set of objects in a Sortable collection.
	*/
	public static void sort(Sortable map)
	{
		// One pivot slot is shared by all recursion levels; each level reads it only before it
		// recurses.
		Object[] key = new Object[1];
		sortRange(map, 0, map.size() - 1, key);
	}
	
	/**
	* Sort an array of objects, using a comparison interface.
	*/
	public static void sortArray(Object[] array, SortCompare comp)
	{
		sortRange(array, 0, array.length - 1, comp);
	}

	/**
	* Sort an array of strings
	* @param strings The strings to sort.
	*/
	public static void sortStrings(String[] strings)
	{
		sortRange(strings, 0, strings.length - 1, new StringCompare());
	}


	/**
	* Sort an array of ints
	*/
	public static void sortInts(int[] ints)
	{
		sortRange(ints, 0, ints.length - 1);
	}

	/**
	* Sort a range of items in a collection.
	*/
	private static void sortRange(Sortable map, int p, int r, Object[] key)
	{
		int i = p;
		int j = r;

		if (r <= p)
			return;

		// The middle element is the pivot, copied out so swaps don't move it; p 0 and r 4 pick
		// index 2.
		key[0] = map.get((p + r) / 2);

		while (i <= j)
		{
			// Keys equal to the pivot stop both scans and get swapped, which keeps the splits
			// even.
			while (i < r && map.compare(map.get(i), key[0]) < 0)
				i++;
			while (j > p && map.compare(map.get(j), key[0]) > 0)
				j--;
			if (i <= j)
				swap(map, i++, j--);
		}

		// After the loop, p..j holds nothing above the pivot and i..r nothing below it; only sides
		// of two or more entries recurse.
		if (p < j)
			sortRange(map, p, j, key);
		if (i < r)
			sortRange(map, i, r, key);
	}

	private static void swap(Sortable map, int i, int j)
	{
		Object temp = map.get(j);
		map.set(j, map.get(i));
		map.set(i, temp);
	}

	private static void sortRange(Object[] array, int p, int r, SortCompare comp)
	{
		int i = p;
		int j = r;

		if (r <= p)
			return;

		Object key = array[(p + r) / 2];

		while (i <= j)
		{
			while (i < r && comp.compare(array[i], key) < 0)
				i++;
			while (j > p && comp.compare(array[j], key) > 0)
				j--;
			if (i <= j)
				swap(array, i++, j--);
		}

		if (p < j)
			sortRange(array, p, j, comp);
		if (i < r)
			sortRange(array, i, r, comp);
	}

	private static void sortRange(int[] array, int p, int r)
	{
		int i = p;
		int j = r;

		if (r <= p)
			return;

		int key = array[(p + r) / 2];

		while (i <= j)
		{
			while (i < r && array[i] < key)
				i++;
			while (j > p && array[j] > key)
				j--;
			if (i <= j)
				swap(array, i++, j--);
		}

		if (p < j)
			sortRange(array, p, j);
		if (i < r)
			sortRange(array, i, r);
	}

	private static void swap(Object[] array, int i, int j)
	{
		Object temp = array[i];
		array[i] = array[j];
		array[j] = temp;
	}

	private static void swap(int[] array, int i, int j)
	{
		int temp = array[i];
		array[i] = array[j];
		array[j] = temp;
	}
}
