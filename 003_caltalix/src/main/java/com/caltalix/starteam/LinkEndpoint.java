package com.caltalix.starteam;

import com.caltalix.util.DbC;

/**
 * Holds information about a Link's parent or child.
 */

public class LinkEndpoint
{
	/**
	 * Returns the Type of this LinkEndpoint.
	 * The Type of a LinkEndpoint indicates
	 * which kind of item it is - file, change request,
	 * requirement, and so forth.  This value will not be null.
	 */
	public Type getType()
	{
		return m_type;
	}

	/**
	 * Returns the ID of the LinkEndpoint in the current View.
	 */
	public int getItemID()
	{
		return m_VMID;
	}

	/**
	 * Returns the Object ID of this LinkEndpoint.
	 */
	public int getObjectID()
	{
		return m_objectID;
	}

	/**
	 * Returns the Revision Number of this LinkEndpoint.
	 * If this LinkEndpoint is <i>not pinned</i>, the Revision Number is -1
	 * and the endpoint refers to the latest revision of its item.
	 * (In other words, pinned and non-pinned endpoints can
	 * easily be differentiated just by examining their
	 * Revision Numbers.)
	 */
	public int getRevisionNumber()
	{
		return m_revisionNumber;
	}

	/**
	 * Returns the Dot Notation of this LinkEndpoint.
	 * The Dot Notation of an item is the structured-looking
	 * string that follows the item name in the TeamExplorer tree.
	 */
	public String getDotNotation()
	{
		return m_dotNotation;
	}

	// GET PARENT VIEW ID
	/**
	 * Returns the ID of the View in which the LinkEndpoint resides.
	 */
	public int getViewID()
	{
		return m_viewID;
	}

	// GET PARENT FOLDER OBJECT ID
	/**
	 * Returns the Object ID of the Folder in which the LinkEndpoint resides.
	 */
	public int getFolderObjectID()
	{
		return m_folderObjectID;
	}

	/**
	 * Tells whether the LinkEndpoint is pinned or not.
	 * If the LinkEndpoint is pinned, a copy of its item remains
	 * at a fixed revision.
	 * If the LinkEndpoint is not pinned, its item may change revisions
	 * when the item contents or properties change.
	 */
	public boolean isPinned()
	{
		// Pinned exactly when the revision number is not -1, so a pinned endpoint must never be
		// built with revision -1.
		return getRevisionNumber() != -1;
	}

	/**
	 * Returns a String containing the internal state of this LinkEndpoint.
	 */
	public String toDebugString()
	{
		StringBuffer sb = new StringBuffer(200);
		String newLine = System.getProperty("line.separator");
		sb.append("m_isPinned: " + isPinned() + newLine);
		sb.append("m_type: " + m_type + newLine);
		sb.append("m_VMID: " + m_VMID + newLine);
		sb.append("m_objectID: " + m_objectID + newLine);
		sb.append("m_revisionNumber: " + m_revisionNumber + newLine);
		sb.append("m_dotNotation: " + m_dotNotation + newLine);
		sb.append("m_viewID: " + m_viewID + newLine);
		sb.append("m_folderObjectID: " + m_folderObjectID + newLine);
		return sb.toString();
	}

// PRIVATE METHODS
	private boolean ensureInitialization() 
	{
		// Checks the same fields the constructor requires; object ID and revision number are left
		// out because -1 is legal for an unpinned endpoint.
		return (  m_type != null 
						&& m_VMID != -1 
						&& m_dotNotation != null 
						&& m_viewID != -1 
						&& m_folderObjectID != -1 );
	}

// PUBLIC LIFECYCLE STUFF
	/**
	 * This constructor is called internally
	 * when Links are created or read from the server.
	 */
	LinkEndpoint( Type type, int VMID, int objectID, int revisionNumber, String dotNotation, int viewID, int folderObjectID )
	{
		// Type, item ID, dot notation, view ID and folder object ID are mandatory; object ID and
		// revision number may be -1 when not pinned.
		DbC.require( type != null );
		DbC.require( VMID != -1 );
		DbC.require( dotNotation != null );
		DbC.require( viewID != -1 );
		DbC.require( folderObjectID != -1 );

		m_type = type;
		m_VMID = VMID;
		m_objectID = objectID;
		m_revisionNumber = revisionNumber;
		m_dotNotation = dotNotation;
		m_viewID = viewID;
		m_folderObjectID = folderObjectID;

		// Postcondition: every mandatory field really was stored.
		DbC.ensure(ensureInitialization());
	}


// DATA MEMBERS
	private Type m_type;
	private int m_VMID;
	private int m_objectID;
	private int m_revisionNumber;
	private String m_dotNotation;
	private int m_viewID = -1;
	private int m_folderObjectID = -1;


} // LinkEndpoint
