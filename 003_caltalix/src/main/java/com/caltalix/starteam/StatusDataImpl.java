/*
 * Wraps one StStatusData record and presents it as a FileSyncInfo, a FileDigest and a
 * RevisionIdentifier at once, so getFileDigest and getRevisionIdentifier both return this object.
 * Every getter and setter reads or writes the wrapped record directly, with no copy. The two init
 * methods fill only the revision fields, from a FileRevisionID or from a File. setLocalFileInfo
 * fills the size, time and MD5 from a file on disk. Status.getStatusByTime and getStatusByMD5 read
 * these values through the interfaces to compare a local file with its sync record.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.FileRevisionID;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.FileUtils;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.io.IOException;
import java.io.PrintStream;

/*
 * StatusDataImpl is a view onto a native StStatusData record, exposing it as
 * file synchronization info, file digest and revision identifier.
 */
class StatusDataImpl
	implements FileSyncInfo, FileDigest, RevisionIdentifier
{
	// Instance data.

	private StStatusData   m_data = null;

	/**
	 * Only the reference is replaced, so later calls act on the new record and the old one is left
	 * unchanged.
	 */
	public void setData(StStatusData data) { m_data = data; }


	/**
	 * Returns the live record, so a caller's edits to it show through this wrapper's getters.
	 */
	public StStatusData getData() { return m_data; }

	// Public accessors
	
	public FileDigest getFileDigest() { return this; }

	/**
	 * Every accessor dereferences m_data, so after setData(null) they throw NullPointerException.
	 */
	public int getFileSize() {
		return m_data.m_syncSize;
	}

	public void setFileSize(int size) { m_data.m_syncSize = size; }

	public double getFileTime() {
		return m_data.m_syncTime;
	}

	public void setFileTime(double time) { m_data.m_syncTime = time; }

	public MD5 getFileMD5() {
		return m_data.m_syncMD5;
	}

	public void setFileMD5(MD5 fileMD5) { m_data.m_syncMD5 = fileMD5; }

	public RevisionIdentifier getRevisionIdentifier() {
		return this;
	}

	public int getRootObjectID() { return m_data.m_rootObjectID; }

	public void setRootObjectID(int rootObjectID) { m_data.m_rootObjectID = rootObjectID; }

	public int getContentRevision() { return m_data.m_contentRevision; }

	public void setContentRevision(int revision) { m_data.m_contentRevision = revision; }

	public String getDotNotation() { return m_data.m_dotNotation; }

	public void setDotNotation(String notation) { m_data.m_dotNotation = notation; }

	public void setRecordID(int id) { m_data.m_recordID = id; }

	public int getRecordID() { return m_data.m_recordID; }

	public double getRecordTime() { return m_data.m_recordTime; }

	public void setObjectID(int id) { m_data.m_objectID = id; }

	public int getObjectID() { return m_data.m_objectID; }

	public void setVersion(int version) { m_data.m_version = version; }

	public int getVersion() { return  m_data.m_version; }

	public void setFullPathRevision(int rev) { m_data.m_fullPathRevision = rev; }

	public int getFullPathRevision() { return m_data.m_fullPathRevision; }
	
	public void initFromFileRevisionID(FileRevisionID id)
		throws IOException
	{
		// Both init methods set record id -1 and a null dot notation, and leave sync size, time
		// and MD5 as they were.
		setRecordID(-1);
		setRootObjectID(id.getRootObjectID());
		setObjectID(id.getObjectID());
		setVersion(id.getObjectVersion());
		setDotNotation(null);
		// For example, object version 3 and path version 2 give a full path revision of 1 + 3 + 2
		// = 6.
		setFullPathRevision(1 + id.getObjectVersion() + id.getPathVersion());
		setContentRevision(id.getContentVersion());
	}

	public void initFromFile(File file)
		throws IOException
	{
		setRecordID(-1);
		setRootObjectID(file.getRootObjectID());
		setObjectID(file.getObjectID());
		setVersion(file.getRevisionNumber());
		setDotNotation(null);
		setFullPathRevision(file.getViewVersion());
		setContentRevision(file.getContentVersion());
	}

	/**
	 * Set the file specific information based on a local file
	 */
	public void setLocalFileInfo(java.io.File file)
		throws IOException
	{
		// The MD5 digest reads the whole file, so this call costs time in proportion to the file's
		// size.
		setFileTime(Platform.getFileLastModified(file));
		setFileSize(FileUtils.getFileLength(file));
		MD5 md5 = new MD5();
		md5.computeFileMD5(file);
		setFileMD5(md5);
	}

	/**
	 * isValid returns true if a valid StatusData and false otherwise.
	 */
	public boolean isValid()
	{
		// Only the root object id is checked, so a record whose other fields were never set still
		// counts as valid.
		return getRootObjectID() != -1;
	}

	/**
	 * Dump the StatusData to the PrintStream.
	 */
	public void dump(PrintStream out)
	{
		out.println("===== StatusData =====");
		out.println("RecordID " + getRecordID());
		out.println("RootObjectID: " + getRootObjectID());
		out.println("ObjectID: " + getObjectID());
		out.println("Version: " + getVersion());
		out.println("FullPathVersion: " + getFullPathRevision());
		out.println("DotNotation: " + getDotNotation());
		out.println("ContentRev: " + getContentRevision());
		out.println("SyncTime: " + new OLEDate(getFileTime()));
		out.println("SyncSize: " + getFileSize());
		out.println("SyncMD5: " + getFileMD5());
		out.println("Record time: " + new OLEDate(getRecordTime()));
		out.println("===== End StatusData =====");
	}
	
	/**
	 * Allocates a fresh record so the accessors work at once; the other constructor wraps the
	 * given record as is.
	 */
	public StatusDataImpl() { m_data = new StStatusData(); }

	public StatusDataImpl(StStatusData  data) { m_data = data; }
}
