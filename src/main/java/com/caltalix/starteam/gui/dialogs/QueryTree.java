/*
 * Shows a QueryNode hierarchy as a single-selection Swing tree, with query nodes as branches and
 * query parts as leaves, built recursively by buildTreeNode. The add, replace and remove
 * operations act on the selected tree node and update both the QueryNode arrays (through
 * setQueryParts and setQueryNodes) and the tree model, so the two stay in step. A drag records
 * dragNode in getDragData, accept appends the dragged object under the drop target, and
 * stopDragging then removes it from its old parent, so a move is an append followed by a removal.
 * SelectionKeeper keeps a selection in place, and the nested renderer picks text and icons by
 * operator and selection state.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.QueryNode;
import com.caltalix.starteam.QueryPart;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.Log;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ClipboardOwner;
import com.caltalix.starteam.gui.utility.DragDropHandler;
import com.caltalix.starteam.gui.utility.DragEndListener;
import com.caltalix.starteam.gui.utility.IconStrip;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class QueryTree extends JTree implements ClipboardOwner, DragDropHandler, DragEndListener {
	private static final String QUERY_TREE_ICON_PATH = "/com/caltalix/starteam/gui/images/QueryTree.gif";
	private static final String LINE_STYLE_KEY = "JTree.lineStyle";
	private static final String EMPTY_STRING = "";
	private static final String ANGLED_STYLE = "Angled";

	/**
	 * Read only by the cell renderer, which formats each part's text against this target type.
	 */
	private Type type;
	// The query node associated with this tree.
	private QueryNode queryNode;

	// The root tree node.
	private DefaultMutableTreeNode rootNode;

	// The parent owner dialog.
	private DisposingDialog owner;

	/**
	 * Set by getDragData and cleared by stopDragging and resetDragging; a non-null dragNode means
	 * a drag started in this tree is in progress.
	 */
	private TreePath dragPath = null;
	private DefaultMutableTreeNode dragNode = null;
	/**
	 * A 10-pixel band inside each edge of the visible area; used for both the autoscroll insets
	 * and the scroll trigger.
	 */
	private static final Insets autoscrollMargin = new Insets(10, 10, 10, 10);

	public QueryTree(DisposingDialog owner, Type queryTargetType, QueryNode rootQueryNode) {
		// The model is built in the super call, before any field is set, which is why
		// buildTreeNode has to be static.
		super(new DefaultTreeModel(buildTreeNode(rootQueryNode)));

		queryNode = rootQueryNode;
		type = queryTargetType;
		this.owner = owner;
		rootNode = (DefaultMutableTreeNode)((DefaultTreeModel)this.getModel()).getRoot();

		setRootVisible(true);
		setEditable(false);
		setShowsRootHandles(true);

		putClientProperty(LINE_STYLE_KEY, ANGLED_STYLE);
		setCellRenderer(new QueryTreeCellRenderer(this));
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Row 0 is the root, so from the start there is a selected node for addChild and the other
		// edit methods to act on.
		setSelectionRow(0);
		addTreeSelectionListener(new SelectionKeeper());
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}
	/**
	 * Returns the user object of the selected tree node, either a QueryNode or a QueryPart, or
	 * null when nothing is selected.
	 */
	public Object getSelectedObject() {
		Object object = null;
		TreePath selectPath = getSelectionPath();
		if (selectPath != null) {
			if (selectPath.getLastPathComponent() instanceof DefaultMutableTreeNode) {
				object = ((DefaultMutableTreeNode)selectPath.getLastPathComponent()).getUserObject();
			}
		}
		return object;
	}

	/**
	 * Call after changing the selected node's user object in place, so the model fires nodeChanged
	 * and the row is rendered again.
	 */
	public void refreshSelected() {
		DefaultMutableTreeNode selectedNode = getSelectedNode();
		if (selectedNode == null)
			return;
		((DefaultTreeModel)this.getModel()).nodeChanged(selectedNode);
	}

	public DefaultMutableTreeNode getSelectedNode() {
		DefaultMutableTreeNode node = null;
		TreePath selectPath = getSelectionPath();
		if (selectPath != null) {
			if (selectPath.getLastPathComponent() instanceof DefaultMutableTreeNode) {
				node = (DefaultMutableTreeNode)selectPath.getLastPathComponent();
			}
		}
		return node;
	}

	public void selectQueryNode(QueryNode queryNode) {
		// Scans breadth-first and compares by equals without stopping at the first hit, so when
		// several nodes match, the last one in breadth order ends up selected.
		Enumeration timeToEnum = ((DefaultMutableTreeNode)this.getModel().getRoot()).breadthFirstEnumeration();
		while (timeToEnum.hasMoreElements()) {
			DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)timeToEnum.nextElement();
			if (aNode.getUserObject().equals(queryNode)) { // Found a match!
				// Get all the nodes up to the root and select the path.
				TreeNode[] nodes = ((DefaultTreeModel)this.getModel()).getPathToRoot(aNode);
				setSelectionPath(new TreePath(nodes));
			}
		}
	}

	/**
	 * Replaces only the tree node's user object; the parent QueryNode's arrays and the model are
	 * not touched, so refreshSelected is needed to redraw the row.
	 */
	public void setSelectedUserObject(Object userObject) {
		DefaultMutableTreeNode selectedNode = getSelectedNode();
		if (selectedNode == null)
			return;
		selectedNode.setUserObject(userObject);
	}

	/**
	 * Adds a QueryPart or QueryNode under the selected query node. When a part is selected, the
	 * child goes under that part's parent query node instead. Any other object type throws
	 * RuntimeException, and with no selection the call only logs.
	 */
	public void addChild(Object child) {
		DefaultMutableTreeNode selectedNode = getSelectedNode();
		if (selectedNode != null) {
			Object selectedObject = selectedNode.getUserObject();

			QueryNode selectedQueryNode = null;
			QueryPart selectedQueryPart = null;

			if (selectedObject instanceof QueryNode) {
				// If QueryNode was selected, then new node is added to it.
				selectedQueryNode = (QueryNode)selectedObject;
			} else {
				// If QueryPart is selected, then new node is added to parent of that node,
				// and so the selected node should become the parent node.
				selectedNode = (DefaultMutableTreeNode)selectedNode.getParent();
				// Parts are always leaves under a query node (see buildTreeNode), so a part's
				// parent holds a QueryNode.
				selectedQueryNode = (QueryNode)selectedNode.getUserObject();
			}
			if (child instanceof QueryPart) {
				appendPart(selectedNode, selectedQueryNode, (QueryPart)child);
			} else if (child instanceof QueryNode) {
				appendNode(selectedNode, selectedQueryNode, (QueryNode)child);
			} else {
				throw new RuntimeException("invalid object: " + child);
			}
		} else {
			Log.debug("no selected query tree node");
		}
		return;
	}

	/**
	 * Acts only when a part is selected. The first array entry wrapping the same object is
	 * replaced, and then the tree node is updated. If no entry matches, neither the QueryNode nor
	 * the tree changes.
	 */
	public void replacePart(QueryPart p) {
		DefaultMutableTreeNode node = getSelectedNode();
		if (node == null)
			return;
		Object selectedObject = node.getUserObject();
		if (selectedObject instanceof QueryPart) {
			QueryPart part = (QueryPart)selectedObject;
			DefaultMutableTreeNode pnode = (DefaultMutableTreeNode)node.getParent();
			QueryNode qn = (QueryNode)pnode.getUserObject();
			// getQueryParts wraps the parts anew, so the part is found by the part it wraps, and
			// the changed array is set back on the node.
			QueryPart[] parts = qn.getQueryParts();
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].unwrap() == part.unwrap()) {
					parts[i] = p;
					qn.setQueryParts(parts);
					node.setUserObject(p);
					((DefaultTreeModel)this.getModel()).nodeChanged(node);
					break;
				}
			}
		}
	}

	/**
	 * Grows the part array by one with the new part last. In the tree the leaf lands after any
	 * child query nodes, while buildTreeNode lists parts first; replace and remove go by the
	 * wrapped object, not position.
	 */
	private void appendPart(DefaultMutableTreeNode selectedNode, QueryNode selectedQueryNode, QueryPart part) {
		QueryPart[] parts = selectedQueryNode.getQueryParts();
		QueryPart[] newParts = new QueryPart[parts.length + 1];
		System.arraycopy(parts, 0, newParts, 0, parts.length);
		newParts[newParts.length - 1] = part;
		selectedQueryNode.setQueryParts(newParts);
		selectedNode.add(new DefaultMutableTreeNode(part, false));
		((DefaultTreeModel)getModel()).nodeStructureChanged(selectedNode);
	}

	private void appendNode(
		DefaultMutableTreeNode selectedNode,
		QueryNode selectedQueryNode,
		QueryNode node) {
		QueryNode[] nodes = selectedQueryNode.getQueryNodes();
		// For example, two existing children give a new array of length 3, with the new node at
		// index 2.
		QueryNode[] newNodes = new QueryNode[nodes.length + 1];
		System.arraycopy(nodes, 0, newNodes, 0, nodes.length);
		newNodes[newNodes.length - 1] = node;
		selectedQueryNode.setQueryNodes(newNodes);
		// buildTreeNode creates the whole subtree of the added node, so its own parts and nested
		// nodes appear at once.
		selectedNode.add(buildTreeNode(node));
		((DefaultTreeModel)this.getModel()).nodeStructureChanged(selectedNode);
	}
	/**
	 * Removes the selected node from both its parent QueryNode and the model. The root has no
	 * parent and is never removed. Row 0 is then selected, so the selection ends on the root
	 * whether or not anything was removed.
	 */
	public void removeSelected() {
		TreePath selectPath = getSelectionPath();
		if (selectPath != null) {
			if (selectPath.getLastPathComponent() instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode delNode =
					(DefaultMutableTreeNode)selectPath.getLastPathComponent();
				DefaultMutableTreeNode pNode = (DefaultMutableTreeNode)delNode.getParent();
				if (pNode != null) {
					if (delNode != rootNode) {
						removeChild(pNode, delNode);
					}
				}
			}
		}
		setSelectionRow(0);
	}

	/**
	 * Entries are filtered by the object they wrap (getQueryParts and getQueryNodes wrap anew), so
	 * if one object appears twice in the parent's array both are dropped while only one tree node
	 * goes. removeAllChildren detaches the subtree before the node leaves the model.
	 */
	private void removeChild(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
		// Only query nodes have children, so the parent always holds a QueryNode.
		QueryNode pqn = (QueryNode)parent.getUserObject();
		Object childObject = child.getUserObject();
		if (childObject instanceof QueryPart) {
			QueryPart part = (QueryPart)childObject;
			QueryPart[] parts = pqn.getQueryParts();
			Vector v = new Vector();
			for (int i = 0; i < parts.length; i++) {
				if (part.unwrap() != parts[i].unwrap()) {
					v.addElement(parts[i]);
				}
			}
			parts = new QueryPart[v.size()];
			v.copyInto(parts);
			pqn.setQueryParts(parts);
			child.removeAllChildren();
			((DefaultTreeModel)getModel()).removeNodeFromParent(child);
		} else if (childObject instanceof QueryNode) {
			QueryNode qn = (QueryNode)childObject;
			QueryNode[] nodes = pqn.getQueryNodes();
			Vector v = new Vector();
			int i;
			for (i = 0; i < nodes.length; i++) {
				if (qn.unwrap() != nodes[i].unwrap()) {
					v.addElement(nodes[i]);
				}
			}
			nodes = new QueryNode[v.size()];
			v.copyInto(nodes);
			pqn.setQueryNodes(nodes);
			child.removeAllChildren();
			((DefaultTreeModel)getModel()).removeNodeFromParent(child);
		}
	}

	/**
	 * Parts are inserted first at indices 0 to p-1, then child query nodes, each expanded
	 * recursively. For example, 2 parts and 1 node give the parts at 0 and 1 and the node's
	 * subtree at 2.
	 */
	private static DefaultMutableTreeNode buildTreeNode(QueryNode queryNode) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(queryNode, true);
		QueryNode[] qNodes = queryNode.getQueryNodes();
		int n = 0;
		QueryPart[] parts = queryNode.getQueryParts();
		for (int i = 0; i < parts.length; i++)
			node.insert(new DefaultMutableTreeNode(parts[i], false), n++);
		for (int i = 0; i < qNodes.length; i++)
			node.insert(buildTreeNode(qNodes[i]), n++);
		return node;
	}

	public void expandAll() {
		int i = 0;
		// getRowCount is read again on each pass, so rows revealed by expanding row i are reached
		// later and the whole tree ends up expanded.
		while (i < getRowCount()) {
			expandRow(i);
			i++;
		}
	}

	/**
	 * The nearest row is taken for any point, and the root is always visible, so destPath has at
	 * least one row to come from. Only TreePath data dropped on a query node is accepted.
	 */
	public boolean canAccept(Point location, Object data, int operation) {
		// Get the TreePath describing the node below the location.
		TreePath destPath = getClosestPathForLocation(location.x, location.y);
		if (data instanceof TreePath) {
			DefaultMutableTreeNode dropNode = (DefaultMutableTreeNode)destPath.getLastPathComponent();

			if (dropNode.getUserObject() instanceof QueryNode) {
				//accept a drop on a Query node.
				return true;
			}
		}
		return false;
	}

	public boolean accept(Object data, Point location, int operation) {
		if (data instanceof TreePath) {
			TreePath sourcePath = (TreePath)data;
			DefaultMutableTreeNode sourceNode = (DefaultMutableTreeNode)sourcePath.getLastPathComponent();
			// Get the TreePath describing the node below the location.
			TreePath destPath = getClosestPathForLocation(location.x, location.y);
			DefaultMutableTreeNode dropNode = (DefaultMutableTreeNode)destPath.getLastPathComponent();

			// Dropping onto the dragged node's own parent is rejected, because it would append a
			// duplicate and stopDragging would then remove both entries from that parent.
			if (dragNode != null && dropNode.equals(dragNode.getParent())) {
				//drop on same parent. nothing to do.
				return false;
			}
			Object queryObject = dropNode.getUserObject();

			QueryNode selectedQueryNode = null;

			if (queryObject instanceof QueryNode) {
				selectedQueryNode = (QueryNode)queryObject;
			} else {
				//cannot drop on query parts.
				return false;
			}
			Object dragObject = sourceNode.getUserObject();
			// The part is appended to the target, while its entry in the old parent stays until
			// stopDragging removes it.
			if (dragObject instanceof QueryPart) {
				appendPart(dropNode, selectedQueryNode, (QueryPart)dragObject);
				return true;
			} else if (dragObject instanceof QueryNode) {
				// isNodeDescendant is also true for the node itself, so dropping a node onto
				// itself or anywhere below it is refused, which keeps the query hierarchy free of
				// cycles.
				if (sourceNode.isNodeDescendant(dropNode)) {
					//cannot drop a query node onto itself or its own subtree.
					return false;
				}
				appendNode(dropNode, selectedQueryNode, (QueryNode)dragObject);
				return true;
			}
		}
		return false;
	}

	/**
	 * Records the selected path as the drag source and returns it as the drag data. Selecting the
	 * root, or nothing, yields null and leaves no drag state.
	 */
	public Object getDragData() {
		dragPath = getSelectionPath();
		if (dragPath != null) {
			dragNode = (DefaultMutableTreeNode)dragPath.getLastPathComponent();

			if (dragNode.isRoot()) {
				//cannot drag the root.
				dragPath = null;
				dragNode = null;
			}
		} else {
			dragNode = null;
		}
		return dragPath;
	}
	/**
	 * The operation argument is not read. The dragged node is always removed from its old parent,
	 * completing the move that accept began.
	 */
	public void stopDragging(int dragOperation) {
		if (dragNode != null) {
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dragNode.getParent();
			removeChild(parent, dragNode);
			dragPath = null;
			dragNode = null;
		}
	}
	/**
	 * Clears the drag state without removing anything, leaving the tree as accept left it.
	 */
	public void resetDragging() {
		dragPath = null;
		dragNode = null;
	}
	/**
	 * Lazily filled by autoscroll on first use.
	 */
	static Class jScrollPaneClass;

	public Insets getAutoscrollInsets() {
		// Each inset is the distance from a component edge to the visible rectangle plus 10. For
		// example, with a visible y of 100 and height 200 in a 500-high tree, top = 110 and bottom
		// = 500 - 100 - 200 + 10 = 210.
		Rectangle r = getVisibleRect();
		Dimension size = getSize();

		return new Insets(
			r.y + autoscrollMargin.top,
			r.x + autoscrollMargin.left,
			size.height - r.y - r.height + autoscrollMargin.bottom,
			size.width - r.x - r.width + autoscrollMargin.right);
	}

	/**
	 * Scrolls one unit toward each edge whose 10-pixel band holds the point, so a point in a
	 * corner moves both bars. Does nothing when the tree is not inside a JScrollPane.
	 */
	public void autoscroll(Point p) {
		JScrollPane pane =
			(JScrollPane) SwingUtilities.getAncestorOfClass(
				jScrollPaneClass
					!= null
					? jScrollPaneClass
					: (jScrollPaneClass = classForName("javax.swing.JScrollPane")
				),
				this);
		if (pane != null) {
			JScrollBar hbar = pane.getHorizontalScrollBar();
			JScrollBar vbar = pane.getVerticalScrollBar();
			Rectangle r = getVisibleRect();

			if (p.x <= r.x + autoscrollMargin.left)
				hbar.setValue(hbar.getValue() - hbar.getUnitIncrement(-1));
			if (p.y <= r.y + autoscrollMargin.top)
				vbar.setValue(vbar.getValue() - vbar.getUnitIncrement(-1));
			if (p.x >= r.x + r.width - autoscrollMargin.right)
				hbar.setValue(hbar.getValue() + hbar.getUnitIncrement(1));
			if (p.y >= r.y + r.height - autoscrollMargin.bottom)
				vbar.setValue(vbar.getValue() + vbar.getUnitIncrement(1));
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError so that callers need no
	 * try block.
	 */
	static Class classForName(String text) {
		try {
			return Class.forName(text);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// Restores the previous selection whenever the selection would become empty.
	private class SelectionKeeper implements TreeSelectionListener {
		public SelectionKeeper() {
		}

		/**
		 * Whenever the selection becomes empty, the previous lead path is selected again, so the
		 * edit methods usually find a selected node.
		 */
		public void valueChanged(TreeSelectionEvent event) {
			TreeSelectionModel model = getSelectionModel();

			if (model.getSelectionPath() == null) {
				model.setSelectionPath(event.getOldLeadSelectionPath());
			}
		}
	}

	// Private class to facilitate the icons in the tree.
	private static class QueryTreeCellRenderer extends DefaultTreeCellRenderer {
		// Icon strips.
		private Icon andSelectedIcon;
		/**
		 * Each icon is built from the same image, with an index from 0 to 7 and 8 as the next
		 * argument. Unselected icons use the even index and the selected variants use the odd
		 * index after it.
		 */
		private Icon orSelectedIcon;
		private Icon notSelectedIcon;
		private Icon partSelectedIcon;
		private Icon andIcon;
		private Icon orIcon;
		private Icon notIcon;
		private Icon partIcon;
		// The query tree.
		private final QueryTree queryTree;

		public QueryTreeCellRenderer(QueryTree paramQueryTree) {
			// Set the tree.
			queryTree = paramQueryTree;
			// Get the icon strips.
			andSelectedIcon = new IconStrip(new ImageIcon(paramQueryTree.getClass().getResource(QUERY_TREE_ICON_PATH)), 1, 8, false);
			orSelectedIcon = new IconStrip(new ImageIcon(paramQueryTree.getClass().getResource(QUERY_TREE_ICON_PATH)), 3, 8, false);
			partSelectedIcon = new IconStrip(new ImageIcon(paramQueryTree.getClass().getResource(QUERY_TREE_ICON_PATH)), 5, 8, false);
			andIcon = new IconStrip(new ImageIcon(paramQueryTree.getClass().getResource(QUERY_TREE_ICON_PATH)), 0, 8, false);
			orIcon = new IconStrip(new ImageIcon(paramQueryTree.getClass().getResource(QUERY_TREE_ICON_PATH)), 2, 8, false);
			partIcon = new IconStrip(new ImageIcon(paramQueryTree.getClass().getResource(QUERY_TREE_ICON_PATH)), 4, 8, false);
			notSelectedIcon = new IconStrip(new ImageIcon(paramQueryTree.getClass().getResource(QUERY_TREE_ICON_PATH)), 7, 8, false);
			notIcon = new IconStrip(new ImageIcon(paramQueryTree.getClass().getResource(QUERY_TREE_ICON_PATH)), 6, 8, false);
		}

		/**
		 * Passes an empty string to the superclass so the default text is not taken from toString,
		 * then sets the text and icon from the user object. A QueryNode whose operator matches
		 * none of the three gets empty text and keeps the icon the superclass chose. Any other
		 * user object shows its toString and no icon.
		 */
		public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, EMPTY_STRING, sel, expanded, leaf, row, hasFocus);

			// If node is a tree node.
			if (value instanceof DefaultMutableTreeNode) {
				// If node is a query node.
				Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
				if (userObject instanceof QueryNode) {
					// Set the text of the operator: 0 is AND, 1 is OR, 2 is NOT.
					QueryNode qn = (QueryNode)userObject;
					String text = EMPTY_STRING;
					if (qn.getOperator() == QueryNode.OP_AND) {
						text = Res.getString(ResIDs.QUERY_BOOLEAN_AND);

						if (sel) {
							setIcon(andSelectedIcon);
						} else {
							setIcon(andIcon);
						}
					} else if (qn.getOperator() == QueryNode.OP_OR) {
						text = Res.getString(ResIDs.QUERY_BOOLEAN_OR);

						if (sel) {
							setIcon(orSelectedIcon);
						} else {
							setIcon(orIcon);
						}
					} else if (qn.getOperator() == QueryNode.OP_NOT) {
						text = Res.getString(ResIDs.QUERY_BOOLEAN_NOT);

						if (sel) {
							setIcon(notSelectedIcon);
						} else {
							setIcon(notIcon);
						}
					}
					setText(text);
				} // If node is a query part.
				else if (userObject instanceof QueryPart) {
					// Part text is formatted against the tree's target type.
					setText(
						PropertyDisplayUtils.getQueryPartText((queryTree.type), (QueryPart)userObject));

					// If the node is selected.
					if (sel) {
						setIcon(partSelectedIcon);
					} else {
						setIcon(partIcon);
					}
				} else {
					setText(value.toString());
					setIcon(null);
				}
			}
			return this;
		}
	}
}
