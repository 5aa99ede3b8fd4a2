/*
 * Converts API workspace sync information into the SDK's File.WorkspaceSync form. The constructor
 * copies each value once into SDK value types such as DateTime, MD5, GUID and DotNotation. One
 * object implements all three SDK interfaces, so the digest and revision views are this same
 * instance and share its fields. The setters can change the copied values afterwards, but the
 * repository ID is set only by the constructor.
 */
package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.FileDigest;
import com.caltalix.starteam.FileSyncInfo;
import com.caltalix.starteam.RevisionIdentifier;
import com.starteam.File;
import com.starteam.util.DateTime;
import com.starteam.util.DotNotation;
import com.starteam.util.GUID;
import com.starteam.util.MD5;

/**
 * SDK workspace sync information built from the API's FileSyncInfo.
 */

public class  FileSyncInfoImpl
    implements File.WorkspaceSync, File.Digest, File.Revision
{
    private long m_fileSize;
    private DateTime m_fileTime;
    private MD5 m_fileMD5;
   
    

    private GUID m_RepositoryID;
    private int m_rootObjectID;
    private int m_contentRevision;
    private DotNotation m_dotNotation;
    private int m_objectID;
    private int m_version;

    /**
     * Returns this object rather than a separate digest, so changes made through setFileSize,
     * setFileTime and setFileMD5 show up in the returned view.
     */
    public File.Digest getFileDigest()
    {
        return this;
    }
    public File.Revision getRevisionIdentifier()
    {
        return this;
    }

    public long getFileSize() { return m_fileSize; }
    public void setFileSize(long length) {  m_fileSize = length; }
    
    public DateTime getFileTime() {  return m_fileTime; }
    public void setFileTime(DateTime l) {  m_fileTime = l; }
    
    public MD5 getFileMD5() { return m_fileMD5; }
    public void setFileMD5(MD5 val) {  m_fileMD5 = val; }
    

    public GUID getRepositoryID() { return m_RepositoryID; }
   
    public int getRootObjectID() { return m_rootObjectID; }
    public void setRootObjectID(int val) { m_rootObjectID = val; }
    
    public int getContentRevision() {  return m_contentRevision; }
    public void setContentRevision(int val) { m_contentRevision = val; }
    
    
    public DotNotation getDotNotation() { return m_dotNotation; }
    public void setDotNotation(DotNotation val) { m_dotNotation = val; }

    public void setObjectID(int objectID) { this.m_objectID = objectID; }
    public int getObjectID() { return m_objectID; }
    
    
	public void setRevisionNumber(int revisionNumber) { this.m_version = revisionNumber; }
	public int getRevisionNumber() { return m_version; }
    
    /**
     * Reads the API digest and revision identifier and converts each value. A null sync info,
     * digest, revision identifier or MD5 makes the dereferences below throw NullPointerException.
     */
    public FileSyncInfoImpl (FileSyncInfo iSyncInfo)
    {
    	 FileDigest sFileDigest = iSyncInfo.getFileDigest();
    	 RevisionIdentifier sRevisionIdentifier = iSyncInfo.getRevisionIdentifier();
    	 
    	 m_fileSize = sFileDigest.getFileSize();
    	 // The API holds the file time as a double, the same form FileSyncInfoImplToo builds with
    	 // toOATime, and the DateTime is built from that value.
    	 m_fileTime = new DateTime(sFileDigest.getFileTime());
    	 m_fileMD5 = sFileDigest.getFileMD5().unwrap();
    	 
    	 m_RepositoryID = new GUID(sRevisionIdentifier.getRepositoryID());
    	
    	 m_rootObjectID =  sRevisionIdentifier.getRootObjectID();
    	 m_contentRevision  = sRevisionIdentifier.getContentRevision();
    	 m_dotNotation = new DotNotation(sRevisionIdentifier.getDotNotation());    	
  
         
         m_objectID = sRevisionIdentifier.getObjectID();
         m_version  = sRevisionIdentifier.getRevisionNumber();
    }
}
