package com.caltalix.util;

/**
 * Communications edge for accessing DotNET capabilities.
 */
class PlatformEdge 
{
    /**
     * The private constructor stops instances from being made; only the static method is used.
     */
    private PlatformEdge() {}
    
    

    
    
    /**
     * Always false, whatever platform is running.
     */
    static public boolean isDotNET()
    {
        return false;
    }
    
}
