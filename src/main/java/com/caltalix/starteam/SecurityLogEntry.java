/*
 * Wraps one entry of the server's security log and exposes its user, workstation, timestamp and
 * failure flag. It also exposes the user-group, container ACL, object ACL and access-check records
 * the entry holds. Accessors forward to the SDK entry, wrap any returned SDK object in this
 * package's matching class, and route runtime exceptions through Server.wrap. The array form of
 * wrap converts a whole SDK listing in one pass, and SecurityEventType exposes the SDK event kinds
 * as int IDs.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

public class SecurityLogEntry
{
    /**
     * Non-null whenever the instance comes from wrap, because wrap rejects null input.
     */
    protected com.starteam.ServerAdministration.SecurityLogEntry m_wrap = null;

    public com.starteam.ServerAdministration.SecurityLogEntry unwrap()
    {
        return m_wrap;
    }

    private SecurityLogEntry(com.starteam.ServerAdministration.SecurityLogEntry wrappedObj)
    {
        m_wrap = wrappedObj;
    }

    /**
     * Null input returns null rather than a wrapper with no entry.
     */
    public static SecurityLogEntry wrap(com.starteam.ServerAdministration.SecurityLogEntry wrappedObj)
    {
        try
        {
            return wrappedObj == null ? null : new SecurityLogEntry(wrappedObj);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * A null array yields an empty array, never null, so callers can loop over the result
     * directly. Otherwise the result keeps the same length and order, and null elements stay null.
     * For example, three entries whose middle one is null give three results with a null in the
     * middle.
     */
    static SecurityLogEntry[] wrap(com.starteam.ServerAdministration.SecurityLogEntry arg[])
    {
        SecurityLogEntry results[] = null;
        if(arg == null)
        {
            results = new SecurityLogEntry[0];
        }
        else
        {
            results = new SecurityLogEntry[arg.length];
            for(int i = 0; i < arg.length; i++)
                results[i] = wrap(arg[i]);
        }
        return results;
    }

    /**
     * Returns -1 when the entry has no user; otherwise it reads the ID from the User built by
     * getUser.
     */
    public int getUserID()
    {
        try
        {
            User user = getUser();
            return user == null ? -1 : user.getID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public User getUser()
    {
        try
        {
            return User.wrap(unwrap().getUser());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Reads the ID straight from the SDK workstation without wrapping it. Unlike getUserID, there
     * is no -1 fallback: a null workstation throws NullPointerException, which goes through
     * Server.wrap.
     */
    public int getWorkstationID()
    {
        try
        {
            return unwrap().getWorkstation().getID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Workstation getWorkstation()
    {
        try
        {
            return Workstation.wrap(unwrap().getWorkstation());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Converts the SDK timestamp with OLEDate.wrap, so callers get the package's date type rather
     * than the SDK one.
     */
    public OLEDate getTimestamp()
    {
        try
        {
            return OLEDate.wrap(unwrap().getTimestamp());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isFailure()
    {
        try
        {
            return unwrap().isFailure();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getObjectDisplayText()
    {
        try
        {
            return unwrap().getObjectDisplayText();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * This getter and the next three each fetch one SDK record from the entry and wrap it with the
     * matching SecLogID class. The SDK entry decides what each one returns.
     */
    public UserGroupSecLogID getUserGroupSecLogID()
    {
        try
        {
            return UserGroupSecLogID.wrap(unwrap().getUserGroup());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public ContainerACLSecLogID getContainerACLSecLogID()
    {
        try
        {
            return ContainerACLSecLogID.wrap(unwrap().getContainerACL());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public ObjectACLSecLogID getObjectACLSecLogID()
    {
        try
        {
            return ObjectACLSecLogID.wrap(unwrap().getObjectACL());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public AccessCheckSecLogID getAccessCheckSecLogID()
    {
        try
        {
            return AccessCheckSecLogID.wrap(unwrap().getAccessCheck());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * The text comes from the SDK entry's toString, not from the getters above.
     */
    public String toString()
    {
        try
        {
            return unwrap().toString();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Each ID is read from the SDK EventType enum through getID when the interface is initialized,
     * so the values follow the SDK's numbering. Because method calls compute them, they are not
     * compile-time constants and cannot serve as switch case labels; compare them with == instead.
     */
    public interface SecurityEventType
    { 
        public static final int eUnknownEvent = com.starteam.ServerAdministration.SecurityLogEntry.EventType.UNKNOWN.getID();
        public static final int eLogon = com.starteam.ServerAdministration.SecurityLogEntry.EventType.LOGIN.getID();
        public static final int eLogout = com.starteam.ServerAdministration.SecurityLogEntry.EventType.LOGOUT.getID();
        public static final int eSuspendedAccount = com.starteam.ServerAdministration.SecurityLogEntry.EventType.ACCOUNT_SUSPENDED.getID();
        public static final int eAccessTimeRestricted = com.starteam.ServerAdministration.SecurityLogEntry.EventType.ACCESS_TIMES_RESTRICTED.getID();
        public static final int eNoSuchLoginName = com.starteam.ServerAdministration.SecurityLogEntry.EventType.NO_SUCH_LOGIN_NAME.getID();
        public static final int eLoginFailure = com.starteam.ServerAdministration.SecurityLogEntry.EventType.LOGIN_FAILURE.getID();
        public static final int ePasswordExpired = com.starteam.ServerAdministration.SecurityLogEntry.EventType.PASSWORD_EXPIRED.getID();
        public static final int eLockout = com.starteam.ServerAdministration.SecurityLogEntry.EventType.LOCKED_OUT.getID();
        public static final int ePolicyChange = com.starteam.ServerAdministration.SecurityLogEntry.EventType.POLICY_CHANGED.getID();
        public static final int eUserGroupAdd = com.starteam.ServerAdministration.SecurityLogEntry.EventType.USER_GROUP_ADDED.getID();
        public static final int eUserGroupDrop = com.starteam.ServerAdministration.SecurityLogEntry.EventType.USER_GROUP_DROPPED.getID();
        public static final int eUserGroupEdit = com.starteam.ServerAdministration.SecurityLogEntry.EventType.USER_GROUP_EDITED.getID();
        public static final int eUserGroupStatusChange = com.starteam.ServerAdministration.SecurityLogEntry.EventType.USER_GROUP_STATUS_CHANGED.getID();
        public static final int eUserGroupForceLogout = com.starteam.ServerAdministration.SecurityLogEntry.EventType.USER_GROUP_FORCED_LOGOUT.getID();
        public static final int eUserChange = com.starteam.ServerAdministration.SecurityLogEntry.EventType.USER_CHANGED.getID();
        public static final int eObjectACLAddEdit = com.starteam.ServerAdministration.SecurityLogEntry.EventType.OBJECT_ACL_ADDED_OR_EDITED.getID();
        public static final int eObjectACLDelete = com.starteam.ServerAdministration.SecurityLogEntry.EventType.OBJECT_ACL_DELETED.getID();
        public static final int eObjectACLAddOwner = com.starteam.ServerAdministration.SecurityLogEntry.EventType.OBJECT_ACL_ADDED_TO_OWNER.getID();
        public static final int eObjectACLDropOwner = com.starteam.ServerAdministration.SecurityLogEntry.EventType.OBJECT_ACL_DROPPED_FROM_OWNER.getID();
        public static final int eObjectACLAcquireOwnership = com.starteam.ServerAdministration.SecurityLogEntry.EventType.OBJECT_ACL_ACQUIRED_OWNERSHIP.getID();
        public static final int eContainerACLAddEdit = com.starteam.ServerAdministration.SecurityLogEntry.EventType.CONTAINER_ACL_ADDED_OR_EDITED.getID();
        public static final int eContainerACLDelete = com.starteam.ServerAdministration.SecurityLogEntry.EventType.CONTAINER_ACL_DELETED.getID();
        public static final int eObjectAccessCheck = com.starteam.ServerAdministration.SecurityLogEntry.EventType.OBJECT_ACCESS_CHECKED.getID();
    }

    private SecurityLogEntry()
    {
    }

    /**
     * equals and hashCode both delegate to the SDK entry, so wrappers around equal SDK entries are
     * equal and hash alike. Any object that is not a SecurityLogEntry is unequal.
     */
    public boolean equals(Object obj)
    {
        try
        {
            if(!(obj instanceof SecurityLogEntry))
                return false;
            else
                return unwrap().equals(((SecurityLogEntry)obj).unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
   }

   public int hashCode()
   {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

}
