package com.caltalix.starteam;

/**
 * Enumerates the valid values of {@link File#PROP_EOL_FORMAT}.
 */
public class EOLFormat extends EnumeratedValue
{
	/**
	 * The wrapped format. Its ID and EOL string are also passed to EnumeratedValue.
	 */
	private final com.starteam.File.EOLFormat m_impl;

	/**
	 * impl must be non-null, because its ID and EOL are read before the field is set.
	 */
	protected EOLFormat(final com.starteam.File.EOLFormat impl)
	{
		super(impl.getID(), impl.getEOL());
		m_impl = impl;
	}

	/**
	 * A null array gives an empty array. Element order is kept.
	 */
	static EOLFormat[] wrap(com.starteam.File.EOLFormat[] wraps)
	{
	    if (wraps == null)
	        return new EOLFormat[0];
	    EOLFormat[] unwraps = new EOLFormat[wraps.length];
	    for (int i = 0; i < wraps.length; ++i)
	        unwraps[i] = wrap(wraps[i]);
	    return unwraps;
	}
    /**
     * Returns the four shared constants rather than new instances, so identity comparison of
     * results works. PLATFORM and ALL are built through this method, so those four constants must
     * be initialized before them, or this method would return null for them.
     */
    public static EOLFormat wrap(com.starteam.File.EOLFormat obj)
    {
        try
        {
            if (obj == null)
                return null;
            else if (com.starteam.File.EOLFormat.CLIENT_DEFINED.equals(obj))
                return EOLFormat.CLIENT_DEFINED;
            else if (com.starteam.File.EOLFormat.FIXED_CRLF.equals(obj))
                return EOLFormat.FIXED_CRLF;
            else if (com.starteam.File.EOLFormat.FIXED_LF.equals(obj))
                return EOLFormat.FIXED_LF;
            else if (com.starteam.File.EOLFormat.FIXED_CR.equals(obj))
                return EOLFormat.FIXED_CR;
            else
                // The value is not one of the known formats.
                throw new IllegalArgumentException("EOLFormat");
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    /**
     * A null format gives null. Otherwise the wrapped format is returned with no lookup.
     */
    static com.starteam.File.EOLFormat unwrap(EOLFormat obj)
    {
        return obj == null ? null : obj.m_impl;
    }
    /**
     * The array must be non-null. Null elements stay null.
     */
    static com.starteam.File.EOLFormat[] unwrap(EOLFormat[] objs)
    {
        com.starteam.File.EOLFormat[] unwraps = new com.starteam.File.EOLFormat[objs.length];
        for (int i = 0; i < objs.length; ++i)
            unwraps[i] = unwrap(objs[i]);
        return unwraps;
    }

    /**
     * Indicates that the client platform's native line separator is used.
     */
    public static final EOLFormat CLIENT_DEFINED = new EOLFormat(com.starteam.File.EOLFormat.CLIENT_DEFINED);

    /**
     * The string "\r" is always used for EOL formatting and conversion. This is
     * the EOL format used by Mac OS versions up to 9.
     */
    public static final EOLFormat FIXED_CR = new EOLFormat(com.starteam.File.EOLFormat.FIXED_CR);

    /**
     * The string "\r\n" is always used for EOL formatting and conversion.
     * This is the EOL format used by Windows.
     */
    public static final EOLFormat FIXED_CRLF = new EOLFormat(com.starteam.File.EOLFormat.FIXED_CRLF);

    /**
     * The string "\n" is always used for EOL formatting and conversion.
     * This is the EOL format used by Linux.
     */
    public static final EOLFormat FIXED_LF = new EOLFormat(com.starteam.File.EOLFormat.FIXED_LF);

    /**
     * Synonym for {@link File#NATIVE_EOL_FORMAT} on the current platform.
     */
    public static final EOLFormat PLATFORM = EOLFormat.wrap(com.starteam.File.EOLFormat.PLATFORM);

    /**
     * An array of all EOL format values supported by the system.
     */
    public static final EOLFormat[] ALL = EOLFormat.wrap(com.starteam.File.EOLFormat.ALL);


    /**
     * Get the EOL.
     * 
     * The EOL is the string used to terminate lines in stream-based text files,
     * such as streams required by methods of {@link File}.
     * 
     * @return the String EOL for the format.
     */
    public String getEOL()
    {
        try
        {
            return unwrap(this).getEOL();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
     * Gets the ID of the platform-native format as defined in the interface
     * <code>com.caltalix.starteam.File</code>.
     * 
     * @return the ID for the platform-native representation.
     * @see #fromEOLFormatID(int)
     */
    public int getEOLFormatID()
    {
        try
        {
            // Reports the ID of the format from getPlatformEOL, not the ID this value passed to
            // the superclass.
            return unwrap(this).getPlatformEOL().getID();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
     * True if this is one of the pre-defined, fixed formats. This method is the
     * converse of {@link #CLIENT_DEFINED}.
     * 
     * @return true if this is a fixed EOL format.
     */
    public boolean isFixed()
    {
        try
        {
            // The answer comes from the wrapped format rather than from a comparison with
            // CLIENT_DEFINED here.
            return unwrap(this).isFixed();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /***
     * Look up an EOL format by its EOL string.
     * 
     * @param eol - the EOL string for the sought format
     * @return the matching EOLFormat value.
     * @throws IllegalArgumentException
     *          if no format exists matching the given EOL.
     */
    public static EOLFormat fromEOL(final String eol)
    {
        try
        {
            // The result passes through wrap, so it is one of the shared constants. An unknown EOL
            // raises IllegalArgumentException.
            return EOLFormat.wrap(com.starteam.File.EOLFormat.fromEOL(eol));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Look up an EOL format by its ID property.
     * 
     * @param id
     *            the EOL format ID of the sought format.
     * @return the corresponding EOLFormat value.
     * @throws IllegalArgumentException
     *             if no format exists matching the given EOL. In particular,
     *             note that this method does not accept any ID for a
     *             client-defined EOLFormat value, and that {@link #PLATFORM}
     *             will convert to FIXED_CR, FIXED_LF, or FIXED_CRLF.
     * @see #getEOLFormatID()
     */
    public static EOLFormat fromEOLFormatID(final int id)
    {
        try
        {
            // Also goes through wrap, so the result is one of the shared constants, never a new
            // instance.
            return EOLFormat.wrap(com.starteam.File.EOLFormat.fromEOLFormatID(id));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
     * Converts any client-defined EOL Format value, such as {@link #PLATFORM},
     * to the corresponding fixed EOLFormat. All other EOL Formats are
     * returned verbatim.
     * 
     * @return the resolved entry.
     */
    public EOLFormat toPropertyValue()
    {
        try
        {
            // Goes through wrap, so a resolved client-defined value comes back as one of the
            // shared fixed constants.
            return EOLFormat.wrap(unwrap(this).toPropertyValue());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
}
