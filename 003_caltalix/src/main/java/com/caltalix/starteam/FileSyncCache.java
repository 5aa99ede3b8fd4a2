/*
 * Keeps file status data for one server in memory, in a two-level table: the dest ID of the file's
 * directory, then the file name, lowercased for case-insensitive folders. Dest IDs come from
 * DestIDCache, resolved from a file's parent directory or from a folder's own path. refreshFolder
 * and refreshFolders wrap each file's name, dest ID and cached data in a SyncInfoImpl and pass
 * them to CmdGetSyncInfo over the server connection and the view session. Each entry's setData
 * writes new status back into the same table. Deleting sync info drops the cache entry, then sends
 * CmdDeleteSyncInfo.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.StStatusData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class FileSyncCache implements FileSyncRepository
{
    // Status data per dest ID, each mapping file names to StatusDataImpl

    private Server m_server = null;
    /**
     * Outer keys are Integer dest IDs; each value is a Hashtable from cache file name to
     * StatusDataImpl.
     */
    private Hashtable m_cache = new Hashtable(500);

    // //////////////////////////////////////////////////////////////////////////////
    public synchronized FileSyncInfo getFileSyncInfo(Folder folder, java.io.File file)
    {
        return getStatusData(folder, file);
    }

    public synchronized StatusDataImpl getStatusData(Folder folder, java.io.File file)
    {
        StatusDataImpl data = lookup(folder, file);
        return data;
    }

    // //////////////////////////////////////////////////////////////////////////////
    public synchronized void setFileSyncInfo(java.io.File file, FileSyncInfo info)
    {
        throw new RuntimeException("setFileSyncInfo not finished");
    }

    // //////////////////////////////////////////////////////////////////////////////
    public synchronized void cacheStatusData(Folder folder, java.io.File file, StatusDataImpl data)
    {
        // Invalid data is never stored, so a later lookup returns null rather than stale or empty
        // status.
        if (!data.isValid())
        {
            return;
        }

        // The dest ID comes from the file's parent directory, so all files in one directory share
        // one inner table.
        int destID = getFileDestID(folder, file);
        String filename = file.getName();
        boolean caseSensitive = folder.getCaseSensitiveFileNames();

        Integer idObj = new Integer(destID);
        Hashtable table = (Hashtable) m_cache.get(idObj);
        if (table == null)
        {
            table = new Hashtable();
            m_cache.put(idObj, table);
        }

        String cacheFileName = filename;
        // For a case-insensitive folder the key is lowercased, so "Readme.TXT" and "README.txt"
        // hit the same entry; lookup and removeCache apply the same rule.
        if (!caseSensitive)
        {
            cacheFileName = cacheFileName.toLowerCase();
        }

        table.put(cacheFileName, data);
    }

    // //////////////////////////////////////////////////////////////////////////////
    public synchronized void deleteFileSyncInfo(java.io.File file)
    {
        throw new RuntimeException("deleteFileSyncInfo not supported");
    }

    // //////////////////////////////////////////////////////////////////////////////
    public synchronized void deleteFileSyncInfo(Folder folder, java.io.File file, View view)
    {
        int destID = getFileDestID(folder, file);
        String filename = file.getName();
        boolean caseSensitive = folder.getCaseSensitiveFileNames();

        // The local entry is dropped before the server call, so it is gone even if the command
        // fails.
        removeCache(destID, filename, caseSensitive);

        CmdDeleteSyncInfo delsync = new CmdDeleteSyncInfo(filename, destID, caseSensitive);

        // Use the view session for this View.
        delsync.execute(m_server.useConnection(), m_server.getSession().getID(), m_server.getViewSession(view).getID(),
                m_server.getComponentID(ServerComponentInfo.FILE));
    }

    /**
     * Carries one file's name, case flag, dest ID and cached status into CmdGetSyncInfo. Revision,
     * time and tip values are constants here; the record ID and dest ID are the only live data.
     */
    private class SyncInfoImpl implements SyncInfo
    {
        private String m_name;
        private boolean m_bCaseSensitive;
        private int m_destID;
        private StatusDataImpl m_data;

        /**
         * Returns -1 when the file had no cached status.
         */
        public int getRecordID()
        {
            if (m_data == null)
            {
                return -1;
            }
            return m_data.getRecordID();
        }

        public boolean getSyncAndTipDiffer()
        {
            return false;
        }

        public String getFileName()
        {
            return m_name;
        }

        public int getTipObjectID()
        {
            return -1;
        }

        public int getTipRevision()
        {
            return 0;
        }

        public int getTipContentRevision()
        {
            return 0;
        }

        public double getModifiedTime()
        {
            return 0;
        }

        public int getDestID()
        {
            return m_destID;
        }

        /**
         * Wraps the new status and stores it under this entry's dest ID and name; invalid data is
         * dropped by cache.
         */
        public void setData(StStatusData data)
        {
            cache(m_destID, m_name, m_bCaseSensitive, new StatusDataImpl(data));
        }

        public SyncInfoImpl(String name, boolean bCaseSensitive, int destID, StatusDataImpl data)
        {
            m_name = name;
            m_bCaseSensitive = bCaseSensitive;
            m_destID = destID;
            m_data = data;
        }
    }

    // //////////////////////////////////////////////////////////////////////////////
    public synchronized void refreshFolder(Folder folder)
    {
        // Resolves the dest ID from the folder's own path, which on a miss also fetches IDs for
        // nearby folders.
        int destID = DestIDCache.getID(folder, folder.getPath());

        // Gather all file objects
        Vector files = new Vector();
        // Loads only the file-name property for the folder's files before enumerating them.
        String[] properties = new String[1];
        properties[0] = folder.getPropertyNames().FILE_NAME;
        folder.populateNow(folder.getTypeNames().FILE, properties, 0);
        for (Enumeration e = folder.enumerateItems(folder.getTypeNames().FILE); e.hasMoreElements();)
        {
            File file = (File) e.nextElement();
            files.addElement(file.getName());
        }

        boolean bCaseSensitive = folder.getCaseSensitiveFileNames();

        int count = files.size();
        // One entry per file, in enumeration order, each carrying whatever status is cached now.
        SyncInfoImpl[] syncInfo = new SyncInfoImpl[count];
        for (int i = 0; i < count; i++)
        {
            String name = (String) files.elementAt(i);
            StatusDataImpl data = lookup(destID, name, bCaseSensitive);
            syncInfo[i] = new SyncInfoImpl(name, bCaseSensitive, destID, data);
        }

        SyncInfoCollection iterator = new SyncInfoCollection()
        {
            private SyncInfoImpl[] m_syncInfo = syncInfo;

            public int size()
            {
                return m_syncInfo.length;
            }

            public SyncInfo getSyncInfo(int index)
            {
                return m_syncInfo[index];
            }

            // Each entry's unique ID is simply its index in the collection.
            public int getUniqueID(int index)
            {
                return index;
            }
        };

        // A single request covers all files, using the session of the folder's view and the file
        // component ID.
        CmdGetSyncInfo cmd = new CmdGetSyncInfo(iterator, bCaseSensitive);
        cmd.execute(m_server.useConnection(), m_server.getSession().getID(), m_server.getViewSession(folder.getView()).getID(), m_server.getComponentID(ServerComponentInfo.FILE));

        return;
    }

    // //////////////////////////////////////////////////////////////////////////////
    public synchronized void refreshFolders(Vector folders)
    {
        // Splits folders by case sensitivity because each CmdGetSyncInfo takes one case flag.
        Vector caseSensitive = new Vector();
        Vector caseInsensitive = new Vector();

        // Place the vector of folders into a case sensitive collection and a case insensitive collection
        for (Enumeration enum1 = folders.elements(); enum1.hasMoreElements();)
        {
            Folder folder = (Folder) enum1.nextElement();
            boolean bCaseSensitive = folder.getCaseSensitiveFileNames();
            if (bCaseSensitive)
            {
                caseSensitive.addElement(folder);
            }
            else
            {
                caseInsensitive.addElement(folder);
            }
        }

        // Two batched requests; an empty group returns without a server call.
        refreshFolders(caseSensitive, true);
        refreshFolders(caseInsensitive, false);
    }

    // //////////////////////////////////////////////////////////////////////////////
    private void refreshFolders(Vector folders, boolean bCaseSensitive)
    {
        // Enumerate over the vector of folders
        // For each folder, get the destID and filenames
        // Get the status data from the cache
        // Fetch status data from the server for all of their files
        if (folders.size() == 0)
        {
            return;
        }

        Vector iterator = new Vector();
        for (Enumeration enum1 = folders.elements(); enum1.hasMoreElements();)
        {
            Folder folder = (Folder) enum1.nextElement();
            Enumeration enum2 = folder.enumerateItems(folder.getTypeNames().FILE);
            // Each folder has its own dest ID, so entries from several folders can share one
            // request.
            int destID = DestIDCache.getID(folder, folder.getPath());
            for (; enum2.hasMoreElements();)
            {
                File file = (File) enum2.nextElement();
                String name = file.getName();
                StatusDataImpl data = lookup(destID, name, bCaseSensitive);
                SyncInfoImpl syncInfo = new SyncInfoImpl(name, bCaseSensitive, destID, data);
                iterator.addElement(syncInfo);
            }
        }

        // Execute the command
        SyncInfoCollection collC = new SyncInfoCollection()
        {
            private Vector m_syncInfo = iterator;

            public int size()
            {
                return m_syncInfo.size();
            }

            public SyncInfo getSyncInfo(int index)
            {
                return (SyncInfo) m_syncInfo.elementAt(index);
            }

            public int getUniqueID(int index)
            {
                return index;
            }
        };

        // The view session for the whole batch comes from the first folder's view.
        Folder folder = (Folder) folders.elementAt(0);
        CmdGetSyncInfo cmd = new CmdGetSyncInfo(collC, bCaseSensitive);
        cmd.execute(m_server.useConnection(), m_server.getSession().getID(), m_server.getViewSession(folder.getView()).getID(), m_server.getComponentID(ServerComponentInfo.FILE));
    }

    // //////////////////////////////////////////////////////////////////////////////
    private StatusDataImpl lookup(Folder folder, java.io.File file)
    {
        return lookup(getFileDestID(folder, file), file.getName(), folder.getCaseSensitiveFileNames());
    }

    // //////////////////////////////////////////////////////////////////////////////
    private StatusDataImpl lookup(int destID, String filename, boolean caseSensitive)
    {
        // Returns null when either the dest ID table or the file entry is missing.
        Integer idObj = new Integer(destID);
        Hashtable table = (Hashtable) m_cache.get(idObj);
        if (table == null)
        {
            return null;
        }

        String cacheFileName = filename;
        if (!caseSensitive)
        {
            cacheFileName = cacheFileName.toLowerCase();
        }
        StatusDataImpl data = (StatusDataImpl) table.get(cacheFileName);
        return data;
    }

    // //////////////////////////////////////////////////////////////////////////////
    private void printCache()
    {
        System.out.println("!!!!! Status Cache !!!!!!");
        for (Enumeration enum1 = m_cache.keys(); enum1.hasMoreElements();)
        {
            Integer idObj = (Integer) enum1.nextElement();
            System.out.println("DESTID = " + idObj);

            Hashtable table = (Hashtable) m_cache.get(idObj);
            for (Enumeration enum2 = table.keys(); enum2.hasMoreElements();)
            {
                String filename = (String) enum2.nextElement();
                System.out.println("FILE: " + filename);
                System.out.println("Data: " + table.get(filename));
            }

            System.out.println("=============");
        }
        System.out.println("!!!!! Status Cache !!!!!!");
    }

    // //////////////////////////////////////////////////////////////////////////////
    private void removeCache(int destID, String filename, boolean caseSensitive)
    {
        // A missing dest ID table means nothing to remove.
        Integer idObj = new Integer(destID);
        Hashtable table = (Hashtable) m_cache.get(idObj);
        if (table == null)
        {
            return;
        }

        String cacheFileName = filename;
        if (!caseSensitive)
        {
            cacheFileName = cacheFileName.toLowerCase();
        }

        table.remove(cacheFileName);
    }

    // //////////////////////////////////////////////////////////////////////////////
    private void cache(Folder folder, java.io.File file, StatusDataImpl statusData)
    {
        // Skips the dest ID lookup entirely for invalid data.
        if (statusData.isValid())
        {
            cache(getFileDestID(folder, file), file.getName(), folder.getCaseSensitiveFileNames(), statusData);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////
    private void cache(int destID, String filename, boolean caseSensitive, StatusDataImpl statusData)
    {
        if (!statusData.isValid())
        {
            return;
        }

        // Same key rule as lookup: the dest ID first, then the name lowercased when not
        // case-sensitive.
        Integer idObj = new Integer(destID);
        Hashtable table = (Hashtable) m_cache.get(idObj);
        if (table == null)
        {
            table = new Hashtable(20);
            m_cache.put(idObj, table);
        }

        String cacheFileName = filename;
        if (!caseSensitive)
        {
            cacheFileName = cacheFileName.toLowerCase();
        }

        table.put(cacheFileName, statusData);
    }

    // //////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the file destination object ID associated with the folder in which the specified file resides.
     * 
     * @param folder
     *            The StarTeam folder the file belongs to.
     * @param file
     *            The file with which the dest ID is associated; the file need not exist in the repository.
     * @return The file destination object ID associated with the folder in which the specified file resides.
     */
    private int getFileDestID(Folder folder, java.io.File file)
    {
        // Uses the absolute path of the file's parent directory, and DestIDCache fetches only that
        // one path on a miss.
        java.io.File parent = new java.io.File(file.getParent());
        String path = parent.getAbsolutePath();

        return DestIDCache.getID(m_server, folder, path);
    }

    // //////////////////////////////////////////////////////////////////////////////

    public FileSyncCache(Server server)
    {
        super();
        m_server = server;
    }
}
