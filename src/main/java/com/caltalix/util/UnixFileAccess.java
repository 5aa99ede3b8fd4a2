/*
 * Implements FileAccess for UNIX-style permissions by building a File from each path string and
 * passing it to the library's Platform methods for timestamps and for the executable and writable
 * bits. Equality and hashing use the value returned by unwrap.
 */
package com.caltalix.util;

import java.io.File;
import java.io.IOException;

/**
 * For files in StarTeam that are accessed using UNIX based permissions.
 */
public class UnixFileAccess
        extends FileAccess
{
    /**
     * Constructor for UnixFileAccess (Hidden).
     */
    UnixFileAccess()
    {
    }
    
    
    
    
    
    public long getLastModified(String path)
            throws IOException
    {
        // Returns the time value the library reports for the file as a long; relative paths
        // resolve against the working directory, as java.io.File does.
        return com.starteam.util.Platform.getLastModified(new File(path));
    }
    
    
    
    
    
    public void setLastModified(String path, long lastModified)
            throws IOException
    {
        com.starteam.util.Platform.setFileLastModified(new File(path), lastModified);
    }
    
    
    
    
    
    public boolean getIsExecutable(String path)
            throws IOException
    {
        return com.starteam.util.Platform.getFileExecutable(new File(path));
    }


    /**
     * Sets the bit indicating if the file is executable.
     */
    public void setIsExecutable(String path, boolean isExecutable)
            throws IOException
    {
        com.starteam.util.Platform.setFileExecutable(new File(path), isExecutable);
    }
    
    
    
    
    
    public void setCanWrite(String path, boolean canWrite)
            throws IOException
    {
        com.starteam.util.Platform.setFileWritable(new File(path), canWrite);
    }





    public boolean equals(Object obj)
    {
        // Only another UnixFileAccess can be equal, and only when the wrapped objects match.
        return (obj instanceof UnixFileAccess) ? unwrap().equals(((UnixFileAccess)obj).unwrap()) : false;
    }
    
    
    
    
    
    public int hashCode()
    {
        return unwrap().hashCode();
    }
}
