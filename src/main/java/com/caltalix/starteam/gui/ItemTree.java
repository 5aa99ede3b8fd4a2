package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.QueryInfo;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.utility.ClipboardOwner;
import com.caltalix.starteam.gui.utility.DragDropHandler;
import com.caltalix.starteam.gui.utility.DragEndListener;
import com.caltalix.starteam.gui.utility.DropHandler;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.TextWidths;
import com.caltalix.starteam.gui.utility.TreeDragHandler;
import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This abstract class is used to display items in a customized hierarchical JTree.
 * Items may be used to dynamically create item hierarchies by overriding a subset
 * of methods and properties in a subclass.
 */
public abstract class ItemTree extends JTree implements ClipboardOwner, DragDropHandler, DragEndListener
{

	// The key used to identify this action
	private static final String REFRESH_COMMAND = "refresh"; //$NON-NLS-1$

	// The expected start string for the Mac Operation System
	private static final String MAC_OS_PREFIX = "Mac"; //$NON-NLS-1$

	// The property for java version 
	private static final String JAVA_VERSION_KEY = "java.version"; //$NON-NLS-1$

	// The major version for java 1.4
	private static final String JAVA_1_4_VERSION = "1.4"; //$NON-NLS-1$

	// The property for OS Name
	private static final String OS_NAME_KEY = "os.name"; //$NON-NLS-1$

	// The property used to identify the style of the connecting tree lines
	private static final String LINE_STYLE_KEY = "JTree.lineStyle"; //$NON-NLS-1$

	// A constant empty string
	private static final String EMPTY_TEXT = ""; //$NON-NLS-1$

	// Windows operation system
	private static final String WINDOWS_PREFIX = "Windows"; //$NON-NLS-1$

	// The line style used to render this tree
	private static final String ANGLED_STYLE = "Angled"; //$NON-NLS-1$

	private Font boldFont = null;
	private Font plainFont = null;
	private ItemSelectable selectionState = null;
	private ItemCollection visibleItems = new ItemCollection();
	private String searchText = null;
	private Property[] searchProperties = null;
	private boolean searchMatchCase = false;

	// The type of items accepted by this tree
	private Type itemType;

	// The drag handler source
	private DropHandler dragSource;

	// The drag target
	private TreeDragHandler dropTarget;

	// The supported autoscroll margins
	private static final Insets autoscrollMargin = new Insets(10, 10, 10, 10);
	private ActionListener refreshListener = null;

	// The folder for which this tree is displaying the item hierarchy
	private Folder folder;
	boolean dragging = false;
	private boolean suppressGroupState = false;
	/**
	 * Filled on first use by autoscroll() through loadClass() and kept afterwards.
	 */
	static Class jScrollPaneClass;

	/**
	 * Creates a new ItemTree object with a single root node. Since this object is designed
	 * to display item hierarchies, the root node is invisible.
	 */
	public ItemTree()
	{
		// The root holds no item and is hidden. With root handles shown, each top-level item
		// appears as its own expandable root.
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		setRootVisible(false);
		setEditable(false);
		setShowsRootHandles(true);

		// Angled connecting lines; this client property is honored by the Metal look and feel.
		putClientProperty(LINE_STYLE_KEY, ANGLED_STYLE);
		setCellRenderer(new ItemCellRenderer(this));
		// Single selection fits the drag and drop code, which handles exactly one item.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setSelectionRow(0);
		TextWidths.install(this);
		selectionState = new SelectionTracker(this);

		addMouseListener(new MouseAdapter()
		{

			public void mousePressed(MouseEvent e)
			{
				// If nothing is selected, select the item clicked on
				if (getSelectionModel().getSelectionPath() == null)
				{
					// With no selection, a press selects the row under the pointer, so a drag
					// started there has an item to carry.
					TreePath path = getPathForLocation(e.getX(), e.getY());
					if (path != null)
						setSelectionPath(path);
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				dragging = false;
			}

			public void mouseExited(MouseEvent e)
			{
				dragging = false;
			}
		});

		addMouseMotionListener(new MouseMotionAdapter()
		{

			public void mouseDragged(MouseEvent e)
			{
				// The flag is set by any mouse drag. It is cleared on release, on leaving the
				// tree, and by resetDragging() and stopDragging(). getDragData() and accept() read
				// it.
				dragging = true;
			}
		});

		dragSource = new DropHandler(this);
		dropTarget = new TreeDragHandler(this, TextWidths.getSupportedActions());
	}

	/**
	 * Specifies the type of items accepted by this tree.
	 * 
	 * @param itemType
	 */
	public void setItemType(Type itemType)
	{
		this.itemType = itemType;
	}

	/**
	 * Sets the folder for which this tree is displaying the item hierarichy.
	 * 
	 * @param folder
	 */
	public void setFolder(Folder folder)
	{
		// reload() compares this folder's server with the new folder's server to decide whether
		// expanded state can be restored.
		this.folder = folder;
	}

	/**
	 * Returns the object responsible for tracking selection state in this tree.
	 * 
	 * @see SelectionTracker
	 * @return The selection tracking object.
	 */
	public ItemSelectable getSelectionState()
	{
		return selectionState;
	}

	/**
	 * Sets the flag that suppresses any server-side group state information specified in
	 * a users workspace properties. This flag is set to false by default, and is reset
	 * after every call to reload().
	 * 
	 * @param suppress
	 *            If true, causes server-side group state information to be ignored.
	 */
	public void setSuppressGroupState(boolean suppress)
	{
		// Cleared again at the end of every reload(), so the flag applies to one reload only.
		suppressGroupState = suppress;
	}

	/**
	 * Removes all existing nodes and replaces them with new ones. The tree may optionally be
	 * built from a collection of items defined by a query, or including child sub-folders.
	 * 
	 * @param folder
	 *            The folder to build the tree from
	 * @param recurse
	 *            If true, child sub-folders are traversed to build the tree
	 * @param query
	 *            Defines the collection of items that qualify to be included in the tree
	 */
	public void reload(Folder folder, boolean recurse, QueryInfo query)
	{
		/* Capture the set of item ids that are in expanded nodes */
		Vector expandedItems = null;
		// Expanded item ids are captured only when group state is kept and not suppressed, and
		// when the old and new folders belong to the same Server object. Otherwise expandedItems
		// stays null and the rebuilt tree starts collapsed. An IOException while reading the
		// options has the same effect. This method never changes the folder field.
		try
		{
			/* Ensure server-side group state is not being ignored in the users workspace */
			if (!suppressGroupState && StarTeamClientOptions.getDefault().getWorkspaceMaintainGroupState())
			{
				/* Retrieve the current / new folder associations with this tree */
				Folder prevFolder = this.folder;
				Folder newFolder = folder;

				/* Build the collection of items only if in the same server */
				if (prevFolder != null && newFolder != null && prevFolder.getServer() == newFolder.getServer())
				{
					DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
					TreeNode[] nodes = ((DefaultTreeModel) getModel()).getPathToRoot(root);
					TreePath path = new TreePath(nodes);
					// getExpandedDescendants returns null when the root path is not expanded. In
					// that case an empty list comes back and nothing is re-expanded.
					expandedItems = getExpandedItemIds(/* Start recursion from the root */
															path);
				}
			}
		}
		catch (IOException e)
		{
			// the expanded state is simply not restored
		}
		/* Build a new tree model from the call arguements */
		DefaultMutableTreeNode node = buildTree(folder, recurse, query);
		/* Replace the existing model with the new one */
		setModel(new DefaultTreeModel(node));
		/* Restore the previous collection of expanded items */
		restoreExpandedItems(expandedItems);
		/* Reset this flag before returning */
		suppressGroupState = false;
	}

	/**
	 * Recursively traverses all expanded nodes and captures their ids in a collection.
	 */
	private Vector getExpandedItemIds(TreePath path)
	{
		/* Gets descendents of the specified path */
		Vector items = new Vector();
		Enumeration desc = getExpandedDescendants(path);
		if (desc == null)
			return items;
		/* For each expanded descendent node found */
		while (desc.hasMoreElements())
		{
			/* Get the tree node, and it's item */
			path = (TreePath) desc.nextElement();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			Object obj = node.getUserObject();
			if (obj instanceof Item)
			{
				/* Record the item id */
				Item item = (Item) obj;
				items.addElement(new Integer(item.getItemID()));
				if (isExpanded(path))
				{
					/* Traverse all expanded children */
					Vector childitems = getExpandedItemIds(path);
					for (int x = 0; x < childitems.size(); x++)
						items.addElement(childitems.elementAt(x));
				}
			}
		}
		return items;
	}

	/**
	 * Breadth-first traverses the entire tree and expands each node whose id matches one
	 * in the collection. This restores the expanded state captured before the tree was
	 * rebuilt.
	 * 
	 * @param items
	 *            A collection of item ids to search for
	 */
	private void restoreExpandedItems(Vector items)
	{
		/* If no restore information is provided, do nothing */
		if (items == null)
			return;
		/* Expand selective rows in breadth-first order */
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		Enumeration breadthFirst = root.breadthFirstEnumeration();
		/* If this tree is now empty, do nothing */
		if (breadthFirst == null)
			return;
		while (breadthFirst.hasMoreElements())
		{
			/* Get the tree node, and if it has an item */
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) breadthFirst.nextElement();
			Object obj = node.getUserObject();
			if (obj instanceof Item)
			{
				/* Get it's id and test if it's in the specified collection */
				Item item = (Item) obj;
				Integer id = new Integer(item.getItemID());
				// Nodes are matched by item id because every node in the new model is new. The ids
				// are Integer objects, so contains() compares them by value.
				if (items.contains(id))
				{
					/* If found, expand the current node only */
					TreeNode[] nodes = ((DefaultTreeModel) getModel()).getPathToRoot(node);
					TreePath path = new TreePath(nodes);
					// expandPath also expands any collapsed ancestors, so the node becomes
					// viewable.
					expandPath(path);
				}
			}
		}
	}

