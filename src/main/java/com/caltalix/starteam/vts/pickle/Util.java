/*
 * Decodes little-endian integers and doubles from an InputStream one byte at a time, least
 * significant byte first.
 */
package com.caltalix.starteam.vts.pickle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian primitive values from a stream.
 */
public class Util
{
    // Deserialization utility functions
    public static int readInt(InputStream is)
        throws IOException
    {
        // Each byte is masked to 0-255 and shifted into place; for example, bytes 0x01, 0x02,
        // 0x00, 0x00 give 0x0201 = 513.
        int i = 0;
        i += (is.read() & 0xFF);
        i += (is.read() & 0xFF) << 8;
        i += (is.read() & 0xFF) << 16;
        i += (is.read() & 0xFF) << 24;
        return i;
    }

    public static short readShort(InputStream is)
        throws IOException
    {
        int i = (is.read() & 0xFF) + ((is.read() & 0xFF) << 8);
        // The two bytes form a value from 0 to 65535, and the cast keeps the top bit as the sign,
        // so bytes 0xFF, 0xFF give -1.
        return (short) (0xFFFF & i);
    }

    public static final double readDouble(InputStream iStr)
        throws IOException
    {
        // The eight bytes are the IEEE 754 bit pattern of the double, which readLong reassembles
        // in little-endian order.
        return Double.longBitsToDouble(readLong(iStr));
    }

    private static final long readLong(InputStream iStr)
        throws IOException
    {
        return
        (((long) (iStr.read())) & 0xFF) +
        ((((long) (iStr.read())) & 0xFF) << 8) +
        ((((long) (iStr.read())) & 0xFF) << 16) +
        ((((long) (iStr.read())) & 0xFF) << 24) +
        ((((long) (iStr.read())) & 0xFF) << 32) +
        ((((long) (iStr.read())) & 0xFF) << 40) +
        ((((long) (iStr.read())) & 0xFF) << 48) +
        ((((long) (iStr.read())) & 0xFF) << 56);
    }

}
