/*
 * Loads the class catalog for one class and view into a matrix the caller provides. push writes
 * the class ID and then the view ID. pop fills the caller's VariantMatrix in place, so the results
 * are read from the caller's own reference; there is no getter.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ClassCatalogCommands;
import com.caltalix.starteam.vts.commands.ServiceID;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.starteam.vts.pickle.VariantMatrix;

import java.io.IOException;

class CmdGetCatalog extends CommandMacro
{
	private static final CommandRoute m_route =
		new CommandRoute(Command.CMDFLAG_GLOBAL_SERVICE_COMMAND,
				ServiceID.CLASSCATALOG, ClassCatalogCommands.PROJ_CMD_CATALOG_LOADALL);
	private int m_classID;
	private int m_viewID;
	private VariantMatrix m_matrix;

	// Command method overrides
	protected void push(Command command) throws IOException
	{
		command.writeInt(m_classID);
		command.writeInt(m_viewID);
	}

	protected void pop(Command command) throws IOException
	{
		Variant.readVariantMatrix(command, m_matrix);
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetCatalog(int classID, int viewID, VariantMatrix matrix)
	{
		/*
		 * Prepare the pData fields
		 */
		m_classID = classID;
		m_viewID = viewID;
		// The caller holds this same reference, so the rows that pop reads become visible to it
		// without a getter.
		m_matrix = matrix;
	}
}
