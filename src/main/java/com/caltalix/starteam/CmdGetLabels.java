/*
 * Lists labels, optionally restricted to one item, with null meaning none. push writes fixed flags
 * plus the item ID or -1, adding one more flag on newer protocol revisions. pop reads a format
 * code and then that many labels, each built by the LabelReaderWriter using that format.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.LabelReaderWriter;

import java.io.IOException;
import java.util.Vector;

class CmdGetLabels extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, ProjectCommands.PROJ_CMD_LABEL_GET_INFO);
	private Vector m_labels = new Vector();
	private Item m_item;
	private LabelReaderWriter m_rdr;
	
	// returns the internal vector, not a copy
	public Vector getLabels()
	{
		return m_labels;
	}
	
	protected void push(Command comm) throws IOException
	{
		comm.writeInt(-1);

		// Without an item, -1 goes in the item slot.
		if (m_item != null)
			comm.writeInt(m_item.getItemID());
		else
			comm.writeInt(-1);

		comm.writeBoolean(true);
		comm.writeBoolean(true);

		// The extra flag is tied to the connection's revision level. At level 41 three booleans
		// follow the IDs, and at level 40 only two.
		if (comm.getRevisionLevel() > 40)
			comm.writeBoolean(true);
	}
	
	protected void pop(Command comm) throws IOException
	{
		// The format comes before the count and applies to every label in this reply.
		int format = comm.readInt();
		int count = comm.readInt();
		for (int i=0; i < count; i++)
		{
			Label label = m_rdr.readNewLabel(comm, format);//read labels
			// Labels are appended and never cleared, so running pop twice on one instance would
			// accumulate both replies.
			m_labels.addElement(label);
		}
	}
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	public CmdGetLabels(Item itm, LabelReaderWriter rdr)
	{
		m_item = itm;
		m_rdr = rdr;
	}
}
