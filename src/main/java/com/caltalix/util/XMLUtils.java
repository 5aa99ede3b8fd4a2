package com.caltalix.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * Static utility functions for outputting XML.
 */
public class XMLUtils
{
    protected com.starteam.util.XMLUtils m_wrap = null;
    public  com.starteam.util.XMLUtils unwrap() { return m_wrap; }
    private XMLUtils(com.starteam.util.XMLUtils wrap) { m_wrap = wrap; }
    /**
     * Returns null for a null argument.
     */
    static public XMLUtils wrap( com.starteam.util.XMLUtils wrap ) { return ( wrap == null ) ? null : new XMLUtils( wrap ); }


    /**
     * Leaves m_wrap null, so equals and hashCode here need an instance made by wrap.
     */
    public XMLUtils()
    {
    }





    /**
     * Escapes special XML characters and appends the result to the
     * given String buffer.
     */
    public static void writeEscaped(String              str,
                                    StringBuffer        out)
    {
        // The escaped text is appended to out; existing contents are kept.
        com.starteam.util.XMLUtils.writeEscaped( str, out );
    }





    /**
     * Escapes special XML characters and appends the result to the
     * given Writer.
     */
    public static void writeEscaped(String         str,
                                    BufferedWriter out) throws IOException
    {
        // The cast selects the Writer overload. Without it, this method would call itself.
        writeEscaped( str, (Writer)out );
    }

    


    
    /**
     * Escapes special XML characters and appends the result to the
     * given Writer.
     */
    public static void writeEscaped(String         str,
                                    Writer out) throws IOException
    {
        com.starteam.util.XMLUtils.writeEscaped( str, out );
    }





    /**
     * Escapes special XML characters and returns the escaped string.
     */
    public static String escape(String pVal)
    {
        // Returns a new escaped string rather than writing to a target.
        return com.starteam.util.XMLUtils.escape( pVal );
    }




    /**
     * Escapes an XML attribute value and appends the result to the
     * given Writer.
     */
    public static void writeEscapedAttributeValue( String str,
                                                   Writer out )
                                                   throws IOException
    {
        com.starteam.util.XMLUtils.writeEscapedAttributeValue( str, out );
    }
    
    

    
    

    /**
     * Finds out if the given file is an XML file
     * @param file File instance.
     */
    static public boolean isXML( File file )
    {
        // Every static method delegates to com.starteam.util.XMLUtils.
        return com.starteam.util.XMLUtils.isXML( file );
    }
    
    
    
    
    public boolean equals( Object obj )
    {
        // Equal only to another XMLUtils with an equal wrapped object. hashCode uses the same
        // object.
        return ( obj instanceof XMLUtils ) ? unwrap().equals( ( (XMLUtils)obj ).unwrap() ) : false;
    }





    public int hashCode()
    {
        return unwrap().hashCode();
    }
    
}
