/*
 * Shows the items of one type in a folder as a table, or as a tree for the types that
 * createViewFor maps to a tree view, and keeps a filter combo, scope and display toggles and a
 * column-header menu in step with the current Filter. buildView builds every widget and picks the
 * starting filter. After that, changes from the combo, toggles, dialogs and header clicks update
 * currentFilter, fullScope or treeShowing and then call refreshList, which routes to populateTable
 * or populateTree depending on which panel is showing. Those methods run under GuiUtils.runBusy,
 * work out the property names to fetch, load the folder, collect matching items and apply the
 * filter's columns and sort. Selection events from the active view pass through selectionHandler
 * and are re-sent to registered listeners with this component as source; the no-argument
 * constructor leaves table, combo and handler null until setType runs buildView.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.ColumnInfo;
import com.caltalix.starteam.File;
import com.caltalix.starteam.Filter;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.GroupSortInfo;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.NoSuchPropertyException;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.QueryInfo;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.dialogs.FieldsDialog;
import com.caltalix.starteam.gui.dialogs.FilterDialog;
import com.caltalix.starteam.gui.dialogs.FiltersDialog;
import com.caltalix.starteam.gui.dialogs.QueryDialog2;
import com.caltalix.starteam.gui.dialogs.SortGroupDialog;
import com.caltalix.starteam.gui.utility.ComboItemSorter;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ContextMenu;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.NameProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The ItemListComponent presents the contents of a folder: the item list
 * table (or tree) and the related widgets including the filter combo, the
 * scope and display toggle buttons (List, Tree, All Descendants, Link
 * Creation) and the column header popup menu.
 * <p>
 * The component tracks its "browse context", an ItemLinkManager; when the
 * context's target changes, the selection state is updated.
 */
public class ItemListComponent extends JPanel implements ItemListContext
{
	/*
	 * Labels
	 */
	private static final String resetSettingsLabel = "Reset Current Settings";
	/**
	 * These labels become the names of the AbstractActions built in the create...Action methods
	 * and createAllDescendantsMenuItem; the menu items built from those actions also receive
	 * resource-based action info from ComponentFactory.
	 */
	private static final String saveSettingsLabel = "Save Current Settings...";
	private static final String queriesLabel = "Queries...";
	private static final String showFieldsLabel = "Show Fields...";
	private static final String sortGroupLabel = "Sort and Group...";
	private static final String filtersLabel = "Filters...";
	private static final String allDescendantsLabel = "All Descendants";
	private static final String createLinkLabel = "Create/Complete Link";
    /**
     * Message of the IllegalArgumentException that setType throws for a null type.
     */
    private static final String typeNullMessage = "Type can not be null.";
    /**
     * Property name requested in buildPropertyNames for file types, alongside the names taken from
     * the server's PropertyNames.
     */
    private static String typePropertyName = "Type";
	
	/*
	 * Filter fields
	 */
	private Vector filterEntries = new Vector();
	/**
	 * Public then private filters for the type, sorted by name through getFilters; reread in
	 * buildView whenever the filter list may have changed on the server.
	 */
	private Filter[] filters = null;
	/**
	 * Public then private queries for the type; searched by ID in getCurrentQuery, getQueryName,
	 * addItems and both populate methods to turn a filter's query ID into a QueryInfo.
	 */
	private QueryInfo[] queries = null;
	
	/*
	 * Table fields
	 */
	ItemListTable table = null;
	ItemTree tree = null;
	private Type type = null;

    /**
     * Set by markForRefresh to force the next setFolder to reload even when the folder is
     * unchanged; setFolder clears it in its finally block.
     */
    private boolean refreshing = false;
    /**
     * Set by discardItems before the items are thrown away, so that the next populate skips
     * saving group state for a list that is being replaced. Every populate path clears it.
     */
    private boolean refreshPending = false;
	/**
	 * Calls updateSelectionState whenever the browse context's target changes; it listens only
	 * between addNotify and removeNotify.
	 */
	private TargetTracker contextListener = new ContextTracker(this);

	private JComboBox  filterCombo;
	private JToggleButton allDescendantsToggle;
	private JToggleButton listToggle;
	private JToggleButton treeToggle;
	private JToggleButton linkToggle = null;	// created on demand
	private Folder folder = null;
	/**
	 * Fallback when the current filter's query no longer exists; applyFilter moves the old
	 * currentFilter here before switching, and both populate methods revert currentFilter to it.
	 */
	private Filter previousFilter = null;
	private Filter currentFilter = null;
	/**
	 * True while All Descendants is on; passed as the recurse argument, so populateNow receives
	 * depth -1 instead of 0 and collectItems walks subfolders.
	 */
	boolean fullScope = false;
	/**
	 * Property for each model column, indexed by model column and rebuilt on every populate;
	 * saveColumnWidths and sortByColumn convert view columns with convertColumnIndexToModel before
	 * indexing it.
	 */
	private Property[] columnProperties = null;
	/**
	 * Supplied by NodeFactory.create and may be null, in which case no item popup is attached and
	 * installMenus adds nothing.
	 */
	private ToolMenuProvider popupMenuFactory = null;
	/**
	 * Column-header context menu built in createMenus, holding the fields, sort, query, save,
	 * reset and filters items.
	 */
	ContextMenu popupMenu;

	private Action filtersAction;
	private Action showFieldsAction;
	private Action sortGroupAction;
	private Action queriesAction;
	private Action saveAction;
	private Action resetAction;

	private JMenuItem filtersMenuItem;
	private JMenuItem showFieldsMenuItem;
	private JMenuItem sortGroupMenuItem;
	private JMenuItem queriesMenuItem;
	private JMenuItem saveMenuItem;
	private JMenuItem resetMenuItem;
	/**
	 * Every check box menu item returned by createAllDescendantsMenuItem, kept so
	 * setAllDescendants and setFolder can set their check state together with the toggle button.
	 */
	Vector allDescendantsItems = new Vector();

    /**
     * While false, applyFilter ignores combo selections; the dialog and reload methods clear it
     * while replacing the combo model so the swap itself does not reload the list.
     */
    private boolean filterUpdating = true;
    /**
     * populateTable clears this while it rebuilds columns and sets it again afterwards;
     * saveColumnWidths does nothing while it is false.
     */
    private boolean columnChangesEnabled = true;
    /**
     * Set by any drag in the table header and cleared on mouse release, so column widths are saved
     * only after a drag rather than on every click.
     */
    boolean columnResizing = false;
    /**
     * True while arrow keys move through the open combo popup; the combo's action listener then
     * skips applying a filter, so browsing the list does not reload on each step.
     */
    private boolean popupVisible = false;
    /**
     * Starts true so that the first combo action event, which the initial setSelectedItem in
     * buildView can raise, does not trigger a reload; every action event clears it afterwards.
     */
    private boolean ignoreSelection = true;
    /**
     * treePanel and listPanel are the two scroll panes that toggleTreeList swaps into the CENTER
     * of the layout; treeShowing records which one is present.
     */
    private JComponent treePanel = null;
    private JComponent listPanel = null;
    private boolean treeShowing = false;
	/**
	 * An ItemSelectionSwitch over the tree and table when a tree exists, otherwise the table's own
	 * selection source; toggleTreeList casts it to ItemSelectionSwitch, which only happens when a
	 * tree exists.
	 */
	private ItemSelectable selectionHandler;
	/**
	 * Returned both by getViewContext and getViewComponent; null after the no-argument
	 * constructor.
	 */
	private ViewComponent viewContext = null;
	/**
	 * Built at the end of buildView by EliteSupport.getComponentToolbar; left null if that call
	 * throws.
	 */
	private JToolBar toolBar = null;

	/**
	 * Listeners registered through addItemSelectionListener; each gets a copy of every selection
	 * event from the active view.
	 */
	private Vector selectionListeners = new Vector();
	/**
	 * Bridge attached to selectionHandler that forwards tree or table selection changes to
	 * fireSelectionChanged.
	 */
	private ItemSelectionListener selectionListener =
			new ItemSelectionListener()
				{
					public void valueChanged(ItemSelectionEvent e)
					{
						fireSelectionChanged(e);
					}
				};

	/**
	 * Guards setAllDescendants against being re-entered while it updates the menu items, toggle
	 * and list.
	 */
	private boolean reentrant = false;

    /**
     * When compareFiles is true, collectFiles times both file-collection routines and adds each
     * one's elapsed milliseconds to these running totals, which it prints after each call.
     */
    private static long oldTimeMillis = 0;
    private static long newTimeMillis = 0;
    private static boolean compareFiles = false;

	/**
	 * Instaniate a new ItemListComponent.
	 */
	public ItemListComponent(ViewComponent context, Type type,
			ItemLinkManager browseContext)
	{
		// The tracker is given its target here but only begins listening in addNotify, once the
		// component is displayed.
		contextListener.setTarget(browseContext);
		this.type = type;
		viewContext = context;
		// type must not be null, since buildView calls methods on it straight away.
		buildView(type);
	}

	/**
	 * Builds no widgets; table, tree, filterCombo and selectionHandler remain null until setType
	 * is called with a type, because this.type is null and any type differs from it.
	 */
	public ItemListComponent()
	{
		contextListener.setTarget(null);
		type = null;
		viewContext = null;
	}

	/**
	 * Add notification required by property tracking.
	 */
	public void addNotify()
	{
		super.addNotify();
		// Paired with stopListening in removeNotify so the tracker follows the browse context only
		// while the component is in a displayed hierarchy.
		contextListener.startListening();
	}

	/**
	 * Remove notification required by property tracking.
	 */
	public void removeNotify()
	{
	    super.removeNotify();
		contextListener.stopListening();
	}

