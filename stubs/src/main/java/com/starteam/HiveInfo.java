// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.Serializable;

/** A storage area (hive) of the server's file archive; its id is given when HiveManager stores it. */
public class HiveInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The archive kind of a hive. */
    public static class HiveType extends Code {
        private static final long serialVersionUID = 1L;
        private static final String[] NAMES = {"Unknown", "PVCS", "VSS", "Native-II"};
        private HiveType(int id) { super(id, id >= 0 && id < NAMES.length ? NAMES[id] : "Unknown"); }
        public static HiveType fromID(int id) { return new HiveType(id); }
    }

    int id;
    private HiveType type;
    private String name = "";
    private String rootDirectory = "";
    private String cacheDirectory = "";
    private String archiveDirectory = "";
    private String rootCacheAgentArchiveDirectory = "";
    private long maxCacheSize;
    private int cacheCleanupInterval;
    private int storageLimitThreshold;
    private boolean allowNewArchives;

    public HiveInfo(HiveType type) { this.type = type; }

    /** A copy of another hive (null gives an empty one of unknown kind). */
    public HiveInfo(HiveInfo o) {
        if (o == null) { type = HiveType.fromID(0); return; }
        id = o.id;
        type = o.type;
        name = o.name;
        rootDirectory = o.rootDirectory;
        cacheDirectory = o.cacheDirectory;
        archiveDirectory = o.archiveDirectory;
        rootCacheAgentArchiveDirectory = o.rootCacheAgentArchiveDirectory;
        maxCacheSize = o.maxCacheSize;
        cacheCleanupInterval = o.cacheCleanupInterval;
        storageLimitThreshold = o.storageLimitThreshold;
        allowNewArchives = o.allowNewArchives;
    }

    public int getID() { return id; }
    public HiveType getType() { return type; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getRootDirectory() { return rootDirectory; }
    public void setRootDirectory(String v) { rootDirectory = v; }
    public String getCacheDirectory() { return cacheDirectory; }
    public void setCacheDirectory(String v) { cacheDirectory = v; }
    public String getArchiveDirectory() { return archiveDirectory; }
    public void setArchiveDirectory(String v) { archiveDirectory = v; }
    public String getRootCacheAgentArchiveDirectory() { return rootCacheAgentArchiveDirectory; }
    public void setRootCacheAgentArchiveDirectory(String v) { rootCacheAgentArchiveDirectory = v; }
    public long getMaxCacheSize() { return maxCacheSize; }
    public void setMaxCacheSize(long v) { maxCacheSize = v; }
    public int getCacheCleanupInterval() { return cacheCleanupInterval; }
    public void setCacheCleanupInterval(int v) { cacheCleanupInterval = v; }
    public int getStorageLimitThreshold() { return storageLimitThreshold; }
    public void setStorageLimitThreshold(int v) { storageLimitThreshold = v; }
    public boolean getAllowNewArchives() { return allowNewArchives; }
    public void setAllowNewArchives(boolean v) { allowNewArchives = v; }

    public boolean isEqualTo(HiveInfo o) { return o != null && toString().equals(o.toString()); }

    public String toString() {
        return "Hive " + id + " " + name + " (" + type + ") root=" + rootDirectory + " cache=" + cacheDirectory
                + " archive=" + archiveDirectory + " agentArchive=" + rootCacheAgentArchiveDirectory + " maxCache=" + maxCacheSize
                + " cleanup=" + cacheCleanupInterval + " threshold=" + storageLimitThreshold + " newArchives=" + allowNewArchives;
    }
}
