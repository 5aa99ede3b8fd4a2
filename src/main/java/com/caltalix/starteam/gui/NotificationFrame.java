/*
 * Shows a frame with a five-column table of new-item notifications kept by a ViewTracker for one
 * viewId, with a menu to clear, refresh or open them. The table model reads the items array
 * directly, and refresh() is the only place in this class that replaces that array with the
 * controller's current list. Selecting a row enables the properties menu item, and double-click,
 * Enter or that menu item opens the row in an editor and removes it from the controller. Clearing
 * all, or opening while the items array is empty, disposes the frame.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.NotificationItem;
import com.caltalix.starteam.gui.dialogs.EditorLauncher;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ServerSessions;
import com.caltalix.util.GUID;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Frame listing the new-item notifications for one viewId, taken from the ViewTracker
 * controller. The frame disposes itself once the list is emptied or cleared.
 */
public class NotificationFrame extends JFrame
{
    private static final String ICON_PATH = "images/StarTeam.gif";
    private static final String EMPTY = "";

    private static final String CHANGE_REQUEST_TYPE_GUID = "8202F935-D901-11d0-95F8-0060976EA26D";
    private static final String TASK_TYPE_GUID = "C52ACFFF-8F06-11d2-9FCF-00805F9B0DF2";
    private static final String TOPIC_TYPE_GUID = "8202F936-D901-11d0-95F8-0060976EA26D";
    private static final String REQUIREMENT_TYPE_GUID =
        "3f650429-d29a-4c7e-b086-4a60d853678d";

    /**
     * Keys of the titles table; a frame gets one of these specific titles only when its viewId
     * equals one of these four GUIDs.
     */
    private static final GUID CHANGE_REQUEST_TYPE = new GUID(CHANGE_REQUEST_TYPE_GUID);
    private static final GUID TASK_TYPE = new GUID(TASK_TYPE_GUID);
    private static final GUID TOPIC_TYPE = new GUID(TOPIC_TYPE_GUID);
    private static final GUID REQUIREMENT_TYPE = new GUID(REQUIREMENT_TYPE_GUID);

    private GUID viewId = null;
    private ViewTracker controller = null;
    private AbstractTableModel tableModel;
    JTable table;
    /**
     * Starts empty so the table model reports zero rows until refresh() is called; row indexes in
     * the table match indexes in this array because no sorter is installed.
     */
    NotificationItem[] items = new NotificationItem[0];
    private Hashtable titles = new Hashtable();
    private JMenuItem clearAllMenuItem;
    private JMenuItem refreshMenuItem;
    private JMenuItem propertiesMenuItem;

    public NotificationFrame(final ViewTracker controller, GUID viewId)
    {
        setIconImage((new ImageIcon(getClass().getResource(ICON_PATH))).getImage());
        this.controller = controller;
        this.viewId = viewId;
        // The titles table must be filled before the lookup below, otherwise every frame would
        // fall back to the generic title.
        loadTitles();
        Object title = titles.get(viewId);
        if (title != null)
        {
            setTitle((String)title);
        }
        else
        {
            setTitle(Res.getString(ResIDs.NOTIFICATION_FRAME_NEW_ITEMS));
        }
        setJMenuBar(buildMenuBar());
        buildTable();
    }

