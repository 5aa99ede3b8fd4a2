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

	public static void internalError(String message) {
		throw new IllegalStateException("Internal error: " + message);
	}

	public static void internalError(String message, Exception e) {
		throw new IllegalStateException("Internal error: " + message, e);
	}

	public static void nullArgument(String typeName) {
		throw new IllegalArgumentException("Null argument: " + typeName);
	}

	public static void nullArgument(String typeName, String argumentName) {
		throw new IllegalArgumentException("Null argument: " + typeName + " (" + argumentName + ")");
	}
}
