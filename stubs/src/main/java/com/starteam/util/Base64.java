// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Base64 coding, handed on to java.util.Base64. */
public final class Base64 {
	private Base64() {}

	public static String encode(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static byte[] encodeBytes(byte[] source, int off, int len) {
		byte[] part = new byte[len];
		System.arraycopy(source, off, part, 0, len);
		return java.util.Base64.getEncoder().encode(part);
	}

	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}

	public static String decodeAsString(String s) {
		return new String(decode(s), StandardCharsets.UTF_8);
	}

	public static void decodeToFile(String s, File f) throws IOException {
		OutputStream os = new FileOutputStream(f);
		try {
			decodeToStream(s, os);
		} finally {
			os.close();
		}
	}

	public static void decodeToStream(String s, OutputStream os) throws IOException {
		os.write(decode(s));
	}
}
