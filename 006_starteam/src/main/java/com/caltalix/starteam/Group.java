package com.caltalix.starteam;

/**
 * <P>
 * A Group is a list of Users.
 * </P>
 */
public class Group
{
    /**
     * <P>
     * Retrieves the server that hosts the Group.
     * </P>
     */
    public Server getServer()
    {
        return m_server;
    }

    /**
     * <P>
     * Retrieves the Group's unique ID.
     * </P>
     */
    public int getID()
    {
        return m_ID;
    }

    private GroupAccount getGroupAccount()
    {
        // The account is looked up afresh on every call; nothing is cached here.
        return m_server.getAdministration().findGroupAccount(getID());
    }

    /**
     * <P>
     * Returns an array of user IDs that are members of this group.
     * </P>
     * @param recursive If <code>true</code>, includes all users in the group recursively,
     * including those that are part of groups that are members of this group.
     */
    public int[] fetchMemberUserIDs(boolean recursive)
    {
        if (isDeleted())
        {
            // A deleted group reports no members without contacting the server.
            return new int[0];
        }

        // Okay, direct fetch...
        if (m_bUserIDsMadePublic)
        {
            // Which lookup is used was fixed at construction from the server's supported features.
            return getGroupAccount().fetchMemberUserIDs(recursive);
        }

        // Server without group member support
        return getGroupAccount().getUserIDsFromAccounts(recursive);
    }

    /**
     * <P>
     * Returns <code>true</code> if this group contains the given user as a member,
     * <code>false</code> otherwise.
     * </P>
     * @param userID User ID of the user.
     */
    public boolean isMember(int userID)
    {
        // Unlike fetchMemberUserIDs, this does not check whether the group is deleted.
        return getGroupAccount().isMember(userID);
    }

    /**
     * <P>
     * Gets the Group's name.
     * </P>
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * <P>
     * Tests if the Group was deleted and is invalid.
     * </P>
     */
    public boolean isDeleted()
    {
        return !m_active;
    }

    /**
     * <P>
     * Returns a string description of this group, which is just its name.
     * </P>
     */
    public String toString()
    {
        return getName();
    }

    /**********************************************************
     * Package Level
     **********************************************************/
    /**
     * @exclude
     * Returns a String that is helpful for debugging
     * this object type. Use toString() for display
     * purposes or if you need the Group name.
     */
    String toDebugString()
    {
        // Example: ID 255, name a, active gives "Group: a (id: 0xff)". An inactive group ends with
        // " deleted)" instead.
        return new StringBuffer().append("Group: ").append(m_name).append(" (id: 0x").append(Integer.toHexString(m_ID)).append(m_active ? ")" : " deleted)").toString();
    }

    Group(Server server, int groupID, String groupName, boolean active)
    {
        m_server = server;
        m_ID = groupID;
        m_name = groupName;
        m_active = active;
        // server must be non-null, because its features are queried here. This happens once, and
        // the result is kept for the life of this Group.
        m_bUserIDsMadePublic = m_server.getSupportedFeatures().hasGroupMembers();
    }


    /**********************************************************
     * Privates
     **********************************************************/
    private Server m_server;
    private int m_ID;
    private String m_name;
    private boolean m_active;

    private boolean m_bUserIDsMadePublic = false;
}
