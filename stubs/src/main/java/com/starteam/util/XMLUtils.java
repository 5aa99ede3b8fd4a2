// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

/** Escaping of text for XML. */
public class XMLUtils {
	public XMLUtils() {
	}

	public static String escape(String str) {
		StringBuffer b = new StringBuffer();
		writeEscaped(str, b);
		return b.toString();
	}

	public static void writeEscaped(String str, StringBuffer out) {
		if (str == null)
			return;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default:
				if (c < 0x20 && c != '\t' && c != '\n' && c != '\r')
					out.append("&#").append((int) c).append(';');
				else
					out.append(c);
			}
		}
	}

	public static void writeEscaped(String str, Writer out) throws IOException {
		out.write(escape(str));
	}

	/** As writeEscaped, and line breaks and tabs become character references too. */
	public static void writeEscapedAttributeValue(String str, Writer out) throws IOException {
		String s = escape(str);
		out.write(s.replace("\t", "&#9;").replace("\n", "&#10;").replace("\r", "&#13;"));
	}

	/** True when the file starts with an XML declaration (after an optional byte order mark). */
	public static boolean isXML(File file) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8];
				int n = in.read(buf);
				String s = n <= 0 ? "" : new String(buf, 0, n, "ISO-8859-1");
				if (s.startsWith("\u00ef\u00bb\u00bf"))
					s = s.substring(3);
				return s.startsWith("<?xml");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
