/*
 * Draws each table header cell with the column's name and an arrow icon for its sort direction,
 * which it reads from the ItemTableModel given to the constructor. Swing calls
 * getTableCellRendererComponent for every header cell, and the method reconfigures and returns
 * this one shared instance each time. Colors, font, text, alignment and icon are therefore all set
 * again on every call.
 */
package com.caltalix.starteam.gui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SortHeaderRenderer extends DefaultTableCellRenderer
{
    private static final String DOWN_ICON_PATH = "images/downarrow.gif";
    private static final String UP_ICON_PATH = "images/uparrow.gif";

    private static final String EMPTY_STRING = "";

    /**
     * Both arrow images are resolved relative to this class's package when the renderer is
     * constructed.
     */
    private Icon upIcon = new ImageIcon(getClass().getResource(UP_ICON_PATH));
    private Icon downIcon = new ImageIcon(getClass().getResource(DOWN_ICON_PATH));

    private ItemTableModel sortState = null;

    /**
     * Create a new SortHeaderRenderer
     *
     * @param sortState the table model holding the sort state
     */
    
    public SortHeaderRenderer(ItemTableModel sortState)
    {
        super();
        this.sortState = sortState;
        setHorizontalAlignment(CENTER);
        setBorder(BorderFactory.createRaisedBevelBorder());
        setHorizontalTextPosition(LEFT);
    }

    /**
     * Renders the header cell with the column's sort direction icon
     */
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Unselected colors and the font come from the table header, not from the cell value.
        Component c = table.getTableHeader();

        // Establish our colors from the given component

        if (isSelected)
        {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        }
        else
        {
            setBackground(c.getBackground());
            setForeground(c.getForeground());
        }
	
        // Columns can be reordered in the view, so the view index is turned into a model index.
        // Both the sort state and the column names are looked up by that model index.
        int modelColumn = table.convertColumnIndexToModel(column);
	
        setFont(c.getFont());
        // A null value gives empty text; otherwise the text is the model's column name, not the
        // value passed in.
        setText((value == null) ? EMPTY_STRING : table.getModel().getColumnName(modelColumn));
        
        // need to convert from ColumnID to modelcolumnID
        int direction = sortState.getColumnSortDirection(modelColumn);
        // This replaces the CENTER alignment set in the constructor with the column's own
        // alignment on every call.
        setHorizontalAlignment(this.sortState.getColumns()[table.convertColumnIndexToModel(column)].getAlignment());

        // Only the sign of the direction matters: 0 shows no icon, a positive value such as 1
        // shows the up arrow, and -1 shows the down arrow.
        if (direction == 0)
        {
            setIcon(null);
        }
        else if (direction > 0)
        {
            setIcon(upIcon);
        }
        else
        {
            setIcon(downIcon);
        }
        return this;
    }
}
