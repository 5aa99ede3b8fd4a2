/*
 * Compares two Strings with compareTo; anything else throws ClassCastException.
 */
package com.caltalix.util;

/**
* Compare 2 strings.
*/
public class StringCompare implements SortCompare
{
	public final int compare(Object o1, Object o2)
	{
		return ((String) o1).compareTo((String) o2);
	}
}
