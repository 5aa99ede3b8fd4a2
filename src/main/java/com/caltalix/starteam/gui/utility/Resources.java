/*
 * Supplies the default localized values for the GUI as a ListResourceBundle whose table pairs each
 * ResIDs key with either a text pattern or an ActionInfo object. Text entries use
 * MessageFormat-style placeholders such as {0}, {1} and {0,number}, which callers fill in at run
 * time. ActionInfo entries carry two strings, an int taken from a character such as (int)'S' or
 * else 0, and a KeyStroke built from key code 0 with no modifiers. ListResourceBundle reads the
 * table through getContents and answers lookups by key, so row order has no effect on results. A
 * row with a null key or value makes loading fail with NullPointerException.
 */
package com.caltalix.starteam.gui.utility;

import java.util.ListResourceBundle;

import javax.swing.KeyStroke;

/**
 * Methods<br>
 *   public Resources.Resources();<br>
 *   public Object[][] Resources.getContents();<br>
 *
 *
 *************************************************************
 ** !!!!!!!!!  PLEASE KEEP THIS FILE ALPHABETIZED  !!!!!!!!!!
 *************************************************************
 */
public class Resources extends ListResourceBundle
{
	/**
	 * Resource strings keyed by the ResIDs constants
	 */
    private static final Object[][] resourceTable = {
    	
    	{ ResIDs.BUG_REPORT_WHERE_TO_SEND,
    	  "Please send the following information to Example Software Developer Support" },
    	  
    	  
    	{ ResIDs.CHANGE_SERVER_PASSWORD_TITLE,
    	  "Change Server Password" },
    	  
    	{ ResIDs.COULD_NOT_LOCATE_CACHED_CONNECTION_WARNING_MSG,
    	  "Could not locate a cached connection for: {0}" },
    	  
        { ResIDs.DATECHOOSER_MONTH_YEAR_HEADER,
          "{0} {1}" },
        { ResIDs.DATECHOOSER_NEXT_MONTH_BTN,
          new ActionInfo(">", "Next Month", 0,
              KeyStroke.getKeyStroke(0, 0, false)) },
        { ResIDs.DATECHOOSER_NEXT_YEAR_BTN,
          new ActionInfo(">>", "Next Year", 0,
              KeyStroke.getKeyStroke(0, 0, false)) },
        { ResIDs.DATECHOOSER_PREV_MONTH_BTN,
          new ActionInfo("<", "Previous Month", 0,
              KeyStroke.getKeyStroke(0, 0, false)) },
        { ResIDs.DATECHOOSER_PREV_YEAR_BTN,
          new ActionInfo("<<", "Previous Year", 0,
              KeyStroke.getKeyStroke(0, 0, false)) },
        { ResIDs.DATECHOOSER_TODAY_BTN,
          "Today: {0}" },
          
        { ResIDs.DIALOG_UTILS_CANCEL_BTN,
          "Cancel" },
        { ResIDs.DIALOG_UTILS_OK_BTN,
          "OK" },
        	  
        { ResIDs.ERROR_HANDLER_FILE_NOT_FOUND,
          "File Not Found: {0}" },
          
        { ResIDs.ERROR_HANDLER_INTERNAL_ERROR,
          "Internal application error: {0}" },
        { ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR,
          "Internal StarTeam Server Error: {0}" },
        { ResIDs.ERROR_HANDLER_IO_ERROR,
          "I/O Error: {0}" },
        { ResIDs.ERROR_HANDLER_NETWORK_PROBLEM,
          "Network Problem: {0}" },
        { ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT,
          "Unable to connect to server." },
          
        { ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG,
          "{0} already exists. Do you want to replace it?" },
        { ResIDs.FILE_EDITOR_ENCODING_MENU_ACTION,
          new ActionInfo("Encoding...", "", 0,
              KeyStroke.getKeyStroke(0, 0, false)) },
        { ResIDs.FILE_EDITOR_ENCODING_TITLE,
          "Select File Encoding" },
        { ResIDs.FILE_EDITOR_EXIT_MENU_ACTION,
          new ActionInfo("Exit", "", (int)'X',
              KeyStroke.getKeyStroke(0, 0, false)) },
        { ResIDs.FILE_EDITOR_FILE_MENU_ACTION,
          new ActionInfo("File", "", (int)'F',
              KeyStroke.getKeyStroke(0, 0, false)) },
        { ResIDs.FILE_EDITOR_SAVE_MENU_ACTION,
          new ActionInfo("Save", "", (int)'S',
              KeyStroke.getKeyStroke(0, 0, false)) },
        { ResIDs.FILE_NAME_MODIFIED_TITLE,
          "* {0}" },  // {0} is filename
          
        { ResIDs.FORSIZE_CHECK_BOX_ACTION,
          new ActionInfo("forSize", "", 0,
              KeyStroke.getKeyStroke(0, 0, false)) },
        { ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG,
          "The selected server's connection parameters are invalid.  Please select a different server." },
        { ResIDs.LOG_ON_DIALOG_TITLE,
          "Log on to {0}: [{1}]" },
        { ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG,
          "You have to change your password now to access StarTeam." },
        { ResIDs.OK,
          "OK" },
        { ResIDs.OK_BUTTON_ACTION,
          new ActionInfo("OK", "", 0,
              KeyStroke.getKeyStroke(0, 0, false)) },
        { ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG,
          "Your password has expired.  Please contact your system administrator to set your new password." },
        { ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG,
          "Your password expires {0}.  You must change your password   {1} so you can continue to log onto StarTeam.  Would you like to change your password now?" },
        { ResIDs.SAVE_AS_TITLE,
          "Save As..." },
          
        { ResIDs.SAVE_BUG_TO_FILE_ACTION,
          new ActionInfo("Save to File", "", 0,
              KeyStroke.getKeyStroke(0, 0, false)) },
        { ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION,
          new ActionInfo("Save", "", (int)'S',
              KeyStroke.getKeyStroke(0, 0, false)) },
        { ResIDs.SAVE_FILE_TITLE,
          "Save File" },
        { ResIDs.SELECT_DATE_TITLE,
          "Select Date" },
        { ResIDs.SERVER_UTIL_NUM_DAYS,
          "in {0,number} days" },
        { ResIDs.SERVER_UTIL_TODAY,
          "today" },
        { ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT,
          "<B>{0,number}</B> active user(s)" },
        { ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG,
          "{0} - default user" },
        { ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL,
          "*" },
        { ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY,
          "Server: {0}({1})" },
        { ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY,
          " - {0}{1}" },
        { ResIDs.SIMPLE_EDITOR_FILE_ENCODING_MSG,
          "File Encoding: {0}" },
        { ResIDs.SUBMIT_BUG_REPORT_QUESTION,
          "Would you like to report this error?" },
        { ResIDs.SUBMIT_BUG_REPORT_TITLE,
          "Submit Bug Report" },
        { ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG,
          "StarTeam only supports TCP/IP (Sockets) connections.  Please select a different server." },
        { ResIDs.TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG,
          "The text in the {0} file has changed.\n\nDo you want to save the changes?" },
        { ResIDs.VIEW_MANAGER_BAD_JRE_WARNING_MSG,
          "The StarTeam View Manager is only available with JRE 1.3" }

    	  
    };
    
    /**
     * Returns the resource table.
     */
    public Object[][] getContents()
    {
        // Returns the same static table on every call rather than building a new array.
        // ListResourceBundle calls this when it first loads its entries and puts each row into its
        // lookup map, so later lookups do not read this array again. If a key occurs twice in the
        // table, the later row replaces the earlier one in that map.
        return Resources.resourceTable ;
    }
}
