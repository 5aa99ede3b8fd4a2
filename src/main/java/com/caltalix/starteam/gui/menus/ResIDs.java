/*
 * Holds the resource keys for the client menus, and Res resolves them against the menu resource
 * bundle. Each constant's value equals its own name, so bundle entries are keyed by these exact
 * strings. Built with new String, the constants are not compile-time constants: other classes read
 * them at run time, and they must be compared with equals, not ==.
 */
package com.caltalix.starteam.gui.menus;

/**
 * Contains IDs of resources in localized GUI for client.
 */

public interface ResIDs
{
	// ---------------------- Menu items---------------------

	// Project menu and its children
	public static final String PROJECT_MENU = 
		new String("PROJECT_MENU");

	/**
	 * Keys read by ProjectMenu for the menu title and its items. A renamed value needs a matching
	 * bundle entry, or the lookup in Res throws.
	 */
	public static final String PROJECT_NEW_ACTION = 
		new String("PROJECT_NEW_ACTION");
	
	public static final String PROJECT_OPEN_ACTION = 
		new String("PROJECT_OPEN_ACTION");

	public static final String PROJECT_CLOSE_ACTION = 
		new String("PROJECT_CLOSE_ACTION");

	public static final String PROJECT_OPEN_SHORTCUT_ACTION = 
		new String("PROJECT_OPEN_SHORTCUT_ACTION");

	public static final String PROJECT_SAVE_SHORTCUT_AS_ACTION = 
		new String("PROJECT_SAVE_SHORTCUT_AS_ACTION");
	
	public static final String PROJECT_RECENT_PROJECT_MENU = 
		new String("PROJECT_RECENT_PROJECT_MENU");

	public static final String PROJECT_LOG_OFF_ACTION = 
		new String("PROJECT_LOG_OFF_ACTION");

	public static final String PROJECT_EXIT_ACTION = 
		new String("PROJECT_EXIT_ACTION");

	public static final String PROJECT_PROPERTIES_ACTION = 
		new String("PROJECT_PROPERTIES_ACTION");

	public static final String PROJECT_DELETE_ACTION = 
		new String("PROJECT_DELETE_ACTION");

	public static final String PROJECT_ACCESS_RIGHTS_ACTION =
		new String("PROJECT_ACCESS_RIGHTS_ACTION");

	/**
	 * Used for the connection-properties item that ProjectMenu inserts only while a project is
	 * shown.
	 */
	public static final String PROJECT_CONNECTION_PROPERTIES_MENU_ACTION =
			new String("PROJECT_CONNECTION_PROPERTIES_MENU_ACTION");

	// View menu and its children
	public static final String VIEW_MENU =
		new String("VIEW_MENU");

	/**
	 * View menu keys; each must match a bundle entry holding an ActionInfo when read through
	 * Res.getActionInfo.
	 */
	public static final String VIEW_NEW_ACTION = 
		new String("VIEW_NEW_ACTION");

	public static final String VIEW_DELETE_ACTION = 
		new String("VIEW_DELETE_ACTION");

	public static final String VIEW_PROPERTIES_ACTION = 
		new String("VIEW_PROPERTIES_ACTION");

	public static final String VIEW_SELECT_VIEW_ACTION = 
		new String("VIEW_SELECT_VIEW_ACTION");

	public static final String VIEW_SELECT_CONFIGURATION_ACTION = 
		new String("VIEW_SELECT_CONFIGURATION_ACTION");

	public static final String VIEW_MANAGER_ACTION = 
		new String("VIEW_MANAGER_ACTION");

	public static final String VIEW_PROMOTION_ACTION = 
		new String("VIEW_PROMOTION_ACTION");

	public static final String VIEW_ACCESS_RIGHTS_ACTION = 
		new String("VIEW_ACCESS_RIGHTS_ACTION");

	public static final String VIEW_LABELS_ACTION = 
		new String("VIEW_LABELS_ACTION");

	// Tools menu and its children
	public static final String TOOLS_MENU = 
		new String("TOOLS_MENU");

	/**
	 * Keys read by ToolsMenu for its two items, after TOOLS_MENU configures the menu itself.
	 */
	public static final String TOOLS_PERSONAL_OPTIONS_ACTION = 
		new String("TOOLS_PERSONAL_OPTIONS_ACTION");

	public static final String TOOLS_SERVER_ADMIN_ACTION = 
		new String("TOOLS_SERVER_ADMIN_ACTION");

	// Window menu and its children
	public static final String WINDOW_MENU = 
		new String("WINDOW_MENU");

	/**
	 * Window menu keys for arranging and refreshing; like the others, each value is its own name.
	 */
	public static final String WINDOW_CASCADE_ACTION = 
		new String("WINDOW_CASCADE_ACTION");

	public static final String WINDOW_TILE_HORIZONTALLY_ACTION = 
		new String("WINDOW_TILE_HORIZONTALLY_ACTION");

	public static final String WINDOW_TILE_VERTICALLY_ACTION = 
		new String("WINDOW_TILE_VERTICALLY_ACTION");

	public static final String WINDOW_ARRANGE_ICONS_ACTION = 
		new String("WINDOW_ARRANGE_ICONS_ACTION");

	public static final String WINDOW_REFRESH_ACTION = 
		new String("WINDOW_REFRESH_ACTION");

	public static final String WINDOW_COMPONENT_REFRESH_ACTION = 
		new String("WINDOW_COMPONENT_REFRESH_ACTION");

	public static final String WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION = 
		new String("WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION");

	public static final String WINDOW_FOREIGN_REFRESH_ACTION = 
		new String("WINDOW_FOREIGN_REFRESH_ACTION");

	// Help menu and its children
	public static final String HELP_MENU = 
		new String("HELP_MENU");

	/**
	 * Help menu keys for the topics and about items.
	 */
	public static final String HELP_TOPICS_ACTION = 
		new String("HELP_TOPICS_ACTION");

	public static final String HELP_ABOUT_ACTION = 
		new String("HELP_ABOUT_ACTION");
}
