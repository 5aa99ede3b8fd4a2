package com.caltalix.starteam;

/** 
 * Describes an item reported by a notification.
 */
public class NotificationItem
{
    /**
     * The -1 defaults are always overwritten, because the only constructor assigns every field.
     */
    private int m_itemID = -1;
    private int m_parentFolderID = -1; //(only applicable to View-owned items)
    private int m_objectID = -1;
    private View m_view             = null;
    private Type m_type         = null;
   
    /**
    * Package constructor creates a new instance.  This object should
     *   only be instantiated by the package-owner.
     */   
    NotificationItem (View parentView, Type itemType, int itemID, 
        int parentFolderID, int objectID)
    {
        // All five values are stored as given. No null or range checks are made.
        m_view             = parentView;
        m_type         = itemType;
        m_itemID         = itemID;
        m_parentFolderID = parentFolderID;
        m_objectID     = objectID;
    }

    /**
    *  Returns the View to which this NotificationItem belongs.
     */
   public View getView()
   {
       return m_view;
   }

   /**
    *  @return The actual item type.
     */
   public Type getType()
   {
        return m_type;
   }
   
   /**
    *  Returns the item ID of this object.
     */
   public int getItemID()
   {
       return m_itemID;
   }

   /**
    *  Returns the item ID of the parent folder.
     */
   public int getParentFolderItemID()
   {
       return m_parentFolderID;
   }

   /**
    *  Returns the Object ID for this NotificationItem's item.
     */
   public int getItemObjectID()
   {
        return m_objectID;
    }

    /**
    * @return  String representation of the item, folder and object IDs
     */
    public String toString()
    {
       // View and type are left out. For example, item 5 in folder 9 with object 12 gives
       // "[itemID=5, folderItemID=9, objectID=12]".
       return "[itemID="+m_itemID+", folderItemID="+m_parentFolderID+", objectID="+m_objectID+"]";
    }
}
