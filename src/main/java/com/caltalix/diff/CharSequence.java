/*
 * Indexed character access and length; inside this package it shadows java.lang.CharSequence.
 */
package com.caltalix.diff;

public interface CharSequence {
	public char charAt(int ndx);

	public int length();
}

//eof CharSequence.java
