package com.caltalix.starteam.vts.commands;

/**
 * Command messages in the StarTeam Protocol for issuing a mail request to the server.
 */
public final class MailCommands
{
    /**
     * Comes right after the attachment IDs 1015 to 1017.
     */
    public static final int PROJ_CMD_MAIL_LIST_ITEMS = 1018;

}
