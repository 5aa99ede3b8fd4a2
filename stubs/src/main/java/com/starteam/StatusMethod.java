// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Where working-file status is kept: centrally or per working folder. */
public class StatusMethod extends Code {
    private static final long serialVersionUID = 1L;
    public static final StatusMethod DEFAULT = new StatusMethod(0, "Default");
    public static final StatusMethod CENTRAL = new StatusMethod(1, "Central");
    public static final StatusMethod PER_FOLDER = new StatusMethod(2, "PerFolder");

    private static final FileBasedStatusManager CENTRAL_MANAGER = new FileBasedStatusManager(true);
    private static final FileBasedStatusManager PER_FOLDER_MANAGER = new FileBasedStatusManager(false);
    /** Set in this process; until then the client options of this workstation say. */
    private static StatusMethod defaultMethod;
    private static String centralDirectory;

    private StatusMethod(int id, String name) { super(id, name); }

    public String getDisplayName() { return getName(); }

    private static StarTeamClientOptions options() {
        try {
            return StarTeamClientOptions.getDefault();
        } catch (java.io.IOException e) {
            throw new com.starteam.exceptions.WorkStationException("Cannot read the client options: " + e.getMessage());
        }
    }

    public static StatusMethod getDefaultStatusMethod() {
        if (defaultMethod != null) return defaultMethod;
        return options().getDefaultStatusMethod() == CENTRAL ? CENTRAL : PER_FOLDER;
    }
    public static void setDefaultStatusMethod(StatusMethod m) { defaultMethod = m == null || m == DEFAULT ? PER_FOLDER : m; }

    /** The central status folder (default: the one the client options name). */
    public static String getCentralStatusDirectory() {
        try {
            return centralDirectory != null ? centralDirectory : options().getCentralStatusDirectory();
        } catch (java.io.IOException e) {
            throw new com.starteam.exceptions.WorkStationException("Cannot find the central status folder: " + e.getMessage());
        }
    }
    public static void setCentralStatusDirectory(String dir) { centralDirectory = dir; }

    public static FileBasedStatusManager getCentralStatusManager() { return CENTRAL_MANAGER; }
    public static FileBasedStatusManager getPerFolderStatusManager() { return PER_FOLDER_MANAGER; }
    public static FileBasedStatusManager getDefaultStatusManager() { return getDefaultStatusMethod() == CENTRAL ? CENTRAL_MANAGER : PER_FOLDER_MANAGER; }

    /** The manager of a view: its override, else the default. */
    public static FileBasedStatusManager getStatusManager(View view) {
        StatusMethod m = view == null ? null : view.getStatusMethodOverride();
        if (m == CENTRAL) return CENTRAL_MANAGER;
        if (m == PER_FOLDER) return PER_FOLDER_MANAGER;
        return getDefaultStatusManager();
    }

    /** The folders whose files have records in the status store of a central status folder. */
    public static String[] getSourceDirs(java.io.File statusDir) {
        List<String> out = new ArrayList<String>();
        for (Object k : FileBasedStatusManager.load(new java.io.File(statusDir, FileBasedStatusManager.STORE)).keySet()) {
            String dir = new java.io.File(k.toString()).getParent();
            if (!out.contains(dir)) out.add(dir);
        }
        return out.toArray(new String[0]);
    }

    public static int getSourceDirsCount(java.io.File statusDir) { return getSourceDirs(statusDir).length; }

    /** Removes the records of one source folder from the status store of a central status folder. */
    public static void deleteSyncDB(java.io.File statusDir, String sourceFolder) {
        java.io.File statusFile = new java.io.File(statusDir, FileBasedStatusManager.STORE);
        Properties p = FileBasedStatusManager.load(statusFile);
        for (Object k : new ArrayList<Object>(p.keySet())) {
            if (new java.io.File(k.toString()).getParent().equals(sourceFolder)) p.remove(k);
        }
        FileBasedStatusManager.save(statusFile, p);
    }
}
