package com.caltalix.starteam.gui;

import java.text.DateFormat;
import java.util.Date;

/**
 * Date texts of the client, in the user's locale.
 */
public class DateFormatter
{
    private DateFormatter()
    {
    }

    public static String formatDate(Date date)
    {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }
}
