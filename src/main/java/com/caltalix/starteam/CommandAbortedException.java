package com.caltalix.starteam;

/**
 * Indicate that the current command has been aborted by the Command
 * Controller.
 */
public class CommandAbortedException extends ServerException
{
    /**
     * The cast holds because both constructors store a
     * com.starteam.exceptions.CommandAbortedException in m_wrap.
     */
    public com.starteam.exceptions.CommandAbortedException unwrapCAE() { return (com.starteam.exceptions.CommandAbortedException)m_wrap; }
    protected CommandAbortedException(com.starteam.exceptions.CommandAbortedException wrap) { m_wrap = wrap; }
    public static CommandAbortedException wrap(com.starteam.exceptions.CommandAbortedException obj)
    {
        // A null exception wraps to null.
        return obj == null ? null : new CommandAbortedException(obj);
    }
    private static final long serialVersionUID = 664790427254345332L;




    /**
     * Constructs a new CommandAbortedException.
     * @param message
     *            the detail message.
     */
    public CommandAbortedException(String message)
    {
		m_wrap = new com.starteam.exceptions.CommandAbortedException(message);
	}

    /**
     * @exclude
     */
    public boolean equals(Object other)
    {
        // Equality and the hash both follow the wrapped exception, so they stay consistent.
        if (other instanceof CommandAbortedException)
            return this.unwrap().equals(((CommandAbortedException)other).unwrap());
        else
            return false;
    }

    /**
     * @exclude
     */
    public int hashCode()
    {
        return this.unwrap().hashCode();
    }



    // Returns the message of the wrapped exception.
    public String getMessage()
    {
		// The message always comes from the wrapped exception, including for instances built from
		// a plain message.
		return unwrap().getMessage();
	}
}
