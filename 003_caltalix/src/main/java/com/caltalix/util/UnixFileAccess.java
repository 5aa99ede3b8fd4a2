package com.caltalix.util;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Unix flavored version of platform specific file access routines.
 */
public class UnixFileAccess extends FileAccess {

	/**
	 * Builds a cmd array by splitting the cmdLineString. Also substitutes in
	 * the filename and time string for command elements with replacement
	 * markers.
	 */
	private String[] expandCmdArray(String cmdLineString, String fileName,
			String timeS) {
		// Substitution runs on each token after the split, so a file name containing spaces or
		// tabs stays one argument. An empty or blank command line yields an empty array, which
		// runCommand treats as nothing to run.
		Vector temp = new Vector();
		StringTokenizer st = new StringTokenizer(cmdLineString, " \t");
		while (st.hasMoreTokens())
			temp.addElement(replaceFileTime(st.nextToken(), fileName, timeS));
		String[] results = new String[temp.size()];
		temp.copyInto(results);
		return results;
	}

	/**
	 * Builds a cmd array by splitting the cmdLineString. Also substitutes in
	 * the filename for command elements with replacement markers.
	 */
	private String[] expandCmdArray(String cmdLineString, String fileName) {
		// Same split-then-substitute order as the $FILE/$TIME variant; only $FILE is replaced
		// here.
		Vector temp = new Vector();
		StringTokenizer st = new StringTokenizer(cmdLineString, " \t");
		while (st.hasMoreTokens())
			temp.addElement(replaceFile(st.nextToken(), fileName));
		String[] results = new String[temp.size()];
		temp.copyInto(results);
		return results;
	}

	/**
	 * Replaces the $FILE and $TIME markers in a command element.
	 */
	private String replaceFileTime(String marker, String fileName, String timeS) {
		/* $FILE has fileName substituted */
		String result = replaceAll(marker, "file", fileName);
		/* $TIME has timeS substituted */
		result = replaceAll(result, "time", timeS);
		return result;
	}

	/**
	 * Replaces the $FILE marker in a command element.
	 */
	private String replaceFile(String marker, String fileName) {
		/* $FILE has fileName substituted */
		String result = replaceAll(marker, "file", fileName);
		return result;
	}

	/**
	 * Replaces all occurrences of $marker in the inputStr with the outStr
	 * String information. The marker is matched without regard to case.
	 */
	private String replaceAll(String inputStr, String marker, String outStr) {
		/*
		 * the specified marker does not include the leading $, it is matched
		 * right after each $ found
		 */
		StringBuffer result = new StringBuffer(inputStr.length());
		// The marker is matched as a prefix with no word boundary. With marker "file", "$File.bak"
		// and outStr "/tmp/a" give "/tmp/a.bak", and "$FILENAME" gives "/tmp/aNAME".
		int index = 0, previousPosition = 0;
		int length = inputStr.length();
		int inStrLength = marker.length();
		do {
			/* find the next $ */
			index = inputStr.indexOf('$', previousPosition);
			if (index != -1) {
				/* have we passed a $, so let's search for the specified marker */
				result.append(inputStr.substring(previousPosition, index));
				if (length - previousPosition > inStrLength) {
					/*
					 * the incoming string is long enough, meaning in ignore
					 * case fashion, it may have $file (or $FILE, or
					 * $fILe any variation)
					 */
					if (inputStr.regionMatches(true, index + 1, marker, 0,
							inStrLength)) {
						/*
						 * we have sub for the marker, make the substitute and
						 * increments position past the marker string
						 */
						result.append(outStr);
						// Skip the $ and the marker characters; for "file" that is index + 5.
						previousPosition = index + inStrLength + 1;
					} else {
						/* have $ but not out marker, increment past the $ */
						result.append('$');
						previousPosition = index + 1;
					}
				} else {
					/*
					 * it can't have the marker either, but consume the $ and
					 * move on.
					 */
					result.append('$');
					previousPosition = index + 1;
				}
			}
		} while (index != -1 && previousPosition < length);

		/*
		 * Need to pick up the left over portion (not being re written), from
		 * previousPosition to and including the end of the string
		 */
		if (previousPosition < length) {
			// Copy the tail after the last $ or marker; when the input holds no $ at all, this is
			// the whole input.
			result.append(inputStr.substring(previousPosition));
		}
		return result.toString();
	}

