/*
 * Maps working-folder paths to server dest IDs and stores them in each Server's dest ID table,
 * keyed by canonical path. A lookup canonicalizes the path and checks that table, and asks the
 * server through CmdGetPathIDs only on a miss. The Folder form of getID adds nearby uncached
 * folders (parent, siblings, children) to the same fetch. It splits those paths by case
 * sensitivity because each request carries one flag. The Server form fetches only the one path.
 */
package com.caltalix.starteam;

import com.caltalix.util.FileUtils;
import com.caltalix.util.Platform;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Caches the server dest IDs of working folder paths, keyed by canonical path.
 */
class DestIDCache {
    /**
     * Returns the cached dest ID, or on a miss fetches it together with the IDs of uncached nearby
     * folders, so later lookups for those folders need no server round trip.
     */
    public static int getID(Folder folder, String newPath) {
        String newPath2 = getPath(folder, newPath);
        int rc = findID(folder.getServer(), newPath2);
        if (rc == -1) {
            rc = fetchIDs(folder, newPath2);
        }
        return rc;
    }

    /**
     * Same lookup, but a miss sends only this one path to the given server, using the folder's
     * case setting, and then reads the cache again.
     */
    public static int getID(Server server, Folder folder, String newPath) {
        String newPath2 = getPath(folder, newPath);
        int rc = findID(server, newPath2);
        if (rc == -1) {
            String[] strings = new String[1];
            strings[0] = newPath2;
            fetchIDsFromServer(strings, folder.getCaseSensitiveFileNames(), server);
            rc = findID(server, newPath2);
        }
        return rc;
    }

    private static String getPath(Folder folder) {
        return getPath(folder, folder.getPath());
    }

    /**
     * Builds the cache key. The folder's own case setting is used only when the path is exactly
     * the folder's path; any other path uses the platform's setting.
     */
    private static String getPath(Folder folder, String newPath) {
        boolean caseSensitive = Platform.caseSensitiveFileNames();
        if (newPath.equals(folder.getPath())) {
            caseSensitive = folder.getCaseSensitiveFileNames();
        }
        return FileUtils.getCanonicalPathName(newPath, caseSensitive);
    }

    /**
     * Returns -1 on a miss; cached values are stored as Integer.
     */
    private static int findID(Server server, String newPath) {
        Integer rc = null;
        Object obj = server.getDestIDCache().get(newPath);
        if (obj == null) {
            return -1;
        }
        return ((Integer) obj).intValue();
    }

    private static int fetchIDs(Folder folder, String newPath) {
        Vector folders = new Vector();
        gatherFolders2(folder, folders);

        // The first pass counts paths per case flag so each array is sized exactly, and the
        // requested path is counted under the folder's own flag. Example: a case-sensitive folder
        // with three gathered folders, one case-sensitive and two not, gives two arrays of length
        // 2.
        int posCaseSensitive = 0;
        int posCaseInsensitive = 0;
        if (folder.getCaseSensitiveFileNames()) {
            posCaseSensitive++;
        } else {
            posCaseInsensitive++;
        }

        for (Enumeration e = folders.elements(); e.hasMoreElements(); ) {
            Folder f = (Folder) e.nextElement();
            if (f.getCaseSensitiveFileNames()) {
                posCaseSensitive++;
            } else {
                posCaseInsensitive++;
            }
        }

        String[] pathSensitive = new String[posCaseSensitive];
        String[] pathInsensitive = new String[posCaseInsensitive];

        // The counters are reset and reused as write positions for the second pass, so the
        // requested path lands at index 0 of its array.
        posCaseSensitive = 0;
        posCaseInsensitive = 0;

        if (folder.getCaseSensitiveFileNames()) {
            pathSensitive[posCaseSensitive++] = newPath;
        } else {
            pathInsensitive[posCaseInsensitive++] = newPath;
        }

        for (Enumeration e = folders.elements(); e.hasMoreElements(); ) {
            Folder f = (Folder) e.nextElement();
            if (f.getCaseSensitiveFileNames()) {
                pathSensitive[posCaseSensitive++] = getPath(f);
            } else {
                pathInsensitive[posCaseInsensitive++] = getPath(f);
            }
        }

        Server server = folder.getServer();
        // Sends one request per case flag; fetchIDsFromServer returns early for an empty array, so
        // a batch of only one kind makes a single call.
        fetchIDsFromServer(pathSensitive, true, server);
        fetchIDsFromServer(pathInsensitive, false, server);

        // Reads the result back from the cache that fetchIDsFromServer has just filled.
        return findID(server, newPath);
    }

    private static void fetchIDsFromServer(String pathStrings[], boolean caseSensitive, Server server) {
        if (pathStrings.length == 0) {
            return;
        }
        int cid = server.getComponentID(ServerComponentInfo.FILE);
        CmdGetPathIDs paths = new CmdGetPathIDs(pathStrings, caseSensitive);
        paths.execute(server.useConnection(), server.getSession().getID(), 0, cid);
        // The i-th returned ID belongs to the i-th path. Every ID is cached as returned, so these
        // paths are not sent to the server again.
        int[] ids = paths.getPathIDs();
        for (int i = 0; i < pathStrings.length; i++) {
            cacheID(server, pathStrings[i], ids[i]);
        }
    }

    private static void cacheID(Server server, String pathString, int id) {
        server.getDestIDCache().put(pathString, new Integer(id));
    }

    private static void gatherFolders(Folder folder, Vector folders) {
        if (getFolderID(folder) == -1) {
            folders.addElement(folder);
        }
        Folder[] subFolders = folder.getSubFolders();
        for (int i = 0; i < subFolders.length; i++) {
            gatherFolders(subFolders[i], folders);
        }
    }

    private static void addToGather(Folder folder, Vector folders) {
        if (folder == null) {
            return;
        }
        if (getFolderID(folder) == -1) {
            folders.addElement(folder);
        }
    }

    /**
     * Without a parent the folder itself is added; otherwise the parent and all its subfolders,
     * which include the folder itself. Children are added in both cases. addToGather skips null
     * and already-cached folders.
     */
    private static void gatherFolders2(Folder folder, Vector folders) {
        // Add parent and sisters
        if (folder.getParentFolder() != null) {
            addToGather(folder.getParentFolder(), folders);
            Folder[] sisters = folder.getParentFolder().getSubFolders();
            for (int i = 0; i < sisters.length; i++) {
                addToGather(sisters[i], folders);
            }
        } else {
            addToGather(folder, folders);
        }

        // Add children
        Folder[] subFolders = folder.getSubFolders();
        for (int i = 0; i < subFolders.length; i++) {
            addToGather(subFolders[i], folders);
        }
    }

    /**
     * Key is built from the folder's own path with the folder's own case setting.
     */
    private static int getFolderID(Folder folder) {
        return findID(folder.getServer(), getPath(folder));
    }

}
