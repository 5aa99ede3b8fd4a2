package com.caltalix.util;

import java.io.File;
import java.io.IOException;

/**
 * Platform specific functions and info that depend on the JRE (Java Runtime
 * Environment).  
 */
public class Platform
{
    /**
     * Returns whether the OS is windows based
     * @return boolean
     */
    public static boolean isWin32()
    {
        // Each method below delegates to com.starteam.util.Platform, so answers come from that
        // class.
        return com.starteam.util.Platform.isWin32();
    }





    /**
     * Returns whether the OS is DotNET or not. 
     * @return boolean
     */
    public static boolean isDotNET()
    {
        return com.starteam.util.Platform.isDotNET();
    }





    /**
     * No documentation is given; the value comes straight from the wrapped Platform.
     */
    public static String getOSName()
    {
        return com.starteam.util.Platform.getOSName();
    }





    /*--- WORKSTATION START ---*/
    public static final String ONWINDOWSPROP = "onwin32";

    /**
     * Always returns null; no WorkStationOptions implementation is provided here.
     */
    public static WorkStationOptions getWSOptions()
    {
        // Callers must handle null, because no options object is ever returned here.
        return null;
    }





    /*--- WORKSTATION END ---*/







    /**
     * Returns the name of this machine.
     */
    public static final String getMachineName()
    {
        return com.starteam.util.Platform.getMachineName();
    }






    /**
     * Returns the IP address of this machine.
     */
    public static final String getHostAddress()
    {
        return com.starteam.util.Platform.getHostAddress();
    }






    /**
     * Gets the EOL string used by the JRE
     * @return String Carraige return and line feed or both
     */
    public static final String getEOL()
    {
        return com.starteam.util.Platform.getEOL();
    }






    /**
     * Gets the file path delimiter used by the JRE
     * @return String File path delimiter
     */
    public static final String getFilePathDelim()
    {
        // The wrapped method is named getFilePathDelimiter; this name keeps the older spelling.
        return com.starteam.util.Platform.getFilePathDelimiter();
    }





    
    
    /**
     * Indicates whether filenames are case sensitive on this platform. 
     */
    public static boolean caseSensitiveFileNames()
    {
        // Maps to getCaseSensitiveFileNames in the wrapped Platform.
        return com.starteam.util.Platform.getCaseSensitiveFileNames();
    }





    
    
    /**
     * Returns the shell command used to "touch" a file.
     */
    public static String getTouchCmd()
    {
        return com.starteam.util.Platform.getTouchCmd();
    }





    
    
    /**
     * Returns the shell command used to change a file to read only.
     */
    public static String getSetReadOnlyCmd()
    {
        return com.starteam.util.Platform.getSetReadOnlyCmd();
    }



    
    
    /**
     * Returns the shell command used to change a file to writable.
     */
    public static String getSetWritableCmd()
    {
        return com.starteam.util.Platform.getSetWritableCmd();
    }
    
    
    
    
    /**
     * Returns the unique ID assigned to this workstation.
     */
    public static GUID getWorkStationID()
    {
        // The raw ID is wrapped in this package's GUID type, so callers never see the com.starteam
        // type.
        return GUID.wrap(com.starteam.util.Platform.getWorkStationID());
    }





    /**
     * Get the modification date of the named file.
     */
    public static long getLastModified( File file )
            throws IOException
    {
        // Returns the wrapped long value, unlike getFileLastModified, which returns an OLE
        // automation time.
        return com.starteam.util.Platform.getLastModified( file );
    }




    /**
     * Get the modification date of the named file.
     */
    public static double getFileLastModified( File file )
            throws IOException
    {
        // The wrapped call returns a date object, and toOATime turns it into a double OLE
        // automation time.
        return com.starteam.util.Platform.getFileLastModified( file ).toOATime();
    }

    
    

    /**
     * Get the modification date of the named file.
     */
    public static long getLastModified( String file )
            throws IOException
    {
        // Same as the File overload, but takes a path string.
        return com.starteam.util.Platform.getLastModified( file );
    }




