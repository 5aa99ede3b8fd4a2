package com.caltalix.starteam;

/**
 * Information about an entry on an Access Check Security Log.
 */
public class AccessCheckSecLogID 
{
  /** 
   * <b>INTERNAL</b><br> 
   * Obtains the com.starteam.  Exposed so that other internal StarTeam code can see the guts of this.
   */
  public com.starteam.ServerAdministration.SecurityLogEntry.AccessCheck unwrap()
  {
    return m_wrap;
  }
  protected com.starteam.ServerAdministration.SecurityLogEntry.AccessCheck m_wrap = null;

  private AccessCheckSecLogID(com.starteam.ServerAdministration.SecurityLogEntry.AccessCheck wraptee)
  {
    m_wrap = wraptee;
  }

  /**
   * Every public entry point passes a RuntimeException through Server.wrap, so callers get what
   * Server.wrap produces instead of the raw exception.
   */
  public static AccessCheckSecLogID wrap(com.starteam.ServerAdministration.SecurityLogEntry.AccessCheck wraptee)
  {
    try
    {
      // Null in gives null out, so an absent log entry stays absent.
      return wraptee == null ? null : new AccessCheckSecLogID(wraptee);
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Returns the unique ID for the type of the item for this access check.
   * 
   * @return The type's unique ID. 
   */
  public int getClassID()
  {
    try
    {
      return unwrap().getClassID();
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Returns the unique ID for the item for this access check.
   * 
   * @return The item's unique ID. 
   */
  public int getObjectID()
  {
    try
    {
      return unwrap().getObjectID();
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Produces a readable text form for this access check.
   * @return The security log's string form.
   */
  public String toString()
  {
    try
    {
      return unwrap().toString();
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Equality and hash both delegate to the wrapped entry. Wrappers around equal entries are
   * therefore equal and hash alike, as hash-based collections require.
   */
  public boolean equals(java.lang.Object obj)
  {
    try
    {
      if(!(obj instanceof AccessCheckSecLogID)) return false;
      return unwrap().equals(((AccessCheckSecLogID) obj).unwrap());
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
