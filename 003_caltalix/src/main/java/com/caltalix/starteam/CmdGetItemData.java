/*
 * Fetches property values for a batch of items in one request and records which requested items
 * came back as deleted. push writes the wanted property IDs and the item IDs, and it registers
 * each item in m_IDsToItems by ID. pop reads the deleted IDs and the server time, then hands the
 * PID map and that ID map to the Marshaller, which fills the items' properties. Every registered
 * item then gets the same snapshot time, so pop relies on push having run first on the same
 * instance.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.Marshaller;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class CmdGetItemData extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 524288, 2002);
	private Vector m_Items;
	private Vector m_deletedItems = new Vector();
	private Hashtable m_PIDsToProperties;
	/**
	 * Filled only by push and read by pop, so it maps each requested item ID to the caller's Item
	 * object that receives the reply data.
	 */
	private Hashtable m_IDsToItems = new Hashtable();
	private OLEDate m_updateTime;
	private Marshaller m_marshall;

	protected void push(Command comm) throws IOException
	{
		// The array is sized to the property map, and the enumeration visits each key once, so j
		// ends equal to the size. For example, 3 keys fill PIDs[0..2]. The order follows Hashtable
		// enumeration, not insertion order.
		int[] PIDs = new int[m_PIDsToProperties.size()];
		Enumeration eProps;
		int j = 0;
		// send the arrays of properties to update
		eProps = m_PIDsToProperties.keys();
		while(eProps.hasMoreElements())
		{
			PIDs[j] = ((Integer)eProps.nextElement()).intValue();
			j++;
		}
		comm.writeIntArray(PIDs);

		// always write 1
		comm.writeInt(1);

		// send the time 0.0
		comm.writeDouble(0.0);

		// send the number of items to ask for data on
		comm.writeInt(m_Items.size());

		// send each item id
		for(int i=0; i < m_Items.size(); i++)
		{
			Item item = (Item)m_Items.elementAt(i);
			comm.writeInt(item.getItemID());
			// Items that share an ID overwrite each other here, so only the last one with that ID
			// receives data and a snapshot time.
			m_IDsToItems.put(new Integer(item.getItemID()), item);
		}
		// send a zero timestamp
		comm.writeDouble(0.0);
	}

	protected void pop(Command comm) throws IOException
	{
		int idCount = comm.readInt();
		for(int i=0; i < idCount; i++)
			m_deletedItems.addElement(new Integer(comm.readInt()));
		m_updateTime = new OLEDate(comm.readDouble());
		// Read the property matrix for the items
		m_marshall.readPropertyMatrix(comm, m_PIDsToProperties, m_IDsToItems);
		// All items registered in push share this one timestamp, including any the matrix held no
		// row for.
		Enumeration eItems = m_IDsToItems.elements();	
		while(eItems.hasMoreElements())
			((Item)eItems.nextElement()).m_snapshotTime = m_updateTime;
	}

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdGetItemData(Vector items, Hashtable propertyIDs, Marshaller marshall)
	{
		m_Items = items;
		m_PIDsToProperties = propertyIDs;	
		m_marshall = marshall;
	}
}
