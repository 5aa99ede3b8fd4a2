/*
 * Resolves path names to server-side path IDs in one request. push writes the name count, each
 * name and a case-sensitivity flag, and pop reads the IDs back as an int array.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.FileCommands;

import java.io.IOException;

class CmdGetPathIDs extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_GLOBAL_SERVICE_COMMAND, 0, FileCommands.FILE_CMD_GET_PATH_IDS);
	private String[] m_PathNames = null;
	private int[] m_PathIDs = null;
	/**
	 * The true default is always replaced by the constructor argument.
	 */
	private boolean m_caseSensitive = true;
	
	public int[] getPathIDs()
	{
		return m_PathIDs;
	}
	
	protected void push(Command comm) throws IOException
	{
		// The name array must be non-null, because its length is read here. An empty array sends a
		// count of 0 followed by only the flag.
		int length = m_PathNames.length;
		comm.writeInt(length);
		for (int i=0; i < length; i++)
		{
			comm.writeString(m_PathNames[i]);
		}
		comm.writeBoolean(m_caseSensitive);
	}
	
	protected void pop(Command comm) throws IOException
	{
		m_PathIDs = comm.readIntArray();
	}
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	public CmdGetPathIDs(String[] pathNames, boolean bCaseSensitive)
	{
		m_PathNames = pathNames;
		m_caseSensitive = bCaseSensitive;
	}
}
