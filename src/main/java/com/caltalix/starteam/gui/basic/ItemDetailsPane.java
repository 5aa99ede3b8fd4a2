package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.DetailsPanel;
import com.caltalix.starteam.gui.HistoryTable;
import com.caltalix.starteam.gui.ItemLabelTree;
import com.caltalix.starteam.gui.ItemListener2;
import com.caltalix.starteam.gui.LinkPanel;
import com.caltalix.starteam.gui.ReferencePane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provides display for various types of "item details" items,
 * using a multi-tab interface.  The display includes a "Details" tab, a
 * "Link" tab, history browsing, and more.
 */
public class ItemDetailsPane extends JPanel {


    /**
     * Error that is thrown if an invalid name is specified.
     */
    private static final String NULL_TAB_NAME_MESSAGE =
        "Tab name can not be null";   //NON-NLS


    /**
     * Public key for the detail tab.
     */
    public static final String DETAIL = "Detail";   //NON-NLS

    /**
     * Public key for the history tab.
     */
    public static final String HISTORY = "History";   //NON-NLS

    /**
     * Public key for the label tab.
     */
    public static final String LABEL = "Label";   //NON-NLS

    /**
     * Public key for the link tab.
     */
    public static final String LINK = "Link";   //NON-NLS

    /**
     * Public key for the reference tab.
     */
    public static final String REFERENCE = "Reference";   //NON-NLS



    /*
     * Instance:
     */
    private Item item = null;
    /**
     * The last non-null item's type. It is compared by reference in setItem to decide whether the
     * tabs must be rebuilt.
     */
    private Type type = null;
    private Property[] properties = null;
    private JTabbedPane tabbedPane = null;
    /**
     * Type name to the tab component last selected for items of that type.
     */
    private Hashtable tabsByType = new Hashtable();
    /**
     * Displayed component to its listener. For History and Label the key is the scroll pane, not
     * the listener itself.
     */
    private Hashtable panesByComponent = new Hashtable();
    /**
     * Tab name to displayed component; namesByComponent holds the reverse mapping.
     */
    private Hashtable componentsByName = new Hashtable();
    private Hashtable namesByComponent = new Hashtable();
    private Vector changeListeners = new Vector();
    /**
     * True while refreshTabs removes and adds tabs. The selection changes this causes must not be
     * stored as the user's choice for the type.
     */
    private boolean switchingTabs = false;


    /**
     * Creates an ItemDetailsPane displaying the <i>Detail</i> tab.
     */
    public ItemDetailsPane() {
        super();

        // The license is checked before any tab is built.
        LicenseUtils.checkLicense();
        buildTabs();
    }


    /**
     * Constructs the GUI that backs this item display.
     */
    private void buildTabs() {

        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

        DetailsPanel detailsPanel = new DetailsPanel();
        registerTab(DETAIL, detailsPanel, detailsPanel);
        // Only Detail is added at build time and it stays at index 0. The other tabs are
        // registered here but added by refreshTabs once an item type is known.
        addNamedTab(DETAIL);

        HistoryTable historyPanel = new HistoryTable(null);
        JScrollPane sp = new JScrollPane(historyPanel);

        // The viewport area below the rows gets the table's background colour.
        sp.getViewport().setBackground(historyPanel.getBackground());
        // Clicks on empty viewport space reach the history table's mouse handler.
        sp.getViewport().addMouseListener(historyPanel.getMouseHandler());
        // The scroll pane is what the tabbed pane shows, so it is the key used for lookups by
        // selected component.
        registerTab(HISTORY, historyPanel, sp);

        ItemLabelTree labelPanel = new ItemLabelTree();
        JScrollPane labelScroller = new JScrollPane(labelPanel);
        labelScroller.getViewport().setBackground(labelPanel.getBackground());
        registerTab(LABEL, labelPanel, labelScroller);

        LinkPanel linkPanel = new LinkPanel();
        registerTab(LINK, linkPanel, linkPanel);

        ReferencePane referencePanel = new ReferencePane();
        registerTab(REFERENCE, referencePanel, referencePanel);

        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);

