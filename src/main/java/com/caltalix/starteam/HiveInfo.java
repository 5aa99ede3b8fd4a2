package com.caltalix.starteam;

/**
 * A Hive is a collection of repositories sharing the same physical archive
 * storage area. 
 * 
 * If you need to manipulate hives for any reason, such as to move hive 
 * folders to another location on another computer and updating the 
 * references in the repositories, please see the 
 * HiveManager object in the com.caltalix.starteam package. You cannot 
 * construct a new HiveInfo object and expect that a hive will be 
 * created by changing values on this object. This class exists merely 
 * to gather the properties of a hive that reside on a single object.
 * See the HiveManager.setHiveInfo(...) method for more information.
 */
public class HiveInfo
{
    /**
     * This is null only after the package-private no-argument constructor. In that case every
     * accessor throws NullPointerException, which is rethrown through Server.wrap.
     */
    protected com.starteam.HiveInfo m_wrap = null;
    
    public com.starteam.HiveInfo unwrap()
    {
        return m_wrap;
    }
    
    private HiveInfo(com.starteam.HiveInfo wrap)
    {
        m_wrap = wrap;
    }

    /**
     * Returns null for a null hive instead of wrapping it.
     */
    public static HiveInfo wrap(com.starteam.HiveInfo hive)
    {
        try
        {
            return hive == null ? null : new HiveInfo(hive);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    /**
     * A null input array gives an empty array. Null elements stay null.
     */
    static HiveInfo[] wrap(com.starteam.HiveInfo[] hives)
    {
        if (hives == null)
        {
            return new HiveInfo[0];
        }
        
        HiveInfo[] retval = new HiveInfo[hives.length];
        for (int i = 0; i < hives.length; i++)
        {
            retval[i] = HiveInfo.wrap(hives[i]);
        }
        return retval;
    }

    /**
     * There is no null check here. A null array or a null element throws NullPointerException.
     */
    static com.starteam.HiveInfo[] unwrap(HiveInfo[] hives)
    {
        com.starteam.HiveInfo[] retval = new com.starteam.HiveInfo[hives.length];
        for (int i = 0; i < hives.length; i++)
        {
            retval[i] = hives[i].unwrap();
        }
        return retval;
    }

    /**
     * The parameter names differ from the targets: metadataFolder sets the cache directory,
     * versionedFilesRootFolder sets the archive directory, cAFolder sets the Cache Agent archive,
     * capab sets the storage limit threshold, and flushCacheInterval sets the cleanup interval.
     */
    public HiveInfo(int type, String name, String rootFolder, String metadataFolder, String versionedFilesRootFolder,
            String cAFolder, boolean allowNewSubFolders, int capab, long maxAgentCacheSize, int flushCacheInterval)
    {
        try
        {
            // The int type is converted through HiveType.fromID, so it should be one of the
            // HiveType constants.
            m_wrap = new com.starteam.HiveInfo(com.starteam.HiveInfo.HiveType.fromID(type));
            m_wrap.setName(name);
            m_wrap.setRootDirectory(rootFolder);
            m_wrap.setCacheDirectory(metadataFolder);
            m_wrap.setArchiveDirectory(versionedFilesRootFolder);
            m_wrap.setRootCacheAgentArchiveDirectory(cAFolder);
            m_wrap.setAllowNewArchives(allowNewSubFolders);
            m_wrap.setStorageLimitThreshold(capab);
            m_wrap.setMaxCacheSize(maxAgentCacheSize);
            m_wrap.setCacheCleanupInterval(flushCacheInterval);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Not supported; always throws an UnsupportedOperationException.
     */
    public HiveInfo(int type)
    {
        // This constructor always throws, so callers must use the full constructor or the copy
        // constructor.
        throw new UnsupportedOperationException();
    }
    
    /**
     * Constructs a HiveInfo from an existing HiveInfo.
     * @param info The HiveInfo that holds the values to be copied into the
     * new object.
     */
    public HiveInfo(HiveInfo info) {
        try
        {
            // A null source is passed on as null to the wrapped copy constructor.
            m_wrap = new com.starteam.HiveInfo(info != null ? info.unwrap() : null);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Creates a copy of this hive.
     * @return a copy of this hive.
     */
    public HiveInfo copy()
    {
        return new HiveInfo(this);
    }
    
    /**
     * These IDs are what the constructor passes to HiveType.fromID. Compare them with the value
     * getType returns.
     */
    public static interface HiveType
    {
        /**
         * Constant used to indicate that the hive type is not defined.
         */
        public final static int eUNKNOWN    = 0;
        
        /**
         * Constant used to indicate that the hive type is PVCS.
         */
        public final static int ePVCS       = 1;
        
        /**
         * Constant used to indicate that the hive type is Visual SourceSafe.
         */
        public final static int eVSS        = 2;
        
        /**
         * Constant used to indicate that the hive type is Native II.
         */
        public final static int eNativeII   = 3;
    }

    /**
     * Returns the ID of this hive.
     * @return the ID of this hive.
     */
    public int getID()
    {
        try
        {
            return unwrap().getID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    /**
     * Returns the numeric value that identifies the type of this hive.
     * This can be one of <code>eUNKNOWN</code>, <code>ePVCS</code>, 
     * <code>eVSS</code>, or <code>eNativeII</code>. 
     * @return the numeric constant that identifies the type of a hive.
     */
    public int getType()
    {
        try
        {
            // Returns the numeric ID of the wrapped type rather than the type object.
            return unwrap().getType().getID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the name of the hive.
     * 
     * @return the name of the hive.
     */
    public String getName()
    {
        try
        {
            return unwrap().getName();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the name of the hive.
     * 
     * @param name
     *            the name of the hive.
     */
    public void setName(String name)
    {
        try
        {
            unwrap().setName(name);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the root folder where the archives for this hive are stored.
     * 
     * @return the root folder.
     */
    public String getRootDirectory()
    {
        try
        {
            return unwrap().getRootDirectory();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the root folder where the archives for this hive are stored.
     * 
     * @param rootFolder
     *            the root folder.
     */
    public void setRootDirectory(String rootFolder)
    {
        try
        {
            unwrap().setRootDirectory(rootFolder);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Return the root folder for cache metadata files.
     * 
     * @return the root folder.
     */
    public String getCacheDirectory()
    {
        try
        {
            return unwrap().getCacheDirectory();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the root folder for cache metadata files.
     * 
     * @param rootFolder
     *            the root folder.
     */
    public void setCacheDirectory(String rootFolder)
    {
        try
        {
            unwrap().setCacheDirectory(rootFolder);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Return the root folder for version resources (source files). 
     * 
     * @return the root folder.
     */
    public String getArchiveDirectory()
    {
        try
        {
            return unwrap().getArchiveDirectory();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the root folder for version resources (source files).
     * 
     * @param rootFolder
     *            the root folder.
     */
    public void setArchiveDirectory(String rootFolder)
    {
        try
        {
            unwrap().setArchiveDirectory(rootFolder);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Return the root folder for Cache Agent archive.
     * 
     * @return the root folder.
     */
    public String getRootCacheAgentArchiveDirectory()
    {
        try
        {
            return unwrap().getRootCacheAgentArchiveDirectory();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the root folder for Cache Agent archive.
     * 
     * @param rootFolder
     *            the root folder.
     */
    public void setRootCacheAgentArchiveDirectory(String rootFolder)
    {
        try
        {
            unwrap().setRootCacheAgentArchiveDirectory(rootFolder);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the maximum Cache Agent cache size.
     */
    public long getMaxCacheSize()
    {
        try
        {
            return unwrap().getMaxCacheSize();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the maximum Cache Agent cache size.
     */
    public void setMaxCacheSize(long maxCacheSize)
    {
        try
        {
            unwrap().setMaxCacheSize(maxCacheSize);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the interval at which to perform a cleanup on the Cache
     * Agent cache.
     */
    public int getCacheCleanupInterval()
    {
        try
        {
            return unwrap().getCacheCleanupInterval();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the interval at which to perform a cleanup on the Cache Agent
     * cache.
     */
    public void setCacheCleanupInterval(int intervalHours)
    {
        try
        {
            unwrap().setCacheCleanupInterval(intervalHours);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the storage limit threshold.
     */
    public int getStorageLimitThreshold()
    {
        try
        {
            return unwrap().getStorageLimitThreshold();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the storage limit threshold.
     * 
     * @param threshold
     *            the threshold.
     */
    public void setStorageLimitThreshold(int threshold)
    {
        try
        {
            unwrap().setStorageLimitThreshold(threshold);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * @return <code>true</code> if this hive allows creation of storage
     *         folders. <code>false</code> if it does not.
     */
    public boolean getAllowNewArchives()
    {
        try
        {
            return unwrap().getAllowNewArchives();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets whether or not to allow the creation of new storage folders.
     * 
     * @param allow <code>true</code> to enable automatic creation of
     * new storage folders for this hive, <code>false</code> to disable.
     */
    public void setAllowNewArchives(boolean allow)
    {
        try
        {
            unwrap().setAllowNewArchives(allow);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Compares all elements of two HiveInfo objects.
     * @param otherInfo
     * @return <code>true</code> for an exact match across all fields;
     * <code>false</code> if any fields differ.
     */
    public boolean isEqualTo(HiveInfo otherInfo)
    {
        try
        {
            // A null otherInfo is passed on as null rather than rejected here.
            return unwrap().isEqualTo(otherInfo == null ? null : otherInfo.unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a String representation of this Hive's contents.
     * @return a String that lists all the options for this Hive.
     */
    public String toString()
    {
        try
        {
            return unwrap().toString();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    /**
     * This leaves m_wrap null, so m_wrap must be assigned before any accessor is called.
     */
    HiveInfo()
    {
    }
    
    /**
     * Compares another object to this one.
     * 
     * @param obj
     *            the other object.
     * @return <code>true</code> if and only if the given object refers to
     *         the same hive on the server.
     */
    public boolean equals(Object obj)
    {
        try
        {
            if (!(obj instanceof HiveInfo))
            {
                return false;
            }
            return unwrap().equals(((HiveInfo)obj).unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a hash code for this object, taken from the wrapped hive.
     * 
     * @return the hash code.
     */
    public int hashCode()
    {
        try
        {
            // The hash is taken from the wrapped hive so that it agrees with equals, which also
            // delegates.
            return unwrap().hashCode();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
}
