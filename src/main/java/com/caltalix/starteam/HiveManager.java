package com.caltalix.starteam;

/**
 * HiveManager is a utility class that fetches and sets
 * hive information for a StarTeam repository. A hive 
 * is a grouping of archive folders that share the same 
 * physical storage location. If you need to move a collection of 
 * archive folders to another location, use this utility. 
 * The <code>HiveManager.setHiveInfo(...)</code> API lets you set 
 * the physical storage location for the <code>HiveInfo</code>
 * objects and updates all existing projects to use the new location
 * automatically. 
 */
public class HiveManager
{
    /**
     * This is set by both constructors. The private one is reached only with a non-null manager.
     */
    protected com.starteam.HiveManager m_wrap = null;
    
    public com.starteam.HiveManager unwrap()
    {
        return m_wrap;
    }
    
    private HiveManager(com.starteam.HiveManager wrap)
    {
        m_wrap = wrap;
    }

    public static HiveManager wrap(com.starteam.HiveManager hivemgr)
    {
        try
        {
            // Returns null for a null manager.
            return hivemgr == null ? null : new HiveManager(hivemgr);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Constructs a new manager object for hives within a repository.
     * 
     * @param server
     *            the repository containing the hive information.
     */
    public HiveManager(Server server)
    {
        try
        {
            // A null server is passed on as null to the wrapped manager.
            m_wrap = new com.starteam.HiveManager(server == null ? null : server.unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    /**
     * Fetches information for all the hives on the repository.
     * 
     * @return an array of hives on this repository.
     */
    public HiveInfo[] getHiveInfo()
    {
        try
        {
            // If the wrapped manager returns null, HiveInfo.wrap turns it into an empty array.
            return HiveInfo.wrap(unwrap().getHiveInfo());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    /**
     * Sets the information for all the hives.
     * 
     * @param info
     *            an array of HiveInfo objects for this repository.
     * @return <code>true</code> if the hive information was successfully
     *         updated; <code>false</code> if it was not successfully
     *         updated.
     */
    public boolean setHiveInfo(HiveInfo[] info)
    {
        try
        {
            // A null array is passed on as null. Otherwise every element must be non-null, because
            // HiveInfo.unwrap throws on a null element.
            return unwrap().setHiveInfo(info == null ? null : HiveInfo.unwrap(info));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Compares another object to this one.
     * 
     * @param obj
     *            the other object.
     * @return <code>true</code> if and only if the given object refers to
     *         the same hive manager on the server.
     */
    public boolean equals(Object obj)
    {
        try
        {
            if (!(obj instanceof HiveManager))
            {
                return false;
            }
            return unwrap().equals(((HiveManager)obj).unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a hash code for this object, taken from the wrapped manager.
     * 
     * @return the hash code.
     */
    public int hashCode()
    {
        try
        {
            // The hash is taken from the wrapped manager to agree with equals.
            return unwrap().hashCode();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

}
