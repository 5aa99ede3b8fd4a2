package com.caltalix.starteam.gui.utility;

/**
 * Sorts objects alphabetically by a text key.
 */
public class SortUtils
{
    private SortUtils()
    {
    }

    public static void sort(Object[] items, SortKeyProvider keys)
    {
        ComboItemSorter.sort(items, keys);
    }
}
