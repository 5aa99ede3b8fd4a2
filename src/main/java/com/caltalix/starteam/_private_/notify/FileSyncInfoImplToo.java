/*
 * Converts the SDK's File.WorkspaceSync into the API FileSyncInfo form, the reverse of
 * FileSyncInfoImpl. The constructor copies each value once: the time as a double, the repository
 * ID and dot notation as strings, and the MD5 as a wrapped value. One object implements all three
 * API interfaces, so the digest and revision views are this same instance.
 */
package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.FileDigest;
import com.caltalix.starteam.FileSyncInfo;
import com.caltalix.starteam.RevisionIdentifier;
import com.caltalix.util.MD5;
import com.starteam.File;

/**
 * API file sync information built from the SDK's File.WorkspaceSync.
 */

public class  FileSyncInfoImplToo
    implements  FileSyncInfo, FileDigest, RevisionIdentifier
{
    private long m_fileSize;
    private double m_fileTime;
    private MD5 m_fileMD5;
   
    

    private String m_RepositoryID;
    private int m_rootObjectID;
    private int m_contentRevision;
    private String m_dotNotation;
    private int m_objectID;
    private int m_version;

    /**
     * Returns this object, so values changed through the setters also show up in the digest view.
     */
    public FileDigest getFileDigest()
    {
        return this;
    }
    public RevisionIdentifier getRevisionIdentifier()
    {
        return this;
    }

    public long getFileSize() { return m_fileSize; }
    public void setFileSize(long length) {  m_fileSize = length; }
    
    public double getFileTime() {  return m_fileTime; }
    public void setFileTime(double l) {  m_fileTime = l; }
    
    public MD5 getFileMD5() { return m_fileMD5; }
    public void setFileMD5(MD5 val) {  m_fileMD5 = val; }
    

    public String getRepositoryID() { return m_RepositoryID; }
   
    public int getRootObjectID() { return m_rootObjectID; }
    public void setRootObjectID(int val) { m_rootObjectID = val; }
    
    public int getContentRevision() {  return m_contentRevision; }
    public void setContentRevision(int val) { m_contentRevision = val; }
    
    
    public String getDotNotation() { return m_dotNotation; }
    public void setDotNotation(String val) { m_dotNotation = val; }

    public void setObjectID(int objectID) { this.m_objectID = objectID; }
    public int getObjectID() { return m_objectID; }
    
    
	public void setRevisionNumber(int revisionNumber) { this.m_version = revisionNumber; }
	public int getRevisionNumber() { return m_version; }
    
    /**
     * Reads both SDK views once. A null digest, revision, file time, repository ID or dot notation
     * throws NullPointerException where it is dereferenced.
     */
    public FileSyncInfoImplToo (File.WorkspaceSync sSyncInfo)
    {
    	 File.Digest sFileDigest = sSyncInfo.getFileDigest();
    	 File.Revision sRevisionIdentifier = sSyncInfo.getRevisionIdentifier();
    	 
    	 m_fileSize = sFileDigest.getFileSize();
    	 m_fileTime = sFileDigest.getFileTime().toOATime();
    	 m_fileMD5 = MD5.wrap(sFileDigest.getFileMD5());
    	 
    	 // Stores the GUID as its canonical string, which FileSyncInfoImpl turns back into a GUID
    	 // through new GUID(String).
    	 m_RepositoryID = sRevisionIdentifier.getRepositoryID().getCanonicalFormat();
    	
    	 m_rootObjectID =  sRevisionIdentifier.getRootObjectID();
    	 m_contentRevision  = sRevisionIdentifier.getContentRevision();
    	 m_dotNotation = sRevisionIdentifier.getDotNotation().toString();    	
  
         
         m_objectID = sRevisionIdentifier.getObjectID();
         m_version  = sRevisionIdentifier.getRevisionNumber();
    }
}
