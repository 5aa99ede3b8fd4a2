/*
 * Lists the links of one item. The LinkMarshaller provides the item ID for the request and parses
 * each link record in the reply, and the decoded links collect in a vector returned by getLinks.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.LinkMarshaller;

import java.io.IOException;
import java.util.Vector;

class CmdGetLinks extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, ProjectCommands.PROJ_CMD_LINK_GET_INFO);
	private Vector m_links = new Vector();
	private LinkMarshaller m_marshaller=null;

	// returns the internal vector, not a copy
	public Vector getLinks()
	{
		return m_links;
	}

	protected void push(Command comm) throws IOException
	{
		// The item comes from the marshaller, so the marshaller must have an item set before push
		// runs.
		comm.writeInt(m_marshaller.getItem().getItemID());
		comm.writeDouble(0.0);

	}	
	
	
	protected void pop(Command comm) throws IOException
	{
		// A count of zero or less reads no records and leaves the vector empty.
		int recCount = comm.readInt();
		
		for(int i=0; i<recCount; i++)
			m_links.addElement(m_marshaller.readLink(comm));
	}	
		
	protected CommandRoute getCommandRoute()
	{
		return m_route;		
	}
	
	public CmdGetLinks(LinkMarshaller linkMarshaller)
	{
		m_marshaller =linkMarshaller; 
	}
}
