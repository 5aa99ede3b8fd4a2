package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.dialogs.DisposingDialog;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.utility.ClipboardOwner;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ContextMenu;
import com.caltalix.starteam.gui.utility.DragDropHandler;
import com.caltalix.starteam.gui.utility.DragEndListener;
import com.caltalix.starteam.gui.utility.DropHandler;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IconStrip;
import com.caltalix.starteam.gui.utility.TextWidths;
import com.caltalix.starteam.gui.utility.TreeDragHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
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
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ItemLabelTree
	extends JTree
	implements
		ItemListener2,
		ClipboardOwner,
		DragDropHandler,
		DragEndListener
{

    private static final String ITEM_LABEL_IMAGES_FILE = "ItemLabelImages.gif";
    private static final String DETACH_TEXT = "Detach...";
    private static final String PROPERTIES_TEXT = "Properties";
    private static final String COLLAPSE_ALL_TEXT = "Collapse All";
    private static final String LINE_STYLE_KEY = "JTree.lineStyle";
    private static final String EXPAND_ALL_TEXT = "Expand All";
    private static final String NEW_TEXT = "New...";
    private static final String ATTACH_TEXT = "Attach...";
    private static final String ANGLED_TEXT = "Angled";

    // Node icons
    private static Icon
	BRANCH_ICON = null,
	LABEL_ICON  = null,
	LOCKED_LABEL_ICON = null;

    // Actions
    private Action newAction;
    private Action attachAction;
    private Action detachAction;
    private Action propertiesAction;
    private Action expandAllAction;
    private Action collapseAllAction;
    
    // GUI components
    JPopupMenu popupMenu;

    // State
    private Item item = null;
    private DisposingDialog dialog = null;
    private DropHandler treeHelper;
    private TreeDragHandler treeTransferHandler;
    private boolean modelChanging = false;

    /**
     * This margin is used both for the autoscroll insets and for the scroll trigger zones in
     * autoscroll.
     */
    private static final Insets AUTOSCROLL_MARGINS = new Insets(10, 10, 10, 10);
    /**
     * This is true only while a mouse drag that began in this tree is in progress. It gates
     * canDrop, drop and getDragData.
     */
    boolean dragging = false;

    static {
	// All three node icons come from one image, at indices 0, 1 and 2 out of a count of 3.
	ImageIcon icon = IconLoader.loadIcon(ITEM_LABEL_IMAGES_FILE);
	BRANCH_ICON       = new IconStrip(icon, 0, 3, true);
	LABEL_ICON        = new IconStrip(icon, 1, 3, true);
	LOCKED_LABEL_ICON = new IconStrip(icon, 2, 3, true);
    }


    /**
     * Class constructor
     */
    public ItemLabelTree()
    {
	super();

        // Create actions and popup menu
        createActions();
        // The actions must exist before the menu, because the menu items are bound to these action
        // objects.
        createPopupMenu();
	setModel(new DefaultTreeModel(new LabelNode(this)));
	setEditable(false);
	setShowsRootHandles(true);
	setRootVisible(false);
	putClientProperty(LINE_STYLE_KEY, ANGLED_TEXT);
	setCellRenderer(new LabelNodeRenderer(this));
	getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	// This listener is added after the model is set, so building the initial model does not
	// trigger updateActions.
	getSelectionModel().addTreeSelectionListener(
	    new TreeSelectionListener()
	    {
		public void valueChanged(TreeSelectionEvent evt)
		{
		    TreeSelectionModel tsm = getSelectionModel();
		    // Keep a row selected at all times: if the selection is cleared other than by a model
		    // change, the previous lead path is restored. Otherwise the action states are
		    // recomputed for the new selection.
		    if (tsm.getSelectionPath() == null && !modelChanging)
			tsm.setSelectionPath(evt.getOldLeadSelectionPath());
		    else
			updateActions();
		}
	    }
	);

	addMouseMotionListener(
	    new MouseMotionAdapter ()
		{
		    public void mouseDragged(MouseEvent evt)
			{
			    dragging = true;
			}
		}
	    );

	addMouseListener(
	    new MouseAdapter()
		{
		    public void mouseReleased(MouseEvent evt)
			{
			    dragging = false;
			}
		     public void mouseExited(MouseEvent evt)
			{
			    dragging = false;
			}
		}
	    );

	// Add DnD Support now
	treeHelper = new DropHandler(this);
	treeTransferHandler = new TreeDragHandler(this, TextWidths.getInstance());
    }

    /**
     * Gets the title for this component.
     *
     * @return The title for this component
     */
    public String getName()
    {
	return Res.getString(ResIDs.DETAILS_TAB_LABEL);
    }

	public void addMenuItems(JPopupMenu menu) {}

    /**
     * Sets the dialog for this component.
     *
     * @param dialog  The dialog for this component
     */
    public void setDialog(DisposingDialog dialog)
    {
	this.dialog = dialog;
    }

    /**
     * If nodes in this tree representing an Item are selected, this Item is returned.
     *
     * @return The selected Item, or null if there was no such Item.
     */
    public Item getSelectedItem()
    {
	TreePath selPath = getSelectionPath();
	if (selPath != null)
	{
	    if (selPath.getLastPathComponent() instanceof LabelNode)
	    {
		LabelNode node = (LabelNode)selPath.getLastPathComponent();
		return node.item;
	    }
	}
	return null;
    }

    /**
     * If nodes in this tree representing a Label are seleced, this Label is returned.
     *
     * @return The seleted Label, or null if there was no such Label.
     */
    public Label getSelectedLabel()
    {
	TreePath selPath = getSelectionPath();
	if (selPath != null)
	{
	    if (selPath.getLastPathComponent() instanceof LabelNode)
	    {
		LabelNode node = (LabelNode)selPath.getLastPathComponent();
		return node.label;
	    }
	}
	return null;
    }

    /**
     * Called when there is a new set of properties of the Item in this object.
     * If the Item differs from the current one, the tree view of labels is reloaded.
     *
     * @param item The Item from whom these properties came.
     * @param properties The Properties affected.
     */
    public synchronized void onPropertiesChanged(Item item, Property[] properties)
    {
	// This is a reference comparison. A call with the same item does nothing, whatever the
	// properties say; use refresh to force a reload.
	if (this.item != item)
	{
	    this.item = item;
	    modelChanging = true;
	    try {
	    if (item == null)
	    {
	    	// With no item, or an item that is new, the tree shows only the hidden empty root.
	    	setModel(new DefaultTreeModel(new LabelNode(this)));
	    	setRootVisible(false);
	    }
	    else if (item.isNew())
	    {
		setModel(new DefaultTreeModel(new LabelNode(this)));
	    	setRootVisible(false);
	    }
	    else
	    {
	    	setModel(new DefaultTreeModel(new LabelNode(this, item.getHistory(), item.getAttachedLabels())));
	    	setRootVisible(false);
	    	// All revisions are expanded so that their labels are visible at once.
	    	expandAll();
	    }
	    } finally {
		modelChanging = false;
	    }
	    // Update the actions here as well, because selecting row 0 fires no selection event when
	    // the tree has no rows.
	    updateActions();
	    // Select the first revision row, if any, so the actions reflect a real selection.
	    setSelectionRow(0);
	}
    }

    /**
     * Reloads this tree view of Labels from the repository.
     */
    public void refresh()
    {
	Item oldItem = this.item;
	// Clearing the current item makes the identity check in onPropertiesChanged see a change, so
	// the tree is rebuilt even for the same item.
	this.item = null;
	this.onPropertiesChanged(oldItem, null);
    }

    /**
     * Gets the Item for this component.
     *
     * @return The Item for this component.
     */
    public Item getItem()
    {
	return this.item;
    }

    /**
     * Expands all nodes in this Tree.
     */
    public void expandAll()
    {
	// The row count is re-read on every pass, so rows exposed by expanding an earlier row are
	// expanded too.
	for (int i=0; i<getRowCount(); i++)
	    this.expandRow(i);
    }

    /**
     * Collapses all nodes in this Tree.
     */
    public void collapseAll()
    {
	if (getRowCount() > 0)
	{
	    TreePath tp = getSelectionPath();
	    if (tp != null)
	    {
		// Move the selection up to its parent before collapsing, so it stays on a row that remains
		// visible. The hidden root is never selected.
		TreePath parent = tp.getParentPath();
		Object parentValue = parent.getLastPathComponent();
		if (!parentValue.equals(getModel().getRoot()))
		{
		    setSelectionPath(parent);
		}
	    }
	    else
	    {
			// Nothing is selected: select the first row
			setSelectionRow(0);
	    }
        }

	// Collapse from the last row up. Collapsing a row removes only the rows below it, so the
	// indices still to be visited stay valid.
	for (int i=getRowCount()-1; i>=0; i--)
	    this.collapseRow(i);
    }

    /**
     * Creates the Actions for this component.
     */
    private void createActions()
    {
	newAction = new AbstractAction(NEW_TEXT) {
	    public void actionPerformed(ActionEvent ae) {
		try {
		    createLabel();
		} catch (Throwable t) {
		    ErrorHandler.showError(ItemLabelTree.this, t);
		}
	    }
	};

	attachAction = new AbstractAction(ATTACH_TEXT) {
	    public void actionPerformed(ActionEvent ae) {
		try {
		    attachLabel();
		} catch (Throwable t) {
		    ErrorHandler.showError(ItemLabelTree.this, t);
		}
	    }
	};

	detachAction = new AbstractAction(DETACH_TEXT) {
	    public void actionPerformed(ActionEvent ae) {
		try {
		    detachLabel();
		} catch (Throwable t) {
		    ErrorHandler.showError(ItemLabelTree.this, t);
		}
	    }
	};

	propertiesAction = new AbstractAction(PROPERTIES_TEXT) {
	    public void actionPerformed(ActionEvent ae) {
		try {
		    showLabelProperties();
		} catch (Throwable t) {
		    ErrorHandler.showError(ItemLabelTree.this, t);
		}
	    }
	};

	expandAllAction = new AbstractAction(EXPAND_ALL_TEXT) {
	    public void actionPerformed(ActionEvent ae) {
		try {
		    expandAll();
		} catch (Throwable t) {
		    ErrorHandler.showError(ItemLabelTree.this, t);
		}
	    }
	};

	collapseAllAction = new AbstractAction(COLLAPSE_ALL_TEXT) {
	    public void actionPerformed(ActionEvent ae) {
		try {
		    collapseAll();
		} catch (Throwable t) {
		    ErrorHandler.showError(ItemLabelTree.this, t);
		}
	    }
	};
        
    }

    /**
     * Gets the New Action for this component.
     *
     * @return The New Action for this component.
     */
    public Action getNewAction()
    {
	return newAction;
    }

    /**
     * Gets the Attach Action for this component.
     *
     * @return The Attach Action for this component.
     */
    public Action getAttachAction()
    {
	return attachAction;
    }

    /**
     * Gets the Detach Action for this component.
     *
     * @return The Detach Action for this component.
     */
    public Action getDetachAction()
    {
	return detachAction;
    }

    /**
     * Gets the Properties Action for this component.
     *
     * @return The Properties Action for this component.
     */
    public Action getPropertiesAction()
    {
	return propertiesAction;
    }

    /**
     * Creates a label from this component.
     */
    final void createLabel()
    {
	Item item = getSelectedItem();
	if (item != null)
	{
            boolean isFolder = (item instanceof Folder);
	    View view = item.getView();
	    AttachLabelDialog d = AttachLabelDialog.create(this, view, isFolder);
	    // The dialog is shown again after a failure, so the user can correct the input. The loop
	    // ends only on cancel or after a successful refresh.
	    while (true)
	    {
		d.show();
		if (!d.isAccepted())
		    break;

		try
		{
		    Label label = view.createRevisionLabel(d.getLabelName(), d.getLabelDescription(), false);
		    if (isFolder)
		        label.attachToFolder((Folder)item, d.getSelectedLabelId());
		    else
		        label.attachItem(item, false);
		    if (d.isFrozen())
		    {
			label.setLocked(true);
			label.update();
		    }
		    // Reload the tree
		    this.refresh();
		    break;
		}
		catch (Exception e)
		{
		    ErrorHandler.showError(this, e);
		}
	    }
	}
    }

    /**
     * Attaches a label to this component.
     */
    final void attachLabel()
    {
	try
	{
	    Item item = getSelectedItem();
	    if (item != null)
	    {
	        boolean isFolder = (item instanceof Folder);
	        LabelChooserDialog d = LabelChooserDialog.create(this,
                    Res.getString(ResIDs.ATTACH_A_LABEL_TITLE),
                    item.getView(), isFolder, !isFolder);
    
		// The dialog is shown again, with a warning, until a label is chosen or the dialog is
		// cancelled.
		while (true)
		{
	            d.show();
	
	            if (!d.isAccepted())
	                break;
	
		    Label label = d.getLabel();
		    if (label != null)
		    {
		        if (isFolder)
			    label.attachToFolder((Folder)item, d.getSelectedIndex());
		        else
			    label.attachItem(item, false);
                        // Reload the tree
		        this.refresh();
		        break;
		    }
		    else
		    {
		        // Tell them to select a label, or cancel.
		        JOptionPane.showMessageDialog(
                            GuiUtils.getWindowOrSelf(this),
			    Res.getString(ResIDs.NO_LABEL_SELECTED_ERROR_MSG),
			    ProductName.getProductName(),
			    JOptionPane.WARNING_MESSAGE);
		    }
		}
	    }
	}
	catch (Exception e)
	{
	    ErrorHandler.showError(this, e);
	}
    }

    /**
     * Detaches a label from this component.
     */
    final void detachLabel()
    {
	try
	{
	    Label label = getSelectedLabel();
	    if (label != null)
	    {
		Item item = getItem();
	        boolean isFolder = (item instanceof Folder);
		// The folder check is repeated here. Folders take a detach choice from the dialog, while
		// other items are detached directly.
		DetachLabelDialog d = DetachLabelDialog.create(this, label, (getItem() instanceof Folder));

		d.show();
		if (d.isAccepted())
		{
		    if (isFolder)
			label.detachFromFolder((Folder)item, d.getSelectedChoice());
		    else
			label.detachItem(item);
                    this.refresh();
		}
	    }
	}
	catch (Exception e)
	{
	    ErrorHandler.showError(this, e);
	}
    }

    /**
     * Displays the properties for the currently selected label.
     */
    final void showLabelProperties()
    {
	Label label = getSelectedLabel();
	if (label != null)
	{
	    LabelEditor editor = new LabelEditor(label);
	    // The editor is disabled, so the dialog only shows the label.
	    editor.disable();
	    OkCancelDialog dlg = OkCancelDialog.createFor(
		    this,
		    Res.formatKey(ResIDs.LABEL_READ_ONLY_TITLE, new Object[] {
		        label.isRevisionLabel() ? Res.getString(ResIDs.REVISION) : Res.getString(ResIDs.VIEW)
		    }),
		    true
		    );
		dlg.addContentPanel(editor);
		dlg.pack();
		dlg.show();
	}
    }

    /**
     * Updates the properties of the Actions for this component.
     */
    private void updateActions()
    {
	boolean readOnly = true;
	if (this.item != null)
	{
	    View view = item.getView();
	    // Editing is refused when the view is read-only or its configuration is not the tip.
	    readOnly = (view.isReadOnly() || !view.getConfiguration().isTip());
	}
 	Label selectedLabel = getSelectedLabel();

 	// A revision row allows New and Attach. A label row allows Detach, unless the label is locked,
 	// and Properties always. With nothing selected, every action is off.
 	if (getSelectedItem() != null)
 	{
	    newAction.setEnabled(!readOnly);
	    attachAction.setEnabled(!readOnly);
	    detachAction.setEnabled(false);
	    propertiesAction.setEnabled(false);
 	}
 	else if (selectedLabel != null)
 	{
	    newAction.setEnabled(false);
	    attachAction.setEnabled(false);
	    // A locked label cannot be detached, even in an editable view.
	    detachAction.setEnabled(!readOnly && !selectedLabel.isLocked());
	    propertiesAction.setEnabled(true);
 	}
 	else  //Nothing is selected.
 	{
	    newAction.setEnabled(false);
	    attachAction.setEnabled(false);
	    detachAction.setEnabled(false);
	    propertiesAction.setEnabled(false);
 	}
    }

    /**
     * Creates the popup menu for this component.
     */
    private void createPopupMenu()
    {
	popupMenu = new ContextMenu();
    	JMenuItem menuItem = null;

	menuItem = ComponentFactory.createMenuItem(
	    Res.getActionInfo(ResIDs.ITEM_LABEL_TREE_PROPERTIES_MENU_ACTION),
	    propertiesAction);
	popupMenu.add(menuItem);
	popupMenu.addSeparator();

	menuItem = ComponentFactory.createMenuItem(
	    Res.getActionInfo(ResIDs.ITEM_LABEL_TREE_ATTACH_MENU_ACTION),
	    attachAction);
	popupMenu.add(menuItem);

	menuItem = ComponentFactory.createMenuItem(
	    Res.getActionInfo(ResIDs.ITEM_LABEL_TREE_DETACH_MENU_ACTION),
	    detachAction);
	popupMenu.add(menuItem);
	popupMenu.addSeparator();

	menuItem = ComponentFactory.createMenuItem(
	    Res.getActionInfo(ResIDs.ITEM_LABEL_TREE_EXPAND_ALL_MENU_ACTION),
	    expandAllAction);
	popupMenu.add(menuItem);

	menuItem = ComponentFactory.createMenuItem(
	    Res.getActionInfo(ResIDs.ITEM_LABEL_TREE_COLLAPSE_ALL_MENU_ACTION),
	    collapseAllAction);
	popupMenu.add(menuItem);

	popupMenu.setInvoker(this);
	addMouseListener(
	    new MouseAdapter()
		{
		    public void mousePressed(MouseEvent evt)
		    {
			// The popup trigger is checked on both press and release, since platforms raise it on
			// different events. The row under the pointer is selected first, so the menu acts on
			// it. A click outside any row keeps the current selection.
			if (evt.isPopupTrigger() && popupMenu != null)
			{
			    int sel = getRowForLocation(evt.getX(), evt.getY());
			    if (sel != -1)
			        setSelectionRow(sel);
			    popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		    }
		    public void mouseReleased(MouseEvent evt)
		    {
	                if (evt.isPopupTrigger() && popupMenu != null)
	                {
	                    int sel = getRowForLocation(evt.getX(), evt.getY());
			    if (sel != -1)
	                        setSelectionRow(sel);
			    popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		    }
		}
	    );
    }

    /**
     * If there is a TreePath associated with the target, this TreePath is returned; otherwise,
     * the closest TreePath to the target point is returned unless the point lies below it.
     *
     * @param target  The TreePath point to return a TreePath for.
     *
     * @return The TreePath associated with the target, the closest TreePath, or null.
     */
    public TreePath getPathAt(Point target)
    {
        TreePath path = getPathForLocation(target.x, target.y);
        if (path == null)
        {
            path = getClosestPathForLocation(target.x, target.y);
            if (path != null)
            {
                // Reject the closest row if the point lies below it
                Rectangle b = getPathBounds(path);
                // The closest row is rejected when the point lies below its bottom edge, so a drop
                // in the empty space under the last row hits nothing.
                if (b.y + b.height < target.y)
                {
                    path = null;
                }
            }
        }
        return path;
    }

    /**
     * @see com.caltalix.starteam.gui.utility.ClipboardOwner#canAccept(Point, Object, int)
     */
    public boolean canAccept(Point point, Object data, int action)
    {
	// Only drags that started in this tree count: the flag is set by mouse drags and cleared on
	// release, exit or drag end.
	if (!dragging)
	    return false;

	if (data instanceof Label)
	{
	    TreePath path = getPathAt(point);
	    if (path != null)
	    {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		// Only a revision row accepts a dropped label. The root and label rows have no item.
		if (node instanceof LabelNode &&
		    ((LabelNode)node).item != null)
		{
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * @see com.caltalix.starteam.gui.utility.ClipboardOwner#accept(Object, Point, int)
     */
    public boolean accept(Object data, Point point, int action)
    {
	if (!dragging)
	    return false;

	try
	{
	    if (data instanceof Label)
	    {
		Label label = (Label)data;

	    	TreePath path = getPathAt(point);
		if (path != null)
		{
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		    if (node instanceof LabelNode)
		    {
			LabelNode ln = (LabelNode)node;
			if (ln.item != null && !ln.item.getView().isReadOnly() &&
			    ln.item.getView().getConfiguration().isTip())
			{
			    Item item = ln.item;
			    if (item instanceof Folder)
				label.attachToFolder((Folder)item, 0);
			    else
				label.attachItem(item, false);
			    refresh();
			    return true;
			}
		    }
		}
	    }
	}
	catch (Throwable t)
	{
	    ErrorHandler.showError(this, t);
	}

	return false;
    }

    /**
     * @see com.caltalix.starteam.gui.utility.DragDropHandler#getDragData()
     */
    public Object getDragData()
    {
	if (!dragging)
	    return null;

	// This returns null when a revision row is selected, so only labels can be dragged.
	return getSelectedLabel();
    }

    /**
     * @see com.caltalix.starteam.gui.utility.DragEndListener#stopDragging(int)
     */
    public void stopDragging(int action)
    {
	dragging = false;
    }

    /**
     * Resets the dragging state for this component.
     */
    public void resetDragging()
    {
	dragging = false;
    }

    /**
     * Gets the Insets for automatically scrolling this component while dragging.
     *
     * @return The Insets to use for automatically scrolling this component while dragging.
     */
    public Insets getAutoscrollInsets()
    {
	Rectangle r = getVisibleRect();
	Dimension size = getSize();
	// Each inset is the distance from that edge of the component to the visible area, plus the
	// 10-pixel margin. For a 500-pixel-high tree showing y 100 to 300, top is 110 and bottom is
	// 500 - 100 - 200 + 10 = 210.
	Insets i = new Insets(
	    r.y + AUTOSCROLL_MARGINS.top,
	    r.x + AUTOSCROLL_MARGINS.left,
	    size.height - r.y - r.height + AUTOSCROLL_MARGINS.bottom,
	    size.width - r.x - r.width + AUTOSCROLL_MARGINS.right);
	return i;
    }

    /**
     * Performs autoscrolling.
     *
     * @param p  The Point for autoscrolling.
     */
    public void autoscroll(Point p)
    {
	JScrollPane sp = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
	if (sp != null)
	{
	    JScrollBar horzScroll = sp.getHorizontalScrollBar();
	    JScrollBar vertScroll = sp.getVerticalScrollBar();
	    Rectangle r = getVisibleRect();
	    // A point within 10 pixels of a visible edge scrolls one unit toward that edge. Near a
	    // corner, both bars move.
	    if (p.x <= r.x + ItemLabelTree.AUTOSCROLL_MARGINS.left)
	    {
		int newVal = horzScroll.getValue() - horzScroll.getUnitIncrement(-1);
		horzScroll.setValue(newVal);
	    }
	    if (p.y <= r.y + ItemLabelTree.AUTOSCROLL_MARGINS.top)
	    {
		int newVal = vertScroll.getValue() - vertScroll.getUnitIncrement(-1);
		vertScroll.setValue(newVal);
	    }
	    if (p.x >= r.x + r.width - ItemLabelTree.AUTOSCROLL_MARGINS.right)
	    {
		int newVal = horzScroll.getValue() + horzScroll.getUnitIncrement(1);
		horzScroll.setValue(newVal);
	    }
	    if (p.y >= r.y + r.height - ItemLabelTree.AUTOSCROLL_MARGINS.bottom)
	    {
		int newVal = vertScroll.getValue() + vertScroll.getUnitIncrement(1);
		vertScroll.setValue(newVal);
	    }
	}
    }

    /**
     * Internal class derived form DefaultMutableTreeNode.
     * Represents nodes in the label tree and their contents.
     */
    private static class LabelNode
	extends DefaultMutableTreeNode
    {
	// At most one of item and label is non-null; both are null for the root.
	private Item item;
	private Label label;
	private final ItemLabelTree tree;


	public LabelNode(ItemLabelTree tree)
	{
	    this.tree = tree;
	    this.item = null;
	    this.label = null;

	    this.item = null;
	    this.label = null;
	    // Empty root node
	}

	public LabelNode(ItemLabelTree tree, Item[] history, Label[] labels)
	{
	    this.tree = tree;
	    this.item = null;
	    this.label = null;

	    this.item = null;
	    this.label = null;

	    int root_id = 0;
	    // Work on a copy, because matched slots are nulled as labels are claimed and the caller's
	    // array must stay intact.
	    Label[] unattachedLabels = new Label[labels.length];
	    System.arraycopy(labels, 0, unattachedLabels, 0, labels.length);
	    for (int i=0; i<history.length; i++)
	    {
		Item cur_item = history[i];
		double modtime = cur_item.getModifiedTime().getDoubleValue();
		Vector attached = new Vector();
		for (int j=0; j<unattachedLabels.length; j++)
		{
		    Label curLabel = unattachedLabels[j];
		    if (curLabel != null)
		    {
			// A label goes under the first history entry whose modified time is not later than the
			// label's revision time. It is then nulled out, so it appears under one revision only.
			// With entry times 30, 20, 10 in that order, a label at 25 lands under 20, one at 10
			// under 10, and one at 5 under none and is not shown.
			if (modtime <= curLabel.getRevisionTime().getDoubleValue())
			{
			    unattachedLabels[j] = null;
			    attached.addElement(curLabel);
			}
		    }
		}
		// Revisions are inserted at increasing indices, so the tree keeps the order of the history
		// array.
		insert(new LabelNode(tree, cur_item, attached), root_id++);
	    }
	}

	private LabelNode(ItemLabelTree tree, Item item, Vector labels)
	{
	    this.tree = tree;
	    this.item = null;
	    this.label = null;

	    this.item = item;
	    this.label = null;

	    int node_id = 0;
	    for (Enumeration e = labels.elements(); e.hasMoreElements(); node_id++)
 	    {
		Label curLabel = (Label)e.nextElement();
		// Labels keep the order in which they were matched to this revision.
		insert(new LabelNode(tree, curLabel), node_id);
 	    }
	}

	private LabelNode(ItemLabelTree tree, Label label)
	{
	    this.tree  = tree;
	    this.item  = null;
	    this.label = null;
	    this.item  = null;
	    this.label = label;
	}

	/**
	 * Only label nodes are leaves. A revision with no labels still shows as expandable.
	 */
	public boolean isLeaf()
	{
	    return (this.label != null);
	}

	public String getDisplayText()
	{
	    if (this.item != null)
	    {
		return Res.formatKey(ResIDs.BRANCH_REVISION_DISPLAY_STRING, new Object[] {
		    item.getDotNotation(), item.getModifiedTime()
		});
	    }
	    else if (this.label != null)
	    {
		return Res.formatKey(ResIDs.REVISION_LABEL_DISPLAY_STRING, new Object[] {
		    label.isRevisionLabel() ?
			Res.getString(ResIDs.REVISION_LABEL_NAME_DISPLAY_STRING) :
			Res.getString(ResIDs.VIEW_LABEL_NAME_DISPLAY_STRING),
		    label.getName()
		});
	    }
	    else
	    {
		return Res.getString(ResIDs.ITEM_LABEL_TREE_ROOT);
	    }
	}

	public String toString()
	{
	    return getDisplayText();
	}

	public Icon getIcon()
	{
	    if (this.item != null)
	    {
		return BRANCH_ICON;
	    }
	    else if (this.label != null)
	    {
		if (this.label.isLocked())
		    return LOCKED_LABEL_ICON;
		else
		    return LABEL_ICON;
	    }
	    else // Root node
	    {
		return null;
	    }

	}

    }

    /**
     * Internal class derived from DefaultTreeCellRenderer.
     * Renders a LabelNode.
     */
    private static class LabelNodeRenderer extends DefaultTreeCellRenderer
    {
	private final ItemLabelTree tree;

	/**
	 * Class Constructor
	 *
	 * @param tree  the parent tree
 	 */
	public LabelNodeRenderer(ItemLabelTree tree)
	{
	    this.tree = tree;
	}
    	/**
	 * Renders the cell as the default renderer does and, for a LabelNode,
	 * uses the node's icon as both the enabled and disabled icon.
 	 *
 	 * @param    tree - the JTree we are painting
 	 * @param    value - the value to be painted
 	 * @param    selected - wether the cell is selected
 	 * @param    expanded - is the node expanded
 	 * @param    leaf - is the node a leaf node
 	 * @param    row - row number
 	 * @param    hasFocus - does the row that we are painting have the focus?
 	 *
 	 * @return     Component - this renderer, with its icon and text set.
  	 */
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
	    super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus);

	    if (value instanceof LabelNode)
	    {
		LabelNode ln = (LabelNode)value;
		// This is null for the root, which leaves the cell without an icon.
		Icon icon = ln.getIcon();
		setIcon(icon);
		// The same icon is used when the tree is disabled, so nodes keep their revision or label
		// look.
		setDisabledIcon(icon);
	    }
	    return this;
	}
    }
}
