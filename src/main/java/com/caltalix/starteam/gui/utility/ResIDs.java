/*
 * Declares the lookup keys for the GUI's localized resources as string constants, each holding its
 * own name. Resources pairs each key with its text or ActionInfo, and callers fetch the value
 * through a ResourceBundle using the same constant. The values are built with new String rather
 * than plain literals, so they are not compile-time constants: other classes read them at run time
 * instead of inlining them, and they cannot serve as switch case labels. Lookup goes by equals, so
 * a caller passing the literal name finds the same entry, while an identity test against that
 * literal would be false.
 */
package com.caltalix.starteam.gui.utility;

/**
 * Interface to provide resource keys for localization to other languages.
 *
 *************************************************************
 ** !!!!!!!!!  PLEASE KEEP THIS FILE ALPHABETIZED  !!!!!!!!!!
 *************************************************************
 */
public interface ResIDs
{
    /**
     * Every key needs a matching row in the Resources table, because a bundle lookup for a key
     * with no row throws MissingResourceException. Two constants given the same string would name
     * one entry, so each value should stay identical to its constant's name.
     */
    public static final String BUG_REPORT_WHERE_TO_SEND = new String("BUG_REPORT_WHERE_TO_SEND");
    public static final String CHANGE_SERVER_PASSWORD_TITLE = new String("CHANGE_SERVER_PASSWORD_TITLE");
    public static final String COULD_NOT_LOCATE_CACHED_CONNECTION_WARNING_MSG = new String("COULD_NOT_LOCATE_CACHED_CONNECTION_WARNING_MSG");
    /**
     * The DATECHOOSER keys mix value kinds: the header and today keys map to text patterns, while
     * the four navigation keys map to ActionInfo objects. Callers must fetch those four with
     * getObject, since getString on them would throw ClassCastException.
     */
    public static final String DATECHOOSER_MONTH_YEAR_HEADER = new String("DATECHOOSER_MONTH_YEAR_HEADER");
    public static final String DATECHOOSER_NEXT_MONTH_BTN = new String("DATECHOOSER_NEXT_MONTH_BTN");
    public static final String DATECHOOSER_NEXT_YEAR_BTN = new String("DATECHOOSER_NEXT_YEAR_BTN");
    public static final String DATECHOOSER_PREV_MONTH_BTN = new String("DATECHOOSER_PREV_MONTH_BTN");
    public static final String DATECHOOSER_PREV_YEAR_BTN = new String("DATECHOOSER_PREV_YEAR_BTN");
    public static final String DATECHOOSER_TODAY_BTN = new String("DATECHOOSER_TODAY_BTN");
    public static final String DIALOG_UTILS_CANCEL_BTN = new String("DIALOG_UTILS_CANCEL_BTN");
    public static final String DIALOG_UTILS_OK_BTN = new String("DIALOG_UTILS_OK_BTN");
    /**
     * These error keys map to patterns that take one argument in {0}, except UNABLE_TO_CONNECT,
     * whose text has no placeholder.
     */
    public static final String ERROR_HANDLER_FILE_NOT_FOUND = new String("ERROR_HANDLER_FILE_NOT_FOUND");
    public static final String ERROR_HANDLER_INTERNAL_ERROR = new String("ERROR_HANDLER_INTERNAL_ERROR");
    public static final String ERROR_HANDLER_INTERNAL_SERVER_ERROR = new String("ERROR_HANDLER_INTERNAL_SERVER_ERROR");
    public static final String ERROR_HANDLER_IO_ERROR = new String("ERROR_HANDLER_IO_ERROR");
    public static final String ERROR_HANDLER_NETWORK_PROBLEM = new String("ERROR_HANDLER_NETWORK_PROBLEM");
    public static final String ERROR_HANDLER_UNABLE_TO_CONNECT = new String("ERROR_HANDLER_UNABLE_TO_CONNECT");
    public static final String FILE_ALREADY_EXISTS_CONFIRM_MSG = new String("FILE_ALREADY_EXISTS_CONFIRM_MSG");
    public static final String FILE_EDITOR_ENCODING_MENU_ACTION = new String("FILE_EDITOR_ENCODING_MENU_ACTION");
    public static final String FILE_EDITOR_ENCODING_TITLE = new String("FILE_EDITOR_ENCODING_TITLE");
    public static final String FILE_EDITOR_EXIT_MENU_ACTION = new String("FILE_EDITOR_EXIT_MENU_ACTION");
    public static final String FILE_EDITOR_FILE_MENU_ACTION = new String("FILE_EDITOR_FILE_MENU_ACTION");
    public static final String FILE_EDITOR_SAVE_MENU_ACTION = new String("FILE_EDITOR_SAVE_MENU_ACTION");
    public static final String FILE_NAME_MODIFIED_TITLE = new String("FILE_NAME_MODIFIED_TITLE");
    public static final String FORSIZE_CHECK_BOX_ACTION = new String("FORSIZE_CHECK_BOX_ACTION");
    public static final String INVALID_SERVER_PARAMETERS_WARNING_MSG = new String("INVALID_SERVER_PARAMETERS_WARNING_MSG");
    public static final String LOG_ON_DIALOG_TITLE = new String("LOG_ON_DIALOG_TITLE");
    public static final String MUST_CHANGE_PASSWORD_WARNING_MSG = new String("MUST_CHANGE_PASSWORD_WARNING_MSG");
    /**
     * OK and OK_BUTTON_ACTION are separate entries: OK maps to a plain string, while
     * OK_BUTTON_ACTION maps to an ActionInfo. DIALOG_UTILS_OK_BTN is a third key with the same
     * text.
     */
    public static final String OK = new String("OK");
    public static final String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");
    public static final String PASSWORD_HAS_EXPIRED_WARNING_MSG = new String("PASSWORD_HAS_EXPIRED_WARNING_MSG");
    public static final String PASSWORD_WILL_EXPIRE_WARNING_MSG = new String("PASSWORD_WILL_EXPIRE_WARNING_MSG");
    public static final String SAVE_AS_TITLE = new String("SAVE_AS_TITLE");
    public static final String SAVE_BUG_TO_FILE_ACTION = new String("SAVE_BUG_TO_FILE_ACTION");
    public static final String SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION = new String("SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION");
    public static final String SAVE_FILE_TITLE = new String("SAVE_FILE_TITLE");
    public static final String SELECT_DATE_TITLE = new String("SELECT_DATE_TITLE");
    /**
     * This key's pattern uses {0,number}, so when it is formatted with MessageFormat the argument
     * is rendered as a number, for example 3 gives "in 3 days".
     */
    public static final String SERVER_UTIL_NUM_DAYS = new String("SERVER_UTIL_NUM_DAYS");
    public static final String SERVER_UTIL_TODAY = new String("SERVER_UTIL_TODAY");
    public static final String SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT = new String("SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT");
    public static final String SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG = new String("SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG");
    public static final String SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL = new String("SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL");
    public static final String SERVER_UTIL_TOOLTIP_SERVER_DISPLAY = new String("SERVER_UTIL_TOOLTIP_SERVER_DISPLAY");
    public static final String SERVER_UTIL_TOOLTIP_USER_DISPLAY = new String("SERVER_UTIL_TOOLTIP_USER_DISPLAY");
    public static final String SIMPLE_EDITOR_FILE_ENCODING_MSG = new String("SIMPLE_EDITOR_FILE_ENCODING_MSG");
    public static final String SUBMIT_BUG_REPORT_QUESTION = new String("SUBMIT_BUG_REPORT_QUESTION");
    public static final String SUBMIT_BUG_REPORT_TITLE = new String("SUBMIT_BUG_REPORT_TITLE");
    public static final String TCPIP_ONLY_SUPPORTED_WARNING_MSG = new String("TCPIP_ONLY_SUPPORTED_WARNING_MSG");
    public static final String TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG = new String("TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG");
    /**
     * The Resources table lists its rows in this same order. A new key needs a constant here and a
     * row there, but lookups do not depend on where the row sits.
     */
    public static final String VIEW_MANAGER_BAD_JRE_WARNING_MSG = new String("VIEW_MANAGER_BAD_JRE_WARNING_MSG");
}
