package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.Filter;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Items;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.QueryInfo;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.ItemList;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemLinkManager;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ItemSelectionEvent;
import com.caltalix.starteam.gui.ItemSelectionListener;
import com.caltalix.starteam.gui.ProcessItemUtil;
import com.caltalix.starteam.gui.GuiRuntimeException;
import com.caltalix.starteam.gui.ViewContext;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Panel that shows the items of one Type in the current folder through a single ItemListComponent.
 * The Type and the folder must come from the same Server object; this is checked by reference, not
 * equals.
 */
public class ItemsPane extends JPanel {

    // Supported view types
    public static final String TREE_VIEW = "Tree";
    public static final String LIST_VIEW = "List";

    // Runtime exception strings
    public static final String NULL_TYPE = "Type can not be null";
    public static final String WRONG_TYPE = "Type must be from the same server as the current folder";
    public static final String WRONG_FOLDER = "Folder must be from the same server as the current Type";
    public static final String NO_TREE_VIEW = "Tree view not supported for this component.";
    public static final String BAD_TYPE = "Invalid view type: {0}";

    /**
     * Holds each listener once; they are notified in the order they were added.
     */
    private Vector listeners = new Vector();
    private ItemSelectionListener selectionListener = null;
    private ItemListComponent itemView = null;
    private LinkContext linkContext = null;
    private Type type = null;
    private Folder currentFolder = null;
    ViewContext viewContext;

    public ItemsPane() {
        // The license is checked before any component is built, so an unlicensed client gets an
        // exception and no pane.
        LicenseUtils.checkLicense();

        // The itemView is the displayable itemList for the pane.
        itemView = new ItemListComponent() {
        };

        // Register a selection listener to hook for selection changes for the itemView.
        selectionListener = new ItemSelectionListener() {
            // Whatever a pane listener throws is shown to the user instead of reaching the
            // selection handler. Listeners after the one that threw are not notified for that
            // change.
            public void valueChanged(ItemSelectionEvent event) {
                try {
                    fireSelectionChanged();
                } catch (Throwable e) {
                    ErrorHandler.showError(ItemsPane.this, e);
                }
            }
        };

        setLayout(new BorderLayout());
        add(itemView, BorderLayout.CENTER);
        viewContext = new ViewContext() {
            /**
             * Returns the View being used by the current folder.
             *
             * @return The View
             */
            public View getView() {
                // Null until setCurrentFolder has been given a folder.
                return (currentFolder != null ? currentFolder.getView() : null);
            }

            public Item getActiveProcessItem() {
                try {
                    // Here getView() may be null. The checked IOException is wrapped in an
                    // unchecked GuiRuntimeException with a localized message.
                    return ProcessItemUtil.getProcessItem(getView());
                } catch (IOException e) {
                    throw new GuiRuntimeException(
                            Res.getString(ResIDs.CANT_GET_PROCESS_ITEM_ERR), e);
                }
            }

            /**
             * Returns the current folder.
             *
             * @return The folder.
             */
            public Folder getCurrentFolder() {
                return currentFolder;
            }

            public void fullRefresh() {
                // A full refresh is a component refresh with nothingChanged set to false.
                componentRefresh(false);
            }

            public void componentRefresh(boolean nothingChanged) {
                itemView.discardItems(nothingChanged);
            }

            public void run(Runnable r) {
                GuiUtils.runWithGlassPane(ItemsPane.this, r);
            }

            public JFrame getFrame() {
                Window window = GuiUtils.getWindow(ItemsPane.this);
                // Null when the pane sits in a dialog, another window type, or no window yet.
                if (window instanceof JFrame)
                    return (JFrame) window;
                else
                    return null;
            }
        };
    }

    /**
     * Call this method set the type of items to display.  This is a required property.
     */
    public void setType(Type it) {
        // The license check runs before the null test, so a null type is passed to the license
        // check first.
        LicenseUtils.checkLicenseForType(it);
        if (it == null)
            throw new IllegalArgumentException(NULL_TYPE);
        if (currentFolder != null) {
            // Servers are compared by reference, so two connections to the same server still count
            // as different.
            if (it.getServer() != currentFolder.getServer())
                throw new IllegalArgumentException(WRONG_TYPE);
        }
        // On the first call the listener is registered and the saved folder is passed on, which
        // may still be null. Later calls rebuild the view only when the type object differs.
        // Passing the same type does nothing.
        if (type == null) {
            // This is the inital setting of the type
            type = it;
            itemView.setType(it);
            itemView.getSelectionHandler().addSelectionListener(selectionListener);
            itemView.setFolder(currentFolder, null);
        } else {
            if (itemView.getType() != it) {
                switchType(it);
            }
        }
    }

    /**
     * Returns the type for this pane.
     */
    public Type getType() {
        return type;
    }

    /**
     * Call this method set the LinkContext, required for attaching links.
     *
     * The linkContext gives present info about the source items when you attach
     * a link to a target.
     */
    public void setLinkContext(LinkContext ctx) {
        linkContext = ctx;
        // Clearing the context clears the browse context too. The cast picks the ItemLinkManager
        // overload for null.
        if (linkContext != null)
            itemView.setBrowseContext(linkContext.getItemLinkManager());
        else
            itemView.setBrowseContext((ItemLinkManager) null);
    }

    /**
     * Returns the current LinkContext.
     */
    public LinkContext getLinkContext() {
        return linkContext;
    }

    /**
     * Returns the current folder.
     */
    public Folder getCurrentFolder() {
        return currentFolder;
    }

