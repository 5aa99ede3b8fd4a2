/*
 * Sends a class ID and an array of object IDs on the catalog-load route, then reads the reply's
 * DescriptorMatrix into the VariantMatrix the caller passed in. Results land in the caller's own
 * matrix object, and this class keeps no separate result of its own.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.starteam.vts.pickle.VariantMatrix;

import java.io.IOException;

class CmdGetCatalogSet
	extends CommandMacro
{
	private int m_classID;
	private int[] m_ids;
	private VariantMatrix m_matrix;

	protected void push(Command command)
		throws IOException
	{
		command.writeInt("ClassID", m_classID);
		command.writeIntArray("ObjectIDs", m_ids);
	}

	protected void pop(Command command)
		throws IOException
	{
		command.popStart("DescriptorMatrix");
		// Fills m_matrix in place, so the caller reads the results from the matrix it supplied to
		// the constructor.
		Variant.readVariantMatrix(command, m_matrix);
		command.popEnd("DescriptorMatrix");
	}

	private static final CommandRoute m_route = new CommandRoute(0x01000000, 0x00060000, 1152, "PROJ_CMD_CATALOG_LOADSET");

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetCatalogSet(int classID, int[] ids, VariantMatrix matrix)
	{
		m_classID = classID;
		// The array is stored by reference, so changes the caller makes to it before push are what
		// gets sent.
		m_ids = ids;
		m_matrix = matrix;
	}
}
