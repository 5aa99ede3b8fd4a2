package com.caltalix.starteam;

/**
 * Contains the settings that indicate how folder contents should be grouped or
 * sorted when retrieving them from the server. This class can be used to inspect
 * the sort and group settings of a folder, or to set the initial view settings
 * when creating a new folder.
 */
public class GroupSortInfo
{	
    /**
     * When m_wrap is non-null, every getter and setter reads and writes through it; when it is
     * null, the private fields at the end of the class hold the rule's state.
     */
    protected com.starteam.Filter.Grouping m_wrap = null;
    
    public com.starteam.Filter.Grouping unwrap()
    {
        return m_wrap;
    }
    
    private GroupSortInfo(com.starteam.Filter.Grouping wrap)
    {
        m_wrap = wrap;
    }
    
    /**
     * A null input array gives an empty array, not null. Null elements stay null because the
     * single-object wrap maps null to null.
     */
    static GroupSortInfo[] wrap(com.starteam.Filter.Grouping[] grouping)
    {
        if (grouping == null)
        {
            return new GroupSortInfo[0];
        }
        
        GroupSortInfo[] retval = new GroupSortInfo[grouping.length];
        for (int i = 0; i < grouping.length; i++)
        {
            retval[i] = GroupSortInfo.wrap(grouping[i]);
        }
        return retval;
    }

    /**
     * There is no null check here. A null array or a null element throws NullPointerException.
     */
    static com.starteam.Filter.Grouping[] unwrap(GroupSortInfo[] grouping)
    {
        com.starteam.Filter.Grouping[] retval = new com.starteam.Filter.Grouping[grouping.length];
        for (int i = 0; i < grouping.length; i++)
        {
            retval[i] = grouping[i].unwrap();
        }
        return retval;
    }

