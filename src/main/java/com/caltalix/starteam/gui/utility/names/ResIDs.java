package com.caltalix.starteam.gui.utility.names;

/**
 * Resource IDs of the localized type, property and enumerated value names: the core's, and the two
 * it lacks.
 */
public interface ResIDs extends com.caltalix.starteam.names.ResIDs
{
	public static final String SERVER_MSG_INVALID_PASSWORD = new String("SERVER_MSG_INVALID_PASSWORD");
	public static final String SERVER_MSG_INVALID_USER_NAME = new String("SERVER_MSG_INVALID_USER_NAME");
}
