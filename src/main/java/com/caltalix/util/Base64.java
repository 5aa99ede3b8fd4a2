package com.caltalix.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes and decodes to and from Base64 notation.
 * All methods delegate to com.starteam.util.Base64.
 */
public class Base64
{
	/**
	 * Encodes a byte array into Base64 notation.
	 * @param source The data to convert
	 */
	public static String encode(byte[] source)
	{
		return com.starteam.util.Base64.encode(source);
	}

	/**
	 * Decodes data from Base64 notation and
	 * returns them as a String.
	 *
	 * @param s the string to decode
	 * @return the new String
	 */
	public static String decodeAsString(String s)
	{
		// The character set used to turn the decoded bytes into a String is decided by the
		// delegate, not here.
		return com.starteam.util.Base64.decodeAsString(s);
	}

	/**
	 * Decodes data from Base64 notation.
	 *
	 * @param s the string to decode
	 * @return the decoded data as a byte[]
	 */
	public static byte[] decode(String s)
	{
		return com.starteam.util.Base64.decode(s);
	}

	/**
	 * Decodes the Base64 string and stores it into the file specified.
	 *
	 * @param s the string to decode
	 * @param f File to decode into
	 * @exception IOException is thrown if decoding the file fails
	 */
	public static void decodeToFile(String s, File f) throws IOException
	{
		com.starteam.util.Base64.decodeToFile(s, f);
	}

    /**
     * Decodes the Base64 string and writes it to the stream specified.
     *
     * @param s the string to decode
     * @param os an OutputStream to decode into
     * @exception IOException is thrown if writing to the stream fails
     */
    public static void decodeToStream(String s, OutputStream os) throws IOException
    {
        // The caller keeps ownership of os and is responsible for closing it.
        com.starteam.util.Base64.decodeToStream(s, os);
    }

	/**
	 * Encodes a range of a byte array into Base64 notation.
	 *
	 * @param source The data to convert
	 * @param off Offset in the array where conversion should begin
	 * @param len Length of data to convert
	 */
	public static byte[] encodeBytes(byte[] source, int off, int len)
	{
		// Returns the encoded bytes rather than a String, unlike encode. Only len bytes starting
		// at off are read, and the range is passed through without being checked here.
		return com.starteam.util.Base64.encodeBytes(source, off, len);
	}

	/**
	 * Not instantiable; this is a utility class.
	 */
	private Base64()
	{
	}

}
