package com.caltalix.starteam.tool;

/**
* Signals that a tool is unavailable. Carries a timeout in milliseconds.
*/
@SuppressWarnings("serial")
public class UnavailableException extends ToolException
{
	/**
	* Constructs a new {@link UnavailableException} with a message and
	* a timeout of <code>millis</code> milliseconds.
	*/
	public UnavailableException(String message, long millis)
	{
		super(message);
		m_timeout = millis;
	}


	/**
	 * Milliseconds as passed in; the message itself lives in the Exception that
	 * ToolException(String) creates.
	 */
	protected long m_timeout;
}
