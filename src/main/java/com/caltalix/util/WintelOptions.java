/*
 * Answers workstation options from the connection manager file, loading it once into static fields
 * shared by all instances. Both public reads call init first, which records the path and scans for
 * a workstationid line, falling back to a random GUID. getOption reports case-insensitive names
 * and the stored id, while setOption always throws.
 */
package com.caltalix.util;

import com.starteam.ConfigFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Autodiscovery class for a Windows StarTeam workstation id file.
 */

public class WintelOptions
    implements WorkStationOptions
{

    public static final String WORKSTATIONIDPROP = "wsidfile";

    /**
     * A non-null location marks init as done; it is set before the file is read, so a failed read
     * is never retried.
     */
    private static String m_location = null;
    private static String m_wsid = null;





    /**
     * Returns the location of the workstation id file.
     */
    public String locationMsg()
    {
        init();
        return m_location;
    }





    /**
     * Loads and parses the workstation id file.
     */
    private synchronized void init()
    {
        // The instance lock alone would not guard the static fields across instances, so the class
        // lock serializes the one-time load.
        synchronized (WintelOptions.class) {
        if (m_location == null)
        {
            File connectionManagerFile = ConfigFiles.getConnectionManagerPath();
            m_location = connectionManagerFile.getPath();

            if (connectionManagerFile.exists())
            {
                m_wsid = readWSID(connectionManagerFile);
            }

            if (m_wsid == null)
            {
                // Couldn't parse or find the file, so assign a random
                // workstationID instead of sending a blank one.
                GUID wsid_guid = new GUID();
                wsid_guid.create();
                m_wsid = wsid_guid.toString();
            }
        }
        }
    }





    /**
     * Loads and parses the workstation id file.
     */
    private String readWSID(File  wsidFile)
    {
        BufferedReader r = null;
        try
        {
            r = new BufferedReader(new InputStreamReader(new FileInputStream(wsidFile), "8859_1"));

            String line = r.readLine();
            String result = null;

            while (line != null)
            {
                line = line.toLowerCase();
                if (line.startsWith("workstationid"))
                {
                    int i = line.indexOf("=");
                    if ((i != -1) && (i != line.length()))
                    {
                        // For example "WorkStationID = value" yields the text after "=" with
                        // spaces trimmed, and the first value that parses as a GUID wins.
                        String value = line.substring(i + 1).trim();
                        try
                        {
                            GUID guid = new GUID(value);
                            return guid.toString();
                        }
                        catch (RuntimeException ignored) {}
                        catch (Exception ignored)        {}
                    }
                }


                // Reached after a non-matching line or an unparseable value, so the scan goes on;
                // if no line succeeds the method returns null.
                line = r.readLine();
            }

            return result;
        }
        catch (IOException e)
        {
            // A read error also yields null, which makes init fall back to a random id.
            return null;
        }
        finally
        {
            try
            {
                if (r != null)
                {
                    r.close();
                }
            }
            catch (java.io.IOException e) {}
        }
    }


    /*---------------------------------*
     * WorkStationOptions INTERFACE *
     *---------------------------------*/





    /**
     * An interface for getting workstation specific options.
     */
    public String getOption(String option)
    {
        init();

        if (option.equals("casesensitive"))
        {
            return "false";
        }
        else if (option.equals("workstationid"))
        {
            return m_wsid;
        }
        else
        {
            return null;
        }
    }







    /**
     * An interface for setting a workstation specific options.
     */
    public void setOption(String option, String value)
    {
        throw new WorkStationException(option);
    }
}
