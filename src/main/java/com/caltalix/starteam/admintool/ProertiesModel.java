/*
 * Backs a two-column name/value table of properties. With an EventHandlerProfile, edits go to the
 * profile and reload rebuilds the rows from it. With a null profile, the row list itself is the
 * store, and addNewProperties copies it into a profile later. readProperties appends a profile's
 * properties to the rows without clearing them.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.EventHandlerProfile;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ProertiesModel extends AbstractTableModel
{
    public static final int Column_Name  = 0;
    public static final int Column_Value = 1;
    
    
    /** Class to hold the data name and value information used be the model
     */
    class PropertyEntry
    {
        public String m_name;
        public Object m_object;
        
        public PropertyEntry(String name, Object obj)
        {
            m_name = name;
            m_object = obj;
        }
    }
    
    private String[]              m_columnNames = {"Name", "Value"};
    private EventHandlerProfile   m_eventHandlerProfile;
    /**
     * Holds PropertyEntry objects in table row order; row N of the table is element N.
     */
    private Vector       m_propertyList = new Vector();//PropertyEntry
    public ProertiesModel(EventHandlerProfile handlerProfile)
    {
        init(handlerProfile);
    }
    private void init(EventHandlerProfile handlerProfile)
    {
        m_eventHandlerProfile = handlerProfile;
        reload();
    }
    protected void reload()
    {
        // With no profile the list is the only store, so it must not be cleared here.
        if( m_eventHandlerProfile == null )
            return;
        try
        {
            // Cleared before refilling so rows are not duplicated; an exception from the profile
            // is swallowed, leaving the entries added before it.
            m_propertyList.removeAllElements();
            String[] names = m_eventHandlerProfile.getPropertyNames();
            for( int indx = 0; indx < names.length; indx++)
                m_propertyList.add(new PropertyEntry(
                        names[indx], m_eventHandlerProfile.getProperty(names[indx])));
        }
        catch (Exception e) {
        }
    }
    public int getRowCount()
    {
        return m_propertyList.size();
    }
    public int getColumnCount()
    {
        return m_columnNames.length;
    }
    public Object getValueAt(int row, int col)
    {
        switch(col)
        {
            case Column_Name:
                return ((PropertyEntry)m_propertyList.elementAt(row)).m_name;
            case Column_Value:
                return ((PropertyEntry)m_propertyList.elementAt(row)).m_object;
        }
        // Any column other than 0 or 1 yields null.
        return null;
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
    /** Change the EventHandlerProfile property
     * @param name The name of the property
     * @param value The data associated with the name
     * @param prevName The previous name of the property, if null then not a name
     * change.  This is ignored if there is no EventHandlerProfile associated 
     * with this model.
     */
    public void changeProperty(String name, Object value, String prevName)
    {
         if( m_eventHandlerProfile == null )
         {
             boolean found = false;
             for( int i = 0; i < m_propertyList.size(); i++)
             {
                 if( ((PropertyEntry)m_propertyList.elementAt(i))
                         .m_name.equals(name))
                 {
                     found = true;
                     // Removing and re-adding at index i keeps the row in place; the loop goes on,
                     // so every entry with that name is replaced.
                     m_propertyList.remove(i);
                     m_propertyList.add(i, new PropertyEntry(name, value));
                 }
             }
             if( !found )
                 m_propertyList.add(new PropertyEntry(name, value));
         }
         else
         {
             // On a rename the old key is removed before the new one is put, so the profile does
             // not keep both; an equal name is a plain update.
             if( prevName != null && !name.equals(prevName) )
                 m_eventHandlerProfile.removeProperty(prevName);
             m_eventHandlerProfile.putProperty(name, value);
             // Rows are rebuilt from the profile, so their order follows getPropertyNames rather
             // than the edit order.
             reload();
         }
         fireTableDataChanged();
    }
    
    public void removeProperty(int row)
    {
        if( m_eventHandlerProfile != null )
        {
            // The row's name is read before reload, because reload rebuilds the list and the row
            // index would then refer to the new contents.
            m_eventHandlerProfile.removeProperty(
                    ((PropertyEntry)m_propertyList.elementAt(row)).m_name);
            reload();
        }
        else
            m_propertyList.remove(row);
        fireTableDataChanged();
    }
    
    public void addNewProperties(EventHandlerProfile handler)
    {
        // Copies every row into the given profile by name.
        for( int indx = 0; indx < m_propertyList.size(); indx++)
            handler.putProperty(((PropertyEntry)m_propertyList.elementAt(indx)).m_name,
                    ((PropertyEntry)m_propertyList.elementAt(indx)).m_object);
            
    }
    public void readProperties(EventHandlerProfile handler)
    {
        // Appends without clearing and fires no table event, so calling this twice yields each
        // property twice.
        String[] names = handler.getPropertyNames();
        for( int indx = 0; indx < names.length; indx++)
            m_propertyList.add(new PropertyEntry(names[indx], handler.getProperty(names[indx])));
    }
 }
