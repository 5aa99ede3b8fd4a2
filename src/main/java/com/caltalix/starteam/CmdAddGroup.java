/*
 * Adds one group account by writing an add sub-code followed by the marshalled group, then reading
 * back one int that the marshaller stores on the same group object.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.GroupMarshaller;

import java.io.IOException;

/**
 * Adds one group account. The ID the server returns is stored on the group through the marshaller.
 */
class CmdAddGroup extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_SERVER_COMMAND, 0, ServerCommands.SRVR_CMD_ADD_EDIT_GROUP_INFO);

	private GroupAccount m_group;
	private GroupMarshaller m_marshaller;

	protected void push(Command cmd) throws IOException
	{
		// The sub-code must be written before the group data so the server reads them in that
		// order.
		cmd.writeInt(ServerCommands.SRVR_CMD_ADD_EDIT_GROUP_INFO_ADD);
		m_marshaller.writeGroupAccount(cmd, m_group);
	}

	protected void pop(Command cmd) throws IOException
	{
		// The caller's group is changed here once the reply arrives.
		m_marshaller.setGroupID(cmd.readInt(), m_group);
	}

	protected CommandRoute getCommandRoute()
	{
		return (m_route);
	}

	public CmdAddGroup(GroupMarshaller marsh, GroupAccount group)
	{
		m_group = group;
		m_marshaller = marsh;
	}

}
