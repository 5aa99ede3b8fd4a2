package com.caltalix.starteam.vts.commands;

/**
 * Command messages in the StarTeam Protocol for issuing a classlib request to the server.
 */
public final class ClassCatalogCommands
{
    /**
     * (1<<10)+127 is 1024+127 = 1151, which is the 0x47F in the comment.
     */
    public static final int PROJ_CMD_CATALOG_LOADALL = (((1)<<10)+127 /* 0x47F */);

    public static final int PROJ_CMD_CATALOG_LOADSET = (((1)<<10)+128 /* 0x480 */);

    public static final int PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES = (((1)<<10)+130 /* 0x482 */);
}
