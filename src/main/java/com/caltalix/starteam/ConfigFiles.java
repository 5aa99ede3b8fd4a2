package com.caltalix.starteam;

import java.io.IOException;

/**
 * Provides common methods for locating StarTeam configuration files.
 */
public class ConfigFiles
{

	/**
	 * @return Returns the server list file for the current user.
	 * @throws IOException
	 *             when the file cannot be located.
	 */
	public static java.io.File getServerList() throws IOException
	{
        // Each method here delegates directly to com.starteam.ConfigFiles. IOExceptions and
        // runtime exceptions reach the caller unchanged.
        return com.starteam.ConfigFiles.getServerList();
	}


	/**
	 * @return Returns the StarTeam settings file for the current user.
	 * @throws IOException
	 *             when the file cannot be located.
	 */
	public static java.io.File getStarTeamINI() throws IOException
	{
        // The settings file is found by the XML settings lookup, although this method keeps the
        // INI name.
        return com.starteam.ConfigFiles.getStarTeamXML();
	}


	/**
	 * Return the default path for the StarTeam Server's
	 * "centralstatus" directory. This directory is used to store files for
	 * cross-process notification of activities such as view/project refresh.
	 *
	 * @return the default "centralstatus" directory path for receiving
	 *         notifications.
	 * @throws IOException
	 *             if the default path cannot be obtained.
	 */
	public static java.io.File getDefaultCentralStatusDirectory() throws IOException
	{
	    return com.starteam.ConfigFiles.getDefaultCentralStatusDirectory();
	}


	/**
	 * Return the StarTeam ServerConnectionManager settings file, if available
	 * on the host system.
	 *
	 * @return the location of the StarTeam ServerConnectionManager settings
	 *         file, or null if ServerConnectionManager is not installed on this
	 *         system.
	 */
	public static java.io.File getConnectionManagerINI()
	{
		// Returns null when the connection manager is absent. Unlike the other lookups, it
		// declares no IOException.
		return com.starteam.ConfigFiles.getConnectionManagerPath();
	}

    /**
     * @exclude
     */
	public static java.io.File getNonWindowsConfig() throws IOException
	{
	    return com.starteam.ConfigFiles.getNonWindowsConfig();
	}

	/**
	 * Only static lookups exist, and this constructor prevents instances.
	 */
	private ConfigFiles()
	{
	}
}
