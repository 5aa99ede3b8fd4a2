package com.caltalix.starteam;

/**
 * Wraps an attachment for an email sent through the server. Equality and the hash follow the
 * wrapped attachment.
 */
public class EmailAttachment
{
	protected com.starteam.Server.EmailAttachment m_wrap = null;
	public com.starteam.Server.EmailAttachment unwrap() { return m_wrap; }
    private EmailAttachment(com.starteam.Server.EmailAttachment wrap) { m_wrap = wrap; }
    /**
     * The array and every element must be non-null. Elements are unwrapped one for one, in the
     * same order.
     */
    static com.starteam.Server.EmailAttachment[] unwrap(EmailAttachment[] objs)
    {
        com.starteam.Server.EmailAttachment[] unwraps = new com.starteam.Server.EmailAttachment[objs.length];
        for (int i = 0; i < objs.length; ++i)
            unwraps[i] = objs[i].unwrap();
        return unwraps;
    }
    public static EmailAttachment wrap(com.starteam.Server.EmailAttachment obj)
    {
        try
        {
            // A null attachment gives null.
            return obj == null ? null : new EmailAttachment(obj);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
     * Constructs an attachment object that can be sent with an email.
     * 
     * @param file
     *            - the file to attach
     * @param displayedName
     *            - the name shown in the email for the file
     * @param mimeType
     *            - the MIME type of the file
     */
	public EmailAttachment(final java.io.File file, final String displayedName, final String mimeType)
	{
	    try
	    {
	        // The arguments are handed over unchecked. A runtime failure while building the
	        // attachment is converted by Server.wrap and thrown.
	        m_wrap = new com.starteam.Server.EmailAttachment(file, displayedName, mimeType);
	    }
	    catch (RuntimeException ex)
	    {
	        throw Server.wrap(ex);
	    }
	}

    /**
     * @exclude
     */
    public boolean equals(Object other)
    {
        try
        {
            if (!(other instanceof EmailAttachment))
                return false;
            return this.unwrap().equals(((EmailAttachment)other).unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
     * @exclude
     */
    public int hashCode()
    {
        try
        {
            return this.unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
}
