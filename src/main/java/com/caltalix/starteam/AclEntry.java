package com.caltalix.starteam;

import com.starteam.PermissionCollection;
import com.starteam.Principal;

/**
 * An entry on an AccessControlList. Stores everything about a layer of permissions on an SecurableContainer node.
 */
public class AclEntry 
{
  /**
   * Holds the wrapped ACE. For an EffectiveACE, the wrapper is the EffectiveACE subclass rather
   * than a plain AclEntry.
   */
  protected com.starteam.ACE m_wrap = null;

  /** 
   * <b>INTERNAL</b><br> 
   * Obtains the com.starteam.  Exposed so that other internal StarTeam code can see the guts of this.
   */
  public com.starteam.ACE unwrap()
  {
    return m_wrap;
  }

  protected AclEntry(com.starteam.ACE wraptee)
  {
    m_wrap = wraptee;
  }

  public static AclEntry wrap(com.starteam.ACE wraptee)
  {
    try
    {
      // An EffectiveACE is routed to EffectiveACE.wrap so callers get the subclass wrapper and can
      // downcast it. The instanceof test is false for null, which then falls through to a null
      // result.
      return wraptee instanceof com.starteam.EffectiveACE ? (AclEntry) EffectiveACE.wrap((com.starteam.EffectiveACE)wraptee) :
        (wraptee == null ? null : new AclEntry(wraptee));
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * A null array becomes an empty array, never null. Elements are wrapped one by one, so a null
   * element stays null.
   */
  static AclEntry[] wrap(com.starteam.ACE[] wraptee)
  {
    if (wraptee == null)
    {
      return new AclEntry[0];
    }
    AclEntry[] result = new AclEntry[wraptee.length];
    for (int i = 0; i < wraptee.length; i++)
    {
      result[i] = AclEntry.wrap(wraptee[i]);
    }
    return result;
  }

  /**
   * Expects a non-null array with non-null entries. Order and length are kept.
   */
  static com.starteam.ACE[] unwrap(AclEntry[] wraptee)
  {
    com.starteam.ACE[] result = new com.starteam.ACE[wraptee.length];
    for (int i = 0; i < wraptee.length; i++)
    {
      result[i] = wraptee[i].unwrap();
    }
    return result;
  }

  /**
   * Constructor taking a userID and a boolean flag.
   *
   * No permissions are assumed.
   *
   * @param userID The userID of the user or group to be associated with this AclEntry. Specify GroupAccount.ID_ALL_USERS for all users.
   * @param granted  True if the permissions on this node are to be granted, false if they are to be denied.
   */
  public AclEntry(int userID, boolean granted)
  {
    try
    {
      // ID_ALL_USERS maps to the built-in all-users group. Any other ID is looked up in
      // Server.m_principals, and whatever that lookup returns becomes the principal.
      Principal p = (userID == GroupAccount.ID_ALL_USERS ? (Principal) com.starteam.Group.ALL_USERS : (Principal) (Server.m_principals.get(new Integer(userID))));
      // The entry starts with no permissions; add them later with addPermission.
      m_wrap = new com.starteam.ACE(p, granted);
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Constructor taking a userID, security flags and a boolean flag.
   *
   * @param userID The userID of the user or group to be associated with this AclEntry. Specify GroupAccount.ID_ALL_USERS for all users.
   * @param permFlags Security flags describing the permissions on this node.
   * @param granted  True if the permissions on this node are to be granted, false if they are to be denied.
   */
  public AclEntry(int userID, int permFlags, boolean granted)
  {
    try
    {
      Principal p = (userID == GroupAccount.ID_ALL_USERS ? (Principal) com.starteam.Group.ALL_USERS : (Principal) (Server.m_principals.get(new Integer(userID))));
      // Uses the same principal lookup as the two-argument constructor, with permFlags first
      // turned into a permission collection.
      m_wrap = new com.starteam.ACE(p, Server.getPermissions(permFlags), granted);
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Returns the actual userID that this AclEntry pertains to.
   *
   * @return  The userID.
   */
  public int getID()
  {
    try
    {
      // The ID comes from the principal chosen at construction.
      return unwrap().getPrincipal().getID();
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Checks whether this AclEntry pertains to a group ID.
   *
   * @return  True if the embedded ID is that of a group, false if it is that of a user.
   */
  public boolean isGroupID()
  {
    try
    {
      return unwrap().isGroup();
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Set the AclEntry's grant status.
   *
   * @param grant  True if the permissions on this node are to be granted, false if they are to be denied.
   */
  public void setGranted(boolean grant)
  {
    try
    {
      unwrap().setGranted(grant);
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Get the status of the grant flag of this AclEntry.
   *
   * @return  True if the permissions on this node are to be granted, false if they are to be denied.
   */
  public boolean isGranted()
  {
    try
    {
      return unwrap().isGranted();
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Returns the permission flags for this AclEntry.
   *
   * @return  Permission flags.
   */
  public int getPermissionFlags()
  {
    try
    {
      // The flags are rebuilt from the wrapped ACE's permissions on each call; they are not stored
      // here.
      return new _PrivateMethods_.MyTypedResourceImpl().getPermissions(unwrap());
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Adds the specified permission flags to the permissions field of this AclEntry.
   *
   * @param permFlags  Permission flags to add.
   */
  public void addPermission(int permFlags)
  {
    try
    {
      PermissionCollection perms = Server.getPermissions(permFlags);
      // Each permission in the collection is added separately.
      for (int i = 0; i < perms.size(); i++)
      {
        unwrap().addPermission((com.starteam.Permission)perms.get(i));
      }
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Removes the specified permission flags from the permission field of this AclEntry.
   *
   * @param permFlags  Permission flags to remove.
   */
  public void removePermission(int permFlags)
  {
    try
    {
      PermissionCollection perms = Server.getPermissions(permFlags);
      for (int i = 0; i < perms.size(); i++)
      {
        unwrap().removePermission((com.starteam.Permission)perms.get(i));
      }
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Tells whether the passed in Permission is in the set of Permissions for this AclEntry.
   *
   * @param permFlags  Flags describing Permission to compare with.
   * @return  True if the passed in Permission is in the set of Permissions for this AclEntry.
   */
  public boolean hasPermission(int permFlags)
  {
    try
    {
      PermissionCollection perms = Server.getPermissions(permFlags);
      // Returns true only if every permission in permFlags is present, stopping at the first one
      // missing. A permFlags that maps to an empty collection returns true.
      for (int i = 0; i < perms.size(); i++)
      {
        if (!unwrap().hasPermission((com.starteam.Permission) perms.get(i)))
        {
          return false;
        }
      }
      return true;
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  public boolean equals(java.lang.Object obj)
  {
    try
    {
      if (!(obj instanceof AclEntry)) return false;
      return unwrap().equals(((AclEntry) obj).unwrap());
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  public int hashCode()
  {
    try
    {
      return unwrap().hashCode();
    }
    catch (java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }
}
