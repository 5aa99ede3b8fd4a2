package com.caltalix.starteam;

/**
 * Extension of <code>Item</code> with operations and attributes common to all audit objects.
 */
public class Audit 
    extends Item 
{
  protected Audit(com.starteam.Audit wraptee)
  {
    super(wraptee);
  }

  /**
   * Builds the wrapper through Server.cloak, using the wrapped audit's own server, instead of
   * calling the constructor directly. A null wraptee gives null.
   */
  public static Audit wrap(com.starteam.Audit wraptee)
  {
    try
    {
      return wraptee == null ? null : (Audit) Server.cloak(Server.wrap(wraptee.getServer()), Audit.class, com.starteam.Audit.class, wraptee);
    }
    catch(RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * This typed view of m_wrap relies on m_wrap holding the com.starteam.Audit passed to the
   * constructor.
   */
  com.starteam.Audit unwrapAudt()
  {
    return (com.starteam.Audit) m_wrap;
  }

  /**
   * Return the descriptor of the first item type this audit object refers to.
   *
   * ItemType and itemDescriptor together describe, for example, the name of the
   * StarTeam Object that was changed. For example, if the ItemType of this Audit
   * object is "Folder", and the itemDescriptor is "Other folders;View1", this tells
   * you that the folder name has changed from "Other folders" to "View1".
   *
   * @return  The item descriptor.
   */
  public String getItemDescriptor()
  {
    try
    {
      // The unsuffixed getter is the first of three numbered descriptor and class-name pairs, and
      // it maps to getItemDescriptor1.
      return unwrapAudt().getItemDescriptor1();
    }
    catch(RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Returns the type of the first StarTeam object that this audit object refers to.
   *
   * ItemType and itemDescriptor together describe, for example, the name of the
   * StarTeam Object that was changed. For example, if the ItemType of this Audit
   * object is "Folder", and the itemDescriptor is "Other folders;View1", this tells
   * you that the folder name has changed from "Other folders" to "View1".
   *
   * @return  The item type.
   */
  public String getItemClassName()
  {
    try
    {
      // Reads the first class name, getItemClass1Name, which pairs with the first descriptor.
      return unwrapAudt().getItemClass1Name();
    }
    catch(RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Return the descriptor of the second item type this audit object refers to.
   *
   * ItemType and itemDescriptor together describe, for example, the name of the
   * StarTeam Object that was changed. For example, if the ItemType of this Audit
   * object is "Folder", and the itemDescriptor is "Other folders;View1", this tells
   * you that the folder name has changed from "Other folders" to "View1".
   *
   * @return  The second item descriptor.
   */
  public String getItemDescriptor2()
  {
    try
    {
      // The second and third getters forward to the matching numbered methods. Each descriptor
      // pairs with the class name of the same number.
      return unwrapAudt().getItemDescriptor2();
    }
    catch(RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Returns the type of the second StarTeam object that this audit object refers to.
   *
   * ItemType and itemDescriptor together describe, for example, the name of the
   * StarTeam Object that was changed. For example, if the ItemType of this Audit
   * object is "Folder", and the itemDescriptor is "Other folders;View1", this tells
   * you that the folder name has changed from "Other folders" to "View1".
   *
   * @return  The second item type.
   */
  public String getItemClass2Name()
  {
    try
    {
      return unwrapAudt().getItemClass2Name();
    }
    catch(RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Return the descriptor of the third item type this audit object refers to.
   *
   * ItemType and itemDescriptor together describe, for example, the name of the
   * StarTeam Object that was changed. For example, if the ItemType of this Audit
   * object is "Folder", and the itemDescriptor is "Other folders;View1", this tells
   * you that the folder name has changed from "Other folders" to "View1".
   *
   * @return  The third item descriptor.
   */
  public String getItemDescriptor3()
  {
    try
    {
      return unwrapAudt().getItemDescriptor3();
    }
    catch(RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Returns the type of the third StarTeam object that this audit object refers to.
   *
   * ItemType and itemDescriptor together describe, for example, the name of the
   * StarTeam Object that was changed. For example, if the ItemType of this Audit
   * object is "Folder", and the itemDescriptor is "Other folders;View1", this tells
   * you that the folder name has changed from "Other folders" to "View1".
   *
   * @return  The third item type.
   */
  public String getItemClass3Name()
  {
    try
    {
      return unwrapAudt().getItemClass3Name();
    }
    catch(RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
   * Accepts any Audit, subclasses included, and compares only the wrapped objects. hashCode
   * follows the same wrapped object so the two stay consistent.
   */
  public boolean equals(Object obj)
  {
    try
    {
      if(!(obj instanceof Audit)) return false;
      return unwrap().equals(((Audit) obj).unwrap());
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
