/*
 * A wizard page that lists servers from a ServerList in a ServerTree, with buttons to add, delete,
 * edit and log on to a server. Add, delete and edit change the ServerList first, then write it to
 * the default file through saveServerList, then mirror the change in the tree. The
 * allowUnconnected flag, fixed at construction, decides the flow. When it is true, canProceed
 * always passes and the log-on button may swap a node's connection. When it is false, canProceed
 * logs on to an unconnected selection and admits it only if a permission check on the new Server
 * passes. The delete, properties and log-on buttons follow whether a ServerInfo is selected, both
 * on every selection change and in activate.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.DuplicateServerListEntryException;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.Log;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.dialogs.DisposingDialog;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.ServerSessions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Implements the panel which displays the list of available
 * StarTeam servers to choose from.
 */
public class ServerSelectionPanel extends WizardPage
{
	private static final String TITLE = "Server Selection";
	/**
	 * The tree and the properties dialog share this list; every add, delete or edit goes to it
	 * first and is then written to disk.
	 */
	private ServerList serverList;
	private ServerTree tree;
	/**
	 * The parent for every dialog and option pane here; the constructor puts a new DisposingDialog
	 * in place of a null argument.
	 */
	private DisposingDialog owner;
	private JButton addButton, deleteButton, propertiesButton, logOnButton;
	private JTextArea note;
	/**
	 * Passed to ServerTree, and read by the log-on button and canProceed to choose between the
	 * connect-anytime flow and the connect-and-check-permission flow.
	 */
	private boolean allowUnconnected = true;
	/**
	 * Holds the Server from the latest log-on attempt in canProceed; it is cleared before each
	 * attempt, so a failed log-on cannot leave an earlier result behind.
	 */
	private Server pendingServer = null;
	/**
	 * Constructor to create a Server Selection Panel
	 */
	public ServerSelectionPanel(DisposingDialog owner, ServerList list)
	{
		// Defaults allowUnconnected to true, so canProceed never blocks on a connection.
		this(owner, list, true);
	}

