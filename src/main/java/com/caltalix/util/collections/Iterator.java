package com.caltalix.util.collections;

/**
 * An iterator over the elements of a {@link Set}.
 */
public interface Iterator extends java.util.Iterator
{
}
