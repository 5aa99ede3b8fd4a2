/*
 * Swing tree that shows the folders below one root folder, offers folder commands through a menu
 * bar menu and a popup menu, and acts as drag source and drop target for folders and item lists.
 * setRootFolder builds a fresh TaskTreeModel of FolderTreeNode nodes and keeps the expanded
 * folders when the same root is loaded again, and each selection change re-enables the actions
 * through updateActionStates. The flags userSelected, suppressSelection, pressOnSelected and
 * dragging are shared with ClickListener and DragListener, and getDragData offers the selection
 * only after a real drag that began on an already selected node. accept carries out moves and
 * shares on the server after an optional confirmation and then reloads the tree, while
 * stopDragging reloads and reselects after a move that accept never reached. The SelectionUpdater
 * watches the paste source between addNotify and removeNotify and refreshes the link actions when
 * it changes.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.utility.ClipboardOwner;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ContextMenu;
import com.caltalix.starteam.gui.utility.DragDropHandler;
import com.caltalix.starteam.gui.utility.DragEndListener;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.TextWidths;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FolderTree2 extends JTree implements ClipboardOwner, DragDropHandler, DragEndListener
{
	private static final String macPrefix = "Mac";
	private static final String osNameKey = "os.name";
	/**
	 * Client property that the Metal look and feel reads to draw connecting lines between nodes.
	 */
	private static final String lineStyleKey = "JTree.lineStyle";
	private static final String javaVersionKey = "java.version";
	private static final String java14Prefix = "1.4";
	private static final String windowsPrefix = "Windows";
	private static final String angledStyle = "Angled";
	private static final String rootNullMessage = "Root folder may not be null";
	/**
	 * Created first in the constructor, because addNotify, removeNotify, getPasteSource and
	 * updateLinkActions all dereference it.
	 */
	private TargetTracker selectionUpdater;
	/**
	 * Casts each registered listener to SelectionListener and each request to FolderRequest when
	 * notifyFolderChanged fires an event.
	 */
	private EventDispatcher folderListeners = new EventDispatcher()
	{
		public void dispatch(Object listener, Object request) 
		{
			((SelectionListener)listener).onSelectionChanged((FolderRequest)request);
		}
	};
	private JMenu folderMenu = null;
	private JPopupMenu popupMenu = null;
	private Action deleteAction;
	private Action createWorkingFoldersAction;
	private Action newFolderAction;
	private Action labelsAction; 
	private Action propertiesAction; 
	private Action accessRightsAction;
	private Action behaviorAction;
	private Action referencesAction;
	private Action createLinkAction;
	private Action completeLinkAction;
	private Action cancelLinkAction;
	/**
	 * Package-visible. It stays null until setRootFolder runs, and while it is null isEditable
	 * returns false, which disables all editing and link actions.
	 */
	Folder rootFolder = null;
	/**
	 * Captured by getDragData when a drag starts and cleared by stopDragging or resetDragging.
	 */
	private TreePath pressPath = null;
	/**
	 * accept compares this node's parent with the drop node to reject drops that would change
	 * nothing.
	 */
	private DefaultMutableTreeNode pressNode = null;
	/**
	 * The dragged folder's parent, or the folder itself when it is the root; stopDragging selects
	 * it after a move it has to reload for.
	 */
	private Folder dropFolder = null;
	/**
	 * Set by accept once a drop gets past the no-op check, so that stopDragging does not reload
	 * and reselect a second time.
	 */
	private boolean dropPending = false;
	/**
	 * Set by the selection listener for any added path not flagged by suppressSelection, and
	 * cleared on each mouse press and after each programmatic selection through
	 * setUserSelected(false).
	 */
	boolean userSelected = false;
	/**
	 * One-shot flag: the next added selection path consumes it and clears it, whether it was set
	 * or not.
	 */
	boolean suppressSelection = false;
	/**
	 * Computed by ClickListener on each press; getDragData offers drag data only while it is true.
	 */
	boolean pressOnSelected = false;
	boolean dragging = false;
	/**
	 * A 10-pixel band inside each edge of the visible area that triggers autoscrolling during a
	 * drag.
	 */
	private static final Insets autoscrollMargin = new Insets(10, 10, 10, 10);

	public void setPasteSource(ItemLinkManager manager)
	{
		selectionUpdater.setTarget(manager);
	}

	/**
	 * The same target drives the enabled state of the three link actions in updateLinkActions.
	 */
	public ItemLinkManager getPasteSource()
	{
		return selectionUpdater.getTarget();
	}

	/**
	 * Listening is tied to the component joining and leaving a displayable hierarchy, so these two
	 * overrides always pair up.
	 */
	public void addNotify() 
	{
		super.addNotify();
		selectionUpdater.startListening();
	}

	public void removeNotify()
	{
		super.removeNotify();
		selectionUpdater.stopListening();
	}

	void setSuppressSelection(boolean suppress)
	{
		suppressSelection = suppress;
	}

	void setUserSelected(boolean select)
	{
		userSelected = select;
	}

	/**
	 * The order matters: the tracker must exist before initComponents, and initComponents creates
	 * the Action objects that the selection listener's updateActionStates later enables and
	 * disables.
	 */
	public FolderTree2()
	{
		selectionUpdater = new SelectionUpdater(this);
		rootFolder = null;
		initComponents();
		// isEditable is overridden below, so this field does not decide whether the folder editing
		// actions are enabled.
		setEditable(false);
		setShowsRootHandles(true);
		putClientProperty(lineStyleKey, angledStyle);
		setCellRenderer(new FolderTreeCellRenderer());
		// Single selection keeps getSelectedFolder and the drag source tied to exactly one path.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION); 
		this.addTreeSelectionListener( 
			new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent e)
				{
					// Only additions count as user selections, but the actions are refreshed for
					// removals as well, so the menus go grey when the selection clears.
					if (e.isAddedPath())
					{
						if (!suppressSelection)
						{
							userSelected = true;
						}
						suppressSelection = false;
					}
					updateActionStates();
				}
			}
		);
		addMouseMotionListener(new DragListener(this));
		addMouseListener(new ClickListener(this));
	}

	public void addFolderListener(SelectionListener listener)
	{
		folderListeners.addListener(listener);
	}

	public void removeFolderListener(SelectionListener listener)
	{
		folderListeners.removeListener(listener);
	}

	/**
	 * Replaces the model with one built for newRoot. A null root throws IllegalArgumentException.
	 * The root counts as the same when its item ID and its Server instance (compared by reference)
	 * match the current root; in that case the expanded folder IDs are collected from the old
	 * model before it is discarded and expanded again in the new one.
	 */
	public void setRootFolder(Folder newRoot)
	{
		if (newRoot == null)
		{
			throw new IllegalArgumentException(rootNullMessage);
		}
		boolean expansionsChanged = false;
		Vector ids = null;
		if (  (rootFolder != null) && 
			  (((Item)newRoot).getItemID() == ((Item)rootFolder).getItemID()) &&
			  (((Item)newRoot).getServer() == ((Item)rootFolder).getServer()) )
		{
			expansionsChanged = true;
			DefaultMutableTreeNode oldRoot = (DefaultMutableTreeNode)getModel().getRoot();
			// The path to the old root is built while the old model is still installed, since
			// setModel replaces every node.
			TreePath oldPath = new TreePath(((DefaultTreeModel)this.getModel()).getPathToRoot(oldRoot));
			ids = collectExpandedIds(oldPath);
		}
		setModel(new TaskTreeModel(new FolderTreeNode(newRoot)));
		rootFolder = newRoot;
		// Installing a new model drops the selection, so no user selection remains.
		userSelected = false;
		if (expansionsChanged == true)
		{
			restoreExpanded(ids);
		}
		this.updateActionStates();
	}

	public Folder getRootFolder()
	{
		return rootFolder;
	}

	/**
	 * Returns null when nothing is selected or when the last path component is not a
	 * FolderTreeNode.
	 */
	public Folder getSelectedFolder()
	{
		TreePath path = getSelectionPath();
		if (path != null)
		{
			if (path.getLastPathComponent() instanceof FolderTreeNode)
			{
				return ((FolderTreeNode)path.getLastPathComponent()).getFolder();
			}
		}
		return null;
	}

	/**
	 * Does nothing if the folder is not shown. Otherwise the breadth-first search of findPath
	 * selects the shallowest matching node.
	 */
	public void selectFolder(Folder folder)
	{
		TreePath path = findPath(folder);
		if (path != null)
		{
			setSelectionPath(path);
		}
	}

	/**
	 * Builds a list of the item IDs of the expanded folders below path, recursing into each
	 * expanded path. IDs are recorded instead of nodes because setRootFolder throws the nodes
	 * away, and they are boxed as Integer so that the contains test in restoreExpanded, which uses
	 * equals, can match them.
	 */
	private Vector collectExpandedIds(TreePath path)
	{
		Vector expandedNodes = new Vector();
		Enumeration expandedIds = getExpandedDescendants(path);
		if (expandedIds != null)
		{
			while (expandedIds.hasMoreElements())
			{
				TreePath expandedPath = (TreePath)expandedIds.nextElement();
				FolderTreeNode node = (FolderTreeNode)expandedPath.getLastPathComponent();
				Folder folder = node.getFolder();
				expandedNodes.addElement(new Integer(((Item)folder).getItemID()));
				if (this.isExpanded(expandedPath))
				{
					Vector descendantIds = collectExpandedIds(expandedPath);
					for (int i = 0; i < descendantIds.size(); i++)
					{
						expandedNodes.addElement(descendantIds.elementAt(i));
					}
				}
			}
		}
		return expandedNodes;
	}

	/**
	 * Walks the new tree breadth-first and expands every node whose folder ID is in the list, so a
	 * folder shown under several parents is expanded at each one. For example, IDs [12, 40] expand
	 * every node for item 12 or 40. A null list returns at once.
	 */
	private void restoreExpanded(Vector nodeIds)
	{
		if (nodeIds == null)
		{
			return;
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)getModel().getRoot();
		Enumeration descendant = root.breadthFirstEnumeration();
		if (descendant == null)
		{
			return;
		}
		while (descendant.hasMoreElements())
		{
			FolderTreeNode node = (FolderTreeNode)descendant.nextElement();
			Folder folder = node.getFolder();
			if (nodeIds.contains(new Integer(((Item)folder).getItemID())))
			{
				TreePath nodePath = new TreePath(((DefaultTreeModel)this.getModel()).getPathToRoot(node));
				this.expandPath(nodePath);
			}
		}
	}

	/**
	 * Breadth-first search that compares folders with Item.equals, so it returns the path to the
	 * shallowest matching node, or null when the folder is not in the tree.
	 */
	public TreePath findPath(Folder folder)
	{
		Enumeration descendant = 
			((DefaultMutableTreeNode)getModel().getRoot()).breadthFirstEnumeration();
		while (descendant.hasMoreElements())
		{
			FolderTreeNode node = (FolderTreeNode)descendant.nextElement();
			Folder nodeFolder = node.getFolder();
			if (((Item)nodeFolder).equals(folder))
			{
				return new TreePath(((DefaultTreeModel)this.getModel()).getPathToRoot(node));
			}
		}
		return null;
	}

	/**
	 * Unlike findPath, this matches both the child's item ID and the item ID of that folder's
	 * parent. It therefore finds the node under the given parent even when the same folder also
	 * appears elsewhere. It returns null when no node fits.
	 */
	private TreePath findChildPath(Folder parent, Folder child)
	{
		Enumeration descendant = 
			((DefaultMutableTreeNode)getModel().getRoot()).breadthFirstEnumeration();
		while (descendant.hasMoreElements())
		{
			FolderTreeNode node = (FolderTreeNode)descendant.nextElement();
			Folder nodeFolder = node.getFolder();
			if (((Item)nodeFolder).getItemID() == ((Item)child).getItemID())
			{
				Folder individualParent = ((Item)nodeFolder).getParentFolder();
				if (individualParent != null)
				{
					if (individualParent.getItemID() == ((Item)parent).getItemID())
					{
						return new TreePath(((DefaultTreeModel)this.getModel()).getPathToRoot(node));
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same search as findPath, but returns the node itself, or null when the folder is absent.
	 */
	DefaultMutableTreeNode findNode(Folder folder)
	{
		Enumeration descendant = ((DefaultMutableTreeNode)getModel().getRoot()).breadthFirstEnumeration();
		while (descendant.hasMoreElements())
		{
			FolderTreeNode node = (FolderTreeNode)descendant.nextElement();
			Folder nodeFolder = node.getFolder();
			if (((Item)nodeFolder).equals(folder))
			{
				return node;
			}
		}
		return null;
	}

	/**
	 * Exchange sort of the children by name, case-insensitively. Both nodes are removed and
	 * reinserted at each other's index. For example, [b, A, c] at i=0, j=1 becomes [A, c] after
	 * the two removes, then [A, b, c] after the inserts, because inserting at the smaller index
	 * first keeps index j valid.
	 */
	private void sortChildren(FolderTreeNode parentNode)
	{
		int nodeCount = parentNode.getChildCount();
		for (int i = 0; i < nodeCount - 1; i++)
		{
			for (int j = i + 1; j <= nodeCount - 1; j++)
			{
				FolderTreeNode oneNode = (FolderTreeNode)parentNode.getChildAt(i);
				FolderTreeNode twoNode = (FolderTreeNode)parentNode.getChildAt(j);
				String oneString = oneNode.getFolder().getName();
				String twoString = twoNode.getFolder().getName();
				if (oneString.toLowerCase().compareTo(twoString.toLowerCase()) > 0)
				{
					parentNode.remove(oneNode);
					parentNode.remove(twoNode);
					parentNode.insert(twoNode, i);
					parentNode.insert(oneNode, j);
				}
			}
		}
	}

	public JMenu getFolderMenu()
	{
		return folderMenu;
	}

	/**
	 * Must run after createActions, because populateMenu binds the items to the action fields.
	 */
	public void createFolderMenu()
	{
		folderMenu = ComponentFactory.createMenu(Res.getActionInfo(ResIDs.FOLDER_TREE_FOLDER_MENU_ACTION));
		populateMenu(folderMenu);
	}

	/**
	 * JComponent has no addSeparator, so the call goes to the popup or menu type; any other
	 * component gets no separator.
	 */
	private void addMenuSeparator(JComponent menu)
	{
		if (menu instanceof JPopupMenu)
		{
			((JPopupMenu)menu).addSeparator();
		}
		else if (menu instanceof JMenu)
		{
			((JMenu)menu).addSeparator();
		}
	}

	/**
	 * The menu bar menu and the popup both call this, so both show the same items bound to the
	 * same Action instances, and the actions must already exist.
	 */
	private void populateMenu(JComponent menu)
	{
		JMenuItem item = null;
		item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FOLDER_TREE_NEW_MENU_ACTION), newFolderAction);
		menu.add(item);
		item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FOLDER_TREE_DELETE_MENU_ACTION), deleteAction);
		menu.add(item);
		addMenuSeparator(menu);
		item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FOLDER_TREE_CREATE_WORKING_FOLDERS_MENU_ACTION), createWorkingFoldersAction);
		menu.add(item);
		addMenuSeparator(menu);
		item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FOLDER_TREE_PROPERTIES_MENU_ACTION), propertiesAction);
		menu.add(item);
		item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FOLDER_TREE_LABELS_MENU_ACTION), labelsAction);
		menu.add(item);
		JMenu advancedMenu = ComponentFactory.createMenu(Res.getActionInfo(ResIDs.FOLDER_TREE_ADVANCED_MENU_ACTION));
		item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FOLDER_TREE_BEHAVIOR_MENU_ACTION), behaviorAction);
		advancedMenu.add(item);
		item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FOLDER_TREE_REFERENCES_MENU_ACTION), referencesAction);
		advancedMenu.add(item);
		item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FOLDER_TREE_ACCESS_RIGHTS_MENU_ACTION), accessRightsAction);
		advancedMenu.add(item);
		menu.add(advancedMenu);
		addMenuSeparator(menu);
		JMenu linksMenu = ComponentFactory.createMenu(Res.getActionInfo(ResIDs.FOLDER_TREE_LINKS_MENU_ACTION));
		item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FOLDER_TREE_CREATE_LINK_MENU_ACTION), createLinkAction);
		linksMenu.add(item);
		item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FOLDER_TREE_COMPLETE_LINK_MENU_ACTION), completeLinkAction);
		linksMenu.add(item);
		item = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.FOLDER_TREE_CANCEL_LINK_MENU_ACTION), cancelLinkAction);
		linksMenu.add(item);
		menu.add(linksMenu);
	}

	/**
	 * A popup trigger over empty space shows the menu. Over a row that is already selected it also
	 * shows the menu. Over any other row it only selects that row and shows nothing. For example,
	 * with row 3 selected, a right-click on row 5 just selects row 5. If getSelectionRows is null,
	 * nothing happens.
	 */
	void handlePopup(MouseEvent evt)
	{
		try
		{
			if(evt.isPopupTrigger() && popupMenu != null)
			{ 
				int row = this.getRowForLocation(evt.getX(), evt.getY());
				if (row == -1)
				{
					popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
				}
				else
				{
					int[] selectedRows = this.getSelectionRows();
					if (selectedRows != null)
					{
						boolean found = false;
						for (int i = 0; i < selectedRows.length; i++)
						{
							if (selectedRows[i] == row)
							{
								found = true;
								break;
							}
						}
						if (found)
						{
							popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
						}
						else
						{
							this.setSelectionRow(row);
							return;
						}
					}
				}
			}
		}
		catch (Throwable e)
		{
			ErrorHandler.showError(this, e);
		}
	}

	//
	// Creates the popup menu of the folder tree.
	//
	public void createPopupMenu()
	{
		popupMenu = new ContextMenu();
		populateMenu(popupMenu);
		// The tree is made the invoker of the popup, and a PopupMouseListener is registered to
		// open it.
		popupMenu.setInvoker(this);
		addMouseListener(new PopupMouseListener(this));
	}

	/**
	 * New folder and delete need both an editable view and a selected folder, while the other
	 * folder actions need only a selection. The link actions are recomputed first.
	 */
	private void updateActionStates()
	{
		updateLinkActions();
		Folder folder = getSelectedFolder();
		boolean allowEditing = this.isEditable();
		newFolderAction.setEnabled(allowEditing && (folder != null));
		deleteAction.setEnabled(allowEditing && (folder != null));
		createWorkingFoldersAction.setEnabled(folder != null);
		labelsAction.setEnabled(folder != null);
		propertiesAction.setEnabled(folder != null);
		accessRightsAction.setEnabled(folder != null);
		behaviorAction.setEnabled(folder != null);
		referencesAction.setEnabled(folder != null);
	}

	/**
	 * When the tree is not editable, all three link actions are disabled. Otherwise, cancel is
	 * enabled when the paste source has links. Create is enabled when a folder is selected and the
	 * source exists with no links. Complete is enabled when the source has links to the selected
	 * folder, which is wrapped in an ItemListWrapper. SelectionUpdater calls this whenever the
	 * target changes.
	 */
	final void updateLinkActions()
	{
		if (this.isEditable())
		{
			createLinkAction.setEnabled(false);
			completeLinkAction.setEnabled(false);
			ItemLinkManager linkedTarget = selectionUpdater.getTarget();
			if (linkedTarget != null)
			{
				if (linkedTarget.hasLinks())
				{
					cancelLinkAction.setEnabled(true);
				}
				else
				{
					cancelLinkAction.setEnabled(false);
				}
			}
			else
			{
				cancelLinkAction.setEnabled(false);
			}
			Folder folder = getSelectedFolder();
			if (folder != null)
			{
				if (linkedTarget != null)
				{
					if (!linkedTarget.hasLinks())
					{
						createLinkAction.setEnabled(true);
					}
					if (linkedTarget.hasLinksTo(new ItemListWrapper(folder)))
					{
						completeLinkAction.setEnabled(true);
					}
					else
					{
						completeLinkAction.setEnabled(false);
					}
				}
				else
				{
					completeLinkAction.setEnabled(false);
				}
			}
			else
			{
				createLinkAction.setEnabled(false);
				completeLinkAction.setEnabled(false);
			}
		}
		else
		{
			createLinkAction.setEnabled(false);
			completeLinkAction.setEnabled(false);
			cancelLinkAction.setEnabled(false);
		}
	}

	/**
	 * Overrides JTree.isEditable: true only when a root is set, its view is not read-only, and the
	 * view's configuration is the tip.
	 */
	public boolean isEditable()
    {
        if (rootFolder != null)
        {
            return !((Item)rootFolder).getView().isReadOnly() &&
                   ((Item)rootFolder).getView().getConfiguration().isTip();
        }
        return false;
	}

	/**
	 * Depth-first test, by item ID, of whether target is source itself or lies anywhere beneath
	 * it. For example, dragging folder A onto its own subfolder A/B gives containsFolder(A, B)
	 * true, and the drop is refused.
	 */
	public boolean containsFolder(Folder source, Folder target)
	{
		if ((((Item)source).getItemID()) == ((Item)target).getItemID())
		{
			return true;
		}
		else
		{
			Folder[] children = source.getSubFolders();
			for (int i = 0; i < children.length; i++)
			{
				if (containsFolder(children[i], target))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Approves a drag-over without changing anything. A folder path may drop onto any folder node
	 * outside its own subtree, and an item list may drop onto any folder except the first item's
	 * parent folder. In both cases the two servers must match in address, port and repository ID.
	 * Every other case returns false.
	 */
	public boolean canAccept(Point dropPoint, Object dropData, int operation)	
	{
		if (dropData instanceof TreePath)
		{
			TreePath insertPath = this.getPathForLocation(dropPoint.x, dropPoint.y);
			if (insertPath == null)
			{
				return false;
			}
			DefaultMutableTreeNode insertNode = (DefaultMutableTreeNode)insertPath.getLastPathComponent();
			DefaultMutableTreeNode dragNode = (DefaultMutableTreeNode)((TreePath)dropData).getLastPathComponent(); 
			// A path whose node is not a FolderTreeNode falls through to the ItemList test below
			// and ends up false.
			if (dragNode instanceof FolderTreeNode)
			{
				Folder folder = ((FolderTreeNode)dragNode).getFolder();
				if (insertNode instanceof FolderTreeNode)
				{
					Folder targetFolder = ((FolderTreeNode)insertNode).getFolder();
					if (!containsFolder(folder, targetFolder))
					{
						Server server = ((Item)folder).getServer();
						Server serverDrop = ((Item)targetFolder).getServer();
						if ((server.getAddress().equals(serverDrop.getAddress())) && 
							(server.getPort() == serverDrop.getPort()) && 
							(server.getRepositoryID().equals(serverDrop.getRepositoryID())))
						{
							return true;
						}
					}
				}
				return false;
			}
		}
		if (dropData instanceof ItemList)
		{
			ItemList items = (ItemList)dropData;
			if (items.size() == 0)
			{
				return false;
			}
			TreePath insertPath = this.getPathForLocation(dropPoint.x, dropPoint.y);
			if (insertPath == null)
			{
				return false;
			}
			DefaultMutableTreeNode insertNode = (DefaultMutableTreeNode)insertPath.getLastPathComponent();
			if (insertNode instanceof FolderTreeNode)
			{
				Item itemDrop = ((FolderTreeNode)insertNode).getFolder();
				// Only the first item's parent and server are checked, and the result stands for
				// the whole list.
				if (itemDrop.getItemID() == ((Item)items.getItem(0).getParentFolder()).getItemID())
				{
					return false;
				}
				Server server = items.getItem(0).getServer();
				Server dropServer = itemDrop.getServer();
				if ((server.getAddress().equals(dropServer.getAddress())) && 
					(server.getPort() == dropServer.getPort()) && 
					(server.getRepositoryID().equals(dropServer.getRepositoryID())))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Performs the drop and returns whether it succeeded. Depending on whether the source is a
	 * folder path or an item list, and whether the operation is a move or a share, it asks for
	 * confirmation when the client option requests it and then changes the server. Any other
	 * source or operation returns false.
	 */
	public boolean accept(Object source, Point dropPoint, int operation)
	{
		String platform = System.getProperties().getProperty(osNameKey);
		String version = System.getProperties().getProperty(javaVersionKey);
		boolean show14 = (!platform.startsWith(windowsPrefix) || !version.startsWith(java14Prefix));
		platform.startsWith(macPrefix);
		boolean displayWarning = true;
		try
		{
			// If reading the client options fails, confirmation stays on.
			displayWarning = StarTeamClientOptions.getDefault().getWorkspaceConfirmMove();
		}
		catch (Exception e)
		{
			displayWarning = true;
		}
		if (source instanceof TreePath)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)((TreePath)source).getLastPathComponent();
			TreePath insertPath = this.getPathForLocation(dropPoint.x, dropPoint.y);
			if (insertPath == null)
			{
				return false;
			}
			DefaultMutableTreeNode insertNode = (DefaultMutableTreeNode)insertPath.getLastPathComponent();
			// Dropping onto the dragged node's own parent changes nothing
			if (pressNode != null && (insertNode.equals((DefaultMutableTreeNode)pressNode.getParent())))
			{
				return false;
			}
			// From here on, stopDragging knows that the drop was handled and leaves the tree
			// alone. Clearing dropFolder also stops it from reselecting anything.
			dropPending = true;
			dropFolder = null;
			if (operation == TextWidths.getMoveAction())
			{
				if (node instanceof FolderTreeNode)
				{
	                Folder folder = ((FolderTreeNode)node).getFolder();
	                // A folder without a parent is the root, which is refused with a warning.
	                if (folder.getParentFolder() == null)
	                {
                        javax.swing.JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this), Res.getString(ResIDs.ROOT_FOLDER_CANNOT_BE_MOVED_WARNING_MSG), ProductName.getProductName(), javax.swing.JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
	                if (insertNode instanceof FolderTreeNode)
					{
						Folder moveTarget = ((FolderTreeNode)insertNode).getFolder();
						// Starting from OK means that with confirmations switched off, the move
						// proceeds without a dialog.
						int confirm = JOptionPane.OK_OPTION;
						if (displayWarning)
						{
					        Object[] args = new Object[1];
					        Object arg= folder.getName();
					        args[0]=arg;
					        String displayText = (Res.formatKey(ResIDs.FOLDER_TREE_MOVE_FOLDER_CONFIRM_MSG,args));
							confirm = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(FolderTree2.this), displayText, ProductName.getProductName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);       
				        }
						if (confirm == JOptionPane.OK_OPTION)
		            	{
		            		try
		            		{							
								folder.move(moveTarget);
								// The whole model is rebuilt from the server, so the new position
								// is looked up afterwards by parent and child IDs.
								reloadTree();
								TreePath scrollPath = this.findChildPath(moveTarget, folder);
								this.scrollPathToVisible(scrollPath);
								this.setSelectionPath(scrollPath);
								// The selection listener marks this programmatic selection as a
								// user one, so the flag is reset here.
								setUserSelected(false);
								return true;
		            		}
		            		catch (Exception e)
		            		{
		            			ErrorHandler.showError(this, e);
		            			return false;
		            		}
	        			}
					}
				}
				return false;
			}
			else if (operation == TextWidths.getShareAction())
			{
				if (node instanceof FolderTreeNode)
				{
					Folder folder = ((FolderTreeNode)node).getFolder();
	                if (insertNode instanceof FolderTreeNode)
					{
						Folder moveTarget = ((FolderTreeNode)insertNode).getFolder();
						int confirm = JOptionPane.OK_OPTION;
						if (displayWarning)
						{
                    		Object[] args = new Object[1];
                    		Object arg= folder.getName();
                    		args[0]=arg;
                    		String displayText = (Res.formatKey(ResIDs.FOLDER_TREE_SHARE_FOLDER_CONFIRM_MSG,args));
							confirm = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(FolderTree2.this), displayText, ProductName.getProductName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
						}
						if (confirm == JOptionPane.OK_OPTION)
		            	{
		            		try
		            		{							
								// A share adds the folder to the target and leaves it under its
								// old parent as well.
								moveTarget.add(folder);
								reloadTree();
								// findPath takes the first node for the folder in breadth-first
								// order.
								TreePath scrollPath = this.findPath(folder);
								this.scrollPathToVisible(scrollPath);
								this.setSelectionPath(scrollPath);
								setUserSelected(false);
								return true;
		            		}
		            		catch (Exception e)
		            		{
		            			ErrorHandler.showError(this, e);
		            			return false;
		            		}
	        			}
					}
				}
				return false;
			}
		}
		if (source instanceof ItemList)
		{
			ItemList items = (ItemList)source;
			TreePath insertPath = this.getPathForLocation(dropPoint.x, dropPoint.y);
			if (insertPath == null)
			{
				return false;
			}
			DefaultMutableTreeNode insertNode = (DefaultMutableTreeNode)insertPath.getLastPathComponent();
			// Chooses the singular or plural noun from resources for the confirmation message,
			// depending on the list size.
			String globalize = Res.getString(ResIDs.FOLDER_TREE_ITEM_LOWER_CASE);
			if (items.size() > 1)
			{
				globalize = Res.getString(ResIDs.FOLDER_TREE_ITEMS_LOWER_CASE);
			}
			if (operation == TextWidths.getMoveAction())
			{
				if (insertNode instanceof FolderTreeNode)
				{
					Folder moveTarget = ((FolderTreeNode)insertNode).getFolder();
					int confirm = JOptionPane.OK_OPTION;
					if (displayWarning)
					{
						Object[] args = new Object[1];
						Object arg= globalize;
						args[0]=arg;
						String displayText = (Res.formatKey(ResIDs.FOLDER_TREE_MOVE_ITEM_CONFIRM_MSG,args));
						confirm = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(FolderTree2.this), displayText, ProductName.getProductName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
					}
					if (confirm == JOptionPane.OK_OPTION)
	            	{
						// Tree items become root items when moved, and their whole subtree moves with them
						if (items.size() >= 1)
						{
							// The type of the first item decides for the whole list whether the
							// tree-item handling applies.
							Item topItem = items.getItem(0);
							if (topItem instanceof Task || topItem instanceof Topic || EliteSupport.isRequirementType(topItem.getType()))
							{
								ItemCollection newItems = new ItemCollection();
								for (int i = 0; i < items.size(); i++)
								{
									Item moveItem = items.getItem(i);
									if (moveItem instanceof Task)
									{
										// Setting the parent ID to -1 and updating the item
										// detaches it on the server before the move.
										moveItem.put(moveItem.getServer().getPropertyNames().TASK_PARENT_ID, new Integer(-1));
										moveItem.update();
									}
									else if (moveItem instanceof Topic)
									{
										moveItem.put(moveItem.getServer().getPropertyNames().TOPIC_PARENT, new Integer(-1));
										moveItem.update();
									}
									else
									{
										// Every item that is neither a Task nor a Topic takes this
										// branch, and its parent requirement ID is cleared.
										moveItem.put("ParentRequirementID", new Integer(-1));
										moveItem.update();
									}
									ItemSelection[] children = PropertyDisplayUtils.getItemTree(moveItem);
									for (int j = 0; j < children.length; j++)
									{
										newItems.addItem(children[j].getItem());
									}
								}
								// From here on, the move loop walks the expanded list of item
								// trees instead of the dropped items.
								items = newItems;
							}
						}
	            		try
	            		{
	            			// Items move one at a time, so an exception part way through leaves
	            			// the earlier items moved and shows the error.
	            			for (int i = 0; i < items.size(); i++)
	            			{
	            				items.getItem(i).move(moveTarget);
	            			}
	            			return true;
	            		}
	            		catch (Exception e)
	            		{
	            			ErrorHandler.showError(this, e);
	            			return false;
	            		}
        			}
				}
				return false;
			}
			else if (operation == TextWidths.getShareAction())
			{
				if (insertNode instanceof FolderTreeNode)
				{
					Folder moveTarget = ((FolderTreeNode)insertNode).getFolder();

					int confirm = JOptionPane.OK_OPTION;
					if (displayWarning)
					{
						Object[] args = new Object[1];
						Object arg= globalize;
						args[0]=arg;
						String displayText = (Res.formatKey(ResIDs.FOLDER_TREE_SHARE_ITEM_CONFIRM_MSG,args));
						confirm = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(FolderTree2.this), displayText, ProductName.getProductName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
					}
					if (confirm == JOptionPane.OK_OPTION)
	            	{
						// Only root items of a tree may be shared; their whole subtree is shared with them
						if (items.size() >= 1)
						{
							Item topItem = items.getItem(0);
							if (topItem instanceof Task || topItem instanceof Topic || EliteSupport.isRequirementType(topItem.getType()))
							{
								ItemCollection newItems = new ItemCollection();
								for (int i = 0; i < items.size(); i++)
								{
									Item moveItem = items.getItem(i);
	            					if (moveItem instanceof Task)
	            					{
										Object parentID = moveItem.get(moveItem.getServer().getPropertyNames().TASK_PARENT_ID);
										if (parentID instanceof Integer)
										{
											// A parent ID other than -1 stops the whole share with
											// a warning before any item is added. For example, a
											// task whose parent holds 57 does this. A value that
											// is not an Integer skips the check.
											if (((Integer)parentID).intValue() != -1)
											{
												JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(FolderTree2.this), Res.getString(ResIDs.ITEM_NOT_ROOT_TREE_WARNING_MSG), ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
												return false;
											}
										}
									}
									else if (moveItem instanceof Topic)
									{
										Object parentID = moveItem.get(moveItem.getServer().getPropertyNames().TOPIC_PARENT);
										if (parentID instanceof Integer)
										{
											if (((Integer)parentID).intValue() != -1)
											{
												JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(FolderTree2.this), Res.getString(ResIDs.ITEM_NOT_ROOT_TREE_WARNING_MSG), ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
												return false;
											}
										}
									}
									else 
									{
										Object parentID = moveItem.get("ParentRequirementID");
										if (parentID instanceof Integer)
										{
											if (((Integer)parentID).intValue() != -1)
											{
												JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(FolderTree2.this), Res.getString(ResIDs.ITEM_NOT_ROOT_TREE_WARNING_MSG), ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
												return false;
											}
										}
	            					}
	            					ItemSelection[] children = PropertyDisplayUtils.getItemTree(moveItem);
	            					for (int j = 0; j < children.length; j++)
	            					{
	            						newItems.addItem(children[j].getItem());
	            					}
								}
	            				items = newItems;
							}
						}
	            		try
	            		{
	            			for (int i = 0; i < items.size(); i++)
	            			{
	            				// Each item is added to the target folder, so it stays in its old
	            				// location as well.
	            				moveTarget.add(items.getItem(i));
	            			}
	            			return true;
	            		}
	            		catch (Exception e)
	            		{
	            			ErrorHandler.showError(this, e);
	            			return false;
	            		}
					}	            					
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * Called when a drag starts; it clears the state of any earlier drop first. It returns the
	 * selection path only for a real drag in an editable tree that began on the already selected
	 * node, and otherwise returns null. For a folder node, it records the parent folder, or the
	 * folder itself when it is the root, as the place to reselect later.
	 */
	public Object getDragData()
	{
		dropPending = false;
		dropFolder = null;
		if (this.dragging == false) // Only a real mouse drag starts a drag
		{
			pressPath = null;
			pressNode = null;
			return null;
		}
		if (isEditable() && pressOnSelected)
		{
			pressPath = this.getSelectionPath();
			if (pressPath != null)
			{
				pressNode = (DefaultMutableTreeNode)pressPath.getLastPathComponent();
				if (pressNode instanceof FolderTreeNode)
				{
					Folder folder = ((FolderTreeNode)pressNode).getFolder();
					if (folder.getParentFolder() != null)
					{
						dropFolder = folder.getParentFolder();
					}
					else
					{
						dropFolder = folder;
					}
				}
			}
			else
			{
				pressNode = null;
			}
			return pressPath;
		}
		else
		{
			pressPath = null;
			pressNode = null;
		}
		return pressPath;
	}

	/**
	 * Ends a drag. If a drag was started and accept never marked a drop pending for a move, the
	 * tree is reloaded. The dragged folder is then selected if it can still be found; otherwise
	 * its former parent is selected. All drag state is cleared afterwards.
	 */
	public void stopDragging(int operation)
	{
		dragging = false;
		if (pressNode != null)
		{
			if ((operation == TextWidths.getMoveAction()) && !dropPending)
			{
				reloadTree();
				if (dropFolder != null)
				{
					TreePath path = findPath(dropFolder);
					if (pressNode instanceof FolderTreeNode)
	            	{
						TreePath check = findPath(((FolderTreeNode)pressNode).getFolder());
						if (check != null)
						{
							path = check;
						}
	            	}
					if (path != null)
					{
						this.setSelectionPath(path);
						this.scrollPathToVisible(path);
						setUserSelected(false);
					}
				}
			}
			pressPath = null;
			pressNode = null;
			dropPending = false;
		}
		dropFolder = null;
	}

	/**
	 * Clears every drag field without reloading or changing the selection.
	 */
	public void resetDragging()
	{
		dragging = false;
		pressPath = null;
		pressNode = null;
		dropPending = false;
		dropFolder = null;
	}

	/**	
	* Returns the insets of the visible area of the tree, widened by the
	* autoscroll margin.
	*/ 
	public Insets getAutoscrollInsets() 
	{
		// Example: with the visible rectangle at y=100 and height 300 in a tree 1000 high, the top
		// inset is 110 and the bottom inset is 1000-100-300+10 = 610.
		Rectangle vis = this.getVisibleRect();
		Dimension sz = this.getSize();
		return new Insets(
			vis.y + autoscrollMargin.top, 
			vis.x + autoscrollMargin.left, 
			sz.height - vis.y - vis.height + autoscrollMargin.bottom, 
			sz.width - vis.x - vis.width + autoscrollMargin.right);
	}

	/**
	 * Loaded on the first autoscroll and reused after that; it refers to the same class as
	 * JScrollPane.class.
	 */
	static Class scrollPaneClass;

	/**
	 * Each call moves a scrollbar by one unit for every edge whose 10-pixel band holds the cursor,
	 * so a corner scrolls both axes. For example, with vis.x = 0 a cursor at x = 5 satisfies 5 <=
	 * 10 and scrolls one unit left. Without an enclosing JScrollPane, nothing happens.
	 */
	public void autoscroll(Point cursorLocn)
	{
		if (scrollPaneClass == null)
		{
			scrollPaneClass = classForName("javax.swing.JScrollPane");
		}
		JScrollPane scroller = 
			(JScrollPane)SwingUtilities.getAncestorOfClass(scrollPaneClass, this);
		// Scroll component and viewport appropriate amount if cursor near edge
		if (scroller != null)
		{
			JScrollBar xbar = scroller.getHorizontalScrollBar();
			JScrollBar ybar = scroller.getVerticalScrollBar();
			Rectangle vis = this.getVisibleRect();
			if (cursorLocn.x <= vis.x + autoscrollMargin.left)
			{
				xbar.setValue(xbar.getValue() - xbar.getUnitIncrement(-1));
			} 
			if (cursorLocn.y <= vis.y + autoscrollMargin.top)
			{
				ybar.setValue(ybar.getValue() - ybar.getUnitIncrement(-1));
			} 
			if (cursorLocn.x >= vis.x + vis.width - autoscrollMargin.right)
			{
				xbar.setValue(xbar.getValue() + xbar.getUnitIncrement(1));
			} 
			if (cursorLocn.y >= vis.y + vis.height - autoscrollMargin.bottom)
			{
				ybar.setValue(ybar.getValue() + ybar.getUnitIncrement(1));
			}
		}
	}

	/**
	 * Packs the edited values into one FolderRequest and fires it through folderListeners, which
	 * hands it to each SelectionListener.
	 */
	void notifyFolderChanged(Folder folder, String name, String description, boolean traces, boolean locks)
	{
		FolderRequest folderRequest = new FolderRequest(folder, name, description, traces, locks);
		folderListeners.fireEvent(folderRequest);
	}

	/**
	 * The parent must already be shown. The child is appended last without sorting,
	 * nodeStructureChanged refreshes the parent's branch, and then the new child is scrolled to
	 * and selected as a programmatic selection.
	 */
	public void addFolderNode(Folder parent, Folder child)
	{
		FolderTreeNode parentNode = (FolderTreeNode)findNode(parent);
		parentNode.insert(new FolderTreeNode(child), parentNode.getChildCount());
		((DefaultTreeModel)getModel()).nodeStructureChanged(parentNode);
		TreePath scrollPath = findPath(child);
		if (scrollPath != null)
		{
			this.scrollPathToVisible(scrollPath);
			this.setSelectionPath(scrollPath);
			setUserSelected(false);
		}
	}

	/**
	 * The parent is selected before the node is removed, so the selection never points at a
	 * detached node. A folder that is not shown is ignored.
	 */
	public void removeFolderNode(Folder folder)
	{
		TreeSelectionModel selector = getSelectionModel();
		TreePath removePath = findPath(folder);
		if (removePath != null)
		{
			Object node = removePath.getLastPathComponent();
			if (node instanceof FolderTreeNode)
			{
				FolderTreeNode treeNode = (FolderTreeNode)node;			
				TreePath parentPath = new TreePath(((DefaultTreeModel)this.getModel()).getPathToRoot(treeNode.getParent()));
				selector.setSelectionPath(parentPath);
				setUserSelected(false);
				((DefaultTreeModel)getModel()).removeNodeFromParent(treeNode);
			}
		}
	}

	public void refreshFolderNode(Folder folder)
	{
		// nodeChanged makes the tree redraw and resize only this node's label.
		DefaultMutableTreeNode node = findNode(folder);
		((DefaultTreeModel)getModel()).nodeChanged(node);
	}

	/**
	 * Actions must exist before either menu, because populateMenu binds the items to the action
	 * fields.
	 */
	private void initComponents()
	{
		createActions();
		createPopupMenu();
		createFolderMenu();
	}
	
	private void createActions()
	{
		deleteAction = new DeleteAction(this);
		
		createWorkingFoldersAction = new CreateWorkingFoldersAction(this);
		
		labelsAction = new LabelsAction(this);
		
		newFolderAction = new NewFolderAction(this);
		
		propertiesAction = new PropertiesAction(this);
		
		accessRightsAction = new AccessRightsAction(this);
		
		behaviorAction = new BehaviorAction(this);
		
		referencesAction = new ReferencesAction(this);
		
		createLinkAction = new CreateLinkAction(this);
		
		completeLinkAction = new CompleteLinkAction(this);
		
		cancelLinkAction = new CancelLinkAction(this);
		
	}

    /**
     * Refreshes the view's folders from the server, finds the folder with the old root's item ID
     * in the refreshed folder tree, and installs it through setRootFolder, which restores
     * expansions when the root matches. If the ID cannot be found, setRootFolder receives null and
     * throws.
     */
    private void reloadTree()
    {
        Item root = this.rootFolder;
        if (root != null)
        {
            int id = root.getItemID();
            View view = root.getView();
            view.refreshFolders();
            root = findFolderById(view.getRootFolder(), id);
            this.setRootFolder((Folder)root);
        }
    }
    
    /**
     * Same reload as reloadTree, but it also restores the selection by item ID. -1 stands for no
     * selection, and if the ID is no longer present the root is selected. For example, if the
     * folder with ID 42 was deleted on the server, the root ends up selected.
     */
    public void refreshTree()
    {
	    Item selected = this.getSelectedFolder();
	    int selectedId = (selected == null) ? -1 : selected.getItemID(); 
        Item root = this.rootFolder;
        if (root != null)
        {
            int id = root.getItemID();
            View view = root.getView();
            view.refreshFolders();
            root = findFolderById(view.getRootFolder(), id);
            this.setRootFolder((Folder)root);
            // Restore the previous selection
            Folder selectedFolder = findFolderById((Folder)root, selectedId);
            if (selectedFolder == null)
            {
            	selectedFolder = (Folder)root;
            }
            TreePath selectedPath = findPath(selectedFolder);
            if (selectedPath != null)
            {
                this.scrollPathToVisible(selectedPath);
                this.setSelectionPath(selectedPath);
                setUserSelected(false);
            }
        }
    }
    
    /**
     * Pre-order depth-first search through getSubFolders that returns the first folder with the
     * ID, or null for a null root or when there is no match.
     */
    private Folder findFolderById(Folder root, int id)
    {
        if (root == null)
        {
            return null;
        }
        if (((Item)root).getItemID() == id)
        {
            return root;
        }
        Folder[] children = root.getSubFolders();
        for (int i = 0; i < children.length; i++)
        {
            Folder result = findFolderById(children[i], id);
            if (result != null)
            {
                return result;
            }
        }
        return null;
    }

	/**
	 * Converts the checked ClassNotFoundException into a NoClassDefFoundError, so that callers
	 * such as autoscroll need no try block.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
