package com.caltalix.starteam.vts.comm;

/**
 * A simple interface for a block cipher.
 *
 */
interface Cipher
{
	int getBlockLength();
	int encrypt(byte[] data, int len, int bufLength);
	int decrypt(byte[] data, int len);
}
