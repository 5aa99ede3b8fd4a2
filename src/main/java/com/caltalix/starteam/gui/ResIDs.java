/*
 * Declares several hundred public String IDs in one interface, with no methods and no mutable
 * state. Each field is built with new String from a literal that spells the field's own name, so
 * VIEW holds the text VIEW and OK holds the text OK. Field names within one interface must all
 * differ, so that rule also keeps every value distinct, and IDs are told apart only by their text.
 * Because of the new String calls, no field is a compile-time constant. Other classes read each
 * value from this interface at run time, and the first such read initializes the interface,
 * running every initializer in declaration order.
 */
package com.caltalix.starteam.gui;

/** Public Resource IDs */
public interface ResIDs
{
	// Misc..

	/** End Of Line Name: CR */
	public static final String EOL_CR_NAME = new String("EOL_CR_NAME");
	/**
	 * The doc comment above EOL_CR_NAME attaches to that field alone, so this field and
	 * EOL_CRLF_NAME have none of their own. The value follows the same rule as the rest and is the
	 * text EOL_LF_NAME.
	 */
	public static final String EOL_LF_NAME = new String("EOL_LF_NAME");
	/**
	 * Holds a separate String object, not the interned literal.
	 * EOL_CRLF_NAME.equals("EOL_CRLF_NAME") is true, while EOL_CRLF_NAME == "EOL_CRLF_NAME" is
	 * false, so code comparing these IDs against text from elsewhere has to use equals rather than
	 * ==.
	 */
	public static final String EOL_CRLF_NAME = new String("EOL_CRLF_NAME");
	/**
	 * The modifiers public static final are implied for every interface field, so writing them or
	 * leaving them off gives the same field. A HashMap keyed by the literal NO_VALUE_SELECTED
	 * still finds its entry when looked up with this field, because HashMap goes by equals and
	 * hashCode. An IdentityHashMap would treat the field and the literal as two different keys.
	 */
	public static final String NO_VALUE_SELECTED = new String("NO_VALUE_SELECTED");
	/**
	 * VIEW is not a constant expression, so case ResIDs.VIEW in a switch on a String fails to
	 * compile; branching on these IDs needs if statements with equals. A class can use VIEW
	 * unqualified either by implementing ResIDs or through a static import, and both reach the
	 * same object.
	 */
	public static final String VIEW = new String("VIEW");
	/**
	 * REVISION is a separate ID from REVISION_COLUMN_HEADING and REVISION_LABEL_DISPLAY_STRING,
	 * and equals between any two of them is false. The value is not inlined into classes that use
	 * it, so recompiling only ResIDs is enough for them to see a changed text.
	 */
	public static final String REVISION = new String("REVISION");
	public static final String BRANCH_REVISION_DISPLAY_STRING = new String("BRANCH_REVISION_DISPLAY_STRING");
	/**
	 * Holds the two-character text OK and is distinct from OK_BUTTON_ACTION and
	 * ABOUT_BOX_OK_BUTTON_ACTION. Equals between any pair of the three is false, so swapping one
	 * for another changes which ID a caller passes.
	 */
	public static final String OK = new String("OK");
	/**
	 * CANCEL differs from FOLDER_METHODS_CANCEL and PROGRESS_DIALOG_CANCEL_BUTTON_ACTION. Both
	 * longer texts contain CANCEL, so contains("CANCEL") is true for all three, but equals matches
	 * only this one.
	 */
	public static final String CANCEL = new String("CANCEL");
	/**
	 * The REPORT_ IDs that begin here share only a prefix of text; nothing in the interface groups
	 * them, and each is reached through its own field. A test such as startsWith("REPORT_")
	 * matches the _EX ones and also REPORT_GROUP_INFO_STRING, REPORT_WRITE_GROUP_INFO_STRING and
	 * REPORT_NEXT_BUILD.
	 */
	public static final String REPORT_FILE_NOT_FOUND_EX = new String("REPORT_FILE_NOT_FOUND_EX");
	public static final String REPORT_KEY_PAIR_NOT_FOUND_EX = new String("REPORT_KEY_PAIR_NOT_FOUND_EX");
	public static final String REPORT_INVALID_KEYWORD_FOUND_EX = new String("REPORT_INVALID_KEYWORD_FOUND_EX");
	public static final String REPORT_NO_TEMPLATE_FILES_FOUND_EX = new String("REPORT_NO_TEMPLATE_FILES_FOUND_EX");
	public static final String REPORT_NON_GROUP_TEMPLATES_MISSING_EX = new String("REPORT_NON_GROUP_TEMPLATES_MISSING_EX");
	public static final String REPORT_GROUP_INFO_STRING = new String("REPORT_GROUP_INFO_STRING");
	public static final String REPORT_WRITE_GROUP_INFO_STRING = new String("REPORT_WRITE_GROUP_INFO_STRING");
	/**
	 * REPORT_NEXT_BUILD, NEXT_BUILD and ITEM_PROP_NEXT_BUILD are three distinct IDs whose texts
	 * all end in NEXT_BUILD. endsWith("NEXT_BUILD") is true for each of them, but equals picks out
	 * exactly one.
	 */
	public static final String REPORT_NEXT_BUILD = new String("REPORT_NEXT_BUILD");
	/**
	 * Differs from ERROR_EXECUTING_CMD_ERROR_MSG and from CAN_NOT_EXECUTE_EDITOR_ERROR_MSG. This
	 * name has CANNOT as one word and the latter has CAN_NOT, so a text search for one spelling
	 * does not find the other.
	 */
	public static final String CANNOT_EXECUTE_CMD_ERROR_MSG = new String("CANNOT_EXECUTE_CMD_ERROR_MSG");
	public static final String HISTORY_COMPONENT_ERROR_LAUNCHING_FILE_ERROR_MSG = new String("HISTORY_COMPONENT_ERROR_LAUNCHING_FILE_ERROR_MSG");

	/** Title for general Server Properties */
	public static final String SERVER_PROPERTIES_TITLE = new String("SERVER_PROPERTIES_TITLE");

	/** Title for Project Properties */
	public static final String PROJECT_PROPERTIES_TITLE = new String("PROJECT_PROPERTIES_TITLE");
	/**
	 * Has no doc comment, because the one above applies only to PROJECT_PROPERTIES_TITLE. Its
	 * text, VIEW_PROPERTIES_TITLE, is distinct from SERVER_PROPERTIES_TITLE,
	 * PROJECT_PROPERTIES_TITLE and USER_PROPERTIES_TITLE.
	 */
	public static final String VIEW_PROPERTIES_TITLE = new String("VIEW_PROPERTIES_TITLE");

	public static final String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");
	/**
	 * CLOSE_BUTTON_ACTION and SERVER_ADMIN_CLOSE_BUTTON_ACTION are separate IDs. As with
	 * OK_BUTTON_ACTION, the unprefixed and prefixed forms do not compare equal.
	 */
	public static final String CLOSE_BUTTON_ACTION = new String("CLOSE_BUTTON_ACTION");

	// Table columns
	public static final String VIEW_NAME_COLUMN_HEADING = new String("VIEW_NAME_COLUMN_HEADING");
	/**
	 * The Table columns heading covers only this pair. Other column IDs, such as
	 * LABEL_TABLE_NAME_COLUMN, DETAILS_COMPONENT_VALUE_COLUMN and the LINKS_COMPONENT_ and
	 * NOTIFICATION_FRAME_ ones ending in _COLUMN_NAME, are declared further down under no heading
	 * and with other suffixes.
	 */
	public static final String REVISION_COLUMN_HEADING = new String("REVISION_COLUMN_HEADING");
	
	// Labels
	public static final String DETAILS_TAB_LABEL = new String("DETAILS_TAB_LABEL");
	/**
	 * Differs from REVISION_LABEL_DISPLAY_STRING, declared further down, only by the NAME_ part,
	 * and equals between the two is false. VIEW_LABEL_NAME_DISPLAY_STRING on the next line is a
	 * third distinct value.
	 */
	public static final String REVISION_LABEL_NAME_DISPLAY_STRING = new String("REVISION_LABEL_NAME_DISPLAY_STRING");
	public static final String VIEW_LABEL_NAME_DISPLAY_STRING = new String("VIEW_LABEL_NAME_DISPLAY_STRING");
	public static final String LABEL_ID_DISPLAY_STRING = new String("LABEL_ID_DISPLAY_STRING");
	/**
	 * LABEL_NAME_LABEL_ACTION is distinct from LABEL_EDITOR_LABEL_NAME_LABEL_ACTION. The same
	 * split holds for the description ID on the next line and
	 * LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION.
	 */
	public static final String LABEL_NAME_LABEL_ACTION = new String("LABEL_NAME_LABEL_ACTION");
	public static final String LABEL_DESCRIPTION_LABEL_ACTION = new String("LABEL_DESCRIPTION_LABEL_ACTION");
	public static final String STATUS_BAR_QUERY = new String("STATUS_BAR_QUERY");
	/**
	 * Distinct from LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION. The Labels heading above is only a
	 * source comment and has no effect on the values or on how the fields are reached.
	 */
	public static final String FROZEN_CHECK_BOX_ACTION = new String("FROZEN_CHECK_BOX_ACTION");
	
	/**
	 * Ends the headed part of the interface. From the next declaration down to
	 * ITEM_LOCK_OPERATION_SKIPPED_MSG, the IDs follow neither prefix nor alphabetical order, so a
	 * related ID may sit anywhere in that block.
	 */
	public static final String CONNECTION_ADMINISTRATION_BORDER = new String("CONNECTION_ADMINISTRATION_BORDER");

