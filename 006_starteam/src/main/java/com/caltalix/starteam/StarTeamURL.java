/*
 * Parses a connection string of the form
 * [starteam:[protocol//]][user[:password]@]host[:port][/project[/path...]] into separate fields
 * when the object is constructed. After that the getters only read the stored parts. The string is
 * peeled from the left: first the prefix and protocol, then the user and host section up to the
 * first slash, then the project name, then the remaining path. Forward and back slashes count the
 * same everywhere, and getFolders splits the path on both.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.StringTokenizer;

public class StarTeamURL
{
	private static final char HOST_DELIM = '@';
	private static final char PORT_DELIM = ':';
	private static final char PASSWORD_DELIM = ':';
	private static final char FORWARD_SLASH = '/';
	private static final char BACK_SLASH = '\\';
	private static final String URL_PREFIX = "starteam:";
	private static final String EMPTY_STRING = "";

	private String m_Source = null;
	private String m_UserName = null;
	private String m_Password = null;

	private String m_HostName = null;
	private String m_Port = null;
	/**
	 * Set to 7 only when the protocol text is exactly "xml", otherwise 6. A string without the
	 * prefix keeps the 6 that reset sets.
	 */
	private int m_Protocol = 6;

	private String m_ProjectName = null;
	private String m_Path = null;



	public String getSource()
	{
		return m_Source;
	}


	public String getUserName()
	{
		return m_UserName;
	}

	public String getPassword()
	{
		return m_Password;
	}

	public String getHostName()
	{
		return m_HostName;
	}


	public String getPort()
	{
		return m_Port;
	}

	public int getProtocol()
	{
		return m_Protocol;
	}

	public String getProjectName()
	{
		return m_ProjectName;
	}


	public String getPath()
	{
		return m_Path;
	}

	public StringTokenizer getFolders()
	{
		String path = (m_Path != null) ? m_Path : EMPTY_STRING;
		// The empty string makes this string concatenation, giving the two-character delimiter set
		// "/\". Without it, '/' + '\\' would be an int addition.
		return new StringTokenizer(path, FORWARD_SLASH + EMPTY_STRING + BACK_SLASH);
	}


	private void setProtocol(String protocol)
	{

		if (protocol.equals("xml"))
			m_Protocol = 7;
		else
			//else, we assume the default protocol
			m_Protocol = 6;

	}

	/**
	 * For example, "starteam:xml//joe:pw@srv:49201/Proj/a/b" gives protocol "xml", so 7; user
	 * "joe", password "pw", host "srv", port "49201", project "Proj" and path "a/b".
	 */
	private final void parse(String urlStr)
	{
		reset();
		//first check if this starts with the starteam: prefix
		if (urlStr.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length()))
		{
			// A string that is only "starteam:" leaves every field as reset left it.
			if (urlStr.length() <= URL_PREFIX.length())
				return;
			urlStr = urlStr.substring(URL_PREFIX.length());

			String hostString = null;
			String protocol = null;

			int ind = urlStr.indexOf("//");
			// Only a "//" after at least one character marks a protocol. A leading "//" is treated
			// as slashes before the host.
			if (ind > 0)
			{
				protocol = leftSplit(urlStr, ind);
				hostString = rightSplit(urlStr, ind + 1);
				hostString = trimFrontSlash(hostString);
			}
			else
			{
				protocol = EMPTY_STRING;
				hostString = trimFrontSlash(urlStr);
			}
			parseFromHost(hostString);
			setProtocol(protocol);
		}
		else
		{
			// Without the prefix, leading slashes are not trimmed, so "/Proj/a" takes the case 0
			// branch in parseFromHost and sets no host.
			parseFromHost(urlStr);
		}
	}

	private final void reset()
	{

		m_UserName = null;
		m_Password = null;

		m_HostName = null;
		m_Port = null;
		m_Protocol = 6;
		m_ProjectName = null;
		m_Path = null;
	}

	private final void parseFromHost(String hostString)
	{
		//hostString will be in the format:
		//user:password@host:port/project/path/path/path

		//now, look for the next "/", which will have to follow the host:port
		//portion.
		int slashIndex = nextSlash(hostString);

		int length = hostString.length();
		switch (slashIndex)
		{
			case -1:
				//hmm, we can't find the "/", so this is probably just
				// user:password@host:port
				parseUserAndHost(hostString);
				break;

			// A leading slash means there is no user or host section. A lone "/" sets nothing.
			case 0:
				//this must be a weird string as hostString starts with /project...
				if (length > 1)
				{

					parseFromProject(hostString.substring(1));
				}
				break;
			default:
				parseUserAndHost(hostString.substring(0, slashIndex));

				// A trailing slash right after host:port, as in "srv:1/", adds no project.
				if (slashIndex != (length - 1))
				{
					//hmm this means that there is still some more to the string
					//we have already scanned.
					parseFromProject(hostString.substring(slashIndex + 1));
				}
		}

	}

	private final void parseUserAndHost(String userAndHost)
	{
		//first, look for @ to see whether we have a userName:password
		// in the string.
		int atIndex = userAndHost.indexOf(HOST_DELIM);

		if (atIndex == -1)
		{
			//there is no UserName:Password.
			parseHostPort(userAndHost);
		}
		else
		{
			// With "@" at index 0, leftSplit returns null and the user and password stay null.
			parseUserPassword(leftSplit(userAndHost, atIndex));
			parseHostPort(rightSplit(userAndHost, atIndex));
		}
	}


	private String trimFrontSlash(String str)
	{
		int strLength = str.length();
		int i = 0;
		while ((i < strLength) && isSlash(str.charAt(i)))
			i++;
		if (i == strLength)
			return EMPTY_STRING;
		else
			return str.substring(i);
	}


	private boolean isSlash(char ch)
	{
		return ((ch == FORWARD_SLASH) || (ch == BACK_SLASH));
	}

	private int nextSlash(String str)
	{
		int forwardSlashIndex = str.indexOf(FORWARD_SLASH);
		int backSlashIndex = str.indexOf(BACK_SLASH);

		if (forwardSlashIndex == -1)
			return backSlashIndex;
		if (backSlashIndex == -1)
			return forwardSlashIndex;

		return (forwardSlashIndex < backSlashIndex)
		? forwardSlashIndex
		: backSlashIndex;
	}

	/**
	 * Returns null when the separator is at 0. When the separator is -1, meaning not found, it
	 * returns the whole string, so a missing ':' leaves the whole text as user or host name.
	 */
	private String leftSplit(String str, int sepIndex)
	{
		int length = str.length();
		if (sepIndex == 0)
		{
			return null;
		}
		else if ((sepIndex >= 0) && (sepIndex < length))
		{
			return str.substring(0, sepIndex);
		}
		else
		{
			return str;
		}
	}

	/**
	 * Returns null when the separator is -1. When the separator is the last character, it returns
	 * "".
	 */
	private String rightSplit(String str, int sepIndex)
	{
		int length = str.length();
		if ((sepIndex >= 0) && (sepIndex < length))
		{
			return str.substring(sepIndex + 1);
		}
		else
		{
			return null;
		}
	}

	private final void parseUserPassword(String userPassword)
	{
		if ((userPassword == null) || (userPassword.length() == 0))
			return;

		// "joe" gives user "joe" and password null. ":pw" gives user null and password "pw".
		int sepIndex = userPassword.indexOf(PASSWORD_DELIM);
		m_UserName = leftSplit(userPassword, sepIndex);
		m_Password = rightSplit(userPassword, sepIndex);
	}

	private final void parseHostPort(String hostPort)
	{
		if ((hostPort == null) || (hostPort.length() == 0))
			return;

		int sepIndex = hostPort.indexOf(PORT_DELIM);

		m_HostName = leftSplit(hostPort, sepIndex);
		m_Port = rightSplit(hostPort, sepIndex);
	}

	/**
	 * "Proj/a/b" gives project "Proj" and path "a/b". "Proj" gives path null, and "Proj/" gives
	 * path "".
	 */
	private void parseFromProject(String projectPath)
	{
		if (projectPath == null)
			return;
		int nextSlashIndex = nextSlash(projectPath);
		m_ProjectName = leftSplit(projectPath, nextSlashIndex);
		m_Path = rightSplit(projectPath, nextSlashIndex);
	}

	public String toString()
	{
		StringBuffer ret = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		ret.append("From Source: " + this.m_Source + newLine);

		ret.append("Username: " + this.getUserName() + newLine);
		ret.append("Password: " + this.getPassword() + newLine);
		ret.append("Hostname: " + this.getHostName() + newLine);
		ret.append("Port: " + this.getPort() + newLine);
		ret.append("Project: " + this.getProjectName() + newLine);
		ret.append("Path:" + this.getPath() + newLine);
		ret.append("Folders:" + newLine);
		Enumeration enumFolders = this.getFolders();
		while (enumFolders.hasMoreElements())
		{
			ret.append("   " + enumFolders.nextElement() + newLine);
		}
		ret.append("------done-------" + newLine);
		return ret.toString();
	}

	/*
	 * CONSTRUCTORS
	 */

	public StarTeamURL(String urlStr)
	{
		// reset never clears m_Source, so it keeps the raw input.
		m_Source = urlStr;
		parse(urlStr);
	}

}
