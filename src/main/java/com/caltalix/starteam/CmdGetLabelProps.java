/*
 * Reads the properties of one label. The LabelReaderWriter supplies the label ID for the request
 * and also receives the parsed properties, so results live in that object and no getter is needed.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.LabelReaderWriter;

import java.io.IOException;

class CmdGetLabelProps extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, ProjectCommands.PROJ_CMD_LABEL_GET_PROPERTIES);
	private LabelReaderWriter m_rdr;

	protected void push(Command comm) throws IOException
	{
		comm.writeInt(m_rdr.getLabelID());
	}
	
	protected void pop(Command comm) throws IOException 
	{
		// The constant is passed unchanged to readLabelProps as its second argument.
		m_rdr.readLabelProps(comm, 287);
	}
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	public CmdGetLabelProps(LabelReaderWriter label)
	{
		m_rdr = label;
	}
}
