// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Path and file helpers. */
public final class FileUtils {
	private FileUtils() {}

	/** Compares two files byte by byte: -1 when equal, else the offset of the first difference. */
	public static long cmp(File f1, File f2) throws IOException {
		InputStream a = new BufferedInputStream(new FileInputStream(f1));
		try {
			InputStream b = new BufferedInputStream(new FileInputStream(f2));
			try {
				long pos = 0;
				while (true) {
					int x = a.read();
					int y = b.read();
					if (x != y)
						return pos;
					if (x == -1)
						return -1;
					pos++;
				}
			} finally {
				b.close();
			}
		} finally {
			a.close();
		}
	}

	/** A file is binary when its first 8000 bytes hold a zero byte. */
	public static boolean isBinary(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8000];
			int n = in.read(buf);
			for (int i = 0; i < n; i++)
				if (buf[i] == 0)
					return true;
			return false;
		} finally {
			in.close();
		}
	}

	/** Matches a name against a pattern where * is any run of characters and ? one character. */
	public static boolean match(String name, String pattern, boolean isCaseSensitive) {
		StringBuffer re = new StringBuffer();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '*')
				re.append(".*");
			else if (c == '?')
				re.append('.');
			else
				re.append(Pattern.quote(String.valueOf(c)));
		}
		int flags = isCaseSensitive ? Pattern.DOTALL : (Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		return Pattern.compile(re.toString(), flags).matcher(name).matches();
	}

	public static boolean matchesAnyPattern(String name, String[] patterns, boolean isCaseSensitive) {
		if (patterns == null)
			return false;
		for (int i = 0; i < patterns.length; i++)
			if (match(name, patterns[i], isCaseSensitive))
				return true;
		return false;
	}

	/** Splits a list of patterns separated by commas, semicolons or white space. */
	public static String[] parsePatternList(String patternString) {
		List list = new ArrayList();
		if (patternString != null) {
			String[] parts = patternString.split("[,;\\s]+");
			for (int i = 0; i < parts.length; i++)
				if (parts[i].length() > 0)
					list.add(parts[i]);
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	public static boolean matchPatternList(String name, String patterns, boolean isCaseSensitive) {
		return matchesAnyPattern(name, parsePatternList(patterns), isCaseSensitive);
	}

	public static boolean isAbsolute(String path) {
		if (path == null || path.length() == 0)
			return false;
		char c = path.charAt(0);
		if (c == '/' || c == '\\')
			return true;
		return path.length() >= 2 && path.charAt(1) == ':' && Character.isLetter(c);
	}

	public static String getAbsolutePath(String path) {
		return new File(path).getAbsolutePath();
	}

	/**
	 * Resolves a path written with the given delimiter: a relative path is taken from the current
	 * working directory, "." and ".." parts are removed.
	 */
	public static String fullyResolvedPath(String path, String delimiter) {
		String delim = (delimiter == null || delimiter.length() == 0) ? File.separator : delimiter;
		String p = path;
		if (!isAbsolute(p))
			p = System.getProperty("user.dir") + delim + p;
		return normalize(p, delim, true);
	}

	/**
	 * Removes "." and ".." parts, uses the platform separator throughout and, where names are not
	 * case sensitive, lower-cases the result. A bare drive such as "C:" gets a separator appended.
	 */
	public static String getCanonicalPathName(String name, boolean caseSensitive) {
		String p = normalize(name, File.separator, false);
		if (p.length() == 2 && p.charAt(1) == ':')
			p = p + File.separator;
		return caseSensitive ? p : p.toLowerCase();
	}

	private static String normalize(String path, String delim, boolean keepTrailing) {
		String[] parts = path.split("[/\\\\]", -1);
		List out = new ArrayList();
		for (int i = 0; i < parts.length; i++) {
			String s = parts[i];
			if (s.equals(".") || (s.length() == 0 && i > 0 && i < parts.length - 1))
				continue;
			if (s.equals("..") && out.size() > 0) {
				String last = (String) out.get(out.size() - 1);
				if (last.length() > 0 && !last.equals("..") && !last.endsWith(":")) {
					out.remove(out.size() - 1);
					continue;
				}
			}
			out.add(s);
		}
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < out.size(); i++) {
			if (i > 0)
				b.append(delim);
			b.append(out.get(i));
		}
		if (b.length() == 0 && path.length() > 0 && (path.charAt(0) == '/' || path.charAt(0) == '\\'))
			b.append(delim);
		String r = b.toString();
		if (!keepTrailing && r.length() > 1 && r.endsWith(delim) && !r.endsWith(":" + delim))
			r = r.substring(0, r.length() - delim.length());
		return r;
	}

	public static String getParent(String path, String fileSeparator) {
		int i = path.lastIndexOf(fileSeparator);
		return i < 0 ? null : path.substring(0, i);
	}

	public static String getName(String path, String fileSeparator) {
		int i = path.lastIndexOf(fileSeparator);
		return i < 0 ? path : path.substring(i + fileSeparator.length());
	}

	/**
	 * Expresses fileName relative to rootName when rootName is one of its ancestors; otherwise
	 * returns fileName unchanged.
	 */
	public static String condenseFilePaths(String rootName, String fileName, boolean caseSensitive, String pathSeparator) {
		String root = rootName.replace('/', pathSeparator.charAt(0)).replace('\\', pathSeparator.charAt(0));
		String file = fileName.replace('/', pathSeparator.charAt(0)).replace('\\', pathSeparator.charAt(0));
		if (!root.endsWith(pathSeparator))
			root = root + pathSeparator;
		boolean under = caseSensitive ? file.startsWith(root) : file.toLowerCase().startsWith(root.toLowerCase());
		return under ? file.substring(root.length()) : fileName;
	}
}
