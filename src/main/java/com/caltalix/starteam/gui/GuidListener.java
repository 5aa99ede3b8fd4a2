package com.caltalix.starteam.gui;

import com.caltalix.util.GUID;

/**
 * Implemented by objects called back with GUID data
 */

public interface GuidListener
{
    /**
     * Called with a GUID.
     */

    public void accept(GUID guid);    
}
