/*
 * Sorts the array in place with Arrays.sort, giving ComboItemSorter's key comparator a
 * KeyExtractor that asks the given SortKey.
 */
package com.caltalix.starteam.gui.utility;

import java.util.Arrays;

/**
 * Sorts objects alphabetically by a text key.
 */
public class Sorter
{
    private Sorter()
    {
    }

    public static void sort(Object[] items, final SortKey key)
    {
        Arrays.sort(items, ComboItemSorter.keyComparator(new KeyExtractor()
        {
            public String extractKey(Object object)
            {
                return key.getSortKey(object);
            }
        }));
    }
}
