package com.caltalix.util;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Platform
{
	public static final	String	ONWINDOWSPROP	= "onwin32";

	private static WorkStationOptions m_options = null;
	private static FileAccess m_FileAccess = null;
	private static String m_optionsErrorMsg = null;
	private static boolean m_init = false;

	/**
	 * Lazily runs initialize on first use. Until then the options and the file access helper are
	 * null.
	 */
	public static WorkStationOptions getWSOptions()
	{


		if (!m_init)
		{
			initialize();
			m_init = true;
		}

		return m_options;
	}

	private static void initialize()
	{
		// Must run first: it sets the ONWINDOWSPROP property that is tested just below.
		SetupSystemProperties.setup();
		// what access do we have to the underlying OS?
		if (System.getProperty(ONWINDOWSPROP)!=null)
		{
			// a native OS we know about
			m_options = new WintelOptions();
			m_FileAccess = new NativeFileAccess();
		}
		else
		{
			m_options = new FileBasedOptions();
			m_FileAccess = new UnixFileAccess();
		}
	}

	/**
	 *  Attempts to get this machine's official name.
	 *@return    Machine name, or "unknownhost" if one could not be established
	 */
	public final static String getMachineName()
	{
		String machineName = null;
		try
		{
			machineName = InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException e)
		{
			machineName = "unknownhost";
		}
		return machineName;
	}

	public final static String getEOL()
	{
		return System.getProperty("line.separator");
	}

	public final static String getFilePathDelim()
	{
		return System.getProperty("file.separator");
	}

	/**
	 * Obtain true if the default filesystem for this platform is case
	 * sensitive.
	 */
	public static boolean caseSensitiveFileNames()
	{
		// The stored option value is compared case-insensitively, so "TRUE" also counts.
		return (getWSOptions().getOption("casesensitive").equalsIgnoreCase("true"));
	}

	/**
	 * Get the OS command string to use to "touch" a local file on this platform
	 */
	public static String getTouchCmd()
	{
		return getWSOptions().getOption("touch");
	}

	/**
	 * Get the OS command string to use to set a local file read-only on this
	 * platform
	 */
	public static String getSetReadOnlyCmd()
	{
		return getWSOptions().getOption("readonly");
	}

	/**
	 * Get the OS command string to use to set a local file writable on this
	 * platform
	 */
	public static String getSetWritableCmd()
	{
		return getWSOptions().getOption("writable");
	}

	/**
	 * The first call creates a new id and stores it in the options. Later calls parse the stored
	 * string.
	 */
	public static GUID getWorkStationID()
	{
		if (getWSOptions() == null)
				throw new RuntimeException(m_optionsErrorMsg);

		String wsidString = getWSOptions().getOption("workstationid");

		if (wsidString == null)
		{
			GUID wsid = new GUID();
			wsid.create();
			getWSOptions().setOption("workstationid", wsid.byteString());
			return wsid;
		}
	 	else
	 	{
			return new GUID(wsidString);
		}
	}

	/**
	 * Get the last-modified time of the provided file.
	 * @return The time in OLE form.
	 */
	public static double getFileLastModified(File file) throws IOException
	{
		// m_FileAccess is assigned only when getWSOptions first runs, so that must happen before
		// any file call.
		getWSOptions();
		long millis = m_FileAccess.getLastModified(file.getAbsolutePath());
		return OLEDate.doubleFromLong(millis);
	}

	/**
	 * Set the last-modified time of the provided file.
	 * @param time The time in OLE form.
	 */
	public static void setFileLastModified(final File file, final double time) throws IOException
	{
		// The value is converted to Java milliseconds in GMT.
		long jvalue = OLEDate.longFromDouble(time);
		getWSOptions();
		m_FileAccess.setLastModified(file.getAbsolutePath(), jvalue);
	}

	/**
	 * Get whether the provided file is writable by this process.
	 */
	public static final boolean getFileWritable(final File file)
	{
		return file.canWrite();
	}

	/**
	 * Set whether the provided file is writable by this process.
	 */
	public static void setFileWritable(final File file, final boolean writable) throws IOException
	{
		getWSOptions();
		m_FileAccess.setCanWrite(file.getAbsolutePath(),writable);
	}

	/**
	 * Print platform properties to System.out.
	 */
	public static void printProps()
	{
		System.out.println("------- StarTeam properties -------");

		// First the eol chars one by one
		String eol = getEOL();
		System.out.print("EOL: ");
		// Line-end characters are printed by name or as hex, so they can be seen in the output.
		for (int ix = 0; ix < eol.length(); ix++)
		{
			switch (eol.charAt(ix))
			{
				case '\r':
					System.out.print("CR ");
					break;
				case '\n':
					System.out.print("LF ");
					break;
				default:
					System.out.print("0x" + Integer.toHexString(eol.charAt(ix)) + " ");
			}
		}
		System.out.println("");

		// Print the file path delimeters and case sense definitions
		System.out.println("File path delim: " + getFilePathDelim());
		System.out.println("Case sensitive file names: " + caseSensitiveFileNames());
		System.out.println("------- Java and OS properties -------");
		System.out.println("Java Version: " + System.getProperty("java.version"));
		System.out.println("Java Vendor: " + System.getProperty("java.vendor"));
		System.out.println("Java Vendor URL: " + System.getProperty("java.vendor.url"));
		System.out.println("Java Install Dir: " + System.getProperty("java.home"));
		System.out.println("Java ClassPath: " + System.getProperty("java.class.path"));
		System.out.println("OS Name: " + System.getProperty("os.name"));
		System.out.println("OS Version: " + System.getProperty("os.version"));
		System.out.println("OS Architecture: " + System.getProperty("os.arch"));
		System.out.println("User name: " + System.getProperty("user.name"));
		System.out.println("User home: " + System.getProperty("user.home"));
		System.out.println("User dir: " + System.getProperty("user.dir"));
		System.out.println("SYSTEM PROPS:");
		System.getProperties().list(System.out);
		System.out.println("DONE SYSTEM PROPS:");
	}
}