	/**
	 * Queries the specified folder for its items, using the query string returned by
	 * getItemQuery().
	 * 
	 * @param folder
	 * @return An array of items in the given folder that qualify to be part of the tree
	 */
	private Item[] getFolderItems(Folder folder)
	{
		// The query string comes from the subclass for each server. The QueryInfo filter in
		// addItemNodes() is applied afterwards.
		return folder.getItems(getItemQuery(folder.getServer()));
	}

	/**
	 * Returns the collection of items currently contained in the tree.
	 * 
	 * @return An item collection.
	 */
	public ItemList getVisibleItems()
	{
		return visibleItems;
	}

	/**
	 * Expands the entire tree. This is done by expanding rows in top-down order.
	 */
	public void expandAll()
	{
		// getRowCount() is read again on every pass. Rows revealed by an expansion are therefore
		// visited later in the same loop, and the whole tree ends up expanded.
		for (int x = 0; x < getRowCount(); x++)
			expandRow(x);
	}

	/**
	 * Collapses the entire tree. This is done by collapsing rows in bottom-up order,
	 * after moving the selection to a row that stays visible.
	 */
	public void collapseAll()
	{
		if (getRowCount() > 0)
		{
			TreePath path = getSelectionPath();
			if (path != null)
			{
				/* If the selection is not a child of the root, select its parent */
				if (!path.getParentPath().getLastPathComponent().equals(getModel().getRoot()))
				{
					// The selection moves up one level only. A top-level selection stays where it
					// is, because its parent is the invisible root.
					setSelectionPath(path.getParentPath());
				}
			}
			else
			{
				/* Otherwise, select the first row */
				setSelectionRow(0);
			}
		}
		// Rows are collapsed bottom-up so that collapsing one row never shifts the indices of the
		// rows still to be visited. Going top-down would skip rows.
		for (int x = getRowCount() - 1; x >= 0; x--)
			collapseRow(x);
	}

	/**
	 * Builds an entire tree from an optional collection of items. This method uses
	 * several hooks from the item handling methods defined in this class. It also
	 * stores all items added to the model in the visible item collection.
	 * 
	 * @param folder
	 * @param recurse
	 * @param queryInfo
	 * @return The root node of the tree
	 */
	private DefaultMutableTreeNode buildTree(Folder folder, boolean recurse, QueryInfo queryInfo)
	{
		visibleItems = new ItemCollection();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		addItemNodes(root, folder, recurse, queryInfo);
		sortChildren(root);

		/* Collect a list of all visible items added to the tree */
		visibleItems = new ItemCollection();
		// The collection is rebuilt after sorting so that its order is the pre-order walk of the
		// sorted tree. That is the top-down row order once every node is expanded. Search indexes
		// and adjacent indexes rely on this order. The invisible root holds no item and is
		// skipped.
		collectItems(root, visibleItems);
		return root;
	}

