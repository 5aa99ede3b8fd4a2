package com.caltalix.starteam;

/**
 * Base of the wrappers whose state is held by a referenced object. The wrappers in this package
 * hand null here and keep their state in the wrapped object.
 */
public abstract class CacheRef
{
    protected CacheRef(Object ref)
    {
    }
}
