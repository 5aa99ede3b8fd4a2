package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ItemDataCommands;
import com.caltalix.starteam.vts.commands.ServiceID;
import com.caltalix.starteam.vts.pickle.Marshaller;

import java.io.IOException;

/**
 Adds a new item to the passed folder by its folder ID.
 */
class CmdPutItemData extends CommandMacro
{
    /**
     * Fixed order: 0, item ID, parent folder ID, properties, reason, modification time, 1. The
     * leading 0 and trailing 1 are sent on every call. The item must have a parent folder.
     */
    protected void push(Command cmd) throws IOException
    {
        cmd.writeInt( 0 );
        cmd.writeInt( m_item.getItemID() ); // item's ID
        cmd.writeInt( m_item.getParentFolder().getItemID() ); // parent folder ID
        m_marshall.writePropertyMap( m_item, m_unsavedProperties, cmd ); // item properties
        // The constructor always overwrites the empty default, so a null reason is passed on as
        // given.
        cmd.writeString( m_reason ); // reason
		cmd.writeDouble( m_itemModTime ); // item modification time
        cmd.writeInt( 1 );
    }

    protected void pop(Command cmd) throws IOException
    {
        // Stored for getItemID. This is the ID the server returns, not the one pushed above.
        m_newVMID = cmd.readInt();  // new VM ID
		// The server time is read to reach the end of the reply and then discarded.
		cmd.readDouble();  // theTime
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     Constructs the command object.
     @param item the item to be put
     @param unsavedProperties the properties to store
     @param reason The reason the item is getting added
     @param itemModTime the modification time of the item
     @param marshall an object that implements text-based marshalling
     */
    public CmdPutItemData( Item item,
                    Property[] unsavedProperties,
                    String reason,
                    double itemModTime,
                    Marshaller marshall )
    {
        m_item = item;
        m_unsavedProperties = unsavedProperties;
        m_reason = reason;
        m_itemModTime = itemModTime;
        m_marshall = marshall;
    }

    /**
     Returns the new VM ID of the item
     @return the new VM ID of the item as provided by VTS
     */
    public int getItemID()
    {
        // Zero until pop has run.
        return m_newVMID;
    }

    private Item m_item;
    private Property[] m_unsavedProperties;
    private int m_newVMID;
    private String m_reason="";
    private double m_itemModTime=0.0;
    private Marshaller m_marshall;
    private static final CommandRoute m_route = new CommandRoute(
        Command.CMDFLAG_SECURE_PROJECT_COMMAND, ServiceID.ITEMDATA, ItemDataCommands.PROJ_CMD_UPDATE_ITEM );
}
