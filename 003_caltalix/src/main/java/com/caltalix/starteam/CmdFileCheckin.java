/*
 * Sends a file check-in request and keeps the parts of the reply it asks for. The constructor only
 * stores its arguments and does no I/O. push writes the item ID, the property map, the reason, the
 * modification time, the lock and label settings and the sync details, and then the file content
 * stream last; pop reads the reply. Two constructor choices shape both sides of the exchange:
 * status data is read only when the sync type is UPDATE, and keyword values plus a revision
 * history are read only when keywords were requested.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.Delta;
import com.caltalix.starteam.vts.pickle.ItemRevision;
import com.caltalix.starteam.vts.pickle.KeywordValues;
import com.caltalix.starteam.vts.pickle.Marshaller;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.MD5;

import java.io.IOException;
import java.io.InputStream;

class CmdFileCheckin extends CommandMacro
{
	/**
	 * Null until pop runs, and it stays null unless the sync type passed to the constructor was
	 * UPDATE.
	 */
	public StStatusData getStatusData()
	{
		return m_statusData;
	}

	/**
	 * Filled only when getKeywords was true; otherwise it remains null after pop.
	 */
	public KeywordValues getKeywordValues()
	{
		return m_keywordValues;
	}

	/**
	 * Filled in the same branch of pop as the keyword values, so it is null whenever getKeywords
	 * was false.
	 */
	public ItemRevision [] getHistory()
	{
		return m_history;
	}

	/**
	 * Static and shared by every instance, so it describes every check-in regardless of its
	 * arguments.
	 */
	private static final CommandRoute m_route =
		new CommandRoute(Integer.MIN_VALUE,
				524288, 2004);
	private boolean m_forceCheckin = true;
	private Item    m_fileItem     = null;
	private String  m_reason       = null;
	private InputStream m_Stream   = null;

	private int	       m_LockStatus	= 0;
	private Property[] m_UnsavedProperties;
	private double     m_itemModTime = 0;
	private boolean    m_getKeywords = true;
	private int        m_labelID = -1;

	private SyncUpdateType m_syncUpdateType = null;
	private boolean m_caseSensitive = false;
	private int     m_destID = -1;
	private double m_syncTime = 0.0;
	private int    m_syncSize = 0;
	/**
	 * Its default MD5 is always replaced by the constructor's syncMD5 argument.
	 */
	private MD5    m_syncMD5 = new MD5();

	private StStatusData m_statusData = null;
	private KeywordValues m_keywordValues = null;
	private ItemRevision[] m_history  = null;

	private Marshaller m_marshall;


	// Command method overrides
	protected void push(Command command) throws IOException
	{
		command.writeInt(0); // # of checked out objects
		command.writeInt(m_fileItem.getItemID());
		command.writeInt(-1);
		// The marshaller writes the item's property map with the unsaved properties, between the
		// two IDs and the reason.
		m_marshall.writePropertyMap(m_fileItem, m_UnsavedProperties, command);
		command.writeString(m_reason);

		command.writeDouble(m_itemModTime);

		command.writeInt(102);  // flags
		command.writeBoolean(m_forceCheckin);
		command.writeInt(m_LockStatus);
		command.writeInt(m_labelID);

		// m_syncUpdateType must be non-null here, or getCode throws a NullPointerException partway
		// through writing the request.
		command.writeInt(m_syncUpdateType.getCode()); // syncLevel
		// The sync time, size and MD5 are sent only for UPDATE. pop reads status data under the
		// same test, so the two methods must keep matching conditions.
		if (m_syncUpdateType == SyncUpdateType.UPDATE)
		{
			command.writeDouble(m_syncTime);
			command.writeInt(m_syncSize);
			command.writeMD5(m_syncMD5);
		}
		command.writeBoolean(m_caseSensitive);
		command.writeInt(m_destID);
		command.writeBoolean(true); // status
		command.writeBoolean(m_getKeywords);

		// The content stream goes last, after every fixed-size and string field.
		command.writeStream(m_Stream);
	}

	protected void pop(Command command) throws IOException
	{
		// The leading int and double are consumed to keep the reader aligned; neither value is
		// kept.
		int count = command.readInt();
		command.readDouble();

		if (m_syncUpdateType == SyncUpdateType.UPDATE)
			m_statusData = StStatusData.read(command);

		if (m_getKeywords)
		{
			m_keywordValues = KeywordValues.read(command);
			// The history length precedes its records; for example, 3 reads three ItemRevision
			// entries in order into a new array.
			count = command.readInt();
			ItemRevision [] history = new ItemRevision[count];
			for (int i = 0; i < count; ++i)
				history[i] = ItemRevision.read(command);
			m_history = history;
		}

		// The delta is read so the reply is consumed to its end, even though nothing from it is
		// stored on this command.
		Delta delta = Delta.readFromWire(command);
		if (delta.m_changes.length != 0)
		{
			// reported changes are ignored
		}
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdFileCheckin(Item fileItem, String reason, InputStream inStream, int LockStatus,
			Property[] unsavedProperties, boolean forceCheckin, int labelID, double itemModTime,
			SyncUpdateType syncUpdateType,
			int destID, boolean caseSensitive,
			double syncTime, int syncSize, MD5 syncMD5,
			boolean getKeywords, Marshaller marshall)
	{
		/*
		 * Prepare the pData fields
		 */
		m_forceCheckin	  = forceCheckin;
		m_marshall        = marshall;
		m_fileItem		  = fileItem;
		m_reason		  = reason;
		m_syncTime        = syncTime;
		m_syncSize        = syncSize;
		m_syncMD5         = syncMD5;
		m_destID          = destID;
		m_caseSensitive   = caseSensitive;
		m_getKeywords     = getKeywords;
		m_Stream		  = inStream;
		m_LockStatus      = LockStatus;
		m_UnsavedProperties = unsavedProperties;
		m_itemModTime     = itemModTime;
		m_labelID         = labelID;
		m_syncUpdateType  = syncUpdateType;
	}
}
