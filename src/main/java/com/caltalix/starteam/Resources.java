/*
 * Supplies the English message table that Res loads by the base name
 * com.caltalix.starteam.Resources. ListResourceBundle reads the key/text pairs through
 * getContents.
 */
package com.caltalix.starteam;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle
{

    protected Object[][] getContents()
    {
       return m_impl;
    }

    /**
     * Each row is {key, text}, and the keys match the ResIDs constants. MessageFormat fills the
     * placeholders, so Res.formatKey(INVALID_PORT_FMT, new Object[]{"x1"}) gives: The specified
     * port number is invalid: "x1". A single quote added to a text would start a MessageFormat
     * quoted section, but the double quotes here print as written.
     */
    private static final Object m_impl[][] = {
        { "CANNOT_RESOLVE_MERGE_POINT_BETWEEN_UNRELATED_ITEMS", "Cannot resolve merge point between two unrelated items." }
        ,{ "COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG", "Illegal character encoding: {0}" }
        ,{ "FILE_TOO_LARGE_FMT", "File is too large for the StarTeam repository: {0} bytes." }
        ,{ "INVALID_ENUM_CODE_FMT", "{0} is an invalid enum code for property \"{1}\"." }
        ,{ "INVALID_ENUM_PROPERTY_FMT", "\"{0}\" is not an enumerated property." }
        ,{ "INVALID_PORT_FMT", "The specified port number is invalid: \"{0}\"." }
        ,{ "INVALID_SERVER_NAME_FMT", "There is no entry for \"{0}\" in the server list." }
        ,{ "MISMATCH_OBJECT_IDS_FMT", "The specified object ID ({0}) does not match the object ID of the item ({1})." }
        ,{ "MISMATCH_REVISION_TIME_FMT", "The specified revision time ({0}) does not match the revision time of the item ({1})." }
        ,{ "NO_SUCH_QUERY_ID_FMT", "This type does not have a query whose ID is {0}." }
        ,{ "NO_SUCH_QUERY_NAME_FMT", "This type does not have a query whose name is \"{0}\"." }
        ,{ "PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT", "Cannot convert \"{0}\" from type {1} to type {2}." }
    };
}
