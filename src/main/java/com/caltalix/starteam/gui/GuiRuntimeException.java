package com.caltalix.starteam.gui;

/**
 *  This is just like a RuntimeException except that an underlying
 *  Throwable can be associated as the cause.
 */
public class GuiRuntimeException extends RuntimeException
{
	/**
	 * The cause is kept only in this field. It is not passed to the superclass constructor.
	 */
	private Throwable cause = null;

	private GuiRuntimeException()
	{
		super();
	}

	public GuiRuntimeException(String message)
	{
		super(message);
	}

	public GuiRuntimeException(String message, Throwable cause)
	{
		super(message);
		this.cause = cause;
	}

	public Throwable getStarteamCause()
	{
		return cause;
	}
}
