package com.caltalix.starteam.shell;

/**
 * Integer-valued Option class accepting only non-negative values;
 * zero may be rejected as well.
 */
public class PositiveIntegerOption  extends IntegerOption
{
    /**
     * Every constructor overwrites this default with its zeroAllowed argument.
     */
    private boolean m_zeroAllowed = true;
     
    /**
     * Constructor.
     * @param sOpName - name of the option.
     * @param zeroAllowed - true if zero is a valid value.
     * @param required- true if the option is mandatory.
     */
    public PositiveIntegerOption(String sOpName, boolean zeroAllowed, boolean required)
    {
        super(sOpName, required);
        m_zeroAllowed = zeroAllowed;
    }

    /**
     * Constructor.
     * @param sOpName- name of the option.
     * @param zeroAllowed - true if zero is a valid value.
     * @param required- true if the option is mandatory.
     * @param group - group to which this option belongs.
     */
    public PositiveIntegerOption(String sOpName, boolean zeroAllowed, boolean required, Object group)
    {
        super(sOpName, required, group);
        m_zeroAllowed = zeroAllowed;
    }

    /**
     * Constructor.
     * @param sOpName- name of the option.
     * @param zeroAllowed - true if zero is a valid value.
     * @param min - minimum required count for the option
     * @param max - maximum allowed count for the option
     * @param group - group to which this option belongs.
     */
    public PositiveIntegerOption(String sOpName, boolean zeroAllowed, int min, int max, Object group)
    {
        super(sOpName, min, max, group);
        m_zeroAllowed = zeroAllowed;
    }

    
    /**
     * Value for option.
     *
     * @param prop-- the string to parse.
     * @return the value as an Integer, or null if it is not valid.
     */
    public Object getPropertyValue(String prop)
    {
        int val = 0;
        try
        {
            // parseInt throws NumberFormatException for non-numeric text, for null, and for values
            // outside the int range, for example "3000000000".
            val = Integer.parseInt(prop);
            // Negative values, and zero when m_zeroAllowed is false, fall through to return null.
            // For example, "7" gives 7, "-3" gives null, and "0" gives null unless zero is
            // allowed.
            if (val < 0 || (val == 0 && m_zeroAllowed == false))
                val = 0;
            else
                return new Integer(val);
        }
        catch (NumberFormatException e)
        {
            // not a number, treated as invalid
        }

        return null;
    }

}