    /**
     * Returns null for a null grouping. Any runtime failure is passed through Server.wrap before
     * it is rethrown.
     */
    public static GroupSortInfo wrap(com.starteam.Filter.Grouping grouping)
    {
        try
        {
            return grouping == null ? null : new GroupSortInfo(grouping);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Builds an unbound rule whose state lives only in the private fields until
     * newGroupSortInfoInfo binds it to a type. Case-sensitive, by-text and date-only start out
     * false.
     */
    public GroupSortInfo(boolean isGroup, int propertyID, boolean isAscending)
    {
        try
        {
            m_wrap = null;
            m_group = isGroup;
            m_propertyID = propertyID;
            m_ascending = isAscending;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Binds the rule to a type. The PID, group flag, ascending flag and comparison flags are passed
     * to the new grouping, and from then on every accessor goes through it.
     */
    protected void newGroupSortInfoInfo(Type type)
    {
        m_type = type;
        // The type resolves the stored PID to a property, so m_propertyID must already hold the
        // intended PID.
        m_wrap = new com.starteam.Filter.Grouping(m_type.propertyForPID(m_propertyID).unwrap(), m_group);
        m_wrap.setAscending(m_ascending);
        m_wrap.setCaseSensitive(m_caseSensitive);
        m_wrap.setByTextValue(m_byText);
        m_wrap.setByDateOnly(m_dateOnly);
    }

    /**
     * @return <code>true</code> if this represents a sort rule.
     */
    public boolean isSort()
    {
        // Every rule is either a group or a sort, so this is simply the negation of isGroup.
        return !isGroup();
    }

    /**
     * @return <code>true</code> if this represents a group rule.
     */
    public boolean isGroup()
    {
        try
        {
            // The wrapped grouping takes precedence over the local fields whenever it is present.
            return (m_wrap != null) ? unwrap().isGroup() : m_group;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * @return the PID for the property to group/sort by. 
     */
    public int getPropertyID()
    {
        try
        {
            return (m_wrap != null) ? unwrap().getProperty().getID() : m_propertyID;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the property ID on this grouping/sorting rule.
     * 
     * @param pid
     *            The PID to set.
     */
    public void setPropertyID(int pid)
    {
        try
        {
            // Resolving a PID to a property needs the type, so both the wrapper and m_type must be
            // set. Otherwise the PID is only stored locally.
            if (unwrap() != null && m_type != null)
            {
                unwrap().setProperty(m_type.propertyForPID(pid).unwrap());
            }
            else
            {
                m_propertyID = pid;
            }
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * @return <code>true</code> if this rule is ascending.
     */
    public boolean isAscending()
    {
        try
        {
            return (m_wrap != null) ? unwrap().isAscending() : m_ascending;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the ascending (or descending) flag for this group or sort rule.
     * 
     * @param ascending
     *            <code>true</code> for ascending, or <code>false</code> for
     *            descending.
     */
    public void setAscending(boolean ascending)
    {
        try
        {
            if (m_wrap != null)
            {
                unwrap().setAscending(ascending);
            }
            else
            {
                m_ascending = ascending;
            }
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * @return <code>true</code> if the sort or group rule will be calculated using
     *         case-sensitive text value comparisons.
     */
    public boolean isCaseSensitive()
    {
        try
        {
            return (m_wrap != null) ? unwrap().isCaseSensitive() : m_caseSensitive;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Enables or disables case sensitive text comparisons for this group or sort.
     * 
     * @param enabled
     *            <code>true</code> to enable case-sensitive text comparisons or
     *            <code>false</code> to disable.
     */
    public void setCaseSensitive(boolean enabled)
    {
        try
        {
            if (m_wrap != null)
            {
                unwrap().setCaseSensitive(enabled);
            }
            else
            {
                m_caseSensitive = enabled;
            }
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * @return <code>true</code> if text values are compared on the group or
     *         sort.
     */
    public boolean isByTextValue()
    {
        try
        {
            return (m_wrap != null) ? unwrap().isByTextValue() : m_byText;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Enables or disables text comparison on this group or sort.
     * 
     * @param enabled
     *            <code>true</code> to enable text comparisons or
     *            <code>false</code> to disable.
     */
    public void setByTextValue(boolean enabled)
    {
        try
        {
            if (m_wrap != null)
            {
                unwrap().setByTextValue(enabled);
            }
            else
            {
                m_byText = enabled;
            }
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * @return <code>true</code> if the group will consider date-only when
     *         applied to a date-time property
     */
    public boolean isByDateOnly()
    {
        try
        {
            return (m_wrap != null) ? unwrap().isByDateOnly() : m_dateOnly;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Enables or disables date-only comparison when grouping or sorting a
     * date-time property.
     * 
     * @param enabled
     *            <code>true</code> to consider the date rather than the time.
     */
    public void setByDateOnly(boolean enabled)
    {
        try
        {
            if (m_wrap != null)
            {
                unwrap().setByDateOnly(enabled);
            }
            else
            {
                m_dateOnly = enabled;
            }
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * @return the debug string for this object.
     */
    public String toString()
    {
        return toDebugString();
    }

    /**
     * Provides a debug string that identifies this object.
     * 
     * @return the debug string for this object.
     */
    public String toDebugString()
    {
        try
        {
            // An unbound rule with PID 31, sort and ascending, and default flags prints as "[sort,
            // ascending, propID=0x1f, no-case]".
            if (m_wrap != null)
            {
                return unwrap().getDebugString();
            }
            
            StringBuffer buf = new StringBuffer();
            buf.append("[" + (isSort() ? "sort" : "group"));
            buf.append(", " + (isAscending() ? "ascending" : "descending"));
            buf.append(", propID=0x" + Integer.toHexString(m_propertyID));

            if (isByDateOnly())
            {
                buf.append(", date-only");
            }

            if (isByTextValue())
            {
                buf.append(", by-text");
            }

            // "no-case" appears for the default state, because case sensitivity starts out false.
            if (!isCaseSensitive())
            {
                buf.append(", no-case");
            }

            buf.append("]");

            return buf.toString();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Compares another object to see if it is equal to this object.
     * 
     * @param obj
     * @return <code>true</code> if the objects are equal.
     */
    public boolean equals(Object obj)
    {
        try
        {
            if (!(obj instanceof GroupSortInfo))
            {
                return false;
            }
            // The wrapped groupings are compared only when both sides are wrapped. If either side
            // is unwrapped, the current values of both objects are compared through their getters.
            return (m_wrap != null && ((GroupSortInfo)obj).m_wrap != null) ? unwrap().equals(((GroupSortInfo)obj).unwrap()) : isGroup() == ((GroupSortInfo)obj).isGroup()
                    && isAscending() == ((GroupSortInfo)obj).isAscending() && isByDateOnly() == ((GroupSortInfo)obj).isByDateOnly() && isCaseSensitive() == ((GroupSortInfo)obj).isCaseSensitive()
                    && isByTextValue() == ((GroupSortInfo)obj).isByTextValue() && getPropertyID() == ((GroupSortInfo)obj).getPropertyID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a hash code for this object. Without a wrapped grouping, this
     * method just returns the propertyID.
     * 
     * @return a hash code for this object.
     */
    public int hashCode()
    {
        try
        {
            // Every rule hashes to its current PID. Two rules that are equal share that PID, so the
            // hash matches equals.
            return getPropertyID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * These defaults apply only while m_wrap is null. Ascending is the only flag that starts true.
     */
    private boolean m_group = false;
    private boolean m_ascending = true;
    private boolean m_dateOnly = false;
    private boolean m_caseSensitive = false;
    private boolean m_byText = false;
    /**
     * This defaults to 0 when a rule is created by wrap rather than by the public constructor.
     */
    private int m_propertyID;
    /**
     * m_type is set only by newGroupSortInfoInfo, and setPropertyID needs it to resolve a PID.
     */
    protected Type m_type = null;
}
