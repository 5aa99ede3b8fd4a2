// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;
import com.starteam.util.DotNotation;
import com.starteam.util.GUID;
import com.starteam.util.MD5;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * A file item. Each revision keeps the file content (bytes) with its MD5, size and time. The
 * working file is the file of that name in the parent folder's working folder; what was last
 * checked in or out there is kept by the status manager of the view (see FileBasedStatusManager).
 */
public class File extends Item {
    public File(Folder parent) { super(parent.getServer().getTypes().FILE, parent); }

    public File(String name, String description, Folder parent) {
        this(parent);
        setName(name);
        setDescription(description);
    }

    File(File.Type type, Repository.Rec rec) { super(type, rec); }

    public String getName() { return rawString("Name"); }
    public void setName(String name) { edit("Name", name); }
    public String getDescription() { return rawString("Description"); }
    public void setDescription(String d) { edit("Description", d); }
    public String getExtension() { String n = getName(); int dot = n.lastIndexOf('.'); return dot < 0 ? "" : n.substring(dot + 1); }
    public String getArchiveName() { return m_rec == null ? "" : m_rec.id + ".archive"; }
    public int getVaultVersion() { return getContentVersion(); }
    public int getContentVersion() { return rawInt("ContentVersion"); }
    public long getSize() { Object o = raw("FileSize"); return o instanceof Number ? ((Number) o).longValue() : 0L; }
    public MD5 getMD5() { Object o = raw("MD5"); return o instanceof byte[] ? new MD5((byte[]) o) : null; }
    public DateTime getContentModifiedTime() { return rawTime("Modified"); }
    public void setContentModifiedTime(DateTime t) { edit("Modified", t == null ? null : Long.valueOf(t.toJavaMsec())); }
    public CharacterSet getCharacterSet() { Object o = raw("Charset"); return o instanceof Integer ? CharacterSet.fromID(((Integer) o).intValue()) : null; }
    public void setCharacterSet(CharacterSet cs) { edit("Charset", cs == null ? null : Integer.valueOf(cs.getID())); }
    public EOLFormat getEOLFormat() { Object o = raw("EOL"); return o instanceof Integer ? EOLFormat.fromEOLFormatID(((Integer) o).intValue()) : EOLFormat.CLIENT_DEFINED; }
    public void setEOLFormat(EOLFormat f) { edit("EOL", f == null ? null : Integer.valueOf(f.getID())); }
    public Compression getCompression() { Object o = raw("Compression"); return new Compression(o instanceof Integer ? ((Integer) o).intValue() : 6); }
    public boolean isBinary() { CharacterSet cs = getCharacterSet(); return cs != null ? cs.equals(CharacterSet.BINARY) : looksBinary(content()); }
    public boolean isUnicode() { CharacterSet cs = getCharacterSet(); return cs != null && cs.equals(CharacterSet.UNICODE); }
    public boolean getUsesKeywords() {
        View v = getView();
        Project p = v == null ? null : v.getProject();
        if (p == null || !p.getExpandKeywords()) return false;
        String ext = getExtension().toLowerCase();
        for (String e : p.getKeywordExpansionFileExtensions().toLowerCase().split("[;, ]+")) {
            if (e.replace("*.", "").replace(".", "").equals(ext)) return true;
        }
        return false;
    }

    /** Renames the file item (a new revision). */
    public void rename(String name) { setName(name); update(); }

    /** Stores the revisions as deltas or full versions, at the compression level given (a new revision). */
    public void convertArchive(boolean storeAsDeltas, int compression) {
        edit("StorageType", Integer.valueOf(storeAsDeltas ? 1 : 0));
        edit("Compression", Integer.valueOf(compression));
        update();
    }

    public void convertToNativeIIArchive(boolean toUpperCase) { edit("Type", Integer.valueOf(0)); update(); }

    /** The content of this revision (empty for a new file). Stand-in internal. */
    byte[] content() {
        Object o = stored().get(Repository.CONTENT);
        return o instanceof byte[] ? (byte[]) o : new byte[0];
    }

    static boolean looksBinary(byte[] b) {
        for (int i = 0; i < Math.min(b.length, 8000); i++) if (b[i] == 0) return true;
        return false;
    }

    public File getMergeVersion() { return this; }

    private static final java.util.Set<String> COMPUTED = new java.util.HashSet<String>(java.util.Arrays.asList("Status", "LocalFileExists",
            "LocalName", "LocalPath", "Path", "LocalSize", "LocalTimeStamp", "WorkingFileExecutable", "Extension", "ViewVersion", "VaultVersion",
            "StArchiveName", "SyncKnown", "SyncMD5", "SyncTime", "SyncSize", "SyncContentVersion", "SyncObjectVersion"));

