/*
 * Server ACL request on CommandMacro: getCommandRoute supplies the shared secure-server route, and
 * callers read the two public fields directly, which stay null and false until pop fills them from
 * the reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

/**
 * Fetches the server-wide ACL. Nothing is sent, and the exists flag is read before the ACL
 * entries.
 */
class CmdGetServerACL extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_GET_SERVER_ACL);
	
	public ACE[] m_acl;
	public boolean m_exists;
	   
	protected void push(Command comm) throws IOException
	{
	}
	
	protected void pop(Command comm) throws IOException
	{
        // The flag must be read before the ACL, or the entries would be parsed from the wrong
        // bytes.
        m_exists = comm.readBoolean();
		m_acl = ACE.readACL(comm);
	}
	
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdGetServerACL()
	{
	}
}
