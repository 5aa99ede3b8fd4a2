package com.caltalix.util;

/**
 * A collection of various file utility functions.
 */
public final class FileUtils
{
	/**
	 * Both limits equal Integer.MAX_VALUE, so any length that passes the check fits in an int.
	 * Every method here except getFileLength and condensePath forwards its arguments unchanged to
	 * com.starteam.util.FileUtils, so behavior on null or malformed paths is decided there.
	 */
	public static final long MAX_FILE_LENGTH_80 = Integer.MAX_VALUE;
	public static final long MAX_FILE_LENGTH = Integer.MAX_VALUE;

	/**
	 * Compares the contents of two files.
	 */
	public static long cmp(java.io.File f1, java.io.File f2)
		throws java.io.IOException
	{
		return com.starteam.util.FileUtils.cmp(f1, f2);
	}

	/**
	 * Checks if the file is a binary file.
	 */
	public static boolean isBinary(java.io.File file) throws java.io.IOException
	{
		return com.starteam.util.FileUtils.isBinary(file);
	}

	/** Returns the integer length of a file. */
	public static int getFileLength(java.io.File file)
		throws java.io.IOException
	{
		// For example, 2147483647 bytes is returned as is, while 2147483648 bytes throws
		// IOException rather than wrapping to a negative value on the int cast.
		long length = file.length();
		if (length > MAX_FILE_LENGTH)
			throw new java.io.IOException(Res.formatKey("FILE_TOO_LARGE_FMT", new Object[] { new Long(length) }));
		return (int)length;
	}

	/** Match a name against a list of patterns */
	public static boolean matchPatternList(String name, String patterns, boolean isCaseSensitive)
	{
		return com.starteam.util.FileUtils.matchPatternList(name, patterns, isCaseSensitive);
	}

	/** Match a name against a set of patterns */
	public static boolean matchesAnyPattern(String name, String [] pattern, boolean isCaseSensitive)
	{
		return com.starteam.util.FileUtils.matchesAnyPattern(name, pattern, isCaseSensitive);
	}

	/**
	 * Parse a string of comma separated patterns into
	 * an array of strings.
	 * @param patternString
	 * @return the array of patterns
	 */
	public static String [] parsePatternList(String patternString)
	{
		return com.starteam.util.FileUtils.parsePatternList(patternString);
	}

	/**
	 * Match a name against a pattern.
	 * @param name the file name 
	 * @param pattern the pattern to use to test name.
	 * @return true if name matches pattern; false otherwise.
	 * <ul>
	 *	<li>* matches zero or more characters</li>
	 *	<li>? matches one character<li>
	 * </ul>
	 */
	public static boolean match(String name, String pattern, boolean isCaseSensitive)
	{
		return com.starteam.util.FileUtils.match(name, pattern, isCaseSensitive);
	}
	/**
	 * Takes a path combining file and directory names and resolves the full
	 * path.
	 * <ul>
	 * <li> If path is relative then result is relative to current working
	 * directory</li>
	 * <li>If path is an absolute file name that starts with a / or \ character
	 * it is taken to be relative to the root of the working directory.</li>
	 * <li>If path starts with ./ or .\ the path is relative to the current
	 * working directory</li>
	 * <li>If path starts with a ../ or ..\ the path is relative to the parent
	 * of the current working directory</li>
	 * <li>If path is an absolute path then it is taken to be the actual full
	 * path</li>
	 * <li>Path is not validated to see if it exists within the file system.</li>
	 * </ul>
	 * 
	 * @param workingDirectory the file name of the current working directory.
	 *            if null use the actual current working directory.
	 * @param path the relative or absolute path name to resolve.
	 * @return the resolved path.
	 */
	public static final String fullyResolvedPath(String workingDirectory,
			String path)
	{
		return com.starteam.util.FileUtils.fullyResolvedPath(workingDirectory, path);
	}

	/**
	 * Canonicalize a path name by parsing it and removing unneeded and 
	 * redundant "..", "." and back slash substitution. On Windows for absolute file paths like 
	 * "C:" unless the mapped path ends with a '\' one will be appended to avoid ambiguity.
	 */
	public static final String getCanonicalPathName(String name, boolean caseSensitive)
	{
		return com.starteam.util.FileUtils.getCanonicalPathName(name, caseSensitive);
	}

	/** Get the parent of a path. */
	public static final String getParent(String path, String fileSeparator)
	{
		return com.starteam.util.FileUtils.getParent(path, fileSeparator);
	}
	/** Get the name of a path. */
	public static final String getName(String path, String fileSeparator)
	{
		return com.starteam.util.FileUtils.getName(path, fileSeparator);
	}

	/** Check if a file name is absolute or not. */
	public static final boolean isAbsolute(String path)
	{
		return com.starteam.util.FileUtils.isAbsolute(path);
	}
	/** Get the absolute path from a relative path. */
	public static final String getAbsolutePath(String path)
	{
		return com.starteam.util.FileUtils.getAbsolutePath(path);
	}

	/**
	 * Given a base file name, express the name of the other file relative
	 * to it, using a backslash as the path separator.
	 */
	public static final String condensePath(String baseFileName,
			String newFileName, boolean caseSensitive)
	{
		// The separator is always a backslash here, whatever the platform; call condenseFilePaths
		// to choose another one.
		return condenseFilePaths(baseFileName, newFileName, caseSensitive, "\\");
	}

	/**
	 * Get the relative path from a root folder name to a file name. Must have
	 * the root name be one of the ancestors of the file name.
	 * 
	 * @param rootName the root folder name.
	 * @param fileName the file name.
	 * @return the condensed name.
	 */
	public static final String condenseFilePaths(String rootName,
			String fileName, boolean caseSensitive, String pathSeparator)
	{
			return com.starteam.util.FileUtils.condenseFilePaths(rootName, fileName, caseSensitive, pathSeparator);
	}
	/**
	 * Only static members exist; the private constructor prevents instances.
	 */
	private FileUtils()							{}
}
