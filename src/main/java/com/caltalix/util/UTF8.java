package com.caltalix.util;

import java.io.InputStream;

/**
 * A utility class for working with UTF8 data.
 */
public class UTF8
{
    /**
     * Converts a UTF8 file into a Java String.
     */
    public static String Utf8ToString( byte [] utf8 )
    {
        // Every method delegates to com.starteam.util.UTF8.
        return com.starteam.util.UTF8.Utf8ToString( utf8 );
    }
    
    
    
    
    /**
     * Converts a UTF8 char into a 16 bit UTF16 character.
     */
    public static int Utf8ToUtf16Char( InputStream is )
    {
        // Returns an int rather than a char; UTF8InputStreamReader treats -1 as end of input.
        return com.starteam.util.UTF8.Utf8ToUtf16Char( is );
    }
    
    
    
    
    /**
     * Converts a UTF8 byte[] into a 16 bit UTF16 char[].
     */
    public static int Utf8ToUtf16( byte [] utf8, char [] utf16 )
    {
        return com.starteam.util.UTF8.Utf8ToUtf16( utf8, utf16 );
    }
    
    
    
    
    /**
     * Converts a String into a UTF8 file.
     */
    public static byte [] StringToUtf8( String str )
    {
        return com.starteam.util.UTF8.StringToUtf8( str );
    }





    /**
     * Converts a 16 bit UTF16 char[] into a UTF8 file.
     */
    public static int Utf16ToUtf8( char[] utf16, byte [] utf8 )
    {
        return com.starteam.util.UTF8.Utf16ToUtf8( utf16, utf8 );
    }
}
