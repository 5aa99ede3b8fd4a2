package com.caltalix.util;

/**
 * Every method forwards its arguments unchanged to the method of the same name in
 * com.starteam.util.Assert, so what is checked and what is thrown is decided there.
 */
public final class Assert
{

	public static final void isTrue(boolean flag, String s)
	{
		com.starteam.util.Assert.isTrue(flag, s);
	}

	public static final void notNull(Object obj, String s)
	{
		com.starteam.util.Assert.notNull(obj, s);
	}

	public static final void argIsTrue(boolean flag, String s)
	{
		com.starteam.util.Assert.argIsTrue(flag, s);
	}

	public static final void argNotNull(Object obj, String s)
	{
		com.starteam.util.Assert.argNotNull(obj, s);
	}

	public static void internalError(String s)
	{
		com.starteam.util.Assert.internalError(s);
	}

	public static void internalError(String s, Exception e)
	{
		com.starteam.util.Assert.internalError(s, e);
	}

	public static void nullArgument(String s)
	{
		com.starteam.util.Assert.nullArgument(s);
	}

	public static void nullArgument(String s, String s1)
	{
		com.starteam.util.Assert.nullArgument(s, s1);
	}

}
