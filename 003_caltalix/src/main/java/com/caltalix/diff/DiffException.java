package com.caltalix.diff;

/**
 * An diff exception.
 */
public class DiffException extends Exception {
	/**
	 * Checked exception declared by Differ.diff.
	 */
	public DiffException(String s) {
		super(s);
	}

}

//eof DiffException.java
