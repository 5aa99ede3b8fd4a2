/*
 * Option whose argument must parse as a decimal int; the value is an Integer, and text that does
 * not parse gives null, which parse reports as invalid.
 */
package com.caltalix.starteam.shell;

public class IntegerOption extends Option
{

    public IntegerOption(String sOpName, boolean required)
    {
        super(sOpName,required);
    }

    public IntegerOption(String sOpName, int minRequired, int maxAllowed, Object group)
    {
        super(sOpName,minRequired,maxAllowed,group);
    }

    public IntegerOption(String sOpName, boolean required, Object group)
    {
        super(sOpName,required,group);
    }
    
    public Object getPropertyValue(String prop)
    {
        int val = 0;
        try
        {
            // parseInt accepts a leading sign, so "-3" works, while "3.0", blanks or out-of-range
            // numbers fall to the catch.
            val = Integer.parseInt(prop);
            return new Integer(val);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
