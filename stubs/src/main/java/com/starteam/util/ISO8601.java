// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** ISO 8601 date-time strings (yyyy-MM-ddTHH:mm:ss with Z or an offset). */
public final class ISO8601 {
	private ISO8601() {}

	public static String toGMTString(long javamsec) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new java.util.Date(javamsec));
	}

	public static String toLocalString(long javamsec) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new java.util.Date(javamsec));
	}

	/** Parses either form, with or without seconds; a string without zone is read as local time. */
	public static long parse(String iso8601) {
		String s = iso8601.trim();
		String[] patterns = { "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mmXXX",
				"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd" };
		for (int i = 0; i < patterns.length; i++) {
			SimpleDateFormat f = new SimpleDateFormat(patterns[i]);
			f.setLenient(false);
			java.text.ParsePosition pos = new java.text.ParsePosition(0);
			java.util.Date d = f.parse(s, pos);
			if (d != null && pos.getIndex() == s.length())
				return d.getTime();
		}
		throw new IllegalArgumentException(new ParseException("Not an ISO 8601 date: " + iso8601, 0));
	}
}