	/**
	 * Recursively generates an entire hierarchy of nodes from the contents of a folder.
	 * Each item is applied to a node and then the node is added to it's parent.
	 * 
	 * @param root
	 * @param folder
	 * @param recurse
	 * @param query
	 */
	private void addItemNodes(DefaultMutableTreeNode root, Folder folder, boolean recurse, QueryInfo query)
	{
		/* Get the contents of the folder */
		Item[] items = getFolderItems(folder);
		/* For each item, apply it to a tree node and put the node in a hashtable */
		Hashtable nodesById = new Hashtable();
		for (int i = 0; i < items.length; i++)
		{
			/* Test if the item is filtered out by the query */
			Item item = items[i];
			if (query == null || query.evaluate(item))
			{
				Integer id = new Integer(getItemId(item));
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
				// Nodes are keyed by getItemId(). If two items in one folder share an id, the
				// later one replaces the earlier node, and the earlier one never appears in the
				// tree.
				nodesById.put(id, node);
			}
		}
		/* Apply all the nodes to it's parent */
		for (Enumeration nodes = nodesById.elements(); nodes.hasMoreElements();)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			Item item = (Item) node.getUserObject();
			int parentId = getParentItemId(item);
			if (parentId == -1)
			{
				/* If there's no parent, this is a root node so add it here */
				root.add(node);
				visibleItems.addItem(item);
			}
			else
			{
				/* Otherwise, apply this node to a parent found in the list */
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) nodesById.get(new Integer(parentId));
				// A child whose parent is not among this folder's filtered items is dropped,
				// together with its whole subtree. A query that filters out a parent therefore
				// also hides its descendants. Parents are looked up only within the same folder.
				if (parent == null)
					continue;
				parent.add(node);
				visibleItems.addItem(item);
			}
		}

		/* Sort all the child items of each node */
		for (Enumeration nodes = nodesById.elements(); nodes.hasMoreElements();)
		{
			// Hashtable enumeration order is arbitrary, so every node's children are sorted here.
			// The root's own children are sorted once in buildTree, after all folders have been
			// added.
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodes.nextElement();
			sortChildren(child);
		}

		/* If specified, traverse all child children recursively */
		if (recurse)
		{
			Folder subfolders[] = folder.getSubFolders();
			for (int x = 0; x < subfolders.length; x++)
			{
				// Top-level items of every subfolder are attached directly under the same root, so
				// with recurse the top level mixes items from all folders.
				addItemNodes(root, subfolders[x], recurse, query);
			}
		}
	}

	/**
	 * Returns the tree path for a given item if it exists in the current model.
	 * 
	 * @param item
	 * @return The item path
	 */
	private TreePath getPathForItem(Item item)
	{
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		if (root != null)
		{
			TreeNode target = findNodeForItem(root, item);
			if (target != null)
			{
				TreeNode[] nodes = model.getPathToRoot(target);
				return new TreePath(nodes);
			}
		}
		return null;
	}

	/**
	 * Recursively traverses all nodes in the tree and returns the tree node whose item
	 * matches the one specified.
	 * 
	 * @param tnode
	 * @param item
	 * @return A tree node
	 */
	private TreeNode findNodeForItem(DefaultMutableTreeNode tnode, Item item)
	{
		// Comparison is by identity, so only the exact Item object held by a node matches.
		if (tnode.getUserObject() == item)
			return tnode;

		int childCount = tnode.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			/* Get the child node at the specified index and test it's type */
			TreeNode child = tnode.getChildAt(i);
			if (child != null && child instanceof DefaultMutableTreeNode)
			{
				/* If its a mutable node, get it's item and test it */
				TreeNode node = findNodeForItem((DefaultMutableTreeNode) child, item);
				if (node != null)
					return node;
			}
		}
		return null;
	}

	/**
	 * Recursively traverses each node in the tree and adds its item to the collection
	 * specified.
	 */
	private void collectItems(DefaultMutableTreeNode tnode, ItemCollection items)
	{
		/* If the node has a valid item, add it to the collection */
		Object obj = tnode.getUserObject();
		// The invisible root has a null user object and adds nothing.
		if (obj != null && obj instanceof Item)
			items.addItem((Item) obj);

		/* Get the node's child count and test each node */
		int childCount = tnode.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			/* Get the child node at the specified index and test it's type */
			TreeNode child = tnode.getChildAt(i);
			if (child instanceof DefaultMutableTreeNode)
			{
				collectItems((DefaultMutableTreeNode) child, items);
			}
		}
	}

	/**
	 * Sorts a node's child items using compareItems().
	 * 
	 * @param node
	 *            The parent node
	 */
	private void sortChildren(DefaultMutableTreeNode node)
	{
		// Children are copied out, sorted, removed and re-added in order, since
		// DefaultMutableTreeNode has no in-place sort.
		DefaultMutableTreeNode[] children = new DefaultMutableTreeNode[node.getChildCount()];
		for (int i = 0; i < children.length; i++)
			children[i] = (DefaultMutableTreeNode) node.getChildAt(i);

		QuickSort.sortArray(children, new SortCompare()
		{

			/**
			 * Compares two objects.
			 * 
			 * @param obj1
			 * @param obj2
			 * @return 0 if obj1 = obj2, &lt;0 if obj1 &lt; obj2, &gt;0 if obj1 &gt;
			 *         obj2
			 */
			public int compare(Object obj1, Object obj2)
			{
				/* Get this object's item */
				DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) obj1;
				// Every child must hold an Item, or the cast fails.
				Item item1 = (Item) node1.getUserObject();

				/* Get the other object's item */
				DefaultMutableTreeNode node2 = (DefaultMutableTreeNode) obj2;
				Item item2 = (Item) node2.getUserObject();

				/* Compare the items to each other */
				return ItemTree.this.compareItems(item1, item2);
			}
		});

		/* Clear the node's original children */
		node.removeAllChildren();

		/* Sequentially attach the sorted list of children to it's parent */
		for (int i = 0; i < children.length; i++)
			node.add(children[i]);
	}

	/**
	 * Searches the specified array for an item's parent if one exists, and returns it if
	 * found.
	 * 
	 * @param item
	 * @param items
	 * @return An item if one exists, otherwise null
	 */
	private Item findItemInArray(Item item, Item[] items)
	{
		int index = -1;
		int parentId = getParentItemId(item);
		// Items without a parent return null at once. Otherwise the first item whose getItemId()
		// equals the parent id is returned.
		if (parentId == -1)
			return null;
		for (int x = 0; x < items.length; x++)
			if (getItemId(items[x]) == parentId)
			{
				index = x;
				break;
			}
		if (index != -1)
			return items[index];
		else
			return null;
	}

	/**
	 * Returns the font used to render this tree's items, bold or plain.
	 * 
	 * @return The display font.
	 */
	private Font getDisplayFont(boolean bold)
	{
		if (bold)
		{
			// Both fonts are derived from getFont() on first use and then cached. A later change
			// of the tree's font does not reach them.
			if (boldFont == null)
			{
				Font plain = getFont();
				boldFont = new Font(plain.getName(), Font.BOLD, plain.getSize());
			}
			return boldFont;
		}
		else
		{
			if (plainFont == null)
				plainFont = getFont();
			return plainFont;
		}
	}

	/**
	 * Returns a collection of items selected in this tree.
	 * 
	 * @return The selected item(s)
	 */
	public ItemList getSelectedItems()
	{
		/* Get the collection of selected tree paths */
		TreePath[] paths = getSelectionPaths();
		ItemCollection items = new ItemCollection();

		/* If one or more paths are selected */
		if (paths != null)
		{
			/* Retrieve each path's tree node */
			for (int x = 0; x < paths.length; x++)
			{
				Object obj = paths[x].getLastPathComponent();
				if (obj instanceof DefaultMutableTreeNode)
				{
					Object userObject = ((DefaultMutableTreeNode) obj).getUserObject();
					if (userObject instanceof Item)
					{
						items.addItem((Item) userObject);
					}
				}
			}
			// Never null. Nothing selected gives an empty collection, and selected nodes without
			// an item are skipped.
			return items;
		}
		else
		{
			/* Return an empty collection */
			return items;
		}
	}

	/**
	 * Attaches a popup menu to this tree. When the popup is triggered, the row under the
	 * mouse is selected before the menu is shown.
	 * 
	 * @param menu
	 */
	public void attachPopupMenu(final JPopupMenu menu)
	{
		final ItemTree tree = this;
		menu.setInvoker(tree);
		addMouseListener(new MouseAdapter()
		{

			public void mousePressed(MouseEvent me)
			{
				// Both press and release are checked because platforms differ in which event
				// reports the popup trigger.
				if (me.isPopupTrigger())
				{
					// The row under the pointer is selected first so the menu acts on it. A point
					// off any row keeps the current selection.
					selectRowAt(me.getPoint());
					menu.show(tree, me.getX(), me.getY());
				}
			}

			public void mouseReleased(MouseEvent me)
			{
				if (me.isPopupTrigger())
				{
					selectRowAt(me.getPoint());
					menu.show(tree, me.getX(), me.getY());
				}
			}
		});
	}

	final void selectRowAt(Point point)
	{
		Log.debug("CHECKING POINT: " + point); //$NON-NLS-1$
		int row = getRowForLocation(point.x, point.y);
		Log.debug("ROW AT POINT: " + row); //$NON-NLS-1$
		if (row >= 0)
			setSelectionInterval(row, row);
	}

	/**
	 * Selects a given item in this tree if it exists.
	 * 
	 * @param item
	 * @return Return true if the item was selected, otherwise false.
	 */
	public boolean selectItem(Item item)
	{
		TreePath path = getPathForItem(item);
		if (path != null)
		{
			scrollPathToVisible(path);
			setSelectionPath(path);
			return true;
		}
		else
		{
			return false;
		}
	}

	private int indexOfMatch(String searchText, int itemIndex, boolean searchForward, Property[] props, boolean matchCase)
	{
		int count = visibleItems.size();
		if (count == 0)
			return -1;

		int inc = searchForward ? 1 : -1;
		// The start index itself is included. A forward start at or past the end, or a backward
		// start at -1, finds nothing; the search never wraps around. Example: with five items and
		// the last one selected, a forward search starts at 5 and returns -1.
		for (int i = itemIndex; searchForward ? i < count : i >= 0; i += inc)
		{
			Item item = visibleItems.getItem(i);
			for (int p = 0; p < props.length; p++)
			{
				String value = PropertyDisplayUtils.getPropertyDisplayValue(item, props[p]);
				if (!matchCase)
				{
					value = value.toLowerCase();
					// Text is lowered only when case is ignored. An empty search text matches the
					// first item checked, because indexOf("") is 0.
					searchText = searchText.toLowerCase();
				}
				if (value.indexOf(searchText) != -1)
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Searches items for the next occurance of text starting at the specified index.
	 */
	public boolean searchItems(String searchText, int itemIndex, boolean searchForward, Property[] props, boolean matchCase)
	{
		int index = indexOfMatch(searchText, itemIndex, searchForward, props, matchCase);
		// The search arguments are remembered even when nothing matches, for the getters below.
		this.searchText = searchText;
		this.searchProperties = props;
		this.searchMatchCase = matchCase;

		if (index == -1)
		{
			return false;
		}
		else
		{
			Item item = visibleItems.getItem(index);
			TreePath path = getPathForItem(item);
			// An item present in the collection but missing from the model is not selected, yet
			// the search still reports success.
			if (path != null)
			{
				scrollPathToVisible(path);
				setSelectionPath(path);
			}
			return true;
		}
	}

	/**
	 * Returns the last search text entered in searchItems().
	 * 
	 * @return The last text searched for.
	 */
	public String getSearchText()
	{
		return searchText;
	}

	/**
	 * Returns the last search properties entered in searchItems().
	 * 
	 * @return The last search properties.
	 */
	public Property[] getSearchProperties()
	{
		return searchProperties;
	}

	/**
	 * Returns the last match case entered in searchItems().
	 * 
	 * @return The last search match case.
	 */
	public boolean isSearchMatchCase()
	{
		return searchMatchCase;
	}

	/**
	 * Returns the index adjacent to the selected item if exactly one item is selected,
	 * using getAdjacentIndex(Item, boolean).
	 * 
	 * @param searchForward
	 *            If true the search is in the forward (for items) direction, otherwise it
	 *            is in the backward direction
	 * @return The index adjacent to the selected item, otherwise 0 in a forward search
	 *         or the last index in a backward search.
	 */
	public int getSelectedAdjacentIndex(boolean searchForward)
	{
		ItemSelection[] selectedItems = getSelectionState().getSelectedItems();
		if (selectedItems.length == 1)
		{
			// Reads the selection tracker, not the JTree selection. With zero or several selected
			// items, the search starts at the matching end.
			return getAdjacentIndex(selectedItems[0].getItem(), searchForward);
		}
		else
		{
			return (searchForward ? 0 : visibleItems.size() - 1);
		}
	}

	/**
	 * Returns the index of the next or previous item using a given item as the starting
	 * point. If the item is not in the tree, 0 is returned in a forward search and the
	 * last index in a backward search.
	 * 
	 * @param item
	 * @param searchForward
	 *            If true the search is in the forward (for items) direction, otherwise it
	 *            is in the backward direction
	 * @return The index of the next or previous item, otherwise the starting index for
	 *         the search.
	 */
	public int getAdjacentIndex(Item item, boolean searchForward)
	{
		int searchIndex = indexOfItem(item);
		if (searchIndex != -1)
		{
			// May return -1 or size(). A search started there in that direction finds nothing.
			return searchForward ? searchIndex + 1 : searchIndex - 1;
		}
		else
		{
			return (searchForward ? 0 : visibleItems.size() - 1);
		}
	}

	/**
	 * Returns the index of the last item in the tree. This value may also be used to
	 * control looping.
	 * 
	 * @return The index of the last item if items exist, otherwise -1.
	 */
	public int getLastIndex()
	{
		// Gives -1 when the tree is empty, so a loop up to this index does not run.
		return visibleItems.size() - 1;
	}

	/**
	 * Returns the index of the specified item, otherwise -1 if it doesn't exist in the
	 * tree.
	 * 
	 * @param item
	 * @return The items index, otherwise -1 if it isn't in the tree
	 */
	private int indexOfItem(Item item)
	{
		for (int n = 0; n < visibleItems.size(); n++)
		{
			Item temp = visibleItems.getItem(n);
			// Comparison is by identity, so an equal but distinct Item object is not found.
			if (temp == item)
				return n;
		}
		return -1;
	}

	/**
	 * Indicates if an item is unread.
	 * 
	 * @param item
	 *            The item to evaluate
	 * @return True if the item is unread, otherwize false
	 */
	protected boolean isUnread(Item item)
	{
		return (item.getReadStatus() == item.getServer().getPropertyEnums().READ_STATUS_UNREAD);
	}

	/**
	 * Recursively traverses the given node and its descendants until an unread item is
	 * found, or there are no more nodes.
	 * 
	 * @param tnode
	 *            The node to start searching on (all of its children are searched
	 *            recursively)
	 * @return True if the node or one of its descendants holds an unread item, otherwise
	 *         false
	 */
	protected boolean hasUnreadDescendant(DefaultMutableTreeNode tnode)
	{
		/* If the node contains an unread item, return true */
		Object uo = tnode.getUserObject();
		// The node itself counts, and the walk stops at the first unread item found.
		if (uo instanceof Item)
		{
			if (isUnread((Item) uo))
				return true;
		}

		/* Otherwise, call this method recursively on each child */
		int childCount = tnode.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			/* Call this method only if the child is a mutable node */
			TreeNode child = tnode.getChildAt(i);
			if (child instanceof DefaultMutableTreeNode)
			{
				if (hasUnreadDescendant((DefaultMutableTreeNode) child))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the closest path to the given point, or the exact tree path if one exists.
	 * If neither, null is returned.
	 */
	public TreePath getPathAt(Point p)
	{
		/* Test for an exact match */
		TreePath path = getPathForLocation(p.x, p.y);
		if (path == null)
		{
			path = getClosestPathForLocation(p.x, p.y);
			if (path != null)
			{
				Rectangle bounds = getPathBounds(path);
				// Rejects points below the closest row, so the empty area under the last row
				// counts as no row. Example: last row at y=40 with height 20; a point at y=70
				// gives null (60 < 70), while a point at y=55 keeps the row.
				if (bounds.y + bounds.height < p.y)
					path = null;
			}
		}
		return path;
	}

	/**
	 * Determines if the child item is the parent item itself, one of its descendants or
	 * its direct parent.
	 */
	public boolean isAncestorOf(Item parentItem, Item childItem)
	{
		/* Test all known descendents of the new parent item */
		ItemSelection[] selection = PropertyDisplayUtils.getDescendantItems(parentItem);
		// Descendants and the item itself are matched by item id. The direct parent is matched by
		// object id, because parent links hold object ids.
		for (int x = 0; x < selection.length; x++)
		{
			/* If the child item matches a descendent item, return true */
			Item current = selection[x].getItem();
			if (current.getItemID() == childItem.getItemID())
			{
				return true;
			}
		}
		/* Test if the parent object is the same as the child item itself */
		if (parentItem.getItemID() == childItem.getItemID())
		{
			return true;
		}
		else
		{
			/* Test if the child item is the direct parent of the parent item */
			int newParentObjectId = PropertyDisplayUtils.getParentObjectId(parentItem);
			if (newParentObjectId != -1)
			{
				if (newParentObjectId == childItem.getObjectID())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Accepts only an ItemList holding exactly one item. Before a drop over empty space, itemType
	 * must be set with setItemType(). Before a drop on the root, folder must be set with
	 * setFolder().
	 */
	public boolean canAccept(Point p, Object dropObject, int nDropAction)
	{
		if (dropObject instanceof ItemList)
		{
			/* Get the dragged item collection */
			ItemList dragItems = (ItemList) dropObject;

			/* If collection is empty, reject the drop */
			if (dragItems.size() == 0)
				return false;

			/* If the drop contains multiple items, reject the drop */
			if (dragItems.size() > 1)
				return false;

			/* If the drop action is SHARE, prevent same-folder drag/drop */
			if (nDropAction == TextWidths.getShareAction())
			{
				// For a share, the closest row is used even below the last row, and that row
				// item's folder is the target. Sharing into the dragged item's own folder is
				// rejected.
				TreePath path = getClosestPathForLocation(p.x, p.y);
				/* Test if the drop point is on the exact or closest tree path */
				if (path != null)
				{
					/* Get the parent of this tree node */
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					Item dropItem = (Item) node.getUserObject();
					Folder dropItemParent = dropItem.getParentFolder();
					/* Prevent dropping to another server */
					Server dragServerItem = dragItems.getItem(0).getServer();
					Server dropServerItem = dropItemParent.getServer();
					/* If the source and target server are not the same, reject the drop */
					String dragServerAddr = dragServerItem.getAddress();
					String dropServerAddr = dropServerItem.getAddress();
					// Two servers count as the same only when address, port and repository ID all
					// match.
					if (!dragServerAddr.equals(dropServerAddr) || dragServerItem.getPort() != dropServerItem.getPort() || !dragServerItem.getRepositoryID().equals(dropServerItem.getRepositoryID()))
					{
						/* Server mismatch */
						return false;
					}
					/* Get the destination folder (parent of this item) */
					Folder dropFolder = dropItemParent;
					/* Check if the first drag item is in the same folder */
					int dragFolderID = dragItems.getItem(0).getParentFolder().getItemID();
					int dropFolderID = dropFolder.getItemID();
					/* If the drop is in the same folder, reject the drop */
					if (dragFolderID == dropFolderID)
						return false;
				}
				else
				{
					/* Prevent dropping to another server */
					Server dragServerItem = dragItems.getItem(0).getServer();
					Server dropServerItem = itemType.getServer();
					/* If the source and target server are not the same, reject the drop */
					String dragServerAddr = dragServerItem.getAddress();
					String dropServerAddr = dropServerItem.getAddress();
					if (!dragServerAddr.equals(dropServerAddr) || dragServerItem.getPort() != dropServerItem.getPort() || !dragServerItem.getRepositoryID().equals(dropServerItem.getRepositoryID()))
					{
						/* Server mismatch */
						return false;
					}
				}
			}
			/* Test if the drop point is on a valid item (non-folder) */
			TreePath path = getPathAt(p);
			if (path != null)
			{
				/* Get the tree node at that path, and continue if it's mutable */
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (node instanceof DefaultMutableTreeNode)
				{
					/* Test if the node's user object is an item (its not a folder) */
					Object obj = node.getUserObject();
					if (obj instanceof Item)
					{
						// Over an item, the drop is accepted only when the server matches, the
						// target is not the dragged item, one of its descendants or its parent,
						// and the dragged item's type name equals this tree's item type. A node
						// without an item rejects the drop.
						Item item = (Item) obj;
						/* Prevent dropping to another server */
						Server dragServerItem = dragItems.getItem(0).getServer();
						Server dropServerItem = item.getServer();
						/* If the source and target server are not the same, reject the drop */
						String dragServerAddr = dragServerItem.getAddress();
						String dropServerAddr = dropServerItem.getAddress();
						if (!dragServerAddr.equals(dropServerAddr) || dragServerItem.getPort() != dropServerItem.getPort() || !dragServerItem.getRepositoryID().equals(
								dropServerItem.getRepositoryID()))
						{
							/* Server mismatch */
							return false;
						}
						/* Test if the target is the dragged item, one of its descendants or its parent */
						if (isAncestorOf(dragItems.getItem(0), item))
							/* Cannot drop a parent onto its child */
							return false;
						/* If the tree item is not the same type as the drag item, reject the drop */
						if (dragItems.getItem(0).getType().getName().equals(itemType.getName()))
							return true;
						else
							return false;
					}
				}
			} // path == null
			else
			{
				/* Prevent dropping to another server */
				Server dragServerItem = dragItems.getItem(0).getServer();
				Server dropServerItem = itemType.getServer();
				/* If the source and target server are not the same, reject the drop */
				String dragServerAddr = dragServerItem.getAddress();
				String dropServerAddr = dropServerItem.getAddress();
				if (!dragServerAddr.equals(dropServerAddr) || dragServerItem.getPort() != dropServerItem.getPort() || !dragServerItem.getRepositoryID().equals(dropServerItem.getRepositoryID()))
				{
					/* Server mismatch */
					return false;
				}
				// Below the rows, the drop targets the root. An item from another folder is always
				// accepted there. An item already in this folder is accepted only if it currently
				// has a parent, since dropping an existing root item on the root would change
				// nothing.
				Item dragItem = dragItems.getItem(0);
				/* If the tree item is not the same type as the drag item, reject the drop */
				if (!dragItem.getType().getName().equals(itemType.getName()))
				{
					return false;
				}
				/* Items from another folder may always be dropped in the root */
				if (((Item) folder).getItemID() != ((Item) dragItem.getParentFolder()).getItemID())
				{
					return true;
				}
				/* Items of this folder may be dropped in the root only if they have a parent */
				if (dragItem instanceof Task)
				{
					// Each item type keeps its parent link in a different property: TASK_PARENT_ID
					// for tasks, TOPIC_PARENT for topics, and "ParentRequirementID" for all
					// others. A value of -1, or a value that is not an Integer, means no parent.
					Server server = dragItem.getServer();
					Object obj = dragItem.get(server.getPropertyNames().TASK_PARENT_ID);
					if (obj instanceof Integer && ((Integer) obj).intValue() != -1)
					{
						return true;
					}
				}
				else if (dragItem instanceof Topic)
				{
					Server server = dragItem.getServer();
					Object obj = dragItem.get(server.getPropertyNames().TOPIC_PARENT);
					if (obj instanceof Integer && ((Integer) obj).intValue() != -1)
					{
						return true;
					}
				}
				else
				{
					Object obj = dragItem.get("ParentRequirementID"); //$NON-NLS-1$
					if (obj instanceof Integer && ((Integer) obj).intValue() != -1)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean accept(Object dropObject, Point p, int nDropAction)
	{
		/* Determine the platform (the results are not used) */
		String os = System.getProperties().getProperty(OS_NAME_KEY);
		String version = System.getProperties().getProperty(JAVA_VERSION_KEY);
		boolean bNotWin = true;
		if (os.startsWith(WINDOWS_PREFIX))
		{
			bNotWin = false;
		}
		boolean bNotJava14 = true;
		if (version.startsWith(JAVA_1_4_VERSION))
		{
			bNotJava14 = false;
		}
		boolean bNotMac = true;
		if (os.startsWith(MAC_OS_PREFIX))
		{
			bNotMac = false;
		}

		boolean confirmMove = true;
		try
		{
			// Any failure while reading the option leaves confirmation on.
			confirmMove = StarTeamClientOptions.getDefault().getWorkspaceConfirmMove();
		}
		catch (Exception e)
		{
			// keep confirming by default
		}
		try
		{
			/* Get the dragged item collection */
			if (dropObject instanceof ItemList)
			{
				ItemList dragItems = (ItemList) dropObject;

				/* If collection is empty, reject the drop */
				if (dragItems.size() == 0)
					return false;

				/* If the drop contains multiple items, reject the drop */
				if (dragItems.size() > 1)
					return false;

				/* Test if the drop point is on a valid item (non-folder) */
				TreePath path = getPathAt(p);
				Item targetItem = null;
				Folder destFolder = null;
				if (path != null)
				{
					/* Get the tree node at that path */
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					/* Test if the node's user object is an item (its not a folder) */
					Object obj = node.getUserObject();
					if (obj instanceof Item)
					{
						/* Get the item's parent */
						targetItem = (Item) obj;
						destFolder = targetItem.getParentFolder();
					}
				}
				else
				{
					/* Otherwise, use the folder of the closest item, or this tree's folder */
					path = getClosestPathForLocation(p.x, p.y);
					if (path != null)
					{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
						Object obj = node.getUserObject();
						if (obj instanceof Item)
						{
							Item item = (Item) obj;
							destFolder = item.getParentFolder();
						}
					}
					else
					{
						// With no row at all, the tree's own folder receives the drop.
						destFolder = folder;
					}
				}
				Folder srcFolder = dragItems.getItem(0).getParentFolder();
				boolean sameFolder = false;
				// The folders are compared by item id. Within the same folder nothing is moved;
				// only the parent link changes.
				if (destFolder.getItemID() == srcFolder.getItemID())
				{
					sameFolder = true;
				}
				String lowerCaseItem = Res.getString(ResIDs.ITEM_TREE_ITEM_LOWER_CASE);
				if (dragItems.size() > 1)
					lowerCaseItem = Res.getString(ResIDs.ITEM_TREE_ITEMS_LOWER_CASE);
				if (nDropAction == TextWidths.getMoveAction())
				{
					int nCorS = 0;
					if (confirmMove)
						nCorS = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(ItemTree.this), Res.formatKey(ResIDs.ITEM_TREE_MOVE_ITEM_CONFIRM_MSG, new Object[]
						{
							lowerCaseItem
						}), ProductName.getProductName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
					// 0 is JOptionPane.OK_OPTION. It is also the value left when confirmation is
					// off, so the drop then proceeds without asking.
					if (nCorS == 0)
					{
						Item item = dragItems.getItem(0);

						if (!sameFolder)
						{
							// Descendants are collected before the root item moves, while it is
							// still in its source folder. They are moved after the root.
							ItemSelection[] selection = PropertyDisplayUtils.getDescendantItems(item);

							item.move(destFolder);
							// The parent link stores the target's object id, not its item id. A
							// drop on empty space makes the item a root with -1. The change is
							// written back with update().
							if (item instanceof Task)
							{
								/* Immediately after the root item has moved... */
								if (targetItem != null)
								{
									/* ... Reset its parent ID to that of the target */
									item.put(item.getServer().getPropertyNames().TASK_PARENT_ID, new Integer(targetItem.getObjectID()));
								}
								else
								{
									/* ... Reset it's parent ID to -1 (root) */
									item.put(item.getServer().getPropertyNames().TASK_PARENT_ID, new Integer(-1));
								}
								item.update();
							}
							else if (item instanceof Topic)
							{
								/* Immediately after the root item has moved... */
								if (targetItem != null)
								{
									/* ... Reset its parent ID to that of the target */
									item.put(item.getServer().getPropertyNames().TOPIC_PARENT, new Integer(targetItem.getObjectID()));
								}
								else
								{
									/* ... Reset it's parent ID to -1 (root) */
									item.put(item.getServer().getPropertyNames().TOPIC_PARENT, new Integer(-1));
								}
								item.update();
							}
							else
							{
								/* Immediately after the root item has moved... */
								if (targetItem != null)
								{
									/* ... Reset its parent ID to that of the target */
									item.put("ParentRequirementID", new Integer(targetItem.getObjectID()));
								}
								else
								{
									/* ... Reset it's parent ID to -1 (root) */
									item.put("ParentRequirementID", new Integer(-1));
								}
								item.update();
							}

							/* Move all descendants of the item as well */
							for (int x = 0; x < selection.length; x++)
							{
								ItemSelection selecteditem = selection[x];
								Item current = selecteditem.getItem();
								current.move(destFolder);
							}
						}
						else
						{
							/* Within the same folder, only the parent is changed */
							if (item instanceof Task)
							{
								if (targetItem != null)
								{
									/* ... Reset its parent ID to that of the target */
									item.put(item.getServer().getPropertyNames().TASK_PARENT_ID, new Integer(targetItem.getObjectID()));
								}
								else
								{
									/* ... Reset it's parent ID to -1 (root) */
									item.put(item.getServer().getPropertyNames().TASK_PARENT_ID, new Integer(-1));
								}
								item.update();
							}
							else if (item instanceof Topic)
							{
								if (targetItem != null)
								{
									/* ... Reset its parent ID to that of the target */
									item.put(item.getServer().getPropertyNames().TOPIC_PARENT, new Integer(targetItem.getObjectID()));
								}
								else
								{
									/* ... Reset it's parent ID to -1 (root) */
									item.put(item.getServer().getPropertyNames().TOPIC_PARENT, new Integer(-1));
								}
								item.update();
							}
							else
							{
								if (targetItem != null)
								{
									/* ... Reset its parent ID to that of the target */
									item.put("ParentRequirementID", new Integer(targetItem.getObjectID()));
								}
								else
								{
									/* ... Reset it's parent ID to -1 (root) */
									item.put("ParentRequirementID", new Integer(-1));
								}
								item.update();
							}

						}

						// While the drag flag is still set, refreshing is left to stopDragging(),
						// which runs at the end of the drag.
						if (!dragging)
							StarTeamFrame.refreshView(ItemTree.this);
						return true;
					}
					else
					{
						return false;
					}
				}
				else if (nDropAction == TextWidths.getShareAction())
				{
					int nCorS = 0;
					if (confirmMove)
						nCorS = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(ItemTree.this), Res.formatKey(ResIDs.ITEM_TREE_SHARE_ITEM_CONFIRM_MSG, new Object[]
						{
							lowerCaseItem
						}), ProductName.getProductName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
					if (nCorS == 0)
					{
						// Only root items can be shared. An item with a parent gets a warning and
						// the drop fails.
						Item item = dragItems.getItem(0);

						// cannot share non root items
						if (item instanceof Task)
						{
							/* Test if has no parent in the tree */
							Object obj = item.get(item.getServer().getPropertyNames().TASK_PARENT_ID);
							if (obj instanceof Integer && ((Integer) obj).intValue() != -1)
							{
								/* Test if it has a parent value - if yes, don't allow */
								JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(ItemTree.this), Res.getString(ResIDs.ITEM_NOT_ROOT_TREE_WARNING_MSG),
										ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
								return false;
							}
						}
						else if (item instanceof Topic)
						{
							/* Test if has no parent in the tree */
							Object obj = item.get(item.getServer().getPropertyNames().TOPIC_PARENT);
							if (obj instanceof Integer && ((Integer) obj).intValue() != -1)
							{
								/* Test if it has a parent value - if yes, don't allow */
								JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(ItemTree.this), Res.getString(ResIDs.ITEM_NOT_ROOT_TREE_WARNING_MSG),
										ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
								return false;
							}
						}
						else
						{
							/* Test if has no parent in the tree */
							Object obj = item.get("ParentRequirementID"); //$NON-NLS-1$
							if (obj instanceof Integer && ((Integer) obj).intValue() != -1)
							{
								/* Test if it has a parent value - if yes, don't allow */
								JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(ItemTree.this), Res.getString(ResIDs.ITEM_NOT_ROOT_TREE_WARNING_MSG),
										ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
								return false;
							}
						}

						destFolder.add(item);

						// After sharing, the item's parent link is reset to -1 so it is a root in
						// the destination. Its descendants are added to the same folder
						// afterwards.
						if (item instanceof Task)
						{
							/* Immediately after the root item has been shared... */
							/* ... Reset it's parent ID to -1 (root) */
							item.put(item.getServer().getPropertyNames().TASK_PARENT_ID, new Integer(-1));
							item.update();
						}
						else if (item instanceof Topic)
						{
							/* Immediately after the root item has been shared... */
							/* ... Reset it's parent ID to -1 (root) */
							item.put(item.getServer().getPropertyNames().TOPIC_PARENT, new Integer(-1));
							item.update();
						}
						else
						{
							/* Immediately after the root item has been shared... */
							/* ... Reset it's parent ID to -1 (root) */
							item.put("ParentRequirementID", new Integer(-1));
							item.update();
						}
						/* Also share all descendants of the item */
						ItemSelection[] selection = PropertyDisplayUtils.getDescendantItems(item);
						for (int x = 0; x < selection.length; x++)
						{
							ItemSelection selecteditem = selection[x];
							Item current = selecteditem.getItem();
							destFolder.add(current);
						}

						if (!dragging)
							StarTeamFrame.refreshView(ItemTree.this);
						return true;
					}
					else
					{
						return false;
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure shows an error dialog and reports the drop as not done. Steps already
			// completed on the server are not reverted here.
			ErrorHandler.showError(this, e);
			return false;
		}
		return false;
	}

	/**
	 * Returns the object that is to be dragged: the selected items, if a drag is in
	 * progress and exactly one item is selected, otherwise null.
	 * 
	 * @return The dragged object
	 */
	public Object getDragData()
	{
		// Dragging is offered only while a mouse drag is in progress and exactly one item is
		// selected, matching the single-item rule in canAccept().
		if (!dragging)
		{
			return null;
		}
		ItemList selection = getSelectedItems();
		if (selection.size() == 1)
			return selection;
		else
			return null;
	}

	/**
	 * Notifies this object of the end of the drag operation. The dragging flag is
	 * cleared and the view is refreshed.
	 */
	public void stopDragging(int dropAction)
	{
		dragging = false;

		// make standard refresh effort
		StarTeamFrame frame = StarTeamFrame.getFrame(this);
		if (frame != null)
		{
			frame.refresh(false);
		}
		else
		{
			// Outside a StarTeamFrame, the refresh goes to the listener set by
			// setRefreshListener(), if any.
			fireRefresh();
		}
	}

	public void resetDragging()
	{
		dragging = false;
	}

	/**
	 * Returns the insets of the autoscroll region, relative to the visible area of this
	 * tree.
	 */
	public Insets getAutoscrollInsets()
	{
		Rectangle r = getVisibleRect();
		Dimension size = getSize();
		// Insets are measured from the tree's full bounds so the 10-pixel bands sit at the visible
		// edges. Example: size 300x1000 and visible rect x=0, y=200, 300x400 give top 210, left
		// 10, bottom 1000-200-400+10=410, right 10.
		Insets insets = new Insets(r.y + autoscrollMargin.top, r.x + autoscrollMargin.left, size.height - r.y - r.height + autoscrollMargin.bottom, size.width - r.x - r.width
				+ autoscrollMargin.right);
		return insets;
	}

	/**
	 * When autoscroll events begin occuring, this method will scroll the viewport
	 * by one unit in the direction of the given point.
	 */
	public void autoscroll(Point pt)
	{
		// The enclosing scroll pane
		JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(jScrollPaneClass == null ? (jScrollPaneClass = loadClass("javax.swing.JScrollPane")) : jScrollPaneClass, this);
		// Outside a JScrollPane nothing is scrolled.
		if (scrollPane != null)
		{
			JScrollBar hBar = scrollPane.getHorizontalScrollBar();
			JScrollBar vBar = scrollPane.getVerticalScrollBar();
			Rectangle r = getVisibleRect();

			// Each edge is tested on its own, so a point in a corner scrolls both axes by one unit
			// increment.
			if (pt.x <= r.x + autoscrollMargin.left)
			{
				// Need to scroll left
				hBar.setValue(hBar.getValue() - hBar.getUnitIncrement(-1));
			}
			if (pt.y <= r.y + autoscrollMargin.top)
			{
				// Need to scroll up
				vBar.setValue(vBar.getValue() - vBar.getUnitIncrement(-1));
			}
			if (pt.x >= r.x + r.width - autoscrollMargin.right)
			{
				// Need to scroll right
				hBar.setValue(hBar.getValue() + hBar.getUnitIncrement(1));
			}
			if (pt.y >= r.y + r.height - autoscrollMargin.bottom)
			{
				// Need to scroll down
				vBar.setValue(vBar.getValue() + vBar.getUnitIncrement(1));
			}
		}
	}

	/**
	 * Sets the action listener for the refresh action, and can be passed null to reset it.
	 * When this action occurs, the object that fired it can be retrieved by calling
	 * getSource().
	 * 
	 * @param listener
	 *            The listener to assoiciate with this object.
	 */
	public void setRefreshListener(ActionListener listener)
	{
		this.refreshListener = listener;
	}

	/**
	 * Fires the defined refresh action.
	 */
	public void fireRefresh()
	{
		if (refreshListener != null)
		{
			// The event source is this tree, with id 0 and command "refresh". Without a listener
			// nothing happens.
			refreshListener.actionPerformed(new ActionEvent(this, 0, REFRESH_COMMAND));
		}
	}

	/**
	 * Returns a unique item id for the given item. This value is unique only within its
	 * type group, and may be used by derived classes to help compare two items of the
	 * same type.
	 * 
	 * @return An item id
	 */
	public abstract int getItemId(Item item);

	/**
	 * Returns this item's parent item id if it has one, otherwise a value of -1 should be
	 * returned if none exist.
	 * 
	 * @return The item's parent item id
	 */
	public abstract int getParentItemId(Item item);

	/**
	 * Returns an item query string to be used to retrieve the items of a folder on a
	 * given server. This query may be used to narrow the scope of items displayed by
	 * this tree.
	 * 
	 * @param server
	 * @return The item query string.
	 */
	public abstract String getItemQuery(Server server);

	/**
	 * Returns the item label for the tree node representing the item given. The returned
	 * label may be empty, but may not be null.
	 * 
	 * @param item
	 * @return The label of the node representing that item
	 */
	public abstract String getItemLabel(Item item);

	/**
	 * Returns the icon for the tree node representing the item given, or null if one cannot
	 * be found.
	 * 
	 * @param node
	 * @param item
	 * @return A view dependent icon
	 */
	public abstract Icon getItemIcon(DefaultMutableTreeNode node, Item item);

	/**
	 * Compares item1 to item2 and returns one of three values, where:
	 * <p>
	 * 1. A return value of -1 indicates that item1 comes before item2 in the hierarchy.
	 * <p>
	 * 2. A return value of 0 indicates that the item values are equal.
	 * <p>
	 * 3. A return value of +1 indicates that item1 would comes after item2 in the
	 * hierarchy.
	 * 
	 * @param item1
	 * @param item2
	 * @return -1, 0, or 1 depending on the comparison.
	 */
	public abstract int compareItems(Item item1, Item item2);

	/**
	 * Returns a string array of property names used to define the columns of this item
	 * view.
	 * 
	 * @return String array of property IDs
	 */
	public abstract String[] getDisplayColumns(Server server);

	static private Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as an Error, so callers handle no checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * An inner class used to provide per-node labels, icons and fonts.
	 */
	private static class ItemCellRenderer extends DefaultTreeCellRenderer {
		
		/**
		 * A reference to the outer object.
		 */
		private final ItemTree itemTree;
		
		public ItemCellRenderer(ItemTree itemTree) {
			this.itemTree = itemTree;
		}
		
		public Component getTreeCellRendererComponent(
								JTree tree,
							    Object value,
							    boolean sel,
							    boolean expanded,
							    boolean leaf,
							    int row,
							    boolean hasFocus)
		{
			// The base renderer gets empty text; the label, icon and font are set below. A node
			// without an item, such as the invisible root, shows the unknown-node label with no
			// icon.
			super.getTreeCellRendererComponent(tree, EMPTY_TEXT, sel, expanded, leaf, row,
			hasFocus);
			boolean unread = false;
			String label = Res.getString(ResIDs.ITEM_TREE_UNKNOWN_NODE);
			Icon icon = null;
			if (value instanceof DefaultMutableTreeNode)
			{
				DefaultMutableTreeNode tnode = (DefaultMutableTreeNode) value;
				Object obj = tnode.getUserObject();
				if (obj instanceof Item)
				{
					Item item = (Item) obj;
					label = itemTree.getItemLabel(item);
					icon = itemTree.getItemIcon(tnode, item);
					unread = itemTree.isUnread(item);
				}
			}
			setText(label);
			setIcon(icon);
			// Unread items are drawn in bold.
			setFont(itemTree.getDisplayFont(unread));
			return this;
		}
	}
}
