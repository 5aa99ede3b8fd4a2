/*
 * Holds the message keys used with Res and Resources. Each constant's value is the same text as
 * its name, so it must match a key in the Resources table exactly, or the lookup throws
 * MissingResourceException.
 */
package com.caltalix.starteam;

class ResIDs
{ 
    /**
     * Each key ending in _FMT maps to a message with MessageFormat placeholders. The encoding
     * message has one too, so it also needs formatKey.
     */
    public static final String CANNOT_RESOLVE_MERGE_POINT_BETWEEN_UNRELATED_ITEMS = "CANNOT_RESOLVE_MERGE_POINT_BETWEEN_UNRELATED_ITEMS";
    public static final String COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG = "COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG";
    public static final String FILE_TOO_LARGE_FMT = "FILE_TOO_LARGE_FMT";
    public static final String INVALID_ENUM_CODE_FMT = "INVALID_ENUM_CODE_FMT";
    public static final String INVALID_ENUM_PROPERTY_FMT = "INVALID_ENUM_PROPERTY_FMT";
    public static final String INVALID_PORT_FMT = "INVALID_PORT_FMT";
    public static final String INVALID_SERVER_NAME_FMT = "INVALID_SERVER_NAME_FMT";
    public static final String MISMATCH_OBJECT_IDS_FMT = "MISMATCH_OBJECT_IDS_FMT";
    public static final String MISMATCH_REVISION_TIME_FMT = "MISMATCH_REVISION_TIME_FMT";
    public static final String NO_SUCH_QUERY_ID_FMT = "NO_SUCH_QUERY_ID_FMT";
    public static final String NO_SUCH_QUERY_NAME_FMT = "NO_SUCH_QUERY_NAME_FMT";
    public static final String PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT = "PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT";

}
