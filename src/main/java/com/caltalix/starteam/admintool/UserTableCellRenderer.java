/*
 * Renders the cells of a user table backed by UsersTableModel and puts a marker icon in column 0
 * for certain accounts. The static block loads both icons once, from paths relative to this
 * class's package, and a load failure leaves that icon null. When the model reports floating
 * license support, column 0 shows the marker for account ID 0 or for accounts with a fixed
 * license, and every other cell gets the empty icon.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.UserAccount;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class UserTableCellRenderer extends DefaultTableCellRenderer
{
    private static ImageIcon m_icon = null;
    private static ImageIcon m_emptyIcon = null;
    static {
        // A throwaway instance supplies getClass() for getResource, so the icon paths resolve
        // against this class's package.
        UserTableCellRenderer renderer = new UserTableCellRenderer();
        try
        {
            m_icon = loadImageIcon(renderer, "icons/fixedLic.gif");
        }
        catch (Exception e)
        {
            m_icon = null;
        }
        
        try
        {
            m_emptyIcon = loadImageIcon(renderer, "icons/empty.gif");
        }
        catch (Exception e)
        {
            m_emptyIcon = null;
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
	    // hasFocus is forced to false, so the cell is drawn without the focus border.
	    super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        
        try
        {
            UserAccount acc = ((UsersTableModel) table.getModel()).getAccountAt(row);
            
            if (((UsersTableModel) table.getModel()).isFloatingLicenseSupport()) 
            {
                if (column == 0 && (acc.getID() == 0 || acc.getHasFixedLicense()))
                {
                    this.setIcon(m_icon);
                    this.setDisabledIcon(m_icon);
                }
                else
                {
                    this.setIcon(m_emptyIcon);
                    this.setDisabledIcon(m_emptyIcon);
                }
            }
        }
        catch (Exception e)
        {
            // If the model is not a UsersTableModel, or looking up the row's account throws, the
            // cell falls back to the empty icon.
            this.setIcon(m_emptyIcon);
            this.setDisabledIcon(m_emptyIcon);            
        }
        
        return this;
        
    }

    private static ImageIcon loadImageIcon(UserTableCellRenderer renderer, String imagePath)
    {
        URL url = renderer.getClass().getResource(imagePath);
        return new ImageIcon(url);
    }

    
}