	public ServerSelectionPanel(DisposingDialog owner, ServerList list, boolean allowUnconnected)
	{
		super(TITLE);
		this.allowUnconnected = allowUnconnected;
		this.owner = (owner == null) ? new DisposingDialog() : owner;
		// With no list given, the list is read from the default file; a failed read is logged, and
		// the page still gets a list object.
		this.serverList = (list == null) ? loadServerList() : list;

		tree = new ServerTree(this.owner, serverList, allowUnconnected);
		// Keeps the enabled state of the three selection-dependent buttons in step with the tree
		// selection.
		tree.addTreeSelectionListener(new ButtonStateListener());


		// create scroller for tree
		JComponent scroller = new JScrollPane(tree);
		// The 200×200 minimum keeps the server tree usable when the dialog is shrunk.
		scroller.setMinimumSize(new Dimension(200,200));
		// create panel for scroller;
		JPanel endPanel = new JPanel();
		endPanel.setLayout(new BorderLayout());
		endPanel.add(scroller, BorderLayout.CENTER);
		// add a right margin,
		endPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		// and set a border on scroll panel
		scroller.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		// create buttons
		addButton = createAddButton();
		deleteButton = createDeleteButton();
		propertiesButton = createPropertiesButton();
		logOnButton = createLogOnButton();
		GuiUtils.matchSizes(new JComponent[]
		{ addButton, deleteButton, propertiesButton, logOnButton });

		// create "default note" label
		if (tree.showsProjects())
			note = new JTextArea(Res.getString(ResIDs.SELECT_PROJECT_TO_OPEN_NOTE));
		else
			note = new JTextArea(Res.getString(ResIDs.SELECT_SERVER_TO_STORE_NOTE));

		note.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		note.setLineWrap(true);
		note.setWrapStyleWord(true);
		note.setEditable(false);
		note.setForeground(Color.black);
		note.setBackground(getBackground());
		// The note takes the button font, so its text matches the button labels rather than the
		// text area's default font.
		note.setFont(addButton.getFont());

		// create the tree label label
		JLabel treeLabel = new JLabel(Res.getString(ResIDs.SERVER_PROJECT_TREE));

		// display the note and tree label in a box
		Container noteBox = Box.createVerticalBox();
		noteBox.add(note);
		noteBox.add(Box.createVerticalStrut(6));
		noteBox.add(UI.left(treeLabel));

		// display the buttons in a box
		Container buttonBox = Box.createVerticalBox();
		buttonBox.add(addButton);
		buttonBox.add(Box.createVerticalStrut(6));
		buttonBox.add(deleteButton);
		buttonBox.add(Box.createVerticalStrut(6));
		buttonBox.add(propertiesButton);
		// The glue pushes the log-on button to the bottom of the column, apart from the add,
		// delete and properties buttons.
		buttonBox.add(Box.createVerticalGlue());
		buttonBox.add(logOnButton);

		// create a panel to hold the scrollpane and buttonbox
		JPanel treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		treePanel.setBorder(BorderFactory.createEmptyBorder());
		treePanel.add(endPanel, BorderLayout.CENTER);
		treePanel.add(buttonBox, BorderLayout.EAST);

		// create a panel to hold the notebox and treePanel in the BorderLayout
		Container tmpPanel = new JPanel();
		tmpPanel.setLayout(new BorderLayout());
		tmpPanel.add(noteBox, BorderLayout.NORTH);
		tmpPanel.add(treePanel, BorderLayout.CENTER);

		// reload the tree
		((DefaultTreeModel)tree.getModel()).reload();
		// The model is reloaded before the first node is selected below, so the selection path
		// refers to nodes that are current in the model.
		add(tmpPanel, BorderLayout.CENTER);

		// By default select the first entry in the tree
		DefaultMutableTreeNode rootNode = (ServerTreeNode)((DefaultTreeModel)tree.getModel()).getRoot();
		// With one or more servers, the first child is selected, which fires ButtonStateListener;
		// with none, nothing is selected. The root is cast to ServerTreeNode, so the model's root
		// must be of that type.
		if (rootNode.getChildCount() > 0)
		{
			TreeNode firstServerNode = rootNode.getFirstChild();
			if (firstServerNode instanceof ServerTreeNode)
			{
				Object[] path = ((ServerTreeNode)firstServerNode).getPath();
				tree.setSelectionPath(new TreePath(path));
			}
		}

	}

	public ServerInfo getSelectedServerInfo()
	{
		return tree.getSelectedServerInfo();
	}

	public ServerInfo getCurrentServerInfo()
	{
		return tree.getCurrentServerInfo();
	}

	/**
	 * Returns the Server held by the selected ServerTreeNode, or null when nothing is selected or
	 * the selected node is of another type; getServer itself can return null for a node with no
	 * connection.
	 */
	public Server getSelectedServer() {
		TreePath path = tree.getSelectionPath();
		if (path != null)
			if (path.getLastPathComponent() instanceof ServerTreeNode)
				return (((ServerTreeNode)path.getLastPathComponent()).getServer());
			else
				return null;
		else return null;
	}

	public Project getSelectedProject()
	{
		return tree.getSelectedProject();
	}

