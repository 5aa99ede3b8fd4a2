/*
 * Command-line option accepting on or off, case-insensitively; getPropertyValue turns them into a
 * Boolean and records it in m_EOL, returning null for any other text.
 */
package com.caltalix.starteam.commandline;

class AutoEOLOption extends Option
{

    private boolean m_EOL = false;

    boolean getAutoEOL()
    {
        return m_EOL;
    }

    Object getPropertyValue(String val)
    {
        if ( "on".equals(val.toLowerCase()) )
        {
            m_EOL = true;
            return new Boolean(true);
        } else if ( "off".equals(val.toLowerCase()) )
        {
            m_EOL = false;
            return new Boolean(false);
        } else
        {
            return null;
        }
    }

    AutoEOLOption(String name)
    {
        super(name, 0, 1);
    }
}
