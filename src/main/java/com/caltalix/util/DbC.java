package com.caltalix.util;

/**
 * <p>
 * Contains code to test pre and post conditions.
 * The methods in this class can be considered or thought of as 
 * comment mark-up.
 * <p>
*/
public final class DbC
{
	public static final void require(boolean condition)
	{
		// Both overloads of require throw a RuntimeException when the condition is false.
		if ( !condition ) pre("Pre Condition Violated");
	}

	public static final void require(boolean condition, String message)
	{
		if ( !condition ) pre(message);
	}

	public static final void ensure(boolean condition)
	{
		if ( !condition ) post();
	}

	private static final void pre(String message)
	{
		throw new RuntimeException(message);
	}

	/**
	 * Thrown without a message, unlike pre, so a failed ensure shows only the exception type and
	 * the stack trace.
	 */
	private static final void post()
	{
		throw new RuntimeException();
	}
}
