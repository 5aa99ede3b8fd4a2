/*
 * Downloads one attachment by its ID into an OutputStream supplied by the caller. push writes only
 * the ID, and pop copies the reply's stream into that output and flushes it. The output is not
 * closed here, so closing it is left to the caller.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.AttachmentCommands;
import com.caltalix.starteam.vts.commands.ServiceID;

import java.io.IOException;
import java.io.OutputStream;

class CmdGetAttachment extends CommandMacro
{
	private static final CommandRoute m_route =
		new CommandRoute(Command.CMDFLAG_GLOBAL_SERVICE_COMMAND,
				ServiceID.ATTACHMENT, AttachmentCommands.PROJ_CMD_LIST_GET_ATTACHMENT);
	private OutputStream m_out = null;
	private int m_id = 0;

	// Command method overrides
	protected void push(Command command) throws IOException
	{
		command.writeInt(m_id);
	}

	protected void pop(Command command) throws IOException
	{
		command.readStream(m_out);
		// Flushed so any buffered bytes reach their destination before control returns to the
		// caller.
		m_out.flush();
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetAttachment(int id, OutputStream out)
	{
		m_id = id;
		m_out = out;
	}
}
