package com.caltalix.starteam;

/**
 * A {@link CacheRef} that also has a reference name.
 */
public abstract class NamedCacheRef extends CacheRef
{
    protected NamedCacheRef()
    {
        super(null);
    }

    protected NamedCacheRef(Object ref)
    {
        super(ref);
    }

    /**
     * Get the reference name of this object.
     */
    protected abstract String getRefName();
}
