/*
 * Indexed byte access and a length, mirroring this package's CharSequence.
 */
package com.caltalix.diff;

public interface ByteSequence {
	public byte byteAt(int ndx);

	public int length();
}

//eof ByteSequence.java
