package com.caltalix.starteam.gui.utility.names;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Base bundle for the keys of ResIDs that the core's names bundle lacks; the others come from
 * that bundle, its parent.
 */
public class Resources extends ListResourceBundle
{
	public Resources()
	{
		setParent(ResourceBundle.getBundle("com.caltalix.starteam.names.Resources"));
	}

	public Object[][] getContents()
	{
		return resourceTable;
	}

	private static final Object[][] resourceTable =
	{
		{ ResIDs.SERVER_MSG_INVALID_PASSWORD, "The password is not valid." },
		{ ResIDs.SERVER_MSG_INVALID_USER_NAME, "The user name is not valid." },
	};
}
