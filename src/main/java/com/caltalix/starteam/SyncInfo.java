package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.StStatusData;

/**
 * Provides the interface to "reconcile" sync information sent from the
 * server.
 */
interface SyncInfo
{
	// METHODS

		/**
			Gets the record id.
		*/
	public int getRecordID();

		/**
			Sets the status data for this record.
		*/
	public void setData(StStatusData pData);

		/**
			True if the tip and sync records are different, false otherwise.
		*/
	public boolean getSyncAndTipDiffer();

		/**
			Gets the filename.
		*/
	public String getFileName();

		/**
			Gets the tip object id.
		*/
	public int getTipObjectID();

		/**
			Gets the tip revision.
		*/
	public int getTipRevision();

		/**
			Gets the tip content revision.
		*/
	public int getTipContentRevision();

		/**
			Gets the time the object was modified.
		*/
	public double getModifiedTime();

		/**
			Gets the destination id.
		*/
	public int getDestID();
}
