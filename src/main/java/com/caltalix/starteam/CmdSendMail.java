/*
 * Sends a mail message to lists of recipient IDs as one command and reads no response data. push
 * writes the to, cc and bcc arrays, a fixed false flag and an empty int array, then the subject
 * and the body text. The server therefore receives these seven fields in that order.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.MailCommands;
import com.caltalix.starteam.vts.commands.ServiceID;

import java.io.IOException;

class CmdSendMail extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, ServiceID.MAIL, MailCommands.PROJ_CMD_MAIL_LIST_ITEMS);

    private int[] m_to;
    private int[] m_cc;
    private int[] m_bcc;
    private String m_subject;
    private String m_text;

    protected void push(Command req) throws IOException {
        req.writeIntArray(m_to);
        req.writeIntArray(m_cc);
        req.writeIntArray(m_bcc);
        req.writeBoolean(false);
        req.writeIntArray(new int[0]);
        req.writeString(m_subject);
        req.writeString(m_text);
    }

    protected void pop(Command rsp) throws IOException {
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    /**
     * The arrays are stored without copying, so changes made to them before push runs appear in
     * the request.
     */
    public CmdSendMail(final int[] to, final int[] cc, final int[] bcc, final String subject, final String text) {
        m_to = to;
        m_cc = cc;
        m_bcc = bcc;
        m_subject = subject;
        m_text = text;
    }
}
