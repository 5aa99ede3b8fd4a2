package com.caltalix.starteam;

/**
 *  Class for Objects that have a name used as identification
 */
abstract class NamedCacheable extends Cacheable
{
    /**
     * String by which this Object is identified when being associated with 
     * other Objects
     */
    public abstract String getName();
}
