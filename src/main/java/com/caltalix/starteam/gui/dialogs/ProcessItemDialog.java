package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.ColumnInfo;
import com.caltalix.starteam.Filter;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Link;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.starteam.gui.ColumnDefinition;
import com.caltalix.starteam.gui.EliteSupport;
import com.caltalix.starteam.gui.ItemCollection;
import com.caltalix.starteam.gui.ItemList;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.LockPropertyColumn;
import com.caltalix.starteam.gui.ProcessItemUtil;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.PropertiesPanel;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.ViewComponent;
import com.caltalix.starteam.gui.license.LicenseManager;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GlassPane;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProcessItemDialog extends DisposingDialog implements GlassPane.FrameListener {

    // Constants
    private static final String EMPTY_TEXT = ""; //$NON-NLS-1$

    // Components
    private Window owner;
    private JTabbedPane tabs;
    private JRadioButton linkedItemsRadio;
    private JRadioButton permittedItemsRadio;
    private JRadioButton assignedToMeRadio;

    // Members

    /**
     * Did the user click OK or CANCEL? Set to true if OK, false if CANCEL.
     */
    boolean confirmed = false;
    /**
     * Reference to server
     */
    private Server server;
    /**
     * A list of items for linking
     */
    private ItemSelection[] sourceViews;
    /**
     * This item will be returned to the caller.
     */
    private Item selectedItem = null;
    /**
     * A view to get filters from to display in columns
     */
    private ViewComponent viewSource;
    /**
     * Specifies how to select the item list
     */
    private boolean linkedMode = false;

    /**
     * Type name to TypeTab (contains the linked items and name list)
     */
    private Hashtable typeTabs;

    /**
     * Type name to tab Properties Panel
     */
    private Hashtable tabPanels;
    /**
     * Indicates if keys should be ignored
     */
    private boolean keysBlocked = false;

    // Constructor

    /**
     * Prompts the user to select a process item.
     *
     * @param owner       Dialog that owns this dialog.
     * @param title       Title of the dialog.
     * @param server      Target Server for searching for linkable items.
     * @param sourceViews Prefetched item collection so that names can be resolved.
     * @param viewSource  An view to get filters from to display in columns
     * @param linkedMode  Specifies how to select the item list
     */
    public ProcessItemDialog(Dialog owner, String title, Server server, ItemSelection[] sourceViews,
                             ViewComponent viewSource, boolean linkedMode) {
        // Both constructors must set every field before layoutDialog(), because it builds the tabs
        // from server and viewSource and loads the first tab's items.
        super(owner, title, true);
        this.owner = owner;
        this.sourceViews = sourceViews;
        this.server = server;
        this.viewSource = viewSource;
        this.linkedMode = linkedMode;
        // The first tab's item list is filled here, during construction, before the caller shows
        // the dialog.
        layoutDialog();
    }

    /**
     * Prompts the user to select a process item.
     *
     * @param owner       Frame that owns this dialog.
     * @param title       Title of the dialog.
     * @param server      Target Server for searching for linkable items.
     * @param sourceViews Prefetched item collection so that names can be resolved.
     * @param viewSource  An view to get filters from to display in columns
     * @param linkedMode  Specifies how to select the item list
     */
    public ProcessItemDialog(Frame owner, String title, Server server, ItemSelection[] sourceViews,
                             ViewComponent viewSource, boolean linkedMode) {
        super(owner, title, true);
        this.owner = owner;
        this.sourceViews = sourceViews;
        this.server = server;
        this.viewSource = viewSource;
        this.linkedMode = linkedMode;
        layoutDialog();
    }

    /**
     * Creates the dialog with the window of the given component as its owner.
     *
     * @param component   Component to look up the owner window from
     * @param title       Title of the dialog.
     * @param server      Target Server for searching for linkable items.
     * @param sourceViews Prefetched item collection so that names can be resolved.
     * @param viewSource  An view to get filters from to display in columns
     * @param linkedMode  Specifies how to select the item list
     */
    public static ProcessItemDialog createForComponent(Component component, String title, Server server,
                                                       ItemSelection[] sourceViews, ViewComponent viewSource, boolean linkedMode) {
        Window window = GuiUtils.getWindow(component);
        if (window == null) { // No window in hierarchy
            // The cast to Frame only picks the Frame overload. The dialog then has no owner.
            return new ProcessItemDialog((Frame) null, title, server, sourceViews, viewSource, linkedMode);
        }
        if (window instanceof Frame) // Window is a Frame
        {
            return new ProcessItemDialog((Frame) window, title, server, sourceViews, viewSource, linkedMode);
        }
        if (window instanceof Dialog) // Window is a Dialog
        {
            return new ProcessItemDialog((Dialog) window, title, server, sourceViews, viewSource, linkedMode);
        }
        // Windows that are neither a Frame nor a Dialog also get no owner.
        return new ProcessItemDialog((Frame) null, title, server, sourceViews, viewSource, linkedMode);

    }

    // Methods
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Get the validated and confirmed item.
     *
     * @return The user-selected item, or null if dialog was cancelled.
     */
    public Item getSelectedItem() {
        return selectedItem;
    }

    /**
     * Builds the dialog and its various components
     */
    private void layoutDialog() {
        // Add a listener for window closing
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window counts as Cancel: confirmed is false and selectedItem is left
                // as it was.
                confirmed = false;
                setVisible(false);
            }
        });

        // Create a GlassPane (i.e. waiting panel) for use while processing
        getContentPane().setLayout(new BorderLayout());
        // The glass pane must be in place before the runWithGlassPane calls below and in the
        // listeners.
        setGlassPane(new GlassPane(this));

        // Add the panel which contains all of the other components.
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        Box centerPanel = Box.createVerticalBox();
        centerPanel.add(createModeButtons());
        centerPanel.add(Box.createVerticalStrut(6));
        centerPanel.add(createTabs());
        centerPanel.add(Box.createVerticalStrut(6));
        centerPanel.add(createButtonBar());
        // Listeners are attached only after createTabs() has added every tab. The first tab is
        // auto-selected while the tabs are added, so no change event fires for it, and the
        // Runnable below fills it instead.
        attachListeners();
        mainPanel.add(centerPanel, BorderLayout.CENTER);

        // Add the central panel to the content pane
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        pack();
        setLocationRelativeTo(owner);
        // Selecting index 0 again fires no change when it is already selected, so this does not
        // reload the list.
        if (tabs.getTabCount() > 0)
            tabs.setSelectedIndex(0);

        GuiUtils.runWithGlassPane(this, new Runnable() {
            public void run() {
                String tabName = getSelectedTypeName();
                if (tabName != null) {
                    PropertiesPanel tabPanel = (PropertiesPanel) tabPanels.get(tabName);
                    TypeTab tab = (TypeTab) typeTabs.get(tabName);
                    // Without linked mode, the linked radio is disabled, because
                    // buildLinkedItems() loads nothing and the linked lists stay null.
                    // setSelected() fires no ActionEvent, so the radio listeners do not run here.
                    if (!linkedMode) {
                        linkedItemsRadio.setEnabled(false);
                        permittedItemsRadio.setSelected(true);
                        tab.setUseNameColumn(false);
                        tabPanel.setColumnState(null);
                        tabPanel.setColumns(tab.getColumns());
                        tabPanel.setItems(tab.getAllItems());
                    } else {
                        // With linked mode, sourceViews must be non-null. This path does not check
                        // it, and buildLinkedItems() reads its length.
                        linkedItemsRadio.setSelected(true);
                        tab.setUseNameColumn(true);
                        // The column state carries the source file names shown in the name column.
                        // It is cleared to null in the other modes.
                        tabPanel.setColumnState(tab.getLinkedNames());
                        tabPanel.setColumns(tab.getColumns());
                        tabPanel.setItems(tab.getLinkedItems());
                    }
                }
            }
        });
    }

    /**
     * Property to set if keys are disabled/enabled.
     */
    public void setConsumeKeys(boolean keysBlocked) {
        this.keysBlocked = keysBlocked;
    }

    /**
     * Processes a key event.
     */
    protected void processKeyEvent(KeyEvent event) {
        // Key events reaching the dialog are consumed while keys are blocked, so they do nothing.
        if (keysBlocked) // 'Block' it by "eating"
            event.consume(); // and ignoring it
        else
            super.processKeyEvent(event);
    }

    /**
     * Creates the radio buttons that select which items are listed
     */
    private Box createModeButtons() {
        // Create the buttons
        linkedItemsRadio = ComponentFactory
                .createRadioButton(Res.getActionInfo(ResIDs.PROCESS_ITEM_DIALOG_LIST_LINKED_ITEMS_RADIO_ACTION), null);
        permittedItemsRadio = ComponentFactory
                .createRadioButton(Res.getActionInfo(ResIDs.PROCESS_ITEM_DIALOG_LIST_PERMITTED_RADIO_ACTION), null);
        assignedToMeRadio = ComponentFactory
                .createRadioButton(Res.getActionInfo(ResIDs.PROCESS_ITEM_DIALOG_LIST_ASSIGNED_TO_ME_RADIO_ACTION), null);
        // Put the radio buttons in a group so only one can be selected
        // at a time.
        ButtonGroup modeGroup = new ButtonGroup();
        // The group keeps exactly one mode selected once one is chosen. The listeners test
        // isSelected() on each radio to pick the list.
        modeGroup.add(linkedItemsRadio);
        modeGroup.add(permittedItemsRadio);
        modeGroup.add(assignedToMeRadio);

        // Add the buttons to the mode panel
        Box modePanel = Box.createHorizontalBox();
        modePanel.add(linkedItemsRadio);
        modePanel.add(Box.createHorizontalStrut(6));
        modePanel.add(permittedItemsRadio);
        modePanel.add(Box.createHorizontalStrut(6));
        modePanel.add(assignedToMeRadio);

        return modePanel;
    }

    /**
     * Creates a set of tabs for each type available to the user so that they can select an applicable item of that type
     */
    private JPanel createTabs() {
        JPanel tabsPanel = new JPanel();
        tabsPanel.setLayout(new BorderLayout());
        // Create a series of TypeTabs for each type so that linking across
        // types is possible. This also means that we have to maintain the
        // filters used in order to populate both the linked items list and
        // the complete selectable list.
        tabs = new JTabbedPane(JTabbedPane.TOP);
        tabs.removeAll();
        // Instantiate the tables that map tab names to TypeTabs and tab panels.
        typeTabs = new Hashtable();
        tabPanels = new Hashtable();

        // If no type below is supported or licensed, no tab is added, getSelectedTypeName()
        // returns null, the lists are never filled, and OK shows the no-valid-types warning.
        TypeNames typeNames = server.getTypeNames();
        com.caltalix.starteam.Type type;
        TypeTab typeTab;
        PropertiesPanel tabPanel = null;
        String tabName;

        // Create change request tab
        if (server.isTypeSupported(typeNames.CHANGEREQUEST)) {
            type = server.typeForName(typeNames.CHANGEREQUEST);
            tabPanel = new PropertiesPanel();
            tabName = PropertyDisplayUtils.getLocalizedTypeName(type);
            tabs.addTab(tabName, tabPanel);
            tabPanels.put(tabName, tabPanel);
            typeTab = new ProcessItemDialog.TypeTab(type);
            // A new TypeTab shows the name column, so the first columns include the file-name
            // column at index 0.
            tabPanel.setColumns(typeTab.getColumns());
            typeTabs.put(tabName, typeTab);
        }

        // Create task tab
        if (LicenseManager.getInstance().isTaskLicensed() && server.isTypeSupported(typeNames.TASK)) {
            type = server.typeForName(typeNames.TASK);
            tabPanel = new PropertiesPanel();
            tabName = PropertyDisplayUtils.getLocalizedTypeName(type);
            tabs.addTab(tabName, tabPanel);
            tabPanels.put(tabName, tabPanel);
            typeTab = new ProcessItemDialog.TypeTab(type);
            tabPanel.setColumns(typeTab.getColumns());
            typeTabs.put(tabName, typeTab);
        }

        // Create requirement tab
        if (LicenseManager.getInstance().isEliteLicensed()) {
            // This is the raw requirement type name. It is used only to test and look up the type,
            // never as a map key.
            tabName = EliteSupport.getRequirementTypeName(server);
            if (server.isTypeSupported(tabName)) {
                type = server.typeForName(tabName);
                tabPanel = new PropertiesPanel();
                String typeStr = PropertyDisplayUtils.getLocalizedTypeName(type);
                tabs.addTab(typeStr, tabPanel);
                // The maps are keyed by the localized name, to match the tab title.
                tabPanels.put(typeStr, tabPanel);
                typeTab = new ProcessItemDialog.TypeTab(type);
                tabPanel.setColumns(typeTab.getColumns());
                typeTabs.put(typeStr, typeTab);
            }
        }

        tabsPanel.add(tabs, BorderLayout.CENTER);
        return tabsPanel;
    }

    /**
     * Creates the OK & Cancel buttons and puts them into a Box.
     *
     * @return Box panel containing the buttons.
     */
    private Box createButtonBar() {
        JButton OKButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.OK_BUTTON_ACTION),
                (Action) null);
        // Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(OKButton);
        OKButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String tabName = getSelectedTypeName();
                if (tabName != null) {
                    PropertiesPanel tabPanel = (PropertiesPanel) tabPanels.get(tabName);
                    ItemList items = tabPanel.getItems();
                    // If true then we have an item otherwise no items selected.
                    if (items.size() > 0) {
                        // Verify the selected item meets the requirements.
                        Item item = items.getItem(0);
                        if (ProcessItemUtil.isValidItem(item, false)) {
                            selectedItem = item;
                            confirmed = true;
                            setVisible(false);
                        } else {
                            confirmed = false;
                            // The dialog stays open after this warning so the user can pick
                            // another item.
                            showWarning(ProcessItemUtil.getInvalidItemMessage());
                        }
                    } else {
                        showWarning(Res.getString(ResIDs.SELECT_PROCESS_ITEM_WARNING_MESSAGE));
                    }
                } else {
                    showWarning(Res.getString(ResIDs.NO_VALID_TYPES_WARNING_MESSAGE));
                }
            }
        });

        AbstractButton cancelButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION),
                (Action) null);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confirmed = false;
                setVisible(false);
            }
        });

        // Keep their sizes consistent
        GuiUtils.matchSizes(new JComponent[] { OKButton, cancelButton });

        Box buttonPanel = Box.createHorizontalBox();
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(OKButton);
        buttonPanel.add(Box.createHorizontalStrut(12));
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalGlue());
        return buttonPanel;
    }

    /**
     * Attaches listeners to the components so that the dialog is interactive
     */
    private void attachListeners() {
        // Update the item list when the selected tab changes
        tabs.getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Run the tasks with a glass pane to prevent other actions while loading.
                GuiUtils.runWithGlassPane(ProcessItemDialog.this, new Runnable() {
                    public void run() {
                        String tabName = getSelectedTypeName();
                        if (tabName != null) {
                            PropertiesPanel tabPanel = (PropertiesPanel) tabPanels.get(tabName);
                            TypeTab tab = (TypeTab) typeTabs.get(tabName);
                            boolean toggled = true;
                            // If the linked radio is selected but sourceViews is null, no branch
                            // runs and the panel keeps its current list.
                            if (linkedItemsRadio.isSelected() && sourceViews != null) // Linked items
                            {
                                if (!tab.isUseNameColumn()) {
                                    tab.setUseNameColumn(true);
                                    tabPanel.resetColumns();
                                    tabPanel.setColumnsVisible(false);
                                    tabPanel.setColumns(tab.getColumns());
                                }
                                tabPanel.setColumnState(tab.getLinkedNames()); // Set names
                                tabPanel.setItems(tab.getLinkedItems());
                            } else if (permittedItemsRadio.isSelected()) // All items
                            {
                                if (tab.isUseNameColumn()) {
                                    tab.setUseNameColumn(false);
                                    tabPanel.resetColumns();
                                    tabPanel.setColumnsVisible(false);
                                    tabPanel.setColumns(tab.getColumns());
                                    tabPanel.setColumnState(null);
                                    // When the columns were just rebuilt, setColumnsVisible(false)
                                    // has already run before setItems(). Otherwise it runs after.
                                    // Either way it runs exactly once.
                                    toggled = false;
                                }
                                tabPanel.setItems(tab.getAllItems());
                                if (toggled)
                                    tabPanel.setColumnsVisible(false);
                            } else if (assignedToMeRadio.isSelected()) // Assigned items
                            {
                                if (tab.isUseNameColumn()) {
                                    tab.setUseNameColumn(false);
                                    tabPanel.resetColumns();
                                    tabPanel.setColumnsVisible(false);
                                    tabPanel.setColumns(tab.getColumns());
                                    tabPanel.setColumnState(null);
                                    toggled = false;
                                }
                                tabPanel.setItems(tab.getAssignedItems());
                                if (toggled)
                                    tabPanel.setColumnsVisible(false);
                            }
                        }
                    }
                });
            }
        });

        // Define the ActionListener for the linked items radio button
        linkedItemsRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Run the tasks with a glass pane to prevent other actions while loading.
                GuiUtils.runWithGlassPane(ProcessItemDialog.this, new Runnable() {
                    public void run() {
                        // With no source items there is nothing to resolve links from, so the
                        // current list stays.
                        if (sourceViews == null)
                            return;

                        String tabName = getSelectedTypeName();
                        if (tabName != null) {
                            PropertiesPanel tabPanel = (PropertiesPanel) tabPanels.get(tabName);
                            TypeTab tab = (TypeTab) typeTabs.get(tabName);
                            if (!tab.isUseNameColumn()) {
                                tab.setUseNameColumn(true);
                                // Columns are rebuilt only when the name column is toggled.
                                // Reselecting the same mode only swaps the items.
                                tabPanel.resetColumns();
                                tabPanel.setColumns(tab.getColumns());
                                tabPanel.setColumnsVisible(false);
                            }
                            tabPanel.setColumnState(tab.getLinkedNames());
                            tabPanel.setItems(tab.getLinkedItems());
                        }
                    }
                });
            }
        });

        // Define the ActionListener for the all items radio button
        permittedItemsRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Run the tasks with a glass pane to prevent other actions while loading.
                GuiUtils.runWithGlassPane(ProcessItemDialog.this, new Runnable() {
                    public void run() {
                        String tabName = getSelectedTypeName();
                        if (tabName != null) {
                            PropertiesPanel tabPanel = (PropertiesPanel) tabPanels.get(tabName);
                            TypeTab tab = (TypeTab) typeTabs.get(tabName);
                            boolean toggled = true;
                            if (tab.isUseNameColumn()) {
                                tab.setUseNameColumn(false);
                                tabPanel.resetColumns();
                                tabPanel.setColumns(tab.getColumns());
                                tabPanel.setColumnsVisible(false);
                                // The name-column state is cleared together with the name column,
                                // so no stale names stay attached to the new columns.
                                tabPanel.setColumnState(null);
                                toggled = false;
                            }
                            tabPanel.setItems(tab.getAllItems());
                            if (toggled)
                                tabPanel.setColumnsVisible(false);
                        }
                    }
                });
            }
        });

        // Define the ActionListener for the assigned to me radio button
        assignedToMeRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Run the tasks with a glass pane to prevent other actions while loading.
                GuiUtils.runWithGlassPane(ProcessItemDialog.this, new Runnable() {
                    public void run() {
                        String tabName = getSelectedTypeName();
                        if (tabName != null) {
                            PropertiesPanel tabPanel = (PropertiesPanel) tabPanels.get(tabName);
                            TypeTab tab = (TypeTab) typeTabs.get(tabName);
                            boolean toggled = true;
                            if (tab.isUseNameColumn()) {
                                tab.setUseNameColumn(false);
                                tabPanel.resetColumns();
                                tabPanel.setColumns(tab.getColumns());
                                tabPanel.setColumnsVisible(false);
                                tabPanel.setColumnState(null);
                                toggled = false;
                            }
                            // The assigned list is drawn from the all-items cache, so it is always
                            // a subset of the permitted list.
                            tabPanel.setItems(tab.getAssignedItems());
                            if (toggled)
                                tabPanel.setColumnsVisible(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Gets the selected tab's name that represents the type for the selected tab.
     *
     * @return the localized string for the selected tab's type name.
     */
    private String getSelectedTypeName() {
        String tabName = null;
        if (tabs.getTabCount() == 0)
            return null;
        int index = tabs.getSelectedIndex();
        // The index is -1 when the pane has tabs but none is selected. Callers then do nothing or
        // warn.
        if (index == -1)
            return null;
        tabName = tabs.getTitleAt(index);
        return tabName;
    }

    /**
     * Shows an error message dialog relative to this dialog.
     *
     * @param message The message to show.
     */
    public void showWarning(String message) {
        JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf((Component) owner), message, ProductName.getProductName(),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Class TypeTab contains the data for abstracting the type information
     */
    private class TypeTab {

        // Fields
        private com.caltalix.starteam.Type type;
        private Hashtable linkedNames;
        private ItemCollection linkedItemsCache = null;
        private ItemCollection allItemsCache = null;
        private ItemCollection assignedItemsCache = null;
        private LockPropertyColumn nameColumn;
        private LockPropertyColumn[] columns;
        private boolean useNameColumn = true;

        // Constructor
        public TypeTab(com.caltalix.starteam.Type type) {
            // Set type
            this.type = type;

            // Create filter
            // Note: now try to find Type and attach filter from view showed
            // in List (if exist)
            Filter filter;
            // The name column always uses the File type's file-name property, whatever this tab's
            // type is. It shows the name of the source file that links to each item.
            com.caltalix.starteam.Type fileType = server.typeForName(server.getTypeNames().FILE);
            nameColumn = new LockPropertyColumn(fileType.propertyForName(server.getPropertyNames().FILE_NAME));

            if (viewSource != null) // Found
            {
                // A supplied view decides the columns through the filter currently applied to this
                // type's component.
                filter = viewSource.getItemComponentForType(type).getCurrentFilter();
            } else // Not found, create filter
            {
                // Check to see if any filters already exist.
                Filter[] filters = type.getFilters();
                // With no stored filter, a temporary one is built holding only the primary
                // descriptor column. If the type has no primary descriptor, the filter and columns
                // are empty, and in linked mode only the name column shows.
                if (filters.length <= 0) {
                    filter = new Filter(type, Res.getString(ResIDs.FILTER_NAME_TEMPORARY), 1,
                            false);
                    // Make up one column
                    Property[] allProps = type.getProperties();
                    Property primaryDesc = null;
                    for (int i = 0; i < allProps.length; i++) {
                        if (allProps[i].isPrimaryDescriptor()) {
                            primaryDesc = allProps[i];
                            break;
                        }
                    }
                    if (primaryDesc != null)
                        filter.appendColumn(primaryDesc.getName(), 50);
                    // The filter is updated and the type's filter list refreshed before its column
                    // info is read below.
                    filter.update();
                    type.refreshFiltersAndQueries();
                } else // Use the first one
                    filter = filters[0];
            }
            ColumnInfo[] cols = filter.getColumnInfo();
            columns = new LockPropertyColumn[cols.length];
            for (int i = 0; i < cols.length; i++) {
                // Columns are resolved by property ID against this tab's type. An ID that the type
                // does not resolve goes into a column as is.
                Property property = type.propertyForPID(cols[i].getPropertyID());
                columns[i] = new LockPropertyColumn(property);
            }
        }

        public boolean isUseNameColumn() {
            return useNameColumn;
        }

        public void setUseNameColumn(boolean b) {
            useNameColumn = b;
        }

        public com.caltalix.starteam.Type getType() {
            return type;
        }

        /**
         * With the name column on, it is prepended. For example, 3 filter columns give 4, with the
         * name at index 0 and filter column i at i+1. With it off, the field array itself is
         * returned, not a copy.
         */
        public ColumnDefinition[] getColumns() {
            if (!useNameColumn)
                return columns;
            // Append name to list of columns
            ColumnDefinition[] updateColumns = new LockPropertyColumn[columns.length + 1];
            updateColumns[0] = nameColumn;
            for (int i = 1; i < updateColumns.length; i++)
                updateColumns[i] = columns[i - 1];
            return updateColumns;
        }

        /**
         * Return null if names isn't available
         */
        public Hashtable getLinkedNames() {
            // Outside linked mode buildLinkedItems() leaves this null, so the method returns null
            // and retries on every call.
            if (linkedNames == null)
                buildLinkedItems();
            return linkedNames;
        }

        public ItemList getLinkedItems() {
            // Outside linked mode this stays null, and callers receive null.
            if (linkedItemsCache == null)
                buildLinkedItems();
            return (linkedItemsCache);
        }

        public ItemList getAllItems() {
            if (allItemsCache == null)
                loadFolderItems();
            return (allItemsCache);
        }

        public ItemList getAssignedItems() {
            if (assignedItemsCache == null)
                buildAssignedItems();
            return (assignedItemsCache);
        }

        /**
         * This builds linkedItemsCache and a names vector in step. names[k] is the file name of
         * the source item whose link first brought in item k.
         */
        private void buildLinkedItems() {
            if (!linkedMode)
                return;
            linkedItemsCache = new ItemCollection();
            linkedNames = new Hashtable();
            Vector names = new Vector();

            for (int i = 0; i < sourceViews.length; i++) {
                Item item = sourceViews[i].getItem();
                // Source items are read as files, so their file-name property is the label shown.
                String name = item.getString(server.getPropertyNames().FILE_NAME);
                Link links[] = server.findLinks(item);
                for (int j = 0; j < links.length; j++) {
                    Item parent = links[j].resolveParent();
                    Item child = links[j].resolveChild();

                    // Types are matched by name. When both ends of a link have this tab's type,
                    // only the parent is added.
                    if (parent.getType().getName().equals(type.getName())) {
                        // Duplicates are skipped by item ID, so the first source item that reaches
                        // an item keeps its name in the list.
                        if (!containsItem(parent)) {
                            linkedItemsCache.addItem(parent);
                            names.addElement(name);
                        }
                    } else if (child.getType().getName().equals(type.getName())) {
                        if (!containsItem(child)) {
                            linkedItemsCache.addItem(child);
                            names.addElement(name);
                        }
                    }
                }
            }

            // Store the names of the source items for the linked items under key 0.
            Integer iObj = new Integer(0);
            // The names vector is stored under the single key 0, and the panel's column state
            // reads it from there.
            linkedNames.put(iObj, names);
        }

        /**
         * Checks to see if an item is in the list already based on ItemID.
         */
        private boolean containsItem(Item item) {
            // This is a linear scan over all cached items, so the total cost grows with the square
            // of the number of linked items.
            for (int i = 0; i < linkedItemsCache.size(); i++) {
                Item curItem = linkedItemsCache.getItem(i);
                if (item.getItemID() == curItem.getItemID()) {
                    return (true);
                }
            }
            return (false);
        }

        private void loadFolderItems() {
            // The cache is non-null even when no root folder is found, so an empty result is kept
            // and not reloaded. With viewSource null, sourceViews must be non-null.
            allItemsCache = new ItemCollection();
            // Note: populate all items from root of view
            Folder rootFolder = null;
            if (viewSource != null && viewSource.getView() != null)
                rootFolder = viewSource.getView().getRootFolder();
            else if (sourceViews.length > 0)
                rootFolder = sourceViews[0].getItem().getView().getRootFolder();
            if (rootFolder != null) {
                // The status property is requested along with the filter columns, so items arrive
                // with those values loaded before collectItems() filters them.
                rootFolder.populateNow(type.getName(), getColumnNames(), -1);
                // now collect selectable items
                collectItems(rootFolder);
            }
        }

        private void collectItems(Folder startFolder) {
            Item[] items = startFolder.getItems(type.getName());
            for (int i = 0; i < items.length; i++) {
                // Only items that pass isSelectableItem are offered. The rest are left out of both
                // the permitted and assigned lists.
                if (com.caltalix.starteam.gui.ProcessItemUtil.isSelectableItem(items[i], false))
                    allItemsCache.addItem(items[i]);
            }
            // Walk through all subfolders and collect items recursively
            for (int i = 0; i < startFolder.getSubFolderCount(); i++) {
                // Subfolders are walked depth-first, so items appear folder by folder, with the
                // parent folder's items first.
                collectItems(startFolder.getSubFolders()[i]);
            }
        }

        private void buildAssignedItems() {
            assignedItemsCache = new ItemCollection();
            // Create items collection if need
            if (allItemsCache == null)
                loadFolderItems();
            // Walk through all items and add items assigned to me to assigned list
            for (int i = 0; i < allItemsCache.size(); i++) {
                Item item = allItemsCache.getItem(i);
                if (isAssignedToMe(item))
                    assignedItemsCache.addItem(item);
            }
        }

        private boolean isAssignedToMe(Item item) {
            com.caltalix.starteam.Type curType = item.getType();
            // The current account's ID is fetched again for every item tested.
            int myID = server.getMyUserAccount().getID();

            if (curType.getName().equals(server.getTypeNames().CHANGEREQUEST)) {
                // Change requests and tasks each have a single responsible user ID, compared
                // directly.
                return (myID == item.getInt(server.getPropertyNames().CR_RESPONSIBILITY));
            } else if (curType.getName().equals(server.getTypeNames().TASK)) {
                return (myID == item.getInt(server.getPropertyNames().TASK_RESPONSIBILITY));
            } else if (EliteSupport.isRequirementType(curType) == true) {
                // Requirements can have several responsible users. A match on any one of them
                // counts.
                int[] respIDs = item.getIntArray("ResponsibleIDs"); //$NON-NLS-1$
                for (int i = 0; i < respIDs.length; i++) {
                    if (myID == respIDs[i])
                        return (true);
                }
                return (false);
            }
            // An item of any other type is never treated as assigned.
            return (false);
        }

        private String[] getColumnNames() {
            Vector names = new Vector();
            // The status property name depends on the tab's type. Requirements use the literal
            // property name.
            String stateName = EMPTY_TEXT;
            if (type.getName().equals(server.getTypeNames().CHANGEREQUEST)) {
                stateName = server.getPropertyNames().CR_STATUS;
            } else if (type.getName().equals(server.getTypeNames().TASK)) {
                stateName = server.getPropertyNames().TASK_STATUS;
            } else if (type.getName().equals(EliteSupport.getRequirementTypeName(server))) {
                stateName = "Status"; //$NON-NLS-1$
            }

            // Add all columns under this view
            boolean hasState = false;
            for (int i = 0; i < columns.length; i++) {
                String curName = columns[i].getProperty().getName();
                if (curName.equals(stateName))
                    hasState = true;
                names.addElement(curName);
            }
            // Always add state too
            if (!hasState) {
                // Check if it is valid
                if (type.hasPropertyForName(stateName))
                    names.addElement(stateName);
            }
            String[] columnNames = new String[names.size()];
            names.copyInto(columnNames);
            return (columnNames);
        }
    }
}