    /** The calculated file properties: working file and status store values. */
    protected Object computed(String name) {
        Object c = super.computed(name);
        if (c != NONE) return c;
        if (!COMPUTED.contains(name)) return NONE;
        java.io.File local = workingFile();
        if (name.equals("Status")) return Integer.valueOf(getStatus().getID());
        if (name.equals("LocalFileExists")) return Integer.valueOf(local.isFile() ? 1 : 0);
        if (name.equals("LocalName")) return local.getName();
        if (name.equals("LocalPath")) return local.getPath();
        if (name.equals("Path")) return local.getParent();
        if (name.equals("LocalSize")) return local.isFile() ? Long.valueOf(local.length()) : null;
        if (name.equals("LocalTimeStamp")) return local.isFile() ? Long.valueOf(local.lastModified()) : null;
        if (name.equals("WorkingFileExecutable")) return Integer.valueOf(local.canExecute() ? 1 : 0);
        if (name.equals("Extension")) return getExtension();
        if (name.equals("ViewVersion")) return Integer.valueOf(getViewVersion());
        if (name.equals("VaultVersion")) return Integer.valueOf(getContentVersion());
        if (name.equals("StArchiveName")) return getArchiveName();
        if (name.startsWith("Sync")) {
            WorkspaceSync s = syncOf(local);
            if (name.equals("SyncKnown")) return Integer.valueOf(s == null ? 0 : 1);
            if (s == null) return null;
            if (name.equals("SyncMD5")) return s.getFileMD5() == null ? null : s.getFileMD5().getData();
            if (name.equals("SyncTime")) return s.getFileTime() == null ? null : Long.valueOf(s.getFileTime().toJavaMsec());
            if (name.equals("SyncSize")) return Long.valueOf(s.getFileSize());
            if (name.equals("SyncContentVersion")) return Integer.valueOf(s.getContentRevision());
            if (name.equals("SyncObjectVersion")) return Integer.valueOf(s.getRevisionNumber());
        }
        return NONE;
    }

    /** A file not yet in the view has its status computed too: Not In View. */
    protected Object raw(String name) { return m_rec == null && name.equals("Status") ? Integer.valueOf(getStatus().getID()) : super.raw(name); }

    public File getCommonAncestor(Item other) { return (File) super.getCommonAncestor(other); }

    // ---- working file ----
    public String getWorkingFileName() { return getName(); }
    public String getWorkingFilePath() { Folder f = getParentFolder(); return f == null ? getName() : f.getFilePath(getName()); }
    public String getFullName() { return getWorkingFilePath(); }
    java.io.File workingFile() { return new java.io.File(getWorkingFilePath()); }
    public boolean isWorkingFileAvailable() { return workingFile().isFile(); }
    public boolean isWorkingFileExecutable() { return workingFile().canExecute(); }
    public long getWorkingFileSize() { return workingFile().length(); }
    public DateTime getWorkingFileModifiedTime() { java.io.File f = workingFile(); return f.isFile() ? new DateTime(f.lastModified()) : null; }

    FileBasedStatusManager statusManager() { View v = getView(); return StatusMethod.getStatusManager(v); }

    /** What the status store knows of the working file, or null. */
    WorkspaceSync syncOf(java.io.File local) { return statusManager().getStatusInformation(local, false); }

    public boolean isSyncKnown() { return syncOf(workingFile()) != null; }

    public int getSyncViewVersion() {
        WorkspaceSync s = syncOf(workingFile());
        return s == null || s.getDotNotation() == null ? 0 : Item.getViewVersion(s.getDotNotation());
    }

    // ---- status ----
    public Status getStatus() { return getStatus(workingFile()); }
    public Status getStatusNow() { return getStatus(workingFile()); }
    public Status getSmartStatus() { return getStatus(workingFile()); }
    public Status getSmartStatus(java.io.File local) { return getStatus(local); }

    public Status getLastKnownStatus() {
        Object o = m_rec == null ? null : m_rec.get("LastStatus:" + workingFile().getAbsolutePath());
        return o instanceof Integer ? Status.fromID(((Integer) o).intValue()) : Status.UNKNOWN;
    }

