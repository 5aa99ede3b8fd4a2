package com.caltalix.starteam.vts.commands;

/**
 * Command messages in the StarTeam Protocol for issuing an itemdata request to the server.
 */
public final class ItemDataCommands
{
    public static final int PROJ_CMD_GET_FOLDER_ITEMS = 2001;

    public static final int PROJ_CMD_REFRESH_ITEMS = 2002;
    
    public static final int PROJ_CMD_GET_ITEM = 2003;

    public static final int PROJ_CMD_UPDATE_ITEM = 2004;

	/**
	 * This flag value and PROJ_CMD_UPDATE_PARAM_UNKNOWN are both 0 and are not command IDs, so
	 * they are told apart only by where they are used.
	 */
	public static final int PROJ_CMD_UPDATE_FLAGS_NONE = 0x0000;

    /**
     *  Indicates that an unknown field has been updated.
     */
    public static final int PROJ_CMD_UPDATE_PARAM_UNKNOWN = 0;

    /**
     *  Indicates that a property(s) has been updated.
     */
    public static final int PROJ_CMD_UPDATE_PARAM_PROPERTY_UPDATE = 1;

    public static final int PROJ_CMD_DELETE_ITEM = 2005;

    public static final int PROJ_CMD_SET_ITEM_LOCK = 2006;

    public static final int PROJ_CMD_DELETE_TREE_ITEM = 2007;

    public static final int PROJ_CMD_GET_ITEM_HISTORY = 2010;

    public static final int PROJ_CMD_MOVE_ITEMS = 2020;

    public static final int PROJ_CMD_MOVE_TREE_ITEMS = 2021;

    public static final int PROJ_CMD_SHARE_ITEMS = 2022;

    public static final int PROJ_CMD_SHARE_TREE_ITEMS = 2023;

    public static final int PROJ_CMD_GET_COMMON_ANCESTOR_ITEM = 2030;

    public static final int PROJ_CMD_UPDATE_REVISION_COMMENT = 2031;

    /**
     * This ID is outside the 2001 to 2031 range of the other item commands.
     */
    public static final int PROJ_CMD_GET_ITEMS_VERSIONS = 5001;

}
