/*
 * Packs and unpacks int, short, long and double values in byte arrays in little-endian order, so
 * byte 0 holds the lowest eight bits. Each method touches only the first 2, 4 or 8 elements, and
 * the array must be at least that long.
 */
package com.caltalix.util;

public class ByteOrder {
	public static final int readInt(byte data[]) {
		// Each byte is masked with 0xFF so a negative byte adds 0..255 instead of sign-extending;
		// {0x78, 0x56, 0x34, 0x12} reads as 0x12345678.
		return (data[0] & 0xFF) + ((data[1] & 0xFF) << 8) + ((data[2] & 0xFF) << 16)
				+ ((data[3] & 0xFF) << 24);
	}

	public static final void writeInt(byte data[], int integer) {
		data[0] = (byte) (integer & 0xFF);
		data[1] = (byte) ((integer >>> 8) & 0xFF);
		data[2] = (byte) ((integer >>> 16) & 0xFF);
		data[3] = (byte) ((integer >>> 24) & 0xFF);
	}

	public static final double readDouble(byte data[]) {
		return Double.longBitsToDouble(readLong(data));
	}

	public static final void writeDouble(byte data[], double number) {
		writeLong(data, Double.doubleToLongBits(number));
	}

	private static final long readLong(byte data[]) {
		// Each byte is cast to long before the shift, because an int shift by 32 or more wraps
		// modulo 32.
		return (long)(data[0] & 0xFF) + ((long)(data[1] & 0xFF) << 8) + ((long)(data[2] & 0xFF) << 16)
				+ ((long)(data[3] & 0xFF) << 24) + ((long)(data[4] & 0xFF) << 32)
				+ ((long)(data[5] & 0xFF) << 40) + ((long)(data[6] & 0xFF) << 48)
				+ ((long)(data[7] & 0xFF) << 56);
	}

	private static final void writeLong(byte data[], long longNumber) {
		data[0] = (byte)((int) longNumber & 0xFF);
		data[1] = (byte)((int) (longNumber >>> 8) & 0xFF);
		data[2] = (byte)((int) (longNumber >>> 16) & 0xFF);
		data[3] = (byte)((int) (longNumber >>> 24) & 0xFF);
		data[4] = (byte)((int) (longNumber >>> 32) & 0xFF);
		data[5] = (byte)((int) (longNumber >>> 40) & 0xFF);
		data[6] = (byte)((int) (longNumber >>> 48) & 0xFF);
		data[7] = (byte)((int) (longNumber >>> 56) & 0xFF);
	}

	public static final void writeShort(byte data[], int integer) {
		data[0] = (byte) (integer & 0xFF);
		data[1] = (byte) ((integer >>> 8) & 0xFF);
	}

	public static final short readShort(byte data[]) {
		// The cast keeps the sign of the 16-bit value, so {0xFF, 0xFF} gives -1.
		return (short)((data[0] & 0xFF) + ((data[1] & 0xFF) << 8));
	}
}
