/*
 * Requests one item's revision history as of a given time. push sends the item ID and then the
 * time as a double. pop reads a count followed by that many ItemRevision records, and getHistory
 * returns them in the order received.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ItemRevision;

import java.io.IOException;

class CmdGetHistory extends CommandMacro
{
	/**
	 * Null until pop has run.
	 */
	public ItemRevision[] getHistory()
	{
		return m_History;
	}

	private static final CommandRoute m_route =
		new CommandRoute(Integer.MIN_VALUE, 524288,
				2010);
	private ItemRevision[] m_History = null;
	private int m_ItemID = -1;
	private double m_time = 0;

	// Command method overrides
	protected void push(Command command) throws IOException
	{
		command.writeInt(m_ItemID);
		command.writeDouble(m_time);
	}

	protected void pop(Command command) throws IOException
	{
		int count = command.readInt();
		// A count of 0 gives an empty array, not null.
		m_History = new ItemRevision[count];

		for (int i = 0; i < count; i++)
			m_History[i] = ItemRevision.read(command);
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetHistory(int ItemID, double mtime)
	{
		m_ItemID = ItemID;
		m_time = mtime;
	}
}
