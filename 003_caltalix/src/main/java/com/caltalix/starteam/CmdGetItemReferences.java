/*
 * Asks the server for the references of one item revision, given by item ID, object ID and
 * revision. pop rebuilds each reference as an ItemReference of the given Type from
 * property-ID/Variant pairs, echoing the values to standard output. getReferences exposes the
 * result.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetItemReferences extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10062);
	private int m_itemID ;
	private int m_objectID;
	private int m_revision;
	private Type m_type;
	/**
	 * Starts as an empty array, so getReferences returns a non-null value even before pop runs.
	 */
	private ItemReference[] m_references = new ItemReference[0];
	
	protected void push(Command comm) throws IOException
	{
		comm.writeInt(m_itemID);
		System.out.println("asking for props on itemid: " + m_itemID);
		
		comm.writeInt(m_objectID);
		comm.writeInt(m_revision);
	}
	
	protected void pop(Command comm) throws IOException
	{
		int count = comm.readInt(); 
		System.out.println("Count: " + count);
		// A count of 0 yields an empty result. A negative count makes this allocation throw
		// NegativeArraySizeException.
		m_references = new ItemReference[count];

		for (int i=0; i < count; i++)
		{			
			ItemReference ref = new ItemReference(m_type);
			m_references[i] = ref;
			// Each reference carries its own pair count. With 2 references of 3 properties each, 6
			// PID/value pairs are read in total.
			int numProps = comm.readInt();
			System.out.println("Num Props: " + numProps);
			for (int j=0; j < numProps; j++)
			{
				int pid = comm.readInt();
				System.out.println("PropertyID: " + pid + " " +  Integer.toHexString(pid));
				com.caltalix.starteam.vts.pickle.Variant value = com.caltalix.starteam.vts.pickle.Variant.read(comm);
				System.out.println("value: " + value);
				ref.putByPropertyID(pid, value.getData());
				
			} 
		}
	}
	
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public ItemReference[] getReferences()
	{
		return m_references;
	}
	public CmdGetItemReferences(Type type, int Item, int objID, int revision)
	{
		m_itemID = Item;
		m_objectID = objID;
		m_revision = revision;
		m_type = type;
	}
}
