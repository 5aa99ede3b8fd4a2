package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**Parses a StarTeam URL.
 * <pre>
 * Starteam URL's have the following structure:
 * starteam:user:password@host:port/project_name/view_path/folder_path
 * starteam:user:password@host:port/project_name/view_path
 *   Inclusion of the 'starteam:' string designates this string as a URL.
 *   user:password@ is optional for many cases.
 *   The file delimiter can be either '/' or '\'.
 *   view_path specifies the view to pick from current list of views.
 * </pre>
 * 
 */
public class StarTeamURL {

	/**
	 * Example: "starteam:user:pw@host:49201/Proj/View/a/b" gives user "user", password "pw", host
	 * "host", port "49201", project "Proj" and path "View/a/b". All parts stay strings, and absent
	 * parts stay null.
	 */
	private final static char HOST_DELIM = '@';
	private final static char PORT_DELIM = ':';
	private final static char PASSWORD_DELIM = ':';
	private final static char FORWARD_SLASH = '/';
	private final static char BACK_SLASH = '\\';
	private final static String URL_PREFIX = "starteam:";
	private final static String EMPTY_STRING = "";

	private String m_Source = null;

	private String m_UserName = null;
	private String m_Password = null;
	private String m_HostName = null;
	private String m_Port = null;
	private String m_ProjectName = null;
	private String m_Path = null;
	/**
	 * @return the source string of this URL.
	 */
	public String getSource() {
		return m_Source;
	}
	/**
	 * @return the username provided by the user.
	 */
	public String getUserName() {
		return m_UserName;
	}
	/**
	 * @return the password provided by the user.
	 */
	public String getPassword() {
		return m_Password;
	}
	/**
	 * @return the host name for the server.
	 */
	public String getHostName() {
		return m_HostName;
	}
	/**
	 * @return the port of the server.
	 */
	public String getPort() {
		return m_Port;
	}
	/**
	 * @return the name of the project.
	 * The name might not exist on the server, it is up to the client to validate this.
	 */
	public String getProjectName() {
		return m_ProjectName;
	}
	/**
	 * @return the raw path from the start of the project name, up to the end of the URLs.
	 * May not be a valid path name, nor may the file delimiters my not make any sense.
	 */
	public String getPath() {
		return m_Path;
	}

	/**Return a StringTokenizer for use in traversing entire path below the project name.
	 *<pre>
	 * URL's are considered to be in the form:
	 *    [<viewName>/]<rootFolderName>[/name of sub folder 1][...][/name of subfolder n]
	 * </pre>
	 * @return the break up tokens of the path. Empty tokenizer if no path is in the URL or
	 * root is specified.
	 */
	public StringTokenizer getFolders() {
		// A fresh tokenizer is built on each call, so callers can consume tokens independently. A
		// null path yields no tokens.
		String path = m_Path != null ? m_Path : EMPTY_STRING;
		return new StringTokenizer(path, "/\\");
	}

