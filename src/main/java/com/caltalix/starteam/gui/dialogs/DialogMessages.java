package com.caltalix.starteam.gui.dialogs;

/**
 * Collection of methods that encapsulate creation of message strings using the Res mechanism, with
 * string insertions as needed.
 */
public class DialogMessages
{

	/**
	 * Return a message telling the user to confirm a Delete command
	 * 
	 * @param nameOfItem name of the item being deleted
	 * 
	 * @return the message that should be presented to the user
	 */
	public static String formatDeleteConfirmation(String nameOfItem)
	{
		return Res.formatKey(ResIDs.DELETE_ITEM_CONFIRMATION_MSG, new Object[] { nameOfItem });
	}

	/**
	 * Return a message telling the user why the working folder path they chose is not valid
	 * 
	 * @param pathName working folder that was specified
	 * @param exists true for the "already exists" message, false for the "too long" message
	 * 
	 * @return the message that should be presented to the user
	 */
	public static String formatWorkingFolderError(String pathName, boolean exists)
	{
		String message = Res.formatKey(ResIDs.WORKING_FOLDER_EXISTS_ERROR_MSG, new Object[] { pathName });
		if (!exists)
		{
			message = Res.formatKey(ResIDs.WORKING_FOLDER_TOO_LONG_ERROR_MSG, new Object[] { pathName });
		}
		return message;
	}
}
