// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/** An MD5 digest value, computed with java.security.MessageDigest. */
public class MD5 implements Serializable {
	private static final long serialVersionUID = 1L;
	private byte[] m_data = new byte[16];

	public MD5() {
	}

	public MD5(byte[] data) {
		setData(data);
	}

	/** Copy constructor; a null source gives an empty (all zero) digest. */
	public MD5(MD5 other) {
		if (other != null)
			m_data = other.m_data.clone();
	}

	/** From 32 hex digits. */
	public MD5(String hex) {
		if (hex.length() != 32)
			throw new IllegalArgumentException("Not an MD5 hex string: " + hex);
		for (int i = 0; i < 16; i++)
			m_data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
	}

	static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void computeBufferMD5(byte[] buffer) {
		m_data = newDigest().digest(buffer);
	}

	/** Digests the stream to its end; returns the number of bytes read. */
	public long computeStreamMD5(InputStream in) throws IOException {
		return StreamUtils.eatStream(in, 65536, this);
	}

	public long computeFileMD5(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return computeStreamMD5(in);
		} finally {
			in.close();
		}
	}

	public byte[] getData() {
		return m_data.clone();
	}

	public void setData(byte[] data) {
		if (data == null || data.length != 16)
			throw new IllegalArgumentException("An MD5 has 16 bytes");
		m_data = data.clone();
	}

	public String toHexString() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < m_data.length; i++)
			b.append(String.format("%02x", m_data[i] & 0xff));
		return b.toString();
	}

	public String toString() {
		return toHexString();
	}

	public boolean equals(Object obj) {
		return obj instanceof MD5 && Arrays.equals(m_data, ((MD5) obj).m_data);
	}

	public int hashCode() {
		return Arrays.hashCode(m_data);
	}

	/** An output stream that passes bytes on and digests them on the way. */
	public static class Stream extends FilterOutputStream {
		private final MessageDigest m_digest = newDigest();
		private byte[] m_result;

		public Stream(OutputStream out) {
			super(out);
		}

		public void write(int b) throws IOException {
			m_digest.update((byte) b);
			out.write(b);
		}

		public void write(byte[] buf) throws IOException {
			write(buf, 0, buf.length);
		}

		public void write(byte[] buf, int off, int len) throws IOException {
			m_digest.update(buf, off, len);
			out.write(buf, off, len);
		}

		public void flush() throws IOException {
			out.flush();
		}

		public void close() throws IOException {
			out.close();
		}

		/** The digest of all bytes written so far. */
		public byte[] getMD5() {
			if (m_result == null)
				m_result = m_digest.digest();
			return m_result.clone();
		}
	}
}
