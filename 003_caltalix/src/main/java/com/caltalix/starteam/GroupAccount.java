/*
 * Models one server user group: a rights bitmask, a name and description, a link to a parent group
 * and a list of member user accounts. Groups form a tree: `setParent` keeps the parent's subgroup
 * array in step, and `connect` builds the whole tree from flat arrays by matching stored parent
 * IDs. `readGroupAccount` fills only the parent ID, not the parent reference, so `connect` must
 * run after reading before `getParent` or `isRoot` mean anything. `update` and `remove` send add,
 * modify or remove commands over the server's connection.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.DbC;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class GroupAccount
{
    /**
     * -1 marks a group not yet stored on the server; `isNew` and `remove` rely on this value.
     */
    private int m_id = -1;
    private int m_rights = 0;
    private String m_name = "";
    private String m_description = "";
    /**
     * This is the serialized parent link. It is read before any parent object exists, and
     * `setParent` overwrites it with the new parent's current ID, or -1 for none.
     */
    private int m_parentID = -1;
    private Server m_server;
    private GroupAccount m_parent = null;
    /**
     * Replaced by a fresh array on every add or remove, never edited in place;
     * `getSubGroupAccounts` hands out this array itself.
     */
    private GroupAccount[] m_subgroups = new GroupAccount[0];
    private Vector m_users = new Vector();

    public boolean isNew()
    {
        return m_id == -1;
    }

    public int getID()
    {
        return m_id;
    }

    void setID(int id)
    {
        m_id = id;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        m_description = description;
    }

    public boolean isRoot()
    {
        return m_parent == null;
    }

    public GroupAccount getParent()
    {
        return m_parent;
    }

    public void setParent(GroupAccount inParent)
    {
        if (inParent != m_parent)
        {
            // Detach from the old parent before attaching to the new one, so the group is listed
            // under only the parent set last. Passing null leaves it a root with parent ID -1.
            if (m_parent != null)
                m_parent.removeGroupAccount(this);
            m_parent = inParent;
            m_parentID = (m_parent != null) ? m_parent.getID() : -1;
            if (m_parent != null)
                m_parent.addGroupAccount(this);
        }
    }

    public int getPermissionsFlags()
    {
        return m_rights;
    }

    public boolean hasPermission(int permission)
    {
        // True when any requested bit is set. For example, rights 0b0101 and permission 0b0110
        // share 0b0100, so the result is true; permission 0 always gives false.
        if ((m_rights & permission) != 0)
            return true;
        return false;
    }

    public void addPermission(int permission)
    {
        m_rights |= permission;
    }

    public void removePermission(int permission)
    {
        m_rights &= ~permission;
    }

    public Server getServer()
    {
        return m_server;
    }

    public GroupAccount[] getSubGroupAccounts()
    {
        return m_subgroups;
    }

    public UserAccount[] getUserAccounts()
    {
        UserAccount[] userAccounts = new UserAccount[m_users.size()];
        m_users.copyInto(userAccounts);
        return userAccounts;
    }

    public boolean isMember(int userID)
    {
        boolean rc = false;
        for (int i = 0, n = m_users.size(); i < n; ++i)
        {
            if (((UserAccount)m_users.elementAt(i)).getID() == userID)
            {
                rc = true;
                break;
            }
        }
        if (rc)
            return true;
        // Members of any descendant group also count, searched depth first through the subgroups.
        for (int i = 0; i < m_subgroups.length; ++i)
        {
            if (m_subgroups[i].isMember(userID))
                return true;
        }
        return false;
    }

    //
    // Writeable ops
    //

    /**
     *  Adds this group on the server if it is new, otherwise modifies it.
     */
    public void update()
    {
        // Add or modify is chosen by whether an ID has been assigned; the marshaller passed in is
        // the one that can set the new ID through `setGroupID`.
        if (isNew()) // add
        {
            new CmdAddGroup(new GroupAccountMarshaller(m_server), this).
                execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
        }
        else // modify
        {
            new CmdModifyGroup(new GroupAccountMarshaller(m_server), this).
                execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
        }
    }

    /**
     *
     *@exception  IllegalStateException  if this group has not been created yet
     */
    public void remove()
        throws IllegalStateException
    {
        if (isNew())
            throw new IllegalStateException("can not remove a GroupAccount that has not been created");
        new CmdRemoveGroup(m_id).
            execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
    }

    void readGroupAccount(Command command)
        throws IOException
    {
        // Field order must match `writeGroupAccount` exactly: id, parent id, rights, name,
        // description.
        m_id = command.readInt();
        m_parentID = command.readInt();
        m_rights = command.readInt();
        m_name = command.readString();
        m_description = command.readString();
    }

    void writeGroupAccount(Command command)
        throws IOException
    {
        command.writeInt(m_id);
        command.writeInt(m_parentID);
        command.writeInt(m_rights);
        command.writeString(m_name);
        command.writeString(m_description);
    }

    private void addGroupAccount(GroupAccount child)
    {
        if (!hasGroupAccount(child))
        {
            // Copy into an array one longer and put the child in the last slot, so insertion order
            // is kept; a child already present, compared by identity, is ignored.
            int n = m_subgroups.length;
            GroupAccount[] groups = new GroupAccount[n + 1];
            groups[n] = child;
            for (int i = 0; i < n; ++i)
                groups[i] = m_subgroups[i];
            m_subgroups = groups;
        }
    }

    private boolean hasGroupAccount(GroupAccount child)
    {
        for (int i = 0; i < m_subgroups.length; ++i)
        {
            if (m_subgroups[i] == child)
                return true;
        }
        return false;
    }

    private void removeGroupAccount(GroupAccount child)
    {
        if (hasGroupAccount(child))
        {
            int i;
            int n = m_subgroups.length;
            GroupAccount[] groups = new GroupAccount[n - 1];
            // `n` is reused as the write index into the shorter array; the length n - 1 holds
            // because `hasGroupAccount` confirmed the child is present and `addGroupAccount` never
            // stores it twice.
            for (i = 0, n = 0; i < m_subgroups.length; ++i)
            {
                if (m_subgroups[i] != child)
                    groups[n++] = m_subgroups[i];
            }
            m_subgroups = groups;
        }
    }

    void print(int level)
    {
        StringBuffer indentation = new StringBuffer();
        // Four spaces per level: level 2 indents names by 8 spaces, and member users get a further
        // "  *" prefix.
        for (int i = 0; i < level * 4; ++i)
            indentation.append(" ");
        String ind = indentation.toString();
        System.out.println(ind + getName());
        UserAccount[] users = getUserAccounts();
        for (int i = 0; i < users.length; ++i)
            System.out.println(ind + "  *" + users[i].getName());
        for (int i = 0; i < m_subgroups.length; ++i)
            m_subgroups[i].print(level + 1);
    }

    static void printTest(GroupAccount[] topLevelGroups)
    {
        for (int i = 0; i < topLevelGroups.length; ++i)
        {
            // Only roots are printed directly; deeper groups appear through `print`'s recursion,
            // so none is printed twice.
            if (topLevelGroups[i].getParent() == null)
                topLevelGroups[i].print(0);
        }
    }

    void addUserAccount(UserAccount account)
    {
        // Duplicates are detected with `Vector.contains`, that is by `equals`.
        if (!m_users.contains(account))
            m_users.addElement(account);
    }

    void removeUserAccount(UserAccount account)
    {
        if (m_users.contains(account))
            m_users.removeElement(account);
    }

    static void connect(GroupAccount[] groups, UserAccount[] users)
    {
        Hashtable groupMap = new Hashtable();
        int i, n = groups.length;
        // Index groups and users by ID so parent IDs can be resolved in one pass.
        for (i = 0; i < n; ++i)
            groupMap.put(new Integer(groups[i].getID()), groups[i]);
        Hashtable userMap = new Hashtable();
        for (i = 0, n = users.length; i < n; ++i)
            userMap.put(new Integer(users[i].getID()), users[i]);
        for (i = 0, n = groups.length; i < n; ++i)
        {
            GroupAccount group = groups[i];
            int groupID = group.m_parentID;
            GroupAccount parent = (GroupAccount)groupMap.get(new Integer(groupID));
            // A group with no parent ID (-1) becomes a root; any other ID missing from the array
            // is an error.
            if (parent == null && groupID != -1)
                throw new RuntimeException("parent group not found for id: " + groupID);
            group.setParent(parent);
        }
        for (i = 0, n = users.length; i < n; ++i)
            users[i].fixGroupList(groupMap);
    }

    /**
     *  creates a new (empty) GroupAccount. If this constructor is used
     *  the values should be specified with its setter methods.
     */
    public GroupAccount(Server server)
    {
        // Every command this group sends needs the server's connection and session, so a server is
        // mandatory.
        DbC.require(server != null, "can not create GroupAccount with null Server");
        m_server = server;
    }
}
