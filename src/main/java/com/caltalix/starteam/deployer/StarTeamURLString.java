package com.caltalix.starteam.deployer;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.View;

import java.net.MalformedURLException;

/**
 * The string form of a StarTeam resource URL of the <code>sbdeployer</code> protocol:
 * <pre>
 *   sbdeployer://[user[:password]@]host:port/[Project/[View/[folder/path/][item]]]
 * </pre>
 * A path that ends in "/" names a container; otherwise its last segment below the view names
 * an item. The folder portion is "/" for the view's root folder and "/folder/path/" below it;
 * the root folder itself is written "Project/View//", so that it differs from the view.
 * Equal URLs name the same resource for the same user; the hash code leaves the user info out,
 * so that a URL without user info can find one with it.
 */
public class StarTeamURLString
{
	public static final String PROTOCOL = "sbdeployer";

	protected static final String PREFIX = PROTOCOL + "://";

	protected final String m_user;
	protected final String m_password;
	protected final String m_host;
	protected final int m_port;
	protected final String m_project;
	protected final String m_view;
	protected final String m_folder;
	protected final String m_item;

	protected StarTeamURLString(String user, String password, String host, int port,
	                            String project, String view, String folder, String item)
	{
		m_user = user;
		m_password = (user != null) ? password : null;
		m_host = host;
		m_port = port;
		m_project = project;
		m_view = (project != null) ? view : null;
		m_folder = (m_view != null) ? folder : null;
		m_item = (m_folder != null) ? item : null;
	}

	/**
	 * Parses a URL string.
	 * @throws MalformedURLException if it is not an sbdeployer URL with a host and a port.
	 */
	public StarTeamURLString(String url) throws MalformedURLException
	{
		if (url == null || !url.regionMatches(true, 0, PREFIX, 0, PREFIX.length()))
			throw new MalformedURLException("Not an " + PROTOCOL + " URL: " + url);

		String rest = url.substring(PREFIX.length());
		int slash = rest.indexOf('/');
		String authority = (slash < 0) ? rest : rest.substring(0, slash);
		String path = (slash < 0) ? "" : rest.substring(slash + 1);

		// user info
		String user = null;
		String password = null;
		int at = authority.lastIndexOf('@');
		if (at >= 0)
		{
			String userInfo = authority.substring(0, at);
			authority = authority.substring(at + 1);
			int colon = userInfo.indexOf(':');
			if (colon >= 0)
			{
				user = userInfo.substring(0, colon);
				password = userInfo.substring(colon + 1);
			}
			else
				user = userInfo;
		}

		// host and port
		int colon = authority.lastIndexOf(':');
		if (colon <= 0)
			throw new MalformedURLException("No host and port in " + url);
		m_host = authority.substring(0, colon);
		try
		{
			m_port = Integer.parseInt(authority.substring(colon + 1));
		}
		catch (NumberFormatException e)
		{
			throw new MalformedURLException("Bad port in " + url);
		}
		m_user = user;
		m_password = password;

		// path
		String project = null;
		String view = null;
		String folder = null;
		String item = null;
		if (path.length() > 0)
		{
			slash = path.indexOf('/');
			project = (slash < 0) ? path : path.substring(0, slash);
			path = (slash < 0) ? "" : path.substring(slash + 1);
			if (path.length() > 0)
			{
				slash = path.indexOf('/');
				view = (slash < 0) ? path : path.substring(0, slash);
				path = (slash < 0) ? "" : path.substring(slash + 1);
				if (path.length() > 0)
				{
					int last = path.lastIndexOf('/');
					String folderPart = path.substring(0, last + 1);
					folder = folderPart.startsWith("/") ? folderPart : "/" + folderPart;
					item = path.substring(last + 1);
					if (item.length() == 0)
						item = null;
				}
			}
		}
		m_project = (project != null && project.length() > 0) ? project : null;
		m_view = (m_project != null && view != null && view.length() > 0) ? view : null;
		m_folder = (m_view != null) ? folder : null;
		m_item = (m_folder != null) ? item : null;
	}

	public StarTeamURLString(Server server)
	{
		this(server, null, null);
	}

	public StarTeamURLString(Server server, String logOnName, String password)
	{
		this(logOnName, password, server.getAddress(), server.getPort(), null, null, null, null);
	}

	public StarTeamURLString(Project project)
	{
		this(project, null, null);
	}

	public StarTeamURLString(Project project, String logOnName, String password)
	{
		this(logOnName, password, project.getServer().getAddress(), project.getServer().getPort(),
		     project.getName(), null, null, null);
	}

	public StarTeamURLString(View view)
	{
		this(view, null, null);
	}

	public StarTeamURLString(View view, String logOnName, String password)
	{
		this(logOnName, password, view.getServer().getAddress(), view.getServer().getPort(),
		     view.getProject().getName(), view.getName(), null, null);
	}