    /**
     * Sets the current folder.
     */
    public void setCurrentFolder(Folder f) {
        // A null folder is always accepted. The server check only runs once a type is known.
        if (f != null && type != null) {
            if (((Item) f).getServer() != type.getServer()) {
                throw new IllegalArgumentException(WRONG_FOLDER);
            }
        }
        // Without a type the folder is only stored; setType passes it to the view later.
        if (getType() != null)
            itemView.setFolder(f, null);
        // Assigned after the view accepts it, so if setFolder throws, the old folder stays
        // current.
        currentFolder = f;
    }

    /**
     * Call this method to add a listener of type ItemsPaneSelectionListener.
     */
    public void addItemsPaneSelectionListener(ItemsPaneSelectionListener listener) {
        // Uses equals, so adding an equal listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * Call this method to remove an existing listener of type
     * ItemsPaneSelectionListener.
     */
    public void removeItemsPaneSelectionListener(ItemsPaneSelectionListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Returns the currently displayed properties for this pane.
     */
    public Property[] getDisplayProperties() {
        return itemView.getColumnProperties();
    }

    /**
     * Method to notify all of the current listeners that the selection has changed.
     */
    private void fireSelectionChanged() {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements()) {
            ((ItemsPaneSelectionListener) enumeration.nextElement()).selectionChanged(this);
        }
    }

    /**
     * Call this method to return a non-scalable list of all of the items currently
     * displayed in the pane.
     */
    public Items getAllItems() {
        // The returned Items reads from the list held at this moment. After a type switch it still
        // points at the old view's list.
        final ItemList list = itemView.getItemList();
        return new Items() {

            public int size() {
                return list.size();
            }

            public Item getAt(int i) {
                return list.getItem(i);
            }
        };
    }

    /**
     * Call this method to return a non-scalable list of all of the items currently
     * selected in the pane.
     */
    public Items getSelectedItems() {
        // The size of the returned Items is fixed to the length of the array fetched here.
        final ItemSelection sel[] = itemView.getSelectionHandler().getSelectedItems();
        return new Items() {

            public int size() {
                return sel.length;
            }

            public Item getAt(int i) {
                return sel[i].getItem();
            }
        };
    }

    /**
     * Internal method to switch the type used to back the pane.
     */
    private void switchType(Type it) {
        // The old listener is removed before the component is replaced, so the discarded view can
        // no longer notify pane listeners. Only type, folder and the listener go to the new
        // component. Link context, filter, query, scope and tree/list mode are not reapplied here.
        type = it;
        removeAll();
        itemView.getSelectionHandler().removeSelectionListener(selectionListener);
        itemView = new ItemListComponent() {
        };
        itemView.setType(it);
        itemView.setFolder(currentFolder, null);
        itemView.getSelectionHandler().addSelectionListener(selectionListener);
        add(itemView, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
     * Returns whether the item view supports a tree view.
     */
    public boolean getSupportsTreeView() {
        return itemView.hasTreeView();
    }

    /**
     * Returns the current view strategy of the pane.
     */
    public String getViewType() {
        if (itemView.isTreeShowing()) {
            return TREE_VIEW;
        } else {
            return LIST_VIEW;
        }
    }

    /**
     * Use this method to set the view strategy for the pane.
     *
     * This call will set the view to the spoecified value if and only if
     * the specification is valid.  Valid views are 'ItemPane.TREE_VIEW' or
     * 'ItemPane.LIST_VIEW'.<p>
     *
     * If the call is not valid, a runtime exception is thrown.
     *
     * @param viewType The view that you wish to use.
     */
    public void setViewType(String viewType) {
        // Null fails both equals tests, so it is rejected with a message containing "null".
        if (!(TREE_VIEW.equals(viewType) || LIST_VIEW.equals(viewType))) {
            throw new RuntimeException(
                    MessageFormat.format(BAD_TYPE, viewType));
        }
        // toggleTreeList flips the mode, so it is called only when the requested mode differs.
        // List mode is always allowed; tree mode only if the view has one.
        if (!viewType.equals(getViewType())) {
            if (TREE_VIEW.equals(viewType)) {
                if (!itemView.hasTreeView()) {
                    throw new RuntimeException(NO_TREE_VIEW);
                }
            }
            itemView.toggleTreeList();
        }
    }

    /**
     * Returns 'true' if current scoping is full scope.
     */
    public boolean isFullScope() {
        return itemView.isFullScope();
    }

    /**
     * Use this method to set exactly what you want to see - true means full scope.
     *
     * @param fs 'true' for full scop.
     */
    public void setFullScope(boolean fs) {
        itemView.setDescendants(fs);
    }

    /**
     * Tells the view to refresh it's items.
     */
    public void refresh(boolean nothingChanged) {
        // Same effect as the view context's componentRefresh.
        itemView.discardItems(nothingChanged);
    }

    /**
     * Tries to expand the view and show an item.
     *
     * @return true, if it expands and selects it, false, if the item was not found.
     */
    public boolean expandAndSelectItem(Item itemToShow) {
        return itemView.hasItem(itemToShow);
    }

    /**
     * Sets the filter.
     */
    public void setFilter(Filter filter) {
        itemView.selectFilter(filter);
    }

    /**
     * Returns the current filter.
     *
     * @return null, if no filter is used, or the current filter.
     */
    public Filter getFilter() {
        return itemView.getCurrentFilter();
    }

    /**
     * Sets a query.
     */
    public void setQuery(QueryInfo query) {
        itemView.selectQuery(query);
    }

    /**
     * Returns the current query.
     */
    public QueryInfo getQuery() {
        return itemView.getCurrentQuery();
    }

}
