package com.caltalix.util.collections;

/**
 * A set whose iterator is this package's {@link Iterator}.
 */
public interface Set extends java.util.Set
{
    Iterator iterator();
}
