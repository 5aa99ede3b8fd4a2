package com.caltalix.starteam.gui.utility;

/**
 * Gives the text an object is sorted by.
 */
public interface KeyExtractor
{
    public String extractKey(Object object);
}
