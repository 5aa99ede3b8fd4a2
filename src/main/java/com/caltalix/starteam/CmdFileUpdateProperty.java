/*
 * Sends an update of an item's properties, with no file content, and records the ID the server
 * returns. push writes the item ID, its parent folder's ID, the property map with the unsaved
 * properties, the reason, the modification time, the flags, the sync level, case sensitivity and
 * the destination ID. pop keeps the first int as the new ID and discards the double after it.
 * Unlike the check-in command, no sync time, size or MD5 is written for any sync type.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ItemDataCommands;
import com.caltalix.starteam.vts.commands.ServiceID;
import com.caltalix.starteam.vts.pickle.Marshaller;

import java.io.IOException;

class CmdFileUpdateProperty extends CommandMacro
{
	/**
	 * Returns the ID read in pop; it is 0 until pop has run.
	 */
	public int getItemID()
	{
		return m_newVMID;
	}

	private static final CommandRoute m_route =
		new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND,
				ServiceID.ITEMDATA, ItemDataCommands.PROJ_CMD_UPDATE_ITEM);

	private Item		m_item;
	private Property [] m_unsavedProperties;
	private String		m_reason        = "";
	private double		m_itemModTime   = 0.0;
	private int			m_newVMID;
	private SyncUpdateType m_syncUpdateType = null;
	private boolean 	m_caseSensitive = false;
	private int			m_destID        = -1;
	private Marshaller	m_marshall;

	// Command method overrides
	protected void push(Command command) throws IOException
	{
		command.writeInt(0); //  # of checked out objects
		command.writeInt(m_item.getItemID());
		// The item must have a parent folder; otherwise getItemID on the null result throws before
		// the property map is written.
		command.writeInt(m_item.getParentFolder().getItemID());
		m_marshall.writePropertyMap(m_item, m_unsavedProperties, command);
		command.writeString(m_reason);
		command.writeDouble(m_itemModTime);

		command.writeInt(1); //  flags
		// m_syncUpdateType must have been given a non-null value in the constructor, or this line
		// throws a NullPointerException.
		command.writeInt(m_syncUpdateType.getCode()); //  syncLevel
		command.writeBoolean(m_caseSensitive);
		command.writeInt(m_destID); //  destID
	}

	protected void pop(Command command) throws IOException
	{
		m_newVMID = command.readInt();
		// The trailing double is read only to consume it.
		command.readDouble();
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdFileUpdateProperty( Item item, Property [] unsavedProperties,
			String reason, double itemModTime, SyncUpdateType syncUpdateType,
			boolean caseSensitive, int destID, Marshaller marshall)
	{
		/*
		 * Prepare the pData fields
		 */
		m_marshall       = marshall;
		m_item           = item;
		m_unsavedProperties = unsavedProperties;
		m_reason         = reason;
		m_itemModTime    = itemModTime;
		m_caseSensitive  = caseSensitive;
		m_destID         = destID;
		m_syncUpdateType = syncUpdateType;
	}
}
