/*
 * Identifies one revision of an item in either of two modes: by wrapping an SDK merge-point
 * revision, or by holding a plain object ID and revision number passed to the public constructor.
 * getObjectID, getRevision, isTip, toString, equals and hashCode each check whether m_wrap is
 * null, then read either the local fields or the wrapped revision. Runtime exceptions from either
 * path go through Server.wrap before being thrown.
 */
package com.caltalix.starteam;

public class RevisionID
{
    protected com.starteam.MergePoint.Revision m_wrap = null;

    public com.starteam.MergePoint.Revision unwrap()
    {
        return m_wrap;
    }

    private RevisionID(com.starteam.MergePoint.Revision wrappedObj)
    {
        m_wrap = wrappedObj;
    }

    /**
     * Returns null for a null revision instead of a wrapper around nothing.
     */
    public static RevisionID wrap(com.starteam.MergePoint.Revision wrappedObj)
    {
        try
        {
            return wrappedObj == null ? null : new RevisionID(wrappedObj);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Builds the unwrapped mode: m_wrap stays null, so both getters read the fields.
     */
    public RevisionID(int objectID, int revision)
    {
        try
        {
            m_wrap = null;
            m_objectID = objectID;
            m_revision = revision;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getObjectID()
    {
        try
        {
            return m_wrap == null ? m_objectID : unwrap().getObjectID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setObjectID(int objectID)
    {
        try
        {
            m_objectID = objectID;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getRevision()
    {
        try
        {
            return m_wrap == null ? m_revision : unwrap().getRevisionNumber();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setRevision(int revisionNumber)
    {
        try
        {
            m_revision = revisionNumber;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isTip()
    {
        try
        {
            // In the unwrapped mode, a revision number of -1, which is also the field default,
            // counts as the tip.
            return m_wrap == null ? m_revision == -1 : unwrap().isTip();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String toString()
    {
        try
        {
            // Unwrapped output looks like [RevID: 12 : 3] for object 12, revision 3.
            return m_wrap == null ? (new StringBuffer("[RevID: ")).append(m_objectID).append(" : ").append(m_revision).append("]").toString() : unwrap().toString();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean equals(Object obj)
    {
        try
        {
            // Equality and hashing compare the wrapped revisions, or the two fields when unwrapped.
            if(!(obj instanceof RevisionID))
                return false;
            else if(m_wrap == null)
                return ((RevisionID)obj).unwrap() == null && m_objectID == ((RevisionID)obj).m_objectID && m_revision == ((RevisionID)obj).m_revision;
            else
                return unwrap().equals(((RevisionID)obj).unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
   }

   public int hashCode()
   {
        try
        {
            // For object 5, revision 2, the unwrapped hash is 31 * 5 + 2 = 157. Two equal
            // unwrapped IDs share both fields, so they share the hash.
            return m_wrap == null ? 31 * m_objectID + m_revision : unwrap().hashCode();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
   }

    /**
     * These fields are read only in the unwrapped mode; the setters write them in either mode.
     */
    private int m_objectID = -1;
    private int m_revision = -1;
}
