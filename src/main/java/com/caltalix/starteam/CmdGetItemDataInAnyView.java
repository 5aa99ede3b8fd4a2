/*
 * Fetches property values for a single item. The item can be pinned to its own object ID and
 * revision number, or sent with -1 for both. pop reuses the Marshaller's multi-item matrix reader
 * by wrapping the one item in a map keyed by its ID.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ItemDataCommands;
import com.caltalix.starteam.vts.pickle.Marshaller;

import java.io.IOException;
import java.util.Hashtable;

class CmdGetItemDataInAnyView extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, ItemDataCommands.PROJ_CMD_GET_ITEM);
	private Item m_item;
	private Hashtable m_PIDsToProperties;
	private boolean m_isPinned;
	private Marshaller m_marshall;


	protected void push(Command comm) throws IOException
	{
		comm.writeInt(m_item.getItemID());
		comm.writeDouble(0.0);

		// When pinned, the item must already hold its OBJECT_ID and REVISION_NUMBER values,
		// because they are read from its own properties here.
		if (m_isPinned)
		{
			comm.writeInt(m_item.getInt(m_item.getPropertyNames().OBJECT_ID));
			comm.writeInt(m_item.getInt(m_item.getPropertyNames().REVISION_NUMBER));
		}
		else
		{
			comm.writeInt(-1);
			comm.writeInt(-1);
		}
	}

	protected void pop(Command comm) throws IOException
	{
		Hashtable items = new Hashtable();
		// The single-entry map lets readPropertyMatrix match returned rows to this item by ID, the
		// same way it does for batches.
		items.put(new Integer(m_item.getItemID()), m_item);
		m_marshall.readPropertyMatrix(comm, m_PIDsToProperties, items);
	}

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetItemDataInAnyView(Item item, Hashtable propertyIDs, boolean pinned, Marshaller marshall)
	{
		m_marshall = marshall;
		m_item = item;
		m_PIDsToProperties = propertyIDs;
		m_isPinned = pinned;
	}
}
