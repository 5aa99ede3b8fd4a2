/*
 * Presents a com.starteam.BooleanProperty as this package's Property. It reports a fixed type code
 * and converts values with the wrapped property's help. Equality and hashing follow the wrapped
 * property.
 */
package com.caltalix.starteam;

import com.starteam.BooleanProperty;

class BooleanPropertyWrapper 
    extends Property 
{
  public BooleanPropertyWrapper(BooleanProperty wraptee)
  {
    super(wraptee);
  }

  public int getTypeCode()
  {
    // type code of a boolean property
    return 2;
  }

  Object toValue(Object pv)
  {
    try
    {
      // toiv receives both the wrapped property and the incoming value, so the conversion depends
      // on that property.
      return new _PrivateMethods_.MyTypedResourceImpl().toiv(unwrap(), pv);
    }
    catch(RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  public boolean equals(Object obj)
  {
    try
    {
      if(!(obj instanceof BooleanPropertyWrapper)) return false;
      return unwrap().equals(((BooleanPropertyWrapper) obj).unwrap());
    }
    catch(RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * This agrees with equals, since both use only the wrapped property.
   */
  public int hashCode()
  {
    try
    {
      return unwrap().hashCode();
    }
    catch(RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }
}
