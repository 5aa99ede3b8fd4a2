package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

/**
 * Represents a link between two items in the repository.
 */
public class Link
{
    protected com.starteam.Link m_wrap = null;
    public com.starteam.Link unwrap() { return m_wrap; }
    /**
     * Only wrap uses this constructor, to hold an existing link.
     */
    private Link(com.starteam.Link wrap)
    {
        m_wrap = wrap;
    }
    /**
     * A null link gives null. Each call builds a new wrapper, so compare results with equals, not
     * ==.
     */
    public static Link wrap(com.starteam.Link wrap)
    {
        try
        {
            return wrap == null ? null
                    : new Link(wrap);
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }
    /**
     * A null array gives an empty array, never null. Null elements stay null.
     */
    static Link[] wrap(com.starteam.Link[] wraps)
    {
        if (wraps == null)
        {
            return new Link[0];
        }
        Link[] result = new Link[wraps.length];
        for (int i = 0; i < wraps.length; i++)
        {
            result[i] = wrap(wraps[i]);
        }
        return result;
    }

    
    /**
     * Constructs a link between two items. The link will not be pinned to
     * specific revisions of the items it links.
     * 
     * @param parent The parent item of the link
     * @param child  The child item of the link.
     */
    public Link(Item parent, Item child)
    {
        // -1 for both revisions leaves both ends unpinned.
        this(parent, -1, child, -1);
    }
    
    /**
     * Constructs a link between two items, optionally pinning either end
     * and setting a comment.
     * 
     * @param parent                The parent item of the link
     * @param parentIsCurrent       if true, the parent is pinned
     * @param child                 The child item of the link.
     * @param childIsCurrent        if true, the child is pinned
     * @param comment               The comment; set only if not empty
     */
    public Link(Item parent, boolean parentIsCurrent, Item child, 
        boolean childIsCurrent, String comment)
    {
        // Both ends start unpinned with -1. The comment is set before either end is pinned.
        this(parent, -1, child, -1);
        try
        {
            // The comment must not be null, because equals is called on it. An empty string leaves
            // the comment unset.
            if (comment.equals(EMPTY) == false)
            {
                this.setComment(comment);    
            }

            // Pins to the same item objects used to build the link.
            if (parentIsCurrent == true)
                this.pinParent(parent);
            if (childIsCurrent == true)
                this.pinChild(child);
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }

    /**
     * Constructs a link with pinned revisions between two items.
     * 
     * @param parent         The parent item of the link
     * @param parentRevision The revision of the parent
     * @param child          The child item of the link.
     * @param childRevision  The revision of the child
     */
    public Link (Item parent, int parentRevision,
                 Item child,  int childRevision)
    {
        try
        {
            // Parent and child must both be non-null, since unwrapItm is called on each.
            m_wrap = new com.starteam.Link(parent.unwrapItm(), parentRevision,
                                           child.unwrapItm(), childRevision);
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }


    /**
     * Get the child endpoint for this link.
     * 
     * @return the child endpoint
     */
    public LinkEndpoint getChildEndpoint()
    {
        try
        {
            return LinkEndpoint.wrap(unwrap().getChildEndpoint());
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }

    /**
    * This method gets the unique ID of this object.
    * @return The unique ID of this object.
    */
    public int getID() {
      try {
        return unwrap().getID();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }

    
   /**
    * Gets the item ID of the parent folder.
    *
    * @return The item ID of the parent folder.
    */
    public int getParentFolderItemID() {
      try {
        return unwrap().getParentFolderItemID();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }
    
   /**
    * This method returns the time the link was created.
    * @return The time the link was created.
    */
    public OLEDate getCreatedTime() {
      try {
        return OLEDate.wrap(unwrap().getCreatedTime());
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }
    
   /**
    * This method returns the ID of the user that created the link.
    *
    * @return The ID of the creator of the link.
    */
    public int getCreatedUserID() {
      try {
        return unwrap().getCreatedBy().getID();
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }
    
   /**
    * Returns the view with which this link is associated
    * @return The view with which this link is associated
    */
    public View getView() {
      try {
        return View.wrap(unwrap().getView());
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }
   
    /**
     * This method returns the server of this link.
     * @return The server.
     */
    public Server getServer() {
      try {
        return Server.wrap(unwrap().getServer());
      } catch (RuntimeException rte) {
        throw Server.wrap(rte);
      }
    }


    /**
     * Get the comment associated with the link
     * 
     * @return the comment
     */
    public String getComment()
    {
        try {
            return unwrap().getComment();
        } catch (RuntimeException rte) {
            throw Server.wrap(rte);
        }
    }
    
    /**
     * Set the comment associated with the link.
     * 
     * @param comment The comment to associate with the link.
     */
    public void setComment(String comment)
    {
        try {
            unwrap().setComment(comment);
        } catch (RuntimeException rte) {
            throw Server.wrap(rte);
        }
    }

    /**
     * Resolve the parent endpoint of the link.
     *
     * Unlike getParentEndpoint(), this method resolves the endpoint
     * to an item.
     *
     * @return the item that corresponds to the parent endpoint of the link.
     */
    public Item resolveParent()
    {
        try {
            // The endpoint is resolved to an item, unlike getParentEndpoint, which gives the
            // endpoint itself.
            return Item.wrap((com.starteam.Item)unwrap().getDisembodiedParent());
        } catch (RuntimeException rte) {
            throw Server.wrap(rte);
        }
    }

    /**
     * Resolve the child endpoint of the link.
     *
     * Unlike getChildEndpoint(), this method resolves the endpoint
     * to an item.
     *
     * @return the item that corresponds to the child endpoint of the link.
     */
    public Item resolveChild()
    {
        try {
            return Item.wrap((com.starteam.Item)unwrap().getDisembodiedChild());
        } catch (RuntimeException rte) {
            throw Server.wrap(rte);
        }
    }

    /**
     * Get the parent endpoint of the link
     *
     * @return the parent endpoint of the link.
     */
    public LinkEndpoint getParentEndpoint()
    {
        try {
            return LinkEndpoint.wrap(unwrap().getParentEndpoint());
        } catch (RuntimeException rte) {
            throw Server.wrap(rte);
        }
    }
    
    /**
     * Pins the parent of the link to the specified item
     * 
     * @param parent the item to pin the parent to
     */
    public void pinParent(Item parent)
    {
        // The parent must be non-null.
        unwrap().pinParent(parent.unwrapItm());
    }
    
    /**
     * Unpins the parent of the link
     */
    public void unpinParent()
    {
        unwrap().unpinParent();
    }



    /**
     * Pins the child of the link to the specified item
     * 
     * @param child the item to pin the child to
     */
    public void pinChild(Item child)
    {
        // The child must be non-null.
        unwrap().pinChild(child.unwrapItm());
    }

    /**
     * Unpins the child of the link
     */
    public void unpinChild()
    {
        unwrap().unpinChild();
    }

    /**
     * Deletes the link
     */
    public void delete()
    {
        unwrap().delete();
    }

    /**
     * Updates the link
     */
    public void update()
    {
        unwrap().update();
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    public static Link linkAndPin(Item parent,
        Item child, String comment, boolean flag)
    {
        throw new UnsupportedOperationException();
    }

   
    public String toDebugString()
    {
        try {
            return unwrap().getDebugString();
        } catch (RuntimeException rte) {
            throw Server.wrap(rte);
        }
    }

    /**
     * Compared with equals in the five-argument constructor to decide whether a comment is set.
     */
    private static String EMPTY = "";

    /**
     * Compares two Link objects for data equality.
     *
     * @param compareTo Link
     * @return boolean
     */
    public boolean isEqualTo(Link compareTo)
    {
        try {
            // A null argument is passed through as null.
            return unwrap().isEqualTo(compareTo != null ? compareTo.unwrap() : null);
        } catch (RuntimeException rte) {
            throw Server.wrap(rte);
        }
    }

    /**
     * Instantiates a copy of this Link.
     * @return Link
     */
    public Link copy()
    {
        try {
            return wrap(this.unwrap().copy());
        } catch (RuntimeException rte) {
            throw Server.wrap(rte);
        }
    }

    /**
     * Wrappers are equal when their wrapped links are equal. This matters because wrap builds a
     * new object each time. hashCode follows the same wrapped link.
     */
    public boolean equals(Object obj)
    {
        try
        {
            if ((obj instanceof Link) == false)
            {
                return false;
            }
            return unwrap().equals(((Link)obj).unwrap());
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }
   
    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException rte)
        {
            throw Server.wrap(rte);
        }
    }

}
