// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

/** A 16-byte globally unique id; create() fills it from java.util.UUID. */
public class GUID implements Serializable {
	private static final long serialVersionUID = 1L;
	private byte[] m_data = new byte[16];

	public GUID() {
	}

	public GUID(byte[] data) {
		if (data.length != 16)
			throw new IllegalArgumentException("A GUID has 16 bytes, not " + data.length);
		m_data = data.clone();
	}

	/** Parses the canonical form (with or without braces and dashes). */
	public GUID(String s) {
		String hex = s.replaceAll("[{}\\-\\s]", "");
		if (hex.length() != 32)
			throw new IllegalArgumentException("Not a GUID: " + s);
		for (int i = 0; i < 16; i++)
			m_data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
	}

	static GUID fromUUID(UUID u) {
		GUID g = new GUID();
		ByteBuffer.wrap(g.m_data).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits());
		return g;
	}

	/** Fills this GUID with new random data. */
	public void create() {
		m_data = fromUUID(UUID.randomUUID()).m_data;
	}

	public byte[] getData() {
		return m_data.clone();
	}

	/** The 32 hex digits of the bytes in order. */
	public String getByteString() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < m_data.length; i++)
			b.append(String.format("%02X", m_data[i] & 0xff));
		return b.toString();
	}

	/** The form {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}. */
	public String getCanonicalFormat() {
		String h = getByteString();
		return "{" + h.substring(0, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16) + "-"
				+ h.substring(16, 20) + "-" + h.substring(20) + "}";
	}

	public String getDebugString() {
		return "GUID" + getCanonicalFormat();
	}

	public String toString() {
		return getCanonicalFormat();
	}

	public boolean equals(Object obj) {
		return obj instanceof GUID && Arrays.equals(m_data, ((GUID) obj).m_data);
	}

	public int hashCode() {
		return Arrays.hashCode(m_data);
	}
}
