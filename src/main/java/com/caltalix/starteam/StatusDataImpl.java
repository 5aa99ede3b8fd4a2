package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.FileRevisionID;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.io.IOException;
import java.io.PrintStream;

/* 
 * StatusDataImpl.java
 *
 * Implements FileSyncInfo, FileDigest and RevisionIdentifier on top of
 * a StStatusData record.
 */

class StatusDataImpl implements FileSyncInfo, FileDigest, RevisionIdentifier
{
	/**
	 * All state lives in this one record. getFileDigest and getRevisionIdentifier return this, so
	 * every view reads and writes the same record.
	 */
	private StStatusData m_data = null;

	public StatusDataImpl(GUID serverID)
	{
		m_data = new StStatusData(serverID);
	}

	public StatusDataImpl(StStatusData data)
	{
		// Keeps the caller's record rather than a copy, so every setter writes into that shared
		// object.
		m_data = data;
	}

	public void setData(StStatusData data)
	{
		m_data = data;
	}

	public StStatusData getData()
	{
		return m_data;
	}

	/**
	 * Copy constructor that makes a complete copy of a WorkspaceSync.
	 * 
	 * @param wsync the workspace sync information to copy.
	 */
	StatusDataImpl(com.starteam.File.WorkspaceSync wsync)
	{
			com.starteam.File.Revision fileRev = wsync.getRevisionIdentifier();
			com.starteam.File.Digest fileDigest = wsync.getFileDigest();
			// The record must exist before the setters below run, since they write into m_data.
			m_data = new StStatusData(GUID.wrap(fileRev.getRepositoryID()));
			setFileSize(fileDigest.getFileSize());
			// Converted to an OLE date double, the same form setFileTime stores.
			setFileTime(fileDigest.getFileTime().toOATime());
			setFileMD5(MD5.wrap(fileDigest.getFileMD5()));
			setRootObjectID(fileRev.getRootObjectID());
			setContentRevision(fileRev.getContentRevision());
			setDotNotation(fileRev.getDotNotation().toString());
			setObjectID(fileRev.getObjectID());
			setRevisionNumber(fileRev.getRevisionNumber());
	}

	//*******************
	// FileSyncInfo interface implementation
	//*******************

	public FileDigest getFileDigest()
	{
		return this;
	}

	public RevisionIdentifier getRevisionIdentifier()
	{
		return this;
	}


	//*******************
	// FileDigest interface implementation
	//*******************

	/**
	 * This method is part of the FileDigest interface and is used to 
	 * get the a file size.
	 *
	 * @return long
	 *
	 */

	public long getFileSize()
	{
		return m_data.m_syncSize;
	}


	/**
	 * This method is part of the FileDigest interface and is used to 
	 * set the a file size.
	 *
	 * @param size
	 *
	 */

	public void setFileSize(long size)
	{
		m_data.m_syncSize = size;
	}

	/**
	 * This method is part of the FileDigest interface and is used to 
	 * get the file time.
	 *
	 * @return double 
	 *
	 */

	public double getFileTime()
	{
		return m_data.m_syncTime;
	}


	/**
	 * This method is part of the FileDigest interface and is used to 
	 * set the file time.
	 *
	 * @param time 
	 *
	 */

	public void setFileTime(double time)
	{
		m_data.m_syncTime = time;
	}


	/**
	 * This method is part of the FileDigest interface and is used to 
	 * get the file MD5 value.
	 *
	 * @return MD5 
	 *
	 */

	public MD5 getFileMD5()
	{
		return m_data.m_syncMD5;
	}


	/**
	 * This method is part of the FileDigest interface and is used to 
	 * set the file MD5 value.
	 *
	 * @param md5 
	 *
	 */

	public void setFileMD5(MD5 md5)
	{
		m_data.m_syncMD5 = md5;
	}


	//*******************
	// RevisionIdentifier interface implementation
	//*******************

	public String getRepositoryID()
	{
		// Derived from the record's server ID in canonical format; there is no setter.
		return m_data.serverID.canonicalFormat();
	}

	public int getRootObjectID()
	{
		return m_data.m_rootObjectID;
	}

	public void setRootObjectID(int rootObjectID)
	{
		m_data.m_rootObjectID = rootObjectID;
	}

	public int getContentRevision()
	{
		return m_data.m_contentRevision;
	}


	public void setContentRevision(int contentRevision)
	{
		m_data.m_contentRevision = contentRevision;
	}

	public String getDotNotation()
	{
		return m_data.m_dotNotation;
	}


	public void setDotNotation(String dotNotation)
	{
		m_data.m_dotNotation = dotNotation;
	}


	// Record ID manipulators

	/**
	 * This method sets the record ID associated with a status record.
	 *
	 * @param recordID record ID for this record.
	 */
	 
