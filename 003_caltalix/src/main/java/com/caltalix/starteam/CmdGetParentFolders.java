package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Vector;

/**
 * Returns an item's parent folders as a chain of Folder objects sharing the item's server and
 * view.
 */
class CmdGetParentFolders extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10100);
	private Item m_item;
	private Folder m_parentFolder;

	public Folder getFolder()
	{
		return m_parentFolder;
	}
	
	protected void push(Command comm) throws IOException
	{
		comm.writeInt(m_item.getItemID());
	}	
		
	
	protected void pop(Command comm) throws IOException
	{
		 Folder folder = null;
		 Folder currentFolder = null;
		 
		 // ids arrive in reverse order; collect them as received
		 int recCount = comm.readInt();
		 if (recCount < 0)
			 throw new IOException("Invalid parent folder count: " + recCount);
		 Vector ids = new Vector();
		 for(int i=0; i < recCount; i++)
			ids.addElement(new Integer(comm.readInt())); 
		 
		 // build the folder chain from the last id received to the first,
		 // each folder parented by the previous one
		 for(int j=ids.size()-1; j >= 0; j--)
		  {
			 folder = new Folder(m_item.getServer(),m_item.getView());
			 folder.setItemID(((Integer)ids.elementAt(j)).intValue());
			 folder.setParentFolder(currentFolder);
			 currentFolder= folder;
		  }
		 // The result is the folder for the first ID received, with the last ID at the end of its
		 // parent chain. With a count of zero it stays null.
		 m_parentFolder= folder;
	}
		
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdGetParentFolders(Item item)
	{
		m_item = item;
	}
}
