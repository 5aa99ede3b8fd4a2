package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ClassCatalogCommands;
import com.caltalix.starteam.vts.commands.ServiceID;
import com.caltalix.starteam.vts.pickle.Variant;

import java.io.IOException;
import java.util.Vector;

class CmdGetDeletedObjectIDs extends CommandMacro
{
	public int[] getDeletedIDs()
	{
		return m_deletedIDs;
	}

	private static final CommandRoute m_route =
		new CommandRoute(Command.CMDFLAG_GLOBAL_SERVICE_COMMAND,
				ServiceID.CLASSCATALOG, ClassCatalogCommands.PROJ_CMD_CATALOG_LOADALL);
	private int m_classID;
	private int[] m_deletedIDs;

	// Command method overrides
	protected void push(Command command) throws IOException
	{
		command.writeInt(m_classID);
		command.writeInt(-1);
	}

	protected void pop(Command command) throws IOException
	{
		// do some gobbles
		int count = command.readInt();

		for (int i = 0; i < count; ++i)
			command.readInt();

		int changes = command.readInt();

		Vector deletedIDs = new Vector();

		if (changes > 0)
		{
			// skip field types until changeList
			count = command.readInt();
			int[] types = new int[count];

			for (int i = 0; i < count; ++i)
			{
				types[i] = command.readInt();
			}

			// read typed variables out of changeItems
			int id = 0;
			double date = 0.0;
			boolean deleted = false;

			for (int i = 0; i < changes; ++i)
			{
				id = command.readInt();
				date = command.readDouble();
				deleted = command.readDouble() != 0.0;

				if (deleted)
					deletedIDs.addElement(new Integer(id));

				// read out the rest of the variants
				String name = command.readString();

				for (int k = 4; k < count; ++k)
				{
					Variant.gobbleType(command, types[k]);
				}
			}
		}

		// convert Vector to array and return
		m_deletedIDs = new int[deletedIDs.size()];

		for (int i = 0; i < deletedIDs.size(); ++i)
			m_deletedIDs[i] = ((Integer)deletedIDs.elementAt(i)).intValue();
	}

	/*
	 * returns the CommandRoute which describes how the command should be processed
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetDeletedObjectIDs(int classID)
	{
		/*
		 * Prepare the pData fields
		 */
		m_classID = classID;
	}
}