	public void setRecordID(int recordID)
	{
		m_data.m_recordID = recordID;
	}


	/**
	 * This method returns the record ID associated with a status record.
	 *
	 * @return int RecordID
	 *
	 * @see #setRecordID
	 */
	 
	public int getRecordID()
	{
		return m_data.m_recordID;
	}


	/**
	 * This method returns the record time associated with a status record.
	 *
	 * @return double OLE DATE of the record
	 */
	public double getRecordTime()
	{
		return m_data.m_recordTime;
	}



	// Non interface routines



	/**
	 * This method sets the object ID into a status object.
	 * 
	 * @param objectID object ID to set.
	 */
	public void setObjectID(int objectID)
	{
		m_data.m_objectID = objectID;
	}


	/**
	 * This method retrieves the object ID from a status object.
	 *
	 * @return int object ID from object.
	 */

	public int getObjectID()
	{
		return m_data.m_objectID;
	}



	/**
	 * This method sets the object version into a status object.
	 * 
	 * @param version object version to set.
	 */
	public void setRevisionNumber(int version)
	{
		m_data.m_version = version;
	}


	/**
	 * This method retrieves the object version from a status object.
	 *
	 * @return int object version from object.
	 */

	public int getRevisionNumber()
	{
		return m_data.m_version;
	}




	/**
	 * This method is used to initialized the status object from
	 * a standard FileSyncInfo object.
	 * 
	 * @param syncInfo  FileSyncInfo object to initialize from.
	 */


	void setFromFileSyncInfo(FileSyncInfo syncInfo)
	{
		// Every init path sets the record ID to -1. Only this one also copies time, size and MD5;
		// the others leave those fields unchanged.
		setRecordID(-1);

		RevisionIdentifier revisionID = syncInfo.getRevisionIdentifier();
		setRootObjectID(revisionID.getRootObjectID());
		setObjectID(revisionID.getObjectID());
		setRevisionNumber(revisionID.getRevisionNumber());
		setDotNotation(revisionID.getDotNotation());
		setContentRevision(revisionID.getContentRevision());

		FileDigest fileDigest = syncInfo.getFileDigest();
		setFileTime(fileDigest.getFileTime());
		setFileSize(fileDigest.getFileSize());
		setFileMD5(fileDigest.getFileMD5());
	}




	/**
	 * This method is used to initialized the status object from
	 * a FileRevisionID object.
	 * 
	 * @param id  File ID for which to construct.
	 */

	public void initFromFileRevisionID(FileRevisionID id)
	{
		setRecordID(-1);
			setRootObjectID(id.getRootObjectID());
			setObjectID(id.getObjectID());
			setRevisionNumber(id.getObjectVersion());
			setDotNotation(id.getDotNotation());
			setContentRevision(id.getContentVersion());
	}




	/**
	 * This method is used to initialized the status object from
	 * a file object.
	 * 
	 * @param file File object to initialize from
	 */

	public void initFromFile(File file)
	{
		setRecordID(-1);
                setRootObjectID( file.getRootObjectID());
                setObjectID( file.getObjectID());
                setRevisionNumber( file.getRevisionNumber());
                setDotNotation( file.getDotNotation());
                setContentRevision( file.getContentVersion());
	}



	/**
	 * This method uses existing File file system utilities to set the local 
	 * file attributes onto the object.
	 * 
	 * @param file  The file object to init from.
	 *
	 */


	public void setLocalFileInfo(java.io.File file)
		throws IOException
	{
		// java.io.File.length() returns 0 for a missing file. If the MD5 read throws, time and
		// size are already updated.
		setFileTime( Platform.getFileLastModified(file));
		setFileSize( file.length());

		MD5 fileMD5 = new MD5();
		fileMD5.computeFileMD5Ex(file);
		setFileMD5(fileMD5);
		return;
	}



	/**
	 * This method returns a boolean value signifying
	 * if the object is currently valid or not.
	 *
	 * @return boolean 
	 */

	public boolean isValid()
	{
		// Checks only the root object ID; other fields may still hold defaults.
		return getRootObjectID() != -1;
	}

	public void dump(PrintStream out)
	{
		out.println("===== StatusData =====");
		out.println("RecordID " + getRecordID());
		out.println("RootObjectID: " + getRootObjectID());
		out.println("ObjectID: " + getObjectID());
		out.println("Version: " + getRevisionNumber());
		out.println("DotNotation: " + getDotNotation());
		out.println("ContentRev: " + getContentRevision());
		out.println("SyncTime: " + new OLEDate(getFileTime()));
		out.println("SyncSize: " + getFileSize());
		out.println("SyncMD5: " + getFileMD5());
		out.println("Record time: " + new OLEDate(getRecordTime()));
		out.println("===== End StatusData =====");
	}

}
