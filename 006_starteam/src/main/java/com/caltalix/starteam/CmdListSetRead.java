/*
 * Sends one or more item IDs with a SetAsRead flag on the list route; the reply carries nothing to
 * read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdListSetRead
	extends CommandMacro
{
	private int[] m_itemIDs;
	private boolean m_bSetAsRead = false;
	protected void push(Command command)
	    throws IOException
    {
		command.writeIntArray("ItemIDs", m_itemIDs);
		command.writeBoolean("SetAsRead", m_bSetAsRead);
    }
	/**
	 * Left empty because this command reads no reply fields.
	 */
	protected void pop(Command command)
	    throws IOException
    {
	}
	private static final CommandRoute m_route = new CommandRoute(0x80000000, 0x00010000, 1014, "PROJ_CMD_LIST_SET_READ");
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	public CmdListSetRead(int itemID, boolean bSetAsRead)
	{
		// A single ID is wrapped in a one-element array, so both constructors send ItemIDs as an
		// array.
		m_itemIDs = new int[]{itemID};
		m_bSetAsRead = bSetAsRead;
	}
	public CmdListSetRead(int[] itemIDs, boolean bSetAsRead)
	{
		m_itemIDs = itemIDs;
		m_bSetAsRead = bSetAsRead;
	}
}
