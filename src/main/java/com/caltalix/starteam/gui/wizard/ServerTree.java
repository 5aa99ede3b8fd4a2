package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.ServerSessions;

import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the servers of a ServerList. When it shows projects (the wizards that open a project),
 * expanding a server that is not logged on logs on to it and lists its projects under it.
 */
public class ServerTree extends JTree
{
	private static final String ROOT_TEXT = "Servers";
	private static final String PENDING_TEXT = "...";

	private final Component owner;
	private final boolean showsProjects;
	private final ServerTreeNode root;

	public ServerTree(Component owner, ServerList serverList, boolean allowUnconnected)
	{
		this.owner = owner;
		// The wizards that may leave a server unconnected are the ones that open a project.
		this.showsProjects = allowUnconnected;
		root = new ServerTreeNode(ROOT_TEXT);
		setModel(new DefaultTreeModel(root));
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setToolTipText("");
		if (serverList != null)
		{
			ServerInfo[] servers = serverList.getServers();
			for (int i = 0; i < servers.length; i++)
				addServer(servers[i]);
		}
		addTreeWillExpandListener(new LogOnExpander());
	}

	public boolean showsProjects()
	{
		return showsProjects;
	}

	public ServerTreeNode getRootNode()
	{
		return root;
	}

	public void addServer(ServerInfo serverInfo)
	{
		ServerTreeNode node = new ServerTreeNode(serverInfo);
		if (showsProjects)
			node.add(new DefaultMutableTreeNode(PENDING_TEXT));
		root.add(node);
	}

	public void removeSelected()
	{
		ServerTreeNode node = getServerNode(getSelectionPath());
		if (node != null)
		{
			((DefaultTreeModel) getModel()).removeNodeFromParent(node);
		}
	}

	/**
	 * Attaches a logged-on server to its node and, when the tree shows projects, lists the
	 * server's projects under it.
	 */
	public void attachServer(ServerTreeNode node, Server server)
	{
		node.setServer(server);
		if (!showsProjects)
			return;
		node.removeAllChildren();
		Project[] projects = server.getProjects();
		projects = projects.clone();
		Arrays.sort(projects, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				return ((Project) a).getName().compareToIgnoreCase(((Project) b).getName());
			}
		});
		for (int i = 0; i < projects.length; i++)
		{
			ServerTreeNode projectNode = new ServerTreeNode(projects[i]);
			projectNode.setServer(server);
			projectNode.setAllowsChildren(false);
			node.add(projectNode);
		}
		((DefaultTreeModel) getModel()).nodeStructureChanged(node);
	}

	/**
	 * The ServerInfo of the selected node when it is a server node; null otherwise.
	 */
	public ServerInfo getSelectedServerInfo()
	{
		Object last = getLastSelectedPathComponent();
		if (last instanceof ServerTreeNode)
		{
			Object obj = ((ServerTreeNode) last).getUserObject();
			if (obj instanceof ServerInfo)
				return (ServerInfo) obj;
		}
		return null;
	}

	/**
	 * The ServerInfo of the server the selection lies under; null when nothing is selected.
	 */
	public ServerInfo getCurrentServerInfo()
	{
		ServerTreeNode node = getServerNode(getSelectionPath());
		return (node == null) ? null : (ServerInfo) node.getUserObject();
	}

	public Project getSelectedProject()
	{
		Object last = getLastSelectedPathComponent();
		if (last instanceof ServerTreeNode)
		{
			Object obj = ((ServerTreeNode) last).getUserObject();
			if (obj instanceof Project)
				return (Project) obj;
		}
		return null;
	}

	public String getToolTipText(java.awt.event.MouseEvent event)
	{
		TreePath path = getPathForLocation(event.getX(), event.getY());
		ServerTreeNode node = getServerNode(path);
		if (node == null)
			return null;
		return ServerSessions.getTooltip((ServerInfo) node.getUserObject());
	}

	private ServerTreeNode getServerNode(TreePath path)
	{
		if (path == null)
			return null;
		Object[] nodes = path.getPath();
		for (int i = nodes.length - 1; i >= 0; i--)
		{
			if (nodes[i] instanceof ServerTreeNode
				&& ((ServerTreeNode) nodes[i]).getUserObject() instanceof ServerInfo)
				return (ServerTreeNode) nodes[i];
		}
		return null;
	}

	/**
	 * Logs on to a server the first time its node is expanded; a refused or cancelled log-on
	 * keeps the node closed.
	 */
	private class LogOnExpander implements TreeWillExpandListener
	{
		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
		{
			Object last = event.getPath().getLastPathComponent();
			if (!(last instanceof ServerTreeNode))
				return;
			ServerTreeNode node = (ServerTreeNode) last;
			if (!(node.getUserObject() instanceof ServerInfo) || node.getServer() != null)
				return;
			Server server = null;
			try
			{
				server = ServerSessions.logOn(owner, (ServerInfo) node.getUserObject(), false);
			}
			catch (RuntimeException e)
			{
				ErrorHandler.showError(owner, e);
			}
			if (server == null)
				throw new ExpandVetoException(event);
			attachServer(node, server);
			node.setUserLabel(ServerSessions.getUserLabel(server));
			node.setConnected(true);
			((DefaultTreeModel) getModel()).nodeChanged(node);
		}

		public void treeWillCollapse(TreeExpansionEvent event)
		{
		}
	}
}
