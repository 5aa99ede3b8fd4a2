// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

/** Checks that throw when a condition does not hold. */
public final class Assert {
	private Assert() {}

	public static void isTrue(boolean flag, String s) {
		if (!flag)
			throw new IllegalStateException(s);
	}

	public static void notNull(Object obj, String s) {
		if (obj == null)
			throw new IllegalStateException(s);
	}

	public static void argIsTrue(boolean flag, String s) {
		if (!flag)
			throw new IllegalArgumentException(s);
	}

	public static void argNotNull(Object obj, String s) {
		if (obj == null)
			throw new IllegalArgumentException(s);
	}

	public static void internalError(String s) {
		throw new IllegalStateException("Internal error: " + s);
	}

	public static void internalError(String s, Exception e) {
		throw new IllegalStateException("Internal error: " + s, e);
	}

	public static void nullArgument(String s) {
		throw new IllegalArgumentException("Null argument: " + s);
	}

	public static void nullArgument(String s, String s1) {
		throw new IllegalArgumentException("Null argument: " + s + " (" + s1 + ")");
	}
}
