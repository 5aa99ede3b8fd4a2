package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Shared support of the keyword classes.
 */
public class BaseKeywords
{
    private BaseKeywords()
    {
    }

    /**
     * Formats a date for a keyword expansion: in UTC as yyyy-MM-dd HH:mm:ssZ, else in the local
     * time zone in the short date and medium time format of the default locale.
     */
    public static String formatDate(OLEDate date, boolean utc)
    {
        DateFormat format;
        if (utc)
        {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        else
        {
            format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        }
        return format.format(date.createDate());
    }
}
