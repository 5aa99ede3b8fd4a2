package com.caltalix.util;

import java.io.File;
import java.io.IOException;

/**
 * <p/>
 * This class is used to access the attributes of files that are present on disk.
 * It is used when recording and updating these attributes. Although java.io can be used to
 * get a supported subset for some of these attributes, not all operating systems support all these
 * within java, let alone all versions of all operating systems.
 * <p/>
 * To support a new operating system, derive from FileAccess and implement all the abstract methods.
*/

public abstract class FileAccess
{
	/**
	 * Pattern:
	 * Bridge
	 * <p/>
	 * The wrapped implementation, or null if none.
	 */
	protected com.starteam.util.FileAccess m_wrap = null;

	/**
	 * Pattern:
	 * Bridge
	 * <p/>
	 * Returns the wrapped implementation.
	 */
	public com.starteam.util.FileAccess unwrap()
	{
		// May return null when nothing is wrapped, so check the result before calling through it.
		return m_wrap;
	}

	/**
	 * Returns the last modified time of the given file/directory.
	 * <p/>
	 * Patterns:
	 * <ul>
	 * <li> Bridge
	 * <li> Proxy
	 * </ul>
	 * Usage:
	 * Used by clients.
	 *
	 * @param absPathName
	 * @return The last modified time of the file/directory.
	 * @throws IOException
	 * @see #setLastModified
	 */
	public abstract long getLastModified(String absPathName) throws IOException;

	/**
	 * Sets the last modified time of the given file/directory.
	 * <p/>
	 * Patterns:
	 * <ul>
	 * <li> Bridge
	 * <li> Proxy
	 * </ul>
	 * Usage:
	 * Used by clients.
	 *
	 * @param absPathName
	 * @param lastModTime
	 * @throws IOException
	 * @see #getLastModified
	 */
	public abstract void setLastModified(String absPathName, long lastModTime) throws IOException;

	/**
	 * Indicates whether the given file can be written to.
	 * <p/>
	 * Patterns:
	 * <ul>
	 * <li> Bridge
	 * <li> Proxy
	 * </ul>
	 * Usage:
	 * Used by clients.
	 *
	 * @param absPathName
	 * @throws IOException
	 * @see #setCanWrite
	 */
	public boolean getCanWrite(String absPathName) throws IOException
	{
		// With no wrapped implementation, this falls back to java.io.File.canWrite on the given
		// path. Subclasses that override setCanWrite but not this method will read through
		// java.io, not through the wrapped implementation.
		if (m_wrap != null)
			return unwrap().getCanWrite(absPathName);
		else
			return (new File(absPathName)).canWrite();
	}

	/**
	 * Set the access level for the given file to allow writes or not.
	 * <p/>
	 * Patterns:
	 * <ul>
	 * <li> Bridge
	 * <li> Proxy
	 * </ul>
	 * Usage:
	 * Used by clients.
	 *
	 * @param absPathName
	 * @param canWrite
	 * @throws IOException
	 * @see #getCanWrite
	 */
	public abstract void setCanWrite(String absPathName, boolean canWrite) throws IOException;

	/**
	 * Indicates whether the given file is executable.
	 * <p/>
	 * Patterns:
	 * <ul>
	 * <li> Bridge
	 * <li> Proxy
	 * </ul>
	 * Usage:
	 * Used by clients.
	 *
	 * @param absPathName
	 * @throws IOException
	 * @see #setIsExecutable
	 */
	public abstract boolean getIsExecutable(String absPathName) throws IOException;

	/**
	 * Set whether the given file is executable.
	 * <p/>
	 * Patterns:
	 * <ul>
	 * <li> Bridge
	 * <li> Proxy
	 * </ul>
	 * Usage:
	 * Used by clients.
	 *
	 * @param absPathName
	 * @param isExecutable
	 * @throws IOException
	 * @see #getIsExecutable
	 */
	public abstract void setIsExecutable(String absPathName, boolean isExecutable) throws IOException;

	/**
	 * With a wrapped implementation, equality is that of the wrapped objects, and another
	 * FileAccess without one passes null to its equals. Without a wrapped implementation, only the
	 * same instance is equal.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof FileAccess)
		{
			if (m_wrap != null)
				return this.unwrap().equals(((FileAccess) obj).unwrap());
			else
				return super.equals(obj);
		}
		return false;
	}

	/**
	 * hashCode uses the same split as equals, so instances that are equal share a hash.
	 */
	public int hashCode()
	{
		if (m_wrap != null)
			return this.unwrap().hashCode();
		else
			return super.hashCode();
	}

}
