package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class describes a broker object type and its properties.
 */
public class Type
{
    private Server      m_server          = null;
    private Catalog     m_catalog         = null;
    private String      m_displayName;
    private String      m_internalName;
    private String      m_dbtablename;
    private int         m_classID;
    private Vector      m_properties      = new Vector();
    private int			m_modCount        = 0;
    private Hashtable   m_indices         = new Hashtable();
    private Hashtable   m_pids            = new Hashtable();
    private int         m_nextIndex       = 0;

    /**
     * Returns a reference to the Server that owns this Type object.
     */
    public Server getServer()
    {
        return m_server;
    }

    /**
     * Returns the Catalog for this Type, creating it on first use.
     */
    public Catalog getCatalog()
    {
        // Built on the first call and reused afterwards, because the constructor leaves m_catalog
        // null.
        if (m_catalog == null)
            m_catalog = new Catalog(m_server, this, -1);

        return m_catalog;
    }

    /**
     * Returns the display name of the broker object type.
     */
    public String getDisplayName()
    {
        return m_displayName;
    }

    /**
     * Returns the Type's internal name.
     */
    public String getName()
    {
        return m_internalName;
    }

    /**
     * Returns the Type's database table name.
     */
    public String getDBTableName()
    {
        return m_dbtablename;
    }

    /**
     * Returns the broker class ID of this object type.
     */
    public int getClassID()
    {
        return m_classID;
    }

    /**
     * Add a Property to the collection in this Type.
     * @param property the Property to add to this Type.
     */
    void addProperty(Property property)
    {
        // Names are upper-cased here and again in indexForPropertyName, so lookups ignore case.
        // Two names differing only in case share one index entry, and the later one wins. Both
        // properties still stay in m_properties.
        String name = property.getName().toUpperCase();
        // The index is taken before the increment, and addElement appends, so the stored index
        // matches the vector position. For example, the third property added gets index 2 and sits
        // at elementAt(2). m_nextIndex and m_properties must grow together.
        m_indices.put(name, new Integer(m_nextIndex));
        // A second property with the same PID replaces the earlier one in m_pids.
        m_pids.put(new Integer(property.getID()), property);
        m_nextIndex++;
        m_properties.addElement(property);
    }

    /**
     * Returns the Property object associated with the specified name in this Type.
     * @param propertyName the name of the Property to return.
     * @throws NoSuchPropertyException if there is no Property object associated with the name.
     */
    public Property propertyForName(String propertyName)
    {
        Property property = null;
        // An unknown name throws NoSuchPropertyException here, before the vector is read.
        int index = indexForPropertyName(propertyName);
        property = (Property)m_properties.elementAt(index);
        if (property == null)
        {
            throw new NoSuchPropertyException(propertyName);
        }

        return property;
    }

    /**
     * Returns the Property object associated with the specified PID in this Type.
     * @param pid the ID of the Property, also known as the PID, of the property to return.
     * @throws NoSuchPropertyException if there is no Property object associated with the PID.
     */
    public Property propertyForPID(int pid)
    {
        Property property = (Property)m_pids.get(new Integer(pid));
        if (property == null)
        {
            throw new NoSuchPropertyException( "Property with ID #" + pid );
        }

        return property;
    }
    /**
     * Returns an array of properties corresponding to the names specified.
     * @param names an array of property names which are to be retrieved.  If this
     * parameter is null, all the properties are returned.
     * @throws NoSuchPropertyException if one or more of the specified
     * names is illegal.
     */
    public Property[] propertiesForNames(String[] names)
    {
        Property[] properties = null;
        int index;

        // A null array returns every property in registration order. An empty array returns an
        // empty result. One unknown name aborts the whole call with NoSuchPropertyException.
        if (names == null)
            return getProperties();
        properties = new Property[names.length];
        for (index = 0; index < names.length; index++)
            properties[index] = propertyForName(names[index]);
        return properties;
    }

    /**
     * Returns the number of properties which are possible for this Type.
     */
    public int getPropertyCount()
    {
        return m_properties.size();
    }

    /**
     * Returns a list of Property objects in this Type.
     */
    public Property[] getProperties()
    {
        // A new array is built on each call, so changing it does not change this Type's list. The
        // Property objects themselves are shared.
        Property[] properties = new Property[m_properties.size()];
        m_properties.copyInto(properties);
        return properties;
    }
    /**
     * Returns the array index of the specified property name, as it was
     * registered into this Type.
     */
    int indexForPropertyName(String propertyName)
    {
        int index = -1;
        // A null propertyName throws NullPointerException from toUpperCase.
        Integer i = (Integer)m_indices.get(propertyName.toUpperCase());
        if (i == null)
            throw new NoSuchPropertyException(propertyName);
        index = i.intValue();
        // Holds as long as entries in m_indices come only from addProperty, which appends to
        // m_properties at the same position.
        Assert.isTrue(index >= 0 && index < m_properties.size(), "");
        return index;
    }

    /**
     * Returns the Property object associated with the specified array index.
     * @see #indexForPropertyName
     */
    Property propertyForIndex(int index)
    {
        return (Property)m_properties.elementAt(index);    // We may index off end of array
    }

    /**
     * Returns the display name of this type, which is suitable for showing to users.
     */
    public String toString()
    {
        return getDisplayName();
    }
    /**
     * Returns a textual dump of this type description, including references to all of its members.
     */
    public String toDebugString()
    {
        StringBuffer buffer = new StringBuffer(100);
        // Uses the platform line separator, so the dump's line endings depend on the system it
        // runs on.
        String newline = System.getProperty("line.separator");
        buffer.append(m_displayName);
        buffer.append(", ");
        buffer.append(m_internalName);
        buffer.append(", ");
        buffer.append(m_classID);
        buffer.append(newline);
        buffer.append("--------------------------------------");
        buffer.append(newline);
        for (int index = 0; index < m_properties.size(); index++)
            buffer.append(((Property)m_properties.elementAt(index)).toDebugString());
        return buffer.toString();
    }

    /**
     * Constructs a type description.
     */
    Type(Server server, String name, String internal, String dbname, int classID)
    {
        m_server = server;
        m_displayName = name;
        m_internalName = internal;
        m_dbtablename = dbname;
        m_classID = classID;
        m_catalog = null;
    }
}
