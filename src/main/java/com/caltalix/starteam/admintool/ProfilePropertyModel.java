/*
 * Supplies a two-column table model with Name and Description headers that reports zero rows and
 * an empty string for every cell.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.ServerConfiguration;

import javax.swing.table.AbstractTableModel;

public class ProfilePropertyModel extends AbstractTableModel
{
    private ServerConfiguration m_config;
    private String[]			m_columnNames = {"Name", "Description"};
    
    public ProfilePropertyModel(ServerConfiguration config)
    {
        m_config = config;
    }
    
    public int getRowCount()
    {
        return 0;
    }
    public int getColumnCount()
    {
        return m_columnNames.length;
    }
    public Object getValueAt(int row, int col)
    {
        return "";
    }
    public String getColumnName(int col)
    {
        try
        {
            return m_columnNames[col];
        }
        catch (Exception x)
        {
            // An out-of-range column index yields an empty header instead of an exception.
            return "";
        }
    }
}