	/**
	 * After the dialog's show returns, there are three outcomes. With OK and no validation error,
	 * a ServerInfo is built and added. With OK and a validation error, a warning shows that error
	 * and nothing is added. In any other case nothing happens.
	 */
	private JButton createAddButton()
	{
		JButton button = ComponentFactory.createButton(
								Res.getActionInfo(ResIDs.ADD_SERVER_BUTTON_ACTION),
								(Action) null);


		button.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						try
						{
							ServerPropertiesDialog dialog = new ServerPropertiesDialog(owner,
							                                                Res.getString(ResIDs.ADD_SERVER_TITLE),
							                                                null);
							dialog.setServerList(serverList);
							dialog.setLocationRelativeTo(owner);
							dialog.show();

							// If server props dialog exited with Ok pressed,
							// add the entered server to the tree and server list
							// If service wasn't added because of a duplicate entry
							// display exception message in an error dialog

							if(dialog.okPressed && (dialog.getValidationError() == null))
							{
								// The ServerInfo is built from the dialog fields, and the dialog's
								// encryption choice is converted by ServerSessions.toEncryption.
								ServerInfo serverInfo = new ServerInfo(
															dialog.getDescription(),
															dialog.getConnectionType(),
															dialog.getHost(),
															dialog.getPort(),
															dialog.isCompression(),
															ServerSessions.toEncryption(dialog.getEncryption()));
								try
								{
									// If addServer throws the duplicate exception, the save and
									// the tree update after it are skipped, and the exception's
									// message is shown as an error.
									serverList.addServer(serverInfo);
									saveServerList();
									tree.addServer(serverInfo);
									((DefaultTreeModel)tree.getModel()).reload();
							   }
								catch (DuplicateServerListEntryException dslE)
								{
									Object[] options = new Object[] { Res.getString(ResIDs.OK) };
									JOptionPane.showOptionDialog (GuiUtils.getWindowOrSelf(owner),
									                              dslE.getMessage(),
									                              ProductName.getProductName(),
									                              JOptionPane.DEFAULT_OPTION,
									                              JOptionPane.ERROR_MESSAGE,
									                              null,
									                              options, options[0]);
								}
						   }

							else if(dialog.okPressed && (dialog.getValidationError() != null))
								{
								// A validation error only produces a warning; the add dialog is
								// not shown again, unlike the properties button's loop.
								Object[] options = new Object[] { Res.getString(ResIDs.OK) };
								JOptionPane.showOptionDialog ( GuiUtils.getWindowOrSelf( owner ),
								                               dialog.getValidationError(),
								                               ProductName.getProductName(),
								                               JOptionPane.DEFAULT_OPTION,
								                               JOptionPane.WARNING_MESSAGE,
								                               null,
								                               options, options[0] );

							}
			   		}

						catch (Throwable ignored) {}

			   }
				}
			);
		return button;
	}

	/**
	 * Does nothing unless a ServerInfo is selected. On a YES answer, it removes that server from
	 * the list, disconnects its sessions, saves the file and removes the tree node.
	 */
	private JButton createDeleteButton()
	{
		JButton button = ComponentFactory.createButton(
								Res.getActionInfo(ResIDs.DELETE_SERVER_BUTTON_ACTION),
								(Action) null);

		button.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						try
						{
							ServerInfo serverInfo = tree.getSelectedServerInfo();
							if (serverInfo != null)
							{
								int choice =
								JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(owner),
						    	            Res.formatKey(ResIDs.DELETE_SERVER_CONFIRM_MSG, new Object[]{serverInfo.getDescription()}),
						    	            ProductName.getProductName(),
						    	            JOptionPane.YES_NO_OPTION);

								if(choice == JOptionPane.YES_OPTION)
								{
									serverList.removeServer(serverInfo);
									ServerSessions.disconnectSessions(serverInfo);
									saveServerList();
									// removeSelected acts on the current selection, which is still
									// the node whose ServerInfo was read at the start of this
									// handler.
									tree.removeSelected();
								}
					   	 }
			   }
						catch (Throwable ignored) {}
		   }
				}
			);
		return button;
	}

	/**
	 * One dialog is built with the selected ServerInfo and shown again while confirm stays true,
	 * which happens only after a validation-error warning, so the user can correct the input. The
	 * loop ends after a successful edit, after a duplicate-entry error, or when OK was not
	 * pressed.
	 */
	private JButton createPropertiesButton()
	{
		JButton button = ComponentFactory.createButton(
								Res.getActionInfo(ResIDs.SERVER_PROPERTIES_BUTTON_ACTION),
								(Action) null);

		button.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						try
						{
							ServerInfo serverInfo = tree.getSelectedServerInfo();
							if(serverInfo != null)
							{
								ServerPropertiesDialog dialog = null;
								boolean confirm = true;
								dialog = new ServerPropertiesDialog(owner,
									                               Res.getString(ResIDs.SERVER_PROPERTIES_TITLE),
									                               serverInfo,
									                               null);

								do
								{
								dialog.setServerList(serverList);
								dialog.setLocationRelativeTo(owner);
								dialog.show();

								if(dialog.okPressed && (dialog.getValidationError() == null))
								{

									ServerInfo newServerInfo = new ServerInfo(
			  														dialog.getDescription(),
																	dialog.getConnectionType(),
																	dialog.getHost(),
																	dialog.getPort(),
																	dialog.isCompression(),
										  							ServerSessions.toEncryption(dialog.getEncryption()));
									try {
										// An edit is done as remove-then-add. After the save,
										// renameSession moves the session from the old info to the
										// new one, and the tree node is replaced by removing the
										// selected node and adding a new one.
										serverList.removeServer(serverInfo);
										serverList.addServer(newServerInfo);
										saveServerList();
										ServerSessions.renameSession(serverInfo, newServerInfo);
										tree.removeSelected();
										tree.addServer(newServerInfo);
										((DefaultTreeModel)tree.getModel()).reload();
										// The edit succeeded, so the loop ends.
										confirm = false;
									}
									catch (DuplicateServerListEntryException dslE)
									{
										// The failed add left the list without the original entry
										// removed above, so that entry is put back before the
										// error is shown.
										serverList.addServer(serverInfo);
										Object[] options = new Object[] { Res.getString(ResIDs.OK) };
										JOptionPane.showOptionDialog (GuiUtils.getWindowOrSelf(owner),
									                              dslE.getMessage(),
									                              ProductName.getProductName(),
									                              JOptionPane.DEFAULT_OPTION,
									                              JOptionPane.ERROR_MESSAGE,
									                              null,
									                              options, options[0]);
										confirm = false;
							   	}
								}
								else if(dialog.okPressed && (dialog.getValidationError() != null))
								{
								Object[] options = new Object[] { Res.getString(ResIDs.OK) };
								JOptionPane.showOptionDialog ( GuiUtils.getWindowOrSelf( owner ),
								                               dialog.getValidationError(),
								                               ProductName.getProductName(),
								                               JOptionPane.DEFAULT_OPTION,
								                               JOptionPane.WARNING_MESSAGE,
								                               null,
								                               options, options[0] );
								}
								else confirm = false;
								}while(confirm);
							}
				 }
			 		catch (Throwable ignored) {}
		   }
				}
			);
		return button;
	}

	/**
	 * Acts only when the selected node is a ServerTreeNode whose user object is a ServerInfo. It
	 * logs on with ServerSessions.logOn(owner, info, true), and a null result leaves everything
	 * unchanged.
	 */
	private JButton createLogOnButton()
	{
		JButton button = ComponentFactory.createButton(
								Res.getActionInfo(ResIDs.LOG_ON_AS_BUTTON_ACTION),
								(Action) null);

		button.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// This handles both previously connected servers and servers
						// that haven't been connected yet.

						TreePath path = tree.getSelectionPath();
						if(path != null)
						{
							if(path.getLastPathComponent() instanceof ServerTreeNode)
							{
								ServerTreeNode server = (ServerTreeNode)path.getLastPathComponent();
								if (server.getUserObject() instanceof ServerInfo)
							{
								if(owner == null)
								{
									owner = new DisposingDialog();
									GuiUtils.centerWindow(owner);
								}
								ServerInfo info = (ServerInfo)server.getUserObject();
									Server newServer = ServerSessions.logOn(owner, info, true);
								if(newServer != null)
									{
									// In unconnected mode, a new Server replaces the node's
									// current one: the old one is offered to disconnectIfIdle, the
									// node is switched and attached, and its label, structure,
									// connected flag and expansion are updated. If logOn returns
									// the node's current Server object, nothing changes.
									if (allowUnconnected)
								{
									if (newServer != server.getServer())
									{
										ServerSessions.disconnectIfIdle (server.getServer());
										// Now this connection is the connection for this server
										server.setServer (newServer);
										tree.attachServer (server, newServer);
										server.setUserLabel (ServerSessions.getUserLabel (newServer));
										((DefaultTreeModel)tree.getModel()).nodeStructureChanged(server);
										server.setConnected(true);
										tree.expandPath(new TreePath(server.getPath()));
									}
									}
								else if (newServer.getAdministration().hasPermission(65536))
								{
									// Without unconnected mode, the new connection is attached
									// only if its administration passes the hasPermission check
									// above; otherwise an access-rights error is shown and the
									// node keeps its previous state.
									tree.attachServer(server, newServer);
									server.setUserLabel (ServerSessions.getUserLabel(newServer));
									((DefaultTreeModel)tree.getModel()).nodeStructureChanged(server);
									server.setConnected(true);
								}
								else
								{
									Object[] options = new Object[] { Res.getString(ResIDs.OK) };
									JOptionPane.showOptionDialog (GuiUtils.getWindowOrSelf(owner),
									                              Res.getString(ResIDs.NO_ACCESS_RIGHTS_ERROR_MSG),
									                              ProductName.getProductName(),
									                              JOptionPane.DEFAULT_OPTION,
									                              JOptionPane.ERROR_MESSAGE,
									                              null,
									                              options, options[0]);
								}
						 }
				  }
			   }
			}
		}
			}
		);
		return button;
	}

	/**
	 * Writes the whole list to the default file. An IOException is only logged, so the caller goes
	 * on to update the tree even when the write failed.
	 */
	private void saveServerList()
	{
		try
		{
			File file = ServerList.getDefaultFile();
			serverList.saveTo(file);
		}
		catch (IOException initx)
		{
			Log.error("ERROR saving list in ServerSelectionPanel", initx);
		}
	}

	/**
	 * Applies the same enable rule as ButtonStateListener at activation time, without waiting for
	 * a selection event.
	 */
	public void activate()
	  {
		if(tree.getSelectedServerInfo() == null)
		{
			deleteButton.setEnabled(false);
			propertiesButton.setEnabled(false);
			logOnButton.setEnabled(false);
		}
		else
		{
			deleteButton.setEnabled(true);
			propertiesButton.setEnabled(true);
			logOnButton.setEnabled(true);
		}
		tree.requestFocus();
	}

	/**
	 * When the tree shows projects, only a node holding a Project counts; otherwise only a node
	 * holding a ServerInfo counts. For example, selecting a server in project mode returns false.
	 */
	public boolean hasValidSelection()
	{
		Object component = tree.getLastSelectedPathComponent();
		if(component instanceof ServerTreeNode)
		{
			DefaultMutableTreeNode node = (ServerTreeNode)component;
			if(tree.showsProjects())
			{
				if(node.getUserObject() instanceof Project)
					return true;
			}
			else
			{
				if(node.getUserObject() instanceof ServerInfo)
				return true;
			}
		}
		return false;
	}

	public boolean canProceed()
	{
		// If unconnected servers are allowed we can proceed.
		// Otherwise try to log on to the selected server unless it
		// is already connected.

		if (allowUnconnected)
			return true;

		// From here on, allowUnconnected is false: either a live connection or a permitted log-on
		// is needed.
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return false;

		if(path.getLastPathComponent() instanceof ServerTreeNode)
		{
			ServerTreeNode server = (ServerTreeNode)path.getLastPathComponent();
			// A node counts as connected when its flag is set or when it already holds a Server,
			// and no log-on is attempted for it.
			if (server.isConnected() || (server.getServer() != null))
			{
				return true;
			}
			else // Not connected previously
			{
				if (server.getUserObject() instanceof ServerInfo)
				{
					if (owner == null)
					{
						owner = new DisposingDialog();
						GuiUtils.centerWindow(owner);
					}
					ServerInfo info = (ServerInfo)server.getUserObject();
					// The owner's glass pane is shown for the length of the logOn call and hidden
					// once it returns.
					owner.getGlassPane().setVisible(true);
					pendingServer = null;
					pendingServer = ServerSessions.logOn(owner, info, false);
					owner.getGlassPane().setVisible(false);
					if (pendingServer != null)
					{
						if (pendingServer.getAdministration().hasPermission(65536))
						{
							// Set connected status to true and return
							server.setConnected(true);
							// Storing the connection and the flag on the node lets later calls
							// return at the connected check above without logging on again.
							server.setServer(pendingServer);
							return true;
						}
						else
						{
							Object[] options = new Object[] { Res.getString(ResIDs.OK) };
							JOptionPane.showOptionDialog (GuiUtils.getWindowOrSelf(owner),
						                              	  Res.getString(ResIDs.NO_ACCESS_RIGHTS_ERROR_MSG),
						                              	  ProductName.getProductName(),
						                              	  JOptionPane.DEFAULT_OPTION,
						                              	  JOptionPane.ERROR_MESSAGE,
						                              	  null,
						                              	  options, options[0]);
						}
				}
				}
		}
		}
		// Reached when the selection is not a ServerTreeNode, holds no ServerInfo, the log-on
		// returned null, or the permission check failed.
		return false;
	}

	public void addSelectionListener(TreeSelectionListener listener)
	{
		tree.addTreeSelectionListener(listener);
	}

	/**
	 * Collapses display rows 0 through n−1, where n is the root's child count; with three servers,
	 * rows 0, 1 and 2 are collapsed.
	 */
	public void collapseAll()
	{
		DefaultMutableTreeNode node = tree.getRootNode();
		for (int i = 0; i < node.getChildCount(); i++)
			tree.collapseRow(i);
	}

	/**
	 * Always returns a list. An IOException from getCanonicalPath or loadFrom is logged, and the
	 * list is returned in whatever state loadFrom left it.
	 */
	private static ServerList loadServerList()
	{
		ServerList serverList = new ServerList();

		try
		{
			File file = ServerList.getDefaultFile();
			Log.info("Server list location : " + file.getCanonicalPath());
			serverList.loadFrom(file);
		}
		catch (IOException initx)
		{
			Log.error("error loading list", initx);
		}
		return serverList;
	}

	/**
	 * On every server in the tree which is connected, we issue a command
	 * to disconnect if that server is not in the 'servers' list. If servers
	 * is null, we release all servers.
	 */
	public void releaseServers(Server[] servers)
	{
		// Only the root's direct children are examined, since those are the nodes that hold a
		// ServerInfo and its Server.
		Enumeration keys = tree.getRootNode().children();
		while (keys.hasMoreElements())
		{
			Object obj = keys.nextElement();
			if (obj instanceof ServerTreeNode)
			{
				ServerTreeNode stNode = (ServerTreeNode)obj;
				if (stNode.getUserObject() instanceof ServerInfo)
				{
					Server server = ((ServerTreeNode)obj).getServer();
					if (server != null)
					{
						boolean scanned = false;
						if (servers != null)
						{
							for (int i = 0; i < servers.length; i++)
							{
								// Servers are matched by identity (==), not equals, so only the
								// same Server object in the array keeps its connection.
								if (server == servers[i])
								{
									scanned = true;
									break;
								}
							}
						}
						// A Server that is not listed is handed to disconnectIfIdle. For example,
						// if servers is {a} and the nodes hold a and b, only b is offered, and
						// with servers null both are.
						if (! scanned)
							ServerSessions.disconnectIfIdle (server);
					}
				}
			}
		}
	}

	/**
	 * Enables delete, properties and log-on exactly when getSelectedServerInfo is non-null; the
	 * add button is never changed here.
	 */
	private class ButtonStateListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			if(tree.getSelectedServerInfo() == null)
			{
				deleteButton.setEnabled(false);
				propertiesButton.setEnabled(false);
				logOnButton.setEnabled(false);
			}
			else
			{
				deleteButton.setEnabled(true);
				propertiesButton.setEnabled(true);
				logOnButton.setEnabled(true);
			}
	 	}
	}
}
