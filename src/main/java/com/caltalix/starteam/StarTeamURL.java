/*
 * Splits a StarTeam URL string into user, password, host, port, protocol, project and path fields
 * when it is constructed. The raw pieces are stored and percent-decoded only when a getter is
 * called. parse strips an optional prefix and protocol, then parseFromHost cuts at the first
 * slash. The user-and-host part goes to parseUserAndHost, parseUserPassword and parseHostPort, and
 * the project-and-path tail goes to parseFromProject. Both '/' and '\' count as slashes
 * throughout.
 */
package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.StringTokenizer;

// Parses URLs of the form
//   starteam:[protocol]//[user[:password]@]host[:port]/project/path
// or the same without the "starteam:" prefix.
public class StarTeamURL
{
	protected com.starteam.StarTeamURL m_wrap = null;

	/**
	 * For internal use only.
	 */
	public com.starteam.StarTeamURL unwrap()
	{
		return null;
	}

	/**
	 * For internal use only.
	 */
	private StarTeamURL( com.starteam.StarTeamURL wrap )
	{
		m_wrap = wrap;
	}

	/**
	 * For internal use only.
	 */
	public static StarTeamURL wrap( com.starteam.StarTeamURL obj )
	{
		// Instances made here skip parsing, so every URL field stays null and the protocol keeps
		// its default.
		return new StarTeamURL(obj);
	}

	// public methods
	public StarTeamURL (String source)
	{
		m_Source = source;
		// A null source makes parse throw NullPointerException at the prefix check.
		parse(source);
	}

	public String getSource() { return m_Source;}
	/**
	 * Decoding runs on each call, so a malformed escape in a stored field surfaces as
	 * IllegalArgumentException from the getter, and from toString, rather than from the
	 * constructor.
	 */
	public String getUserName() { return decode(m_UserName);}
	public String getPassword() { return decode(m_Password);}
	public String getHostName() { return decode(m_HostName);}
	public String getPort() { return decode(m_Port);}
	public int getProtocol() { return m_Protocol;}
	public String getProjectName() { return decode(m_ProjectName);}
	public String getPath() { return decode(m_Path);}

	public StringTokenizer getFolders()
	{
		String tempPath;
		if( m_Path != null )
			tempPath = decode( m_Path );
		else
			tempPath = EMPTY_STRING;
		// The decoded path is split on both slash kinds, so an escaped %2F also becomes a folder
		// separator; with no path the tokenizer yields nothing.
		return( new StringTokenizer( tempPath, "/\\" ) );
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		java.lang.String term = System.getProperty("line.separator");
		sb.append ("From Source: " + m_Source + term);
		sb.append ("Username: " + getUserName () + term);
		sb.append ("Password: " + getPassword () + term);
		sb.append ("Hostname: " + getHostName () + term);
		sb.append ("Port: " + getPort () + term);
		sb.append ("Project: " + getProjectName() + term);
		sb.append ("Path:" + getPath () + term);
		sb.append ("Folders:" + term);
		Enumeration folders = getFolders ();
		while (folders.hasMoreElements ())
		{
			sb.append ("   " + folders.nextElement () + term);
		}
		sb.append ("------done-------" + term);

		return sb.toString ();
	}

	public boolean equals(Object obj)
	{
		// Uses Object identity, so two instances parsed from the same string are not equal.
		return super.equals(obj);
	}

	public int hashCode()
	{
		return super.hashCode();
	}

	// private fields
	private static final char HOST_DELIM = '@';
	private static final char PORT_DELIM = ':';
	private static final char PASSWORD_DELIM = ':';
	private static final char FORWARD_SLASH = '/';
	private static final char BACK_SLASH = '\\';
	private static final String URL_PREFIX = "starteam:";
	private static final String EMPTY_STRING = "";

	private String m_Source = null;

	// url fields
	private String m_UserName = null;
	private String m_Password = null;
	private String m_HostName = null;
	private String m_Port = null;
	// 6 is the default protocol, 7 the xml protocol
	private int    m_Protocol = ServerConfiguration.PROTOCOL_TCP_IP_SOCKETS;
	private String m_ProjectName = null;
	private String m_Path = null;

	// private methods
	private void setProtocol (String protocol)
	{
		// Only the exact lowercase string "xml" selects the XML protocol; an empty or any other
		// protocol text gives the default.
		if (protocol.equals ("xml"))
		{
			m_Protocol = ServerConfiguration.PROTOCOL_TCP_IP_SOCKETS_XML;
		}
		else
		{
			m_Protocol = ServerConfiguration.PROTOCOL_TCP_IP_SOCKETS;
		}
	}

