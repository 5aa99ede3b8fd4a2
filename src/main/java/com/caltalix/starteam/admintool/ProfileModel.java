/*
 * Lists the profiles of one named event handler on a Server as a name/description table. reload
 * fetches the handler's EventHandlerInfo and builds the profile array in the order of
 * getProfileNames. The server and client defaults are stored as EventHandlerInfo properties whose
 * values are profile names; row queries compare against them. Setting a default writes the
 * property, calls update, and raises a flag that callers poll through needsRefresh.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.EventHandlerInfo;
import com.caltalix.starteam.EventHandlerProfile;
import com.caltalix.starteam.Server;

import javax.swing.table.AbstractTableModel;

/**
 * Interface into the specific portion of the TableModel for profile 
 *
 */
public class ProfileModel extends AbstractTableModel
{
    public static final int Column_Name = 0;
    public static final int Column_Desc = 1;
    // Property
    public static final String     Property_ServerDefault = "ServerDefault";
    /**
     * The keys under which EventHandlerInfo stores the name of the default profile.
     */
    public static final String     Property_ClientDefault = "ClientDefault";
    private Server                 m_server;
    private String                 m_handlerName;
    private EventHandlerProfile[]  m_eventHandlerProfileList;
    private EventHandlerInfo       m_info;
    
    private String[]              m_columnNames = {"Name", "Description"};
    /**
     * Set only after a default is written without error; cleared only through setNeedsRefresh.
     */
    private boolean               m_needsRefresh = false;
    
    public ProfileModel(Server server, String handlerName)
    {
        init(server, handlerName);
    }

    protected void init(Server server, String handlerName)
    {
        m_server = server;
        m_handlerName = handlerName;
        // Runs during construction, so the server and handler name must already resolve to an
        // EventHandlerInfo, or the next line in reload fails.
        reload();
    }
    protected void reload()
    {
        m_info = m_server.getEventHandlerInfo(m_handlerName);
        String[] profileNames = m_info.getProfileNames();
        // A new array is built on each reload; its length is the row count.
        m_eventHandlerProfileList = new EventHandlerProfile[profileNames.length];
        for( int indx = 0; indx < profileNames.length; indx++)
            m_eventHandlerProfileList[indx] = m_info.getProfile(profileNames[indx]);
    }
    public int getRowCount()
    {
        return m_eventHandlerProfileList.length;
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
                return m_eventHandlerProfileList[row].getName();
            case Column_Desc:
                return m_eventHandlerProfileList[row].getDescription();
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
            return "";
        }
        
    }
    public EventHandlerProfile getEventHandlerProfile(int row)
    {
        return m_eventHandlerProfileList[row];
    }

    public boolean isProfileServerDefault(int row)
    {
        try
        {
            // For example, if ServerDefault holds "Nightly", only the row whose profile is named
            // "Nightly" returns true; a missing property or an invalid row returns false.
            Object obj = m_info.getProperty(Property_ServerDefault);
            if( m_eventHandlerProfileList[row].getName().equals(obj) ) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;       
    }

    public boolean isProfileClientDefault(int row)
    {
        try
        {
            Object obj = m_info.getProperty(Property_ClientDefault);
            if( m_eventHandlerProfileList[row].getName().equals(obj) )
                return true;
        } catch (Exception e) {
        }
        return false;       
    }

    public void setServerDefault(int row)
    {
        try
        {
            // The property is set before update so that the write sends the new name; any
            // exception is swallowed, and the refresh flag then stays unchanged.
            m_info.putProperty(Property_ServerDefault, 
                    m_eventHandlerProfileList[row].getName());
            m_info.update();
            m_needsRefresh = true;
        } catch (Exception e) { }
    }

    public void setClientDefault(int row)
    {
        try
        {
            m_info.putProperty(Property_ClientDefault, 
                    m_eventHandlerProfileList[row].getName());
            m_info.update();
            m_needsRefresh = true;
        } catch (Exception e) { }
    }
    
    public String[] getProfileNames()
    {
        // Names are in row order, so index i matches row i.
        String[] names = new String[m_eventHandlerProfileList.length];
        
        for( int indx = 0; indx < m_eventHandlerProfileList.length; indx++)
            names[indx] = m_eventHandlerProfileList[indx].getName();
        return names;
    }

    /** Set the flag that indicates the data has changed and the database map needs to be refreshed
     * @param value
     */
    public void setNeedsRefresh(boolean value)
    { m_needsRefresh = value; }
    /** Check if the database map needs to be refreshed
     * @return
     */
    public boolean needsRefresh()
    { return m_needsRefresh; }
}