	// Helper methods
	private final void parse(String url) {
		reset();
		if (url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length())) {
			if (url.length() > URL_PREFIX.length()) {
				// URL include more characters beyond the prefix
				parseFromHost(trimFrontSlash(url.substring(URL_PREFIX.length())));
			}
		} else {
			// Without the prefix no slashes are trimmed, so a leading slash means there is no host
			// part (case 0 below).
			parseFromHost(url);
		}
	}

	/**Reset all internal state.
	 */
	private final void reset()
	{
		m_UserName = null;
		m_Password = null;
		m_HostName = null;
		m_Port = null;
		m_ProjectName = null;
		m_Path = null;
	}

	private final void parseFromHost(String url)  {
		int nextSlash = nextSlash(url);
		int length = url.length();
		switch (nextSlash) {
			case -1 : //No slash, just host &  user:password@host:port
				parseUserAndHost(url);
				break;
			// Only one slash is stripped. "/Proj/View" gives project "Proj" and path "View" with
			// no host.
			case  0 : // leading slash, //<rest of url>
				if (length > 1) {
					parseFromProject(url.substring(1));
				}
				break;
			default :
				parseUserAndHost(url.substring(0, nextSlash));
				// A trailing slash, as in "host:1/", leaves project and path null.
				if (nextSlash != length - 1) { // non trailing slash
					parseFromProject(url.substring(nextSlash+1));
				}
				break;
		}
	}

	private final void parseUserAndHost(String userAndHost) {
		// The string is split at the first '@'.
		int at = userAndHost.indexOf(HOST_DELIM);
		if (at == -1 ) {
			// no '@' means we have only a host:port and no username/password
			parseHostPort(userAndHost);
		} else {
			parseUserPassword(leftSplit(userAndHost, at));
			parseHostPort(rightSplit(userAndHost, at));
		}
	}

	/*
	 * trimFrontSlash trims slashes from the total name if the string starts off with
	 * any. Will return string advance beyond the slashes  Ex:
	 * trimFrontSlash("////abc") returns "abc"
	 * trimFrontSlash("a/bc") returns "a/bc"
	 * trimFrontSlash("///////") returns ""
	 */
	private String trimFrontSlash(String in) {
		int i = 0;
		int j = in.length();
		while (i < j) {
			if (isSlash(in.charAt(i))) {
				i++;
			} else {
				break;
			}
		}
		return i == j ? EMPTY_STRING : in.substring(i);
	}

	// isSlash is used to detect either a FORWARD or BACK slash.
	private boolean isSlash(char slash) {
		return slash == '/' || slash == '\\';
	}

	// nextSlash is used find what ever slash is closest to the start of the string.
	private int nextSlash(String in) {
		int forward = in.indexOf('/');
		int back = in.indexOf('\\');
		if (forward == -1) {
			return back;
		} else if (back == -1) {
			return forward;
		} else {
			return forward < back ? forward : back;
		}
	}

	// leftSplit is used in conjunction with an at method but returns the left string.
	private String leftSplit(String in, int at) {
		int size = in.length();
		// A delimiter at index 0 means the left part is empty and is returned as null. No
		// delimiter (-1) returns the whole string. For example, leftSplit(":pw", 0) is null and
		// leftSplit("host", -1) is "host".
		if (at == 0) {
			return null;
		} else if (at >= 0 && at < size) {
			return in.substring(0, at);
		} else {
			return in;
		}
	}
	// rightSplit is used in conjunction with an at method but returns the right string.
	private String rightSplit(String in, int at) {
		int size = in.length();
		// No delimiter gives null, and a delimiter at the last index gives "". For example,
		// rightSplit("host:", 4) is "".
		if (at >= 0 && at < size) {
			return in.substring(at + 1);
		}
		return null;
	}

	private final void parseUserPassword(String userPass) {
		if (userPass != null && userPass.length() != 0) {
			int colon = userPass.indexOf(PASSWORD_DELIM);
			// Without a colon the whole string is the user name and the password stays null.
			m_UserName = leftSplit(userPass, colon);
			m_Password = rightSplit(userPass, colon);
		}
	}

	private final void parseHostPort(String hostPort) {
		if (hostPort != null && hostPort.length() != 0) {
			int colon = hostPort.indexOf(PORT_DELIM);
			// For example, "host" gives host "host" and port null.
			m_HostName = leftSplit(hostPort, colon);
			m_Port = rightSplit(hostPort, colon);
		}
	}

	private void parseFromProject(String in) {
		if (in != null) {
			int slash = nextSlash(in);
			// For example, "Proj" alone gives project "Proj" and a null path.
			m_ProjectName = leftSplit(in, slash);
			m_Path = rightSplit(in, slash);
		}
	}

	/**
	 * @return the string rep. of the url.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		result.append("From Source: " + m_Source + newLine);
		result.append("Username: " + getUserName() + newLine);
		result.append("Password: " + getPassword() + newLine);
		result.append("Hostname: " + getHostName() + newLine);
		result.append("Port: " + getPort() + newLine);
		result.append("Project: " + getProjectName() + newLine);
		result.append("Path:" + getPath() + newLine);
		result.append("Folders:" + newLine);
		Enumeration en = getFolders();
		while (en.hasMoreElements()) {
			Object next = en.nextElement();
			result.append("   " + next + newLine);
		}
		result.append("------done-------" + newLine);
		return result.toString();
	}
	
	/**
	 * Constructor.
	 * Initialize a URL instance from a string.
	 *
	 * @param source the URL string.
	 */
	public StarTeamURL(String source) {
		m_Source = source;
		// Parsing runs eagerly. source must be non-null, because parse calls regionMatches on it.
		parse(source);
	}
}
