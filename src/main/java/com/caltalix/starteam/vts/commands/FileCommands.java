/*
 * Holds the integer command codes for file requests, all within 10104 to 10143, with gaps in the
 * numbering left unassigned. Each is a compile-time constant, so code using it has the value
 * inlined, and changing a number alters the code actually sent only once dependent classes are
 * recompiled.
 */
package com.caltalix.starteam.vts.commands;

/**
 * Command messages in the StarTeam Protocol for issuing a file request to the server.
 */
public final class FileCommands
{
    public static final int FILE_CMD_CHECKOUT = 10104;

    public static final int FILE_CMD_GET_SYNC_INFO = 10111;

    public static final int FILE_CMD_DELETE_SYNC_INFO = 10112;

    public static final int FILE_CMD_GET_PATH_IDS = 10117;

    public static final int FILE_CMD_SYNC_UPDATE_ALL_INFO = 10119;

    public static final int FILE_CMD_RESYNC_FILE = 10121;

    public static final int FILE_CMD_CONVERT_ARCHIVE = 10122;

    /**
     * Codes 10130 to 10143 run almost consecutively, while the codes above them are spread out
     * with gaps.
     */
    public static final int FILE_CMD_READ_PVCS_ARCHIVES = 10130;

    public static final int FILE_CMD_ADD_PVCS_ARCHIVES = 10131;

    public static final int FILE_CMD_ADD_PVCS_BRANCHES = 10132;

    public static final int FILE_CMD_FINISH_NEW_PVCS_PROJECT = 10133;

    public static final int FILE_CMD_GET_NUMBER_VSS_ARCHIVES = 10134;

    public static final int FILE_CMD_READ_VSS_ARCHIVES = 10135;

    public static final int FILE_CMD_ADD_VSS_ARCHIVE_TO_FOLDER = 10136;

    public static final int FILE_CMD_FINISH_NEW_VSS_PROJECT = 10137;

    public static final int FILE_CMD_REFRESH_FOREIGN_FOLDER = 10138;

    public static final int FILE_CMD_START_GO_NATIVE = 10139;

    public static final int FILE_CMD_GET_PROJECT_TYPE = 10141;

    public static final int FILE_CMD_SET_FOREIGN_PROJECT_PW = 10142;

    public static final int FILE_CMD_INTERNAL_NESTED_COMMAND = 10143;


}
