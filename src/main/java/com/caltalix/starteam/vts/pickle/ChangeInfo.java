package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
* ChangeInfo is a container for user, timestamp, revision and comment
*
* ChangeInfo contains information specific to the changes made for each
* revision of an item.
*
*/
public class ChangeInfo
{
	/**
	 * IDs default to -1, the same value as CommonDBDefs.UNKNOWN_ID. The blank constructor keeps
	 * these defaults, leaving m_DotNotation null and m_dwPathRevision 0.
	 */
	private int m_dwID         = -1;  // request ID
	private int m_nRevision    = 0;   // revision that got added
	private int m_dwCommentID  = -1;  // original comment ID
	private int m_dwUserID     = -1;  // user ID
	private double m_fTime     = 0.0; // comment or change time
	private int m_dwPathRevision = 0; // Path revision if any
	private int m_dwViewID     = -1;  // Project View ID
	private String m_DotNotation;  // Change number

	/**
	 * Get request ID
	 *
	 * @return integer containing the ID for the request
	 */
	public int getID()
	{
		return m_dwID;
	}

	/**
	 * The revision number for this request
	 *
	 * @return integer containing the revision number for this request
	 */
	public int getRevision()
	{
		return m_nRevision;
	}

	/**
	 * The comment ID for this request
	 *
	 * @return integer containing the comment ID for this request
	 */
	public int getCommentID()
	{
		return m_dwCommentID;
	}

	/**
	 * Returns the user's ID
	 *
	 * @return integer containing the User ID for this request
	 */
	public int getUserID()
	{
		return m_dwUserID;
	}

	/**
	 * Returns the time requested
	 *
	 * @return double containing the time this was requested
	 */
	public double getTime()
	{
		return m_fTime;
	}

	/**
	 * Returns the path revision
	 *
	 * @return integer containing the path revision for this request
	 */
	public int getPathRevision()
	{
		return m_dwPathRevision;
	}


	/**
	 * Returns the view ID
	 *
	 * @return integer containing the view ID that this request affects
	 */
	public int getViewID()
	{
		return m_dwViewID;
	}


	/**
	 * Returns the dot notation for the request.
	 *
	 * @return String containing the dot notation for this request
	 */
	public String getDotNotation()
	{
		return m_DotNotation;
	}

	/**
	 * ChangeInfo in a string form
	 *
	 * Provides a string representation of the data this object contains.
	 *
	 * @return String of this objects data
	 */
	public String toString()
	{
		// Each result ends with the platform line separator, so concatenated results print one
		// change per line. 100 is only the initial buffer capacity.
		StringBuffer sb = new StringBuffer(100);
		String lineSeparator = System.getProperty("line.separator");

		sb.append("ID: " + m_dwID);
		sb.append(" rev: " + m_nRevision);
		sb.append(" commentID: " + m_dwCommentID);
		sb.append(" userID: " + m_dwUserID);
		sb.append(" time: " + m_fTime);
		sb.append(" pathRev: " + m_dwPathRevision);
		sb.append(" viewID: " + m_dwViewID);
		sb.append(" dotNotation: " + m_DotNotation);
		sb.append(lineSeparator);

		return sb.toString();
	}

	/**
	 * Reads the information for a Change Info
	 *
	 * @param cmd   a STCMD object containing an ChangeInfo
	 *
	 * @return ChangeInfo object
	 */
	static public ChangeInfo read(Command cmd) throws IOException
	{
		// readGuts overwrites every field, so the defaults of the blank instance never survive.
		ChangeInfo info = new ChangeInfo();

		info.readGuts(cmd);

		return info;
	}

	/**
	 * Wire order and types are four ints, a double, two ints, then a string. writeGuts must use
	 * the same sequence, or every later field in the command is misread.
	 */
	public void readGuts(Command cmd) throws IOException
	{
		m_dwID        = cmd.readInt();
		m_nRevision   = cmd.readInt();
		m_dwCommentID = cmd.readInt();
		m_dwUserID    = cmd.readInt();
		m_fTime       = cmd.readDouble();
		m_dwPathRevision = cmd.readInt();
		m_dwViewID    = cmd.readInt();
		m_DotNotation = cmd.readString();
	}

	/**
	 * Mirrors readGuts field for field; change the two together.
	 */
	public void writeGuts(Command cmd) throws IOException
	{
		cmd.writeInt(m_dwID);
		cmd.writeInt(m_nRevision);
		cmd.writeInt(m_dwCommentID);
		cmd.writeInt(m_dwUserID);
		cmd.writeDouble(m_fTime);
		cmd.writeInt(m_dwPathRevision);
		cmd.writeInt(m_dwViewID);
		cmd.writeString(m_DotNotation);
	}

        /**
         * Create a change info with no path revision.
         */
	public ChangeInfo( int id, int revision, int commentID, int userID, double time )
	{
		// Unlike the field defaults, path revision is -1 here and dot notation is the empty
		// string, so instances built this way never carry a null dot notation.
		m_dwID         = id;
		m_nRevision    = revision;
		m_dwCommentID  = commentID;
		m_dwUserID     = userID;
		m_fTime        = time;
		m_dwPathRevision = -1;
		m_dwViewID     = -1;
		m_DotNotation = "";
	}
        
        /** Create a change info with a specific path revision. */
	public ChangeInfo( int id,
			      int revision,
			      int commentID,
			      int userID,
			      double time,
			      int pathRevision,
			      int viewID,
			      String dotNotation )
	{
		m_dwID         = id;
		m_nRevision    = revision;
		m_dwCommentID  = commentID;
		m_dwUserID     = userID;
		m_fTime        = time;
		m_dwPathRevision = pathRevision;
		m_dwViewID     = viewID;
		m_DotNotation  = dotNotation;
	}

	/** Creates a blank change info. */
	public ChangeInfo()
	{
	}
}