    private void buildTable()
    {
        // Every cell is computed on demand from items, so replacing the array must be followed by
        // fireTableDataChanged, as refresh() does.
        tableModel = new AbstractTableModel()
        {
            public int getRowCount()
            {
                return items.length;
            }

            public int getColumnCount()
            {
                return 5;
            }

            public Object getValueAt(int rowIndex,
                                     int columnIndex)
            {
                final NotificationItem item = items[rowIndex];
                // The server column shows the key under which the server is registered in
                // ServerSessions, falling back to the server's address when no key is found; this
                // is computed for every column even though only column 1 uses it.
                String server = ServerSessions.findKey(item.getType().getServer());
                if( server == null )
                    server = item.getType().getServer().getAddress();

                switch (columnIndex)
                {
                    case 0:
                        return PropertyDisplayUtils.getPrimaryDescriptorText(
                                item.getItemObjectID(),
                                item.getType(),
                                false);

                    case 1:
                        return server;

                    case 2:
                        return item.getView().getProject().getName();

                    case 3:
                        return item.getView().getFullName();

                    case 4:
                        // Searches the view's whole folder tree from its root, so the cost grows
                        // with the number of folders for each location cell painted.
                        return findFolderPath(item.getView().getRootFolder(),
                                item.getParentFolderItemID());
                }
                // Column indexes outside 0 to 4 yield an empty string, in step with getColumnCount
                // returning 5.
                return EMPTY;
            }

            public String getColumnName(int column)
            {
                switch (column)
                {
                    case 0:
                        return Res.getString(ResIDs.NOTIFICATION_FRAME_ITEM_COLUMN_NAME);

                    case 1:
                        return Res.getString(ResIDs.NOTIFICATION_FRAME_SERVER_COLUMN_NAME);

                    case 2:
                        return Res.getString(ResIDs.NOTIFICATION_FRAME_PROJECT_COLUMN_NAME);

                    case 3:
                        return Res.getString(ResIDs.NOTIFICATION_FRAME_VIEW_COLUMN_NAME);

                    case 4:
                        return Res.getString(ResIDs.NOTIFICATION_FRAME_LOCATION_COLUMN_NAME);
                }
                return EMPTY;
            }
        };

        table = new JTable(tableModel);
        final JScrollPane p = new JScrollPane(table);

        // Enables the properties menu item only while a row is selected; getSelectedRow returns -1
        // when nothing is selected.
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if(e.getSource()instanceof JTableHeader)
                {
                    return;
                }
                setPropertiesEnabled(
                        table.getSelectedRow() >= 0);
            }
        });

        // A second listener on the table, so a double click both updates the menu item above and
        // opens the selected row.
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if(e.getClickCount() == 2)
                {
                    openSelectedItem();
                }
            }
        });

        table.addKeyListener(new KeyListener()
        {

            public void keyPressed(KeyEvent e)
            {

                if(e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    openSelectedItem();
                    // Consuming the key event keeps the table's own Enter handling from moving the
                    // selection to another row after the item has been opened.
                    e.consume();
                }

            }

            public void keyReleased(KeyEvent e)
            {
            }

            public void keyTyped(KeyEvent e)
            {
            }
        }
            );

        // Right clicks on the scroll pane outside the table rows also update the properties item,
        // but only while the table is on screen.
        p.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if(SwingUtilities.isRightMouseButton(e)
                        && table.isShowing())
                {
                    setPropertiesEnabled(
                            table.getSelectedRow() >= 0);
                }
            }
        });

        // Paints the empty area below the last row in the table's colour instead of the viewport
        // default.
        p.getViewport().setBackground(table.getBackground());

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(p, BorderLayout.CENTER);
    }

    private void loadTitles()
    {
        // Cleared first so repeated calls replace the four entries rather than keep stale strings.
        titles.clear();
        titles.put(CHANGE_REQUEST_TYPE, Res.getString(ResIDs.NOTIFICATION_FRAME_NEW_CHANGE_REQUESTS));
        titles.put(TASK_TYPE, Res.getString(ResIDs.NOTIFICATION_FRAME_NEW_TASKS));
        titles.put(TOPIC_TYPE, Res.getString(ResIDs.NOTIFICATION_FRAME_NEW_TOPICS));
        titles.put(REQUIREMENT_TYPE,Res.getString(ResIDs.NOTIFICATION_FRAME_NEW_REQUIREMENTS));
    }

    private JMenuBar buildMenuBar()
    {
        final JMenuBar bar = new JMenuBar();

        final JMenu menu = ComponentFactory.createMenu(Res.getActionInfo(ResIDs.NOTIFICATION_FRAME_VIEW_MENU_ACTION));
        clearAllMenuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.NOTIFICATION_FRAME_CLEAR_ALL_MENU_ACTION), null);
        clearAllMenuItem.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The controller drops all notifications for this viewId before the frame goes
                    // away, so no later refresh can repopulate it.
                    controller.clearComponent(viewId);
                    dispose();
                }
            });

        menu.add(clearAllMenuItem);

        refreshMenuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.NOTIFICATION_FRAME_REFRESH_MENU_ACTION), null);
        refreshMenuItem.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Only asks the controller to fetch; the table changes when refresh() is
                    // called and reloads items.
                    controller.fetchNewItems(viewId);
                }
            });

        menu.add(refreshMenuItem);

        propertiesMenuItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.NOTIFICATION_FRAME_PROPERTIES_MENU_ACTION), null);
        propertiesMenuItem.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                openSelectedItem();
            }

        }
            );

        menu.add(propertiesMenuItem);

        // Starts disabled because no row is selected when the frame opens.
        propertiesMenuItem.setEnabled(false);

        bar.add(menu);

        return bar;
    }

    final void setPropertiesEnabled(boolean enable)
    {
        propertiesMenuItem.setEnabled(enable);
    }

    final void openSelectedItem()
    {
        int row = table.getSelectedRow();

        if(row >= 0)
        {
            // The selected row indexes items directly, which holds because the model's rows are
            // the array's elements in order.
            NotificationItem notificationItem = items[row];
            // Builds a disembodied item from the notification's item ID and type so the editor can
            // be opened without the item being loaded into a list.
            final Item item = notificationItem.getView().getDisembodiedItem(notificationItem.getItemID(),
                    notificationItem.getType());

            EditorLauncher.openEditor(NotificationFrame.this,
                    new ItemListWrapper2(item), 0, false);

            // Removes the notification from the controller after the editor is opened; the local
            // items array is not changed here.
            controller.removeItem(viewId, items[row]);

            setPropertiesEnabled(table.getSelectedRow() >= 0);

            // Dispose only happens when items is already empty at this point, which depends on
            // refresh() having run since the removal.
            if(items.length == 0)
            {
                dispose();
            }
        }
    }

    final String findFolderPath(Folder folder,
                                int folderId)
    {
        // Cast to Item to reach the item ID; a match returns that folder's full hierarchy string.
        if(((Item)folder).getItemID() == folderId)
        {
            return folder.getFolderHierarchy();
        }

        Folder[] subFolders = folder.getSubFolders();
        String folderPath = EMPTY;
        // Depth-first search: each subfolder's subtree is searched in turn and the loop stops at
        // the first result that is not the EMPTY constant.
        for(int f = 0;
            f < subFolders.length;
            f++)
        {
            folderPath = findFolderPath(subFolders[f], folderId);
            if(folderPath != EMPTY)
            {
                break;
            }
        }
        // Returns EMPTY when the ID is not found in this folder or any folder below it, including
        // when there are no subfolders.
        return folderPath;
    }

    public void refresh()
    {
        // Replaces the whole array with the controller's current list and tells the table that all
        // rows may have changed.
        items = controller.getItems(viewId);
        tableModel.fireTableDataChanged();
    }
}
