// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Facts about the machine this program runs on, read from the JDK. */
public final class Platform {
	private Platform() {}

	/** A line ending. WINDOWS, UNIX and MAC are other names of CRLF, LF and CR. */
	public static final class EOL implements Serializable {
		private static final long serialVersionUID = 1L;
		public static final EOL UNKNOWN = new EOL(-1, "");
		public static final EOL CR = new EOL(0, "\r");
		public static final EOL LF = new EOL(1, "\n");
		public static final EOL CRLF = new EOL(2, "\r\n");
		public static final EOL WINDOWS = CRLF;
		public static final EOL UNIX = LF;
		public static final EOL MAC = CR;

		private final int m_id;
		private final String m_eol;

		private EOL(int id, String eol) {
			m_id = id;
			m_eol = eol;
		}

		public int getID() {
			return m_id;
		}

		public String getEOL() {
			return m_eol;
		}

		/** Unknown ids give UNKNOWN. */
		public static EOL fromID(int id) {
			EOL[] all = { CR, LF, CRLF };
			for (int i = 0; i < all.length; i++)
				if (all[i].m_id == id)
					return all[i];
			return UNKNOWN;
		}

		private Object readResolve() {
			return fromID(m_id);
		}

		public String toString() {
			return m_id == 0 ? "CR" : m_id == 1 ? "LF" : m_id == 2 ? "CRLF" : "UNKNOWN";
		}
	}

	public static String getOSName() {
		return System.getProperty("os.name");
	}

	public static boolean isWin32() {
		return getOSName().toLowerCase().startsWith("windows");
	}

	public static boolean isDotNET() {
		return false;
	}

	public static String getMachineName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	public static String getHostAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return InetAddress.getLoopbackAddress().getHostAddress();
		}
	}

	/** A stable id of this workstation, derived from the machine and user names. */
	public static GUID getWorkStationID() {
		String key = getMachineName() + "/" + System.getProperty("user.name");
		return GUID.fromUUID(UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)));
	}

	public static String getEOL() {
		return System.getProperty("line.separator");
	}

	public static String getFilePathDelimiter() {
		return File.separator;
	}

	public static boolean getCaseSensitiveFileNames() {
		return !isWin32();
	}

	public static String getTouchCmd() {
		return isWin32() ? "copy /b %s +,," : "touch";
	}

	public static String getSetReadOnlyCmd() {
		return isWin32() ? "attrib +R" : "chmod a-w";
	}

	public static String getSetWritableCmd() {
		return isWin32() ? "attrib -R" : "chmod u+w";
	}

	public static long getLastModified(File file) throws IOException {
		if (!file.exists())
			throw new IOException("File not found: " + file);
		return file.lastModified();
	}

	public static long getLastModified(String file) throws IOException {
		return getLastModified(new File(file));
	}

	public static DateTime getFileLastModified(File file) throws IOException {
		return new DateTime(getLastModified(file));
	}

	public static DateTime getFileLastModified(String file) throws IOException {
		return getFileLastModified(new File(file));
	}

	public static void setFileLastModified(File file, long lastModified) throws IOException {
		if (!file.setLastModified(lastModified))
			throw new IOException("Cannot set the time of " + file);
	}

	public static void setFileLastModified(File file, double oaTime) throws IOException {
		setFileLastModified(file, DateTime.fromOATimeToJavaMsec(oaTime));
	}

	public static boolean getFileWritable(File file) {
		return file.canWrite();
	}

	public static void setFileWritable(File file, boolean writable) throws IOException {
		if (!file.setWritable(writable))
			throw new IOException("Cannot change write access of " + file);
	}

	public static boolean getFileExecutable(File file) throws IOException {
		if (!file.exists())
			throw new IOException("File not found: " + file);
		return file.canExecute();
	}

	public static void setFileExecutable(File file, boolean executable) throws IOException {
		if (!file.setExecutable(executable))
			throw new IOException("Cannot change execute access of " + file);
	}
}
