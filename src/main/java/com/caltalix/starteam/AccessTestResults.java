package com.caltalix.starteam;

/**
 * Class for holding the results of an access test.
 * 
 * The results provide an indication of the access that will be granted as well 
 * as an explaination for to why the access was allowed or denied.
 */
public class AccessTestResults 
{
  /** 
   * <b>INTERNAL</b><br> 
   * Obtains the com.starteam.  Exposed so that other internal StarTeam code can see the guts of this.
   */
  public com.starteam.AccessRightsManager.AccessTestResults unwrap()
  {
    return m_wrap;
  }
  protected com.starteam.AccessRightsManager.AccessTestResults m_wrap = null;

  private AccessTestResults(com.starteam.AccessRightsManager.AccessTestResults wraptee)
  {
    m_wrap = wraptee;
  }

  /**
   * A null result from the wrapped access test comes back as null.
   */
  public static AccessTestResults wrap(com.starteam.AccessRightsManager.AccessTestResults wraptee)
  {
    return wraptee == null ? null : new AccessTestResults(wraptee);
  }

  /**
   * Determines if access should be granted based on the access rules.
   * @return <code>true</code> if access should be granted; otherwise <code>false</code>.
   */
  public boolean isGranted()
  {
    try
    {
      return unwrap().isGranted();
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Provides an explaination for why the access was granted or denied.
   * 
   * <para>The explaination is in the form of the ACEs that led to the access being 
   * granted or denied.  Each ACE contains the working of the access algorithm in a way
   * that allows an administrator or user better understand why the access was granted or
   * denied.  
   * 
   * @return The matched ACEs.
   */
  public MatchedACE[] getExplanation()
  {
    try
    {
      // The explanation is read from the wrapped results and converted through MatchedACE.wrap.
      // Nothing is recomputed here.
      return MatchedACE.wrap(unwrap().getExplanation());
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Equality and hash both delegate to the wrapped results, so the two stay consistent.
   */
  public boolean equals(java.lang.Object obj)
  {
    try
    {
      if(!(obj instanceof AccessTestResults)) return false;
      return unwrap().equals(((AccessTestResults) obj).unwrap());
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
