/*
 * Queries the server for its component list. push sends nothing. pop reads a count of component
 * GUIDs, then a second count of primary class IDs, and fills the two arrays that the getters
 * return.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.util.GUID;

import java.io.IOException;

class CmdGetComponentList extends CommandMacro
{
	public GUID[] getComponentGuids()
	{
		return m_ComponentGuids;
	}

	public int[] getPrimaryClassIDs()
	{
		return m_ClassIDs;
	}

	private static final CommandRoute m_route =
		new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND,
				0, ServerCommands.SRVR_CMD_GET_COMPONENT_LIST);

	/**
	 * Both arrays are sized by the first count, so they always have the same length after pop.
	 */
	GUID[] m_ComponentGuids;
	int[]  m_ClassIDs;

	// Command method overrides
	protected void push(Command command) throws IOException
	{
		// nothing
	}

	protected void pop(Command command) throws IOException
	{
		int count = command.readInt();
		// A negative count is rejected before any array is allocated.
		if (count < 0)
			throw new IOException("Invalid component count received");
		m_ComponentGuids = new GUID[count];
		m_ClassIDs       = new int[count];

		for (int i = 0; i < count; ++i)
			m_ComponentGuids[i] = command.readGUID();

		count = command.readInt();
		// There may be fewer class IDs than components but not more. For example, 4 GUIDs with 3
		// class IDs leaves the last slot 0, while 4 GUIDs with 5 class IDs throws.
		if (count < 0 || count > m_ClassIDs.length)
			throw new IOException("Invalid class ID count received");
		for (int i = 0; i < count; ++i)
			m_ClassIDs[i] = command.readInt();
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetComponentList()
	{
	}
}
