package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ItemConfig;
import com.caltalix.starteam.vts.pickle.Marshaller;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Fetch the fields of an item from the server, whether or not
 * that item resides in the current Item's view.
 */
class CmdGetItemDataInAnyView
	extends CommandMacro
{
	/**
	 * Same route as CmdGetItemFromHistory, but the caller supplies the marshaller; pop updates the
	 * passed item in place.
	 */
	public CmdGetItemDataInAnyView(Item item, Hashtable propertyPIDs,
								  ItemConfig cfg, Marshaller marshall)
	{
		m_marshall = marshall;
		m_item = item;
		m_PIDsToProperties = propertyPIDs;
		m_config = cfg;
	}
	protected void push(Command command)
		throws IOException
	{
		command.writeInt("ItemID", m_item.getItemID());
		// The config is sent after the item ID, inside its own ItemConfig start and end markers.
		command.pushStart("ItemConfig");
		m_config.writeGuts(command);
		command.pushEnd("ItemConfig");
	}
	protected void pop(Command command)
		throws IOException
	{
		// Properties go straight into m_item before SyncTime is read; reply fields must be popped
		// in this order.
		m_marshall.readPropertyMap("PropertyMap", m_item, command);
		m_updateTime = new OLEDate(command.readTime("SyncTime"));
		// Advance the item's snapshot time to the server's sync time.
		m_item.setSnapshotTime(m_updateTime);
	}
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	private static final CommandRoute m_route = new CommandRoute(0x80000000, 0x00080000, 2003, "PROJ_CMD_GET_ITEM");
	private ItemConfig           m_config          = null;
	private Hashtable            m_PIDsToProperties= null;
	private Item			     m_item            = null;   // The Item whose data we are to fetch.
	private OLEDate              m_updateTime      = null;	
	private Marshaller           m_marshall        = null;   // Marshaller used to fill property map from command info
}