    /**
     * Get the modification date of the named file.
     */
    public static double getFileLastModified( String file )
            throws IOException
    {
        // Same conversion as the File overload: the date becomes an OLE automation double.
        return com.starteam.util.Platform.getFileLastModified( file ).toOATime();
    }





    /**
     * Set the "last modified time" for the given file.
     */
    public static void setFileLastModified( File file, double lastModified )
            throws IOException
    {
        // The double is passed through unchanged, so it should use the same scale that
        // getFileLastModified returns.
        com.starteam.util.Platform.setFileLastModified( file, lastModified );
    }






    /**
     * Gets the "writable" flag on the given file.
     */
    public static final boolean getFileWritable( File file )
    {
        return com.starteam.util.Platform.getFileWritable( file );
    }






    /**
     * Sets the "writable" flag on the given file.
     */
    public static void setFileWritable( File file, boolean writable )
            throws IOException
    {
        // IOException from the wrapped call reaches the caller unchanged.
        com.starteam.util.Platform.setFileWritable( file, writable );
    }






    /**
     * Gets the "Executable" flag on the file represented by the 
     * given local file.
     */
    public static boolean getFileExecutable( File file )
            throws IOException
    {
        return com.starteam.util.Platform.getFileExecutable( file );
    }






    /**
     * Sets the "Executable" flag on the file represented by the 
     * given local file.
     */
    public static void setFileExecutable( File file, boolean executable )
            throws IOException
    {
        com.starteam.util.Platform.setFileExecutable( file, executable );
    }






    /**
     * Diagnostic dump to System.out: the StarTeam settings come first, then Java, OS and user
     * properties, then every system property.
     */
    public static void printProps() 
    {
        getOSName();
        System.out.println("----------StarTeamProps----------");
        String eol = getEOL();
        System.out.print("EOL: ");
        // Prints the EOL characters by name so they are visible: "\r\n" prints as "CR LF ".
        for(int i = 0; i < eol.length(); i++)
        {
            switch(eol.charAt(i))
            {
            case 10: // '\n'
                System.out.print("LF ");
                break;
            case 13: // '\r'
                System.out.print("CR ");
                break;
            default:
                // Any other character is printed in hex, so a tab prints as "0x9 ".
                System.out.print((new StringBuffer()).append("0x").append(Integer.toHexString(eol.charAt(i))).append(" ").toString());
                break;
            }
        }
        
        System.out.println("");
        System.out.println((new StringBuffer()).append("File path delimiter: ").append(getFilePathDelim()).toString());
        System.out.println((new StringBuffer()).append("Case sensitive file names: ").append(caseSensitiveFileNames()).toString());
        System.out.println("----------JavaProps----------");
        System.out.println((new StringBuffer()).append("java.version: ").append(System.getProperty("java.version")).toString());
        System.out.println((new StringBuffer()).append("java.vendor: ").append(System.getProperty("java.vendor")).toString());
        System.out.println((new StringBuffer()).append("java.vendor.url: ").append(System.getProperty("java.vendor.url")).toString());
        System.out.println((new StringBuffer()).append("java.home: ").append(System.getProperty("java.home")).toString());
        System.out.println((new StringBuffer()).append("java.class.path: ").append(System.getProperty("java.class.path")).toString());
        System.out.println("----------OSProps----------");
        System.out.println((new StringBuffer()).append("os.name: ").append(System.getProperty("os.name")).toString());
        System.out.println((new StringBuffer()).append("os.version: ").append(System.getProperty("os.version")).toString());
        System.out.println((new StringBuffer()).append("os.arch: ").append(System.getProperty("os.arch")).toString());
        System.out.println("----------UserProps----------");
        System.out.println((new StringBuffer()).append("user.name: ").append(System.getProperty("user.name")).toString());
        System.out.println((new StringBuffer()).append("user.home: ").append(System.getProperty("user.home")).toString());
        System.out.println((new StringBuffer()).append("user.dir: ").append(System.getProperty("user.dir")).toString());
        System.out.println("SYSTEM PROPS:");
        // Lists every system property, including those already printed above.
        System.getProperties().list(System.out);
        System.out.println("DONE SYSTEM PROPS.");
    }
}
