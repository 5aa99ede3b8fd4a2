/*
 * Holds one sync record in plain mutable fields and serves as its own revision identifier and file
 * digest, since getRevisionIdentifier and getFileDigest both return this. A change made through
 * either view, or through a setter, is therefore seen by every holder of the record. The
 * constructor takes the digest as raw bytes, while setFileMD5 takes a ready MD5 object.
 */
package com.caltalix.starteam;

import com.caltalix.util.MD5;

/**
 * One sync record as SyncDB reads it from its storage file: the revision the local file was
 * synced to and the size, time and MD5 of the local file at that moment.
 */
class SimpleSyncRecord implements FileSyncInfo, FileDigest, RevisionIdentifier
{
    private String m_repositoryID;
    private int m_rootObjectID;
    private int m_objectID;
    private int m_revisionNumber;
    private int m_contentRevision;
    private String m_dotNotation;
    private long m_fileSize;
    private double m_fileTime;
    private MD5 m_fileMD5;

    SimpleSyncRecord(String repositoryID, int rootObjectID, int objectID, int revisionNumber,
            int contentRevision, String dotNotation, long fileSize, double fileTime, byte[] md5)
    {
        m_repositoryID = repositoryID;
        m_rootObjectID = rootObjectID;
        m_objectID = objectID;
        m_revisionNumber = revisionNumber;
        m_contentRevision = contentRevision;
        m_dotNotation = dotNotation;
        m_fileSize = fileSize;
        m_fileTime = fileTime;
        // The raw digest bytes are wrapped in an MD5 once, here; later reads return this same
        // object until setFileMD5 replaces it.
        m_fileMD5 = new MD5(md5);
    }

    /**
     * Both views return this object, so a reference to either one sees later setter changes.
     */
    public RevisionIdentifier getRevisionIdentifier() { return this; }
    public FileDigest getFileDigest() { return this; }

    /**
     * The repository ID has no setter, so it stays as constructed.
     */
    public String getRepositoryID() { return m_repositoryID; }
    public int getRootObjectID() { return m_rootObjectID; }
    public void setRootObjectID(int id) { m_rootObjectID = id; }
    public int getObjectID() { return m_objectID; }
    public void setObjectID(int id) { m_objectID = id; }
    public int getRevisionNumber() { return m_revisionNumber; }
    public void setRevisionNumber(int revisionNumber) { m_revisionNumber = revisionNumber; }
    public int getContentRevision() { return m_contentRevision; }
    public void setContentRevision(int contentRev) { m_contentRevision = contentRev; }
    public String getDotNotation() { return m_dotNotation; }
    public void setDotNotation(String dotNotation) { m_dotNotation = dotNotation; }

    public double getFileTime() { return m_fileTime; }
    public void setFileTime(double time) { m_fileTime = time; }
    public long getFileSize() { return m_fileSize; }
    public void setFileSize(long size) { m_fileSize = size; }
    public MD5 getFileMD5() { return m_fileMD5; }
    public void setFileMD5(MD5 fileDigest) { m_fileMD5 = fileDigest; }
}
