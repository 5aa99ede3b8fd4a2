package com.caltalix.starteam;

/**
 * Class which manages the access rights for the current user.
 */
public class AccessRightsManager 
{
  /** 
   * <b>INTERNAL</b><br> 
   * Obtains the com.starteam.  Exposed so that other internal StarTeam code can see the guts of this.
   */
  public com.starteam.AccessRightsManager unwrap()
  {
    return m_wrap;
  }
  protected com.starteam.AccessRightsManager m_wrap = null;

  private AccessRightsManager(com.starteam.AccessRightsManager wraptee)
  {
    m_wrap = wraptee;
  }

  /**
   * Set only by the public constructor; instances made through wrap leave it null. The
   * isAccessGranted and accessTest methods look up users through it, so they need an instance
   * built from a Server.
   */
  private Server m_server = null;

  /**
   * Wraps an existing manager without a server connection; a null wraptee gives null.
   */
  public static AccessRightsManager wrap(com.starteam.AccessRightsManager wraptee)
  {
    return wraptee == null ? null : new AccessRightsManager(wraptee);
  }

  /**
   * Creates a new access rights manager.
   * 
   * @param server Starteam server connection.
   */
  public AccessRightsManager(Server server)
  {
    try
    {
      m_server = server;
      // A null server is not rejected here; it is passed on as a null inner server.
      m_wrap = new com.starteam.AccessRightsManager(server == null ? null : server.unwrap());
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Refreshes this manager's data from the server.
   */
  public void refresh()
  {
    try
    {
      unwrap().refresh();
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Clears out the internal caches for this manager.
   */
  public void discard()
  {
    try
    {
      unwrap().discard();
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Obtains the calculated ACL for the specified securable.
   * 
   * @param securable Item to get the calculated ACL for.
   * @return The calculated ACl.
   */
  public EffectiveACE[] getEffectiveACL(ISecurable securable)
  {
    try
    {
      // A null securable is forwarded as null, and the wrapped getEffectiveRights decides what
      // that means. The result is converted back through EffectiveACE.wrap.
      return EffectiveACE.wrap(unwrap().getEffectiveRights(securable == null ? null : _PrivateMethods_.unwrapSecurable(securable)));
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Obtains the calculated ACL for the specified securable container for a specific child type.
   * 
   * @param securableContainer The securable that is a container to get the calculated ACL for.
   * @param type The securable container's child type to get the calculated ACL for.
   * @return The calculated ACl.
   */
  public EffectiveACE[] getEffectiveContainerACL(ISecurableContainer securableContainer, Type type)
  {
    try
    {
      // Both arguments may be null, and each is forwarded as null.
      return EffectiveACE.wrap(unwrap().getEffectiveRights(securableContainer == null ? null : _PrivateMethods_.unwrapSecurableContainer(securableContainer), type == null ? null : type.unwrap()));
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Determines if the "current" user has been granted the specified access rights for the
   * specified securable.
   * 
   * @param userID ID of the user to perform the check for.
   * @param permFlags The permission flags to perform the check for.
   * @param securable The securable to perform the check for.
   * @return <code>true</code> if the user has access to the securable for the given permissions; otherwise <code>false</code>.
   */
  public boolean isAccessGranted(int userID, int permFlags, ISecurable securable)
  {
    try
    {
      // The user ID is resolved through the server connection. If getUser returns null, a null
      // user is forwarded rather than rejected here. permFlags is turned into a permission
      // collection by Server.getPermissions before the check.
      User user = m_server.getUser(userID);
      return unwrap().isAccessGranted(user != null ? user.unwrap() : null, Server.getPermissions(permFlags), securable == null ? null : _PrivateMethods_.unwrapSecurable(securable));
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Determines if the "current" user has been granted the specified access rights for the
   * specified securable container and specific child type.
   * 
   * @param userID ID of the user to perform the check for.
   * @param permFlags The permission flags to perform the check for.
   * @param securableContainer The securable to perform the check for.
   * @param type The securable container's child type to perform the check for.
   * @return <code>true</code> if the user has access to the securable for the given permissions; otherwise <code>false</code>.
   */
  public boolean isAccessGranted(int userID, int permFlags, ISecurableContainer securableContainer, Type type)
  {
    try
    {
      User user = m_server.getUser(userID);
      return unwrap().isAccessGranted(user != null ? user.unwrap() : null, Server.getPermissions(permFlags), _PrivateMethods_.unwrapSecurableContainer(securableContainer), type == null ? null : type.unwrap());
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Determines if the "current" user has been granted the specified access rights for the
   * specified calculated ACL.
   * 
   * @param userID ID of the user to perform the check for.
   * @param permFlags The permission flags to perform the check for.
   * @param effectiveACL The ACL to use to perform the check.
   * @return <code>true</code> if the user has access to the securable for the given permissions; otherwise <code>false</code>.
   */
  public boolean isAccessGranted(int userID, int permFlags, EffectiveACE[] effectiveACL)
  {
    try
    {
      User user = m_server.getUser(userID);
      // An ACL obtained once from getEffectiveACL can be checked here for several users or
      // permission sets.
      return unwrap().isAccessGranted(user != null ? user.unwrap() : null, Server.getPermissions(permFlags), effectiveACL == null ? null : EffectiveACE.unwrap(effectiveACL));
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Test to see if the "current" user has been granted the specified access rights for the
   * specified securable and provides an explaination if it fails.
   * 
   * @param userID ID of the user to perform the check for.
   * @param permFlags The permission flags to perform the check for.
   * @param securable The securable to perform the check for.
   * @return The test results.
   */
  public AccessTestResults accessTest(int userID, int permFlags, ISecurable securable)
  {
    try
    {
      User user = m_server.getUser(userID);
      // Uses the same user lookup and conversions as isAccessGranted, but returns the explanation
      // along with the verdict.
      return AccessTestResults.wrap(unwrap().accessTest(user != null ? user.unwrap() : null, Server.getPermissions(permFlags), securable == null ? null : _PrivateMethods_.unwrapSecurable(securable)));
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Test to see if the "current" user has been granted the specified access rights for the
   * specified securable container and specific child type and provides an explaination if it fails.
   * 
   * @param userID ID of the user to perform the check for.
   * @param permFlags The permission flags to perform the check for.
   * @param securableContainer The securable to perform the check for.
   * @param type The securable container's child type to perform the check for.
   * @return The test results.
   */
  public AccessTestResults accessTest(int userID, int permFlags, ISecurableContainer securableContainer, Type type)
  {
    try
    {
      User user = m_server.getUser(userID);
      return AccessTestResults.wrap(unwrap().accessTest(user != null ? user.unwrap() : null, Server.getPermissions(permFlags), securableContainer == null ? null : _PrivateMethods_.unwrapSecurableContainer(securableContainer), type == null ? null : type.unwrap()));
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Test to see if the "current" user has been granted the specified access rights for the
   * specified calculated ACL and provides an explaination if it fails.
   * 
   * @param userID ID of the user to perform the check for.
   * @param permFlags The permission flags to perform the check for.
   * @param effectiveACL The ACL to use to perform the check.
   * @return The test results.
   */
  public AccessTestResults accessTest(int userID, int permFlags, EffectiveACE[] effectiveACL)
  {
    try
    {
      User user = m_server.getUser(userID);
      return AccessTestResults.wrap(unwrap().accessTest(user != null ? user.unwrap() : null, Server.getPermissions(permFlags), effectiveACL == null ? null : EffectiveACE.unwrap(effectiveACL)));
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Equality and hash delegate to the wrapped manager, so m_server plays no part in them.
   */
  public boolean equals(java.lang.Object obj)
  {
    try
    {
      if(!(obj instanceof AccessRightsManager)) return false;
      return unwrap().equals(((AccessRightsManager) obj).unwrap());
    }
    catch(java.lang.RuntimeException ex)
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
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }
}
