package com.caltalix.starteam.starflow;

import com.caltalix.starteam.Item;

/**
 * This small class provides access to the unwrapped Item that is protected 
 * within a SaaT ItemWrapper.
 */
 
public class Unwrapper
{
    /**
     * Reads the package-visible field directly, so a null wrapper throws NullPointerException.
     */
    public static Item unwrap(ItemWrapper item) { return item.m_item; }
}
