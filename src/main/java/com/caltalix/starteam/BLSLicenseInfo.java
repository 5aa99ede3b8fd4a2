package com.caltalix.starteam;

/**
 * Collection of license information dealing with BLS licenses.
 */
public class BLSLicenseInfo 
{
  /** 
   * <b>INTERNAL</b><br> 
   * Obtains the com.starteam.  Exposed so that other internal StarTeam code can see the guts of this.
   */
  public com.starteam.ServerAdministration.License.BLS unwrap()
  {
    return m_wrap;
  }
  protected com.starteam.ServerAdministration.License.BLS m_wrap = null;

  private BLSLicenseInfo(com.starteam.ServerAdministration.License.BLS wraptee)
  {
    m_wrap = wraptee;
  }

  /**
   * A null wraptee yields null; other runtime failures are converted by Server.wrap.
   */
  public static BLSLicenseInfo wrap(com.starteam.ServerAdministration.License.BLS wraptee)
  {
    try
    {
      return wraptee == null ? null : new BLSLicenseInfo(wraptee);
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * A null array becomes an empty array, never null. A null element becomes a null entry, since
   * wrap maps null to null.
   */
  static BLSLicenseInfo[] wrap(com.starteam.ServerAdministration.License.BLS[] wraptee)
  {
    if(wraptee == null) return new BLSLicenseInfo[0];
    BLSLicenseInfo[] ret = new BLSLicenseInfo[wraptee.length];
    for(int i = 0; i < wraptee.length; i++) ret[i] = wrap(wraptee[i]);
    return ret;
  }

  /**
   * Returns the globally unique identifier of the BLS slip. Only useful for support.
   *
   * @return  BLS slip id
   */
  public int getSlipGuid()
  {
    try
    {
      return unwrap().getSlipGuid();
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Returns the description of the BLS slip.
   *
   * @return  BLS slip description
   */
  public String getDescription()
  {
    try
    {
      return unwrap().getDescription();
    }
    catch(java.lang.RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Equality and hash both delegate to the wrapped BLS record, so they stay consistent.
   */
  public boolean equals(java.lang.Object obj)
  {
    try
    {
      if(!(obj instanceof BLSLicenseInfo)) return false;
      return unwrap().equals(((BLSLicenseInfo) obj).unwrap());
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
