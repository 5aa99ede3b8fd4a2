package com.caltalix.starteam.vts.commands;

/**
 * Command messages in the StarTeam Protocol for issuing a class info request to the server.
 */
public final class ClassInfoCommands
{
    /**
     * Same base as the catalog IDs: 1024+136 = 1160 (0x488), running up to +139.
     */
    public static final int PROJ_CMD_REFRESH_CLASS_INFO = (((1)<<10)+136 /* 0x488 */);

    public static final int PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO = (((1)<<10)+137 /* 0x489 */);

    public static final int PROJ_CMD_MODIFY_FIELD_CLASS_INFO = (((1)<<10)+138 /* 0x48A */);

    public static final int PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_EX = (((1)<<10)+139 /* 0x48B */);
}
