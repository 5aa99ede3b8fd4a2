package com.caltalix.util;

import java.io.File;
import java.io.IOException;

/**
 * <p/>
 * This class contains various helpful file utility functions.
 */
public final class BaseFileUtils
{
	/**
	 * Returns true if the contents of the file is binary.
	 *
	 * @param file File that may contain binary data.
	 * @return true if the file has binary (non-textual) data in it - false if not.
	 * @throws IOException Unable to determine if the file is binary or not.
	 */
	public static boolean isBinary(File file) throws IOException
	{
		// Any IOException from the delegate reaches the caller unchanged.
		return com.starteam.util.FileUtils.isBinary(file);
	}

	/**
	 * This method returns true if the specified pathname is an absolute pathname
	 * on the current platform, otherwise this method returns false.
	 *
	 * @param pathName The pathname to be checked.
	 */
	public static final boolean isAbsolute(String pathName)
	{
		return com.starteam.util.FileUtils.isAbsolute(pathName);
	}

	/**
	 * Returns the absolute path for the given path name.
	 */
	public static final String getAbsolutePath(String workingPathName)
	{
		return com.starteam.util.FileUtils.getAbsolutePath(workingPathName);
	}

	/**
	 * Returns a String that corresponds to a canonical path for the path name passed in.
	 *
	 * @param pathName           A path name to convert to canonical style.
	 * @param caseSensitivePaths False if the canonical path should not retain case, True otherwise.
	 * @return A canonical path name as a String.
	 */
	public static final String getCanonicalPathName(String pathName, boolean caseSensitivePaths)
	{
		// caseSensitivePaths is passed through as is. With false, two paths differing only in case
		// can map to the same canonical name.
		return com.starteam.util.FileUtils.getCanonicalPathName(pathName, caseSensitivePaths);
	}

	/**
	 * Returns a fully resolved path given a path and a current working directory (absolute).
	 */
	public static final String fullyResolvedPath(String absolutePath, String theCurrentWorkingDirectory)
	{
		// Argument order matters: the path to resolve comes first and the working directory
		// second. Swapping them compiles but resolves the wrong path.
		return com.starteam.util.FileUtils.fullyResolvedPath(absolutePath, theCurrentWorkingDirectory);
	}

	/**
	 * Private because the class only holds static forwards to com.starteam.util.FileUtils.
	 */
	private BaseFileUtils()
	{
	}

	// Placeholder; always returns an empty string.
	static final String getCanonicalPath(String s, boolean flag, char c)
	{
		return "";
	}
}
