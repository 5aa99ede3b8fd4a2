/*
 * Holds the default English texts of the main menus, looked up by the ResIDs keys. Every value is
 * an ActionInfo giving a menu or menu item its label, an empty tool tip, a mnemonic and, for
 * Refresh alone, an accelerator. The keys fall into the Help, Project, Tools, View and Window
 * menus by their prefixes. ResourceBundle uses this base bundle for any key a locale-specific
 * bundle does not hold.
 */
package com.caltalix.starteam.gui.menus;

import com.caltalix.starteam.gui.utility.ActionInfo;

import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

import javax.swing.KeyStroke;

/**
 * Base bundle for the keys of ResIDs, in plain text.
 */
public class Resources extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this when it first needs the bundle's keys, and builds its lookup
	 * from the key and value pairs.
	 */
	public Object[][] getContents()
	{
		// The one static table is handed back as it is, so every lookup reads the same rows.
		return resourceTable;
	}

	/**
	 * Each mnemonic is the key code of the letter in its comment, 65 to 90 for A to Z, and Swing
	 * underlines the first occurrence of that letter in the label; for example 71 ('G') underlines
	 * the g of "Access Rights...". The only accelerator, on the Refresh row, makes F5 with no
	 * modifier keys run Refresh, on key press rather than release because of the false argument.
	 */
	private static final Object[][] resourceTable =
	{
		{ ResIDs.HELP_ABOUT_ACTION, new ActionInfo( "About...", "", 65 /*'A'*/, null ) },
		{ ResIDs.HELP_MENU, new ActionInfo( "Help", "", 72 /*'H'*/, null ) },
		{ ResIDs.HELP_TOPICS_ACTION, new ActionInfo( "Help Topics", "", 84 /*'T'*/, null ) },
		{ ResIDs.PROJECT_ACCESS_RIGHTS_ACTION, new ActionInfo( "Access Rights...", "", 71 /*'G'*/, null ) },
		{ ResIDs.PROJECT_CLOSE_ACTION, new ActionInfo( "Close", "", 67 /*'C'*/, null ) },
		{ ResIDs.PROJECT_CONNECTION_PROPERTIES_MENU_ACTION, new ActionInfo( "Connection Properties...", "", 73 /*'I'*/, null ) },
		{ ResIDs.PROJECT_DELETE_ACTION, new ActionInfo( "Delete", "", 68 /*'D'*/, null ) },
		{ ResIDs.PROJECT_EXIT_ACTION, new ActionInfo( "Exit", "", 88 /*'X'*/, null ) },
		{ ResIDs.PROJECT_LOG_OFF_ACTION, new ActionInfo( "Log Off", "", 76 /*'L'*/, null ) },
		{ ResIDs.PROJECT_MENU, new ActionInfo( "Project", "", 80 /*'P'*/, null ) },
		{ ResIDs.PROJECT_NEW_ACTION, new ActionInfo( "New...", "", 78 /*'N'*/, null ) },
		{ ResIDs.PROJECT_OPEN_ACTION, new ActionInfo( "Open...", "", 79 /*'O'*/, null ) },
		{ ResIDs.PROJECT_OPEN_SHORTCUT_ACTION, new ActionInfo( "Open Shortcut...", "", 83 /*'S'*/, null ) },
		{ ResIDs.PROJECT_PROPERTIES_ACTION, new ActionInfo( "Properties...", "", 84 /*'T'*/, null ) },
		{ ResIDs.PROJECT_RECENT_PROJECT_MENU, new ActionInfo( "Recent Projects", "", 82 /*'R'*/, null ) },
		{ ResIDs.PROJECT_SAVE_SHORTCUT_AS_ACTION, new ActionInfo( "Save Shortcut As...", "", 65 /*'A'*/, null ) },
		{ ResIDs.TOOLS_MENU, new ActionInfo( "Tools", "", 84 /*'T'*/, null ) },
		{ ResIDs.TOOLS_PERSONAL_OPTIONS_ACTION, new ActionInfo( "Personal Options...", "", 80 /*'P'*/, null ) },
		{ ResIDs.TOOLS_SERVER_ADMIN_ACTION, new ActionInfo( "Server Administration...", "", 83 /*'S'*/, null ) },
		{ ResIDs.VIEW_ACCESS_RIGHTS_ACTION, new ActionInfo( "Access Rights...", "", 65 /*'A'*/, null ) },
		{ ResIDs.VIEW_DELETE_ACTION, new ActionInfo( "Delete", "", 68 /*'D'*/, null ) },
		{ ResIDs.VIEW_LABELS_ACTION, new ActionInfo( "Labels...", "", 76 /*'L'*/, null ) },
		{ ResIDs.VIEW_MANAGER_ACTION, new ActionInfo( "Manager...", "", 77 /*'M'*/, null ) },
		{ ResIDs.VIEW_MENU, new ActionInfo( "View", "", 86 /*'V'*/, null ) },
		{ ResIDs.VIEW_NEW_ACTION, new ActionInfo( "New...", "", 78 /*'N'*/, null ) },
		{ ResIDs.VIEW_PROMOTION_ACTION, new ActionInfo( "Promotion...", "", 82 /*'R'*/, null ) },
		{ ResIDs.VIEW_PROPERTIES_ACTION, new ActionInfo( "Properties...", "", 80 /*'P'*/, null ) },
		{ ResIDs.VIEW_SELECT_CONFIGURATION_ACTION, new ActionInfo( "Select Configuration...", "", 67 /*'C'*/, null ) },
		{ ResIDs.VIEW_SELECT_VIEW_ACTION, new ActionInfo( "Select View...", "", 83 /*'S'*/, null ) },
		{ ResIDs.WINDOW_ARRANGE_ICONS_ACTION, new ActionInfo( "Arrange Icons", "", 65 /*'A'*/, null ) },
		{ ResIDs.WINDOW_CASCADE_ACTION, new ActionInfo( "Cascade", "", 67 /*'C'*/, null ) },
		{ ResIDs.WINDOW_COMPONENT_REFRESH_ACTION, new ActionInfo( "Refresh Component", "", 69 /*'E'*/, null ) },
		{ ResIDs.WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION, new ActionInfo( "Refresh Component and Collapse", "", 79 /*'O'*/, null ) },
		{ ResIDs.WINDOW_FOREIGN_REFRESH_ACTION, new ActionInfo( "Refresh External Project", "", 88 /*'X'*/, null ) },
		{ ResIDs.WINDOW_MENU, new ActionInfo( "Window", "", 87 /*'W'*/, null ) },
		{ ResIDs.WINDOW_REFRESH_ACTION, new ActionInfo( "Refresh", "", 82 /*'R'*/, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false) ) },
		{ ResIDs.WINDOW_TILE_HORIZONTALLY_ACTION, new ActionInfo( "Tile Horizontally", "", 72 /*'H'*/, null ) },
		{ ResIDs.WINDOW_TILE_VERTICALLY_ACTION, new ActionInfo( "Tile Vertically", "", 86 /*'V'*/, null ) },
	};
}