    /** Status of a working file, from the status store's record and the file on disk. */
    public Status getStatus(java.io.File local) {
        if (m_rec == null) return Status.NEW;
        if (!local.isFile()) return Status.MISSING;
        MD5 tip = getMD5();
        WorkspaceSync sync = syncOf(local);
        MD5 working = md5(local);
        if (sync == null) return tip != null && tip.equals(working) ? Status.CURRENT : Status.UNKNOWN;
        boolean changedHere = sync.getFileMD5() == null ? local.lastModified() != timeOf(sync) : !sync.getFileMD5().equals(working);
        boolean changedThere = sync.getContentRevision() != getContentVersion() || sync.getObjectID() != getID();
        return changedHere ? (changedThere ? Status.MERGE : Status.MODIFIED) : changedThere ? Status.OUT_OF_DATE : Status.CURRENT;
    }

    /** Status by size and time: equal to the last check-in or check-out record means current. */
    public Status getStatus(long size, DateTime time) {
        if (m_rec == null) return Status.NEW;
        WorkspaceSync sync = syncOf(workingFile());
        if (sync == null) return Status.UNKNOWN;
        boolean changedHere = sync.getFileSize() != size || time == null || time.toJavaMsec() != timeOf(sync);
        boolean changedThere = sync.getContentRevision() != getContentVersion();
        return changedHere ? (changedThere ? Status.MERGE : Status.MODIFIED) : changedThere ? Status.OUT_OF_DATE : Status.CURRENT;
    }

    public Status getStatus(MD5 workingMD5) {
        if (m_rec == null) return Status.NEW;
        WorkspaceSync sync = syncOf(workingFile());
        MD5 tip = getMD5();
        if (sync == null) return tip != null && tip.equals(workingMD5) ? Status.CURRENT : Status.UNKNOWN;
        boolean changedHere = sync.getFileMD5() == null || !sync.getFileMD5().equals(workingMD5);
        boolean changedThere = sync.getContentRevision() != getContentVersion();
        return changedHere ? (changedThere ? Status.MERGE : Status.MODIFIED) : changedThere ? Status.OUT_OF_DATE : Status.CURRENT;
    }

    static long timeOf(Digest d) { return d.getFileTime() == null ? 0L : d.getFileTime().toJavaMsec(); }

