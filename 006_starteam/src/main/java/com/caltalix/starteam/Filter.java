package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.DbC;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <P>A Filter determines how a table displays its items.</P>
 *
 * <P>A Filter specifies which Properties of an Item to show, how
 * to order Items, how and if to group Items, which Query to
 * apply and where to get Items from (local cache, server, or
 * both).</P>
 *
 * <P>A Filter implements <i>ItemListManager.EventSupplier</i>,
 * meaning Filters are used by ItemListManagers for selecting a
 * table's items.</P>
 *
 * @see com.caltalix.starteam.ItemListManager.EventSupplier
 * @see com.caltalix.starteam.ColumnInfo
 * @see com.caltalix.starteam.GroupSortInfo
 * @see com.caltalix.starteam.Type
 */
public class Filter implements
        com.caltalix.starteam.ItemListManager.EventSupplier
{
    /**
     * <P>A Filter context that retrieves items from the server only.</P>
     */
    public static final int CONTEXT_SERVER = 0x01;
    /**
     * <P>A Filter context that retrieves items from the local cache
     * only.</P>
     */
    public static final int CONTEXT_LOCAL = 0x02;
    /**
     * <P>A Filter context that retrieves items from the server and
     * local cache.</P>
     */
    public static final int CONTEXT_LOCAL_AND_SERVER =
            CONTEXT_SERVER | CONTEXT_LOCAL;

    /**
     * m_type is never null once constructed, because the constructor rejects null. Most methods
     * here dereference it without a check.
     */
    private Type m_type = null;
    private boolean m_deleted = false;
    private boolean m_public = true;
    private String m_name = "";
    /**
     * -1 marks a Filter not yet saved to its server. isNew and update rely on this value to choose
     * between add and modify.
     */
    private int m_id = -1;
    private int m_userID = -1;
    private int m_queryID = -1;
    /**
     * 0 matches none of the CONTEXT_ constants. The constructor always replaces it, and readGuts
     * overwrites it with the value read from the command.
     */
    private int m_context = 0;

    private GroupSortInfo[] m_groupSortInfo = new GroupSortInfo[0];
    private ColumnInfo[] m_columnInfo = new ColumnInfo[0];

    /**
     * Set by every mutator that changes saved state. Only update clears it, and only after its
     * command returns.
     */
    private boolean m_bDirty = false;
    /**
     * Each listener is both key and value, so registering the same ItemListManager twice keeps one
     * entry.
     */
    private Hashtable m_ilms = new Hashtable();

    /**
     * <P>Tests if the Filter has changed since retrieval from the
     * server.</P>
     */
    public boolean isDirty()
    {
        return m_bDirty;
    }

    /**
     * <P>Tests if this Filter is public (shared).</P>
     */
    public boolean isPublic()
    {
        return m_public;
    }

    /**
     * <P>Gets the Filter's Type.</P>
     */
    public Type getType()
    {
        return m_type;
    }

    /**
     * <P>Returns a unique list of Properties deemed interesting for this
     * Filter. That is, all properties used in its display either for display,
     * sorting or grouping. Also, the Filter's query is consulted to build on
     * this list.</P>
     */
    public Property[] getProperties()
    {
        // Start by getting properties from group sort info.
        Vector allProperties = new Vector();

        // Properties are collected from group/sort info, then the query, then the columns. One
        // already present is skipped (compared by equals), so each appears once, in first-seen
        // order.
        getGroupSortInfoProperties(allProperties);

        // Query Info
        getQueryInfoProperties(allProperties);

        // Column info
        getColumnInfoProperties(allProperties);

        Property[] result = new Property[allProperties.size()];
        allProperties.copyInto(result);

        return Property.resolveAllDependencies(result);
    }

    /**
     * <P>Retrieves this Filter's ID. May be <i>-1</i> if
     * not set or this is a new Filter with no changes saved
     * to its server.</P>
     */
    public int getID()
    {
        return m_id;
    }

    /**
     * <P>Retrieves the user ID of the owner of this Filter.
     * May be <i>-1</i> if not set or this is not a user-private
     * filter</P>
     */
    public int getUserID()
    {
        return m_userID;
    }

    /**
     * <P>Changes a user-private Filter into a Shared Filter.</P>
     */
    public void makePublic()
    {
        // If the Filter is already public, nothing changes and the dirty flag is left alone. A
        // user ID of -1 marks a shared Filter.
        if (!isPublic())
        {
            m_userID = -1;
            m_public = true;
            m_bDirty = true;
        }
    }

    /**
     * <P>Retrieves this Filter's name.</P>
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * <P>Sets a Filter's name.</P>
     */
    public void setName(String name)
    {
        // Null is rejected first; otherwise equals below would report a change and null would be
        // stored.
        DbC.require(name != null, "filter name cannot be null");

        // Setting the same name is a no-op. No listener is notified for a name change.
        if (!(m_name.equals(name)))
        {
            m_name = name;
            m_bDirty = true;
        }
    }

    /**
     * <P>Retrieves this Filter's query ID.</P>
     */
    public int getQueryID()
    {
        return m_queryID;
    }

    /**
     * <P>Sets a Filter's query ID.</P>
     */
    public void setQueryID(int queryID)
    {
        if (queryID != m_queryID)
        {
            m_queryID = queryID;
            setIlmsDirty(2);
            m_bDirty = true;
        }
    }

    /**
     * <P>Retrieves this Filter's context.</P>
     */
    public int getContext()
    {
        return m_context;
    }

    /**
     * <P>Sets a Filter's context.</P>
     */
    public void setContext(int context)
    {
        // The context is checked before the comparison, so an invalid value always throws and
        // leaves the Filter unchanged.
        verifyContext(context);

        if (context != m_context)
        {
            m_context = context;
            setIlmsDirty(1);
            m_bDirty = true;
        }
    }

    /**
     * <P>Returns the GroupSortInfo list used for
     * grouping and sorting rows when the Filter is being used.
     * All data is contained in the individual GroupSortInfo
     * elements of the array.</P>
     */
    public GroupSortInfo[] getGroupSortInfo()
    {
        // Returns the internal array, not a copy. Writing into it changes this Filter without
        // marking it dirty or notifying listeners.
        return m_groupSortInfo;
    }

    /**
     * <P>Call this method to set the GroupSortInfo info all at once.
     * If you wish to modify the grouping of sorting, use the
     * <code>appendGroupSortInfo()</code> and
     * <code>clearGroupSortInfo()</code> operations.</P>
     *
     * @see #appendGroupSortInfo
     * @see #clearGroupSortInfo
     */
    public void setGroupSortInfo(GroupSortInfo[] info)
    {
        // The array is kept as passed, not copied. Dirty flags are set even when the new list
        // equals the old one.
        verifyGroupSortInfo(info);
        
        m_groupSortInfo = info;
        setIlmsDirty(0);
        m_bDirty = true;
    }

    /**
     * <P>Returns the number of levels of grouping specified by
     * this Filter.</P>
     */
    public int getGroupingDepth()
    {
        int nResult = 0;
        // Counts only the leading run of groups; the first sort ends the count. Example: [group,
        // group, sort] gives 2, and [sort, group] gives 0.
        for (int i = 0; i < m_groupSortInfo.length; i++)
        {
            if (m_groupSortInfo[i].isGroup())
            {
                nResult++;
            }
            else
            {
                break;
            }
        }
        return nResult;
    }

    /**
     * <P>Retrieves all visible columns with their widths.</P>
     */
    public ColumnInfo[] getColumnInfo()
    {
        return m_columnInfo;
    }

    /**
     * <P>Sets the visible columns.</P>
     */
    public void setColumnInfo(ColumnInfo[] info)
    {
        // Unlike group/sort info, columns have no length limit or ordering check.
        DbC.require(info != null, "ColumnInfo cannot be null");
        m_columnInfo = info;
        setIlmsDirty(3);
        m_bDirty = true;
    }

    /**
     * <P>Appends a Property to the current list.</P>
     */
    public void appendColumn(String name, int nWidth)
    {
        Property p = m_type.propertyForName(name);
        ColumnInfo newColInfo = new ColumnInfo(p.getID(), nWidth);

        // A new array is built instead of writing in place, so arrays handed out earlier by
        // getColumnInfo keep their old contents.
        int nCurrent = m_columnInfo.length;
        ColumnInfo[] newList = new ColumnInfo[nCurrent + 1];
        for (int i = 0; i < nCurrent; i++)
            newList[i] = m_columnInfo[i];

        newList[nCurrent] = newColInfo;
        m_columnInfo = newList;

        setIlmsDirty(3);

        m_bDirty = true;
    }

    /**
     * <P>Clears all columns out, leaving this Filter with
     * none at all.</P>
     */
    public void clearColumns()
    {
        m_columnInfo = new ColumnInfo[0];
        setIlmsDirty(3);
        m_bDirty = true;
    }
    
    /**
     * <P>Clears out all information about grouping and
     * sorting. This Filter will have no groups and no sorts.</P>
     */
    public void clearGroupSortInfo()
    {
        m_groupSortInfo = new GroupSortInfo[0];
        setIlmsDirty(0);
        m_bDirty = true;
    }

    /**
     * <P>Called to add a sort or group definition.
     * This is a convenience method for adding a GroupSortInfo object
     * to the list. The resulting list is verified before it
     * replaces this instance's group and sort list.</P>
     *
     * @param isSort if true then this instance is describing
     * a sort.<br><br>
     * @param propName the name of the property to group or sort.<br><br>
     * @param ascending Specifies ascending or descending order.
     *
     * @exception java.lang.RuntimeException if this method is used
     * to add a Group which would follow a sort.
     */
    public void appendGroupSortInfo(boolean isSort, String propName, boolean ascending)
    {
        // Determine the property ID being specified by the propName
        // parameter
        Property prop = m_type.propertyForName(propName);

        GroupSortInfo newGSI = new GroupSortInfo(isSort, prop.getID(), ascending);

        // Construct a temporary array one element bigger than the
        // one we're maintaining now.
        int oldArraySize = m_groupSortInfo.length;
        // The list is built on a temporary array, so a list rejected by verifyGroupSortInfo leaves
        // the current list, the dirty flag and the listeners untouched.
        GroupSortInfo[] tempListBuilder = new GroupSortInfo[oldArraySize + 1];

        for (int i = 0; i < oldArraySize; i++)
        {
            tempListBuilder[i] = m_groupSortInfo[i];
        }

        tempListBuilder[oldArraySize] = newGSI;

        // Verify this
        verifyGroupSortInfo(tempListBuilder);

        // If we get to this point, we're OK
        m_groupSortInfo = tempListBuilder;

        setIlmsDirty(0);

        m_bDirty = true;
    }

    /**
     * <P>Returns <code>true</code> if this Filter has
     * not been saved to its server.</P>
     */
    public boolean isNew()
    {
        return m_id == -1;
    }

    /**
     * <P>Tests if this object represents a Filter that has
     * been deleted.</P>
     */
    public boolean isDeleted()
    {
        return m_deleted;
    }

    /**
     * <P>Updates this Filter to its server.</P>
     *
     * <P>If a Filter is new (see isNew()), it is added to
     * the server; otherwise the server's copy is modified.</P>
     *
     * @see #isNew
     * @see #isDirty
     */
    public void update()
    {
        // A deleted Filter cannot be added or modified again. This check runs before any server
        // contact.
        if (isDeleted())
        {
            throw new RuntimeException("filter has been deleted");
        }

        Server s = m_type.getServer();

        // Add versus modify is chosen only by the ID, not by the dirty flag, so an unchanged
        // Filter is still sent.
        if (isNew())
        {
            CmdFilterAdd add = new CmdFilterAdd(this);
            add.execute(s.useConnection(), s.getSession().getID(),
                    0, m_type.getClassID());
        }
        else
        {
            CmdFilterModify mod = new CmdFilterModify(this);
            mod.execute(s.useConnection(), s.getSession().getID(),
                    0, m_type.getClassID());
        }
        // Reached only if the command returned; an exception from execute leaves the Filter dirty.
        m_bDirty = false;
    }

    /**
     * <P>Deletes this Filter from its server.</P>
     */
    public void delete()
    {
        CmdFilterDelete del = new CmdFilterDelete(this);
        Server s = m_type.getServer();

        del.execute(s.useConnection(), s.getSession().getID(),
                0, m_type.getClassID());

        // The Filter is marked deleted only after the server command returns. If the delete fails,
        // isDeleted stays false.
        markDeleted();
    }

    /**
     * <P>Gets this Filter's Access Control List used
     * for security in determing what can be done.</P>
     */
    public AclEntry[] getACL()
    {
        return SecurityAccess.getComponentObjectACL(m_type,
                m_type.getFilterClassID(),
                m_id);
    }

    /**
     * <P>Sets this Filter's Access Control List to a new one.</P>
     */
    public void setACL(AclEntry[] ACL)
    {
        SecurityAccess.setComponentObjectACL(m_type,
                m_type.getFilterClassID(),
                m_id,
                true,
                ACL);
    }

    /**
     * <P>Determines if the current user is allowed to perform an
     * operation on this Filter.</P>
     * 
     * @param accessRequested as defined by the <i>SecurityAccess</i> interface
     * @return true if the operation is allowed or false if the operation is prohibited
     *
     * @see com.caltalix.starteam.SecurityAccess
     */
    public boolean hasPermission(int accessRequested)
    {
        return SecurityAccess.componentObjectAccessTest(m_type,
                m_type.getFilterClassID(),
                m_id, accessRequested);
    }

    /**
     * <P>Returns the Filter name.</P>
     */
    public String toString()
    {
        return m_name;
    }

    /**
     * <P>Returns a String that is helpful for debugging this
     * object type.</P>
     */
    public String toDebugString()
    {
        StringBuffer sb = new StringBuffer();
        String lineSep = System.getProperty("line.separator");

        sb.append("FilterName   : " + m_name + lineSep);
        sb.append("ItemType: " + m_type.getName() + lineSep);
        sb.append("ID     : " + m_id + lineSep);
        sb.append("UserID : " + m_userID + lineSep);

        sb.append("Context: ");
        switch (m_context)
        {
            case CONTEXT_SERVER:
                sb.append(new StringBuffer("server items only").
                      append(lineSep).toString());
                break;

            case CONTEXT_LOCAL:
                sb.append(new StringBuffer("local items only").
                      append(lineSep).toString());
                break;

            case CONTEXT_LOCAL_AND_SERVER:
                sb.append(new StringBuffer("server and local items").
                      append(lineSep).toString());
                break;

            default:        
                sb.append(new StringBuffer("<invalid context: ").append(m_context).
                      append(">").append(lineSep).toString());
                break;
        }
        sb.append("QueryID: " + m_queryID + lineSep);

        sb.append(new StringBuffer("Visible Columns:").append(lineSep).toString());
        for (int i = 0; i < m_columnInfo.length; i++)
        {
            sb.append(new StringBuffer("    ").
                append(m_columnInfo[i].toDebugString()).
                    append(lineSep).toString());
        }

        sb.append(new StringBuffer("GroupSortInfo:").append(lineSep).toString());
        for (int i = 0; i < m_groupSortInfo.length; i++)
        {
            sb.append(new StringBuffer("    ").
                append(m_groupSortInfo[i].toDebugString()).
                    append(lineSep).toString());
        }
        return sb.toString();
    }

    /**********************************************************
     * Package Constructors
     **********************************************************/
    /**
     * <P>Reads a Filter of the given type from the passed command.</P>
     */
    static Filter readFilter(Type type, boolean privateFilter,
                             Command cmd)
            throws java.io.IOException
    {
        // The empty name and CONTEXT_SERVER are placeholders that pass the constructor's checks.
        // readGuts replaces the name, and it replaces the context without validating it.
        Filter f = new Filter(type, "", Filter.CONTEXT_SERVER,
                !privateFilter);

        f.readGuts(cmd);

        return f;
    }

    /**
     * <P>Marks this Filter as deleted.</P>
     */
    void markDeleted()
    {
        m_deleted = true;
    }

    void setID(int id)
    {
        m_id = id;
    }

    void readGuts(Command cmd)
            throws java.io.IOException
    {
        // Field order must match writeGuts: name, user ID, ID, column widths, visible columns,
        // group/sort block, query ID, context.
        m_name = cmd.readString("Name");
        m_userID = cmd.readInt("UserID");
        m_id = cmd.readInt("ID");

        int[] widths = cmd.readIntArray("ColumnWidths");
        int[] visible = cmd.readIntArray("VisibleColumns");

        // Okay save the column ordering info. First of all, we
        // need to construct our list of ColumnInfo objects.
        m_columnInfo = new ColumnInfo[visible.length];

        for (int i = 0; i < visible.length; i++)
        {
            // First of all get the column width for this one.
            int nWidth = 80;
            // Widths are paired with visible columns by position. A column with no matching width
            // gets 80, and extra widths are dropped. Example: 3 visible columns with widths [100,
            // 50] give 100, 50, 80.
            if (i < widths.length)
            {
                nWidth = widths[i];
            }

            m_columnInfo[i] =
                    new ColumnInfo(visible[i], nWidth);
        }

        int i;
        cmd.popStart("GroupAndSort");
        int groupCount = cmd.readInt("Size");
        // Entries read here are not passed through verifyGroupSortInfo, so the four-entry limit
        // and the group-before-sort order are not checked.
        m_groupSortInfo = new GroupSortInfo[groupCount];
        for (i = 0; i < groupCount; i++)
        {
            cmd.popStart("Data");
            int sortType    = cmd.readInt("SortType");
            int sortCompare = cmd.readInt("CompareType");
            int propertyID  = cmd.readInt("PropertyID");

            m_groupSortInfo[i] = new GroupSortInfo(sortType, propertyID, sortCompare);
            cmd.popEnd("Data");
        }
        cmd.popEnd("GroupAndSort");

        m_queryID = cmd.readInt("QueryID");
        m_context = cmd.readInt("Context");
    }

    void writeGuts(Command cmd)
            throws java.io.IOException
    {
        cmd.writeString("Name", m_name);
        cmd.writeInt("UserID", m_userID);
        cmd.writeInt("ID", m_id);

        // Both arrays are written with the same count and order, so readGuts can pair width i with
        // property i.
        int nColumnCount = m_columnInfo.length;
        cmd.pushStart("ColumnWidths");
        cmd.writeInt("Size", nColumnCount);
        for (int i = 0; i < nColumnCount; i++)
        {
            cmd.writeInt("Data", m_columnInfo[i].getPixelWidth());
        }
        cmd.pushEnd("ColumnWidths");

        cmd.pushStart("VisibleColumns");
        cmd.writeInt("Size", nColumnCount);
        for (int i = 0; i < nColumnCount; i++)
        {
            cmd.writeInt("Data", m_columnInfo[i].getPropertyID());
        }
        cmd.pushEnd("VisibleColumns");

        int nGroupSize =
                m_groupSortInfo.length;

        cmd.pushStart("GroupAndSort");
        cmd.writeInt("Size", nGroupSize);
        for (int i = 0; i < nGroupSize; i++)
        {
            GroupSortInfo gsi = m_groupSortInfo[i];
            cmd.pushStart("Data");
            cmd.writeInt("SortType", gsi.getTypeMask());
            cmd.writeInt("CompareType", gsi.getCompareMask());
            cmd.writeInt("PropertyID", gsi.getPropertyID());
            cmd.pushEnd("Data");
        }
        cmd.pushEnd("GroupAndSort");

        cmd.writeInt("QueryID", m_queryID);
        cmd.writeInt("Context", m_context);
    }

    /**********************************************************
     * Privates
     **********************************************************/
    private void verifyContext(int context)
    {
        // Only one of the three defined values is accepted. 0 and any other bit combination throw.
        if ((context != CONTEXT_LOCAL_AND_SERVER) &&
                (context != CONTEXT_LOCAL) &&
                (context != CONTEXT_SERVER))
        {
            throw new IllegalArgumentException("invalid Filter context: " + context);
        }
    }

    private void verifyGroupSortInfo(GroupSortInfo[] list)
    {
        // The null check comes before length is read. The list may hold at most four entries, and
        // once a sort appears every later entry must also be a sort. Example: [group, sort, sort]
        // passes, but [sort, group] throws.
        DbC.require(list != null, "GroupSortInfo cannot be null");   
        DbC.require(list.length <= 4, "only four levels of grouping and sorting supported.");

        // There can be no GroupInfo following a SortInfo
        boolean sortsActive = false;

        for (int i = 0; i < list.length; i++)
        {
            if (list[i].isSort())
                sortsActive = true;
            else if (sortsActive)
                throw new RuntimeException("a group cannot follow a sort");
        }
    }

    /**
     * A query ID with no matching query, such as -1, adds nothing.
     */
    private void getQueryInfoProperties(Vector allProperties)
    {
        // Query info
        if (m_type.hasQueryForID(m_queryID))
        {
            com.caltalix.starteam.Query q = m_type.getQueryForID(m_queryID);

            // Now add any other stuff
            int[] pids = q.getPropertyIDs();

            for (int i = 0; i < pids.length; i++)
            {
                Property prop = m_type.propertyForPID(pids[i]);

                if (!allProperties.contains(prop))
                    allProperties.addElement(prop);
            }
        }
    }

    private void getGroupSortInfoProperties(Vector allProperties)
    {
        for (int i = 0; i < m_groupSortInfo.length; i++)
        {
            Property prop = m_type.propertyForPID(
                                m_groupSortInfo[i].getPropertyID());

            if (!allProperties.contains(prop))
                allProperties.addElement(prop);
        }
    }

    private void getColumnInfoProperties(Vector allProperties)
    {
        for (int i = 0; i < m_columnInfo.length; i++)
        {
            Property prop = m_type.propertyForPID(
                                m_columnInfo[i].getPropertyID());

            if (!allProperties.contains(prop))
                allProperties.addElement(prop);
        }
    }

    /**********************************************************
     * ItemListManager support
     **********************************************************/
    /**
     * <P>If an ItemListManager watches a Filter it
     * registers it.</P>
     */
    public void registerIlmListener(ItemListManager ilm)
    {
        m_ilms.put(ilm, ilm);
    }

    /**
     * <P>For every changed event, all ILMs are tagged
     * with a dirty flag to reflect what changed: 0 for
     * group/sort info, 1 for context, 2 for query and
     * 3 for column info.</P>
     */
    private void setIlmsDirty(int dirtyType)
    {
        // Every registered listener gets the flag. With none registered this does nothing.
        Enumeration e = m_ilms.elements();
        while (e.hasMoreElements())
        {
            ItemListManager ilm = (ItemListManager)e.nextElement();
            ilm.setDirtyFlag(dirtyType, true);
        }
    }

    /**
     * <P>Constructs a Filter specifying the Type, name,
     * context and whether this Filter is public.</P>
     *
     * @param type type of item.
     * @param name name of this Filter.
     * @param context determines where to obtain data.
     * @param isPublic whether this Filter is shared
     */
    public Filter(Type type, String name, int context,
                               boolean isPublic)
    {
        // Verify wonky stuff here
        verifyContext(context);
        // The context is checked first, so an invalid context throws before a null type or name is
        // reported.
        DbC.require(type != null, "Type for Filter cannot be null");
        DbC.require(name != null, "Name for Filter cannot be null");
        m_name                  = name;
        m_type                  = type;
        m_context               = context;
        m_public                = isPublic;
    }

    /**
     * <P>Copy constructor used to snapshot this Filter.</P>
     */
    Filter(Filter f)
    {
        // A snapshot starts not dirty and with no registered listeners.
        m_type = f.m_type;
        m_deleted = f.m_deleted;
        m_public = f.m_public;

        m_name = f.m_name;

        // These are primitives so we're cool here
        m_id = f.m_id;
        m_userID = f.m_userID;
        m_queryID = f.m_queryID;
        m_context = f.m_context;

        // The new array holds the same GroupSortInfo objects as the source, so only the list
        // itself is independent.
        m_groupSortInfo = new GroupSortInfo[f.m_groupSortInfo.length];
        System.arraycopy(f.m_groupSortInfo, 0, m_groupSortInfo, 0,
                f.m_groupSortInfo.length);

        // The individual ColumnInfo elements are shared, not cloned.
        m_columnInfo = new ColumnInfo[f.m_columnInfo.length];
        System.arraycopy(f.m_columnInfo, 0, m_columnInfo, 0,
                f.m_columnInfo.length);
    }
}
