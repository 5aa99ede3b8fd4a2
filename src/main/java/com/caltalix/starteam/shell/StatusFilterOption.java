package com.caltalix.starteam.shell;

import java.util.Hashtable;

/**
 * StatusFilter option.
 *
 */
public class StatusFilterOption extends Option {

    /**
     * Keys are single upper-case letters matching the letters listed in the STATUSFILTER usage
     * text.
     */
    private static Hashtable m_mapping = null;

    // Maps each status letter to its status code
    static {

        // Seven entries are stored; each letter maps to its own code from 0 to 6, so no real code
        // equals -1.
        m_mapping = new Hashtable(10);

        m_mapping.put("C", new Integer(0));
        m_mapping.put("O", new Integer(5));
        m_mapping.put("N", new Integer(4));
        m_mapping.put("U", new Integer(6));
        m_mapping.put("M", new Integer(3));
        m_mapping.put("G", new Integer(1));
        m_mapping.put("I", new Integer(2));

    }

    /**
     * Constructor.
     * @param sOpName -- name of the option.
     * @param required -- if the option is mandatory.
     */
    public StatusFilterOption(String sOpName, boolean required) {
        super(sOpName, required);
    }


    /**
     * Constructor.
     * @param sOpName -- name of the option.
     * @param required -- if the option is mandatory.
     * @param group The name of the group to which this option belongs.
     */
    public StatusFilterOption(String sOpName, boolean required, Object group) {
        super(sOpName, required, group);
    }

    /*
     * Value for option.
     * @param prop-- the string to translate to the status filter.
     * @return the string, or null if the format of the string is incorrect.
     */
    Object getPropertyValue(String prop)
    {
        // A null prop throws NullPointerException here. An empty string skips the loop and is
        // returned as is.
        int size = prop.length();

        int[] allowed = new int[size];

        for (int i = 0; i < size; i++) {
            int s = getStatus(prop.charAt(i));
            if (s == -1) {
                // One unknown letter rejects the whole filter. For example, "CM" is accepted, "cm"
                // is also accepted and returned in lower case, and "CX" gives null.
                return null;
            }
            allowed[i] = s;
        }

        return prop;
    }

      private int getStatus(char c)
        {
            char[] data = new char[1];
            data[0] = c;

            // The letter is upper-cased before lookup, so the filter is case-insensitive.
            String key = new String(data).toUpperCase();

            Object value = m_mapping.get(key);

            int ret;
            if (value != null) {
                ret = ((Integer) value).intValue();
            }
            else {
                // -1 signals an unmapped letter; the caller turns it into a null result.
                ret = -1;    // not yet mapped
            }

            return ret;
        }

}
