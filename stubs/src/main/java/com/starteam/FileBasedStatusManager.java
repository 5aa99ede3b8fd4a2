// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps the status records of working files in a properties file: one central file in the
 * central status directory (keyed by full path), or one file per working folder (keyed by name),
 * in its sub-folder FOLDER, so that it is no working file.
 */
public class FileBasedStatusManager {
    /** Name of the status file in the central directory and in each working folder's FOLDER. */
    static final String STORE = "sync-status.properties";
    static final String FOLDER = ".sbas";
    private final boolean central;

    FileBasedStatusManager(boolean central) { this.central = central; }

    public boolean isCentral() { return central; }
    public boolean isPerFolder() { return !central; }

    private java.io.File storeFor(java.io.File local) {
        if (central) return new java.io.File(StatusMethod.getCentralStatusDirectory(), STORE);
        java.io.File dir = local.getAbsoluteFile().getParentFile();
        return new java.io.File(new java.io.File(dir, FOLDER), STORE);
    }

    private String keyFor(java.io.File local) { return central ? local.getAbsolutePath() : local.getName(); }

    static Properties load(java.io.File store) {
        Properties p = new Properties();
        if (!store.isFile()) return p;
        try {
            InputStream in = new FileInputStream(store);
            try { p.load(in); } finally { in.close(); }
        } catch (IOException e) {
            throw new com.starteam.exceptions.WorkStationException("Cannot read " + store + ": " + e.getMessage());
        }
        return p;
    }

    static void save(java.io.File store, Properties p) {
        try {
            if (store.getParentFile() != null) store.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(store);
            try { p.store(out, "working file status"); } finally { out.close(); }
        } catch (IOException e) {
            throw new com.starteam.exceptions.WorkStationException("Cannot write " + store + ": " + e.getMessage());
        }
    }

    /** The status record of a working file, or null when none is kept. */
    public synchronized File.WorkspaceSync getStatusInformation(java.io.File local, boolean anchor) {
        String line = load(storeFor(local)).getProperty(keyFor(local));
        return line == null ? null : SyncRecord.parse(line);
    }

    public synchronized void setStatusInformation(File.WorkspaceSync info, java.io.File local, boolean anchor) {
        java.io.File store = storeFor(local);
        Properties p = load(store);
        p.setProperty(keyFor(local), SyncRecord.copyOf(info).format());
        save(store, p);
    }

    public synchronized void deleteStatusInformation(java.io.File local, boolean anchor) {
        java.io.File store = storeFor(local);
        Properties p = load(store);
        if (p.remove(keyFor(local)) != null) save(store, p);
    }

    public synchronized boolean moveStatusInformation(java.io.File from, java.io.File to, boolean anchor) {
        File.WorkspaceSync s = getStatusInformation(from, anchor);
        if (s == null) return false;
        deleteStatusInformation(from, anchor);
        setStatusInformation(s, to, anchor);
        return true;
    }

    public String toString() { return central ? "central" : "per folder"; }
}
