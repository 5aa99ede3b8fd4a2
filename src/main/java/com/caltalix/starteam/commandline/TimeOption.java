package com.caltalix.starteam.commandline;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Time option.
 *
 */
class TimeOption extends Option {

     /**
      * Styles run from SHORT to FULL. The order fixes which format is tried first when parsing.
      */
     private final int[] m_styles = {
            DateFormat.SHORT,
            DateFormat.MEDIUM,
            DateFormat.LONG,
            DateFormat.FULL
    };

    /**
     * Constructor.
     * @param sOpName -- name of the option.
     * @param required -- if the option is mandatory.
     */
    TimeOption(String sOpName, boolean required) {
        super(sOpName, required);
    }

    /**
     * Constructor.
     * @param sOpName - name of the option.
     * @param required - if the option is mandatory.
     * @param group - group to which this option belongs.
     */
    TimeOption(String sOpName, boolean required, Object group) {
        super(sOpName, required, group);
    }

    /**
     * This override changes usage() output. It shows the current time in four examples, one per
     * style with the same date and time style, while parsing accepts all 16 date/time style pairs.
     */
    String getUsageDescription()
    {
      // lists the current time in each accepted style
      StringBuffer buff = new StringBuffer();
      // Unlike NEWLINE in Option, this uses the JVM line separator.
      String eol =  System.getProperty("line.separator");
      Date now = new Date();
      
      buff.append("Valid Date and Time Formats:" + eol);
      
      for (int i = 0; i < m_styles.length; i ++) 
      {
            // getDateTimeInstance uses the default locale, so both the examples and the accepted
            // formats change with it.
            DateFormat format = DateFormat.getDateTimeInstance(m_styles[i], m_styles[i]);

            buff.append("        \"" + format.format(now) + "\"" + eol);
      }
      
      return buff.toString();
    }
    
    /**
     * Value for option.
     * @param prop -- the string to parse.
     * @return the date-time for the option, or null if it cannot be parsed.
     */
    Object getPropertyValue(String prop)
    {
        java.util.Date d = null;

        ParsePosition pos = new ParsePosition(0);

        // The loops stop at the first pair that parses, trying SHORT dates first. If several
        // formats could read the text, the earlier pair decides the result.
        for (int i = 0; i < m_styles.length && d == null; i++)
        {
            for (int j = 0; j < m_styles.length && d == null; j++)
            {
                // Reset before each attempt so every format starts reading at the first character.
                pos.setIndex(0);
                try
                {
                   DateFormat format = DateFormat.getDateTimeInstance(m_styles[i], m_styles[j]);
                   
                   // parse with a ParsePosition returns null on failure instead of throwing. It
                   // need not consume the whole string, so trailing text after a matched date is
                   // ignored.
                   d = format.parse(prop, pos);
                }
                catch (Throwable e) 
                {
                    // Any exception from an attempt counts as no match, and the next style pair is
                    // tried.
                    d = null;   
                }
            }
        }

        // Null when no style pair could parse the text.
        return d;
    }
}
