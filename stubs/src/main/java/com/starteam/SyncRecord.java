// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;
import com.starteam.util.DotNotation;
import com.starteam.util.GUID;
import com.starteam.util.MD5;

/** Internal: a plain status record of a working file, as the status store keeps it. */
class SyncRecord implements File.WorkspaceSync {
    private long size;
    private DateTime time;
    private MD5 md5;
    private GUID repositoryID;
    private int rootObjectID, objectID, revisionNumber, contentRevision;
    private DotNotation dots;

    public File.Digest getFileDigest() { return this; }
    public File.Revision getRevisionIdentifier() { return this; }
    public long getFileSize() { return size; }
    public void setFileSize(long v) { size = v; }
    public DateTime getFileTime() { return time; }
    public void setFileTime(DateTime v) { time = v; }
    public MD5 getFileMD5() { return md5; }
    public void setFileMD5(MD5 v) { md5 = v; }
    public GUID getRepositoryID() { return repositoryID; }
    public int getRootObjectID() { return rootObjectID; }
    public void setRootObjectID(int v) { rootObjectID = v; }
    public int getObjectID() { return objectID; }
    public void setObjectID(int v) { objectID = v; }
    public int getRevisionNumber() { return revisionNumber; }
    public void setRevisionNumber(int v) { revisionNumber = v; }
    public int getContentRevision() { return contentRevision; }
    public void setContentRevision(int v) { contentRevision = v; }
    public DotNotation getDotNotation() { return dots; }
    public void setDotNotation(DotNotation v) { dots = v; }

    /** One line: objectID;rootObjectID;revision;contentRevision;dots;md5;size;time. */
    String format() {
        return objectID + ";" + rootObjectID + ";" + revisionNumber + ";" + contentRevision + ";" + (dots == null ? "" : dots.toString())
                + ";" + (md5 == null ? "" : md5.toHexString()) + ";" + size + ";" + (time == null ? "" : String.valueOf(time.toJavaMsec()));
    }

    static SyncRecord parse(String line) {
        String[] p = line.split(";", -1);
        SyncRecord s = new SyncRecord();
        s.objectID = Integer.parseInt(p[0]);
        s.rootObjectID = Integer.parseInt(p[1]);
        s.revisionNumber = Integer.parseInt(p[2]);
        s.contentRevision = Integer.parseInt(p[3]);
        s.dots = p[4].length() == 0 ? null : new DotNotation(p[4]);
        s.md5 = p[5].length() == 0 ? null : new MD5(p[5]);
        s.size = Long.parseLong(p[6]);
        s.time = p[7].length() == 0 ? null : new DateTime(Long.parseLong(p[7]));
        return s;
    }

    static SyncRecord copyOf(File.WorkspaceSync w) {
        SyncRecord s = new SyncRecord();
        s.size = w.getFileSize();
        s.time = w.getFileTime();
        s.md5 = w.getFileMD5();
        s.rootObjectID = w.getRootObjectID();
        s.objectID = w.getObjectID();
        s.revisionNumber = w.getRevisionNumber();
        s.contentRevision = w.getContentRevision();
        s.dots = w.getDotNotation();
        return s;
    }
}
