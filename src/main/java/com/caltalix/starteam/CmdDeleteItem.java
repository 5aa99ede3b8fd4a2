/*
 * Deletes one item by its ID. push writes only that ID and pop reads nothing back.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ItemDataCommands;
import com.caltalix.starteam.vts.commands.ServiceID;

import java.io.IOException;

class CmdDeleteItem extends CommandMacro
{

    /**
     * Unlike the other routes here, this one names ItemDataCommands' delete through the ITEMDATA
     * service ID instead of 0.
     */
    private static final CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND,
                         ServiceID.ITEMDATA, ItemDataCommands.PROJ_CMD_DELETE_ITEM);

    /**
     * The -1 default is always replaced, because the only constructor sets it.
     */
    private int m_itemid = -1;

    protected void push(Command cmd)
        throws IOException
    {
        cmd.writeInt(m_itemid);
    }

    protected void pop(Command cmd)
        throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdDeleteItem(int itemid)
    {
        super();
        this.m_itemid = itemid;
    }
}
