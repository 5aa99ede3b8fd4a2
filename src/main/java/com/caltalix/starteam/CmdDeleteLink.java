/*
 * Deletes a link. push always writes the link's ID, and on command revision level 47 or higher it
 * also writes the item IDs of the parent and child endpoints. pop reads nothing.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;

import java.io.IOException;

class CmdDeleteLink extends CommandMacro
{

    private Link m_Link;

    private static final CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND,
                         0, ProjectCommands.PROJ_CMD_LINK_DELETE);

    protected void push(Command cmd)
        throws IOException
    {
        cmd.writeInt(m_Link.getID());
        // Below level 47 only the link ID goes out. At 47 and above both endpoints must be
        // non-null, or push throws.
        if (cmd.getRevisionLevel() >= 47)
        {
            cmd.writeInt(m_Link.getParentEndpoint().getItemID());
            cmd.writeInt(m_Link.getChildEndpoint().getItemID());
        }
    }

    protected void pop(Command cmd)
        throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdDeleteLink(Link link)
    {
        super();
        m_Link = link;
    }

}
