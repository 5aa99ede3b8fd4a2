/*
 * Maps the library's file character-set values onto three shared constants, each holding the
 * library ID and a translated display name. wrap turns a library value into one of ASCII, BINARY
 * or UNICODE, so wrapping the same value twice yields the same instance. unwrap returns the
 * library value kept at construction. Runtime errors raised while wrapping go out through
 * Server.wrap.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.names.NameUtils;

/**
 * Constants representing valid character sets when saving file text.
 */
public class CharacterSet
    extends EnumeratedValue
{
    /**
     * Constructs a wrapper for the specified character set.
     */
    protected CharacterSet(com.starteam.File.CharacterSet impl)
    {
        // The library ID becomes the enumerated value's ID. The display name comes from a static
        // helper, since the super call must run before any instance field can be used.
        super(impl.getID(), getTranslations(impl));
        m_impl = impl;
    }

    /**
     * Returns the appropriate display name for the specified character set.
     */
    private static Translations getTranslations(com.starteam.File.CharacterSet impl)
    {
        String nameID;
        // Any value other than ASCII or UNICODE, including BINARY, gets the binary name key.
        if (impl == com.starteam.File.CharacterSet.ASCII)
            nameID = "FILE_ENCODING_ASCII";
        else if (impl == com.starteam.File.CharacterSet.UNICODE)
            nameID = "FILE_ENCODING_UNICODE";
        else
            nameID = "FILE_ENCODING_BINARY";
        return NameUtils.getTranslations(nameID);
    }

    static EOLFormat[] wrap(com.starteam.File.EOLFormat[] impl)
    {
        if (impl == null)
            return new EOLFormat[0];

        EOLFormat[] wrapped = new EOLFormat[impl.length];
        for (int i = 0; i < impl.length; i++)
            wrapped[i] = EOLFormat.wrap(impl[i]);
        return wrapped;
    }

    public static CharacterSet wrap(com.starteam.File.CharacterSet impl)
    {
        try
        {
            // Null maps to null. A value matching none of the three constants throws
            // IllegalArgumentException, which is then passed through Server.wrap.
            if (impl == null)
                return null;
            else if (com.starteam.File.CharacterSet.BINARY.equals(impl))
                return BINARY;
            else if (com.starteam.File.CharacterSet.ASCII.equals(impl))
                return ASCII;
            else if (com.starteam.File.CharacterSet.UNICODE.equals(impl))
                return UNICODE;
            else
                throw new IllegalArgumentException("CharacterSet");
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    static com.starteam.File.CharacterSet unwrap(CharacterSet wrapped)
    {
        if (wrapped == null)
            return null;
        return wrapped.m_impl;
    }

    static com.starteam.File.CharacterSet[] unwrap(CharacterSet[] wrapped)
    {
        // wrapped must not be null, because its length is read first. Null elements map to null
        // entries.
        com.starteam.File.CharacterSet[] impl = new com.starteam.File.CharacterSet[wrapped.length];
        for (int i = 0; i < wrapped.length; i++)
            impl[i] = unwrap(wrapped[i]);
        return impl;
    }

    /**
     * The library value this wrapper was built from; unwrap returns it unchanged.
     */
    private final com.starteam.File.CharacterSet m_impl;

    /**
     * ASCII character set.
     */
    public final static CharacterSet ASCII = new CharacterSet(com.starteam.File.CharacterSet.ASCII);

    /**
     * Binary character set.
     */
    public final static CharacterSet BINARY = new CharacterSet(com.starteam.File.CharacterSet.BINARY);

    /**
     * UNICODE character set.
     */
    public final static CharacterSet UNICODE = new CharacterSet(com.starteam.File.CharacterSet.UNICODE);

    /**
     * A set of all character sets.
     */
    public final static CharacterSet[] ALL = { ASCII, BINARY, UNICODE };
}
