package com.caltalix.diff;

/**
 * An ordered sequence of objects, such as the lines of a text, that can be diffed.
 *
 * @see Differ
 */
public interface Sequence
{
    public boolean add(Object obj);

    public Object get(int index);

    public int size();
}
