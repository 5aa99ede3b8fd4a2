package com.caltalix.starteam.vts.commands;

/**
 * Command messages in the StarTeam Protocol for issuing an attachment request to the server.
 */
public final class AttachmentCommands
{
    /**
     * These attachment IDs are consecutive, 1015 to 1017, and MailCommands continues with 1018.
     */
    public static final int PROJ_CMD_LIST_ADD_ATTACHMENT = 1015;

    public static final int PROJ_CMD_LIST_GET_ATTACHMENT = 1016;

    public static final int PROJ_CMD_LIST_REMOVE_ATTACHMENT = 1017;
}
