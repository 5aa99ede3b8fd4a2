package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The DetailsPanel provides a tabular view of any item's properties.
 */
public class DetailsPanel extends JPanel implements ItemListener2
{

    /**
     * Shared empty string.
     */
    private static final String EMPTY_TEXT = "";

    /**
     * The table model.
     */
    private PropertyTableModel tableModel = null;

    /**
     * The actual table.
     */
    private JTable table = null;

    // The item listened to.
    private Item item = null;

    // The properties being displayed.
    private Property[] properties = new Property[0];

    // A reference to the popup menu (if set).
    JPopupMenu popupMenu = null;

    /**
     * Default to showing the header.
     */
    private boolean showHeader = true;

    /**
     * Default to showing the rows.
     */
    private boolean showRows = true;

    /**
     * Create a new Details Panel.
     */
    public DetailsPanel()
    {
        // initTable must run first because the scroll pane below wraps the table it creates.
        super();

        // Initialize the table.
        initTable();

        setLayout(new BorderLayout());

        // Put the table in a ScrollPane.
        JScrollPane scrollPane = new JScrollPane(table);

        // Match the viewport background to the table.
        scrollPane.getViewport().setBackground(table.getBackground());

        // Add the table's scrollPane to the layout manager
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Return the title of the details tab.
     */
    public String getName()
    {
        return Res.getString(ResIDs.DETAILS_TAB_DETAIL);
    }

    /**
     * Initialize the table.
     */
    private void initTable()
    {
        // The table model.
        tableModel = new PropertyTableModel(this);

        // The actual table.
        table = new JTable(tableModel);

        // Don't update the table while a column is being dragged.
        table.getTableHeader().setUpdateTableInRealTime(false);

        // Don't resize the column widths automatically.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Don't show the grid.
        table.setShowGrid(false);

        // Default the column widths.
        TableColumnModel columns = table.getColumnModel();
        // Indexes 0 and 1 always exist because the model has a fixed two columns.
        columns.getColumn(0).setPreferredWidth(200);
        columns.getColumn(1).setPreferredWidth(400);

        // The popup trigger is checked on both press and release because platforms differ on which
        // event carries it.
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
                // Show the context menu if appropriate.
                if (e.isPopupTrigger() && popupMenu != null)
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }

            public void mouseReleased(MouseEvent e)
            {
                // Show the context menu if appropriate.
                if (e.isPopupTrigger() && popupMenu != null)
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        });
    }

    /**
     * Callback when the properties or the item change.
     */
    public synchronized void onPropertiesChanged(Item item, Property[] props)
    {
        // This is an identity check: the same item with new props is ignored, which is why refresh
        // clears item first.
        if (this.item != item) {
            this.item = item;
            this.properties = props;
            tableModel.fireTableDataChanged();
        }
    }

    /**
     * The selection has changed in some way so refresh the view.
     */
    public void refresh()
    {
        // Clear the item so that onPropertiesChanged sees a change.
        Item current = item;
        // Resetting item forces onPropertiesChanged to accept the current item and refire; the
        // existing properties array is reused.
        item = null;
        onPropertiesChanged(current, properties);
    }

    /**
     * Return the number of columns in the table. Two columns: one for the
     * property name and one for the property value.
     */
    private int getTableColumnCount()
    {
        return 2;
    }

    /**
     * Return the column name for the specified column index.
     */
    private String getTableColumnName(int col)
    {
        switch (col)
        {
            case 0 :
            {
                return Res.getString(ResIDs.DETAILS_COMPONENT_PROPERTY_COLUMN);
            }
            case 1 :
            {
                return Res.getString(ResIDs.DETAILS_COMPONENT_VALUE_COLUMN);
            }
        }
        // Any column index other than 0 or 1 gets an empty header.
        return EMPTY_TEXT;
    }

    /**
     * Let the user associate a custom menu with the details table.
     */
    public void setPopupMenu(JPopupMenu menu)
    {
        // menu must be non-null; a null menu throws NullPointerException at setInvoker.
        popupMenu = menu;
        popupMenu.setInvoker(table);
    }

    /**
     * Return the table component.
     */
    public JTable getTable()
    {
        return table;
    }

    /**
     * The table model (bridge class).
     */
    private static class PropertyTableModel extends AbstractTableModel
    {
        private final DetailsPanel panel;
        private PropertyTableModel(DetailsPanel panel)
        {
            this.panel = panel;
        }

        /**
         * Return the number of columns in this table. Two columns: property
         * name and value.
         */
        public int getColumnCount()
        {
            return panel.getTableColumnCount();
        }

        /**
         * Return the number of rows in this table. Each property is its own
         * row.
         */
        public int getRowCount()
        {
            // A null properties array shows as an empty table instead of failing.
            if (panel.properties == null) {
                return 0;
            }

            return panel.properties.length;
        }

        /**
         * Return the column name for the specified column index.
         */
        public String getColumnName(int col)
        {
            return panel.getTableColumnName(col);
        }

        /**
         * Return the object at the specified coordinates.
         */
        public Object getValueAt(int row, int col)
        {
            try {
                Property prop = panel.properties[row];
                // Column 0 shows the property name even when there is no item; the value column is
                // empty until an item is set.
                if (col == 0) {
                    return PropertyDisplayUtils.getLocalizedPropertyName(prop);
                }

                if (panel.item == null) {
                    return EMPTY_TEXT;
                }

                // Return the property's value.
                return PropertyDisplayUtils.getShortPropertyValue(panel.item, prop);
            }
            catch (Exception e) {
                // Any failure, such as a row beyond a replaced properties array, shows an empty
                // cell instead of breaking painting.
                return EMPTY_TEXT;
            }
        }

        /**
         * Notify listeners that the table data changed.
         */
        public void fireTableDataChanged()
        {
            super.fireTableDataChanged();
        }

        /**
         * Notify listeners that the table structure changed.
         */
        public void fireTableStructureChanged()
        {
            super.fireTableStructureChanged();
        }
    }
}
