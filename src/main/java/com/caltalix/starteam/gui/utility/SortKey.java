package com.caltalix.starteam.gui.utility;

/**
 * Gives the text an object is sorted by (see Sorter).
 */
public interface SortKey
{
    public String getSortKey(Object object);
}
