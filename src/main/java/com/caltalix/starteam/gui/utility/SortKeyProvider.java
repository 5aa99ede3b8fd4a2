package com.caltalix.starteam.gui.utility;

/**
 * Gives the text an object is sorted by.
 */
public interface SortKeyProvider
{
    public String getSortKey(Object object);
}