	/**
	 * Has the same words as PROCESS_ITEM_BAD_TYPE_ERROR_MSG in a different order. The two are
	 * distinct IDs, and equals between them is false.
	 */
	public static final String BAD_PROCESS_ITEM_TYPE_ERROR_MSG = new String("BAD_PROCESS_ITEM_TYPE_ERROR_MSG");
	public static final String DELETE_LINK_MENU_ACTION = new String("DELETE_LINK_MENU_ACTION");
	/**
	 * The VIEW_CONFIG_ IDs ending in _RADIO_ACTION are spread through this block: this one,
	 * CONFIGURATION_AS_OF, LABELED_CONFIGURATION and PROMOTION_STATE_CONFIG. Each holds its own
	 * text.
	 */
	public static final String VIEW_CONFIG_CURRENT_CONFIGURATION_RADIO_ACTION = new String("VIEW_CONFIG_CURRENT_CONFIGURATION_RADIO_ACTION");
	public static final String BAD_SELECTED_DATE_WARNING_MSG = new String("BAD_SELECTED_DATE_WARNING_MSG");
	/**
	 * Distinct from NOTIFICATION_FRAME_NEW_CHANGE_REQUESTS. The same split holds for NEW_TASKS,
	 * NEW_TOPICS and NEW_REQUIREMENTS, each of which has a NOTIFICATION_FRAME_ counterpart with
	 * different text.
	 */
	public static final String NEW_CHANGE_REQUESTS = new String("NEW_CHANGE_REQUESTS");
	public static final String FILTERS_TITLE = new String("FILTERS_TITLE");
	public static final String ITEM_ACTIONS_CREATE_LINK_MENU_ACTION = new String("ITEM_ACTIONS_CREATE_LINK_MENU_ACTION");
	public static final String NEW_TASKS = new String("NEW_TASKS");
	public static final String PERSONAL_OPTIONS_TITLE = new String("PERSONAL_OPTIONS_TITLE");
	public static final String USER_PROPERTIES_TITLE = new String("USER_PROPERTIES_TITLE");
	public static final String FILE_HAS_CHANGED_CONTINUE_CHECKOUT_CONFIRM_MSG = new String("FILE_HAS_CHANGED_CONTINUE_CHECKOUT_CONFIRM_MSG");
	public static final String CONFIGURATION_BEHAVIOR_NOT_CHANGED_CONFIRM_MSG = new String("CONFIGURATION_BEHAVIOR_NOT_CHANGED_CONFIRM_MSG");
	public static final String NOT_ASSIGNED_TASK_ITEM_DISPLAY = new String("NOT_ASSIGNED_TASK_ITEM_DISPLAY");
	/**
	 * One of four IDs ending in _SKIPPED_MSG, together with DELETE_OPERATION_SKIPPED_MSG,
	 * COMPARE_PROPERTIES_SKIPPED_MSG and ITEM_LOCK_OPERATION_SKIPPED_MSG. All four values differ.
	 */
	public static final String EDIT_PROPERTIES_SKIPPED_MSG = new String("EDIT_PROPERTIES_SKIPPED_MSG");
	public static final String OPERATION_NOT_SUPPORTED_BY_SERVER_ERROR_MSG = new String("OPERATION_NOT_SUPPORTED_BY_SERVER_ERROR_MSG");
	public static final String VIEW_CONFIG_CONFIGURATION_AS_OF_RADIO_ACTION = new String("VIEW_CONFIG_CONFIGURATION_AS_OF_RADIO_ACTION");
	/**
	 * Distinct from FEATURES_UNAVAILABLE_MSG_FORMAT and from the IDs ending in
	 * _COMPONENT_FEATURE_UNAVAILABLE, such as AUDIT_COMPONENT_FEATURE_UNAVAILABLE and
	 * FILE_COMPONENT_FEATURE_UNAVAILABLE. Their wording overlaps, but no two texts are equal.
	 */
	public static final String FEATURES_ARE_UNAVAILABLE_WARNING_MSG = new String("FEATURES_ARE_UNAVAILABLE_WARNING_MSG");
	public static final String LINK_TO_SAME_ITEM_WARNING_MSG = new String("LINK_TO_SAME_ITEM_WARNING_MSG");
	/**
	 * Reorders the words of SHUTDOWN_SERVER_CONFIRM_MSG and CONFIRM_SHUTDOWN_CONFIRM_MSG, and
	 * SHUTDOWN_SERVER_MSG drops CONFIRM. These are four separate IDs, so choosing one by a loose
	 * reading of its name yields a different value.
	 */
	public static final String SERVER_SHUTDOWN_CONFIRM_MSG = new String("SERVER_SHUTDOWN_CONFIRM_MSG");
	/**
	 * First of the LINKS_COMPONENT_ IDs ending in _COLUMN_NAME, which are scattered through the
	 * list. Declaration order among interface fields only sets the order of initialization, so
	 * moving these declarations together would change no value.
	 */
	public static final String LINKS_COMPONENT_ITEM_VERSION_COLUMN_NAME = new String("LINKS_COMPONENT_ITEM_VERSION_COLUMN_NAME");
	public static final String LINKS_COMPONENT_ITEM_DETAILS_COLUMN_NAME = new String("LINKS_COMPONENT_ITEM_DETAILS_COLUMN_NAME");
	public static final String LINKS_COMPONENT_CREATED_BY_COLUMN_NAME = new String("LINKS_COMPONENT_CREATED_BY_COLUMN_NAME");
	/**
	 * Follows the same pattern as the LINKS_COMPONENT_ IDs. The NOTIFICATION_FRAME_ column IDs for
	 * PROJECT, VIEW, SERVER, LOCATION and ITEM are spread out, and each is read through its own
	 * field.
	 */
	public static final String NOTIFICATION_FRAME_PROJECT_COLUMN_NAME = new String("NOTIFICATION_FRAME_PROJECT_COLUMN_NAME");
	public static final String ATTACH_TO_ITEMS_TITLE_BORDER = new String("ATTACH_TO_ITEMS_TITLE_BORDER");
	public static final String DETAILS_TAB_REFERENCE = new String("DETAILS_TAB_REFERENCE");
	public static final String DELETE_RESPONSES_MSG = new String("DELETE_RESPONSES_MSG");
	public static final String SHUTDOWN_SERVER_CONFIRM_MSG = new String("SHUTDOWN_SERVER_CONFIRM_MSG");
	public static final String ITEM_ACTIONS_LABELS_MENU_ACTION = new String("ITEM_ACTIONS_LABELS_MENU_ACTION");
	public static final String ITEM_ACTIONS_BEHAVIOR_MENU_ACTION = new String("ITEM_ACTIONS_BEHAVIOR_MENU_ACTION");
	public static final String PROJECT_ACCESS_RIGHTS_TITLE = new String("PROJECT_ACCESS_RIGHTS_TITLE");
	public static final String ITEM_PROP_BAD_USERID = new String("ITEM_PROP_BAD_USERID");
	public static final String SERVER_CONFIGURATION_TITLE = new String("SERVER_CONFIGURATION_TITLE");
	public static final String LABEL_EDITOR_COPY_FROM_REVISION_LABEL_CHECK_BOX_ACTION = new String("LABEL_EDITOR_COPY_FROM_REVISION_LABEL_CHECK_BOX_ACTION");
	public static final String PROJECT_ITEM_NAME_TITLE_CASE = new String("PROJECT_ITEM_NAME_TITLE_CASE");
	/**
	 * OLDER_THAN_DAYS, OLDER_THAN_WEEKS, LAST_DAYS and LAST_WEEKS are four distinct ITEM_PROP_
	 * IDs. Changing only the DAYS or WEEKS part of the name selects a different value.
	 */
	public static final String ITEM_PROP_OLDER_THAN_DAYS = new String("ITEM_PROP_OLDER_THAN_DAYS");
	public static final String AUDIT_COMPONENT_FEATURE_UNAVAILABLE = new String("AUDIT_COMPONENT_FEATURE_UNAVAILABLE");
	public static final String ITEM_PROP_UNKNOWN_RELATION = new String("ITEM_PROP_UNKNOWN_RELATION");
	public static final String FOLDER_TREE_DELETE_MENU_ACTION = new String("FOLDER_TREE_DELETE_MENU_ACTION");
	/**
	 * MATCH_CASE here and ITEM_PROP_CONTAINS_IGNORE_CASE are separate IDs. The IDs themselves
	 * compare case-sensitively through equals:
	 * "item_prop_contains_match_case".equals(ITEM_PROP_CONTAINS_MATCH_CASE) is false, while
	 * equalsIgnoreCase returns true.
	 */
	public static final String ITEM_PROP_CONTAINS_MATCH_CASE = new String("ITEM_PROP_CONTAINS_MATCH_CASE");
	public static final String ATTACH_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION = new String("ATTACH_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION");
	public static final String USER_MANAGER_TITLE = new String("USER_MANAGER_TITLE");
	public static final String SERVER_ADMIN_ADD_SERVER_BUTTON_ACTION = new String("SERVER_ADMIN_ADD_SERVER_BUTTON_ACTION");
	public static final String SHUTDOWN_AND_RESTART_SERVER_CONFIRM_MSG = new String("SHUTDOWN_AND_RESTART_SERVER_CONFIRM_MSG");
	public static final String FILTER_WITH_NAME_EXISTS_WARNING_MSG = new String("FILTER_WITH_NAME_EXISTS_WARNING_MSG");
	public static final String SERVER_ADMIN_CLOSE_BUTTON_ACTION = new String("SERVER_ADMIN_CLOSE_BUTTON_ACTION");
	public static final String ITEM_PROP_EQUALS = new String("ITEM_PROP_EQUALS");
	public static final String VIEW_ACCESS_RIGHTS_TITLE = new String("VIEW_ACCESS_RIGHTS_TITLE");
	public static final String DETACH_LABEL_FOLDER_LOWER_CASE = new String("DETACH_LABEL_FOLDER_LOWER_CASE");
	/**
	 * FOLDER_METHODS_YES and ABOUT_BOX_YES are separate IDs, as are FOLDER_METHODS_NO and
	 * ABOUT_BOX_NO. No two of the four are equal.
	 */
	public static final String FOLDER_METHODS_YES = new String("FOLDER_METHODS_YES");
	public static final String DETACH_LABEL_FROM_BORDER = new String("DETACH_LABEL_FROM_BORDER");
	public static final String TOPIC_TREE_ITEM_DISPLAY = new String("TOPIC_TREE_ITEM_DISPLAY");
	public static final String REQUIREMENT_TREE_ITEM_DISPLAY = new String("REQUIREMENT_TREE_ITEM_DISPLAY");
	public static final String TASK_ITEM_DISPLAY = new String("TASK_ITEM_DISPLAY");
	public static final String DETACH_LABEL_ITEM_LOWER_CASE = new String("DETACH_LABEL_ITEM_LOWER_CASE");
	public static final String LINKS_COMPONENT_COMMENT_COLUMN_NAME = new String("LINKS_COMPONENT_COMMENT_COLUMN_NAME");
	public static final String BEHAVIOR_OF_FOLDER_NOT_UPDATED_WARNING_MSG = new String("BEHAVIOR_OF_FOLDER_NOT_UPDATED_WARNING_MSG");
	/**
	 * One of four comparison IDs, with ITEM_PROP_SAME_OR_LESS, ITEM_PROP_GREATER_THAN and
	 * ITEM_PROP_LESS_THAN. Each holds different text.
	 */
	public static final String ITEM_PROP_SAME_OR_GREATER = new String("ITEM_PROP_SAME_OR_GREATER");
	/**
	 * One of five DETAILS_TAB_ IDs, alongside LABEL, REFERENCE, LINK and DETAIL.
	 * DETAILS_TAB_DETAIL repeats a word of the prefix but is still a distinct value.
	 */
	public static final String DETAILS_TAB_HISTORY = new String("DETAILS_TAB_HISTORY");
	public static final String NOTIFICATION_FRAME_VIEW_COLUMN_NAME = new String("NOTIFICATION_FRAME_VIEW_COLUMN_NAME");
	public static final String STWINPROFILE_DLL_NOT_FOUND = new String("STWINPROFILE_DLL_NOT_FOUND");
	public static final String HISTORY_COMPONENT_VIEW_REVISION_CONTENT_MENU_ACTION = new String("HISTORY_COMPONENT_VIEW_REVISION_CONTENT_MENU_ACTION");
	public static final String PROGRESS_COUNT_LABEL_ACTION = new String("PROGRESS_COUNT_LABEL_ACTION");
	/**
	 * Distinct from ITEM_CELL_RENDERER_SINGLE_ITEM and ITEM_CELL_RENDERER_GROUP_DISPLAY. All three
	 * share the ITEM_CELL_RENDERER_ prefix and differ only in the last part.
	 */
	public static final String ITEM_CELL_RENDERER_MULTIPLE_ITEMS = new String("ITEM_CELL_RENDERER_MULTIPLE_ITEMS");
	/**
	 * ITEM_PROP_AFTER and ITEM_PROP_AFTER_DATE are two IDs, and the same pairing holds for BEFORE,
	 * ON, ON_OR_AFTER and ON_OR_BEFORE. Adding _DATE to a name selects the other member of its
	 * pair.
	 */
	public static final String ITEM_PROP_AFTER = new String("ITEM_PROP_AFTER");
	public static final String CONNECTION_PROPERTIES_DIALOG_TITLE = new String("CONNECTION_PROPERTIES_DIALOG_TITLE");
	/**
	 * Differs from ITEM_ACTIONS_PROPERTIES_MENU_ACTION only by ACTIONS_, and equals between them
	 * is false.
	 */
	public static final String ITEM_PROPERTIES_MENU_ACTION = new String("ITEM_PROPERTIES_MENU_ACTION");
	public static final String EMAIL_ITEMS_SUBJECT_SUFFIX = new String("EMAIL_ITEMS_SUBJECT_SUFFIX");
	/**
	 * FOLDER_TREE_ITEM_LOWER_CASE and FOLDER_TREE_ITEMS_LOWER_CASE differ by one letter, S. The
	 * ITEM_TREE_ pair makes four distinct IDs, and the text of each is upper case whatever its
	 * suffix says.
	 */
	public static final String FOLDER_TREE_ITEM_LOWER_CASE = new String("FOLDER_TREE_ITEM_LOWER_CASE");
	public static final String DELETE_SUBTASKS_MSG = new String("DELETE_SUBTASKS_MSG");
	public static final String HISTORY_COMPONENT_CHECK_OUT_TO_MENU_ACTION = new String("HISTORY_COMPONENT_CHECK_OUT_TO_MENU_ACTION");
	public static final String ITEM_LABEL_TREE_DETACH_MENU_ACTION = new String("ITEM_LABEL_TREE_DETACH_MENU_ACTION");
	public static final String FOLDER_CELL_RENDERER_ITEM_DELETED = new String("FOLDER_CELL_RENDERER_ITEM_DELETED");
	public static final String ITEM_ACTIONS_ADVANCED_MENU_ACTION = new String("ITEM_ACTIONS_ADVANCED_MENU_ACTION");
	public static final String FOLDER_TREE_CREATE_LINK_MENU_ACTION = new String("FOLDER_TREE_CREATE_LINK_MENU_ACTION");
	public static final String CAN_NOT_EXECUTE_EDITOR_ERROR_MSG = new String("CAN_NOT_EXECUTE_EDITOR_ERROR_MSG");
	public static final String CALL_INTERRUPTED_WARNING_MSG = new String("CALL_INTERRUPTED_WARNING_MSG");
	public static final String ITEM_ACTIONS_SEND_TO_MENU_ACTION = new String("ITEM_ACTIONS_SEND_TO_MENU_ACTION");
	public static final String FILE_COMPONENT_FEATURE_UNAVAILABLE = new String("FILE_COMPONENT_FEATURE_UNAVAILABLE");
	/**
	 * Differs from PROGRESS_WARN_MSG_FORMAT only by EOL_. The two are separate values.
	 */
	public static final String PROGRESS_WARN_EOL_MSG_FORMAT = new String("PROGRESS_WARN_EOL_MSG_FORMAT");
	public static final String BETA_VERSION_EXPIRED_ERROR_MSG = new String("BETA_VERSION_EXPIRED_ERROR_MSG");
	public static final String USER_PROPERTY_EDITOR_VALUE_DISPLAY = new String("USER_PROPERTY_EDITOR_VALUE_DISPLAY");
	public static final String REFERENCE_TREE_ROOT = new String("REFERENCE_TREE_ROOT");
	/**
	 * Distinct from VIEW_ITEM_NAME. Likewise, PROJECT_ITEM_NAME_TITLE_CASE and PROJECT_ITEM_NAME
	 * are two IDs, so adding or dropping _TITLE_CASE switches between them.
	 */
	public static final String VIEW_ITEM_NAME_TITLE_CASE = new String("VIEW_ITEM_NAME_TITLE_CASE");
	public static final String SAVE_CURRENT_SETTINGS_TITLE = new String("SAVE_CURRENT_SETTINGS_TITLE");
	public static final String NOTIFICATION_FRAME_PROPERTIES_MENU_ACTION = new String("NOTIFICATION_FRAME_PROPERTIES_MENU_ACTION");
	public static final String ITEM_LABEL_TREE_PROPERTIES_MENU_ACTION = new String("ITEM_LABEL_TREE_PROPERTIES_MENU_ACTION");
	public static final String VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO = new String("VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO");
	public static final String REFERENCES_TITLE = new String("REFERENCES_TITLE");
	public static final String PROGRESS_DIALOG_CANCEL_BUTTON_ACTION = new String("PROGRESS_DIALOG_CANCEL_BUTTON_ACTION");
	public static final String ITEM_ACTIONS_SELECT_MENU_ACTION = new String("ITEM_ACTIONS_SELECT_MENU_ACTION");
	public static final String EMAIL_ITEMS_CHANGE_REQUEST_DISPLAY = new String("EMAIL_ITEMS_CHANGE_REQUEST_DISPLAY");
	public static final String FOLDER_TREE_CREATE_WORKING_FOLDERS_MENU_ACTION = new String("FOLDER_TREE_CREATE_WORKING_FOLDERS_MENU_ACTION");
	public static final String ITEM_PROP_ENDS_WITH_IGNORE_CASE = new String("ITEM_PROP_ENDS_WITH_IGNORE_CASE");
	public static final String SERVER_CONFIGURATION_CHANGED_WARNING_MSG = new String("SERVER_CONFIGURATION_CHANGED_WARNING_MSG");
	public static final String LABEL_TABLE_DESCRIPTION_COLUMN = new String("LABEL_TABLE_DESCRIPTION_COLUMN");
	/**
	 * One of the IDs ending in _OPERATION_NAME, together with DELETE_OPERATION_NAME,
	 * DELETE_FILES_OPERATION_NAME and SET_MY_LOCK_STATUS_OPERATION_NAME. Their texts all differ.
	 */
	public static final String BEHAVIOR_OPERATION_NAME = new String("BEHAVIOR_OPERATION_NAME");
	public static final String IGNORE_ALL = new String("IGNORE_ALL");
	public static final String LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION = new String("LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION");
	public static final String FEATURES_UNAVAILABLE_MSG_FORMAT = new String("FEATURES_UNAVAILABLE_MSG_FORMAT");
	/**
	 * The FOLDER_SCOPE_ IDs ending in _RADIO_ACTION are FOLDER_ONLY, EVERYTHING_IN_SUBTREE and
	 * FOLDER_AND_ITEMS. They are declared far apart and hold three different texts.
	 */
	public static final String FOLDER_SCOPE_FOLDER_ONLY_RADIO_ACTION = new String("FOLDER_SCOPE_FOLDER_ONLY_RADIO_ACTION");
	/**
	 * LIST_DISPLAY_TOGGLE_BUTTON_ACTION and TREE_DISPLAY_TOGGLE_BUTTON_ACTION are distinct. So are
	 * the ITEM_LIST_COMPONENT_ IDs for LIST_VIEW_ICON and TREE_VIEW_ICON, which are separate from
	 * both toggles.
	 */
	public static final String LIST_DISPLAY_TOGGLE_BUTTON_ACTION = new String("LIST_DISPLAY_TOGGLE_BUTTON_ACTION");
	public static final String NOTIFICATION_FRAME_VIEW_MENU_ACTION = new String("NOTIFICATION_FRAME_VIEW_MENU_ACTION");
	public static final String EMAIL_ITEMS_FULL_BODY = new String("EMAIL_ITEMS_FULL_BODY");
	public static final String ITEM_LABEL_TREE_ATTACH_MENU_ACTION = new String("ITEM_LABEL_TREE_ATTACH_MENU_ACTION");
	/**
	 * Distinct from EMAIL_ITEMS_SUBJECT_PLURAL and EMAIL_ITEMS_SUBJECT_SUFFIX. All three share the
	 * EMAIL_ITEMS_SUBJECT_ prefix, so only equals on the whole text separates them.
	 */
	public static final String EMAIL_ITEMS_SUBJECT_SINGULAR = new String("EMAIL_ITEMS_SUBJECT_SINGULAR");
	public static final String HISTORY_COMPONENT_COMPARE_PROPERTIES_MENU_ACTION = new String("HISTORY_COMPONENT_COMPARE_PROPERTIES_MENU_ACTION");
	public static final String LABEL_EDITOR_SELECT_BUTTON_ACTION = new String("LABEL_EDITOR_SELECT_BUTTON_ACTION");
	public static final String ITEM_ACTIONS_FIND_NEXT_MENU_ACTION = new String("ITEM_ACTIONS_FIND_NEXT_MENU_ACTION");
	public static final String LINK_PROPERTIES_MENU_ACTION = new String("LINK_PROPERTIES_MENU_ACTION");
	public static final String SHUTDOWN_SERVER_MSG = new String("SHUTDOWN_SERVER_MSG");
	public static final String ITEM_PROP_SAME_OR_LESS = new String("ITEM_PROP_SAME_OR_LESS");
	public static final String ITEM_PROP_BEFORE_DATE = new String("ITEM_PROP_BEFORE_DATE");
	public static final String ITEM_LIST_COMPONENT_LINK_ICON = new String("ITEM_LIST_COMPONENT_LINK_ICON");
	public static final String PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG = new String("PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG");
	public static final String LABEL_READ_ONLY_TITLE = new String("LABEL_READ_ONLY_TITLE");
	public static final String FOLDER_TREE_ITEMS_LOWER_CASE = new String("FOLDER_TREE_ITEMS_LOWER_CASE");
	public static final String FOLDER_TREE_LINKS_MENU_ACTION = new String("FOLDER_TREE_LINKS_MENU_ACTION");
	public static final String LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION = new String("LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION");
	public static final String HISTORY_COMPONENT_EDIT_COMMENT_MENU_ACTION = new String("HISTORY_COMPONENT_EDIT_COMMENT_MENU_ACTION");
	public static final String DELETE_WORKING_FILES_MENU_ACTION = new String("DELETE_WORKING_FILES_MENU_ACTION");
	public static final String DELETE_OPERATION_NAME = new String("DELETE_OPERATION_NAME");
	/**
	 * Differs from EMAIL_ITEMS_SEPARATOR and from EMAIL_ITEMS_EMBEDDED_INFO_DATA. Three separate
	 * values share parts of this name.
	 */
	public static final String EMAIL_ITEMS_EMBEDDED_INFO_SEPARATOR = new String("EMAIL_ITEMS_EMBEDDED_INFO_SEPARATOR");
	public static final String ATTACH_LABEL_TITLE_BORDER = new String("ATTACH_LABEL_TITLE_BORDER");
	/**
	 * Same split as for CONTAINS: ENDS_WITH and STARTS_WITH each come as a MATCH_CASE and an
	 * IGNORE_CASE ID. With the CONTAINS pair, that makes six distinct texts.
	 */
	public static final String ITEM_PROP_ENDS_WITH_MATCH_CASE = new String("ITEM_PROP_ENDS_WITH_MATCH_CASE");
	public static final String FLOAT_LINK_MENU_ACTION = new String("FLOAT_LINK_MENU_ACTION");
	public static final String EMAIL_ITEMS_TOPIC_DISPLAY = new String("EMAIL_ITEMS_TOPIC_DISPLAY");
	public static final String OPERATION_CANCELED_INFO_MSG = new String("OPERATION_CANCELED_INFO_MSG");
	public static final String SET_MY_LOCK_STATUS_OPERATION_NAME = new String("SET_MY_LOCK_STATUS_OPERATION_NAME");
	public static final String REVISION_LABEL_DISPLAY_STRING = new String("REVISION_LABEL_DISPLAY_STRING");
	public static final String ITEM_PROP_LAST_DAYS = new String("ITEM_PROP_LAST_DAYS");
	public static final String NOTIFICATION_FRAME_NEW_TOPICS = new String("NOTIFICATION_FRAME_NEW_TOPICS");
	public static final String DETAILS_TAB_LINK = new String("DETAILS_TAB_LINK");
	public static final String FOLDER_BEHAVIOR_TITLE = new String("FOLDER_BEHAVIOR_TITLE");
	public static final String FOLDER_SCOPE_EVERYTHING_IN_SUBTREE_RADIO_ACTION = new String("FOLDER_SCOPE_EVERYTHING_IN_SUBTREE_RADIO_ACTION");
	public static final String FILTER_RENDERER_FILTER_NAME = new String("FILTER_RENDERER_FILTER_NAME");
	public static final String ITEM_ACTIONS_SEND_VIA_MAIL_TOOLBAR_ACTION = new String("ITEM_ACTIONS_SEND_VIA_MAIL_TOOLBAR_ACTION");
	public static final String PROGRESS_WARN_MSG_FORMAT = new String("PROGRESS_WARN_MSG_FORMAT");
	/**
	 * Distinct from ITEM_LIST_COMPONENT_ALL_DESCENDANTS_CHECKBOX_MENU_ACTION. The ALL_DESCENDANTS
	 * part alone does not identify either one.
	 */
	public static final String ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION = new String("ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION");
	public static final String PROCESS_ITEM_REQUIREMENT_NAME = new String("PROCESS_ITEM_REQUIREMENT_NAME");
	/**
	 * SYSTEM_POLICY_TITLE and SERVER_ADMIN_SYSTEM_POLICY_BUTTON_ACTION are two IDs. The same split
	 * holds for USER_MANAGER_TITLE against SERVER_ADMIN_USER_MANAGER_BUTTON_ACTION and for
	 * MY_USER_ACCOUNT_TITLE against SERVER_ADMIN_MY_ACCOUNT_BUTTON_ACTION.
	 */
	public static final String SYSTEM_POLICY_TITLE = new String("SYSTEM_POLICY_TITLE");
	public static final String ATTACH_A_LABEL_TITLE = new String("ATTACH_A_LABEL_TITLE");
	public static final String SERVER_ADMIN_FORWARD_TO_CALTALIX_LABEL_ACTION = new String("SERVER_ADMIN_FORWARD_TO_CALTALIX_LABEL_ACTION");
	public static final String DETAILS_COMPONENT_VALUE_COLUMN = new String("DETAILS_COMPONENT_VALUE_COLUMN");
	public static final String ITEM_NOT_ROOT_TREE_WARNING_MSG = new String("ITEM_NOT_ROOT_TREE_WARNING_MSG");
	public static final String ITEM_TREE_ITEM_LOWER_CASE = new String("ITEM_TREE_ITEM_LOWER_CASE");
	public static final String FOLDER_TREE_REFERENCES_MENU_ACTION = new String("FOLDER_TREE_REFERENCES_MENU_ACTION");
	public static final String LINKED_ITEM_LIST_COMPONENT_PROPERTIES_ACTION = new String("LINKED_ITEM_LIST_COMPONENT_PROPERTIES_ACTION");
	public static final String NOTIFICATION_FRAME_NEW_ITEMS = new String("NOTIFICATION_FRAME_NEW_ITEMS");
	/**
	 * One of three move confirmations, with FOLDER_TREE_MOVE_ITEM_CONFIRM_MSG and
	 * ITEM_TREE_MOVE_ITEM_CONFIRM_MSG. Each holds its own text.
	 */
	public static final String FOLDER_TREE_MOVE_FOLDER_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_FOLDER_CONFIRM_MSG");
	public static final String ITEM_PROP_AFTER_DATE = new String("ITEM_PROP_AFTER_DATE");
	public static final String CONFIGURATION_TITLE_BORDER = new String("CONFIGURATION_TITLE_BORDER");
	public static final String CANNOT_SET_UNSAVED_ITEM_AS_PROCESS_ITEM_ERROR_MSG = new String("CANNOT_SET_UNSAVED_ITEM_AS_PROCESS_ITEM_ERROR_MSG");
	public static final String PROJECT_ITEM_NAME = new String("PROJECT_ITEM_NAME");
	public static final String HISTORY_COMPONENT_PROPERTIES_MENU_ACTION = new String("HISTORY_COMPONENT_PROPERTIES_MENU_ACTION");
	/**
	 * Distinct from ITEM_ACTIONS_REMOVE_FLAG_MENU_ACTION, which inserts REMOVE_ into an otherwise
	 * matching name.
	 */
	public static final String ITEM_ACTIONS_FLAG_MENU_ACTION = new String("ITEM_ACTIONS_FLAG_MENU_ACTION");
	public static final String COULD_NOT_FIND_ITEM_ERROR_MSG = new String("COULD_NOT_FIND_ITEM_ERROR_MSG");
	public static final String ITEM_PROP_STARTS_WITH_IGNORE_CASE = new String("ITEM_PROP_STARTS_WITH_IGNORE_CASE");
	public static final String HISTORY_CHECK_OUT_TITLE = new String("HISTORY_CHECK_OUT_TITLE");
	public static final String REMOVE_SERVER_CONFIRM_MSG = new String("REMOVE_SERVER_CONFIRM_MSG");
	public static final String FOLDER_TREE_CANCEL_LINK_MENU_ACTION = new String("FOLDER_TREE_CANCEL_LINK_MENU_ACTION");
	public static final String ITEM_LIST_COMPONENT_TREE_VIEW_ICON = new String("ITEM_LIST_COMPONENT_TREE_VIEW_ICON");
	public static final String EMAIL_ITEMS_ITEM_DISPLAY = new String("EMAIL_ITEMS_ITEM_DISPLAY");
	public static final String ITEM_LIST_COMPONENT_LINK_DISABLED_ICON = new String("ITEM_LIST_COMPONENT_LINK_DISABLED_ICON");
	/**
	 * One of three share confirmations, with FOLDER_TREE_SHARE_ITEM_CONFIRM_MSG and
	 * FOLDER_TREE_SHARE_FOLDER_CONFIRM_MSG. The first two differ only by their ITEM_TREE_ or
	 * FOLDER_TREE_ prefix.
	 */
	public static final String ITEM_TREE_SHARE_ITEM_CONFIRM_MSG = new String("ITEM_TREE_SHARE_ITEM_CONFIRM_MSG");
	/**
	 * The STATUS_BAR_RO_VIEW_AS_OF_ IDs are PROMOTION_STATE, DATE and LABEL. They are declared in
	 * three places and hold three different texts.
	 */
	public static final String STATUS_BAR_RO_VIEW_AS_OF_PROMOTION_STATE = new String("STATUS_BAR_RO_VIEW_AS_OF_PROMOTION_STATE");
	/**
	 * Distinct from the two SET_ACTIVE_PROCESS_ITEM IDs, the MENU_ACTION one and the
	 * TOOLBAR_ACTION one. CLEAR has no toolbar counterpart among these fields.
	 */
	public static final String ITEM_ACTIONS_CLEAR_ACTIVE_PROCESS_ITEM_MENU_ACTION = new String("ITEM_ACTIONS_CLEAR_ACTIVE_PROCESS_ITEM_MENU_ACTION");
	public static final String DELETE_ITEM_CONFIRM_MSG = new String("DELETE_ITEM_CONFIRM_MSG");
	public static final String LINKS_COMPONENT_VIEW_COLUMN_NAME = new String("LINKS_COMPONENT_VIEW_COLUMN_NAME");
	public static final String DELETE_FILES_OPERATION_NAME = new String("DELETE_FILES_OPERATION_NAME");
	public static final String DELETE_ITEM_CONFIRM_LBL_ACTION = new String("DELETE_ITEM_CONFIRM_LBL_ACTION");
	public static final String SERVER_ADMIN_USER_MANAGER_BUTTON_ACTION = new String("SERVER_ADMIN_USER_MANAGER_BUTTON_ACTION");
	public static final String VIEW_CONFIG_LABELED_CONFIGURATION_RADIO_ACTION = new String("VIEW_CONFIG_LABELED_CONFIGURATION_RADIO_ACTION");
	/**
	 * One of four mark IDs: MARK_AS_READ, MARK_AS_UNREAD, MARK_THREAD_AS_READ and this one. They
	 * differ by THREAD_ and by UN, and each text is unique.
	 */
	public static final String ITEM_ACTIONS_MARK_THREAD_AS_UNREAD_MENU_ACTION = new String("ITEM_ACTIONS_MARK_THREAD_AS_UNREAD_MENU_ACTION");
	public static final String CANNOT_MOVE_SHARE_FILES_WARNING_MSG = new String("CANNOT_MOVE_SHARE_FILES_WARNING_MSG");
	public static final String STSDK_CAPI_ENCRYPT_CONTEXT_NOT_FOUND = new String("STSDK_CAPI_ENCRYPT_CONTEXT_NOT_FOUND");
	public static final String ITEM_TREE_UNKNOWN_NODE = new String("ITEM_TREE_UNKNOWN_NODE");
	public static final String EMAIL_ITEMS_WRITE_INFO = new String("EMAIL_ITEMS_WRITE_INFO");
	public static final String ITEM_PROP_BEFORE = new String("ITEM_PROP_BEFORE");
	public static final String FOLDER_TREE_MOVE_ITEM_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_ITEM_CONFIRM_MSG");
	public static final String SERVER_ADMIN_LOG_ON_AS_BUTTON_ACTION = new String("SERVER_ADMIN_LOG_ON_AS_BUTTON_ACTION");
	public static final String PROGRESS_DIALOG_QUESTION_MSG = new String("PROGRESS_DIALOG_QUESTION_MSG");
	public static final String FOLDER_TREE_NEW_MENU_ACTION = new String("FOLDER_TREE_NEW_MENU_ACTION");
	public static final String LABEL_EDITOR_LABEL_NAME_LABEL_ACTION = new String("LABEL_EDITOR_LABEL_NAME_LABEL_ACTION");
	public static final String VIEW_ITEM_NAME = new String("VIEW_ITEM_NAME");
	public static final String FOLDER_METHODS_NO = new String("FOLDER_METHODS_NO");
	public static final String SERVER_ADMIN_DELETE_SERVER_BUTTON_ACTION = new String("SERVER_ADMIN_DELETE_SERVER_BUTTON_ACTION");
	public static final String HISTORY_COMPONENT_OPEN_REVISION_CONTENT_MENU_ACTION = new String("HISTORY_COMPONENT_OPEN_REVISION_CONTENT_MENU_ACTION");
	public static final String PROCESS_ITEM_CHANGE_REQUEST_NAME = new String("PROCESS_ITEM_CHANGE_REQUEST_NAME");
	public static final String FOLDER_SCOPE_FOLDER_AND_ITEMS_RADIO_ACTION = new String("FOLDER_SCOPE_FOLDER_AND_ITEMS_RADIO_ACTION");
	/**
	 * Distinct from COMPONENT_ACCESS_RIGHTS_MENU_ACTION. The IDs ending in _ACCESS_RIGHTS_TITLE
	 * for PROJECT, VIEW, ITEM and SERVER_ADMIN are further separate values.
	 */
	public static final String COMPONENT_ACCESS_RIGHTS_TITLE = new String("COMPONENT_ACCESS_RIGHTS_TITLE");
	public static final String VIEW_CONFIG_PROMOTION_STATE_CONFIG_RADIO_ACTION = new String("VIEW_CONFIG_PROMOTION_STATE_CONFIG_RADIO_ACTION");
	public static final String LINKS_COMPONENT_ITEM_COLUMN_NAME = new String("LINKS_COMPONENT_ITEM_COLUMN_NAME");
	public static final String HISTORY_COMPONENT_REFERENCES_MENU_ACTION = new String("HISTORY_COMPONENT_REFERENCES_MENU_ACTION");
	public static final String PROPERTY_COMPARE_BAD_ITEM_NAME = new String("PROPERTY_COMPARE_BAD_ITEM_NAME");
	public static final String FOLDER_TREE_COMPLETE_LINK_MENU_ACTION = new String("FOLDER_TREE_COMPLETE_LINK_MENU_ACTION");
	/**
	 * ITEM_PROP_AND_OPERATOR, ITEM_PROP_OR_OPERATOR and ITEM_PROP_NOT_OPERATOR are three IDs
	 * declared far apart. Each must be named through its own field.
	 */
	public static final String ITEM_PROP_AND_OPERATOR = new String("ITEM_PROP_AND_OPERATOR");
	public static final String ITEM_ACTIONS_ITEM_ACCESS_RIGHTS_MENU_ACTION = new String("ITEM_ACTIONS_ITEM_ACCESS_RIGHTS_MENU_ACTION");
	/**
	 * Holds a single text that is distinct from both ITEM_ACTIONS_LOCK_TOOLBAR_ACTION and
	 * ITEM_ACTIONS_UNLOCK_TOOLBAR_ACTION. The combined LOCK_UNLOCK name equals neither of the
	 * toolbar IDs.
	 */
	public static final String ITEM_ACTIONS_LOCK_UNLOCK_MENU_ACTION = new String("ITEM_ACTIONS_LOCK_UNLOCK_MENU_ACTION");
	public static final String TEMPORARY_FILTER_NAME = new String("TEMPORARY_FILTER_NAME");
	public static final String ITEM_ACTIONS_EXPORT_MENU_ACTION = new String("ITEM_ACTIONS_EXPORT_MENU_ACTION");
	public static final String ITEM_ACTIONS_CANCEL_LINK_MENU_ACTION = new String("ITEM_ACTIONS_CANCEL_LINK_MENU_ACTION");
	public static final String NEXT_BUILD = new String("NEXT_BUILD");
	public static final String LOG_OFF_SERVER_CONFIRM_MSG = new String("LOG_OFF_SERVER_CONFIRM_MSG");
	public static final String PIN_LINK_MENU_ACTION = new String("PIN_LINK_MENU_ACTION");
	public static final String RESET_FILTER_CONFIRM_MSG = new String("RESET_FILTER_CONFIRM_MSG");
	public static final String DO_YOU_WANT_TO_EXIT_CONFIRM_MSG = new String("DO_YOU_WANT_TO_EXIT_CONFIRM_MSG");
	public static final String CHANGE_REQUEST_COMPONENT_FEATURE_UNAVAILABLE = new String("CHANGE_REQUEST_COMPONENT_FEATURE_UNAVAILABLE");
	public static final String FOLDER_METHODS_CANCEL = new String("FOLDER_METHODS_CANCEL");
	public static final String NOTIFICATION_FRAME_CLEAR_ALL_MENU_ACTION = new String("NOTIFICATION_FRAME_CLEAR_ALL_MENU_ACTION");
	public static final String LINKS_COMPONENT_ITEM_TYPE_COLUMN_NAME = new String("LINKS_COMPONENT_ITEM_TYPE_COLUMN_NAME");
	public static final String STATUS_BAR_RO_VIEW_AS_OF_DATE = new String("STATUS_BAR_RO_VIEW_AS_OF_DATE");
	public static final String TOPIC_COMPONENT_FEATURE_UNAVAILABLE = new String("TOPIC_COMPONENT_FEATURE_UNAVAILABLE");
	public static final String VIEW_CANNOT_BE_DELETED_HAS_CHILD_VIEWS_WARNING_MSG = new String("VIEW_CANNOT_BE_DELETED_HAS_CHILD_VIEWS_WARNING_MSG");
	public static final String ITEM_PROP_GREATER_THAN = new String("ITEM_PROP_GREATER_THAN");
	public static final String ITEM_PROP_NOT_OPERATOR = new String("ITEM_PROP_NOT_OPERATOR");
	public static final String ITEM_BEHAVIOR_TITLE = new String("ITEM_BEHAVIOR_TITLE");
	public static final String HISTORY_COMPONENT_COMPARE_CONTENTS_MENU_ACTION = new String("HISTORY_COMPONENT_COMPARE_CONTENTS_MENU_ACTION");
	public static final String ABOUT_BOX_STARGATE_BUILD = new String("ABOUT_BOX_STARGATE_BUILD");
	public static final String ABOUT_BOX_YES = new String("ABOUT_BOX_YES");
	public static final String ITEM_ACTIONS_DETACH_MENU_ACTION = new String("ITEM_ACTIONS_DETACH_MENU_ACTION");
	public static final String FOLDER_TREE_SHARE_FOLDER_CONFIRM_MSG = new String("FOLDER_TREE_SHARE_FOLDER_CONFIRM_MSG");
	public static final String LINKS_COMPONENT_FOLDER_COLUMN_NAME = new String("LINKS_COMPONENT_FOLDER_COLUMN_NAME");
	public static final String NOTIFICATION_FRAME_REFRESH_MENU_ACTION = new String("NOTIFICATION_FRAME_REFRESH_MENU_ACTION");
	public static final String ERROR_EXECUTING_CMD_ERROR_MSG = new String("ERROR_EXECUTING_CMD_ERROR_MSG");
	public static final String SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG = new String("SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG");
	public static final String PROCESS_ITEM_BAD_STATUS_ERROR_MSG = new String("PROCESS_ITEM_BAD_STATUS_ERROR_MSG");
	public static final String LABEL_TABLE_NAME_COLUMN = new String("LABEL_TABLE_NAME_COLUMN");
	public static final String NOTIFICATION_FRAME_NEW_CHANGE_REQUESTS = new String("NOTIFICATION_FRAME_NEW_CHANGE_REQUESTS");
	public static final String ABOUT_BOX_WARNING_NOTE = new String("ABOUT_BOX_WARNING_NOTE");
	public static final String PROCESS_ITEM_TASK_NAME = new String("PROCESS_ITEM_TASK_NAME");
	public static final String NEW_TOPICS = new String("NEW_TOPICS");
	public static final String DELETE_ITEM_CONFRIM_BAD_NAME_WARNING_MSG = new String("DELETE_ITEM_CONFRIM_BAD_NAME_WARNING_MSG");
	public static final String DETACH_A_LABEL_TITLE = new String("DETACH_A_LABEL_TITLE");
	public static final String ITEM_PROP_CONTAINS_IGNORE_CASE = new String("ITEM_PROP_CONTAINS_IGNORE_CASE");
	public static final String NEW_REQUIREMENTS = new String("NEW_REQUIREMENTS");
	public static final String ITEM_LIST_COMPONENT_FILTERS_MENU_ACTION = new String("ITEM_LIST_COMPONENT_FILTERS_MENU_ACTION");
	public static final String ITEM_PROP_ITEM_PRIMARY_DISPLAY = new String("ITEM_PROP_ITEM_PRIMARY_DISPLAY");
	public static final String NEW_SETTINGS_VALID_NEXT_LOG_IN_INFO_MSG = new String("NEW_SETTINGS_VALID_NEXT_LOG_IN_INFO_MSG");
	public static final String DELETE_CHILD_REQUIREMENTS_MSG = new String("DELETE_CHILD_REQUIREMENTS_MSG");
	public static final String ITEM_TREE_MOVE_ITEM_CONFIRM_MSG = new String("ITEM_TREE_MOVE_ITEM_CONFIRM_MSG");
	public static final String MY_USER_ACCOUNT_TITLE = new String("MY_USER_ACCOUNT_TITLE");
	public static final String HISTORY_COMPONENT_CHECK_OUT_MENU_ACTION = new String("HISTORY_COMPONENT_CHECK_OUT_MENU_ACTION");
	public static final String ABOUT_BOX_COPYRIGHT = new String("ABOUT_BOX_COPYRIGHT");
	public static final String ITEM_ACTIONS_NEW_CHILD_REQUIREMENT_MENU_ACTION = new String("ITEM_ACTIONS_NEW_CHILD_REQUIREMENT_MENU_ACTION");
	public static final String ITEM_PROP_STARTS_WITH_MATCH_CASE = new String("ITEM_PROP_STARTS_WITH_MATCH_CASE");
	public static final String SERVER_ADMIN_PLEASE_FORWARD_FILES_LABEL_ACTION = new String("SERVER_ADMIN_PLEASE_FORWARD_FILES_LABEL_ACTION");
	public static final String NO_PROCESS_ITEM_SELECTED_ERROR_MSG = new String("NO_PROCESS_ITEM_SELECTED_ERROR_MSG");
	public static final String NO_COMPONENT_LICENSE_ERR = new String("NO_COMPONENT_LICENSE_ERR");
	/**
	 * One of six TO_ IDs: TO_SOURCE_ITEM, TO_TARGET_ITEMS and TO_SOURCE_AND_TARGET_ITEMS, each in
	 * a plain form and an _AT_TIP form. Only the source form uses ITEM without the S.
	 */
	public static final String TO_SOURCE_ITEM_AT_TIP_MENU_ACTION = new String("TO_SOURCE_ITEM_AT_TIP_MENU_ACTION");
	public static final String EMAIL_ITEMS_EMBEDDED_INFO_DATA = new String("EMAIL_ITEMS_EMBEDDED_INFO_DATA");
	public static final String SERVER_ADMIN_MY_ACCOUNT_BUTTON_ACTION = new String("SERVER_ADMIN_MY_ACCOUNT_BUTTON_ACTION");
	public static final String FOLDER_TREE_FOLDER_MENU_ACTION = new String("FOLDER_TREE_FOLDER_MENU_ACTION");
	public static final String SERVER_SECURITY_TITLE = new String("SERVER_SECURITY_TITLE");
	public static final String BRANCH_BEHAVIOR_NOT_CHANGED_WARNING_MSG = new String("BRANCH_BEHAVIOR_NOT_CHANGED_WARNING_MSG");
	/**
	 * Distinct from ITEM_PROP_NOT_ON, ITEM_PROP_ON_DATE and ITEM_PROP_IS_NOT. Because matching is
	 * on the whole text, the short value ITEM_PROP_ON does not equal any of the longer ones.
	 */
	public static final String ITEM_PROP_ON = new String("ITEM_PROP_ON");
	public static final String NO_LABEL_SELECTED_ERROR_MSG = new String("NO_LABEL_SELECTED_ERROR_MSG");
	public static final String COMPONENT_ACCESS_RIGHTS_MENU_ACTION = new String("COMPONENT_ACCESS_RIGHTS_MENU_ACTION");
	public static final String ITEM_ACTIONS_SELECT_ALL_MENU_ACTION = new String("ITEM_ACTIONS_SELECT_ALL_MENU_ACTION");
	public static final String PROCESS_ITEM_BAD_TYPE_ERROR_MSG = new String("PROCESS_ITEM_BAD_TYPE_ERROR_MSG");
	public static final String SERVER_UNAVAILABLE_WARNING_MSG = new String("SERVER_UNAVAILABLE_WARNING_MSG");
	public static final String SERVER_IS_LOCKED_INFO_MSG = new String("SERVER_IS_LOCKED_INFO_MSG");
	public static final String ITEM_ACTIONS_FILTERS_MENU_ACTION = new String("ITEM_ACTIONS_FILTERS_MENU_ACTION");
	/**
	 * The ITEM_LABEL_TREE_ expand and collapse IDs are separate from
	 * ITEM_ACTIONS_EXPAND_ALL_MENU_ACTION and ITEM_ACTIONS_COLLAPSE_ALL_MENU_ACTION, giving four
	 * texts in all.
	 */
	public static final String ITEM_LABEL_TREE_EXPAND_ALL_MENU_ACTION = new String("ITEM_LABEL_TREE_EXPAND_ALL_MENU_ACTION");
	public static final String ITEM_LABEL_TREE_ROOT = new String("ITEM_LABEL_TREE_ROOT");
	public static final String SERVER_ADMIN_SHUT_DOWN_RESTART_SERVER_RADIO_ACTION = new String("SERVER_ADMIN_SHUT_DOWN_RESTART_SERVER_RADIO_ACTION");
	public static final String FOLDER_TREE_PROPERTIES_MENU_ACTION = new String("FOLDER_TREE_PROPERTIES_MENU_ACTION");
	public static final String DETAILS_COMPONENT_PROPERTY_COLUMN = new String("DETAILS_COMPONENT_PROPERTY_COLUMN");
	public static final String DELETE_ITEM_DISPLAY_NAME = new String("DELETE_ITEM_DISPLAY_NAME");
	public static final String STARTEAMAPP_ENV_NOT_FOUND_ERROR_MSG = new String("STARTEAMAPP_ENV_NOT_FOUND_ERROR_MSG");
	public static final String ATTACH_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION = new String("ATTACH_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION");
	public static final String ITEM_ACTIONS_COLLAPSE_ALL_MENU_ACTION = new String("ITEM_ACTIONS_COLLAPSE_ALL_MENU_ACTION");
	public static final String ITEM_PROP_LESS_THAN = new String("ITEM_PROP_LESS_THAN");
	public static final String STATUS_BAR_USER_DISPLAY = new String("STATUS_BAR_USER_DISPLAY");
	public static final String TASK_COMPONENT_FEATURE_UNAVAILABLE = new String("TASK_COMPONENT_FEATURE_UNAVAILABLE");
	public static final String ATTACH_A_NEW_REVISION_LABEL_TITLE = new String("ATTACH_A_NEW_REVISION_LABEL_TITLE");
	public static final String NOTIFICATION_FRAME_SERVER_COLUMN_NAME = new String("NOTIFICATION_FRAME_SERVER_COLUMN_NAME");
	public static final String ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION = new String("ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION");
	public static final String DETACH_LABEL_LABEL_ACTION = new String("DETACH_LABEL_LABEL_ACTION");
	/**
	 * Several ITEM_ACTIONS_ IDs exist in both a _TOOLBAR_ACTION and a _MENU_ACTION form:
	 * COMPARE_PROPERTIES, ADD_WORK, NEW, PROPERTIES and SET_ACTIVE_PROCESS_ITEM. The two forms of
	 * each are different values.
	 */
	public static final String ITEM_ACTIONS_COMPARE_PROPERTIES_TOOLBAR_ACTION = new String("ITEM_ACTIONS_COMPARE_PROPERTIES_TOOLBAR_ACTION");
	public static final String ITEM_ACTIONS_MARK_AS_READ_MENU_ACTION = new String("ITEM_ACTIONS_MARK_AS_READ_MENU_ACTION");
	public static final String SERVER_ADMIN_LOCK_SERVER_BUTTON_ACTION = new String("SERVER_ADMIN_LOCK_SERVER_BUTTON_ACTION");
	public static final String TREE_DISPLAY_TOGGLE_BUTTON_ACTION = new String("TREE_DISPLAY_TOGGLE_BUTTON_ACTION");
	public static final String SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG = new String("SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG");
	public static final String ITEM_ACTIONS_LINKS_MENU_ACTION = new String("ITEM_ACTIONS_LINKS_MENU_ACTION");
	public static final String ITEM_ACTIONS_ADD_WORK_TOOLBAR_ACTION = new String("ITEM_ACTIONS_ADD_WORK_TOOLBAR_ACTION");
	public static final String FOLDER_TREE_ACCESS_RIGHTS_MENU_ACTION = new String("FOLDER_TREE_ACCESS_RIGHTS_MENU_ACTION");
	public static final String SYSTEM_CANNOT_FIND_FILE_WARNING_MSG = new String("SYSTEM_CANNOT_FIND_FILE_WARNING_MSG");
	public static final String STSDK_NATIVE_FILE_ACCESS_NOT_FOUND = new String("STSDK_NATIVE_FILE_ACCESS_NOT_FOUND");
	public static final String TO_SOURCE_ITEM_MENU_ACTION = new String("TO_SOURCE_ITEM_MENU_ACTION");
	public static final String PROPERTY_COMPARE_ITEM_NAME = new String("PROPERTY_COMPARE_ITEM_NAME");
	public static final String ITEM_PROP_NEXT_BUILD = new String("ITEM_PROP_NEXT_BUILD");
	public static final String ITEM_LIST_COMPONENT_SORT_AND_GROUP_MENU_ACTION = new String("ITEM_LIST_COMPONENT_SORT_AND_GROUP_MENU_ACTION");
	public static final String ABOUT_BOX_NO = new String("ABOUT_BOX_NO");
	public static final String ABOUT_BOX_TITLE = new String("ABOUT_BOX_TITLE");
	public static final String ADD_SERVER_TITLE = new String("ADD_SERVER_TITLE");
	public static final String NO_SERVER_SELECTED_ERROR_MSG = new String("NO_SERVER_SELECTED_ERROR_MSG");
	public static final String FOLDER_TREE_BEHAVIOR_MENU_ACTION = new String("FOLDER_TREE_BEHAVIOR_MENU_ACTION");
	public static final String ITEM_LIST_COMPONENT_QUERIES_MENU_ACTION = new String("ITEM_LIST_COMPONENT_QUERIES_MENU_ACTION");
	public static final String EMAIL_ITEMS_SUBJECT_PLURAL = new String("EMAIL_ITEMS_SUBJECT_PLURAL");
	public static final String ITEM_ACTIONS_ADD_WORK_MENU_ACTION = new String("ITEM_ACTIONS_ADD_WORK_MENU_ACTION");
	public static final String ITEM_CELL_RENDERER_SINGLE_ITEM = new String("ITEM_CELL_RENDERER_SINGLE_ITEM");
	public static final String ITEM_ACTIONS_MARK_AS_UNREAD_MENU_ACTION = new String("ITEM_ACTIONS_MARK_AS_UNREAD_MENU_ACTION");
	public static final String ITEM_PROP_GET_QUERY_DISPLAY = new String("ITEM_PROP_GET_QUERY_DISPLAY");
	public static final String ITEM_LIST_COMPONENT_SAVE_CURRENT_SETTINGS_MENU_ACTION = new String("ITEM_LIST_COMPONENT_SAVE_CURRENT_SETTINGS_MENU_ACTION");
	public static final String DELETE_OPERATION_SKIPPED_MSG = new String("DELETE_OPERATION_SKIPPED_MSG");
	public static final String ABOUT_BOX_USING_NATIVE = new String("ABOUT_BOX_USING_NATIVE");
	public static final String ITEM_ACTIONS_REMOVE_FLAG_MENU_ACTION = new String("ITEM_ACTIONS_REMOVE_FLAG_MENU_ACTION");
	public static final String COMPARE_PROPERTIES_TITLE = new String("COMPARE_PROPERTIES_TITLE");
	public static final String FOLDER_TREE_ADVANCED_MENU_ACTION = new String("FOLDER_TREE_ADVANCED_MENU_ACTION");
	public static final String TO_TARGET_ITEMS_AT_TIP_MENU_ACTION = new String("TO_TARGET_ITEMS_AT_TIP_MENU_ACTION");
	public static final String ABOUT_BOX_JAVA_VM = new String("ABOUT_BOX_JAVA_VM");
	public static final String SERVER_IS_UNLOCKED_INFO_MSG = new String("SERVER_IS_UNLOCKED_INFO_MSG");
	public static final String ABOUT_BOX_REGISTER_BUTTON_ACTION = new String("ABOUT_BOX_REGISTER_BUTTON_ACTION");
	public static final String ITEM_TREE_ITEMS_LOWER_CASE = new String("ITEM_TREE_ITEMS_LOWER_CASE");
	/**
	 * Distinct from SERVER_ADMIN_SHUT_DOWN_SERVER_RADIO_ACTION and
	 * SERVER_ADMIN_SHUT_DOWN_RESTART_SERVER_RADIO_ACTION. The BUTTON and RADIO parts select
	 * different IDs.
	 */
	public static final String SERVER_ADMIN_SHUT_DOWN_SERVER_BUTTON_ACTION = new String("SERVER_ADMIN_SHUT_DOWN_SERVER_BUTTON_ACTION");
	/**
	 * Distinct from SHUTDOWN_AND_RESTART_SERVER_CONFIRM_MSG. Both mention a restart and a
	 * confirmation, but their texts differ.
	 */
	public static final String CONFIRM_RESTART_CONFIRM_MSG = new String("CONFIRM_RESTART_CONFIRM_MSG");
	public static final String SDK_DLL_FILES_MISSING_ERROR_MSG = new String("SDK_DLL_FILES_MISSING_ERROR_MSG");
	public static final String ABOUT_BOX_OK_BUTTON_ACTION = new String("ABOUT_BOX_OK_BUTTON_ACTION");
	public static final String ABOUT_BOX_BUILD_NUMBER = new String("ABOUT_BOX_BUILD_NUMBER");
	public static final String TO_SOURCE_AND_TARGET_ITEMS_MENU_ACTION = new String("TO_SOURCE_AND_TARGET_ITEMS_MENU_ACTION");
	public static final String SERVER_ADMIN_SAVE_STATISTICS_BUTTON_ACTION = new String("SERVER_ADMIN_SAVE_STATISTICS_BUTTON_ACTION");
	public static final String ITEM_PROP_ON_OR_BEFORE = new String("ITEM_PROP_ON_OR_BEFORE");
	public static final String SELECT_REVISION_LABEL_CLONE_ERROR_MSG = new String("SELECT_REVISION_LABEL_CLONE_ERROR_MSG");
	public static final String EMAIL_ITEMS_FILE_DISPLAY = new String("EMAIL_ITEMS_FILE_DISPLAY");
	public static final String ITEM_ACTIONS_PROPERTIES_MENU_ACTION = new String("ITEM_ACTIONS_PROPERTIES_MENU_ACTION");
	public static final String ITEM_PROP_OLDER_THAN_WEEKS = new String("ITEM_PROP_OLDER_THAN_WEEKS");
	public static final String ITEM_PROP_NOT_EQUAL = new String("ITEM_PROP_NOT_EQUAL");
	public static final String NOTIFICATION_FRAME_LOCATION_COLUMN_NAME = new String("NOTIFICATION_FRAME_LOCATION_COLUMN_NAME");
	public static final String SELECT_A_VIEW_CONFIGURATION_TITLE = new String("SELECT_A_VIEW_CONFIGURATION_TITLE");
	public static final String TO_TARGET_ITEMS_MENU_ACTION = new String("TO_TARGET_ITEMS_MENU_ACTION");
	/**
	 * Differs from STATUS_BAR_RO_VIEW_CURRENT only by RO_. The two are separate values.
	 */
	public static final String STATUS_BAR_VIEW_CURRENT = new String("STATUS_BAR_VIEW_CURRENT");
	public static final String EMAIL_ITEMS_TASK_DISPLAY = new String("EMAIL_ITEMS_TASK_DISPLAY");
	public static final String COMPARE_PROPERTIES_SKIPPED_MSG = new String("COMPARE_PROPERTIES_SKIPPED_MSG");
	public static final String STATUS_BAR_SERVER_ERROR = new String("STATUS_BAR_SERVER_ERROR");
	public static final String ITEM_ACTIONS_CUSTOMIZE_MENU_ACTION = new String("ITEM_ACTIONS_CUSTOMIZE_MENU_ACTION");
	public static final String DETAILS_TAB_DETAIL = new String("DETAILS_TAB_DETAIL");
	public static final String NOTIFICATION_FRAME_ITEM_COLUMN_NAME = new String("NOTIFICATION_FRAME_ITEM_COLUMN_NAME");
	public static final String FOLDER_TREE_SHARE_ITEM_CONFIRM_MSG = new String("FOLDER_TREE_SHARE_ITEM_CONFIRM_MSG");
	public static final String SERVER_ADMIN_SYSTEM_POLICY_BUTTON_ACTION = new String("SERVER_ADMIN_SYSTEM_POLICY_BUTTON_ACTION");
	public static final String ITEM_LIST_COMPONENT_ALL_DESCENDANTS_CHECKBOX_MENU_ACTION = new String("ITEM_LIST_COMPONENT_ALL_DESCENDANTS_CHECKBOX_MENU_ACTION");
	public static final String ITEM_ACTIONS_FIND_PREVIOUS_MENU_ACTION = new String("ITEM_ACTIONS_FIND_PREVIOUS_MENU_ACTION");
	/**
	 * Distinct from SERVER_ADMIN_ACCESS_RIGHTS_TITLE, which ends in TITLE in place of
	 * BUTTON_ACTION.
	 */
	public static final String SERVER_ADMIN_ACCESS_RIGHTS_BUTTON_ACTION = new String("SERVER_ADMIN_ACCESS_RIGHTS_BUTTON_ACTION");
	public static final String ITEM_PROP_IS_NOT = new String("ITEM_PROP_IS_NOT");
	public static final String ITEM_PROP_NOT_ON = new String("ITEM_PROP_NOT_ON");
	public static final String ITEM_PROP_LAST_WEEKS = new String("ITEM_PROP_LAST_WEEKS");
	public static final String ITEM_LOCK_OPERATION_SKIPPED_MSG = new String("ITEM_LOCK_OPERATION_SKIPPED_MSG");
	/**
	 * From here to the closing brace, the IDs run in alphabetical order of name, unlike the block
	 * above. Inserting a new ID at its alphabetical place keeps that run searchable by eye.
	 */
	public static final String ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG = new String("ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG");
	public static final String CONFIRM_SHUTDOWN_CONFIRM_MSG = new String("CONFIRM_SHUTDOWN_CONFIRM_MSG");
	public static final String CREATE_COMPLETE_LINK_TOGGLE_BUTTON_ACTION = new String("CREATE_COMPLETE_LINK_TOGGLE_BUTTON_ACTION");
	public static final String DEFAULT_SERVER_DISPLAY = new String("DEFAULT_SERVER_DISPLAY");
	public static final String DEFAULT_VIEW_CANNOT_BE_DELETED_WARNING_MSG = new String("DEFAULT_VIEW_CANNOT_BE_DELETED_WARNING_MSG");
	public static final String DELETE_FOLDER_CONFIRM_MSG = new String("DELETE_FOLDER_CONFIRM_MSG");
	public static final String DELETE_ITEM_CONFIRM_ITEM_DELETED_MSG = new String("DELETE_ITEM_CONFIRM_ITEM_DELETED_MSG");
	/**
	 * Distinct from DELETE_ITEM_DISPLAY_NAME, which lacks the _FORMAT ending. The two are not
	 * interchangeable.
	 */
	public static final String DELETE_ITEM_DISPLAY_NAME_FORMAT = new String("DELETE_ITEM_DISPLAY_NAME_FORMAT");
	public static final String DELETE_SELECTED_LINK_CONFIRM_MSG = new String("DELETE_SELECTED_LINK_CONFIRM_MSG");
	public static final String EDIT_COMMENT_TITLE = new String("EDIT_COMMENT_TITLE");
	public static final String EMAIL_ITEMS_SEPARATOR = new String("EMAIL_ITEMS_SEPARATOR");
	public static final String FOLDER_TREE_LABELS_MENU_ACTION = new String("FOLDER_TREE_LABELS_MENU_ACTION");
	public static final String ITEM_ACCESS_RIGHTS_TITLE = new String("ITEM_ACCESS_RIGHTS_TITLE");
	public static final String ITEM_ACTIONS_ATTACH_MENU_ACTION = new String("ITEM_ACTIONS_ATTACH_MENU_ACTION");
	public static final String ITEM_ACTIONS_BY_LABEL_MENU_ACTION = new String("ITEM_ACTIONS_BY_LABEL_MENU_ACTION");
	public static final String ITEM_ACTIONS_BY_QUERY_MENU_ACTION = new String("ITEM_ACTIONS_BY_QUERY_MENU_ACTION");
	public static final String ITEM_ACTIONS_COMPARE_PROPERTIES_MENU_ACTION = new String("ITEM_ACTIONS_COMPARE_PROPERTIES_MENU_ACTION");
	public static final String ITEM_ACTIONS_COMPLETE_LINK_MENU_ACTION = new String("ITEM_ACTIONS_COMPLETE_LINK_MENU_ACTION");
	public static final String ITEM_ACTIONS_DELETE_MENU_ACTION = new String("ITEM_ACTIONS_DELETE_MENU_ACTION");
	public static final String ITEM_ACTIONS_EXPAND_ALL_MENU_ACTION = new String("ITEM_ACTIONS_EXPAND_ALL_MENU_ACTION");
	public static final String ITEM_ACTIONS_FIND_MENU_ACTION = new String("ITEM_ACTIONS_FIND_MENU_ACTION");
	public static final String ITEM_ACTIONS_LOCK_TOOLBAR_ACTION = new String("ITEM_ACTIONS_LOCK_TOOLBAR_ACTION");
	public static final String ITEM_ACTIONS_MARK_THREAD_AS_READ_MENU_ACTION = new String("ITEM_ACTIONS_MARK_THREAD_AS_READ_MENU_ACTION");
	public static final String ITEM_ACTIONS_NEW_LABEL_MENU_ACTION = new String("ITEM_ACTIONS_NEW_LABEL_MENU_ACTION");
	public static final String ITEM_ACTIONS_NEW_MENU_ACTION = new String("ITEM_ACTIONS_NEW_MENU_ACTION");
	public static final String ITEM_ACTIONS_NEW_SUBTASK_MENU_ACTION = new String("ITEM_ACTIONS_NEW_SUBTASK_MENU_ACTION");
	public static final String ITEM_ACTIONS_NEW_TOOLBAR_ACTION = new String("ITEM_ACTIONS_NEW_TOOLBAR_ACTION");
	public static final String ITEM_ACTIONS_PROPERTIES_TOOLBAR_ACTION = new String("ITEM_ACTIONS_PROPERTIES_TOOLBAR_ACTION");
	public static final String ITEM_ACTIONS_REPORTS_MENU_ACTION = new String("ITEM_ACTIONS_REPORTS_MENU_ACTION");
	public static final String ITEM_ACTIONS_RESPOND_MENU_ACTION = new String("ITEM_ACTIONS_RESPOND_MENU_ACTION");
	public static final String ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_MENU_ACTION = new String("ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_MENU_ACTION");
	public static final String ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_TOOLBAR_ACTION = new String("ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_TOOLBAR_ACTION");
	public static final String ITEM_ACTIONS_UNLOCK_TOOLBAR_ACTION = new String("ITEM_ACTIONS_UNLOCK_TOOLBAR_ACTION");
	public static final String ITEM_CELL_RENDERER_GROUP_DISPLAY = new String("ITEM_CELL_RENDERER_GROUP_DISPLAY");
	public static final String ITEM_LABEL_TREE_COLLAPSE_ALL_MENU_ACTION = new String("ITEM_LABEL_TREE_COLLAPSE_ALL_MENU_ACTION");
	public static final String ITEM_LIST_COMPONENT_LIST_VIEW_ICON = new String("ITEM_LIST_COMPONENT_LIST_VIEW_ICON");
	public static final String ITEM_LIST_COMPONENT_RESET_CURRENT_SETTINGS_MENU_ACTION = new String("ITEM_LIST_COMPONENT_RESET_CURRENT_SETTINGS_MENU_ACTION");
	public static final String ITEM_LIST_COMPONENT_SCOPE_ICON = new String("ITEM_LIST_COMPONENT_SCOPE_ICON");
	/**
	 * One of three ITEM_PROP_BAD_ IDs, with ITEM_PROP_BAD_USERID and ITEM_PROP_BAD_ITEM_DISPLAY.
	 * All three texts differ.
	 */
	public static final String ITEM_PROP_BAD_GROUPID = new String("ITEM_PROP_BAD_GROUPID");
	public static final String ITEM_PROP_BAD_ITEM_DISPLAY = new String("ITEM_PROP_BAD_ITEM_DISPLAY");
	public static final String ITEM_PROP_ON_DATE = new String("ITEM_PROP_ON_DATE");
	public static final String ITEM_PROP_ON_OR_AFTER = new String("ITEM_PROP_ON_OR_AFTER");
	public static final String ITEM_PROP_ON_OR_AFTER_DATE = new String("ITEM_PROP_ON_OR_AFTER_DATE");
	public static final String ITEM_PROP_ON_OR_BEFORE_DATE = new String("ITEM_PROP_ON_OR_BEFORE_DATE");
	public static final String ITEM_PROP_OR_OPERATOR = new String("ITEM_PROP_OR_OPERATOR");
	public static final String LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION = new String("LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION");
	public static final String LABEL_TABLE_TYPE_COLUMN = new String("LABEL_TABLE_TYPE_COLUMN");
	public static final String LAUNCH_PATH_EMPTY_ERROR_MSG = new String("LAUNCH_PATH_EMPTY_ERROR_MSG");
	public static final String LINKS_COMPONENT_CREATED_ON_COLUMN_NAME = new String("LINKS_COMPONENT_CREATED_ON_COLUMN_NAME");
	public static final String LINKS_COMPONENT_SELECTION_VERSION_COLUMN_NAME = new String("LINKS_COMPONENT_SELECTION_VERSION_COLUMN_NAME");
	public static final String NOTIFICATION_FRAME_NEW_REQUIREMENTS = new String("NOTIFICATION_FRAME_NEW_REQUIREMENTS");
	public static final String NOTIFICATION_FRAME_NEW_TASKS = new String("NOTIFICATION_FRAME_NEW_TASKS");
	public static final String ROOT_FOLDER_CANNOT_BE_MOVED_WARNING_MSG = new String("ROOT_FOLDER_CANNOT_BE_MOVED_WARNING_MSG");
	public static final String ROOT_FOLDER_CANT_BE_DELETED_ERROR_MSG = new String("ROOT_FOLDER_CANT_BE_DELETED_ERROR_MSG");
	public static final String SERVER_ADMIN_ACCESS_RIGHTS_TITLE = new String("SERVER_ADMIN_ACCESS_RIGHTS_TITLE");
	public static final String SERVER_ADMIN_AVAILABLE_SERVERS_LABEL_ACTION = new String("SERVER_ADMIN_AVAILABLE_SERVERS_LABEL_ACTION");
	public static final String SERVER_ADMIN_CONFIGURE_SERVER_BUTTON_ACTION = new String("SERVER_ADMIN_CONFIGURE_SERVER_BUTTON_ACTION");
	public static final String SERVER_ADMIN_LICENSE_USAGE_BUTTON_ACTION = new String("SERVER_ADMIN_LICENSE_USAGE_BUTTON_ACTION");
	public static final String SERVER_ADMIN_SERVER_LIST_FILE_LOCATION_LABEL_ACTION = new String("SERVER_ADMIN_SERVER_LIST_FILE_LOCATION_LABEL_ACTION");
	public static final String SERVER_ADMIN_SERVER_LOG_BUTTON_ACTION = new String("SERVER_ADMIN_SERVER_LOG_BUTTON_ACTION");
	public static final String SERVER_ADMIN_SERVER_PROPERTIES_BUTTON_ACTION = new String("SERVER_ADMIN_SERVER_PROPERTIES_BUTTON_ACTION");
	public static final String SERVER_ADMIN_SHUT_DOWN_SERVER_RADIO_ACTION = new String("SERVER_ADMIN_SHUT_DOWN_SERVER_RADIO_ACTION");
	public static final String SERVER_ADMIN_UNLOCK_SERVER_BUTTON_ACTION = new String("SERVER_ADMIN_UNLOCK_SERVER_BUTTON_ACTION");
	/**
	 * Spells out ADMINISTRATION in full. A text search for SERVER_ADMIN_ with the trailing
	 * underscore matches the neighbouring IDs but misses this one.
	 */
	public static final String SERVER_ADMINISTRATION_TITLE = new String("SERVER_ADMINISTRATION_TITLE");
	public static final String STATUS_BAR_MANUAL = new String("STATUS_BAR_MANUAL");
	public static final String STATUS_BAR_RO_VIEW_AS_OF_LABEL = new String("STATUS_BAR_RO_VIEW_AS_OF_LABEL");
	public static final String STATUS_BAR_RO_VIEW_CURRENT = new String("STATUS_BAR_RO_VIEW_CURRENT");
	public static final String STATUS_BAR_SERVER_RELEASE_DISPLAY = new String("STATUS_BAR_SERVER_RELEASE_DISPLAY");
	public static final String STSDK_OS_ENVIRONMENT_NOT_FOUND = new String("STSDK_OS_ENVIRONMENT_NOT_FOUND");
	/**
	 * The last initializer in the interface. Interfaces cannot declare static initializer blocks,
	 * so initializing ResIDs consists only of these field initializers and finishes with this one.
	 */
	public static final String TO_SOURCE_AND_TARGET_ITEMS_AT_TIP_MENU_ACTION = new String("TO_SOURCE_AND_TARGET_ITEMS_AT_TIP_MENU_ACTION");
}