	private final void parse(String url)
	{
		reset ();
                // The prefix match ignores case, so "StarTeam:" is accepted. Input without the
                // prefix never calls setProtocol and keeps the default protocol that reset set.
                if (url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length()))
                {

                    if (url.length() > URL_PREFIX.length ())
                    {
							String sourcearg = url.substring (URL_PREFIX.length ());
							String protocol = null;

							int doubleSlash = sourcearg.indexOf ("//");
							// Needs text before "//". "xml//host/p" gives protocol "xml" and host
							// part "host/p". "//host/p" (doubleSlash == 0) takes the else branch with an
							// empty protocol.
							if (  doubleSlash > 0 )
							{
								protocol = leftSplit( sourcearg, doubleSlash );
								// rightSplit adds one more, so doubleSlash+1 skips both slashes;
								// trimFrontSlash strips any extra ones.
								String tempHost = rightSplit( sourcearg, doubleSlash+1 );
								parseFromHost( trimFrontSlash (tempHost));
							}
							else
							{
								protocol = EMPTY_STRING;
								parseFromHost (trimFrontSlash(sourcearg));
							}
							setProtocol (protocol);
                     }

                    // url is a prefix only, do nothing
                }
                else
                {
                    // no protocol prefix, use the default protocol
                    parseFromHost (url);
                }
        }

    private final void reset()
    {
		m_UserName = null;
		m_Password = null;
		m_HostName = null;
		m_Port = null;
		m_Protocol = ServerConfiguration.PROTOCOL_TCP_IP_SOCKETS;
		m_ProjectName = null;
		m_Path = null;
	}

	private final void parseFromHost(String source)
	{
		// For "user:pw@host:1234/proj/a/b" the first slash is at 17. "user:pw@host:1234" goes to
		// parseUserAndHost and "proj/a/b" to parseFromProject, giving user "user", password "pw",
		// host "host", port "1234", project "proj" and path "a/b".
		int slash = nextSlash (source);
		int len = source.length ();
		switch (slash)
		{
			case -1:    // host
			{
				parseUserAndHost (source);
				break;
			}
			case 0:
			{
				// A leading slash means there is no host: "/proj/a" sets only project and path,
				// while a lone "/" sets nothing.
				if (len > 1)
				{
					parseFromProject (source.substring (1));
				} // else ignore
				break;
			}
			default:    // host/project/file
			{
				String host = source.substring (0, slash);
				parseUserAndHost (host);
				// A trailing slash, as in "host/", leaves project and path null.
				if (slash != len - 1)
				{
					String tail = source.substring (slash + 1);
					parseFromProject (tail);
				}
			}
		}
	}

	private final void parseUserAndHost(String source)
	{
		// Without '@' the whole string is treated as host and port. "@host" gives an empty user
		// part that leftSplit turns into null, so only the host is set.
		int at = source.indexOf (HOST_DELIM);
		if (at == -1)
		{
			parseHostPort (source);
		}
		else
		{
			String leftpart = leftSplit (source, at);
			String rightpart = rightSplit (source, at);
			parseUserPassword (leftpart);
			parseHostPort (rightpart);
		}
	}

	private String trimFrontSlash(String str)
	{
		int pos = 0;
		int len = str.length();
		while ( (pos < len) && (isSlash (str.charAt (pos))))
		{
			pos++;
		}
		if (pos == len)
		{
			return EMPTY_STRING;
		}
		return str.substring (pos);
	}

	private boolean isSlash(char ch)
	{
		return ((ch == FORWARD_SLASH) || (ch == BACK_SLASH));
	}

	/**
	 * Returns the earlier of the first '/' and the first '\', or -1 when neither occurs.
	 */
	private int nextSlash (String s)
	{
		int n = s.indexOf (FORWARD_SLASH);
		int b = s.indexOf (BACK_SLASH);

		if (n == -1)
		{
			return b;
		}
		if (b == -1)
		{
			return n;
		}
		return (n < b) ? n : b;
	}

	/**
	 * Position 0 yields null, -1 or a position past the end yields the whole string, and any other
	 * position yields the text before it. rightSplit yields null in those out-of-range cases, so a
	 * missing delimiter leaves everything on the left: "host" gives host "host" and port null.
	 */
	private String leftSplit(String s, int at)
	{
		int len = s.length ();
		if (at == 0)
		{
			return null;
		}
		if (at >= 0 && at < len)
		{
			return s.substring (0, at);
		}
		return s;
	}

	private String rightSplit(String s, int at)
	{
		int len = s.length ();
		if (at >= 0 && at < len)
		{
			return s.substring (at + 1);
		}
		return null;
	}

	private final void parseUserPassword(String source)
	{
		if (source == null || source.length () == 0)
		{
			return;
		}
		int colon = source.indexOf (PASSWORD_DELIM);
		m_UserName = leftSplit (source, colon);
		m_Password = rightSplit (source, colon);
	}

	private final void parseHostPort(String source)
	{
		if (source == null || source.length () == 0)
		{
			return;
		}
		int colon = source.indexOf (PORT_DELIM);
		m_HostName = leftSplit (source, colon);
		m_Port = rightSplit (source, colon);
	}

	private void parseFromProject(String source)
	{
		if (source == null)
		{
			return;
		}
		int slash = nextSlash (source);
		m_ProjectName = leftSplit (source, slash);
		m_Path = rightSplit (source, slash);
	}

	private String decode (String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length (); i++)
		{
			char ch = s.charAt (i);
			switch (ch)
			{
				case '%':
					if (i > s.length () - 3)
					{
						throw new IllegalArgumentException (Res.formatKey ("COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG", new Object[]{s}));
					}
					try
					{
						// The two hex digits after '%' become one char of value 0 to 255 and the
						// loop skips past them, so "a%20b" decodes to "a b". A '%' within the last
						// two characters, or one followed by non-hex text, throws
						// IllegalArgumentException.
						char eec = (char)(Integer.parseInt (s.substring (i + 1, i + 3), 16) & 0xff);
						sb.append (eec);
						i += 2;
					}
					catch (NumberFormatException nfe)
					{
						throw new IllegalArgumentException (Res.formatKey ("COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG", new Object[]{s}));
					}
					break;
				default:
					sb.append (ch);
					break;
			}
		}
		return sb.toString ();
	}
}
