/*
 * Holds the keys that Res looks up; each value matches a key in the Resources table.
 */
package com.caltalix.util;

/**
 * ID's (keys) for localizable resources.
 */

class ResIDs
{
    public static final String LEVELS_LT_ZERO    = "LEVELS_LT_ZERO";
    public static final String UNABLE_TO_FIND_WRAP_FMT = "UNABLE_TO_FIND_WRAP_FMT";
    public static final String    FILE_TOO_LARGE_FMT    = "FILE_TOO_LARGE_FMT";
}
