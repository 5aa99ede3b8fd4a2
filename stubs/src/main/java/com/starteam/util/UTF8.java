// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** UTF-8 conversions, handed on to the JDK's charset. */
public final class UTF8 {
	private UTF8() {}

	public static String Utf8ToString(byte[] utf8) {
		return new String(utf8, StandardCharsets.UTF_8);
	}

	public static byte[] StringToUtf8(String str) {
		return str.getBytes(StandardCharsets.UTF_8);
	}

	/** Decodes into utf16; returns the number of chars written. */
	public static int Utf8ToUtf16(byte[] utf8, char[] utf16) {
		String s = Utf8ToString(utf8);
		int n = Math.min(s.length(), utf16.length);
		s.getChars(0, n, utf16, 0);
		return n;
	}

	/** Encodes into utf8; returns the number of bytes written. */
	public static int Utf16ToUtf8(char[] utf16, byte[] utf8) {
		byte[] b = StringToUtf8(new String(utf16));
		int n = Math.min(b.length, utf8.length);
		System.arraycopy(b, 0, utf8, 0, n);
		return n;
	}

	/** Reads one UTF-8 sequence and returns its char, or -1 at the end of the stream or on error. */
	public static int Utf8ToUtf16Char(InputStream is) {
		try {
			int b = is.read();
			if (b == -1)
				return -1;
			int extra = b < 0x80 ? 0 : (b & 0xE0) == 0xC0 ? 1 : (b & 0xF0) == 0xE0 ? 2 : -1;
			if (extra < 0)
				return -1;
			int c = extra == 0 ? b : extra == 1 ? (b & 0x1F) : (b & 0x0F);
			for (int i = 0; i < extra; i++) {
				int n = is.read();
				if (n == -1 || (n & 0xC0) != 0x80)
					return -1;
				c = (c << 6) | (n & 0x3F);
			}
			return c;
		} catch (IOException e) {
			return -1;
		}
	}
}
