/*
 * Shows items in a scrolling ItemTable with sorting and a context menu that opens one item's
 * editor. The constructor wires the listeners: a popup over the table or its blank viewport shows
 * the menu, with Properties enabled only for exactly one selected row; a double-click or Enter
 * opens the editor; Home and End move or extend the selection; a header click sorts by that single
 * column; and a header popup opens the multi-column sort dialog. The other methods forward column,
 * sort and item state to the shared table model.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.gui.dialogs.EditorLauncher;
import com.caltalix.starteam.gui.dialogs.SortGroupDialog;
import com.caltalix.starteam.gui.dialogs.SortOrderDialog;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ContextMenu;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class PropertiesPanel extends JPanel
{
    private static final String PROPERTIES_TITLE = "Properties";

    ItemTable table = new ItemTable();
    /**
     * ItemTable's own model must be a PropertyItemTableModel, or construction fails here with a
     * ClassCastException.
     */
    private PropertyItemTableModel tableModel = (PropertyItemTableModel)table.getModel();
    /**
     * Shared by all popup listeners, which set its enabled state each time just before the menu is
     * shown.
     */
    JMenuItem propertiesItem;

    public PropertiesPanel()
    {
        JScrollPane pane = new JScrollPane(table);
        pane.setPreferredSize(new Dimension(200, 200));
        // The viewport gets the table's background, so the area below the last row matches the
        // rows.
        pane.getViewport().setBackground(table.getBackground());
        pane.setBorder(BorderFactory.createLoweredBevelBorder());
        // Add item properties item to a context menu
        ContextMenu contextMenu = new ContextMenu();
        Action action = new AbstractAction(PROPERTIES_TITLE)
        {
            public void actionPerformed(ActionEvent e)
            {
                showItemDetails();
            }
        };
        propertiesItem = ComponentFactory.createMenuItem(Res.getActionInfo(ResIDs.LINKED_ITEM_LIST_COMPONENT_PROPERTIES_ACTION), action);
        contextMenu.add(propertiesItem);
        contextMenu.setInvoker(table);

        // The scroll pane listens too, so a popup in the blank area below the rows still shows the
        // menu; the selection is left unchanged there.
        pane.addMouseListener(new MouseAdapter()
        {
           public void mousePressed(MouseEvent e)
            {
                // Press and release are both checked because platforms differ in which of the two
                // events reports the popup trigger.
                if (e.isPopupTrigger())
                {
                    ItemList selection = table.getSelectedItems();
                    propertiesItem.setEnabled(selection.size()==1);
                    contextMenu.show(table, e.getX(), e.getY());
                }
            }

            public void mouseReleased(MouseEvent e)
            {
                if (e.isPopupTrigger())
                {
                    ItemList selection = table.getSelectedItems();
                    propertiesItem.setEnabled(selection.size()==1);
                    contextMenu.show(table, e.getX(), e.getY());
                }
            }
        });
        table.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                if (e.isPopupTrigger())
                {
                    // The table's selectRowAt is called with the pointer position before the
                    // selection is read, so the enabled check sees its result.
                    table.selectRowAt(e.getPoint());
                    ItemList selection = table.getSelectedItems();
                    propertiesItem.setEnabled(selection.size()==1);
                    contextMenu.show(table, e.getX(), e.getY());
                }
            }

            public void mouseReleased(MouseEvent e)
            {
                if (e.isPopupTrigger())
                {
                    table.selectRowAt(e.getPoint());
                    ItemList selection = table.getSelectedItems();
                    propertiesItem.setEnabled(selection.size()==1);
                    contextMenu.show(table, e.getX(), e.getY());
                }
            }
        });

        table.addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
                // Setting the scroll bar to min scrolls to the top; setting it to max is clamped
                // by the scroll bar's model to max minus the visible extent, which is the bottom.
                int max = pane.getVerticalScrollBar().getMaximum();
                int min = pane.getVerticalScrollBar().getMinimum();
                // Shift+Home selects from row 0 through the last selected row, e.g. rows 4 and 7
                // selected gives 0 to 7; with no selection nothing happens and the key is not
                // consumed.
                if ((e.getKeyCode() == KeyEvent.VK_HOME) && e.isShiftDown())
                {
                    int selectedRows[] = table.getSelectedRows();
                    if (selectedRows.length > 0)
                    {
                        int lastSelectedRow = selectedRows[selectedRows.length - 1];
                        table.setRowSelectionInterval(0, lastSelectedRow);
                        pane.getVerticalScrollBar().setValue(min);
                        e.consume();
                    }
                }
                else if ((e.getKeyCode() ==  KeyEvent.VK_END) && e.isShiftDown())
                {
                    // getSelectedRow gives the lowest selected index, or -1 for none; with rows 4
                    // and 7 selected in a 10-row table, Shift+End selects 4 to 9.
                    int firstSelectedRow = table.getSelectedRow();
                    if (firstSelectedRow != -1)
                    {
                        table.setRowSelectionInterval(firstSelectedRow, table.getRowCount() - 1);
                        pane.getVerticalScrollBar().setValue(max);
                        e.consume();
                    }
                }
                else if (e.getKeyCode() ==  KeyEvent.VK_HOME)
                {
                    // On an empty table Home is left unconsumed and nothing changes.
                    if (table.getRowCount() > 0)
                    {
                        table.setRowSelectionInterval(0, 0);
                        pane.getVerticalScrollBar().setValue(min);
                        e.consume();
                    }
                }
                else if ((e.getKeyCode() ==  KeyEvent.VK_END) && (table.getRowCount() > 0))
                {
                    table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
                    pane.getVerticalScrollBar().setValue(max);
                     // Consuming the event keeps JTable's own key bindings from acting on the same
                     // key after this listener.
                     e.consume();
                }
            }

            public void keyTyped(KeyEvent e)
            {
            }

            public void keyReleased(KeyEvent e)
            {
            }
        });
        table.addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double-click opens the editor; showItemDetails ignores it unless exactly one
                // row is selected.
                if (e.getClickCount() == 2)
                    showItemDetails();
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
        table.addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
                int code = e.getKeyCode();
                if (code == KeyEvent.VK_ENTER)
                {
                    showItemDetails();
                    // Consuming Enter keeps JTable's default Enter binding, which moves the
                    // selection to the next row, from running after the editor opens.
                    e.consume();
                }
            }

            public void keyReleased(KeyEvent e)
            {
            }

            public void keyTyped(KeyEvent e)
            {
            }

        });
        setLayout(new BorderLayout());
        add(pane, BorderLayout.CENTER);
        table.getTableHeader().addMouseListener(new MouseAdapter()
        {
            // Sort by the column whose header the user clicked.
            public void mouseClicked(final MouseEvent e)
            {
                // columnAtPoint gives -1 outside any column; the index is a view index, which
                // toggleSortColumn converts to the model index.
                int index = table.getTableHeader().columnAtPoint(e.getPoint());

                // Set the item table model sort column number
                if (index >= 0)
                    toggleSortColumn(index);
            }
        });

        table.getTableHeader().addMouseListener(new MouseAdapter()
        {
            // Open the sort dialog from the header's popup trigger.
            public void mousePressed(final MouseEvent e)
            {
                if (e.isPopupTrigger())
                    editProperties();
            }

            public void mouseReleased(final MouseEvent e)
            {
                if (e.isPopupTrigger())
                    editProperties();
            }
        });
    }

    /**
     * Opens the editor only when exactly one item is selected, passing it as a one-element
     * read-only list positioned at index 0; any other count does nothing.
     */
    public void showItemDetails()
    {
        ItemList selection = table.getSelectedItems();
        if (selection.size() == 1)
            EditorLauncher.openEditor(this, new ItemListWrapper2(selection.getItem(0)), 0, false);
    }

    public void editProperties()
    {
        // The model's sort infos must really be a PropertyGroupSortInfo array, or this cast
        // throws.
        SortGroupDialog dialog = SortOrderDialog.create(this,
            (PropertyGroupSortInfo[])tableModel.getSortInfos(), tableModel.getProperties(), null);
        dialog.show();
        // Only on accept are the new sort infos stored, the rows re-sorted with notification and
        // the header repainted; a cancel leaves the model unchanged.
        if (dialog.isAccepted())
        {
            tableModel.setSortInfos(dialog.getSortInfos());
            tableModel.sortRows(true);
            table.getTableHeader().repaint();
        }
    }

    /**
     * Does nothing but re-sort the rows, passing notify on to the model.
     */
    public void setColumnsVisible(boolean notify)
    {
        tableModel.sortRows(notify);
    }

    public void setColumns(ColumnDefinition values[])
    {
        tableModel.setColumns(values);
    }

    public ColumnDefinition[] getColumns()
    {
        return tableModel.getColumns();
    }

    /**
     * Clears only the model's sort infos; the column definitions stay as they are.
     */
    public void resetColumns()
    {
        tableModel.clearSortInfos();
    }

    /**
     * Hands the Hashtable to the model's setCellValues unchanged.
     */
    public void setColumnState(Hashtable viewState)
    {
        tableModel.setCellValues(viewState);
    }

    public void setItems(ItemList itemList)
    {
        table.setItemList(itemList);
    }

    /**
     * Returns the selected items, not the whole list given to setItems.
     */
    public ItemList getItems()
    {
        return table.getSelectedItems();
    }

    public void setMultiSelect(boolean enable)
    {
        if (enable)
        {
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        else
        {
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    /**
     * The argument is a view column index and is converted to the model index first. A column
     * whose sort direction is above 0 becomes descending, and any other value makes it ascending,
     * e.g. 1 gives descending while 0 or -1 gives ascending. The result replaces every existing
     * sort criterion with a single one.
     */
    public void toggleSortColumn(int modelColumn)
    {
        modelColumn = table.convertColumnIndexToModel(modelColumn);
        boolean ascending = true;

        if (tableModel.getColumnSortDirection(modelColumn) > 0)
        {
            ascending = false;
        }

        ColumnDefinition cols[] = tableModel.getColumns();
        Property property = tableModel.getProperties()[modelColumn];
        PropertyGroupSortInfo sortInfos[] = new PropertyGroupSortInfo[1];

        // Finds the column holding the same Property instance, compared by reference; every column
        // must be a LockPropertyColumn or the cast throws, and with no match sortInfos[0] stays
        // null.
        for (int i = 0; i < cols.length; i++)
        {
            Property prop = ((LockPropertyColumn)cols[i]).getProperty();
            if (prop == property)
            {
                sortInfos[0] = new PropertyGroupSortInfo(false, prop.getID(), ascending, prop);
                break;
            }
        }

        tableModel.setSortInfos(sortInfos);

        // Here false is passed to sortRows, where editProperties passes true; in both the header
        // is repainted after the model changes.
        tableModel.sortRows(false);

        table.getTableHeader().repaint();
    }

}