        /*
         * Make sure we store a reference to the selected tab for a given
         * item type, so when we're switching items we can always go back
         * to a screen for a specific item type:
         */
        tabbedPane.getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                // The order matters: the choice is remembered first, then the newly selected pane
                // is refreshed, then outside listeners are told.
                rememberSelectedTab();
                refreshDetails();

                // Relay the change notification to this pane's listeners.
                fireChangeListeners();
            }
        });
    }


    /**
     * Adds a ChangeListener to the ItemDetailsPane which will be notified
     * when the tab selection changes.  Listeners receive a notification
     * any time there is a change in the underlying JTabbedPane model object.
     */
    public void addChangeListener(ChangeListener listener) {
        // Duplicates are ignored. This list is not locked, unlike the listener lists in
        // FolderTree.
        if (!changeListeners.contains(listener))
            changeListeners.addElement(listener);
    }


    /**
     * Removes any ChangeListener registrations that are associated with the
     * specified listener.
     */
    public void removeChageListener(ChangeListener listener) {
        changeListeners.removeElement(listener);
    }


    /**
     * Raises a ChangeEvent to all registered listeners.
     */
    private void fireChangeListeners() {
        ChangeEvent evt = new ChangeEvent(this);
        // Listeners are called directly on the live list in registration order. An exception from
        // one stops the rest.
        Enumeration enum_ = this.changeListeners.elements();
        while (enum_.hasMoreElements()) {
            ((ChangeListener) enum_.nextElement()).stateChanged(evt);
        }
    }


    /**
     * Selects the tab with the specified name.
     * The built-in tabs are named as follows:
     * DETAIL, HISTORY, LABEL, LINK, REFERENCE.
     */
    public void setSelectedTab(String tabName) {
        // A null name throws. An unknown name is ignored. A registered tab that is not currently
        // shown gives index -1, which clears the selection.
        if (tabName == null)
            throw new IllegalArgumentException(NULL_TAB_NAME_MESSAGE);

        Component target = (Component) componentsByName.get(tabName);
        if (target != null)
            tabbedPane.setSelectedIndex(tabbedPane.indexOfComponent(target));
    }


    /**
     * Returns the name of the currently-selected tab.
     *
     * @return String
     */
    public String getSelectedTab() {

        // Null when no tab is selected.
        String selectedTab = null;
        Component selected = tabbedPane.getSelectedComponent();
        if (selected != null)
            selectedTab = (String) namesByComponent.get(selected);
        return (selectedTab);
    }


    /**
     * Initializes the ItemDetailsPane with the specified item (which
     * can be null) and refreshes the details of the selected tab.
     */
    public void setItem(Item item) {
        if (item != null) {
            // The license is checked before anything is stored, so the pane's state is not changed
            // when the check fails.
            LicenseUtils.checkLicenseForType(item.getType());
        }
        // The item must be stored before refreshTabs, which reads it.
        this.item = item;
        if (item != null) {
            // Tabs are rebuilt only when the type object differs. A null item keeps the previous
            // type and tabs.
            if (type != item.getType())
                refreshTabs();
            this.type = item.getType();
        }
        // Runs for a null item too, so the selected pane receives null.
        refreshDetails();
    }


    /**
     * @return null until an Item has been set in the ItemDetailsPane.
     */
    public Item getItem() {
        return (item);
    }


    /**
     * Sets the properties to display for the current item and refreshes
     * the display.
     */
    public void setProperties(Property[] properties) {
        this.properties = properties;

        Item selectedItem = getItem();
        // Clearing and then restoring the item pushes the new properties to the selected pane.
        // setItem(null) leaves the type unchanged, so the tabs are not rebuilt.
        setItem(null);
        setItem(selectedItem);
    }


    /**
     * @return null until an array of Properties have been set for the
     * ItemDetailsPane.
     */
    public Property[] getProperties() {
        return (this.properties);
    }


    /**
     * Passes the current item and properties to the pane of the
     * selected tab, if any.
     */
    private void refreshDetails() {
        // Nothing is refreshed when no tab is selected.
        ItemListener2 listener = getCurrentPane();
        if (listener != null)
            listener.onPropertiesChanged(this.item, this.properties);
    }


    /**
     * When the current type that is associated with the ItemDetailsPane
     * has changed, the contents of the visible tabs and their ordering
     * in the <i>JTabbedPane</i> must be changed.
     */
    private void refreshTabs() {
        try {
            // Set inside the try so the finally block clears it even if rebuilding the tabs
            // throws.
            switchingTabs = true;
            if (item != null) {
                boolean isFileType = true;
                boolean isAuditItemType = true;

                Type incomingType = item.getType();
                // Items of the server's audit type are the only ones treated differently; every
                // other type counts as a file type here.
                isAuditItemType = incomingType.getName().equals(incomingType.getServer()
                    .getTypeNames().AUDIT);
                isFileType = !isAuditItemType;

                // Removes every tab except index 0, the Detail tab.
                while (tabbedPane.getTabCount() > 1)
                    tabbedPane.removeTabAt(1);

                // Audit items show only Detail. For other types, the order of these calls is the
                // tab order.
                if (isFileType) {
                    addNamedTab(HISTORY);
                    addNamedTab(LABEL);
                    addNamedTab(LINK);
                    addNamedTab(REFERENCE);
                }

                // Restores the tab last chosen for this type name, while switchingTabs is still
                // set.
                selectTabForType(incomingType.getName());
            }
        } finally {
            switchingTabs = false;
        }
    }


    /**
     * When a new type has been associated with the current item display,
     * the previous tab setting that corresponded to this type is selected,
     * or the <i>Details view</i> tab is selected by default.
     */
    private void selectTabForType(String targetType) {

        Component target = (Component) tabsByType.get(targetType);
        // A type seen for the first time falls back to Detail.
        if (target == null)
            target = (Component) componentsByName.get(DETAIL);
        if (target != null) {
            // The fallback is stored too, so the next visit to this type reuses it.
            tabsByType.put(targetType, target);
            tabbedPane.setSelectedIndex(tabbedPane.indexOfComponent(target));
        } else
            tabbedPane.setSelectedIndex(0);
    }


    /**
     * When a user has made a selection using the tab control, the
     * selected component is stored for display when the user flips
     * back to an item of the same type.
     */
    private void rememberSelectedTab() {
        if (!switchingTabs && item != null) {
            // -1 means no tab is selected, so nothing is stored.
            if (tabbedPane.getSelectedIndex() == -1)
                return;
            else {
                Component selected = tabbedPane.getSelectedComponent();
                if (selected != null)
                    tabsByType.put(item.getType().getName(), selected);
            }
        }
    }


    /**
     * Registers a component and listeners that provide GUI display
     * on behalf of an ItemDetailsPane tab.
     */
    private void registerTab(String tabName, ItemListener2 listener,
        JComponent panel) {

        // The panel is what gets shown and the listener receives updates. For Detail, Link and
        // Reference they are the same object.
        panesByComponent.put(panel, listener);
        componentsByName.put(tabName, panel);
        namesByComponent.put(panel, tabName);
    }


    /**
     * Adds the specified tab, if the component is registered and the
     * proper supporting listener is in place.
     */
    private void addNamedTab(String name) {

        JComponent component = (JComponent) componentsByName.get(name);
        if (component != null) {
            ItemListener2 listener = (ItemListener2) panesByComponent.get(component);
            // The tab title comes from the listener's getName, not from the registered tab name.
            if (listener != null)
                tabbedPane.addTab(listener.getName(), component);
        }
    }


    /**
     * Returns the listener registered for the selected tab, or null.
     */
    private ItemListener2 getCurrentPane() {

        // Returns null when nothing is selected or the selected component was never registered.
        Component selected = tabbedPane.getSelectedComponent();
        if (selected != null)
            return ((ItemListener2) panesByComponent.get(selected));
        else
            return (null);
    }


} // class ItemDetailsPane
