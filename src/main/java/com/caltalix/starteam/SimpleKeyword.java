/*
 * Represents a keyword written as $Name$ or $Name: value$ inside text. matches tests whether the
 * text at an opening $ names this keyword and reports where it ends, and expand builds the text
 * that follows that $. The name and value are fixed at construction, both keyword flags are
 * constant false, and getXMLString renders the pair as an escaped element.
 */
package com.caltalix.starteam;

import com.starteam.util.Assert;
import com.starteam.util.XMLUtils;

import java.io.UnsupportedEncodingException;

/**
 * A SimpleKeyword has a name that must be escaped by enclosing
 * it in $ characters.  It may have a value to substitute.
 *
 */
public class SimpleKeyword implements Keyword
{

    // ------------------------------------------------------------------------
    //  Private class data
    // ------------------------------------------------------------------------

    private String m_name;
    private String m_value = "";

    // ======================================================================
    // CONSTRUCTORS
    // ======================================================================

    public SimpleKeyword( String name, String value )
    {
        m_name = name;
        m_value = value;
    }
    // ======================================================================
    // PUBLIC
    // ======================================================================

    /* (non-Javadoc)
     * @see com.caltalix.starteam.Keyword#getName()
     */
    public String getName()
    {
        return m_name;
    }

    /* (non-Javadoc)
     * @see com.caltalix.starteam.Keyword#getValue()
     */
    public String getValue()
    {
        return m_value;
    }

    /* (non-Javadoc)
     * @see com.caltalix.starteam.Keyword#getStopExpanding()
     */
    public boolean getStopExpanding()
    {
        return false;
    }


    /* (non-Javadoc)
     * @see com.caltalix.starteam.Keyword#getIsMultiLine()
     */
    public boolean getIsMultiLine() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.caltalix.starteam.Keyword#matches(java.lang.String, int, int[])
     */
    public boolean matches( String text, int start, int[] out_end )
    {
        boolean retval = false;

        String keyword_name = getName();
        int text_length = text.length() - start;
        int kname_length = keyword_name.length();

        // start is the opening $, so the name must begin at start+1, and the name plus two
        // characters must fit. Example: "$Id$", start 0, name "Id": 2+2 <= 4, end_index 3 holds
        // '$', so out_end[0] is 3.
        if ( kname_length + 2 <= text_length
            && text.regionMatches( start + 1, keyword_name, 0, kname_length ) )
        {
            int end_index = start + kname_length + 1;

            if ( text.charAt( end_index ) == '$' )
            {
                out_end[0] = end_index;
                retval = true;
            }
            else if ( text.charAt( end_index ) == ':' )
            {
                // After a colon the end is the next $; if there is none, out_end[0] becomes -1 and
                // the match fails because getIsMultiLine is false. For "$Id: 1.2 $" the end is 9.
                end_index = text.indexOf( '$', end_index );
                out_end[0] = end_index;

                if ( end_index != -1 || getIsMultiLine() )
                {
                    retval = true;
                }
            }
        }

        return retval;
    }

    /* (non-Javadoc)
     * @see com.caltalix.starteam.Keyword#expand(java.lang.String, java.lang.String, boolean)
     */
    public String expand( String before, String after, boolean with_value )
    {

        // before and after are not read. With name Id, value 1.2 and with_value true the result is
        // "Id: 1.2$"; the extra 3 of capacity holds ": " and '$'.
        StringBuffer replacement = new StringBuffer( m_name.length() + m_value.length() + 3 );
        replacement.append( m_name );

        if ( with_value )
        {
            replacement.append( ": " );
            replacement.append( m_value );
        }

        replacement.append( '$' );
        return replacement.toString();
    }

    // ======================================================================
    // PROTECTED
    // ======================================================================

    protected static String encodeForPlatform( String str, int applet_format )
    {
        try
        {
			// Reinterprets the platform-default bytes of str as ISO-8859-1 characters, a charset
			// every Java platform supports.
			return new String( str.getBytes(), "8859_1" );
        }
        catch( UnsupportedEncodingException e )
        {
            Assert.internalError( "SimpleKeyword.encodeForPlatform()" );
            return null;
        }
    }

    /* (non-Javadoc)
     * @see com.caltalix.starteam.Keyword#toXMLString()
     */
    public String toXMLString()
    {
        return null;
    }

    public String getXMLString()
    {
        StringBuffer xmlstring = new StringBuffer();
        xmlstring.append( "<keyword " );
        xmlstring.append( "name=\"" );
        // Name and value are escaped before going into the quoted attributes, so Id and 1.2 give
        // <keyword name="Id" value="1.2"/>.
        XMLUtils.writeEscaped( getName(), xmlstring );
        xmlstring.append( "\"" );
        xmlstring.append( " value=\"" );
        XMLUtils.writeEscaped( getValue(), xmlstring );
        xmlstring.append( "\"" );
        xmlstring.append( "/>" );
        return xmlstring.toString();
    }

    /* (non-Javadoc)
     * @see com.caltalix.starteam.Keyword#multiLine()
     */
    public boolean multiLine()
    {
        return false;
    }

    /* (non-Javadoc)
     * @see com.caltalix.starteam.Keyword#stopExpanding()
     */
    public boolean stopExpanding()
    {
        return false;
    }

}
