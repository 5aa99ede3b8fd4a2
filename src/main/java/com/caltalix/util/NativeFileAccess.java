/*
 * Reads and sets a file's modification time, writability and executable flag by delegating each
 * call to the platform helper, building a java.io.File from the given name except for
 * getLastModified, which passes the name string.
 */
package com.caltalix.util;

/**
 *	The NativeFileAccess class accesses and sets properties of files
 *	through the underlying platform.
 */

public class NativeFileAccess extends FileAccess
{

	public long getLastModified(String file) 
		throws java.io.IOException 
		{ return com.starteam.util.Platform.getLastModified(file); }
	public void setLastModified(String file, long lastModified)
		throws java.io.IOException 
		{ com.starteam.util.Platform.setFileLastModified(new java.io.File(file), lastModified); }
	public boolean getCanWrite(String file) 
		{ return com.starteam.util.Platform.getFileWritable(new java.io.File(file)); }
	public void setCanWrite(String name, boolean canWrite) 
		throws java.io.IOException 
		{ com.starteam.util.Platform.setFileWritable(new java.io.File(name), canWrite); }
	public boolean getIsExecutable(String file) 
		throws java.io.IOException 
		{ return com.starteam.util.Platform.getFileExecutable(new java.io.File(file)); }
	public void setIsExecutable(String file, boolean canRun) 
		throws java.io.IOException 
		{ com.starteam.util.Platform.setFileExecutable(new java.io.File(file), canRun); }

	/**
	 * Equality and hash code come from the object returned by unwrap(), which this class inherits
	 * rather than declares.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof NativeFileAccess)
			return unwrap().equals(((NativeFileAccess)obj).unwrap());
		else 
			return false;
	}
	public int hashCode()
		{ return unwrap().hashCode(); }
}
