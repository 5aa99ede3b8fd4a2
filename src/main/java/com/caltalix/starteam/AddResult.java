/*
 * Wraps a file add result for callers of this package and hands storage of the wrapped object to
 * FileResult. Equality and hash code defer to the wrapped object, and runtime failures are
 * rethrown through Server.wrap.
 */
package com.caltalix.starteam;

public class AddResult 
    extends FileResult 
{
  private AddResult(com.starteam.File.AddResult wraptee) 
  {
    super(wraptee);
  }
  
  /**
   * Creates a result with nothing wrapped by passing null up to FileResult.
   */
  AddResult()
  {
    super(null);
  }
  
  /**
   * Takes the general File.Result type, so any result of that type can be held as an AddResult.
   */
  AddResult(com.starteam.File.Result res) 
  {
    super(res);
  }

  public static AddResult wrap(com.starteam.File.AddResult wraptee)
  {
    try
    {
      return wraptee == null ? null : new AddResult(wraptee);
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
      if(!(obj instanceof AddResult)) return false;
      // Two wrappers are equal when their wrapped results are equal.
      return unwrap().equals(((AddResult) obj).unwrap());
    }
    catch(RuntimeException ex)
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
    catch(RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }
}
