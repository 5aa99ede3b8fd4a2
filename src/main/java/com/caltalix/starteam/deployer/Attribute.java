package com.caltalix.starteam.deployer;

/**
 * An Attribute is an associated piece of data for a Resource object.
 * For example, a Resource may have a version, an expiration date, and a 
 * filter. Version, expiration date, and filter are attributes which are
 * associated with the Resource object.
 */
public interface Attribute
{
  /**
   * Returns this Attribute's unique ID.
   * @return An ID string.
   */
  public String getID();
  /**
   * Returns this Attribute's object. This method is present 
   * only so that Resource objects can get the Attribute's contents and 
   * so that developers may use the Attribute interface without actually
   * having to know the specific implementation.
   * @param index The object sub-index. Some attributes may 
   * have one or more values. For example, a Resource's destination may
   * actually map to multiple locations. This method would get the 
   * n-th location.
   * @return This Resource's the object contained by this Attribute. It may be a single 
   * object or an array of objects. If this Attribute's <CODE>size</CODE> is zero, then this
   * method must return null.
   * @see #size
   */
  public Object get( int index );
  /**
   * Returns this Attribute's number of objects. Some 
   * attributes may have multiple values. For example, a Resource's destination may
   * map to multiple locations. This method would return <B>1</B> if
   * the Resource had a destination value, or 0 if it had not.
   * @return The number of values in this Attribute.
   */
  public int size();
}
