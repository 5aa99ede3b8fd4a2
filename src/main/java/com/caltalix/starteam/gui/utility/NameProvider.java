package com.caltalix.starteam.gui.utility;

/**
 * Gives the name an object is sorted by.
 */
public interface NameProvider
{
    public String getName(Object object);
}