	/**
	 * Return the last modified date/time for a file.
	 */
	public long getLastModified(String fileName) throws IOException {
		// File.lastModified returns 0 when the file is missing or unreadable, so that case is
		// returned as 0, not thrown.
		File f = new File(fileName);
		return f.lastModified();
	}

	/**
	 * Sets the last modified date/time for a file.
	 */
	public void setLastModified(String fileName, long mod) throws IOException {
		/* Set the modification time */
		String[] args;
		// Fields come from the JVM's default time zone and are joined as YYYYMMDDhhmm.ss, 15
		// characters for a four-digit year. Calendar.MONTH is zero-based, hence the + 1 below.
		Date date = new Date(mod);
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		String timeS = "";
		timeS += padLeft(calendar.get(Calendar.YEAR), 4);
		timeS += padLeft(calendar.get(Calendar.MONTH) + 1, 2);
		timeS += padLeft(calendar.get(Calendar.DATE), 2);
		timeS += padLeft(calendar.get(Calendar.HOUR_OF_DAY), 2);
		timeS += padLeft(calendar.get(Calendar.MINUTE), 2);
		timeS += '.' + padLeft(calendar.get(Calendar.SECOND), 2);
		args = expandCmdArray(Platform.getTouchCmd(), fileName, timeS + "");
		runCommand(args, "touch");
	}

	/**
	 * Sets the file can write by getting the appropriate OS dependant command
	 * string from getSetWritableCmd and running them.
	 */
	public void setCanWrite(String fileName, boolean writeable)
			throws IOException {
		String[] args;
		// typeS only labels the command in error messages.
		String typeS = "";
		if (writeable) {
			typeS = "writable";
			args = expandCmdArray(Platform.getSetWritableCmd(), fileName);
		} else {
			typeS = "readonly";
			args = expandCmdArray(Platform.getSetReadOnlyCmd(), fileName);
		}
		runCommand(args, typeS);
	}

	/**
	 * Returns the string repesentation for the command ran. This occurs when a
	 * problem is encountered.
	 */
	private String opString(String[] args, String act) {
		StringBuffer sb = new StringBuffer(256);
		// Each argument is followed by a space, so the text ends with a trailing space.
		sb.append(act + " command: ");
		for (int i = 0; i < args.length; i++) {
			sb.append(args[i]);
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * Run the command by exec'ing it and getting the return code. The return
	 * code is analysed and acted on via an exception.
	 */
	private void runCommand(String[] args, String act) throws IOException {
		// An empty configured command is a silent no-op, not an error.
		if (args.length == 0)
			return;

		try {
			Process proc = null;
			try {
				// Any exec failure, including runtime exceptions, is reported as an IOException
				// carrying the command text; the original exception is not chained.
				proc = Runtime.getRuntime().exec(args);
			}
			catch (Throwable cause) {
				String emsg = cause.getMessage();
				if (emsg == null)
					emsg = "unknown";
				/* not sure what the exception will be, recast it */
				throw new IOException("error: (" + emsg + ") executing "
						+ opString(args, act));
			}
			// Blocks until the command exits; only exit status 0 counts as success.
			int returnCode = proc.waitFor();
			if (returnCode != 0)
				throw new IOException("error return code: " + returnCode
						+ " executing " + opString(args, act));
		}
		catch (InterruptedException ie) {
			// An interrupt during the wait also surfaces as IOException, so callers handle a
			// single exception type.
			throw new IOException("command was interrupted while executing "
					+ opString(args, act));
		}
	}

	private static String padLeft(int value, int newSize) {

		StringBuffer temp = new StringBuffer("" + value);
		int currentSize = ("" + value).length();
		// Never truncates: padLeft(7, 2) gives "07", and padLeft(12345, 4) stays "12345". A
		// negative value gets its zeros in front of the minus sign.
		for (int x = 0; x < (newSize - currentSize); x++) {
			temp.insert(0, "0");
		}
		return temp.toString();
	}
}
