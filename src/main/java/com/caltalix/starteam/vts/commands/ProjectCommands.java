/*
 * Holds the integer codes for project, view, folder, item, access-control, label, link, promotion
 * and view-compare requests, mostly between 10001 and 10401, plus two codes at 20070. Beside them
 * sit small values that lie outside those ranges: 0 to 2 for container kinds, -2 to -4 for
 * container classes, 0 to 2 again for label scopes, and a mask of 0xf. All are plain int
 * constants, so the compiler cannot stop one kind being used where another is expected.
 */
package com.caltalix.starteam.vts.commands;

/**
 * Command messages in the StarTeam Protocol for issuing a project request to the server.
 */
public final class ProjectCommands
{
    public static final int PROJ_CMD_PING = 10001;

    public static final int PROJ_CMD_DELETE_PROJECT = 10083;

    public static final int PROJ_CMD_GET_PROJECT_PROPERTIES = 10085;

    public static final int PROJ_CMD_SET_PROJECT_PROPERTIES = 10086;

    public static final int PROJ_CMD_GET_VIEW_INFO = 10090;

    public static final int PROJ_CMD_ADD_VIEW = 10091;

    public static final int PROJ_CMD_GET_VIEWS = 10092;

    public static final int PROJ_CMD_GET_VIEW_PROPERTIES = 10093;

    public static final int PROJ_CMD_SET_VIEW_PROPERTIES = 10094;

    public static final int PROJ_CMD_DELETE_VIEW = 10095;

    public static final int PROJ_CMD_SWITCH_VIEW = 10098;

    public static final int PROJ_CMD_SWITCH_VIEW_CONFIG = 10099;

    /**
     * The folder codes 10021 to 10026 are numbered below the view codes declared above them, so
     * declaration order does not follow numeric order.
     */
    public static final int PROJ_CMD_GET_FOLDERS = 10021;

    public static final int PROJ_CMD_ADD_FOLDERS = 10023;

    public static final int PROJ_CMD_DELETE_FOLDER = 10024;

    public static final int PROJ_CMD_MOVE_FOLDER = 10025;

    public static final int PROJ_CMD_SHARE_FOLDER = 10026;

    public static final int PROJ_CMD_GET_FOLDER_PROPERTIES = 10053;

    public static final int PROJ_CMD_SET_FOLDER_PROPERTIES = 10054;

    public static final int PROJ_CMD_GET_FOLDER_PATH = 10100;

    public static final int PROJ_CMD_GET_ITEM_PROPERTIES = 10060;

    public static final int PROJ_CMD_SET_ITEM_PROPERTIES = 10061;

    public static final int PROJ_CMD_GET_ITEM_REFERENCES = 10062;

    public static final int PROJ_CMD_GET_CONTAINER_ACL = 10011;

    /**
     * These repeat the values 0, 1 and 2 that the label scopes also use, so a bare value does not
     * tell which set it came from.
     */
    public static final int PROJ_CMD_CONTAINER_ACL_FOLDER = (0);
    public static final int PROJ_CMD_CONTAINER_ACL_VIEW = (1);
    public static final int PROJ_CMD_CONTAINER_ACL_PROJECT = (2);

    public static final int PROJ_CMD_SET_CONTAINER_ACL = 10012;

    public static final int PROJ_CMD_GET_CONTAINER_LEVEL_ACL = 10013;

    /**
     * Negative values, so they cannot collide with any positive command code in this class.
     */
    public static final int PROJ_CMD_CONTAINER_CLASS_PROJECT = (-2);
    public static final int PROJ_CMD_CONTAINER_CLASS_VIEW = (-3);
    public static final int PROJ_CMD_CONTAINER_CLASS_FOLDER = (-4);

    public static final int PROJ_CMD_SET_CONTAINER_LEVEL_ACL = 10014;

    public static final int PROJ_CMD_GET_OBJECT_ACL = 10015;

    public static final int PROJ_CMD_SET_OBJECT_ACL = 10016;

    public static final int PROJ_CMD_ITEM_ACCESS_CHECK = 10017;

    public static final int PROJ_CMD_ITEM_ACCESS_TEST = 10018;

    public static final int PROJ_CMD_GET_OWNER = 10019;

    public static final int PROJ_CMD_ACQUIRE_OWNERSHIP = 10020;

    public static final int PROJ_CMD_CONTAINER_ACCESS_CHECK = 10031;

    public static final int PROJ_CMD_CONTAINER_ACCESS_TEST = 10032;

    public static final int PROJ_CMD_LABEL_GET_INFO = 10201;

    public static final int PROJ_CMD_LABEL_GET_PROPERTIES = 10202;

    public static final int PROJ_CMD_LABEL_SET_PROPERTIES = 10203;

	/**
	 * Code 10204 is skipped: the label codes run 10201 to 10203, then 10205 to 10209.
	 */
	public static final int PROJ_CMD_LABEL_CREATE = 10205;

	public static final int PROJ_CMD_LABEL_DELETE = 10206;

	public static final int PROJ_CMD_LABEL_ATTACH = 10207;

	public static final int PROJ_CMD_LABEL_MOVE = 10208;
	public static final int PROJ_CMD_LABEL_DETACH	 = 10209;

	public static final int PROJ_CMD_LABEL_GET_INFO_EX	= 10221;

	public static final int PROJ_CMD_LABEL_CREATE_EX	 = 10222;

	// label scopes
	public static final int PROJ_CMD_LABEL_ScopeItemOnly = 0;
	public static final int PROJ_CMD_LABEL_ScopeItemAndContents = 1;
	public static final int PROJ_CMD_LABEL_ScopeItemTree = 2;
	/**
	 * Masking with 0xf keeps the low four bits, enough room for the scope values 0 to 2; for
	 * example, 0x12 & 0xf gives 2, the item-tree scope.
	 */
	public static final int PROJ_CMD_LABEL_ScopeMask = 0xf;

	public static final int PROJ_CMD_LABEL_ATTACH_EX	 = 10223;

	public static final int PROJ_CMD_LABEL_ATTACH_ITEMS	 = 10224;

	public static final int PROJ_CMD_LABEL_DETACH_EX	 = 10225;

	public static final int PROJ_CMD_LABEL_DETACH_ITEMS	 = 10226;

	public static final int PROJ_CMD_LABEL_GETITEMIDS	 = 10229;

	public static final int PROJ_CMD_LINK_GET_INFO	 = 10300;

	public static final int PROJ_CMD_LINK_CREATE	 = 10301;

	public static final int PROJ_CMD_LINK_DELETE	 = 10302;

	public static final int PROJ_CMD_LINK_UPDATE_PROPERTIES= 10310;

	public static final int PROJ_CMD_LINK_UPDATE_PINS	 = 10311;

	public static final int PROJ_CMD_PROMOTION_GET	 = 10400;

	public static final int PROJ_CMD_PROMOTION_SET	 = 10401;

	/**
	 * These two sit at 20070 and 20071, apart from the 10000 range used by every other command
	 * code here.
	 */
	public static final int PROJ_CMD_VIEW_COMPARE_GET_FOLDER_DETAILS = 20070;
    
	public static final int PROJ_CMD_VIEW_COMPARE_RELATE_ITEMS = 20071;
}