    /*
     * Build the structure of the item list component for the specified type.
     */
    private void buildView(Type type)
    {
		this.type = type;
		// Clears the widgets of an earlier build so that setType can rebuild the whole component
		// for a new type.
		removeAll();

		// Null for types other than topic, task or requirement, which then get only the table.
		tree = createViewFor(this.type);
		if (tree != null)
		{
			tree.setItemType(this.type);
			listToggle = ComponentFactory.createIconToggleButton(
				Res.getActionInfo(ResIDs.LIST_DISPLAY_TOGGLE_BUTTON_ACTION),
				getListIcon(), null, null);
            listToggle.setSelected(false);
			treeToggle = ComponentFactory.createIconToggleButton(
				Res.getActionInfo(ResIDs.TREE_DISPLAY_TOGGLE_BUTTON_ACTION),
				getTreeIcon(), null, null);
            // The tree toggle starts selected because the tree panel is the one added to the
            // layout when a tree exists.
            treeToggle.setSelected(true);

			// The group keeps exactly one of the list and tree buttons selected.
			ButtonGroup group = new ButtonGroup();
			group.add(listToggle);
			group.add(treeToggle);
			
            treeToggle.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        try
                        {
                            // toggleTreeList flips the view rather than setting it, so it is
                            // called only when the button's state and treeShowing disagree;
                            // clicking the already active button does nothing.
                            if (treeToggle.isSelected() && ! treeShowing)
                                toggleTreeList();
                        }
                        catch (Throwable t)
                        {
                            ErrorHandler.showError(ItemListComponent.this, t);
                        }
                    }
                });
                    
            listToggle.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        try
                        {
                            if (listToggle.isSelected() && treeShowing)
                                toggleTreeList();
                        }
                        catch (Throwable t)
                        {
                            ErrorHandler.showError(ItemListComponent.this, t);
                        }
                    }
                });
			
			JScrollPane pane = new JScrollPane(tree);
			// The viewport takes the tree's background so the empty area below the last row
			// matches the tree.
			pane.getViewport().setBackground(tree.getBackground());
			treePanel = pane;
            
            tree.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(
                    MouseEvent e)
                {
                    Log.info("DOUBLE CLICK HANDLER: " +
                        e.getClickCount());
                    if (e.getClickCount() == 2)
                    {
						final ItemSelection[] sel = tree
								.getSelectionState().getSelectedItems();
						Log.info("Selections: " + sel.length);
                        // A double click acts only when exactly one item is selected, whereas the
                        // Enter handler below opens the first of any non-empty selection.
                        if (sel.length == 1)
                        {
                            GuiUtils.runWithGlassPane(tree,
                                new Runnable()
                                {
                                    public void run()
                                    {
										// Only when openItemInList returns true are the selected
										// items repopulated through setSelection, the handler put
										// back to single-select and the details pane refreshed.
										if (PropertyDisplayUtils
                                                .openItemInList(
                                                sel[0].getItem(),
												tree.getVisibleItems(), tree))
                                        {
                                            setSelection(sel);
                                            updateSelectionState();
                                            ViewComponent c =
                                                getViewComponent();
                                            if (c != null)
                                                c.refreshDetails();
                                        }
                                    }
                                });
                        }
                    }
                }
            });

            tree.addKeyListener(new KeyListener()
            {
                public void keyPressed(KeyEvent e)
                {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    {
						final ItemSelection[] sel = tree
								.getSelectionState().getSelectedItems();
                        // With several items selected, only the first is opened, but all of them
                        // are repopulated through setSelection.
                        if(sel.length >= 1)
                        {
                            GuiUtils.runWithGlassPane(tree,
                                new Runnable()
                                {
                                    public void run()
                                    {
										if (PropertyDisplayUtils
                                                .openItemInList(
                                                sel[0].getItem(),
												tree.getVisibleItems(), tree))
                                        {
                                            setSelection(sel);
                                            updateSelectionState();
                                            ViewComponent c =
                                                getViewComponent();
                                            if (c != null)
                                                c.refreshDetails();
                                        }
                                    }
                                });
                        }
                        // Enter is consumed even when nothing is selected, so the tree never
                        // handles it itself.
                        e.consume();
                    }
                }
               
                public void keyReleased(KeyEvent e) {}
               
                public void keyTyped(KeyEvent e) {}
            });
        }
    		
        // One listener shared by tree and table; any Throwable from the reload is shown through
        // ErrorHandler instead of escaping the event thread.
        ActionListener refreshListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try{refreshList();}catch(Throwable t){ErrorHandler.showError(ItemListComponent.this, t);}
			}
		};
		
        table = new ItemListTable();
        table.setItemType(this.type);
		if (tree != null)
			tree.setRefreshListener(refreshListener);
        table.setRefreshListener(refreshListener);

        // Filter and query lists are refreshed before being read so that filters created or
        // deleted elsewhere are reflected.
        this.type.refreshFiltersAndQueries();
		filters = getFilters(type.getServer(), type);
		queries = getQueries(type.getServer(), type);
		
		// select the first filter whose query still exists
		boolean resetFilter = true;
		// A filter qualifies when it has no query (ID -1) or its query still exists; with filter A
		// using deleted query 7 and filter B with no query, A is skipped and B becomes both
		// current and previous.
		for(int i = 0; i < filters.length; i++)
		{
			if(filters[i].getQueryID() == -1 ||
				this.type.hasQueryForID(filters[i].getQueryID()))
			{
				currentFilter = filters[i];
				previousFilter = filters[i];
				resetFilter = false;
				break;
			}
		}

		// With no qualifying filter, a private temporary filter is created with context 1, holding
		// only the primary descriptor column at width 50, saved with update, and the filter list
		// is reread so the combo will contain the saved copy.
		if(filters.length == 0 || resetFilter)
		{
			Log.info("Creating new private filter: Temporary");
			currentFilter = new Filter(type, Res.getString(ResIDs.TEMPORARY_FILTER_NAME), 1, false);
			// currentFilter is still the local object here; the name-and-visibility match after
			// createMenus swaps it for the reread instance held by the combo.
			previousFilter = currentFilter;
			Property[] props = type.getProperties();
			Property descriptor = null;

			for (int i = 0; i < props.length; i++)
			{
				if (props[i].isPrimaryDescriptor())
				{
					descriptor = props[i];
					break;
				}
			}

			// If no property of the type is a primary descriptor, the temporary filter has no
			// columns at all.
			if (descriptor != null)
				currentFilter.appendColumn(descriptor.getName(), 50);
			currentFilter.update();

			type.refreshFiltersAndQueries();
			filters = getFilters(type.getServer(), type);
		}

		allDescendantsToggle = ComponentFactory.createIconToggleButton(
				Res.getActionInfo(ResIDs.ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION),
				getScopeIcon(), null, null);
        allDescendantsToggle.setSelected(false);
		allDescendantsToggle.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// The toggle passes the opposite of fullScope rather than its own selected
						// state, so the button, menu items and scope always follow one value.
						setAllDescendants(!fullScope);
					}
					catch (Throwable t)
					{
						ErrorHandler.showError(ItemListComponent.this, t);
					}
				}
			});


		// One holder per filter, in the order getFilters returned them.
		filterEntries = new Vector();
		for(int i = 0 ; i < filters.length; i++)
		{
			filterEntries.addElement(new FilterHolder(filters[i]));
		}

        /*
         * Make toolbar and layout panel
         */
        filterCombo = new JComboBox(new FilterListModel(this, filterEntries));
        // Cells are drawn by FilterCellRenderer from the FilterHolder entries.
        filterCombo.setRenderer(new FilterCellRenderer());

        filterCombo.addKeyListener(new KeyListener()
            {
                public void keyPressed(KeyEvent e)
                {
                    // Arrow keys with the popup open set popupVisible so the action listener
                    // ignores the highlighted entry; Enter or Space re-selects the current index,
                    // which always raises an action event, so the highlighted filter is then
                    // applied.
                    if (e.getKeyCode() == KeyEvent.VK_DOWN ||
                        e.getKeyCode() == KeyEvent.VK_UP)
                    {
                        if(filterCombo.isPopupVisible())
                        {
                            popupVisible = true;
                        }
                    }
                    else if (e.getKeyCode() == KeyEvent.VK_ENTER ||
                             e.getKeyCode() == KeyEvent.VK_SPACE)
                    {
                        filterCombo.setSelectedIndex(
                            filterCombo.getSelectedIndex());
                    }
                }

                public void keyReleased(KeyEvent e)
                {
                    popupVisible = false;
                }
               
                public void keyTyped(KeyEvent e) {}
            });
		filterCombo.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
                        // A filter is applied only when neither the popup flag nor the
                        // initial-selection flag is set; a null holder is ignored.
                        if (!popupVisible && !ignoreSelection)
                        {
							FilterHolder holder = (FilterHolder) filterCombo
									.getSelectedItem();
                            if (holder != null)
                            {
                                Filter filter = holder.getFilter();
                                applyFilter(filter);
                            }
                        }
                        // Both flags are cleared after every handled event, so ignoreSelection
                        // blocks only the first event.
                        ignoreSelection = false;
                        popupVisible = false;
					}
					catch(Exception ex)
					{
                        // Exceptions escaping applyFilter are not reported here; only the popup
                        // flag is reset.
                        popupVisible = false;
					}
				}
			});

		setLayout(new BorderLayout());
		// Final because the Home/End listener and the viewport popup listener below both need the
		// scroll pane.
		final JScrollPane sp = new JScrollPane(table);
		sp.getViewport().setBackground(table.getBackground());

		/*
		 * home and end keys
		 */
		table.addKeyListener(new KeyListener()
			{
				public void keyPressed(KeyEvent e)
				{
					// Bounds are read at key time so they reflect the current number of rows.
					int max = sp.getVerticalScrollBar().getMaximum();
					int min = sp.getVerticalScrollBar().getMinimum();
					// Shift+Home selects from row 0 to the last selected row, so rows 5 and 8
					// selected give 0 to 8; Shift+End selects from the first selected row to the
					// end, so rows 3 and 6 give 3 to the last row.
					if(e.getKeyCode() == KeyEvent.VK_HOME&& e.isShiftDown())
					{
						int[] selected = table.getSelectedRows();
						if(selected.length > 0)
						{
							int newStart = selected[selected.length - 1];
							table.setRowSelectionInterval(0, newStart);

							// do this so a long scroll does not happen.
							sp.getVerticalScrollBar().setValue(min);
							e.consume();
						}
					}
					else if(e.getKeyCode() == KeyEvent.VK_END && e.isShiftDown())
					{
						int selected = table.getSelectedRow();
						if(selected != -1)
						{
							table.setRowSelectionInterval(selected, table.getRowCount() - 1);
							// do this so a long scroll does not happen.
							sp.getVerticalScrollBar().setValue(max);
							e.consume();
						}
					}
					else if(e.getKeyCode() == KeyEvent.VK_HOME)
					{
						// Plain Home and End select just the first or last row and consume the key
						// only when the table has rows; with an empty table the key goes on to the
						// table.
						if(table.getRowCount() > 0)
						{
							table.setRowSelectionInterval(0,0);
							sp.getVerticalScrollBar().setValue(min);
							e.consume();
						}
					}
					else if (e.getKeyCode() == KeyEvent.VK_END)
					{
						if(table.getRowCount() > 0 )
						{
							table.setRowSelectionInterval(table.getRowCount() - 1,
								table.getRowCount() - 1);
							sp.getVerticalScrollBar().setValue(max);
							e.consume();
						}
					}
				}

				public void keyTyped(KeyEvent e)
                {
                    
                }
				public void keyReleased(KeyEvent e)
                {
                    
                }
			});

        /*
         * Double click handler.
         */
        table.addMouseListener(new MouseListener()
            {
                public void mouseClicked(
                    MouseEvent e)
                {
                    Point p = e.getPoint();
                    int row = table.rowAtPoint(p);
                    Log.info("DOUBLE CLICK HANDLER: " +
                        e.getClickCount());
                    if (e.getClickCount() == 2)
                    {
                        // The table's selection comes from getSelectionSource, while the tree uses
                        // getSelectionState; both give ItemSelection arrays.
                        final ItemSelection[] sel =
                            table.getSelectionSource()
                            .getSelectedItems();
                        Log.info("Selections: " + sel.length);
                        if (sel.length == 1)
                        {
                            GuiUtils.runWithGlassPane(table,
                                new Runnable()
                                {
                                    public void run()
                                    {
                                        // The table's full item list is passed so the opened item
                                        // can be placed among its neighbours.
                                        if (PropertyDisplayUtils
                                                .openItemInList(
                                                sel[0].getItem(),
                                                table.getItemList(), table))
                                        {
                                            setSelection(sel);
                                            updateSelectionState();
                                            ViewComponent c =
                                                getViewComponent();
                                            if (c != null)
                                                c.refreshDetails();
                                        }
                                    }
                                });
                        }
                    }
                }

                public void mousePressed(MouseEvent e)
                {
                }
               
                public void mouseReleased(MouseEvent e)
                {
                }
               
                public void mouseEntered(MouseEvent e)
                {
                }
               
                public void mouseExited(MouseEvent e)
                {
                }
            });

        // A second key listener on the table; the Home/End listener above does not look at Enter,
        // so the two never handle the same key.
        table.addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    final ItemSelection[] sel =
                        table.getSelectionSource()
                        .getSelectedItems();
					if (sel.length >= 1)
                    {
                        GuiUtils.runWithGlassPane(table,
                            new Runnable()
                            {
                                public void run()
                                {
                                    if (PropertyDisplayUtils
                                            .openItemInList(
                                            sel[0].getItem(),
                                            table.getItemList(), table))
                                    {
                                        setSelection(sel);
                                        updateSelectionState();
                                        ViewComponent c =
                                            getViewComponent();
                                        if (c != null)
                                            c.refreshDetails();
                                    }
                                }
                            });
                    }
                    e.consume();
                }
            }

            public void keyReleased(KeyEvent e) {}
               
            public void keyTyped(KeyEvent e) {}
        });

        // The list panel is kept even when the tree is shown first, so toggleTreeList can swap it
        // in later.
        listPanel = sp;
        if (tree != null)
        {
            add(treePanel, BorderLayout.CENTER);
			treeShowing = true;
        }
        else
        {
            add(listPanel, BorderLayout.CENTER);
            treeShowing = false;
        }
		// When setType rebuilds the view, the bridge listener is removed from the previous handler
		// so the old tree or table stops forwarding selections.
		if (selectionHandler != null)
			selectionHandler.removeSelectionListener(selectionListener);
		// The tree's selection state is the switch's primary side; toggleTreeList activates it
		// with setPrimaryActive(true) when the tree is shown.
		if (tree != null)
			selectionHandler = new ItemSelectionSwitch(
					tree.getSelectionState(), table.getSelectionSource());
		else
			selectionHandler = table.getSelectionSource();
		selectionHandler.addSelectionListener(selectionListener);

		// Must follow the creation of allDescendantsToggle, whose selected state it copies; the
		// returned item is kept only in allDescendantsItems.
		createAllDescendantsMenuItem();

		popupMenuFactory = NodeFactory.create(this);
		// Without a factory or with no popup from it, neither view gets an item context menu.
		if(popupMenuFactory != null)
		{
			JPopupMenu popup = popupMenuFactory.getPopupMenu();
			if(popup != null)
			{
				table.attachPopupMenu(popup);
				if (tree != null)
					tree.attachPopupMenu(popup);
				// Lets a popup trigger on the empty area of the viewport below the rows open the
				// same item popup; both press and release are checked because platforms raise the
				// popup trigger on different events.
				sp.getViewport().addMouseListener(
					new MouseAdapter()
					{
						public void mousePressed(MouseEvent e)
						{
							if(e.isPopupTrigger())
							{
								showPopup(e);
							}
						}
						public void mouseReleased(MouseEvent e)
						{
							if(e.isPopupTrigger())
							{
								showPopup(e);
							}
						}
						private void showPopup(MouseEvent e)
						{
							// Avoids re-showing a popup that is already open.
							if(!popup.isShowing())
								popup.show(sp, e.getX(), e.getY());
						}
					});
			}
		}

		/*
         * Mouse listener for resizing columns.
         */
		table.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
            {
                public void mouseDragged(
                    MouseEvent e)
                {
					// Any drag in the header sets the flag, including dragging a column to a new
					// position, so a reorder also leads to saveColumnWidths.
					if (!columnResizing)
					{
						columnResizing = true;
					}
                }
            });

		/*
         * Mouse listener for sorting by column.
         */
        table.getTableHeader().addMouseListener(new MouseAdapter()
            {
					public void mouseClicked(MouseEvent e)
					{
						// Only left-button clicks sort; a non-default header cursor means the
						// pointer is over a column border being resized, so such clicks are
						// ignored.
						if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
						{
							int c = table.getTableHeader().getCursor().getType();
							if (c == Cursor.getDefaultCursor().getType())
							{
								int column = table.columnAtPoint(e.getPoint());
								if (column != -1)
									sortByColumn(column);
							}
						}
					}

					public void mouseReleased(MouseEvent e)
					{
						// Widths are saved once per drag, on the release that ends it.
						if (columnResizing)
							saveColumnWidths();
						columnResizing = false;
					}
			});

		// The header menu needs the table, so menus are built only after the table exists.
		createMenus();

		/*
		 * Select the combo entry that matches the previous filter by name
		 * and visibility; the list then edits that entry's filter.
		 */
		ListModel model = filterCombo.getModel();
		// Matching is by name and public flag, not by identity, because the combo holds reread
		// Filter objects; this is how the temporary filter created above is replaced by its saved
		// copy.
		for(int i = 0; i < model.getSize(); i++)
		{
			FilterHolder holder = (FilterHolder)model.getElementAt(i);
			Filter f = holder.getFilter();
			if(f.getName().equals(previousFilter.getName()) &&
				f.isPublic() == previousFilter.isPublic())
			{
				filterCombo.setSelectedItem(holder);
				currentFilter = f;
				previousFilter = f;
				break;
			}
		}

		// A failure building the toolbar is shown to the user but does not stop construction;
		// getToolBar then returns null.
		try
		{
		    // create toolbar per component
			toolBar = EliteSupport.getComponentToolbar(this);
		}
		catch (Throwable t)
		{
			toolBar = null;
			ErrorHandler.showError(this, t);
		}
	}

    private Icon getScopeIcon()
	{
		return Res.getIcon(ResIDs.ITEM_LIST_COMPONENT_SCOPE_ICON);
	}

    private Icon getTreeIcon()
    {
        return Res.getIcon(ResIDs.ITEM_LIST_COMPONENT_TREE_VIEW_ICON);
    }

    private Icon getListIcon()
    {
        return Res.getIcon(ResIDs.ITEM_LIST_COMPONENT_LIST_VIEW_ICON);
    }

    private Icon getLinkIcon()
    {
        return Res.getIcon(ResIDs.ITEM_LIST_COMPONENT_LINK_ICON);
    }

    private Icon getLinkDisabledIcon()
    {
        return Res.getIcon(ResIDs.ITEM_LIST_COMPONENT_LINK_DISABLED_ICON);
    }

	/**
	 * The browse context lives in the tracker; setBrowseContext changes which ItemLinkManager it
	 * follows.
	 */
	public ItemLinkManager getBrowseContext()
	{
		return contextListener.getTarget();
	}

	public void setBrowseContext(ItemLinkManager browseContext)
	{
		contextListener.setTarget(browseContext);
	}

    /* (non-Javadoc)
	 * @see com.caltalix.starteam.gui.ItemListContext#getViewContext()
	 */
	public ViewContext getViewContext()
	{
		return viewContext;
	}

	public ViewComponent getViewComponent()
	{
		return viewContext;
	}

	public ItemListTable getTable()
	{
		return table;
	}

	public boolean isTreeShowing()
	{
		return treeShowing;
	}

	public JComboBox getFilterCombo()
	{
		return filterCombo;
	}

	public JComponent getAllDescendantsToggle()
	{
		return allDescendantsToggle;
	}

	public JComponent getListToggle()
	{
		return listToggle;
	}

	public JComponent getTreeToggle()
	{
		return treeToggle;
	}

	public JToggleButton getLinkToggle()
	{
		// Created on first call with a StatusToggleCommand action and reused afterwards, so every
		// caller gets the same button.
		if (linkToggle == null)
		{
			ItemCommandAction action = new ItemCommandAction(createLinkLabel, getLinkIcon(),
					new StatusToggleCommand(this), this);
			linkToggle = ComponentFactory.createIconToggleButton(
					Res.getActionInfo(
							ResIDs.CREATE_COMPLETE_LINK_TOGGLE_BUTTON_ACTION),
					getLinkIcon(), getLinkDisabledIcon(), action);
			linkToggle.setSelected(false);
		}
		return linkToggle;
	}

    public ItemTree getTree()
    {
        return tree;
    }

    public Type getType()
    {
        return type;
    }

    /**
     * Rebuilds only for a different Type object, clearing the folder first; the new view stays
     * empty until setFolder is called.
     */
    public void setType(Type type)
    {
		if (type == null)
			throw new IllegalArgumentException(typeNullMessage);
        if (this.type != type)
		{
			folder = null;
            buildView(type);
		}
    }

	/**
	 * Both collapseAll and expandAll act on whichever view is showing, the tree itself or the
	 * table's model.
	 */
	public void collapseAll()
	{
		if (isTreeShowing())
			tree.collapseAll();
		else
		{
			table.getItemTableModel().collapseAll();
		}
	}

	public void expandAll()
	{
		if (isTreeShowing())
			tree.expandAll();
		else
		{
			table.getItemTableModel().expandAll();
		}
	}

	/**
	 * Does nothing while the tree is showing; only the table supports select-all here.
	 */
	public void selectAllItems()
	{
		if(!isTreeShowing())
			table.selectAll();
	}

    /**
     * Makes the next setFolder reload even if it is given the same folder.
     */
    public void markForRefresh()
    {
        refreshing = true;
    }

    /**
     * Set the folder to be managed by the list component.
     */
    public void setFolder(Folder folder, Component busyComponent)
    {
		Log.info("ItemListComponent.setFolder , refresh: " + refreshing);
		try
		{
			// Reloads when the folder object changed or a refresh was requested; otherwise only
			// the single-select reset below runs.
			if (this.folder != folder || refreshing)
			{
				this.folder = folder;
				if (tree != null)
					tree.setFolder(this.folder);
				// When the workspace option is on, or cannot be read, moving to a folder turns All
				// Descendants off; the menu items and toggle are set directly rather than through
				// setAllDescendants, so only the one reload below happens.
				if (isWorkspaceScope())
				{
					fullScope = false;
					for (int i = 0; i < allDescendantsItems.size(); i++)
					{
						((JCheckBoxMenuItem)allDescendantsItems.elementAt(i))
								.setSelected(false);
					}
					allDescendantsToggle.setSelected(false);
				}
				refreshListWithComponent(busyComponent);
			}
			// The handler returns to single-select after every setFolder call, reload or not.
			getSelectionHandler().setMultiSelect(false);        
		}
		finally
		{
			// Cleared even when loading throws, so a failed load does not keep forcing reloads.
			refreshing = false;
		}
    }

    public Folder getSelectedFolder()
    {
        return folder;
    }

    public Folder getCurrentFolder()
    {
        return folder;
    }

	/**
	 * Prefers the folder's view, falls back to the view component's, and returns null when neither
	 * is set.
	 */
	public View getView()
	{
		View retVal = null;
		if (folder != null)
			retVal = ((Item)folder).getView();
		else if (viewContext != null)
			retVal = viewContext.getView();
		return retVal;
	}

	/**
	 * The tree's visible items or the table's list, matching what the user currently sees.
	 */
	public ItemList getItemList()
	{
		if (isTreeShowing())
			return tree.getVisibleItems();
		return table.getItemList();
	}

	/**
	 * Search, last-search and adjacency queries below all go to the showing view; indexes mean
	 * tree positions or table rows accordingly.
	 */
	public boolean findItem(String label, int startIndex, boolean searchForward,
			Property[] properties, boolean matchCase)
	{
		if (isTreeShowing())
			return tree.searchItems(label, startIndex, searchForward, properties, matchCase);
		return table.find(label, startIndex, searchForward, properties, matchCase);
	}

	public String getLastSearchText()
	{
		if (isTreeShowing())
			return tree.getSearchText();
		return table.getLastQuery();
	}

	public Property[] getSearchProperties()
	{
		if (isTreeShowing())
			return tree.getSearchProperties();
		return table.getLastProperties();
	}

	public boolean isSearchMatchCase()
	{
		if (isTreeShowing())
			return tree.isSearchMatchCase();
		return table.getLastMatchCase();
	}

	public int getAdjacentIndex(boolean forward)
	{
		if (isTreeShowing())
			return tree.getSelectedAdjacentIndex(forward);
		return table.getAdjacentRow(forward);
	}

	public int getLastIndex()
	{
		if (isTreeShowing())
			return tree.getLastIndex();
		return table.getLastRow();
	}

	public ItemSelectable getSelectionHandler()
	{
		return selectionHandler;
	}


    /**
     * Return the current query that is associated with the filter that is
     * currently being used to display the data.
     */
    public QueryInfo getCurrentQuery()
    {
        // Null when there is no current filter or no entry in queries has its query ID.
        QueryInfo qi = null;
        if(currentFilter != null)
        {
            for(int i = 0; i < queries.length; i++)
            {
                if(queries[i].getID() == currentFilter.getQueryID())
                {
                    qi = queries[i];
                    break;
                }
            }
        }
        return qi;
    }

    /**
     * Return the currently applied filter.
     */
    public Filter getCurrentFilter()
    {
        return currentFilter;
    }

    /**
	 * Select a set of rows based on row IDs (not position).  Any other rows
	 * are deselected.
     */
	public void selectRows(int[] rowIDs)
	{
		// The first pass only looks up each ID and discards the result; the second finds rows,
		// where the first ID replaces the selection and later IDs extend it, so IDs 12 and 40
		// select row of 12 then add row of 40.
		ItemTableModel model = (ItemTableModel)table.getModel();
		for (int i = 0; i < rowIDs.length; i++)
		{
			// Ignore return value, we'll need all the indexes later
			model.indexOfItemId(rowIDs[i]);
		}
		for (int i = 0; i < rowIDs.length; i++)
		{
			int row = model.findRowOfItemId(rowIDs[i]);
			if (i == 0)
				table.setRowSelectionInterval(row, row);
			else
				table.addRowSelectionInterval(row, row);
		}
	}

    /**
	 * Select a set of rows which correspond to specified Item Objects. Any
	 * other rows are deselected.
     */
	public void selectItems(Item[] items)
	{
		// Works like selectRows: findRowOfItem runs for every item first, then getRowOfItem
		// supplies the rows, with the first item replacing the selection.
		ItemTableModel model = (ItemTableModel)table.getModel();
		int row;
		for (int i = 0; i < items.length; i++)
		{
			model.findRowOfItem(items[i]);
		}
		for (int i = 0; i < items.length; i++)
		{
			row = model.getRowOfItem(items[i]);
			if (i == 0)
				table.setRowSelectionInterval(row, row);
			else
				table.addRowSelectionInterval(row, row);
		}
	}

    /**
     * Skipped entirely while filterUpdating is false; on first use, when there is no current
     * filter, the new filter also becomes the previous one.
     */
    private void applyFilter(Filter filter)
    {
        if (filterUpdating)
        {
            if(currentFilter != null)
            {
                previousFilter = currentFilter;
            }
            else
            {
                previousFilter = filter;
            }
            currentFilter = filter;
            refreshList();
        }
    }

	public void setDescendants(boolean allDescendants)
	{
		setAllDescendants(allDescendants);
	}

    /**
     * Return true if the current scope is all descendants.
     */
    public boolean isFullScope()
    {
        return fullScope;
    }

    /**
     * No reload happens when the requested scope already matches fullScope.
     */
    final void setAllDescendants(boolean allDescendants)
    {
		if(!reentrant)
		{
			try
			{
				reentrant = true;
				
				if (fullScope != allDescendants)
				{
					fullScope = allDescendants;
					for (int i = 0; i < allDescendantsItems.size(); i++)
					{
						((JCheckBoxMenuItem)allDescendantsItems.elementAt(i))
								.setSelected(allDescendants);
					}
					allDescendantsToggle.setSelected(allDescendants);
					refreshList();
				}
			}
			finally
			{
				reentrant = false;
			}
		}
    }

	public void onHidden()
	{
	}

    /**
     * Return the properties that corrispond to the columns in the item list
     * table.
     */
    public Property[] getColumnProperties()
    {
        return columnProperties;
    }

    /**
     * Passes the type's name rather than the Type, with no busy component and no item to reselect.
     */
    private void refreshList()
    {
		if (treeShowing)
			populateTree(folder, fullScope, type.getName(), currentFilter,
					filters, queries, tree, null, null);
		else
			populateTable(folder, fullScope, type.getName(), currentFilter,
					filters, queries, table, null, null);
    }

    /**
     * Same routing as refreshList, but the given component is passed to runBusy as the busy
     * target.
     */
    private void refreshListWithComponent(Component busyComponent)
    {
		if (treeShowing)
			populateTree(folder, fullScope, type.getName(), currentFilter,
					filters, queries, tree, busyComponent, null);
		else
			populateTable(folder, fullScope, type.getName(), currentFilter,
					filters, queries, table, busyComponent, null);
    }

    /**
     * Same routing as refreshList, with the item to be discarded before the reload and reselected
     * afterwards.
     */
    private void refreshAndSelect(Item item)
    {
		if (treeShowing)
			populateTree(folder, fullScope, type.getName(), currentFilter,
					filters, queries, tree, null, item);
		else
			populateTable(folder, fullScope, type.getName(), currentFilter,
					filters, queries, table, null, item);
    }

    /**
     * Answers by calling selectItem, so a true result also leaves the item selected.
     */
    public boolean hasItem(Item item)
    {
		if (isTreeShowing())
			return tree.selectItem(item);
		return table.selectItem(item);
    }

    /**
     * Locks this component and the table while scheduling; the Runnable takes the component lock
     * again, so the load is serialized with the other synchronized methods whenever it runs.
     */
    private synchronized void populateTable(final Folder folder,
			final boolean recurse, final String type, final Filter filter,
			final Filter[] filters, final QueryInfo[] queries,
			final ItemListTable table, Component busyComponent,
			final Item reselect)
    {
		synchronized (table)
		{
            GuiUtils.runBusy(this, new Runnable()
                { 
                    public void run()
                    {
                        synchronized(ItemListComponent.this)
                        {
                            try
					        {
                                // Suppress the group state save when the items
                                // are about to be discarded anyway.
								table.setGroupStateSuppressed(refreshPending);
                                if (folder != null)
                                    table.saveGroupState(((Item)folder).getServer());

                                // The table is emptied first so nothing stale shows during the
                                // load; the reselect item is discarded before the folder is
                                // repopulated and selected again at the end.
                                table.setItemList(new ItemCollection());
                                if (reselect != null)
                                    reselect.discard();

                                // Column changes stay disabled until the new columns and widths
                                // are in place; the no-folder path re-enables them, resets group
                                // state and returns, and the finally block still runs.
                                columnChangesEnabled = false;
                                if (folder == null)
                                {
                                    columnChangesEnabled = true;
                                    table.resetGroupState();
									refreshPending = false;
                                    return;
                                }

                                QueryInfo query = null;
                                if (filter != null && filter.getQueryID() != -1)
                                {
                                    for (int i = 0; i < queries.length; i++)
                                    {
                                        if (queries[i].getID() == filter.getQueryID())
                                        {
                                            query = queries[i];
                                            break;
                                        }
                                    }
                                }
                
                                // When the filter's query is missing, a warning is queued, the
                                // previous filter becomes current and its combo entry is selected,
                                // which can apply it through the combo listener; if no entry
                                // matches, loading goes on without a query.
                                if (query == null && filter.getQueryID() != -1)
                                {
                                     // run this on the event queue after this call so updates will occur.
                                    SwingUtilities.invokeLater(new Runnable()
                                        {
                                            public void run()
                                            {
                                                JOptionPane.showMessageDialog(
                                                    GuiUtils.getWindowOrSelf(ItemListComponent.this),
                                                    Res.getString(ResIDs.ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG),
                                                    ProductName.getProductName(),
                                                    JOptionPane.WARNING_MESSAGE);
                                            }
                                        });
                                                                
                                    // revert to the previous filter
                                    currentFilter = previousFilter;
                                    ListModel model = filterCombo.getModel();
                                    for(int i = 0; i < model.getSize(); i++)
                                    {
                                        FilterHolder holder = (FilterHolder)model.getElementAt(i);
                                        Filter f = holder.getFilter();
                                        if(f.getName().equals(previousFilter.getName()) &&
                                           f.isPublic() == previousFilter.isPublic())
                                        {
                                            filterCombo.setSelectedItem(holder);
                                            table.restoreGroupState();
											refreshPending = false;
                                            return;
                                        }
                                    }
                                
                                }

                                // Extra display columns come from the tree field, even though this
                                // path fills the table.
                                String[] propNames = buildPropertyNames(
                                    filter, query, folder.getServer().typeForName(type), tree);
                                // Depth -1 loads the whole subtree for All Descendants, 0 only
                                // this folder.
                                folder.populateNow(
                                    type, propNames, recurse ? -1 : 0);

                                Vector real = new Vector();
                                collectItems(folder, recurse, type, filter, query, real, propNames);
                                table.setItemList(new ItemCollection(real));

                                // Reset sort info.
                                table.getItemTableModel().clearSortInfos();

                                // The filter's group and sort settings replace the cleared ones,
                                // when it has any.
                                GroupSortInfo[] info = filter.getGroupSortInfo();
                                if(info != null)
                                {
                                    table.getItemTableModel().setSortInfos(info);
                                }

                                // One LockPropertyColumn per ColumnInfo, in the filter's order,
                                // with columnProperties rebuilt alongside so both are indexed by
                                // model column.
                                ColumnInfo[] ci = filter.getColumnInfo();
                                ColumnDefinition[] columns = new ColumnDefinition[ci.length];

                                Type t = folder.getServer().typeForName(type);
                                columnProperties = new Property[ci.length];
                                for(int i = 0; i < ci.length; ++i)
                                {
                                    Property p = t.propertyForPID(ci[i].getPropertyID());
                                    columns[i] = new LockPropertyColumn(p);
                                    columnProperties[i] = p;
                                }
                                table.getItemTableModel().setColumns(columns);
				
                                TableColumnModel tcm = table.getColumnModel();

                                Font font = table.getFont();
                                for(int i = 0; i < ci.length; i++)
                                {
                                    // Stored widths are scaled by font size over 8: a stored 80 at
                                    // a 12 point font gives 80 * 12 / 8 = 120 pixels.
                                    tcm.getColumn(i).setPreferredWidth(scaleWidth(ci[i].getPixelWidth(), font));
                                }
                                // Rows are sorted after the columns and sort infos are set, so the
                                // sort uses the new columns.
                                table.getItemTableModel().sortRows(true);
                                columnChangesEnabled = true;

                                // The frame title is refreshed once the list is loaded.
                                StarTeamFrame f = StarTeamFrame.findFrame(ItemListComponent.this);
                                if(f != null)
                                {
                                    f.refreshTitle();
                                }

                                if (reselect != null)
                                    table.selectItem(reselect);
                            }
                            catch (Exception ex)
                            {
                                // A filter naming a missing property only shows a warning; other
                                // errors are reported, and project manager errors also empty the
                                // table and re-enable column changes.
                                if (ex instanceof NoSuchPropertyException)
                                {
                                    JOptionPane.showMessageDialog(
                                        GuiUtils.getWindowOrSelf(ItemListComponent.this),
                                        Res.getString(ResIDs.SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG),
                                        ProductName.getProductName(),
                                        JOptionPane.WARNING_MESSAGE);
                                }
                                else
                                {
                                    ErrorHandler.showError(ItemListComponent.this, ex);
                                    if (PropertyDisplayUtils.isProjectManagerException(ex))
                                    {
                                        table.setItemList(new ItemCollection());
                                        columnChangesEnabled = true;
                                    }
                                    table.resetGroupState();
									refreshPending = false;
                                }
                            }
                            finally
                            {
                                // Runs on every exit, including the early returns, so group state
                                // is always restored and the discard request always cleared.
                                table.restoreGroupState();
								refreshPending = false;
                            }
                        }
                    }
                },
                busyComponent, false);
		}
    }

	/**
	 * Same flow as populateTable, but the tree loads itself through reload and its group state is
	 * handled by setSuppressGroupState instead of save and restore calls.
	 */
	private synchronized void populateTree(final Folder folder,
			final boolean recurse, final String type, final Filter filter,
			final Filter[] filters, final QueryInfo[] queries,
			final ItemTree tree, Component busyComponent, final Item reselect)
	{
		synchronized (tree)
		{
            GuiUtils.runBusy(this, new Runnable()
                { 
                    public void run()
                    {
					try
					{
						QueryInfo query = null;
						// With no folder, the tree is left empty.
						if (folder == null)
						{
							// With no folder, the tree gets an empty model with a bare root.
							tree.setModel(new DefaultTreeModel(
									new DefaultMutableTreeNode()));
							refreshPending = false;
							return;
						}
						if (filter != null && filter.getQueryID() != -1)
						{
							for (int i = 0; i < queries.length; i++)
							{
								if (queries[i].getID() == filter.getQueryID())
								{
									query = queries[i];
									break;
								}
							}
						}

						// Same revert as the table path; when no combo entry matches the previous
						// filter, the tree loads without a query.
						if (query == null && filter.getQueryID() != -1)
						{
							// Warn the user.
							// run this on the event queue after this call so updates will occur.
							SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										JOptionPane.showMessageDialog(
											GuiUtils.getWindowOrSelf(ItemListComponent.this),
											Res.getString(ResIDs.ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG),
											ProductName.getProductName(),
											JOptionPane.WARNING_MESSAGE);
									}
								});
								
							// revert to the previous filter.
							currentFilter = previousFilter;
							ListModel model = filterCombo.getModel();
							for (int i = 0; i < model.getSize(); i++)
							{
								FilterHolder holder = (FilterHolder)model.getElementAt(i);
								Filter f = holder.getFilter();
								if (f.getName().equals(previousFilter.getName()) &&
									f.isPublic() == previousFilter.isPublic())
								{
									filterCombo.setSelectedItem(holder);
									refreshPending = false;
									return;
								}
							}
						}

						String[] propNames = buildPropertyNames(filter, query, 
							folder.getServer().typeForName(type),
							ItemListComponent.this.tree);
						folder.populateNow(type, propNames, recurse ? -1 : 0);
						// Saving of group state is suppressed only when discardItems asked for
						// it, and the request is cleared once the reload has run.
						tree.setSuppressGroupState(refreshPending);
						// The query is handed to the tree, which does its own collecting instead
						// of collectItems.
						tree.reload(folder, recurse, query);
						refreshPending = false;

						// columnProperties is rebuilt from the filter's columns so
						// getColumnProperties matches the current filter in tree mode too.
						ColumnInfo[] ci = filter.getColumnInfo();
						Type t = folder.getServer().typeForName(type);
						columnProperties = new Property[ci.length];
						for (int i = 0; i < ci.length; ++i)
						{
							Property p = t.propertyForPID(ci[i].getPropertyID());
							columnProperties[i] = p;
						}

						StarTeamFrame f = StarTeamFrame.findFrame(ItemListComponent.this);
						if(f != null)
						{
							f.refreshTitle();
						}

						if (reselect != null)
							tree.selectItem(reselect);
					}
					catch (Exception ex)
					{
					    if (ex instanceof NoSuchPropertyException)
					    {
							JOptionPane.showMessageDialog(
								GuiUtils.getWindowOrSelf(ItemListComponent.this),
								Res.getString(ResIDs.SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG),
								ProductName.getProductName(),
								JOptionPane.WARNING_MESSAGE);
					    }
						else
						{
							ErrorHandler.showError(ItemListComponent.this, ex);
							if (PropertyDisplayUtils.isProjectManagerException(ex))
							{
								tree.setModel(new DefaultTreeModel(
										new DefaultMutableTreeNode()));
							}
							refreshPending = false;
						}
					}
                }}, busyComponent, false);
		}
	}

	/**
	 * Properties go into a Hashtable keyed by name, so a property that is both a column and a sort
	 * key is requested once; the result follows the table's enumeration order, not insertion
	 * order.
	 */
	private static String[] buildPropertyNames(Filter filter, QueryInfo query,
			Type type, ItemTree tree)
	{
		Hashtable proplist = new Hashtable();
		PropertyNames names = type.getServer().getPropertyNames();

		if (tree != null)
		{
			String[] displayColumns = tree.getDisplayColumns(type.getServer());
			if (displayColumns != null)
			{
				for (int i = 0; i < displayColumns.length; i++)
				{
					// Names the type does not know are skipped rather than failing the whole load.
					try
					{
						Property p = type.propertyForName(displayColumns[i]);
						proplist.put(p.getName(), p);
					}
					catch (Exception ex) { }		// Ignore invalid names
				}
			}
		}

		// Include Read Status if enabled.
		if (type.hasPropertyForName(names.READ_STATUS))
		{
			// Read status is requested only when the type has that property.
			Property p = type.propertyForName(names.READ_STATUS);
			proplist.put(p.getName(), p);
		}
		// Files always request these properties.
		if (type.getName().equals(type.getServer().getTypeNames().FILE))
		{
			// File types always ask for these properties whatever the filter shows.
			Property p = type.propertyForName(names.FILE_ENCODING);
			proplist.put(p.getName(), p);
			p = type.propertyForName(names.ROOT_OBJECT_ID);
			proplist.put(p.getName(), p);
			p = type.propertyForName(names.FILE_CONTENT_REVISION);
			proplist.put(p.getName(), p);
			p = type.propertyForName(names.OBJECT_ID);
			proplist.put(p.getName(), p);
			p = type.propertyForName(names.REVISION_NUMBER);
			proplist.put(p.getName(), p);
			p = type.propertyForName(names.DOTNOTATION);
			proplist.put(p.getName(), p);
			p = type.propertyForName(names.FILE_NAME);
			proplist.put(p.getName(), p);
			p = type.propertyForName(typePropertyName);
			proplist.put(p.getName(), p);
		}
		// Properties the query tests are fetched so that query.evaluate has values to work on.
		if (query != null)
		{
			int[] a = query.getPropertyIDs();
			for (int i = 0; i < a.length; i++)
			{
				Property p = type.propertyForPID(a[i]);
				proplist.put(p.getName(), p);
			}
		}

		// Filter columns and group or sort keys are both added, so a sort on a hidden property
		// still has data.
		if (filter != null)
		{
			ColumnInfo[] ci = filter.getColumnInfo();
			if (ci != null)
			{
				for (int i = 0; i < ci.length; ++i)
				{
					Property p = type.propertyForPID(ci[i].
							getPropertyID());
					proplist.put(p.getName(), p);
				}
			}

			GroupSortInfo[] gsi = filter.getGroupSortInfo();
			if (gsi != null)
			{
				for (int i = 0; i < gsi.length; i++)
				{
					Property p = type.propertyForPID(gsi[i].getPropertyID());
					proplist.put(p.getName(), p);
				}
			}
		}

		Property[] arr = new Property[proplist.size()];
		Enumeration elts = proplist.elements();
		for (int i = 0; elts.hasMoreElements(); i++)
			arr[i] = (Property)elts.nextElement();
		// The collected properties pass through Property.resolveAllDependencies before their names
		// are taken.
		arr = Property.resolveAllDependencies(arr);

		Vector v = new Vector();
		for (int i = 0; i < arr.length; i++)
		{
			Property prop = arr[i];
			// client calculated properties are not populated
			if(!prop.isClientCalculated())
			{
				v.addElement(prop.getName());
			}
		}
		String[] propertyNames = new String[v.size()];
		v.copyInto(propertyNames);
		return propertyNames;
	}

    /**
     * LOCAL filters list only local files, LOCAL_AND_SERVER list both, and any other context lists
     * only repository items: isFolderContext gates the disk scan and isItemContext gates the item
     * loop.
     */
    public static boolean isFolderContext(Filter filter)
    {
        return filter.getContext() == Filter.CONTEXT_LOCAL ||
        	   filter.getContext() == Filter.CONTEXT_LOCAL_AND_SERVER;
    }

    public static boolean isItemContext(Filter filter)
    {
        return filter.getContext() != Filter.CONTEXT_LOCAL;
    }

    /**
	 * Collect the items of the folder (and optionally its subfolders) that
	 * have all the requested properties and pass the query.
	 */
    public static void collectItems(Folder folder, boolean recurse, String type,
            Filter filter, QueryInfo query, Vector summations, String[] propertyList)
    {
        // A folder failing resolveUserVisible contributes nothing, and its subfolders are not
        // visited either, since the return comes before the recursion.
        if(!folder.resolveUserVisible())
        {
            return;
        }

        Item[] items = folder.getItems(type);

        // add the folders items.
        for(int i = 0; i < items.length; ++i)
        {
            Item item = items[i];
            // For a local-only filter every item is skipped, leaving only the disk files added
            // below.
            if(!isItemContext(filter))
            {
				continue;
            }

            // Only items that have values for all the requested
            // properties are listed.
            if (item.hasValues(propertyList))
            {           
            	// A null query accepts every item that has all the requested values.
            	if (query == null || query.evaluate(item))
            		summations.addElement(item);
            }
            else
            	Log.info("ItemID didn't have all its props: " + item.getItemID());
        }
        
        // The disk scan applies only when listing files.
        if(isFolderContext(filter))
        {
            if(type.equals(((Item)folder).getServer().getTypeNames().FILE))
            {
                collectFiles(folder, summations, query);
            }
        }

        // Recursion is depth first, so a folder's items precede those of its subfolders in the
        // result.
        if(recurse)
        {
            Folder[] list = folder.getSubFolders();
            for(int i = 0; i < list.length; i++)
            {
                collectItems(list[i], recurse, type, filter, query, summations, propertyList);
            }
        }
    }

    private static void collectFiles(Folder folder, Vector summations, QueryInfo query)
    {
    	// When compareFiles is set, both routines run into scratch vectors, differing results are
    	// printed, and the case-aware routine fills the real result; otherwise only
    	// collectFilesFromDisk runs.
    	if (compareFiles)
    	{
			// When set, compare the results of the two ways of reading
			// the files in the folder.
			Vector older = new Vector();
			long start = System.currentTimeMillis();
			collectFilesFromDiskCaseAware(folder, older, query);
			long end = System.currentTimeMillis();
			oldTimeMillis += (end - start);

			Vector newer = new Vector();
			start = System.currentTimeMillis();
			collectFilesFromDisk(folder, newer, query);
			end = System.currentTimeMillis();
			newTimeMillis += (end - start);

			if (!sameFiles(older, newer))
			{
				String[] arr;
				System.out.println("DIFFERENT FILES:");
				System.out.println("OLD:");
				arr = getFileNames(older);
				for (int i = 0; i < arr.length; i++)
					System.out.print(" " + arr[i]);
				System.out.println("");
				System.out.println("NEW:");
				arr = getFileNames(newer);
				for (int i = 0; i < arr.length; i++)
					System.out.print(" " + arr[i]);
				System.out.println("");
			}

			// collect the files for real, using the case aware function
			collectFilesFromDiskCaseAware(folder, summations, query);

			System.out.println("OLD TIME: " + oldTimeMillis);
			System.out.println("NEW TIME: " + newTimeMillis);
    	}
		else
		{
			collectFilesFromDisk(folder, summations, query);
		}
    }

	/**
	 * Returns true if the two provided lists contain the same Files.
	 */
	private static boolean sameFiles(Vector one, Vector two)
	{
		// Equal sizes and each name list containing every name of the other count as the same;
		// files are compared by name only.
		if (one.size() != two.size())
			return false;

		String[] onearr = getFileNames(one);
		String[] twoarr = getFileNames(two);
		if (!containsAll(onearr, twoarr))
			return false;
		if (!containsAll(twoarr, onearr))
			return false;
		return true;
	}

	private static String[] getFileNames(Vector files)
	{
		String[] retVal = new String[files.size()];
		for (int i = 0; i < retVal.length; i++)
			retVal[i] = ((File)files.elementAt(i)).getName();
		return retVal;
	}

	/**
	 * Checks each string of one against every string of two, a linear scan for each value.
	 */
	private static boolean containsAll(String[] one, String[] two)
	{
		for (int i = 0; i < one.length; i++)
		{
			String value = one[i];
			boolean found = false;
			for (int j = 0; j < two.length; j++)
			{
				if (value.equals(two[j]))
				{
					found = true;
					break;
				}
			}

			if (!found)
				return false;
		}
		return true;
	}

	/**
	 * Add to the vector the files on disk in the given folder that are not
	 * yet items, comparing by canonical file names.
	 */
	private static void collectFilesFromDisk(Folder folder, Vector summations,
			QueryInfo query)
	{
	    // Only an existing directory is scanned; otherwise nothing is added.
	    java.io.File f = new java.io.File(folder.getPath());
	    if(f.exists() && f.isDirectory())
	    {
			Hashtable dbFiles = new Hashtable(50);

			// populate file names already in StarTeam
			Item[] items = folder.getItems(
					((Item)folder).getServer().getTypeNames().FILE);
			for (int j = 0; j < items.length; j++)
			{
				// Each item's file name is resolved against the folder, and when that file exists
				// its canonical name is recorded; a disk entry is later skipped only if its listed
				// name equals one of these names exactly.
				java.io.File check = new java.io.File(f, items[j].
						getString(((Item)folder).getServer().
						getPropertyNames().FILE_NAME));
				if (check.exists())
				{
					java.io.File canonical;
					try
					{
						canonical = new java.io.File(check.getCanonicalPath());
						String canonname = canonical.getName();
						dbFiles.put(canonname, canonname);
					}
					catch (IOException ex)
					{
					}
				}
			}
				
			// fill a temporary buffer with a list of files on disk
			String[] fileList = f.list();
			Vector temp = new Vector();
	        for (int i = 0; i < fileList.length; i++)
	        {
	            String path = fileList[i];
	            java.io.File file = new java.io.File(f, path);
	            if(!file.isDirectory())
	            {
	                // Subdirectories, names the folder excludes and names already recorded as
	                // items are left out.
	                if (!folder.isExcluded(path) &&
						dbFiles.get(path) == null)
	                    temp.addElement(path);
	            }
	        }

			// buffer copied into vector of files with response to query
			Enumeration elements = temp.elements();
			while(elements.hasMoreElements())
			{
				String fileName = (String)elements.nextElement();
				// Each remaining name becomes a new File in the folder with only its name set, and
				// is added only if the query accepts it.
				File foundFile = new File(folder);
				foundFile.setName(fileName);
				if(query == null || query.evaluate(foundFile))
				{
					summations.addElement(foundFile);
				}
			}
		}
    }

	/**
	 * Add to the vector the files on disk in the given folder that are not
	 * yet items, comparing names case-insensitively unless the client
	 * context uses case sensitive file names.
	 */
	private static void collectFilesFromDiskCaseAware(Folder folder,
			Vector summations, QueryInfo query)
	{
		// Names are compared in lower case unless the client context uses case-sensitive file
		// names: item Main.java and disk MAIN.JAVA match when insensitive, so no new file is
		// listed, but differ when sensitive.
		boolean sensitiveFiles = ((Item)folder).getServer().getClientContext()
				.getCaseSensitiveFileNames();
	    java.io.File f = new java.io.File(folder.getPath());
	    if(f.exists() && f.isDirectory())
	    {
			Hashtable dbFiles = new Hashtable();

			// populate file names already in StarTeam
			Item[] items = folder.getItems(
					((Item)folder).getServer().getTypeNames().FILE);
			for (int j = 0; j < items.length; j++)
			{
				String check = items[j].getString(
						((Item)folder).getServer().
						getPropertyNames().FILE_NAME);
				if (!sensitiveFiles)
					check = check.toLowerCase();
				// Unlike collectFilesFromDisk, item names are recorded whether or not their files
				// exist on disk.
				dbFiles.put(check, check);
			}

			// fill a temporary buffer with a list of files on disk
			String[] fileList = f.list();
			Vector temp = new Vector();
	        for (int i = 0; i < fileList.length; i++)
	        {
	            String path = fileList[i];
	            java.io.File file = new java.io.File(f, path);
	            if(!file.isDirectory())
	            {
	                if (!folder.isExcluded(path))
					{
						String check = (sensitiveFiles) ? path : path.
								toLowerCase();
						Object inTable = dbFiles.get(check);
						if (inTable == null)
							temp.addElement(path);
					}
	            }
	        }

			// buffer copied into vector of files with response to query
			Enumeration elements = temp.elements();
			while(elements.hasMoreElements())
			{
				String fileName = (String)elements.nextElement();
				File foundFile = new File(folder);
				foundFile.setName(fileName);
				if(query == null || query.evaluate(foundFile))
				{
					summations.addElement(foundFile);
				}
			}
		}
	}

    /**
     * Public filters come first, then private, and the combined array is sorted by name through
     * ComboItemSorter; its length is the sum of both lists.
     */
    public static Filter[] getFilters(Server server, Type type)
    {
        Filter[] publicFilters = server.getFilterList(type, true);
        Filter[] privateFilters = server.getFilterList(type, false);
        Filter[] tempFilters = new Filter[publicFilters.length + privateFilters.length];
        int counter = 0;
        for(int i = 0; i < publicFilters.length; i++)
        {
            tempFilters[counter] = publicFilters[i];
            counter++;
        }
        for(int i = 0; i < privateFilters.length; i++)
        {
            tempFilters[counter] = privateFilters[i];
            counter++;
        }
        ComboItemSorter.sort(tempFilters,  new NameProvider()
            {
                public String getName(Object obj)
                {
                    return ((Filter)obj).getName();
                }
            });
        return tempFilters;
    }

    /**
     * Public queries then private ones, left unsorted, since they are only searched by ID or shown
     * elsewhere.
     */
    public static QueryInfo[] getQueries(Server server, Type type)
    {
        QueryInfo[] publicQueries = server.getQueryList(type, true);
        QueryInfo[] privateQueries = server.getQueryList(type, false);
        QueryInfo[] tempQueries = new QueryInfo[publicQueries.length + privateQueries.length];
        int counter = 0;
        for(int i = 0; i < publicQueries.length; i++)
        {
            tempQueries[counter] = publicQueries[i];
            counter++;
        }
        for(int i = 0; i < privateQueries.length; i++)
        {
            tempQueries[counter] = privateQueries[i];
            counter++;
        }
        return tempQueries;
    }

    /**
     * Scale the given width based on the height of the font.
     */
    public static int scaleWidth(int width, Font f)
    {
		// Integer arithmetic truncates: width 50 at size 11 gives 550 / 8 = 68.
		int size = f.getSize();
		return (width * size) / 8;
    }

    /**
     * Adds the factory's tools and menu entries; does nothing when NodeFactory supplied no
     * factory.
     */
    public void installMenus(JToolBar tb, JMenu menu)
    {
        if(popupMenuFactory != null)
        {
            popupMenuFactory.addToToolBar(tb);
            popupMenuFactory.addToMenu(menu);
        }
    }

	/**
	 * Only acts with a folder: records whether group state saving should be skipped, discards the
	 * root folder's items of this type at every depth, then reloadFilters(true) reselects the
	 * filter, and the combo listener can then reload, consuming refreshPending.
	 */
	public synchronized void discardItems(boolean refreshGroupState)
	{
		if (folder != null)
		{
			refreshPending = refreshGroupState;
			((Item)folder).getView().getRootFolder().discardItems(
					type.getName(), -1);
			reloadFilters(true);
		}
	}

    /**
     * Resets the handler to single-select; the context tracker calls this when the browse target
     * changes.
     */
    public synchronized void updateSelectionState()
    {
        selectionHandler.setMultiSelect(false);
    }

	public void refreshCurrent()
    {
        if(folder != null)
        {
            refreshList();
        }
    }

	/**
	 * Same as refreshCurrent but holds the component lock; both do nothing without a folder.
	 */
	public synchronized void reloadCurrent()
    {
        if(folder != null)
        {
            refreshList();
        }
    }

	/**
	 * Reloads the list and selects the given item; does nothing without a folder.
	 */
	public synchronized void refreshItem(Item item)
	{
		if (folder != null)
			refreshAndSelect(item);
	}

	/**
	 * Refresh the items of the given selection.
	 */
    public synchronized void setSelection(ItemSelection[] items)
    {
		// Wraps the selections as Items and repopulates them through addItems.
		addItems(new ItemListWrapper(items));
    }

	/**
	 * Discard the given items that are not new and populate them again
	 * in bulk.
	 */
	public synchronized void addItems(Items items)
	{
		// Null or empty input does nothing; the type of the first item is used for the property
		// names of all items, and new items are neither discarded nor repopulated.
		if ((items != null) && (items.size() != 0))
		{
			com.caltalix.starteam.ItemList toRefresh =
					new com.caltalix.starteam.ItemList();
			Item toPopulate = items.getAt(0);
			Type t = toPopulate.getType();
			Item toAdd;
			int qty = items.size();
			for (int i = 0; i < qty; i++)
			{
				toAdd = items.getAt(i);
				if (!toAdd.isNew())
				{
					toRefresh.addItem(toAdd);
					toAdd.discard();
				}
			}
			if (toRefresh.size() > 0)
			{
				// find query if necessary, and populate the ItemList
	            QueryInfo query = null;
				if ((currentFilter != null)&&(currentFilter.getQueryID()!= -1))
				{
					for (int i = 0; i < queries.length; i++)
					{
						if (queries[i].getID() == currentFilter.getQueryID())
						{
							query = queries[i];
							break;
						}
					}
				}
				// All discarded items are populated again in one call, with the properties the
				// current filter and its query need.
				toRefresh.populateNow(buildPropertyNames(currentFilter, query, t,
						tree));
			}
		}
	}

    public void createMenus()
    {
        // Actions are created before menu items because each menu item is built from its action.
        popupMenu = new ContextMenu();
        filtersAction = createFiltersAction();
        showFieldsAction = createShowFieldsAction();
        sortGroupAction = createSortGroupAction();
        queriesAction = createQueriesAction();
        saveAction = createSaveAction();
        resetAction = createResetAction();
        filtersMenuItem = createFiltersMenuItem(filtersAction);
        showFieldsMenuItem = createShowFieldsMenuItem(showFieldsAction);
        sortGroupMenuItem =  createSortGroupMenuItem(sortGroupAction);
        queriesMenuItem = createQueriesMenuItem(queriesAction);
        saveMenuItem = createSaveMenuItem(saveAction);
        resetMenuItem = createResetMenuItem(resetAction);

        /*
         * Build the popup menu.
         */
        popupMenu.add(showFieldsMenuItem);
        popupMenu.add(sortGroupMenuItem);
        popupMenu.add(queriesMenuItem);
        popupMenu.addSeparator();
        popupMenu.add(saveMenuItem);
        popupMenu.add(resetMenuItem);
        popupMenu.addSeparator();
        popupMenu.add(filtersMenuItem);

		// The header is the menu's invoker; the listener checks both press and release because the
		// popup trigger arrives on different events per platform.
		popupMenu.setInvoker(table.getTableHeader());
        table.getTableHeader().addMouseListener(new MouseAdapter()
			{
                public void mousePressed(MouseEvent e)
                {
                    if(e.isPopupTrigger())
                    {
                        if(popupMenu != null)
                        {
                            popupMenu.show(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                }
                public void mouseReleased(MouseEvent e)
                {
                    if(e.isPopupTrigger())
                    {
                        if(popupMenu != null)
                        {
                            popupMenu.show(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                }
            });
    }

    /**
     * Each create...Action below wraps one dialog or settings call and shows any Throwable through
     * ErrorHandler instead of letting it escape the event thread.
     */
    public Action createFiltersAction()
    {
        return new AbstractAction(filtersLabel)
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        showFiltersDialog();
                    }
                    catch(Throwable t)
                    {
                        ErrorHandler.showError(ItemListComponent.this, t);
                    }
                }
            };
    }

    public Action createShowFieldsAction()
    {
        return new AbstractAction(showFieldsLabel)
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        showFieldsDialog();
                    }
                    catch(Throwable t)
                    {
                        ErrorHandler.showError(ItemListComponent.this, t);
                    }
                }
            };
    }

    public Action createSortGroupAction()
    {
        return new AbstractAction(sortGroupLabel)
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        showSortGroupDialog();
                    }
                    catch(Throwable t)
                    {
                        ErrorHandler.showError(ItemListComponent.this, t);
                    }
                }
            };
    }

    public Action createQueriesAction()
    {
        return new AbstractAction(queriesLabel)
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        showQueriesDialog();
                    }
                    catch(Throwable t)
                    {
                        ErrorHandler.showError(ItemListComponent.this, t);
                    }
                }
            };
    }

    public Action createSaveAction()
    {
        return new AbstractAction(saveSettingsLabel)
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        saveSettings();
                    }
                    catch(Throwable t)
                    {
                        ErrorHandler.showError(ItemListComponent.this, t);
                    }
                }
            };
    }

    public Action createResetAction()
    {
        return new AbstractAction(resetSettingsLabel)
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        resetSettings();
                    }
                    catch(Throwable t)
                    {
                        ErrorHandler.showError(ItemListComponent.this, t);
                    }

                }
            };
    }

    /**
     * Each create...MenuItem pairs its action with resource-based action info through
     * ComponentFactory.
     */
    public JMenuItem createFiltersMenuItem(Action filtersAction)
    {
        return ComponentFactory.createMenuItem(
			Res.getActionInfo(ResIDs.ITEM_LIST_COMPONENT_FILTERS_MENU_ACTION),
			filtersAction);
    }

    public JMenuItem createShowFieldsMenuItem(Action showFieldsAction)
    {
        return ComponentFactory.createMenuItem(
			Res.getActionInfo(
			ResIDs.ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION),
			showFieldsAction);
    }

    public JMenuItem createSortGroupMenuItem(Action sortGroupAction)
    {
        return ComponentFactory.createMenuItem(
			Res.getActionInfo(
			ResIDs.ITEM_LIST_COMPONENT_SORT_AND_GROUP_MENU_ACTION),
			sortGroupAction);
    }

    public JMenuItem createQueriesMenuItem(Action queriesAction)
    {
        return ComponentFactory.createMenuItem(
			Res.getActionInfo(ResIDs.ITEM_LIST_COMPONENT_QUERIES_MENU_ACTION),
			queriesAction);
    }

    public JMenuItem createSaveMenuItem(Action saveAction)
    {
        return ComponentFactory.createMenuItem(
			Res.getActionInfo(
			ResIDs.ITEM_LIST_COMPONENT_SAVE_CURRENT_SETTINGS_MENU_ACTION),
			saveAction);
    }

    public JMenuItem createResetMenuItem(Action resetAction)
    {
        return ComponentFactory.createMenuItem(
			Res.getActionInfo(
			ResIDs.ITEM_LIST_COMPONENT_RESET_CURRENT_SETTINGS_MENU_ACTION),
			resetAction);
    }

    /**
     * Every call registers another item in allDescendantsItems, whose check state starts from the
     * toggle and is kept in step by setAllDescendants.
     */
    public JCheckBoxMenuItem createAllDescendantsMenuItem()
    {
         Action a = new AbstractAction(allDescendantsLabel)
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        setAllDescendants(!fullScope);
                    }
                    catch(Throwable t)
                    {
                        ErrorHandler.showError(ItemListComponent.this, t);
                    }
                }
            };
        JCheckBoxMenuItem mi = ComponentFactory.createCheckBoxMenuItem(
			Res.getActionInfo(
			ResIDs.ITEM_LIST_COMPONENT_ALL_DESCENDANTS_CHECKBOX_MENU_ACTION),
			a);
        mi.setSelected(allDescendantsToggle.isSelected());
        allDescendantsItems.addElement(mi);
        return mi;
    }

    /**
     * Without a view, no dialog is shown.
     */
    public void showFiltersDialog()
    {
		View view = getView();
		if( view == null)
			return;
		String title = Res.getString(ResIDs.FILTERS_TITLE);
		FiltersDialog dialog = FiltersDialog.createFor(this, title, view,
				getType(), filterEntries);
		dialog.setInitialFilter(currentFilter);
		dialog.show();

		// changed selection
		if (dialog.isFilterChosen())
		{
			//set the new filter choice
			FilterHolder selectedFilter = (FilterHolder)filterCombo
					.getSelectedItem();
			filterEntries = dialog.getFilterEntries();
			queries = getQueries(getType().getServer(), getType());

			// we need to preserve the current filter combo selection.
			filterUpdating = false;
			filterCombo.setModel(new FilterListModel(this, filterEntries));
			filterUpdating = true;

			Filter filter = dialog.getSelectedFilter();
			if (filter != null)
			{
				ListModel model = filterCombo.getModel();
				for(int i = 0; i < model.getSize(); i++)
				{
					FilterHolder holder = (FilterHolder)model.getElementAt(i);
					Filter f = holder.getFilter();
					if (f.getName().equals(filter.getName()) &&
							f.isPublic() == filter.isPublic())
					{
						filterCombo.setSelectedItem(holder);
						return;
					}
				}
				// If the chosen filter is not in the new model, the combo selection is left as the
				// model set it.
				return;
			}

			Filter oldFilter = selectedFilter.getFilter();
			ListModel model = filterCombo.getModel();
			for (int i = 0; i < model.getSize(); i++)
			{
				FilterHolder holder = (FilterHolder)model.getElementAt(i);
				Filter f = holder.getFilter();
				if (f.getName().equals(oldFilter.getName()) &&
						f.isPublic() == oldFilter.isPublic())
				{
					filterCombo.setSelectedItem(holder);
					return;
				}
			}

			if (model.getSize() > 0)
			{
				FilterHolder holder = (FilterHolder)model.getElementAt(0);
				filterCombo.setSelectedIndex(0);
			}
        }
		else if(dialog.isListChanged())
		{
            // save the selected filter and reapply

			//set the new filter choice
			FilterHolder selectedFilter =
					(FilterHolder)filterCombo.getSelectedItem();
			filterEntries = dialog.getFilterEntries();

            // we need to preserve the current filter combo selection.
            ListModel model;
            Filter filter;

			filterUpdating = false;
            filterCombo.setModel(new FilterListModel(this, filterEntries));
            filterUpdating = true;

            filter = selectedFilter.getFilter();
            model = filterCombo.getModel();

            for(int i = 0; i < model.getSize(); i++)
            {
                FilterHolder holder = (FilterHolder)model.getElementAt(i);
                Filter f = holder.getFilter();
                if(f.getName().equals(filter.getName()) &&
                    f.isPublic() == filter.isPublic())
                {
                    filterCombo.setSelectedItem(holder);
                    return;
                }
            }

            if(model.getSize() > 0)
            {
                FilterHolder holder = (FilterHolder)model.getElementAt(0);
                filterCombo.setSelectedIndex(0);
            }
		}
    }

    /**
     * Filters of other types, compared by Type identity, are ignored; selecting the matching
     * holder lets the combo listener apply it.
     */
    public void selectFilter(Filter filter)
    {
        if(filter == null || filter.getType() != getType())
            return;
        ListModel model = filterCombo.getModel();
        for(int i = 0; i < model.getSize(); i++)
        {
            FilterHolder holder = (FilterHolder)model.getElementAt(i);
            Filter f = holder.getFilter();
            if(f.getName().equals(filter.getName()) &&
                f.isPublic() == filter.isPublic())
            {
                filterCombo.setSelectedItem(holder);
                break;
            }
        }
    }

    public void showFieldsDialog()
    {
        Property[] props = getType().getProperties();
        // The dialog starts with the current filter's columns, mapped to Property objects through
        // the type.
        ColumnInfo[] ci = currentFilter.getColumnInfo();
        Property[] original = new Property[ci.length];
        for(int i = 0; i < ci.length; i++)
        {
            int id = ci[i].getPropertyID();
            original[i] = type.propertyForPID(id);
        }

        FieldsDialog dialog = FieldsDialog.createFor(this, props, original);
        dialog.show();
        if(dialog.isAccepted())
        {
            Property[] selected = dialog.getSelectedProperties();
            ColumnInfo[] temp =
                new ColumnInfo[selected.length];
            for(int i = 0; i < selected.length; i++)
            {
                // New columns all get width 80, which populateTable scales to 120 pixels at a 12
                // point font.
                temp[i] = new ColumnInfo(selected[i].getID(), 80);
            }
            currentFilter.setColumnInfo(temp);
            FilterHolder holder = (FilterHolder)filterCombo.getSelectedItem();
            if(holder != null)
            {
                // setIncluded(true) marks the holder as edited locally: updateFilterModel keeps
                // such holders instead of replacing them with fresh copies, and saveSettings
                // clears the mark after update.
                holder.setIncluded(true);
            }
            refreshList();
        }
        else
        {
            return;
        }
    }

    public void showSortGroupDialog()
    {
        Type t = getType();
        SortGroupDialog dialog =
                SortGroupDialog.createForComponent(this,
                currentFilter.getGroupSortInfo(), t.getProperties(), t);

        dialog.show();
        if(dialog.isAccepted())
        {
            GroupSortInfo[] info = dialog.getSortInfos();
            // The dialog's result replaces all group and sort settings of the current filter,
            // which is then marked edited and reloaded.
            currentFilter.setGroupSortInfo(info);
            FilterHolder holder = (FilterHolder)filterCombo.getSelectedItem();
            if(holder != null)
                holder.setIncluded(true);
            refreshList();
        }
        else
        {
            return;
        }
    }

    public void showQueriesDialog()
    {
		View view = getView();
		if(view == null)
			return;

		QueryDialog2 queriesDialog = QueryDialog2.createForComponent(this, view,
				getType(), filterEntries);

		int queryId = currentFilter.getQueryID();
		if(queryId != -1)
        {
			// The filter's current query is preselected when it has one.
			queriesDialog.selectQuery(type.getQueryForID(queryId));
        }
		queriesDialog.show();
        // Queries are reread whenever the dialog changed them, even if it was cancelled.
        if(queriesDialog.hasChanges() == true)
        {
            type.refreshFiltersAndQueries();
            queries = getQueries(type.getServer(), type);
        }

		// A reload happens when the dialog was accepted or anything changed; the holder is marked
		// edited only when the query ID actually changed.
		if (queriesDialog.isAccepted())
		{
			if (currentFilter.getQueryID() != queriesDialog.getSelectedQueryId())
			{
				currentFilter.setQueryID(queriesDialog.getSelectedQueryId());

			    FilterHolder holder =
                (FilterHolder)filterCombo.getSelectedItem();
				if(holder != null)
					holder.setIncluded(true);
			}
			refreshList();
		}
		else if (queriesDialog.hasChanges())
			refreshList();
    }

    /**
     * Queries of other types are ignored; the list is reloaded even when the query is already the
     * current one.
     */
    public void selectQuery(QueryInfo query)
    {
        if(query == null || query.getType() != getType())
            return;
            
		if (currentFilter.getQueryID() != query.getID())
		{
			currentFilter.setQueryID(query.getID());

			FilterHolder holder =
			(FilterHolder)filterCombo.getSelectedItem();
			if(holder != null)
				holder.setIncluded(true);
		}
		refreshList();
    }

    /**
     * Does nothing when no holder is selected; all exceptions are swallowed.
     */
    public void reloadFilters(boolean filtUpdate)
    {
		try
		{
			FilterHolder currFilthold =
					(FilterHolder)filterCombo.getSelectedItem();
			if(currFilthold != null)
			{
				Filter currFilter = currFilthold.getFilter();
				type.refreshFiltersAndQueries();
				filterUpdating = false;
				try
				{
					// The model is rebuilt with filterUpdating false, then set to filtUpdate
					// before reselecting by filter ID, so true lets the combo listener apply the
					// filter while false only updates currentFilter.
					updateFilterModel(getFilters(type.getServer(), type),
							filterCombo.getModel());
                    // restore the requested listener state before
                    // reselecting the filter
					filterUpdating = filtUpdate;

					ListModel model = filterCombo.getModel();
					for(int i = 0; i < model.getSize(); i++)
					{
						FilterHolder holder = (FilterHolder)model.getElementAt(i);
						Filter f = holder.getFilter();
						if(f.getID() == currFilter.getID())
						{
							filterCombo.setSelectedItem(holder);
							if(!filtUpdate)
							{
								currentFilter = f;
							}
							break;
						}
					}
				}
				finally
				{
					// Whatever filtUpdate was, normal combo handling is switched back on
					// afterwards.
					filterUpdating = true;
				}
			}
		}
        catch(Exception ex)
        {
        }
    }

    /**
     * Saving under a new name or visibility creates a new filter; saving under the same ones
     * updates the current filter in place.
     */
    public void saveSettings()
    {
        try
        {
            FilterHolder currFilthold =
                (FilterHolder)filterCombo.getSelectedItem();

            if(currFilthold != null)
            {
                Filter currFilter = currFilthold.getFilter();

                FilterDialog dialog =
                    FilterDialog.createFor(this,
                    Res.getString(ResIDs.SAVE_CURRENT_SETTINGS_TITLE));
                dialog.setName(currFilter.getName());
                dialog.setPublic(currFilter.isPublic());
                dialog.show();
                if(dialog.isAccepted())
                {
                    String name = dialog.getName();
                    boolean isPublic = dialog.isPublic();
                    if(!name.equals(currFilter.getName())
                        || isPublic != currFilter.isPublic())
                    {
                        ListModel model = filterCombo.getModel();
                        for(int i = 0; i < model.getSize(); i++)
                        {
                            FilterHolder holder =
                                (FilterHolder)model.getElementAt(i);
                            Filter f = holder.getFilter();

                            String existingName = f.getName();

                            // Names are compared case-insensitively within the same visibility, so
                            // saving private Bugs when private bugs exists shows a warning and
                            // saves nothing.
                            if(existingName.toLowerCase().equals(name.toLowerCase())
                                && isPublic == f.isPublic())
                            {
                                JOptionPane.showMessageDialog(
                                    GuiUtils.getWindowOrSelf(this),
                                    Res.getString(ResIDs.
                                    FILTER_WITH_NAME_EXISTS_WARNING_MSG),
                                    ProductName.getProductName(),
                                    JOptionPane.WARNING_MESSAGE);
                                return;
                            }
                        }
                        // Non-file types always use context 1; file filters keep the current
                        // filter's context.
                        int context = 1;
                        if(
                            type.getName().equals
                            (type.getServer().getTypeNames().FILE))
                        {
                            context = currFilter.getContext();
                        }

                        Filter filter = new Filter(
                            type,
                            name,
                            context,
                            isPublic);

                        filter.setColumnInfo(currFilter.getColumnInfo());
                        filter.setGroupSortInfo(currFilter.getGroupSortInfo());
                        filter.setQueryID(currFilter.getQueryID());
                        filter.update();
                        type.refreshFiltersAndQueries();
    					filterUpdating = false;
                        // Passing currFilter makes its holder a fresh copy, dropping its local
                        // edits, since they now live in the new filter; other edited holders are
                        // kept.
                        updateFilterModelSelecting(getFilters(
                            type.getServer(), type), filterCombo.getModel(),
                            currFilter);
                        filterUpdating = true;

                        ListModel updatedModel = filterCombo.getModel();
                        for(int i = 0; i < updatedModel.getSize(); i++)
                        {
                            FilterHolder holder =
                                (FilterHolder)updatedModel.getElementAt(i);
                            Filter f = holder.getFilter();

                            // The new filter is then selected by the name and visibility chosen in
                            // the dialog.
                            if(f.getName().equals(
                                dialog.getName())
                                && f.isPublic() == dialog.isPublic())
                            {
                                filterCombo.setSelectedItem(holder);
                                break;
                            }
                        }
                    }
                    else
                    {
                        // Saving in place clears the edited mark and refreshes the combo so the
                        // renderer redraws the holder.
                        currFilter.update();
                        currFilthold.setIncluded(false);
                        FilterListModel model =
                            (FilterListModel)filterCombo.getModel();
                        model.refresh();
                    }
                }
                else
                {
                    return;
                }
            }
        }
        catch(Exception ex)
        {
            ErrorHandler.showError(this, ex);
        }
    }

    /**
     * After confirmation, the current filter's holder is replaced by a fresh copy from the server,
     * discarding its local edits, and reselecting it lets the combo listener reload the list.
     */
    public void resetSettings()
    {
        FilterHolder currFilthold =
        (FilterHolder)filterCombo.getSelectedItem();
        if(currFilthold != null)
        {
            Filter currFilter = currFilthold.getFilter();

            String msg =
                Res.formatKey(
                ResIDs.RESET_FILTER_CONFIRM_MSG,
                new Object[] {currFilter.getName()});
            int choice =
                JOptionPane.showConfirmDialog(
                GuiUtils.getWindowOrSelf(this),
                msg,
                ProductName.getProductName(),
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE);

            if(choice == JOptionPane.OK_OPTION)
            {
                type.refreshFiltersAndQueries();
				 filterUpdating = false;
                 updateFilterModelSelecting(getFilters(
                     type.getServer(), type), filterCombo.getModel(),
                     currFilter);
				filterUpdating = true;

				 ListModel model = filterCombo.getModel();
				 for(int i = 0; i < model.getSize(); i++)
				 {
					 FilterHolder holder =
					(FilterHolder)model.getElementAt(i);
					Filter f = holder.getFilter();

					if(f.getName().equals(
						 currFilter.getName())
						 && f.isPublic() == currFilter.isPublic())
					 {
						 filterCombo.setSelectedItem(holder);
						 break;
					 }
				 }
            }
            else
            {
                return;
            }
        }
    }

   /**
    * Each fresh filter is matched to an old holder with indexOf, so FilterHolder's equals decides
    * the pairing; an edited old holder is kept unless it matches curr by name and visibility, in
    * which case a fresh holder replaces it.
    */
   public void updateFilterModelSelecting(
    Filter[] filters, ListModel model, Filter curr)
    {
        FilterHolder[] holders = new FilterHolder[filters.length];
        for(int i = 0; i < holders.length; i++)
        {
            Filter filter = filters[i];
            FilterHolder temp = new FilterHolder(filter);
            int indx = filterEntries.indexOf(temp);
            if(indx != -1)
            {
                FilterHolder old =(FilterHolder)filterEntries.elementAt(indx);
                if(old.isIncluded())
                {
                    Filter f =
                        ((FilterHolder)filterEntries.elementAt(indx)).getFilter();
                    if(f.getName().equals(curr.getName())
                        && f.isPublic() == curr.isPublic())
                    {
                        holders[i] = new FilterHolder(filter);
                    }
                    else
                    {
                        holders[i] = old;
                    }
                }
                else
                {
                    holders[i] = new FilterHolder(filter);
                }
            }
            else
            {
                holders[i] = new FilterHolder(filter);
            }
        }

        // filterEntries is cleared and refilled in place, then wrapped in a new model that shares
        // it.
        filterEntries.removeAllElements();

        for(int i = 0; i < holders.length; i++)
        {
            filterEntries.addElement(holders[i]);
        }
        model = new FilterListModel(this, filterEntries);
        filterCombo.setModel((FilterListModel)model);
    }

    /**
     * Like updateFilterModelSelecting without an exception: every edited holder survives and all
     * others are replaced by fresh ones.
     */
    public void updateFilterModel(Filter[] filters, ListModel model)
    {

        FilterHolder[] holders = new FilterHolder[filters.length];
        for(int i = 0; i < holders.length; i++)
        {
            Filter filter = filters[i];

            FilterHolder temp = new FilterHolder(filter);
            int indx = filterEntries.indexOf(temp);
            if(indx != -1)
            {
                if(((FilterHolder)filterEntries.elementAt(indx)).isIncluded())
                {
                    holders[i] = (FilterHolder)filterEntries.elementAt(indx);
                }
                else
                {
                    holders[i] = new FilterHolder(filter);
                }
            }
            else
            {
                holders[i] = new FilterHolder(filter);
            }
        }

        filterEntries.removeAllElements();

        for(int i = 0; i < holders.length; i++)
        {
            filterEntries.addElement(holders[i]);
        }
        model = new FilterListModel(this, filterEntries);

        filterCombo.setModel((FilterListModel)model);
    }

    public void saveColumnWidths()
    {
        // Nothing is saved while populateTable is rebuilding columns or when no holder is
        // selected.
        if(columnChangesEnabled)
        {
            FilterHolder holder =
                (FilterHolder)filterCombo.getSelectedItem();
            if(holder != null)
            {
                Filter filter = holder.getFilter();
                ColumnInfo[] info = filter.getColumnInfo();
                // Get The Column Model for the Table.
                TableColumnModel cModel = table.getColumnModel();
                // The new ColumnInfo array follows view order, so a dragged column order is saved
                // along with the widths.
                ColumnInfo[] newInfos = new ColumnInfo[cModel.getColumnCount()];
                for(int column = 0; column < cModel.getColumnCount(); column++)
                {
                    int convertedCol = table.convertColumnIndexToModel(column);
                    Property prop = columnProperties[convertedCol];
                    for(int i = 0; i < info.length; i++)
                    {
                        ColumnInfo ci = info[i];
                        int pid = ci.getPropertyID();
                        Property filProp =
                            type.propertyForPID(pid);

                        // Properties are matched by identity, and the matched ColumnInfo is
                        // updated in place with the width converted back: 120 pixels at a 12 point
                        // font gives 120 * 8 / 12 = 80.
                        if(filProp == prop)
                        {
                            newInfos[column] = ci;
                            newInfos[column].setPixelWidth(
								cModel.getColumn(column).getWidth()*8/
										table.getFont().getSize());
                            break;
                        }
                    }

                    // to prevent from NPE
                    if(newInfos[column] == null)
                        return;
                }

                filter.setColumnInfo(newInfos);
                holder.setIncluded(true);
                ((FilterListModel)filterCombo.getModel()).refresh();
            }
        }
    }

    /**
     * A positive sort direction in the model turns into descending, anything else into ascending,
     * so repeated clicks alternate; the filter's group and sort settings are replaced by this
     * single non-grouping entry and the list reloads.
     */
    public void sortByColumn(int column)
    {
		FilterHolder holder = (FilterHolder)filterCombo.getSelectedItem();
		if(holder != null)
		{
			Filter filter = holder.getFilter();
			int convertedCol = table.convertColumnIndexToModel(column);
			boolean ascending = true;
			int order = table.getItemTableModel().getColumnSortDirection(convertedCol);
			if (order > 0)
				ascending = false;
			ColumnInfo[] info = filter.getColumnInfo();

			Property prop = columnProperties[convertedCol];
			String s = table.getModel().getColumnName(convertedCol);

			GroupSortInfo[] gsi = new GroupSortInfo[1];
			for(int i = 0; i < info.length; i++)
			{
				ColumnInfo ci = info[i];
				int pid = ci.getPropertyID();
				Property filProp = type.propertyForPID(pid);

				if(filProp == prop)
				{
					gsi[0] = new GroupSortInfo(false, pid, ascending);
					break;
				}
			}

			filter.setGroupSortInfo(gsi);
			holder.setIncluded(true);
			refreshList();
		}
	}

	/**
	 * Topic and task types and requirement types get their own tree views; any other type returns
	 * null and is shown only as a table.
	 */
	private ItemTree createViewFor(Type type)
	{
        TypeNames names = type.getServer().getTypeNames();
		if (type.getName().equals(names.TOPIC))
			return new TopicTreeView();
		else if (type.getName().equals(names.TASK))
			return new TaskTreeRenderer();
		else if (EliteSupport.isRequirementType(type))
			return new RequirementTreeView();
		else
			return null;
	}

	public boolean isListShowing()
	{
		return !treeShowing;
	}

	public boolean hasTreeView()
	{
		return tree != null;
	}

	/**
	 * Does nothing when there is no tree; otherwise swaps the panels, points the selection switch
	 * at the shown view and reloads it, since each view is filled separately.
	 */
	public void toggleTreeList()
	{
		if (tree != null)
		{
			removeAll();
			if (treeShowing)
			{
				add(listPanel, BorderLayout.CENTER);
				treeShowing = false;
				((ItemSelectionSwitch)selectionHandler)
						.setPrimaryActive(false);
			}
			else
			{
				add(treePanel, BorderLayout.CENTER);
				treeShowing = true;
				((ItemSelectionSwitch)selectionHandler)
						.setPrimaryActive(true);
			}
			refreshList();
		}
	}

	private boolean isWorkspaceScope()
	{
		// Defaults to true when the option cannot be read.
		boolean retVal = true;
		try
		{
			// The options are reloaded if needed before being read so changes made elsewhere are
			// seen.
			StarTeamClientOptions options = StarTeamClientOptions.
					getDefault();
			options.reloadIfNeeded();
			retVal = options.getWorkspaceChangeScopeFolder();
		}
		catch (Exception ex)
		{
		}
		return retVal;
	}

	/**
	 * Null for -1 or for an ID that no query in queries has.
	 */
	public String getQueryName(int id)
	{
		String retVal = null;
		if (id != -1)
		{
			for (int i = 0; i < queries.length; i++)
			{
				if (id == queries[i].getID())
				{
					retVal = queries[i].getName();
					break;
				}
			}
		}
		return retVal;
	}

	public JToolBar getToolBar()
	{
		return toolBar;
	}

	//-- START LINK HANDLING CODE ----------------------------------------------

	public Items getSelectedItems()
	{
		// Both getSelectedItems and getAllItems wrap live selections or list contents as Items for
		// the link handling code.
		return new ItemListWrapper(getSelectionHandler().getSelectedItems());
	}

	public Items getAllItems()
	{
		return new ItemListWrapper(getItemList());
	}

    /**
     * Repopulates the items, resets to single-select and refreshes details at once, while the
     * repaint is queued on the event thread.
     */
    public synchronized void refreshItems(Items items)
    {
		addItems(items);
        updateSelectionState();
        getViewComponent().refreshDetails();

        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    getViewComponent().repaint();
                }
            });
    }

    /**
     * Adding a listener twice has no effect, and removing one that was never added is ignored.
     */
    public void addItemSelectionListener(ItemSelectionListener listener)
    {
		if (!selectionListeners.contains(listener))
			selectionListeners.addElement(listener);
    }

    public void removeItemSelectionListener(ItemSelectionListener listener)
    {
		if (selectionListeners.contains(listener))
			selectionListeners.removeElement(listener);
    }

	private void fireSelectionChanged(ItemSelectionEvent e)
	{
		// A new event with this component as source and the same adjusting flag is sent, so
		// listeners see the list component rather than the tree or table.
		ItemSelectionEvent clone =
				new ItemSelectionEvent(this, e.getValueIsAdjusting());

		Enumeration listeners = selectionListeners.elements();
		while (listeners.hasMoreElements())
		{
			ItemSelectionListener listener =
					(ItemSelectionListener)listeners.nextElement();
			// Isolate from Items exceptions
			try
			{
				listener.valueChanged(clone);
			}
			catch (Throwable t)
			{
			}
		}
	}

	//-- END LINK HANDLING CODE ------------------------------------------------

	private static class FilterListModel extends DefaultComboBoxModel
	{
	   private final ItemListComponent owner;

		/**
		 * The Vector is kept as the model's store, which buildView and the update methods rely on
		 * when they refill filterEntries.
		 */
		public FilterListModel(ItemListComponent owner, Vector v)
		{
			super(v);
		   this.owner = owner;
		}

		public FilterListModel(ItemListComponent owner, Object[] a)
		{
			super(a);
		   this.owner = owner;
		}

		/**
		 * Signals that the contents changed without changing the selection, so the combo redraws
		 * holders after their edited mark changes.
		 */
		public void refresh()
		{
			fireContentsChanged(this,  0, this.getSize());
	    }
	}
}