    static MD5 md5(java.io.File f) {
        try {
            MD5 m = new MD5();
            m.computeFileMD5(f);
            return m;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isInSyncByTime(java.io.File local, WorkspaceSync sync) {
        return sync != null && local.isFile() && local.length() == sync.getFileSize() && local.lastModified() == timeOf(sync);
    }

    public static boolean isInSyncByMD5(java.io.File local, WorkspaceSync sync) {
        return sync != null && local.isFile() && sync.getFileMD5() != null && sync.getFileMD5().equals(md5(local));
    }

    private void remember(Status s) {
        if (m_rec == null) return;
        m_rec.put("LastStatus:" + workingFile().getAbsolutePath(), Integer.valueOf(s.getID()));
        repo().save();
    }

    public void updateStatus() { remember(getStatus()); }
    public void updateStatus(long size, DateTime time) { remember(getStatus(size, time)); }
    public void updateStatus(MD5 workingMD5) { remember(getStatus(workingMD5)); }
    public void updateStatus(long size, DateTime time, MD5 workingMD5) { remember(getStatus(workingMD5)); }

    /** After a merge the working file holds the tip content plus local edits: record the tip as its base. */
    public void updateStatusAfterMerge() {
        java.io.File local = workingFile();
        statusManager().setStatusInformation(syncRecord(local.length(), new DateTime(local.lastModified()), md5(local)), local, false);
    }

    /** Writes the status record for a working file without a check-out. */
    public void resyncStatus(MD5 md5, long size, MD5 workingMD5, long workingSize, DateTime time) {
        java.io.File local = workingFile();
        statusManager().setStatusInformation(syncRecord(workingSize, time, workingMD5 != null ? workingMD5 : md5), local, false);
    }

    public WorkspaceSync getFileSyncInfo(MD5 md5, long size, MD5 workingMD5, long workingSize, DateTime time) {
        return syncRecord(workingSize, time, workingMD5 != null ? workingMD5 : md5);
    }

    /** A status record saying the working file is this revision with the given size, time and MD5. */
    WorkspaceSync syncRecord(long size, DateTime time, MD5 md5) {
        SyncRecord s = new SyncRecord();
        s.setObjectID(getID());
        s.setRootObjectID(getRootObjectID());
        s.setRevisionNumber(getRevisionNumber());
        s.setContentRevision(getContentVersion());
        s.setDotNotation(getDotNotation());
        s.setFileSize(size);
        s.setFileTime(time);
        s.setFileMD5(md5);
        return s;
    }

    public void deleteSyncInfo(java.io.File local) { statusManager().deleteStatusInformation(local, false); }

    public boolean deleteLocalFile(java.io.File local) {
        deleteSyncInfo(local);
        return local.delete();
    }

    public java.io.File moveLocalFile(java.io.File destination, String name) {
        java.io.File from = workingFile();
        java.io.File to = new java.io.File(destination, name == null ? from.getName() : name);
        if (to.getParentFile() != null) to.getParentFile().mkdirs();
        if (!from.renameTo(to)) throw new com.starteam.exceptions.WorkStationException("Cannot move " + from + " to " + to + ".");
        statusManager().moveStatusInformation(from, to, false);
        return to;
    }

    public void removeAndDeleteLocal() {
        java.io.File local = workingFile();
        remove();
        deleteLocalFile(local);
    }

    /** Stores new content as a revision (used by the check-in manager). Stand-in internal. */
    void storeContent(byte[] bytes, long modified, String comment, Map<String, Object> extra) {
        MD5 md5 = new MD5();
        md5.computeBufferMD5(bytes);
        edit(Repository.CONTENT, bytes);
        edit("MD5", md5.getData());
        edit("FileSize", Long.valueOf(bytes.length));
        edit("Modified", Long.valueOf(modified));
        edit("ContentVersion", Integer.valueOf(getContentVersion() + 1));
        if (raw("Charset") == null) edit("Charset", Integer.valueOf(looksBinary(bytes) ? CharacterSet.BINARY.getID() : CharacterSet.ASCII.getID()));
        if (raw("Compression") == null) edit("Compression", Integer.valueOf(getCompression().getID()));
        if (raw("StorageType") == null) edit("StorageType", Integer.valueOf(1));
        if (raw("Executable") == null) edit("Executable", Integer.valueOf(0));
        if (comment != null) edit("Comment", comment);
        if (extra != null) m_edits.putAll(extra);
        update();
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static byte[] readFile(java.io.File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    /** Writes this revision's content, converting line ends for text files when asked. Stand-in internal. */
    void writeContent(OutputStream out, EOLFormat eol) throws IOException {
        byte[] bytes = content();
        if (eol != null && eol.getEOL() != null && !isBinary()) {
            String text = new String(bytes, "ISO-8859-1").replace("\r\n", "\n").replace('\r', '\n');
            bytes = text.replace("\n", eol.getEOL()).getBytes("ISO-8859-1");
        }
        out.write(bytes);
    }

    /** Working-file status codes. */
    public static class Status extends Code {
        private static final long serialVersionUID = 1L;
        public static final Status CURRENT = new Status(0, "Current");
        public static final Status MERGE = new Status(1, "Merge");
        public static final Status MISSING = new Status(2, "Missing");
        public static final Status MODIFIED = new Status(3, "Modified");
        public static final Status NEW = new Status(4, "Not In View");
        public static final Status OUT_OF_DATE = new Status(5, "Out Of Date");
        public static final Status UNKNOWN = new Status(6, "Unknown");
        private static final Status[] ALL = {CURRENT, MERGE, MISSING, MODIFIED, NEW, OUT_OF_DATE, UNKNOWN};
        private Status(int id, String name) { super(id, name); }
        public static Status fromID(int id) {
            if (id < 0 || id >= ALL.length) throw new IllegalArgumentException("status " + id);
            return ALL[id];
        }
    }

    /** Character sets of file content. */
    public static class CharacterSet extends Code {
        private static final long serialVersionUID = 1L;
        public static final CharacterSet BINARY = new CharacterSet(0, "Binary");
        public static final CharacterSet ASCII = new CharacterSet(1, "ASCII");
        public static final CharacterSet UNICODE = new CharacterSet(2, "Unicode");
        private CharacterSet(int id, String name) { super(id, name); }
        public static CharacterSet fromID(int id) {
            switch (id) {
                case 0: return BINARY;
                case 1: return ASCII;
                case 2: return UNICODE;
                default: throw new IllegalArgumentException("character set " + id);
            }
        }
    }

    /** Line-end conventions of text files. */
    public static class EOLFormat extends Code {
        private static final long serialVersionUID = 1L;
        public static final EOLFormat CLIENT_DEFINED = new EOLFormat(0, "Client Defined", null);
        public static final EOLFormat FIXED_CR = new EOLFormat(1, "CR", "\r");
        public static final EOLFormat FIXED_LF = new EOLFormat(2, "LF", "\n");
        public static final EOLFormat FIXED_CRLF = new EOLFormat(3, "CRLF", "\r\n");
        public static final EOLFormat[] ALL = {CLIENT_DEFINED, FIXED_CR, FIXED_LF, FIXED_CRLF};
        /** The fixed format of this machine's line end (a synonym, as the client's EOLFormat expects). */
        public static final EOLFormat PLATFORM = fromEOL(System.getProperty("line.separator"));
        private final String eol;
        private EOLFormat(int id, String name, String eol) { super(id, name); this.eol = eol; }
        public String getEOL() { return eol; }
        public boolean isFixed() { return getID() >= 1 && getID() <= 3; }
        public com.starteam.util.Platform.EOL getPlatformEOL() { return com.starteam.util.Platform.EOL.fromID(eol == null ? -1 : eol.equals("\r") ? 0 : eol.equals("\n") ? 1 : 2); }
        /** The fixed format this one stands for here: the platform format resolves to the line end of this machine. */
        public EOLFormat toPropertyValue() { return this == PLATFORM || this == CLIENT_DEFINED && eol == null ? fromEOL(System.getProperty("line.separator")) : this; }
        public static EOLFormat fromEOLFormatID(int id) {
            for (EOLFormat f : new EOLFormat[] {CLIENT_DEFINED, FIXED_CR, FIXED_LF, FIXED_CRLF, PLATFORM}) if (f.getID() == id) return f;
            throw new IllegalArgumentException("EOL format " + id);
        }
        public static EOLFormat fromEOL(String eol) {
            for (EOLFormat f : ALL) if (eol != null && eol.equals(f.eol)) return f;
            return CLIENT_DEFINED;
        }
    }

    /** A compression level. */
    public static class Compression extends Code {
        private static final long serialVersionUID = 1L;
        Compression(int id) { super(id, "Level " + id); }
    }

    /** Size, time and MD5 of a working file. */
    public interface Digest {
        long getFileSize();
        void setFileSize(long size);
        DateTime getFileTime();
        void setFileTime(DateTime time);
        MD5 getFileMD5();
        void setFileMD5(MD5 md5);
    }

    /** Which revision a working file is. */
    public interface Revision {
        GUID getRepositoryID();
        int getRootObjectID();
        void setRootObjectID(int id);
        int getObjectID();
        void setObjectID(int id);
        int getRevisionNumber();
        void setRevisionNumber(int n);
        int getContentRevision();
        void setContentRevision(int n);
        DotNotation getDotNotation();
        void setDotNotation(DotNotation d);
    }

    /** The status record of a working file: its digest and its revision. */
    public interface WorkspaceSync extends Digest, Revision {
        Digest getFileDigest();
        Revision getRevisionIdentifier();
    }

    /** Result of a file operation. */
    public static class Result {
        private final File file;
        Result(File file) { this.file = file; }
        public File getFile() { return file; }
    }

    /** Result of adding a file. */
    public static class AddResult extends Result {
        AddResult(File file) { super(file); }
    }

    /** Result of checking a file in. */
    public static class CheckInResult extends Result {
        CheckInResult(File file) { super(file); }
    }

    /** Result of checking a file out: the locks after it. */
    public static class CheckOutResult extends Result {
        CheckOutResult(File file) { super(file); }
        public User getExclusiveLocker() { return getFile().getLocker(); }
        public LockType getMyLock() { return getFile().getMyLockType(); }
    }

    /** MD5 sums of working files as the status methods compute them. */
    public static class Stream {
        private Stream() { }
        /** Puts the MD5 of the file into md5 and returns the file size. */
        public static long computeSyncMD5(java.io.File f, MD5 md5) throws IOException {
            byte[] b = readFile(f);
            if (md5 != null) md5.computeBufferMD5(b);
            return b.length;
        }

        /** As computeSyncMD5; with translateEol a text file is summed with its line ends made LF. */
        public static long computeCompareMD5(java.io.File f, boolean isBinary, boolean translateEol, MD5 md5) throws IOException {
            byte[] b = readFile(f);
            if (translateEol && !isBinary) b = new String(b, "ISO-8859-1").replace("\r\n", "\n").replace('\r', '\n').getBytes("ISO-8859-1");
            if (md5 != null) md5.computeBufferMD5(b);
            return b.length;
        }
    }

    /** The file type. */
    public static class Type extends Item.Type {
        Type(Server server) { super(server, "File"); }
        public Item createItem(Folder parent) { return new File(parent); }
        Item handle(Repository.Rec rec) { return new File(this, rec); }
    }
}
