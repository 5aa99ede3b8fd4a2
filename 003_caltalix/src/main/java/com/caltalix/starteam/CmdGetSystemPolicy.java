/*
 * Retrieves the system policy. The request has no arguments. pop delegates all parsing to
 * SystemPolicy.read, and getPolicy returns the result.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetSystemPolicy extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(1 << 30, 0, 2037);
	/**
	 * Null until pop has read a reply, so getPolicy returns null before the command has run.
	 */
	private SystemPolicy m_policy = null;

	/**
	 *	Gets the SystemPolicy.	
	 *	
	 *	@return	the system policy.
	 */
	public SystemPolicy getPolicy()
	{
		return m_policy;
	}
	
	/**
	 *	@see CommandMacro#push
	 */
	protected void push(Command comm) throws IOException
	{
	}
	
	/**
	 *	@see CommandMacro#pop
	 */
	protected void pop(Command comm) throws IOException
	{
		m_policy = SystemPolicy.read(comm);
	}
	
	/**
	 *	@see CommandMacro#getCommandRoute
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	/**
	 *	Constructs a CmdGetSystemPolicy
	 */
	public CmdGetSystemPolicy()
	{
	}
}
