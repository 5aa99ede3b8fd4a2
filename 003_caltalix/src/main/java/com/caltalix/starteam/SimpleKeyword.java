package com.caltalix.starteam;

//==========================================================================
/**
    A SimpleKeyword instance is a keyword with a fixed name and value.
*/

public class SimpleKeyword implements Keyword
{
    private String m_name;
    private String m_value;

    //----------------------------------------------------------------------
    /**
     * Returns the name of the keyword.
     * 
     * @return name of the keyword
     *
     */
    public String getName()
    {
        return m_name;
    }

    //----------------------------------------------------------------------
    /**
     * Returns the Keyword's value
     * 
     * @return Keyword's value
     */
    public String getValue()
    {
        return m_value;
    }

    //----------------------------------------------------------------------
    /**
     * @see Keyword#stopExpanding
     * {@inheritDoc}
     */

    public boolean stopExpanding()
    {
        return false;
    }

    //----------------------------------------------------------------------
    /**
     * @see Keyword#multiLine
     * {@inheritDoc}
     */

    public boolean multiLine()
    {
        return false;
    }

    //----------------------------------------------------------------------
    /**
     * @see Keyword#matches
     * {@inheritDoc}
     */

    public boolean matches( String s, int pos, int[] workspace )
    {
        // pos indexes the '$' that opens the keyword, so the name starts at pos+1.
        String name = getName();
        int remain = s.length() - pos, slen = name.length();
        // Needs room for the opening '$', the name and one following character. For s="$Author$"
        // and pos=0: remain=8 and slen+2=8, so it fits and charAt(c) below stays in range.
        if ( slen+2 > remain )
        {
            return false;
        }
        if ( !s.regionMatches( pos+1, name, 0, slen ) )
        {
            return false;
        }
        int c = pos+slen+1;
        if ( s.charAt( c ) == '$' )
        {
            // workspace[0] receives the index of the closing '$'. For "$Author$" that is c=7.
            workspace[0] = c;
            return true;
        }
        if ( s.charAt( c ) == ':' )
        {
            // After ':' the keyword ends at the next '$'. Without one this matches only a
            // multi-line keyword, which this never is, and workspace[0] is left at -1.
            int e = s.indexOf( '$', c );
            workspace[0] = e;
            return e != -1 || multiLine();
        }
        return false;
    }

    //----------------------------------------------------------------------
    /**
     * @see Keyword#expand
     * {@inheritDoc}
     */

    public String expand( String s, String eol, boolean updateFile )
    {
        // The capacity covers the name, ": ", the value and '$'. The result has no leading '$',
        // and without updateFile it is just the name followed by '$'.
        StringBuffer buf = new StringBuffer( m_name.length() + m_value.length() + 3 );
        buf.append( m_name );
        if ( updateFile )
        {
            buf.append( ": " );
            buf.append( m_value );
        }
        buf.append( '$' );
        return buf.toString();
    }

    /**
     * Creates a SimpleKeyword instance.
     *
     * @param name name of keyword
     * @param value value of keyword
     */

    public SimpleKeyword( String name, String value )
    {
        m_name = name;
        m_value = value;
    }
}
