/*
 * Uploads a named stream as a new attachment through the attachment service and records the ID the
 * server assigns. The constructor keeps the name and stream, push writes the name and then the
 * stream, and pop reads the new ID that getAttachmentID returns.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.AttachmentCommands;
import com.caltalix.starteam.vts.commands.ServiceID;

import java.io.IOException;
import java.io.InputStream;

class CmdCreateAttachment extends CommandMacro
{
    private InputStream m_source = null;

    private String m_name;

    private int m_id;

    /**
     * Unlike the project routes with a zero second value, this route names the attachment service.
     */
    private static final CommandRoute m_route =
        new CommandRoute(Command.CMDFLAG_GLOBAL_SERVICE_COMMAND,
                         ServiceID.ATTACHMENT,
                         AttachmentCommands.PROJ_CMD_LIST_ADD_ATTACHMENT);

    public int getAttachmentID()
    {
        return m_id;
    }

    protected void push(Command cmd)
        throws IOException
    {
        // The name must be written before the stream content.
        cmd.writeString(m_name);

        // The stream is handed to the command as is and is not closed here.
        cmd.writeStream(m_source);
    }

    protected void pop(Command cmd)
        throws IOException
    {
        // The reply is the new attachment's ID. getAttachmentID returns 0 until pop has run.
        m_id = cmd.readInt();
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdCreateAttachment(String name, InputStream source)
    {
        super();
        m_name = name;
        m_source = source;
    }
}
