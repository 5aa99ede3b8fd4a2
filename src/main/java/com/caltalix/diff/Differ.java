package com.caltalix.diff;

/**
 * 
 * An 'differ'' is object is used to perform a mathematical difference
 * between two sequences of objects. The actual function is up to
 * the implementer making it possible to compare trees
 * or domain centric sequences if desired.
 */
public interface Differ {

	/**
	 * Produces the edits that turn seq_a into seq_b, judging element equality through comp.
	 */
	public EditList diff(Sequence seq_a, Sequence seq_b, DiffCompare comp)
	    throws DiffException;

}

//eof Differ.java