	public StarTeamURLString(Folder folder)
	{
		this(folder, null, null);
	}

	public StarTeamURLString(Folder folder, String logOnName, String password)
	{
		this(logOnName, password, folder.getServer().getAddress(), folder.getServer().getPort(),
		     folder.getView().getProject().getName(), folder.getView().getName(),
		     folderPortion(folder), null);
	}

	public StarTeamURLString(Item item)
	{
		this(item, null, null);
	}

	public StarTeamURLString(Item item, String logOnName, String password)
	{
		this(logOnName, password, item.getServer().getAddress(), item.getServer().getPort(),
		     item.getView().getProject().getName(), item.getView().getName(),
		     folderPortion(item.getParentFolder()),
		     (item instanceof File) ? ((File)item).getName() : String.valueOf(item.getItemID()));
	}

	/**
	 * "/" for a root folder, else the names below the root, each followed by "/".
	 */
	protected static String folderPortion(Folder folder)
	{
		StringBuffer path = new StringBuffer();
		for (Folder f = folder; f.getParentFolder() != null; f = f.getParentFolder())
			path.insert(0, f.getName() + "/");
		return "/" + path;
	}

	public StarTeamURLString cloneWithoutPassword()
	{
		return new StarTeamURLString(m_user, null, m_host, m_port, m_project, m_view, m_folder, m_item);
	}

	public StarTeamURLString cloneWithoutUserInfo()
	{
		return new StarTeamURLString(null, null, m_host, m_port, m_project, m_view, m_folder, m_item);
	}

	public StarTeamURLString cloneAsServerURL()
	{
		return new StarTeamURLString(m_user, m_password, m_host, m_port, null, null, null, null);
	}

	public StarTeamURLString cloneAsProjectURL()
	{
		return new StarTeamURLString(m_user, m_password, m_host, m_port, m_project, null, null, null);
	}

	public StarTeamURLString cloneAsViewURL()
	{
		return new StarTeamURLString(m_user, m_password, m_host, m_port, m_project, m_view, null, null);
	}

	public StarTeamURLString cloneAsFolderURL()
	{
		return new StarTeamURLString(m_user, m_password, m_host, m_port, m_project, m_view, m_folder, null);
	}

	public StarTeamURLString cloneAsItemURL()
	{
		return new StarTeamURLString(m_user, m_password, m_host, m_port, m_project, m_view, m_folder, m_item);
	}

	/**
	 * @return "user" or "user:password", or null when there is no user info.
	 */
	public String getAuthenticationPortion()
	{
		if (m_user == null)
			return null;
		return (m_password != null) ? m_user + ":" + m_password : m_user;
	}

	public String getPassword()
	{
		return m_password;
	}

	public String getHost()
	{
		return m_host;
	}

	public int getPort()
	{
		return m_port;
	}

	public String getProjectPortion()
	{
		return m_project;
	}

	public String getViewPortion()
	{
		return m_view;
	}

	/**
	 * @return "/" for the root folder, "/folder/path/" below it, or null.
	 */
	public String getFolderPortion()
	{
		return m_folder;
	}

	public String getItemPortion()
	{
		return m_item;
	}

	/**
	 * @return the URL of the server, user info included, ending in "/".
	 */
	public String getServerURLString()
	{
		String auth = getAuthenticationPortion();
		return PREFIX + ((auth != null) ? auth + "@" : "") + m_host + ":" + m_port + "/";
	}

	/**
	 * @return the path after the server URL, such as "Project/View/folder/item".
	 */
	public String getServerRelativePortion()
	{
		StringBuffer buf = new StringBuffer();
		if (m_project != null)
		{
			buf.append(m_project).append('/');
			if (m_view != null)
			{
				buf.append(m_view).append('/');
				if (m_folder != null)
				{
					// the root folder alone is "Project/View//"
					if ("/".equals(m_folder))
						buf.append((m_item != null) ? m_item : "/");
					else
						buf.append(m_folder.substring(1)).append((m_item != null) ? m_item : "");
				}
			}
		}
		return buf.toString();
	}

	public String toString()
	{
		return getServerURLString() + getServerRelativePortion();
	}

	/**
	 * Host and names are compared without regard to case, as the server matches them.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof StarTeamURLString))
			return false;
		StarTeamURLString other = (StarTeamURLString)o;
		return m_port == other.m_port
		    && equal(getAuthenticationPortion(), other.getAuthenticationPortion())
		    && m_host.equalsIgnoreCase(other.m_host)
		    && getServerRelativePortion().equalsIgnoreCase(other.getServerRelativePortion());
	}

	public int hashCode()
	{
		return (m_host + ":" + m_port + "/" + getServerRelativePortion()).toUpperCase().hashCode();
	}

	private static boolean equal(String a, String b)
	{
		return (a == null) ? (b == null) : a.equals(b);
	}
}
