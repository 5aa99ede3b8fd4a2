// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

/** Checks that throw when a condition does not hold. */
public final class Assert {
	private Assert() {}

	public static void isTrue(boolean condition, String message) {
		if (!condition)
			throw new IllegalStateException(message);
	}

	public static void notNull(Object obj, String message) {
		if (obj == null)
			throw new IllegalStateException(message);
	}

	public static void argIsTrue(boolean condition, String message) {
		if (!condition)
			throw new IllegalArgumentException(message);
	}

	public static void argNotNull(Object obj, String message) {
		if (obj == null)
			throw new IllegalArgumentException(message);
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

	public static void nullArgument(String name, String detail) {
		throw new IllegalArgumentException("Null argument: " + name + " (" + detail + ")");
	}
}
