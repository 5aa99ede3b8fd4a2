/*
 * Requests the access-control list of one object by its item ID. pop stores the reply in two
 * public fields: a flag read first, then the ACE array parsed by ACE.readACL.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

class CmdGetItemACL extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, ProjectCommands.PROJ_CMD_GET_OBJECT_ACL);
	private int m_itemID = -1;
	
	/**
	 * Callers read these public result fields directly. They stay false and null until pop runs.
	 */
	public boolean m_exists = false;
	public ACE[] m_acl = null;
	
	protected void push(Command comm) throws IOException
	{
		comm.writeInt(m_itemID);
	}
	protected void pop(Command comm) throws IOException
	{
		// The flag precedes the ACL in the reply, so these two reads must stay in this order.
		m_exists = comm.readBoolean();
		m_acl = ACE.readACL(comm);
	}
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	public CmdGetItemACL(int ItemID)
	{
		m_itemID = ItemID;
	}
}
