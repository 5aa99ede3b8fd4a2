package com.caltalix.util;

/**
 * This class can be used to read and write byte order
 * dependent values present in StarTeam data.
 */
public class ByteOrder
{

	// Constructor
	// -----------
	/**
	 * Construct nothing. Only static methods.
	 */
	private ByteOrder()
	{
		super();
	}

	// reading methods
	// ---------------
	/**
	 * Read an int value from the specified byte array.
	 * The byte order is always little endian.
	 */
	public static final int readInt(byte[] data)
	{
		// Each byte is masked with 0xFF so a negative byte adds its unsigned value instead of
		// sign-extending over the higher bytes. Example: {0x01,0x02,0x00,0x00} reads as 0x0201 =
		// 513.
		return (((data[0] & 0xFF) << 0) + ((data[1] & 0xFF) << 8) + ((data[2] & 0xFF) << 16) + ((data[3] & 0xFF) << 24));
	}

	/**
	 * Write an int value to the specified byte array.
	 * The byte order is always little endian.
	 */
	public static final void writeInt(byte[] data, int theInt)
	{
		// Only data[0..3] are written, so data needs at least four elements. Example: 513 writes
		// 0x01,0x02,0x00,0x00.
		data[0] = (byte) ((theInt >>> 0) & 0xFF);
		data[1] = (byte) ((theInt >>> 8) & 0xFF);
		data[2] = (byte) ((theInt >>> 16) & 0xFF);
		data[3] = (byte) ((theInt >>> 24) & 0xFF);
	}

	/**
	 * Read a double value from the specified byte array.
	 * The byte order is always little endian.
	 */
	public static final double readDouble(byte[] data)
	{
		return Double.longBitsToDouble(readLong(data));
	}

	/**
	 * Write a double value to the specified byte array.
	 * The byte order is always little endian.
	 */
	public static final void writeDouble(byte[] data, double theDouble)
	{
		writeLong(data, Double.doubleToLongBits(theDouble));
	}

	/**
	 * Read a long value from the specified byte array.
	 * The byte order is always little endian.
	 */
	public static final long readLong(byte[] data)
	{
		// Each byte is widened to long before shifting. An int shift of 32 or more wraps modulo
		// 32, which would fold bytes 4 to 7 onto bytes 0 to 3.
		return (((long) (data[0] & 0xFF) << 0) + ((long) (data[1] & 0xFF) << 8) + ((long) (data[2] & 0xFF) << 16) + ((long) (data[3] & 0xFF) << 24) +
				((long) (data[4] & 0xFF) << 32) + ((long) (data[5] & 0xFF) << 40) + ((long) (data[6] & 0xFF) << 48) + ((long) (data[7] & 0xFF) << 56));
	}

	/**
	 * Write a long value to the specified byte array.
	 * The byte order is always little endian.
	 */
	public static final void writeLong(byte[] data, long theLong)
	{
		data[0] = (byte) (((int) ((theLong >>> 0)) & 0xFF));
		data[1] = (byte) (((int) ((theLong >>> 8)) & 0xFF));
		data[2] = (byte) (((int) ((theLong >>> 16)) & 0xFF));
		data[3] = (byte) (((int) ((theLong >>> 24)) & 0xFF));
		data[4] = (byte) (((int) ((theLong >>> 32)) & 0xFF));
		data[5] = (byte) (((int) ((theLong >>> 40)) & 0xFF));
		data[6] = (byte) (((int) ((theLong >>> 48)) & 0xFF));
		data[7] = (byte) (((int) ((theLong >>> 56)) & 0xFF));
	}

	/**
	 * Write a <code>short</code> to the first two bytes of the
	 * speficied byte array. The byte order is always little endian.
	 */
	public static final void writeShort(byte[] theBytes, short theShort)
	{
		theBytes[0] = (byte) ((theShort >>> 0) & 0xFF);
		theBytes[1] = (byte) ((theShort >>> 8) & 0xFF);
	}

	/**
	 * Read a <code>short</code> from the first two bytes of the
	 * speficied byte array. The byte order is always little endian.
	 */
	public static final short readShort(byte[] theBytes)
	{
		// The sum is at most 0xFFFF and the cast to short restores the sign, so 0xFF,0xFF reads
		// back as -1.
		return ((short) (((theBytes[0] & 0xFF) << 0) + ((theBytes[1] & 0xFF) << 8)));
	}

	/**
	 * Convert the given array of <code>int</code> values into an array of <code>byte</code> values,
	 * with each <code>int</code> value occupying four elements in the target array.
	 */
	public static final byte[] intArrayToByteArray(int[] intArray)
	{
		// A null array is treated as empty and yields a zero-length result.
		int intArrLen = intArray == null ? 0 : intArray.length;
		byte[] result = new byte[intArrLen * 4];

		// One 4-byte buffer is reused for every element; its bytes are copied out before the next
		// writeInt.
		byte[] workBytes = new byte[4];

		for (int i = 0; i < intArrLen; i++)
		{
			writeInt(workBytes, intArray[i]);
			for (int j = 0; j < 4; j++)
			{
				result[(i * 4) + j] = workBytes[j];
			}
		}

		return result;

	}

	/**
	 * Convert the given array of <code>byte</code> values into an array of
	 * <code>int</code> values, assuming that each the ordered bytes had previously
	 * been a list of <code>int<code> values.
	 */
	public static final int[] byteArrayToIntArray(byte[] byteArray)
	{
		// Trailing bytes beyond a multiple of four are ignored, so a 10-byte array gives two ints.
		// A null array gives an empty result.
		int byteArrLenDivFour = (byteArray == null ? 0 : byteArray.length) / 4;
		int[] result = new int[byteArrLenDivFour];

		byte[] workBytes = new byte[4];

		for (int i = 0; i < byteArrLenDivFour; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				workBytes[j] = byteArray[(i * 4) + j];
			}
			result[i] = readInt(workBytes);
		}

		return result;

	}

}
