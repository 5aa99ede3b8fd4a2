// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.GUID;
import com.starteam.util.Platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The workstation a client works from: its id, host name, line ending, file name rules. */
public class ClientContext {
    private final GUID workStationID;
    private final String hostName;
    private Platform.EOL eol;
    private boolean caseSensitive;
    private String delimiter;
    private DirectoryOverrides overrides;

    /** This machine. */
    public ClientContext() { this(Platform.getWorkStationID()); }

    /** This machine under another workstation id. */
    public ClientContext(GUID workStationID) {
        this(workStationID, Platform.getMachineName(), Platform.EOL.fromID(eolID(Platform.getEOL())).getID(),
                Platform.getCaseSensitiveFileNames(), Platform.getFilePathDelimiter(), null);
    }

    public ClientContext(GUID workStationID, String hostName, int eol, boolean caseSensitive, String delimiter,
                         DirectoryOverrides overrides) {
        this.workStationID = workStationID == null ? Platform.getWorkStationID() : workStationID;
        this.hostName = hostName;
        this.eol = Platform.EOL.fromID(eol);
        this.caseSensitive = caseSensitive;
        this.delimiter = delimiter;
        this.overrides = overrides;
    }

    private static int eolID(String eol) {
        return "\r\n".equals(eol) ? Platform.EOL.CRLF.getID() : "\r".equals(eol) ? Platform.EOL.CR.getID() : Platform.EOL.LF.getID();
    }

    public GUID getWorkStationID() { return workStationID; }
    public String getHostName() { return hostName; }
    public Platform.EOL getEOL() { return eol; }
    public void setEOL(Platform.EOL eol) { this.eol = eol; }
    public boolean getCaseSensitiveFileNames() { return caseSensitive; }
    public void setCaseSensitiveFileNames(boolean b) { caseSensitive = b; }
    public String getFilePathDelimiter() { return delimiter; }
    public void setFilePathDelimiter(String d) { delimiter = d; }
    public DirectoryOverrides getDirectoryOverrides() { return overrides; }
    public void setDirectoryOverrides(DirectoryOverrides o) { overrides = o; }

    /**
     * Working-folder overrides of this workstation: a properties file whose keys are paths and
     * whose values are the paths to use instead.
     */
    public static class DirectoryOverrides {
        private File source;
        private long loaded;
        private final Properties map = new Properties();

        public DirectoryOverrides() { }

        public File getSourceFile() { return source; }

        public void loadDefault() throws IOException { load(new File(ConfigFiles.getStarTeamXML().getParentFile(), "directory-overrides.properties")); }

        /** Reads the file; a missing file gives no overrides. */
        public void load(File file) throws IOException {
            source = file;
            map.clear();
            loaded = file.lastModified();
            if (!file.exists()) return;
            InputStream in = new FileInputStream(file);
            try {
                map.load(in);
            } finally {
                in.close();
            }
        }

        public void reload() throws IOException { if (source != null) load(source); }

        public void reloadIfNeeded() throws IOException { if (source != null && source.lastModified() != loaded) load(source); }

        public String toString() { return "DirectoryOverrides[" + source + ", " + map + "]"; }
    }
}
