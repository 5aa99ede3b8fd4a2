/*
 * Each method forwards its arguments unchanged to the same-named static method of
 * com.starteam.util.Assert, so argument checks and internal-error reporting behave exactly as that
 * class defines them.
 */
package com.caltalix.util;

public final class Assert
{

	public static final void isTrue(boolean condition, String message)
	{
		com.starteam.util.Assert.isTrue(condition, message);
	}

	public static final void notNull(Object object, String message)
	{
		com.starteam.util.Assert.notNull(object, message);
	}

	public static final void argIsTrue(boolean condition, String message)
	{
		com.starteam.util.Assert.argIsTrue(condition, message);
	}

	public static final void argNotNull(Object object, String message)
	{
		com.starteam.util.Assert.argNotNull(object, message);
	}

	public static void internalError(String message)
	{
		com.starteam.util.Assert.internalError(message);
	}

	/**
	 * The caught exception is handed on together with the message, so the delegate receives the
	 * cause as well as the text.
	 */
	public static void internalError(String message, Exception e)
	{
		com.starteam.util.Assert.internalError(message, e);
	}

	public static void nullArgument(String typeName)
	{
		com.starteam.util.Assert.nullArgument(typeName);
	}

	public static void nullArgument(String typeName, String argumentName)
	{
		com.starteam.util.Assert.nullArgument(typeName, argumentName);
	}

}
