package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ItemConfig;
import com.caltalix.starteam.vts.pickle.Marshaller;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
 * Fetch the fields of an item from the server, including fields which
 * reside in the item's history.
 */
class CmdGetItemFromHistory
	extends CommandMacro
{
	/**
	 * Sends the same request as CmdGetItemDataInAnyView over route 2003; only the marshaller
	 * differs.
	 */
	public CmdGetItemFromHistory(Item item, String[] propertyNames,
								ItemConfig cfg)
	{
		// Fixed here rather than passed in, so every instance reads the property map the same way.
		m_marshall = new OverlyComplexMarshallers();
		m_item = item;
		m_propertyNames = propertyNames;
		m_config = cfg;
	}
	protected void push(Command command)
		throws IOException
	{
		command.writeInt("ItemID", m_item.getItemID());
		command.pushStart("ItemConfig");
		m_config.writeGuts(command);
		command.pushEnd("ItemConfig");
	}
	protected void pop(Command command)
		throws IOException
	{
		// The property map is read into m_item before SyncTime; the reply must be popped in that
		// order.
		m_marshall.readPropertyMap("PropertyMap", m_item, command);
		OLEDate snapshotTime = new OLEDate(command.readTime("SyncTime"));
		// Advance the item's snapshot time to the server's sync time.
		m_item.setSnapshotTime(snapshotTime);
	}
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	private static final CommandRoute m_route = new CommandRoute(0x80000000, 0x00080000, 2003, "PROJ_CMD_GET_ITEM");
	private ItemConfig           m_config          = null;
	private Item			     m_item            = null;   // The Item whose data we are to fetch.
	private String[] 			 m_propertyNames   = null;
	private Marshaller           m_marshall        = null;   // Marshaller used to fill property map from command info
}
