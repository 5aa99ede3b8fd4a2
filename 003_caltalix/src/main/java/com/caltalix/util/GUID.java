/*
 * Holds a 16-byte identifier built from the host's network address and the millisecond clock, with
 * hex text forms for storage and display. create fills the bytes. byteString gives 32 plain hex
 * digits in storage order, toString gives the dashed 8-4-4-4-12 form, and the String constructor
 * parses either. Equality and hashing follow the byte contents.
 */
package com.caltalix.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class GUID {
	/**
	 * Shared by all instances and guarded by the class lock in getTick.
	 */
	private static long _lastTick = System.currentTimeMillis();
	private byte[] m_data = new byte[16];

	private synchronized long getTick() {
		synchronized (GUID.class) {
		long tick;
		// wait until the clock moves past the last tick handed out
		for (tick = _lastTick; tick == _lastTick; tick = System.currentTimeMillis()) {
			;
		}

		// Spinning until the clock changes makes each tick differ from the one handed out just
		// before it, so the two ticks taken in one create call are distinct.
		_lastTick = tick;
		return _lastTick;
		}
	}

	private void fillFrom(int offset, long value) {
		int shift = 0;

		for (int i = 0; i < 8; ++i) {
			// Stores the value little-endian: byte offset+0 gets the lowest eight bits.
			m_data[offset + i] = (byte) ((int) (value >> shift & 255L));
			shift += 8;
		}

	}

	public void create() {
		byte[] address = null;

		try {
			InetAddress localHost = InetAddress.getLocalHost();
			address = localHost.getAddress();

			for (int i = 0; i < 4; ++i) {
				m_data[i] = address[i];
			}

			// The second fill overwrites bytes 8..11, so bytes 4..7 keep the low half of the first
			// tick and bytes 8..15 hold the whole second tick.
			this.fillFrom(4, this.getTick());
			this.fillFrom(8, this.getTick());
		} catch (UnknownHostException e) {
			address = new byte[4];
			// Without a host address, bytes 0..7 hold the first tick and bytes 8..15 the second.
			this.fillFrom(0, this.getTick());
			this.fillFrom(8, this.getTick());
		}

	}

	public String byteString() {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < 16; ++i) {
			int value = m_data[i] & 255;
			String hex = Integer.toHexString(value);
			// Zero-pads single digits so every byte takes two characters; 0x0A becomes "0a".
			if (value < 16) {
				buffer.append("0");
			}

			buffer.append(hex);
		}

		return buffer.toString();
	}

	public byte[] getData() {
		return this.m_data;
	}

	public boolean equals(Object obj) {
		if (obj != null && obj instanceof GUID) {
			boolean equal = true;
			GUID other = (GUID) obj;
			byte[] otherData = other.getData();

			for (int i = 0; i < 16 && equal; ++i) {
				if (m_data[i] != otherData[i]) {
					equal = false;
				}
			}

			return equal;
		} else {
			return false;
		}
	}

	public int hashCode() {
		int hash = 0;

		for (int i = 0; i < 16; ++i) {
			hash = hash * 37 + m_data[i];
		}

		return hash;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// the first three groups are stored with their bytes reversed
		int[] order = new int[]{3, 2, 1, 0, 5, 4, 7, 6, 8, 9, 10, 11, 12, 13, 14, 15};

		// Bytes 00..0F in storage order print as 03020100-0504-0706-0809-0A0B0C0D0E0F.
		for (int i = 0; i < 16; ++i) {
			int value = m_data[order[i]] & 255;
			String hex = Integer.toHexString(value);
			if (value < 16) {
				buffer.append("0");
			}

			buffer.append(hex);
			if (i == 3 || i == 5 || i == 7 || i == 9) {
				buffer.append("-");
			}
		}

		return buffer.toString().toUpperCase();
	}

	public String debugDump() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{GUID: ");
		buffer.append(this.toString());
		buffer.append("}");
		return buffer.toString().toUpperCase();
	}

	public GUID() {
		for (int i = 0; i < 16; ++i) {
			m_data[i] = 0;
		}

	}

	public GUID(byte[] data) {
		if (data.length != 16) {
			throw new RuntimeException("GUID size must be 16 bytes: " + data.length);
		} else {
			// Keeps the caller's array itself, so later changes to that array alter this GUID.
			m_data = data;
		}
	}

	public GUID(String text) {
		int pos;
		if (text.length() == 36) {
			// start of each byte's hex pair in the dashed form, in storage order
			int[] offsets = new int[]{6, 4, 2, 0, 11, 9, 16, 14, 19, 21, 24, 26, 28, 30, 32, 34};

			// These offsets undo the reordering done by toString, so new GUID(g.toString()) equals
			// g.
			for (int i = 0; i < 16; ++i) {
				pos = offsets[i];
				m_data[i] = (byte) (Integer.parseInt(text.substring(pos, pos + 2), 16) & 255);
			}
		} else {
			// Any other length is read as consecutive hex pairs into bytes 0, 1, 2 and so on; the
			// length must be even and at most 32, or the substring or array indexing throws. A
			// byteString result parses back to the same bytes.
			for (pos = 0; pos < text.length(); pos += 2) {
				m_data[pos / 2] = (byte) (Integer.parseInt(text.substring(pos, pos + 2), 16)
						& 255);
			}
		}

	}
}
