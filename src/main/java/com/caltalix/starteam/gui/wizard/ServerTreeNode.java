package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerInfo;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the ServerTree. Its user object is a ServerInfo (a server entry), a Project, or a
 * plain label (the root and the placeholder shown under a server that is not logged on).
 */
public class ServerTreeNode extends DefaultMutableTreeNode
{
	private Server server = null;
	private boolean connected = false;
	private String userLabel = "";

	public ServerTreeNode(Object userObject)
	{
		super(userObject);
	}

	public Server getServer()
	{
		return server;
	}

	public void setServer(Server server)
	{
		this.server = server;
	}

	public boolean isConnected()
	{
		return connected;
	}

	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}

	public void setUserLabel(String userLabel)
	{
		this.userLabel = (userLabel == null) ? "" : userLabel;
	}

	public String toString()
	{
		Object obj = getUserObject();
		if (obj instanceof ServerInfo)
		{
			String text = ((ServerInfo) obj).getDescription();
			return (userLabel.length() == 0) ? text : text + " " + userLabel;
		}
		if (obj instanceof Project)
			return ((Project) obj).getName();
		return (obj == null) ? "" : obj.toString();
	}
}
