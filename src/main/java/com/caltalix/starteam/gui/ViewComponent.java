/*
 * Builds the Swing panel that shows one server view: a folder tree on the left, one item-list tab
 * per supported item type at the top right, and detail tabs (details, history, labels, links,
 * references) at the bottom right. Selecting a folder in the tree reaches folderChanged, which
 * hands that folder to the selected item-list component. Item selection events and detail-tab
 * changes both end in updateDetailsSelection, which passes the single selected item and its column
 * properties to the handler behind the selected detail tab. The hashtables below link tab titles,
 * detail keys, tab components and handlers. initComponents runs from the constructor and must
 * finish before setView, and methods such as fullRefresh dereference view, so they need setView
 * first.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Filter;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.QueryInfo;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.license.LicenseManager;
import com.caltalix.starteam.gui.utility.DropHandler;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.TextWidths;
import com.caltalix.starteam.gui.utility.TreeContextHelper;
import com.caltalix.starteam.gui.utility.TreeDragHandler;
import com.caltalix.starteam.gui.utility.TreeStatusHelper;
import com.caltalix.starteam.gui.utility.TreeStatusSettings;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ViewComponent extends JPanel implements ViewContext, ViewFrame {
    /**
     * Returned as the whole title when no view is set, and used in place of a null prefix.
     */
    private static final String EMPTY = "";
    private static final String DEFAULT_NAME = "Default";
    /**
     * Arguments are prefix, project name, view name, canonical view path and DEFAULT_NAME; for
     * example prefix "", project "P", view "V" and path "P/V" give ":P-V (P/V) <Default>".
     */
    private static final String VIEW_TITLE_FORMAT = "{0}:{1}-{2} ({3}) <{4}>";
    private FolderTree2 folderTree = null;
    private JTabbedPane detailTabs = null;
    private JTabbedPane itemTabs = null;
    private View view = null;
    private String prefix = null;
    /**
     * Maps an item type name to the detail tab component last chosen while that type's tab was
     * showing, so switching item tabs restores the matching detail tab.
     */
    private Hashtable lastComponentByType = new Hashtable();
    /**
     * Maps each detail tab component to its ItemListener2 handler. It is keyed by the component
     * because some tabs hold a JScrollPane wrapping the handler rather than the handler itself.
     */
    private Hashtable detailHandlers = new Hashtable();
    /**
     * Maps the detail keys below to the component that goes into the detail tab pane.
     */
    private Hashtable detailComponents = new Hashtable();
    /**
     * Keyed by the localized type name, which is also the tab title; getCurrentItemComponent finds
     * the selected component by looking up the tab title here, so the two must match.
     */
    private Hashtable itemComponents = new Hashtable();
    /**
     * Created in addListeners and attached to every item-list component built by rebuildItemTabs,
     * so addListeners has to run first.
     */
    private ItemSelectionListener itemSelectionListener = null;
    /**
     * getSelectedDetailsPane compares keys to these constants by reference, which works because
     * the same constants are stored in detailComponents.
     */
    private static final String DETAIL_KEY = "Detail", HISTORY_KEY = "History", LABEL_KEY = "Label", 
        LINK_KEY = "Link", REFERENCE_KEY = "Reference";
    private JToolBar toolBar;
    private JMenu menu;
    private Folder currentFolder = null;
    /**
     * While false, captureActiveItem reloads the active item even if its IDs look unchanged;
     * fullRefresh clears it.
     */
    private boolean itemStateLoaded = false;
    /**
     * -1 in both means no active process item.
     */
    private int activeItemID = -1, activeItemClassID = -1;
    private String activeItemKey = "";
    private String activeItemDescription = "";
    /**
     * Zero means no earlier size is known, so the resize handler records the size without scaling
     * the dividers.
     */
    int lastWidth = 0, lastHeight = 0;
    private JFrame frame;
    private JInternalFrame internalFrame;
    private TreeContextHelper contextHelper;
    private TreeStatusHelper statusHelper;
    private ItemLinkManager itemProcessor = null;
    private JToolBar detailToolBar = null;
    /**
     * Set while updateDetailTabs removes and re-adds tabs, so the change events those steps fire
     * do not overwrite lastComponentByType.
     */
    private boolean suppressDetailSelection = false;

    public ViewComponent(JFrame frame, JInternalFrame internalFrame) {
        this.view = null;
        this.frame = frame;
        this.internalFrame = internalFrame;
        if (frame != null && frame instanceof StarTeamFrame) {
            // Only a StarTeamFrame supplies an item processor; otherwise itemProcessor stays null
            // and is passed as null to the folder tree and item-list components.
            this.itemProcessor = ((StarTeamFrame)frame).getItemProcessor();
        }
        this.initComponents();
    }

    /**
     *  Sets the view attribute of the ViewComponent object
     */
    public void setView(View view) {
        // Clearing the folder makes folderChanged see the row-0 selection below as a change even
        // when the new root is the same object.
        currentFolder = null;
        this.view = view;
        refreshView();
        // Selecting the first row fires the tree selection listener, which loads the root folder
        // into the current item-list component.
        folderTree.setSelectionRow(0);
        // Marks the selection as made by code rather than by the user.
        folderTree.setUserSelected(false);
        updateDetailToolBar();
        updateViewStatus();
    }

    /**
     *  Gets the view attribute of the ViewComponent object
     */
    public View getView() {
        return view;
    }

    /**
     *  Sets the prefix attribute of the ViewComponent object
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    private void initComponents() {
        folderTree = new FolderTree2();
        // As in basic.FolderTree, the tree takes drops (rows dropped on a folder are moved or
        // shared there) and starts drags.
        new DropHandler(folderTree);
        new TreeDragHandler(folderTree, TextWidths.getInstance());
        folderTree.addFolderListener(new SelectionListener() {
            public void onSelectionChanged(FolderRequest request) {
                onFolderEdited(request);
            }
        });
        folderTree.setPasteSource(this.itemProcessor);
        this.contextHelper = new TreeContextHelper(folderTree);
        this.statusHelper = new TreeStatusHelper(folderTree, TreeStatusSettings.getInstance());

        // Build the detail tabs
	    detailTabs = new JTabbedPane(javax.swing.JTabbedPane.BOTTOM);
        itemTabs = new JTabbedPane(javax.swing.JTabbedPane.BOTTOM);

        javax.swing.JComponent detailComp = null;
        // The details panel is its own tab component and handler; it is the only tab added here,
        // and the rest are added by updateDetailTabs.
        java.awt.Component detailPanel = new DetailsPanel();
        detailComp = (javax.swing.JComponent)detailPanel;
        registerDetailPane(DETAIL_KEY, (ItemListener2) detailPanel, detailComp);
        addDetailTab(DETAIL_KEY);

        javax.swing.JScrollPane scroller = null;
        // The history table sits in a scroll pane; the scroll pane is what gets registered as the
        // tab component, so detailHandlers maps the scroller back to the table.
        ItemListener2 historyTable = new HistoryTable(this);
        scroller = new javax.swing.JScrollPane((HistoryTable) historyTable);
        scroller.getViewport().setBackground(((HistoryTable) historyTable).getBackground());
        detailComp = scroller;
        // Clicks on the empty viewport area below the rows go to the table's own mouse handler.
        scroller.getViewport().addMouseListener(((HistoryTable) historyTable).getMouseHandler());
        registerDetailPane(HISTORY_KEY, historyTable, detailComp);

        scroller = null;
        ItemListener2 itemLabelTree = new ItemLabelTree();
        scroller = new javax.swing.JScrollPane((ItemLabelTree) itemLabelTree);
        scroller.getViewport().setBackground(((ItemLabelTree) itemLabelTree).getBackground());
        detailComp = scroller;
        registerDetailPane(LABEL_KEY, itemLabelTree, detailComp);
        
        java.awt.Component linkPanel = new LinkPanel();
        detailComp = (javax.swing.JComponent)linkPanel;
        registerDetailPane(LINK_KEY, (ItemListener2) linkPanel, detailComp);
        java.awt.Component referencePanel = new ReferencePane();
        detailComp = (javax.swing.JComponent)referencePanel;
        registerDetailPane(REFERENCE_KEY, (ItemListener2) referencePanel, detailComp);

        // Layout the gui
        javax.swing.JSplitPane detailsItemSplitPane = 
            new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
        javax.swing.JSplitPane treeDetailsSplitPane = 
            new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT);

        detailsItemSplitPane.setTopComponent(itemTabs);
        detailsItemSplitPane.setBottomComponent(detailTabs);
        // Gives the item tabs the top 250 pixels before the first resize.
        detailsItemSplitPane.setDividerLocation(250);

        treeDetailsSplitPane.setLeftComponent(new javax.swing.JScrollPane(folderTree));
        treeDetailsSplitPane.setRightComponent(detailsItemSplitPane);
        // One quarter of the frame width, e.g. 250 for a 1000-pixel frame; frame is read here, so
        // it must not be null.
        treeDetailsSplitPane.setDividerLocation((int) (frame.getSize().width / 4.0));

        this.setLayout(new BorderLayout());
        this.add(treeDetailsSplitPane, BorderLayout.CENTER);
		
        // Runs before any item tabs exist, so itemSelectionListener is ready when rebuildItemTabs
        // attaches it.
        addListeners();
        toolBar = new JToolBar();
        toolBar.setBorder(BorderFactory.createEmptyBorder());
        menu = new JMenu();
		
        // Keep both split pane dividers proportional when the component is resized
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                int cLoc = treeDetailsSplitPane.getDividerLocation();
                // Keeps the divider at the same fraction: a divider at 250 with lastWidth 1000
                // moves to 300 when the width becomes 1200.
                if (lastWidth != 0) {
                    double ratio = ((double)cLoc)/lastWidth;
                    double newCLoc = ratio * getWidth();
                    treeDetailsSplitPane.setDividerLocation((int) newCLoc);
                }
                int dLoc = detailsItemSplitPane.getDividerLocation();
                // The vertical divider is scaled by height in the same way.
                if (lastHeight != 0) {
                    double ratio = ((double)dLoc)/lastHeight;
                    double newDLoc = ratio * getHeight();
                    detailsItemSplitPane.setDividerLocation((int) newDLoc);
                }
                lastWidth = getWidth();
                lastHeight = getHeight();
            }
            // Records a baseline size when the panel first shows, without moving the dividers.
            public void componentShown(ComponentEvent evt) {
                lastWidth = getWidth();
                lastHeight = getHeight();
            }
        });
        // No item tabs exist yet, so every detail tab is added and index 0 is selected.
        updateDetailTabs();
        updateDetailToolBar();
    }

    private void updateDetailToolBar() {
       // Without a view there is no detail toolbar. Any Throwable from building one is shown to
       // the user and leaves the field null, so getDetailToolBar can return null.
       if (view != null) {
           try {
               detailToolBar = EliteSupport.getViewToolbar(this);
           }
           catch (Throwable t) {
               detailToolBar = null;
               ErrorHandler.showError(this, t);
           }
       }
       else detailToolBar = null;
    }
  
  
    /**
     * A null view only clears the tree. Otherwise the item tabs are rebuilt before the new root
     * folder is set, and the menus of the newly selected first tab are installed.
     */
    private void refreshView() {
        if (view == null) {
            folderTree.setRootFolder(null);
        } else {
            rebuildItemTabs();

            Folder root = view.getRootFolder();
            folderTree.setRootFolder(root);

            ItemListComponent selected = getCurrentItemComponent();
            if (selected != null) {
                selected.installMenus(toolBar, menu);
            }
        }
        updateDetailTabs();
        // If no item type was supported, the detail tabs that updateDetailTabs just re-added are
        // removed again, leaving that pane empty.
        if (itemTabs.getTabCount() == 0) {
            detailTabs.removeAll();
        }
    }

    private void rebuildItemTabs() {
	    // Removes the old tabs; itemComponents entries are replaced by put when a type name comes
	    // back.
	    itemTabs.removeAll();

        Server server = view.getServer();
	    TypeNames typeNames = server.getTypeNames();
        ItemListComponent filesComp = null;
        // Each flag records whether a tab was added, for the warning below. Requirements have no
        // flag, so a missing requirements tab is never reported.
        boolean filesComponentAdded = false, changesComponentAdded = false;
        boolean tasksComponentAdded = false, topicsComponentAdded = false;
        boolean auditsComponentAdded = false;

	    if (server.isTypeSupported(typeNames.FILE)) {
	        Type type = server.typeForName(typeNames.FILE);
	        filesComp = new ItemListComponent(this, type, itemProcessor);
	        filesComp.getSelectionHandler().addSelectionListener(itemSelectionListener);
	        String name = PropertyDisplayUtils.getLocalizedTypeName(type);
	        itemTabs.addTab(name, filesComp);
	        itemComponents.put(name, filesComp);
            filesComponentAdded = true;
	    }

	    if (server.isTypeSupported(typeNames.CHANGEREQUEST)) {
	        Type type = server.typeForName(typeNames.CHANGEREQUEST);
	        ItemListComponent component = new ItemListComponent(this, type, itemProcessor);
	        String name = PropertyDisplayUtils.getLocalizedTypeName(type);
	        component.getSelectionHandler().addSelectionListener(itemSelectionListener);
	        itemTabs.addTab(name, component);
	        itemComponents.put(name, component);
            changesComponentAdded = true;
	    }
 
	    if (LicenseManager.getInstance().isRequirementsLicensed()) {
	        String typeName = EliteSupport.getRequirementTypeName(server);
	        if (server.isTypeSupported(typeName)) {
	            Type type = server.typeForName(typeName);
	            ItemListComponent component = new ItemListComponent(this, type, itemProcessor);
	            String name = PropertyDisplayUtils.getLocalizedTypeName(type);
	            component.getSelectionHandler().addSelectionListener(itemSelectionListener);
	            itemTabs.addTab(name, component);
	            itemComponents.put(name, component);
	        }
		}
 
	    // When task licensing is off, the flag is set to true, so the absent task tab is not
	    // listed as an unavailable feature.
	    if (LicenseManager.getInstance().isTaskLicensingEnabled()) {
		    if (server.isTypeSupported(typeNames.TASK)) {
		        Type type = server.typeForName(typeNames.TASK);
                ItemListComponent taskComp = new ItemListComponent(this, type, itemProcessor);
		        String name = PropertyDisplayUtils.getLocalizedTypeName(type);
		        taskComp.getSelectionHandler().addSelectionListener(itemSelectionListener);
		        itemTabs.addTab(name, taskComp);
                itemComponents.put(name, taskComp);
                tasksComponentAdded = true;
		    }
		}
        else
            tasksComponentAdded = true;

	    if (server.isTypeSupported(typeNames.TOPIC)) {
            Type type = server.typeForName(typeNames.TOPIC);
            ItemListComponent component = new ItemListComponent(this, type, itemProcessor);
            String name = PropertyDisplayUtils.getLocalizedTypeName(type);
            component.getSelectionHandler().addSelectionListener(itemSelectionListener);
            itemTabs.addTab(name, component);
            itemComponents.put(name, component);
            topicsComponentAdded = true;
		}

	    if (server.isTypeSupported(typeNames.AUDIT)) {
            Type type = server.typeForName(typeNames.AUDIT);
            ItemListComponent component = new ItemListComponent(this, type, itemProcessor);
            String name = PropertyDisplayUtils.getLocalizedTypeName(type);
            component.getSelectionHandler().addSelectionListener(itemSelectionListener);
            itemTabs.addTab(name, component);
            itemComponents.put(name, component);
            auditsComponentAdded = true;
		}

        // Selecting index 0 fires the tab change listener, which installs menus and sets the
        // folder for that tab.
        if(itemTabs.getTabCount() > 0)
		    itemTabs.setSelectedIndex(0);
        // Check if some of the features are not installed.
        if (!filesComponentAdded || !changesComponentAdded || !tasksComponentAdded || !topicsComponentAdded || !auditsComponentAdded) {
            String msg = Res.getString(ResIDs.FEATURES_ARE_UNAVAILABLE_WARNING_MSG);
            // Each missing feature is folded into the message with the same format; with files and
            // audits missing, the result is format(format(warning, fileText), auditText).
            if (!filesComponentAdded)
                msg = Res.formatKey(ResIDs.FEATURES_UNAVAILABLE_MSG_FORMAT, new Object[] { msg, Res.getString(ResIDs.FILE_COMPONENT_FEATURE_UNAVAILABLE) });
            if (!changesComponentAdded)
                msg = Res.formatKey(ResIDs.FEATURES_UNAVAILABLE_MSG_FORMAT, new Object[] { msg, Res.getString(ResIDs.CHANGE_REQUEST_COMPONENT_FEATURE_UNAVAILABLE) });
            if (!tasksComponentAdded)
               msg = Res.formatKey(ResIDs.FEATURES_UNAVAILABLE_MSG_FORMAT, new Object[] { msg, Res.getString(ResIDs.TASK_COMPONENT_FEATURE_UNAVAILABLE) });
            if (!topicsComponentAdded)
               msg = Res.formatKey(ResIDs.FEATURES_UNAVAILABLE_MSG_FORMAT, new Object[] { msg, Res.getString(ResIDs.TOPIC_COMPONENT_FEATURE_UNAVAILABLE) });
            if (!auditsComponentAdded)
               msg = Res.formatKey(ResIDs.FEATURES_UNAVAILABLE_MSG_FORMAT, new Object[] { msg, Res.getString(ResIDs.AUDIT_COMPONENT_FEATURE_UNAVAILABLE) });
            final String message = msg;
            // The dialog is posted to run later, so it appears after the current event finishes;
            // its owner is the window that holds frame.
            SwingUtilities.invokeLater(
                              new Runnable() {
                                  public void run() {
                                      JOptionPane.showMessageDialog(
                                              GuiUtils.getWindowOrSelf(frame),
                                              message,
                                              ProductName.getProductName(),
                                              JOptionPane.WARNING_MESSAGE);
                                  }
                              });
        }
    }

    private void addListeners() {
        folderTree.addTreeSelectionListener(new TreeSelectionListener() {
            // Only FolderTreeNode selections change the current folder; other node kinds are ignored.
            public void valueChanged(TreeSelectionEvent evt) {
                Trace.debug("FOLDER TREE SELECTION LISTENER valueChanged");
                TreeSelectionModel selectionModel = folderTree.getSelectionModel();
                TreePath path = selectionModel.getSelectionPath();
                if (path != null) {
                    Object last = path.getLastPathComponent();
                    
                    if (last instanceof FolderTreeNode) {
                        Folder representedFolder = ((FolderTreeNode) last).getFolder();
                        folderChanged(representedFolder);
                    }
                } else {
                    // if selection was canceled
                    folderTree.setSuppressSelection(true);
                    selectionModel.setSelectionPath(evt.getOldLeadSelectionPath());
                    folderTree.setUserSelected(false);
                }
            }
        });

        // A detail tab switch first records the tab for the current type, then sends the current
        // selection to the newly shown handler.
        detailTabs.getModel().addChangeListener(
                new ChangeListener() {
                    public void stateChanged(ChangeEvent chgEvt) {
                        rememberDetailComponent();
                        updateDetailsSelection();
                    }
                });

        // Events still marked as adjusting are skipped, so the detail pane updates once per
        // finished selection.
        itemSelectionListener = new ItemSelectionListener() {
            public void valueChanged(ItemSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    updateDetailsSelection();
                }
            } };

        itemTabs.getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent chgEvent) {
                Trace.debug("TAB CHANGED");
                ItemListComponent selectedComponent = getCurrentItemComponent();
                if (selectedComponent != null) {
                    // Each item tab installs its own actions into the shared toolBar and menu, and
                    // the frame then rebuilds its toolbars.
                    selectedComponent.installMenus(toolBar, menu);
    
                    StarTeamFrame starteamFrame = StarTeamFrame.findFrame(ViewComponent.this);
                    if (starteamFrame != null)
                        starteamFrame.updateToolBars();

                    // With the workspace folder context option on, each item tab keeps its own
                    // folder and the tree follows it. With it off, the tab is given the shared
                    // current folder.
                    if (isWorkspaceFolderContext()) {
                        Trace.debug("restore folder sel");
                        Folder selectedFolder = selectedComponent.getSelectedFolder();
                        // A tab that has never had a folder gets the tree root, and the tree moves
                        // to the root.
                        if (selectedFolder == null) {
                            Trace.debug("folder was null");
                            Folder treeRoot = folderTree.getRootFolder();
                            selectedComponent.setFolder(treeRoot, folderTree);
                            TreePath rootPath = folderTree.findPath(treeRoot);
                            if (rootPath != null) {
                                folderTree.scrollPathToVisible(rootPath);
                                folderTree.setSelectionPath(rootPath);
                                folderTree.setUserSelected(false);
                            }
                        } else {
                            TreePath selPath = folderTree.getSelectionPath();
                            TreePath oldPath = folderTree.findPath(selectedFolder);
                            if (oldPath != null) {
                                Trace.debug("selecting old folder path");
                                folderTree.scrollPathToVisible(oldPath);
                                folderTree.setSelectionPath(oldPath);
                                folderTree.setUserSelected(false);

                                // If the tree already showed that path, setSelectionPath fires no
                                // change, so the folder is set on the component directly.
                                if (selPath != null) {
                                    // May have to force refresh
                                    if (selPath.equals(oldPath)) {
                                        Trace.debug("SAME PATH!!");
                                        selectedComponent.setFolder(selectedFolder, folderTree);
                                    } else {
                                        Trace.debug("DIFFERENT PATH!!");
                                    }
                                }
                            } else {
                                // The tab's folder is no longer in the tree, so the tab falls back
                                // to the current folder.
                                Trace.debug("Re-selecting current folder");
                                selectedComponent.setFolder(getCurrentFolder(), folderTree);
                            }
                        }
                    } else {
                        selectedComponent.setFolder(getCurrentFolder(), folderTree);
                    }
                    // Rebuilt on every tab switch because audit tabs show only the Detail tab.
                    updateDetailTabs();
                }
                updateDetailsSelection();
            } });
    }

    public void updateSelectionStatus() {
        ItemListComponent currentItemComponent = getCurrentItemComponent();
        if (currentItemComponent == null)
            return;
        ItemSelectable selectionHandler = currentItemComponent.getSelectionHandler();
        StarTeamFrame starteamFrame = StarTeamFrame.findFrame(this);
        if (starteamFrame != null) {
            // Status text carries the number of items listed, the type name and how many are
            // selected; a null selection counts as 0.
            int typeCount = 
                currentItemComponent.getItemList().size();
            ItemSelection[] selectedItems = selectionHandler.getSelectedItems();
            int selectionCount = selectedItems == null ? 0 : selectedItems.length;
            String typeName = PropertyDisplayUtils.getLocalizedTypeName(currentItemComponent.getType());
            StatusBar status = starteamFrame.getStatusBar();
            status.setMessage(Res.formatKey(ResIDs.VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO,
              new Object[] { new Integer(typeCount), typeName, new Integer(selectionCount)}));

            Filter filter = currentItemComponent.getCurrentFilter();
            if(filter == null) {
                status.setQuery(false, null);
            }
            else {
                // A query ID of -1 shows no active query in the status bar.
                int queryID = filter.getQueryID();
                status.setQuery(queryID != -1, currentItemComponent.getQueryName(queryID));
            }
        }
    }

    public void refreshDetails() {
        updateSelectionStatus();
        ItemListComponent currentItemComponent = getCurrentItemComponent();
        if (currentItemComponent == null)
           return;

        // Only the handler behind the visible detail tab is refreshed.
        ItemListener2 detailHandler = currentDetailHandler();
        
        if (detailHandler != null) {
           detailHandler.refresh();
        }
    }

    public void updateDetailsSelection() {
        updateSelectionStatus();
        ItemListComponent currentItemComponent = getCurrentItemComponent();
        if (currentItemComponent == null)
            return;
        ItemSelectable selectionHandler = currentItemComponent.getSelectionHandler();
        ItemListener2 detailHandler =
                currentDetailHandler();
        if (detailHandler != null) {
            // The selection property returns null if nothing is selected
            ItemSelection[] selection = selectionHandler.getSelectedItems();
            Item selectedItem = null;
            Property[] properties = null;
            // Only a single selection reaches the handler; selecting none or three rows sends a
            // null item and null properties, which clears the pane.
            if (selection != null && selection.length == 1) { // single selection
                selectedItem = selection[0].getItem();
                properties = currentItemComponent.getColumnProperties();
            }
            detailHandler.onPropertiesChanged(selectedItem, properties);
        }
    }

    private void updateDetailTabs() {
        ItemListComponent itemComp = getCurrentItemComponent();

        boolean showAllTabs = true;
        if (itemComp != null) {
        Type type = itemComp.getType();
            // Audit items show only the Detail tab; every other type, or no selected item tab at
            // all, shows all five.
            showAllTabs = !(type.getName().equals(type.getServer().getTypeNames().AUDIT));
        }
        try {
        suppressDetailSelection = true;

            // Tab 0 is always the Detail tab: it is added if missing, and every tab after it is
            // removed and re-added in a fixed order.
            if (detailTabs.getTabCount() == 0) {
                addDetailTab(DETAIL_KEY);
            }
            while (detailTabs.getTabCount() > 1) {
                detailTabs.removeTabAt(1);
            }
            if (showAllTabs) {
                addDetailTab(HISTORY_KEY);
                addDetailTab(LABEL_KEY);
                addDetailTab(LINK_KEY);
                addDetailTab(REFERENCE_KEY);
            }
        selectDetailComponent(itemComp);
        }
        finally {
            suppressDetailSelection = false;
        }
    }

    private void selectDetailComponent(ItemListComponent itemComp) {
        if (itemComp != null) {
            String typeName = itemComp.getType().getName();

            // Falls back to the Detail component the first time a type is shown.
            Component selection = (Component) lastComponentByType.get(typeName);
            if (selection == null) {
                selection =(JComponent) detailComponents.get(DETAIL_KEY);
            }
            if (selection != null) {
                // Stores the fallback too, so later lookups for this type find an entry.
                lastComponentByType.put(typeName, selection);
                detailTabs.setSelectedIndex(detailTabs.indexOfComponent(selection));
            }
            else {
                detailTabs.setSelectedIndex(0);
            }
        }
        else {
            detailTabs.setSelectedIndex(0);
        }
    }

    private void rememberDetailComponent() {
        // Ignored while updateDetailTabs is rebuilding tabs, and when no item tab is selected.
        if (!suppressDetailSelection) {
            ItemListComponent itemComp = getCurrentItemComponent();
            if (itemComp == null) {
                return;
            }

            Component detailComp = detailTabs.getSelectedComponent();
            if (detailComp != null) {
                String typeName = itemComp.getType().getName();
                lastComponentByType.put(typeName, detailComp);
            }
        }
    }

    private void registerDetailPane(String key, ItemListener2 detailPane,
                                    JComponent detailComponent) {
        // The same handler object is reached through its component; the key only finds the
        // component.
        detailHandlers.put(detailComponent, detailPane);
        detailComponents.put(key, detailComponent);
    }

    private void addDetailTab(String key) {
        // An unregistered key, or a component with no handler, adds no tab; the tab title comes
        // from the handler's getName.
        JComponent detailComponent = (JComponent) detailComponents.get(key);
        if (detailComponent != null) {
            ItemListener2 detailPane = (ItemListener2)
                    detailHandlers.get(detailComponent);
            if (detailPane != null) {
                detailTabs.addTab(detailPane.getName(), detailComponent);
            }
        }
    }

    private ItemListener2 currentDetailHandler() {
        ItemListener2 handler = null;
        Component detailComponent = detailTabs.getSelectedComponent();
        if (detailComponent != null) {
            // Returns null when no detail tab is selected, for example after refreshView emptied
            // the pane.
            handler = (ItemListener2) detailHandlers.get(detailComponent);
        }
        return handler;
    }

    public ItemListComponent getCurrentItemComponent() {
        if (itemTabs.getTabCount() == 0) {
            return null;
        }
        int current = itemTabs.getSelectedIndex();
        if (current == -1) {
            return null;
        }
        // The component is found through the tab title, which rebuildItemTabs set to the localized
        // type name.
        String title = itemTabs.getTitleAt(current);
        return (ItemListComponent) itemComponents.get(title);
    }

    public ItemListComponent getItemComponentForType(Type type)
    {
        // Looks up by localized name, whereas findItemComponent compares Type objects by
        // reference.
        String key=PropertyDisplayUtils.getLocalizedTypeName(type);
        Object item=itemComponents.get(key);
        if(item!=null)
        {
            return (ItemListComponent)item;
        }
        else
        {
            return null;
        }
    }

    /**
     *  Gets the currentType attribute of the ViewComponent object
     */
    private Type getCurrentType() {
        ItemListComponent current = getCurrentItemComponent();
        if (current != null) {
            return current.getType();
        }
        return null;
    }

    /**
     *  Gets the title attribute of the ViewComponent object
     */
    public String getTitle() {
        // A null prefix is shown as an empty string.
        String prefix = this.prefix == null ? EMPTY : this.prefix;
        if (view == null) {
            return EMPTY;
        }

        return MessageFormat.format (VIEW_TITLE_FORMAT,
                                prefix,
                                view.getProject().getName(),
                                view.getName(),
                                PropertyDisplayUtils.getViewCanonicalPath(view),
                                DEFAULT_NAME);
    }

    /**
     *  Gets the currentFolder attribute of the ViewComponent object
     */
    public Folder getCurrentFolder() {
        return currentFolder;
    }

    /**
     *  Gets the rootFolder attribute of the ViewComponent object
     */
    public Folder getRootFolder() {
        return folderTree.getRootFolder();
    }


    private void folderChanged(Folder folder) {
        // Folders are compared by reference, so selecting the same Folder object again does not
        // reload the item list.
        if (currentFolder != folder) {
            Trace.debug("ViewComponent.folderChanged : different");
            currentFolder = folder;
            ItemListComponent current = getCurrentItemComponent();
            if (current != null) {
                // Only the visible item tab is updated; other tabs get the folder when they are
                // selected.
                current.setFolder(folder, folderTree);
            } else {
                Trace.warn("folder selection changed but no selected Item component");
            }
            onViewChanged();
        } else {
            Trace.debug("ViewComponent.folderChanged : SAME" );
        }
    }

    /**
     *  Notifies the tree model that the selected folder node's structure has changed.
     */
    public void refreshSelectedFolderNode() {
        TreePath selectionPath = folderTree.getSelectionModel().getSelectionPath();
        if (selectionPath != null) {
            Object last = selectionPath.getLastPathComponent();
            if (last instanceof FolderTreeNode) {
                FolderTreeNode node = (FolderTreeNode) last;
                ((DefaultTreeModel) folderTree.getModel()).nodeStructureChanged(node);
            }
        }
    }

    private void onFolderEdited(FolderRequest rq) {
        
        // An unchanged description and label mean the folder path did not change, so a repaint is
        // enough. When the recursive and visible flags differ, the current list's items are also
        // reloaded without discarding.
        if (rq.getDescription().equals(rq.getLabel())) {
            Trace.debug("Done editing folder and the path has NOT changed: " + rq.getDescription());
            refreshAll();
            if(rq.isRecursive() != rq.isVisible())
            {
                componentRefresh(false); //false - 'refresh',not 'refresh and discard'
            }
        } else {
            Trace.debug("Done editing folder and the path has changed from : " + rq.getLabel()
                     + " to: " + rq.getDescription());
            // A changed path rebuilds the folder tree and view model through fullRefresh.
            fullRefresh();
        }
    }

    public JToolBar getToolBar() {
        return toolBar;
    }

    public JMenu getMenu() {
      return menu;
    }

    public JMenu getFolderMenu() {
      return folderTree.getFolderMenu();
    }

    public void refreshAll() {
        updateViewStatus();
        folderTree.revalidate();
        folderTree.repaint();
        detailTabs.revalidate();
        detailTabs.repaint();
        itemTabs.revalidate();
        itemTabs.repaint();
        // Only the visible item list recomputes its selection state.
        ItemListComponent current = getCurrentItemComponent();
        if (current != null) {
            current.updateSelectionState();
        }
    }

    public void fullRefresh() {
        // Forces captureActiveItem to reload the active item on its next call.
        itemStateLoaded = false;

        view.getServer().refreshTypesInPlace();

        // The folder is remembered by item ID because the Folder objects are replaced once the
        // view is discarded; -1 stands for no folder.
        int currentFolderID = (currentFolder == null) ? -1 : currentFolder.getItemID();
        ItemListComponent selected = getCurrentItemComponent();
        boolean markedForItemRefresh = false;
        // The visible list reloads its filters now; other lists are only marked, so they reload
        // when shown.
        if (selected != null) {
            selected.reloadFilters(markedForItemRefresh);
        }

        Enumeration itemListComps = itemComponents.elements();
        while (itemListComps.hasMoreElements()) {
            ItemListComponent itemListComp = (ItemListComponent) itemListComps.nextElement();
            if (itemListComp != selected) {
                itemListComp.markForRefresh();
            }
        }

        // blow away the model that powers the UI
        view.getProject().discard();
        view.discard();

        // Folders are fetched again after the discards above, and the tree is reset to the new
        // root.
        view.refreshFolders();
        Folder root = view.getRootFolder();
        folderTree.setRootFolder(root);

        // Falls back to the root when the old folder is no longer found, and the selection then
        // drives folderChanged.
        Folder matched = findFolderByItemID(currentFolderID, root);
        if (matched == null) {
            matched = root;
        }
        TreePath rootPath = folderTree.findPath(matched);
        if (rootPath != null) {
            folderTree.scrollPathToVisible(rootPath);
            folderTree.setSelectionPath(rootPath);
            folderTree.setUserSelected(false);
        }
    }

    private Folder findFolderByItemID(int itemID, Folder root) {
        Folder foundFolder = null;
        // Depth-first search that stops at the first folder with a matching ID, checking each
        // folder before its subfolders.
        if (itemID == root.getItemID()) {
            foundFolder = root;
        } else {
            Folder[] subFolders = root.getSubFolders();
            for (int i = 0; i < subFolders.length; i++) {
                foundFolder = findFolderByItemID(itemID, subFolders[i]);
                if (foundFolder != null) {
                    return foundFolder;
                }
            }
        }
        return foundFolder;
    }

    public void componentRefresh(boolean discard) {
    	ItemListComponent itemListComponent = getCurrentItemComponent();
    	if(itemListComponent != null) {
    	    // The flag chooses between a plain refresh (false) and refresh-and-discard (true) of
    	    // the visible list's items.
    	    itemListComponent.discardItems(discard);
    	}
    }

    public void moveFolder(Folder destFolder, Folder movingFolder) {
        folderTree.addFolderNode(destFolder, movingFolder);
    }

    public void updateViewStatus() {
        StarTeamFrame starteamFrame = StarTeamFrame.findFrame(this);
        try {
            // Does nothing until both a frame and a view exist.
            if (starteamFrame != null && view != null) {
                String userName = view.getServer().getMyUserAccount().getName();
                starteamFrame.getStatusBar().setUser(userName);
                int revisionLevel = view.getServer().getRevisionLevel();
                String revisionName = SystemRevisionNumbers.getRevisionName((short) revisionLevel);
                starteamFrame.getStatusBar().setServerRelease(revisionName);

                String viewName = view.getName();
                
                ViewConfiguration config = view.getConfiguration();
                // The state cell shows the view's configuration: the current tip (read-only or
                // not), an as-of date, an as-of label or an as-of promotion state.
                if (config.isTip()) {
                    if (view.isReadOnly())
                        setViewStatus(starteamFrame.getStatusBar(), Res.getString(ResIDs.STATUS_BAR_RO_VIEW_CURRENT));
                    else
                        setViewStatus(starteamFrame.getStatusBar(), Res.getString(ResIDs.STATUS_BAR_VIEW_CURRENT));
                } else if (config.isTimeBased()) {
                    String timeString =
                            PropertyDisplayUtils.getDateTimeString(config.getTime());
                    setViewStatus(starteamFrame.getStatusBar(), Res.formatKey(
                            ResIDs.STATUS_BAR_RO_VIEW_AS_OF_DATE,
                            new Object[]{timeString}));
                } else if (config.isLabelBased()) {
                    TypeNames typeNames = view.getServer().getTypeNames();
                    int labelID = config.getLabelID();
                    Type labelType = view.getServer().typeForName(typeNames.LABEL);
                    // The label's catalog entry is refreshed by ID before its name is read.
                    labelType.getCatalog().refreshIDs(new int[]{labelID});
                    String labelName =
                            PropertyDisplayUtils.getPrimaryDescriptorText(labelID, labelType, false);

                    setViewStatus(starteamFrame.getStatusBar(), Res.formatKey(
                            ResIDs.STATUS_BAR_RO_VIEW_AS_OF_LABEL, new Object[]{labelName}));
                } else if( config.isPromotionStateBased()) {
                    
                    TypeNames typeNames = view.getServer().getTypeNames();

                    int promotionStateID = config.getPromotionStateID();

                    Type promotionStateType = view.getServer().typeForName(typeNames.PROMOTIONSTATE);
                    // The promotion state's catalog entry is refreshed the same way before its
                    // name is read.
                    promotionStateType.getCatalog().refreshIDs(new int[] { promotionStateID });
                    
                    String promotionStateName = PropertyDisplayUtils.getPrimaryDescriptorText(promotionStateID, promotionStateType, false);
                    
                    setViewStatus(starteamFrame.getStatusBar(), Res.formatKey(
                                         ResIDs.STATUS_BAR_RO_VIEW_AS_OF_PROMOTION_STATE, new Object[] { promotionStateName }));
                }
                // Reloads the active item only if it changed, then shows its key in the status
                // bar.
                captureActiveItem();

                starteamFrame.getStatusBar().setItem(activeItemKey);
                updateSelectionStatus();
            }
        }
        catch (Exception ex) {
            // Any failure above replaces the state cell with a server error message instead of
            // propagating.
            Trace.error("Error updating Status Bar");
            if (starteamFrame != null)
                setViewStatus(starteamFrame.getStatusBar(), Res.getString(
                        ResIDs.STATUS_BAR_SERVER_ERROR));
        }
    }

    /**
     * Shows the view's status in the status bar's state cell, as its text and its tooltip.
     */
    private static void setViewStatus(StatusBar statusBar, String status) {
        statusBar.setState(status, status);
    }

    private void captureActiveItem() {
        boolean modified = false;
        try {
            View v = getView();
            // The active item is reloaded on the first call after a fullRefresh or when its item
            // ID or class ID differs from the cached pair.
            if (!itemStateLoaded)
                modified = true;
            else {
                int activeItemIDLatest = ProcessItemUtil.getActiveItemID(v);
                int activeItemClassIDLatest = ProcessItemUtil.getActiveItemClassID(v);
                if (!(activeItemIDLatest == activeItemID && activeItemClassIDLatest == activeItemClassID)) {
                    // The active item has changed
                    modified = true;
                }
            }
            if (modified) {
                Item active = ProcessItemUtil.getActiveItem(v);
                itemStateLoaded = true;
                // With no active item, all four fields go back to -1 and empty strings.
                if (active == null) {
                    activeItemID = -1;
                    activeItemClassID = -1;
                    activeItemKey = "";
                    activeItemDescription = "";
                    return; // no active item
                } else {
                    activeItemID = active.getItemID();
                    activeItemClassID = active.getType().getClassID();
                    activeItemKey = ProcessItemUtil.getItemKey(active);
                    activeItemDescription = ProcessItemUtil.getItemDescription(active);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invoked when the folder selection has changed.
     */
    public void onViewChanged() {

    }

    private boolean isWorkspaceFolderContext() {
        // Defaults to true when reading or reloading the options throws.
        boolean result = true;
        try {
           StarTeamClientOptions options = StarTeamClientOptions.getDefault();
           options.reloadIfNeeded();
           result = options.getWorkspaceFolderContext();
        }
        catch (Exception e) {}
        return result;
    }

    public JToolBar getDetailToolBar()
    {
        return detailToolBar;
    }

    public JToolBar getItemToolBar() {
        ItemListComponent selected = getCurrentItemComponent();
        if (selected != null)
            return selected.getToolBar();
        return null;
    }

    public JFrame getFrame() {
      return frame;
    }

    public void run(Runnable r) {
        // Runs the task through GuiUtils.runWithGlassPane with this panel.
        GuiUtils.runWithGlassPane(this, r);
    }

    public Item getActiveProcessItem() {
        try {
            return ProcessItemUtil.getActiveItem(getView());
        } catch (IOException ex) {
            // The checked IOException is wrapped in GuiRuntimeException, so callers need not
            // declare it.
            throw new GuiRuntimeException("Unable to get active process item", ex);
        }
    }

    public ItemListContext getItemListContext() {
      return getCurrentItemComponent();
    }

    public void selectComponentTab(Type type) {
        // Selecting the tab fires the item tab listener, which installs menus and sets the folder.
        ItemListComponent itemComponent = findItemComponent(type);
        if(itemComponent != null) {
            int componentIndex = itemTabs.indexOfComponent(itemComponent);
            itemTabs.setSelectedIndex(componentIndex);
        }
    }

    public Type getSelectedComponent() {
        ItemListComponent selectedComponent = getCurrentItemComponent();
        return selectedComponent == null ? null : selectedComponent.getType();
    }

    public void setFullScope(Type type, boolean descendants) {
        // Types with no tab are ignored here, and getFullScope reports false for them.
        ItemListComponent itemComponent = findItemComponent(type);
        if(itemComponent != null) {
            itemComponent.setDescendants(descendants);
        }
    }

    public boolean getFullScope(Type type) {
        ItemListComponent itemComponent = findItemComponent(type);

        if(itemComponent != null) {
          return itemComponent.isFullScope();
        }
        else {
            return false;
        }
    }

    public void setCurrentFolder(Folder folder) {
        // A null folder or the current one does nothing. Otherwise, selecting the path fires the
        // tree listener, which performs the change; a folder not in the tree is also ignored.
        if (folder == null || getCurrentFolder() == folder)
            return;
        
        TreePath folderPath = folderTree.findPath(folder);
        if (folderPath != null) {
            folderTree.scrollPathToVisible(folderPath);
            folderTree.setSelectionPath(folderPath);
        }
    }

    public void setSelectedDetailsPane(String type) {
        // Takes one of the detail keys, for example "History"; an unknown key does nothing.
        Component component = (Component) detailComponents.get(type);
        if (component != null) {
            int componentIndex = detailTabs.indexOfComponent(component);
            detailTabs.setSelectedIndex(componentIndex);
        }
    }

    public String getSelectedDetailsPane() {
        Component component = detailTabs.getSelectedComponent();
        if (component != null) {
            // Reverse lookup from the visible tab component to its key; returns null when no tab
            // is selected or the component is not registered.
            Enumeration keys = detailComponents.keys();
            Object key = null;
            while (keys.hasMoreElements()) {
                Object testCandidateKey = keys.nextElement();
                Component testCandidate = (Component) detailComponents.get(testCandidateKey);
                if (testCandidate == component) {
                    key = testCandidateKey;
                    break;
                }
            }
            if (key != null) {
                if (key == DETAIL_KEY)
                    return "Detail";
                else if (key == HISTORY_KEY)
                    return "History";
                else if (key == LABEL_KEY)
                    return "Label";
                else if (key == LINK_KEY)
                    return "Link";
                else if (key == REFERENCE_KEY)
                    return "Reference";
            }
        }
        return null;
    }

    public void selectItems(Items itemList) {
        if (itemList == null)
            return;

        View currentView = getView();
        int itemCount = itemList.size();
        // Bucketize items by type. Select these items in the appropriate component.
        Hashtable typeTable = new Hashtable();
        for (int i = 0; i < itemCount; i++) {
            Item item = itemList.getAt(i);
            if (item.getView() != currentView) // These items will be ignored.
                continue;
            Type itemType = item.getType();
            Vector itemVector = (Vector) typeTable.get(itemType);
            if (itemVector == null) {
                itemVector = new Vector();
                typeTable.put(itemType, itemVector);
            }
            itemVector.addElement(item);
        }

        Enumeration typeEnum = typeTable.keys();
        while (typeEnum.hasMoreElements()) {
            Type type = (Type) typeEnum.nextElement();
            // Items whose type has no tab are dropped; the others are selected in their own tab's
            // list.
            ItemListComponent itemComponent = findItemComponent(type);
            if (itemComponent != null) {
                Vector itemVector = (Vector) typeTable.get(type);
                Item[] items = new Item[itemVector.size()];
                itemVector.copyInto(items);
                itemComponent.selectItems(items);
            }
        }
    }

    public Items getSelectedItems(Type type) {
        ItemListComponent itemComponent = findItemComponent(type);
        if (itemComponent != null) {
            ItemSelectable selectionHandler = itemComponent.getSelectionHandler();
            if (selectionHandler != null) {
                ItemSelection[] itemSelection = selectionHandler.getSelectedItems();
                // Returns null when the type has no tab or nothing is selected.
                if (itemSelection != null)
                    return new ItemListWrapper(itemSelection);
            }
        }
        return null;
    }

    public Filter getCurrentFilter(Type type) {
        ItemListComponent itemComonent = findItemComponent(type);
        if (itemComonent != null)
            return itemComonent.getCurrentFilter();
        else
            return null;
    }

    public void setCurrentFilter(Type type, Filter filter) {
        ItemListComponent itemComponent = findItemComponent(type);
        if (itemComponent != null)
            itemComponent.selectFilter(filter);
    }

    public QueryInfo getCurrentQuery(Type type) {
        ItemListComponent itemComonent = findItemComponent(type);
        if (itemComonent != null)
            return itemComonent.getCurrentQuery();
        else
            return null;
    }

    public void setCurrentQuery(Type type, QueryInfo query) {
        ItemListComponent itemComponent = findItemComponent(type);
        if (itemComponent != null)
            itemComponent.selectQuery(query);
    }

    private ItemListComponent findItemComponent(Type type) {
        Enumeration itemComponentEnum = itemComponents.elements();
        while (itemComponentEnum.hasMoreElements()) {
            ItemListComponent itemComponent =
              (ItemListComponent) itemComponentEnum.nextElement();
            // Types are compared by reference, so a Type object that was not obtained from this
            // view's server finds no component.
            if (itemComponent.getType() == type)
                return itemComponent;
        }
        return null;
    }

    public JInternalFrame getJInternalFrame() {
        return internalFrame;
    }
}
