/*
 * Holds the string keys that wizard code hands to Res to fetch text, icons, ActionInfo objects and
 * MessageFormat patterns from the com.caltalix.starteam.gui.wizard.Resources bundle. Each
 * constant's value equals its own name, so the bundle entry must use exactly that case-sensitive
 * name. Res implements this interface, so the keys can be named there without qualification. Every
 * lookup goes through Res.getObject, which loads the bundle for the default locale on each call
 * and passes the key to ResourceBundle.getObject, which throws MissingResourceException for an
 * unknown key.
 */
package com.caltalix.starteam.gui.wizard;

/**
 *  ResIDs
 *
 *  Defines the set of valid resource IDs.
 *
 */
public interface ResIDs
{
	/**
	 * Each value is built with new String, so it is not a compile-time constant. Other classes
	 * read it at run time instead of copying it in, and it is a separate object from the literal
	 * with the same text, so compare keys with equals, not ==.
	 */
	public static final String ACCESS_PROHIBITED_ERROR_MSG = new String("ACCESS_PROHIBITED_ERROR_MSG");
	/**
	 * When this key is passed to Res.getActionInfo, the bundle entry must hold an ActionInfo
	 * object, not text; otherwise the cast in getActionInfo throws ClassCastException.
	 */
	public static final String ADD_SERVER_BUTTON_ACTION = new String("ADD_SERVER_BUTTON_ACTION");
	public static final String ADD_SERVER_TITLE = new String("ADD_SERVER_TITLE");
	public static final String BACK_WIZARD_BUTTON_ACTION = new String("BACK_WIZARD_BUTTON_ACTION");
	/**
	 * Passed to Res.getIcon, the entry's value is cast to Icon, so the bundle must store an Icon
	 * object here; a plain string entry would make the cast fail at run time.
	 */
	public static final String BLOCKED_VIEW_ICON = new String("BLOCKED_VIEW_ICON");
	public static final String BRANCH_ALL_RADIO_ACTION = new String("BRANCH_ALL_RADIO_ACTION");
	public static final String BRANCH_NONE_RADIO_ACTION = new String("BRANCH_NONE_RADIO_ACTION");
	public static final String BROWSE_BUTTON_ACTION = new String("BROWSE_BUTTON_ACTION");
	public static final String CANCEL_C_BUTTON_ACTION = new String("CANCEL_C_BUTTON_ACTION");
	public static final String CANCEL_WIZARD_BUTTON_ACTION = new String("CANCEL_WIZARD_BUTTON_ACTION");
	/**
	 * Any key read through Res.getString must map to a String; getString casts whatever getObject
	 * returns, so a non-string entry under this name fails with ClassCastException.
	 */
	public static final String CHILD_FOLDER_CREATE_NOTE = new String("CHILD_FOLDER_CREATE_NOTE");
	public static final String CHILD_FOLDERS_CAN_BE_ADDED_NOTE = new String("CHILD_FOLDERS_CAN_BE_ADDED_NOTE");
	public static final String CHILD_FOLDERS_EXCLUDE_NOTE = new String("CHILD_FOLDERS_EXCLUDE_NOTE");
	public static final String CLICK_FINISH_NEW_FOLDERS_NOTE = new String("CLICK_FINISH_NEW_FOLDERS_NOTE");
	public static final String CLICK_FINISH_OPEN_PROJECT_NOTE = new String("CLICK_FINISH_OPEN_PROJECT_NOTE");
	public static final String CLICK_FINISH_OPEN_VIEW_NOTE = new String("CLICK_FINISH_OPEN_VIEW_NOTE");
	public static final String CONFIGURATION_ISOLATE_VIEW_NOTE = new String("CONFIGURATION_ISOLATE_VIEW_NOTE");
	public static final String CREATE_NEW_FOLDER_WIZARD_TITLE = new String("CREATE_NEW_FOLDER_WIZARD_TITLE");
	public static final String CURRENT_VIEW_FOLDERS_LABEL_ACTION = new String("CURRENT_VIEW_FOLDERS_LABEL_ACTION");
	public static final String CURRENT_VIEW_FOLDERS_NOTE = new String("CURRENT_VIEW_FOLDERS_NOTE");
	public static final String DEFAULT_ITEM_BRANCHING = new String("DEFAULT_ITEM_BRANCHING");
	public static final String DEFAULT_WORKING_FOLDER_LABEL_ACTION = new String("DEFAULT_WORKING_FOLDER_LABEL_ACTION");
	public static final String DELETE_SERVER_BUTTON_ACTION = new String("DELETE_SERVER_BUTTON_ACTION");
	/**
	 * Text read through Res.formatKey is a MessageFormat pattern. A single quote starts quoted
	 * text in that syntax, so a literal apostrophe must be written as two quotes in the bundle or
	 * it and the placeholders after it are lost.
	 */
	public static final String DELETE_SERVER_CONFIRM_MSG = new String("DELETE_SERVER_CONFIRM_MSG");
	public static final String DERIVE_NEW_VIEW_CHECKBOX_ACTION = new String("DERIVE_NEW_VIEW_CHECKBOX_ACTION");
	public static final String DESCRIPTION_BLANK_ERROR_MSG = new String("DESCRIPTION_BLANK_ERROR_MSG");
	public static final String ENCRYPTION = new String("ENCRYPTION");
	public static final String ENDPOINT_LABEL_ACTION = new String("ENDPOINT_LABEL_ACTION");
	public static final String ENTER_DIFFERENT_VIEW_NAME_ERROR_MSG = new String("ENTER_DIFFERENT_VIEW_NAME_ERROR_MSG");
	public static final String EXCLUDE_ALL_BUTTON_ACTION = new String("EXCLUDE_ALL_BUTTON_ACTION");
	public static final String EXCLUDE_BUTTON_ACTION = new String("EXCLUDE_BUTTON_ACTION");
	public static final String EXCLUDE_E_BUTTON_ACTION = new String("EXCLUDE_E_BUTTON_ACTION");
	public static final String FINISH_WIZARD_BUTTON_ACTION = new String("FINISH_WIZARD_BUTTON_ACTION");
	public static final String FLOATING_CONFIGURATION = new String("FLOATING_CONFIGURATION");
	public static final String FLOATING_CONFIGURATION_NOTE = new String("FLOATING_CONFIGURATION_NOTE");
	public static final String FOLDER_CHILD_FOLDERS_LABEL_ACTION = new String("FOLDER_CHILD_FOLDERS_LABEL_ACTION");
	public static final String FOLDER_DESCRIPTION_LABEL_ACTION = new String("FOLDER_DESCRIPTION_LABEL_ACTION");
	public static final String FOLDER_ICON = new String("FOLDER_ICON");
	public static final String FOLDER_NAME_LABEL_ACTION = new String("FOLDER_NAME_LABEL_ACTION");
	public static final String HOST_BLANK_ERROR_MSG = new String("HOST_BLANK_ERROR_MSG");
	public static final String INITIAL_BRANCHING_BEHAVIOR_NOTE = new String("INITIAL_BRANCHING_BEHAVIOR_NOTE");
	/**
	 * The value and the bundle entry name must change together. Renaming only one side compiles
	 * cleanly but fails at the first lookup with MissingResourceException.
	 */
	public static final String IPX_SPX_RPC = new String("IPX_SPX_RPC");
	public static final String LIGHT_WEIGHT_RPC = new String("LIGHT_WEIGHT_RPC");
	public static final String LOG_ON_AS_BUTTON_ACTION = new String("LOG_ON_AS_BUTTON_ACTION");
	public static final String NAMED_PIPE_RPC = new String("NAMED_PIPE_RPC");
	public static final String NETBIOS_OVER_NETBEUI = new String("NETBIOS_OVER_NETBEUI");
	public static final String NEW_FOLDER = new String("NEW_FOLDER");
	public static final String NEW_FOLDER_ICON = new String("NEW_FOLDER_ICON");
	public static final String NEW_FOLDER_WIZARD_CHILD_TITLE = new String("NEW_FOLDER_WIZARD_CHILD_TITLE");
	public static final String NEW_FOLDER_WIZARD_NAME_TITLE = new String("NEW_FOLDER_WIZARD_NAME_TITLE");
	public static final String NEW_FOLDER_WIZARD_STARTEAM_TITLE = new String("NEW_FOLDER_WIZARD_STARTEAM_TITLE");
	public static final String NEW_FOLDER_WIZARD_TITLE = new String("NEW_FOLDER_WIZARD_TITLE");
	public static final String NEW_PROJECT_WIZARD_CHILD_TITLE = new String("NEW_PROJECT_WIZARD_CHILD_TITLE");
	public static final String NEW_PROJECT_WIZARD_PROJECT_TITLE = new String("NEW_PROJECT_WIZARD_PROJECT_TITLE");
	public static final String NEW_PROJECT_WIZARD_TITLE = new String("NEW_PROJECT_WIZARD_TITLE");
	public static final String NEW_PROJECT_WIZARD_WORKING_TITLE = new String("NEW_PROJECT_WIZARD_WORKING_TITLE");
	public static final String NEW_VIEW = new String("NEW_VIEW");
	public static final String NEW_VIEW_CAN_FLOAT_NOTE = new String("NEW_VIEW_CAN_FLOAT_NOTE");
	public static final String NEW_VIEW_WIZARD_CONFIGURATION_TITLE = new String("NEW_VIEW_WIZARD_CONFIGURATION_TITLE");
	public static final String NEW_VIEW_WIZARD_FOLDER_TITLE = new String("NEW_VIEW_WIZARD_FOLDER_TITLE");
	public static final String NEW_VIEW_WIZARD_NAME_TITLE = new String("NEW_VIEW_WIZARD_NAME_TITLE");
	public static final String NEW_VIEW_WIZARD_TITLE = new String("NEW_VIEW_WIZARD_TITLE");
	public static final String NEW_VIEW_WIZARD_WORKING_TITLE = new String("NEW_VIEW_WIZARD_WORKING_TITLE");
	public static final String NEXT_WIZARD_BUTTON_ACTION = new String("NEXT_WIZARD_BUTTON_ACTION");
	public static final String NO_ACCESS_RIGHTS_ERROR_MSG = new String("NO_ACCESS_RIGHTS_ERROR_MSG");
	public static final String NO_ENCRYPTION_RADIO_ACTION = new String("NO_ENCRYPTION_RADIO_ACTION");
	/**
	 * OK, OK_BUTTON_ACTION and OK_O_BUTTON_ACTION are three distinct keys, and each needs its own
	 * bundle entry; Res never tries another key when one is missing.
	 */
	public static final String OK = new String("OK");
	public static final String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");
	public static final String OK_O_BUTTON_ACTION = new String("OK_O_BUTTON_ACTION");
	public static final String OPEN_PROJECT_WIZARD_SELECT_TITLE = new String("OPEN_PROJECT_WIZARD_SELECT_TITLE");
	public static final String OPEN_PROJECT_WIZARD_TITLE = new String("OPEN_PROJECT_WIZARD_TITLE");
	public static final String PASSWORD_LABEL_ACTION = new String("PASSWORD_LABEL_ACTION");
	public static final String PERMIT_BRANCH_CHECKBOX_ACTION = new String("PERMIT_BRANCH_CHECKBOX_ACTION");
	public static final String PORT_BLANK_ERROR_MSG = new String("PORT_BLANK_ERROR_MSG");
	/**
	 * Used with Res.formatKey, the params array fills the pattern by index; with the pattern "{0}
	 * of {1}" and params {"a", "b"}, MessageFormat.format returns "a of b". A placeholder with no
	 * matching element is left as written.
	 */
	public static final String PORT_RANGE_ERROR_MSG = new String("PORT_RANGE_ERROR_MSG");
	public static final String PROJECT_DESCRIPTION_LABEL_ACTION = new String("PROJECT_DESCRIPTION_LABEL_ACTION");
	public static final String PROJECT_EXISTS_ERROR_MSG = new String("PROJECT_EXISTS_ERROR_MSG");
	public static final String PROJECT_ICON = new String("PROJECT_ICON");
	public static final String PROJECT_NAME_LABEL_ACTION = new String("PROJECT_NAME_LABEL_ACTION");
	public static final String PROTOCOL_LABEL_ACTION = new String("PROTOCOL_LABEL_ACTION");
	public static final String PROVIDE_FOLDER_NAME_DESCRIPTION_NOTE = new String("PROVIDE_FOLDER_NAME_DESCRIPTION_NOTE");
	public static final String READ_ONLY_CHECKBOX_ACTION = new String("READ_ONLY_CHECKBOX_ACTION");
	public static final String REDISPLAY_EXCLUDED_FOLDERS_NOTE = new String("REDISPLAY_EXCLUDED_FOLDERS_NOTE");
	public static final String REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG = new String("REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG");
	public static final String RESET_BUTTON_ACTION = new String("RESET_BUTTON_ACTION");
	public static final String RESET_FOLDERS_BUTTON_ACTION = new String("RESET_FOLDERS_BUTTON_ACTION");
	/**
	 * ResourceBundle.getBundle looks up the default locale's bundle and falls back to parent
	 * bundles, so an entry present only in the base Resources file still resolves for locales that
	 * lack it.
	 */
	public static final String RSA_R2_CHAINING_RADIO_ACTION = new String("RSA_R2_CHAINING_RADIO_ACTION");
	public static final String RSA_R2_CODEBOOK_RADIO_ACTION = new String("RSA_R2_CODEBOOK_RADIO_ACTION");
	public static final String RSA_R2_FEEDBACK_RADIO_ACTION = new String("RSA_R2_FEEDBACK_RADIO_ACTION");
	public static final String RSA_R4_STREAM_CIPHER_RADIO_ACTION = new String("RSA_R4_STREAM_CIPHER_RADIO_ACTION");
	public static final String SAVE_DEFAULT_CREDENTIALS_CHECKBOX_ACTION = new String("SAVE_DEFAULT_CREDENTIALS_CHECKBOX_ACTION");
	public static final String SELECT_DIFFERENT_ROOT_NOTE = new String("SELECT_DIFFERENT_ROOT_NOTE");
	public static final String SELECT_DIRECTORY_TITLE = new String("SELECT_DIRECTORY_TITLE");
	public static final String SELECT_FOLDER_AUTOMATICALLY_NOTE = new String("SELECT_FOLDER_AUTOMATICALLY_NOTE");
	public static final String SELECT_PROJECT_TO_OPEN_NOTE = new String("SELECT_PROJECT_TO_OPEN_NOTE");
	public static final String SELECT_SERVER_TO_STORE_NOTE = new String("SELECT_SERVER_TO_STORE_NOTE");
	public static final String SELECT_WORKING_FOLDER_NOTE = new String("SELECT_WORKING_FOLDER_NOTE");
	public static final String SERVER_ADDRESS_LABEL_ACTION = new String("SERVER_ADDRESS_LABEL_ACTION");
	public static final String SERVER_ALREADY_EXISTS_WARNING_MSG = new String("SERVER_ALREADY_EXISTS_WARNING_MSG");
	/**
	 * No check ties these constants to the bundle at compile time; a key with no bundle entry
	 * shows up only when its lookup runs.
	 */
	public static final String SERVER_COMPRESSION = new String("SERVER_COMPRESSION");
	public static final String SERVER_DESCRIPTION_LABEL_ACTION = new String("SERVER_DESCRIPTION_LABEL_ACTION");
	public static final String SERVER_ICON = new String("SERVER_ICON");
	public static final String SERVER_IS_INVALID_ERROR_MSG = new String("SERVER_IS_INVALID_ERROR_MSG");
	public static final String SERVER_NOT_CONNECTED_ERROR_MSG = new String("SERVER_NOT_CONNECTED_ERROR_MSG");
	public static final String SERVER_PROJECT_TREE = new String("SERVER_PROJECT_TREE");
	/**
	 * Read through Res.formatKey, which first gets the pattern text with getString and then calls
	 * MessageFormat.format on it with the supplied params; passing this key to getString alone
	 * returns the pattern with its placeholders unfilled.
	 */
	public static final String SERVER_PROP_ERROR_FORMAT = new String("SERVER_PROP_ERROR_FORMAT");
	public static final String SERVER_PROPERTIES_BUTTON_ACTION = new String("SERVER_PROPERTIES_BUTTON_ACTION");
	public static final String SERVER_PROPERTIES_TITLE = new String("SERVER_PROPERTIES_TITLE");
	/**
	 * Like every key here, its value is the same as its name, so the constant name is also the
	 * entry name to search for in the Resources bundle.
	 */
	public static final String SERVER_TREE_NODE_TOSTRING = new String("SERVER_TREE_NODE_TOSTRING");
	public static final String SPECIFY_CONFIGURATION = new String("SPECIFY_CONFIGURATION");
	public static final String SPECIFY_VIEW_PROPERTIES_LABEL_ACTION = new String("SPECIFY_VIEW_PROPERTIES_LABEL_ACTION");
	public static final String STARTEAM_FOLDER_TREE_LABEL_ACTION = new String("STARTEAM_FOLDER_TREE_LABEL_ACTION");
	public static final String STARTEAM_FOLDER_TREE_NOTE = new String("STARTEAM_FOLDER_TREE_NOTE");
	public static final String STARTEAM_FOLDERS_LABEL_ACTION = new String("STARTEAM_FOLDERS_LABEL_ACTION");
	public static final String STORE_WORKING_VERSION_LABEL_ACTION = new String("STORE_WORKING_VERSION_LABEL_ACTION");
	public static final String TCP_IP_ONLY_SUPPORTED_WARNING_MSG = new String("TCP_IP_ONLY_SUPPORTED_WARNING_MSG");
	/**
	 * Each lookup through Res reloads the bundle with ResourceBundle.getBundle, which keeps its
	 * own cache, so repeated reads of the same key do not reparse the file.
	 */
	public static final String TCP_IP_RPC = new String("TCP_IP_RPC");
	public static final String TCP_IP_SOCKETS = new String("TCP_IP_SOCKETS");
	public static final String USER_NAME_LABEL_ACTION = new String("USER_NAME_LABEL_ACTION");
	public static final String VIEW_DESCRIPTION_LABEL_ACTION = new String("VIEW_DESCRIPTION_LABEL_ACTION");
	public static final String VIEW_DESCRIPTION_SELECTION_LABEL_ACTION = new String("VIEW_DESCRIPTION_SELECTION_LABEL_ACTION");
	public static final String VIEW_FOLDERS_LABEL_ACTION = new String("VIEW_FOLDERS_LABEL_ACTION");
	/**
	 * Read through Res.getIcon, the returned object is whatever the bundle stores; no copy is made
	 * in Res, so any caller that changes it changes what later callers of the same key receive.
	 */
	public static final String VIEW_ICON = new String("VIEW_ICON");
	public static final String VIEW_NAME_LABEL_ACTION = new String("VIEW_NAME_LABEL_ACTION");
	public static final String VIEW_NAME_SELECTION_LABEL_ACTION = new String("VIEW_NAME_SELECTION_LABEL_ACTION");
	public static final String VIEW_TREE_LABEL_ACTION = new String("VIEW_TREE_LABEL_ACTION");
	public static final String VIEW_WORKING_FOLDER_LABEL_ACTION = new String("VIEW_WORKING_FOLDER_LABEL_ACTION");
	public static final String WELCOME_TO_FOLDER_WIZARD_NOTE = new String("WELCOME_TO_FOLDER_WIZARD_NOTE");
	public static final String WORKING_FOLDER_LABEL_ACTION = new String("WORKING_FOLDER_LABEL_ACTION");
	/**
	 * Error message keys are fetched the same way as labels; if the entry is missing, the
	 * MissingResourceException is thrown by the lookup itself, before any dialog that would show
	 * the message is built.
	 */
	public static final String WORKING_FOLDER_NON_EXISTANT_ERROR_MSG = new String("WORKING_FOLDER_NON_EXISTANT_ERROR_MSG");
	public static final String WORKING_FOLDER_NON_EXISTANT_NOTE = new String("WORKING_FOLDER_NON_EXISTANT_NOTE");
	public static final String WORKING_FOLDER_NOT_ABSOLUTE_ERROR_MSG = new String("WORKING_FOLDER_NOT_ABSOLUTE_ERROR_MSG");
	public static final String WORKING_FOLDER_SAME_AS_PARENT_VIEW_ERROR_MSG = new String("WORKING_FOLDER_SAME_AS_PARENT_VIEW_ERROR_MSG");
	/**
	 * To add a key, declare a constant whose value is its own name and add a matching entry to the
	 * Resources bundle, with the object type that the Res getter used for it expects.
	 */
	public static final String XML_OVER_TCP_IP = new String("XML_OVER_TCP_IP");
}
