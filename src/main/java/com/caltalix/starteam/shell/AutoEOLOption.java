/*
 * Command-line option whose argument is on or off; the last accepted value is kept and read back
 * through getAutoEOL.
 */
package com.caltalix.starteam.shell;

public class AutoEOLOption extends Option
{
    private boolean m_EOL = false;

    public AutoEOLOption(String sOpName)
    {
        super(sOpName,0,1);
    }

    boolean getAutoEOL()
    {
        return m_EOL;
    }
    Object getPropertyValue(String prop)
    {
        // Matching ignores case, and any other text returns null without changing m_EOL.
        if ("on".equals(prop.toLowerCase()))
            return new Boolean(m_EOL = true);
        else if ("off".equals(prop.toLowerCase()))
            return new Boolean(m_EOL = false);
        else
            return null;
    }
}
