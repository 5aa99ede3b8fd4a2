package com.caltalix.starteam;

/**
 * The unique ID and the SyncInfo at one index describe one entry.
 */
interface SyncInfoCollection
{
	
		/*
			Gets the size value.
		*/

	public int size();

		/*
			Gets the Unique ID at the spec'd index.
		*/
	public int getUniqueID(int nIndex);

		/*
			Gets the SyncInfo at the spec'd index.
		*/
	public SyncInfo getSyncInfo(int nIndex);

	
}
