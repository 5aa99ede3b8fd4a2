/*
 * Defines the String keys of the file-level GUI: constants named for menu and toolbar actions,
 * dialog answers, titles, labels, borders, checkbox and radio choices, warnings and operation
 * names, grouped by name prefix. Each value is the text of its own field name, so a key reads the
 * same in code, logs and whatever resource lookup consumes it. Nothing here holds state or runs
 * code besides initializing the constants. Consumers read the fields either through ResIDs or
 * unqualified by implementing the interface. Every value is built with new String, so none is a
 * compile-time constant, and that decides how callers may compare and branch on them.
 */
package com.caltalix.starteam.gui.file;

/**
 * Interface fields are implicitly public, static and final, so the modifiers written on each line
 * change nothing. A class that implements ResIDs can name these keys without the prefix. If that
 * class also implements another interface with a field of the same name, such as OK or CANCEL, an
 * unqualified use is ambiguous and fails to compile, so write ResIDs.OK there.
 */
public interface ResIDs {
	/**
	 * Each value is a new String object, not the interned literal it was built from.
	 * ResIDs.FILE_ACTION_OPEN_MENU_ACTION == "FILE_ACTION_OPEN_MENU_ACTION" is false while equals
	 * on the same pair is true. Compare keys only with equals, or use them as keys of a hash map,
	 * which hashes and matches String by content.
	 */
	public static final String FILE_ACTION_UPDATE_STATUS_MENU_ACTION = new String( "FILE_ACTION_UPDATE_STATUS_MENU_ACTION" );
	public static final String FILE_ACTION_CHECK_OUT_MENU_ACTION = new String( "FILE_ACTION_CHECK_OUT_MENU_ACTION" );
	public static final String FILE_ACTION_CHECK_OUT_ALL_MENU_ACTION = new String( "FILE_ACTION_CHECK_OUT_ALL_MENU_ACTION" );
	public static final String FILE_ACTION_CHECK_ALL_REVISIONS_MENU_ACTION = new String( "FILE_ACTION_CHECK_ALL_REVISIONS_MENU_ACTION" );
	public static final String FILE_ACTION_CHECK_REVISION_ON_DISK_MENU_ACTION = new String( "FILE_ACTION_CHECK_REVISION_ON_DISK_MENU_ACTION" );
	public static final String FILE_ACTION_CHECK_IN_MENU_ACTION = new String( "FILE_ACTION_CHECK_IN_MENU_ACTION" );
	public static final String FILE_ACTION_COMPARE_CONTENTS_MENU_ACTION = new String( "FILE_ACTION_COMPARE_CONTENTS_MENU_ACTION" );
	public static final String FILE_ACTION_CONVERT_ARCHIVE_MENU_ACTION = new String( "FILE_ACTION_CONVERT_ARCHIVE_MENU_ACTION" );
	public static final String FILE_ACTION_OPEN_MENU_ACTION = new String( "FILE_ACTION_OPEN_MENU_ACTION" );
	public static final String FILE_ACTION_EDIT_MENU_ACTION = new String( "FILE_ACTION_EDIT_MENU_ACTION" );
	public static final String FILE_ACTION_LOCK_UNLOCK_MENU_ACTION = new String( "FILE_ACTION_LOCK_UNLOCK_MENU_ACTION" );
	public static final String FILE_ACTION_FIND_MENU_ACTION = new String( "FILE_ACTION_FIND_MENU_ACTION" );
	public static final String FILE_ACTION_FIND_NEXT_MENU_ACTION = new String( "FILE_ACTION_FIND_NEXT_MENU_ACTION" );
	public static final String FILE_ACTION_FIND_PREVIOUS_MENU_ACTION = new String( "FILE_ACTION_FIND_PREVIOUS_MENU_ACTION" );
	public static final String FILE_ACTION_EMAIL_DIFFS_MENU_ACTION = new String( "FILE_ACTION_EMAIL_DIFFS_MENU_ACTION" );
	/**
	 * Renaming a field leaves its value as the old text in the parentheses, and editing that text
	 * alone changes the key callers receive. To keep name and value matching, change both
	 * together.
	 */
	public static final String FILE_ACTION_MOVE_STATUS_MENU_ACTION = new String( "FILE_ACTION_MOVE_STATUS_MENU_ACTION" );
	public static final String FILE_ACTION_FILTERS_MENU_ACTION = new String( "FILE_ACTION_FILTERS_MENU_ACTION" );
	public static final String FILE_ACTION_FILE_MENU_ACTION = new String( "FILE_ACTION_FILE_MENU_ACTION" );
	public static final String FILE_ACTION_ADD_FILES_MENU_ACTION = new String( "FILE_ACTION_ADD_FILES_MENU_ACTION" );
	public static final String FILE_ACTION_CAE_UPDATE_STATUS_MENU_ACTION = new String( "FILE_ACTION_CAE_UPDATE_STATUS_MENU_ACTION" );

	/**
	 * The toolbar keys are separate strings from the menu keys of the same operation.
	 * FILE_ACTION_CHECKOUT_TOOLBAR_ACTION holds other text than FILE_ACTION_CHECK_OUT_MENU_ACTION,
	 * so code keyed on one never matches the other. The lock and unlock variants below each get
	 * their own key as well.
	 */
	public static final String FILE_ACTION_ADD_FILES_TOOLBAR_ACTION = new String( "FILE_ACTION_ADD_FILES_TOOLBAR_ACTION" );
	public static final String FILE_ACTION_CHECKOUT_TOOLBAR_ACTION = new String( "FILE_ACTION_CHECKOUT_TOOLBAR_ACTION" );
	public static final String FILE_ACTION_CHECKOUT_LOCK_TOOLBAR_ACTION = new String( "FILE_ACTION_CHECKOUT_LOCK_TOOLBAR_ACTION" );
	public static final String FILE_ACTION_CHECKIN_TOOLBAR_ACTION = new String( "FILE_ACTION_CHECKIN_TOOLBAR_ACTION" );
	public static final String FILE_ACTION_CHECKIN_UNLOCK_TOOLBAR_ACTION = new String( "FILE_ACTION_CHECKIN_UNLOCK_TOOLBAR_ACTION" );
	public static final String FILE_ACTION_COMPARE_CONTENTS_TOOLBAR_ACTION = new String( "FILE_ACTION_COMPARE_CONTENTS_TOOLBAR_ACTION" );
	public static final String FILE_ACTION_LOCK_TOOLBAR_ACTION = new String( "FILE_ACTION_LOCK_TOOLBAR_ACTION" );
	public static final String FILE_ACTION_UNLOCK_TOOLBAR_ACTION = new String( "FILE_ACTION_UNLOCK_TOOLBAR_ACTION" );



	/**
	 * These fields are initialized by an expression rather than a literal, so they are not
	 * constant variables and cannot be case labels. switch (answer) { case ResIDs.YES: } does not
	 * compile; branch with ResIDs.YES.equals(answer) instead, which is also false rather than
	 * failing when answer is null.
	 */
	public static final String NO = new String( "NO" );
	public static final String OK = new String( "OK" );
	public static final String CANCEL = new String( "CANCEL" );
	public static final String YES = new String( "YES" );

	/**
	 * Merge Encoding Dialog Resource IDs
	 */
	public static final String MERGE_ENCODING_SELECT_TITLE = new String( "MERGE_ENCODING_SELECT_TITLE" );
	/**
	 * The compiler does not inline these values, so a class that reads one gets the text held here
	 * at run time. Editing a value therefore reaches callers without recompiling them, and the
	 * first read of any field initializes this interface.
	 */
	public static final String MERGE_ENCODING_REVISION_LABEL = new String( "MERGE_ENCODING_REVISION_LABEL" );

	/**
	 * Checkout Utility Resource IDs
	 */
	public static final String CHECKOUT_MISSING_FILE_QUESTION = new String( "CHECKOUT_MISSING_FILE_QUESTION" );
	/**
	 * The missing-file and out-of-date questions and the skipped message are three distinct keys.
	 * Which one applies to a given file is decided by the caller, since this interface holds no
	 * logic.
	 */
	public static final String CHECKOUT_OUTOFDATE_FILE_QUESTION = new String( "CHECKOUT_OUTOFDATE_FILE_QUESTION" );
	public static final String CHECKOUT_SKIPPED_MESSAGE = new String( "CHECKOUT_SKIPPED_MESSAGE" );

	/**
	 * Comparison utility resIDs
	 */
	public static final String CANT_EXECUTE_DIFF_ERR = new String( "CANT_EXECUTE_DIFF_ERR" );
	/**
	 * These two keys end in _ERR rather than the _ERROR_MSG suffix used further down. The value
	 * keeps exactly that spelling, so whatever resolves the key must use the same text.
	 */
	public static final String CANT_EXECUTE_MERGE_ERR = new String( "CANT_EXECUTE_MERGE_ERR" );

	/**
	 * Update status utility resIDs
	 */
	public static final String UPDATE_STATUS_SKIPPED_MESSAGE = new String( "UPDATE_STATUS_SKIPPED_MESSAGE" );
	/**
	 * UPDATE_STATUS_OPERATION and UPDATE_STATUS_SKIPPED_MESSAGE differ in text from
	 * UPDATE_STATUS_OPERATION_NAME and UPDATE_STATUS_SKIPPED_MSG declared further down. The pairs
	 * are not aliases: equals between them is false, so putting one in place of the other changes
	 * the key a caller passes.
	 */
	public static final String UPDATE_STATUS_OPERATION = new String( "UPDATE_STATUS_OPERATION" );


	/**
	 * Merge Utility IDs
	 */
	public static final String VISUAL_MERGE_TITLE = new String( "VISUAL_MERGE_TITLE" );

	/**
	 * FileNode Method Resource IDs
	 */
	public static final String FILE_METHOD_EXCLUSIVE_LOCK_REQUIRED_WARNING_MSG = new String( "FILE_METHOD_EXCLUSIVE_LOCK_REQUIRED_WARNING_MSG" );
	/**
	 * The FILE_METHOD_ keys run from here to FILE_METHOD_LINKING_REQUIRED_WARNING_MSG. Suffixes
	 * such as _WARNING_MSG, _CONFIRM_MSG, _TITLE and _LABEL_ACTION are part of each value, so a
	 * key assembled from pieces at run time must reproduce the full text to equal one of these.
	 */
	public static final String FILE_METHOD_REQUIRED_BY_PROCESS_SETTINGS_WARNING_MSG = new String( "FILE_METHOD_REQUIRED_BY_PROCESS_SETTINGS_WARNING_MSG" );
	public static final String FILE_METHOD_FILES_ARE_IDENTICAL_CONFIRM_MSG = new String( "FILE_METHOD_FILES_ARE_IDENTICAL_CONFIRM_MSG" );
	public static final String FILE_METHOD_FILE_COMMENT_TITLE = new String( "FILE_METHOD_FILE_COMMENT_TITLE" );
	public static final String FILE_METHOD_COMMENT = new String( "FILE_METHOD_COMMENT" );
	public static final String FILE_METHOD_FILE_HAS_CHANGED_WARNING_MSG = new String( "FILE_METHOD_FILE_HAS_CHANGED_WARNING_MSG" );
	public static final String FILE_METHOD_FILE_DESCRIPTION_TITLE = new String( "FILE_METHOD_FILE_DESCRIPTION_TITLE" );
	public static final String FILE_METHOD_DESCRIPTION = new String( "FILE_METHOD_DESCRIPTION" );
	public static final String FILE_METHOD_SOURCE_LABEL_ACTION = new String( "FILE_METHOD_SOURCE_LABEL_ACTION" );
	public static final String FILE_METHOD_TARGET_LABEL_ACTION = new String( "FILE_METHOD_TARGET_LABEL_ACTION" );
	public static final String FILE_METHOD_TARGET_CONTENTS_LABEL_ACTION = new String( "FILE_METHOD_TARGET_CONTENTS_LABEL_ACTION" );
	public static final String FILE_METHOD_MERGED_RESULTS_TITLE = new String( "FILE_METHOD_MERGED_RESULTS_TITLE" );
	public static final String FILE_METHOD_SAVE_MERGED_FILE_CONFIRM_MSG = new String( "FILE_METHOD_SAVE_MERGED_FILE_CONFIRM_MSG" );
	public static final String FILE_METHOD_DESCRIPTION_LABEL_ACTION = new String( "FILE_METHOD_DESCRIPTION_LABEL_ACTION" );
	public static final String FILE_METHOD_SOURCE_CONTENTS_CHECKBOX_ACTION = new String( "FILE_METHOD_SOURCE_CONTENTS_CHECKBOX_ACTION" );
	public static final String FILE_METHOD_REASON_REQUIRED_WARNING_MSG = new String( "FILE_METHOD_REASON_REQUIRED_WARNING_MSG" );
	public static final String FILE_METHOD_FILE_MUST_MERGE_WARNING_MSG = new String( "FILE_METHOD_FILE_MUST_MERGE_WARNING_MSG" );
	public static final String FILE_METHOD_MERGE_RESULTS_LABEL_ACTION = new String( "FILE_METHOD_MERGE_RESULTS_LABEL_ACTION" );
	public static final String FILE_METHOD_MERGE_UTILITY_EXITED_WARNING_MSG = new String( "FILE_METHOD_MERGE_UTILITY_EXITED_WARNING_MSG" );
	public static final String FILE_METHOD_SELECT_PROCESS_ITEM_MSG = new String( "FILE_METHOD_SELECT_PROCESS_ITEM_MSG" );
	public static final String FILE_METHOD_FILE_OUT_OF_DATE_WARNING_MSG = new String( "FILE_METHOD_FILE_OUT_OF_DATE_WARNING_MSG" );
	/**
	 * The local name, local full name and remote name keys are three separate values, though two
	 * of them share the FILE_METHOD_DIFF_LOCAL_ prefix. A prefix test with startsWith would match
	 * both local keys, so tell them apart with equals.
	 */
	public static final String FILE_METHOD_DIFF_LOCAL_NAME = new String( "FILE_METHOD_DIFF_LOCAL_NAME" );
	public static final String FILE_METHOD_DIFF_LOCAL_FULL_NAME = new String( "FILE_METHOD_DIFF_LOCAL_FULL_NAME" );
	public static final String FILE_METHOD_DIFF_REMOTE_NAME = new String( "FILE_METHOD_DIFF_REMOTE_NAME" );
	public static final String FILE_METHOD_FILE_NOT_PRESENT_WARNING_MSG = new String( "FILE_METHOD_FILE_NOT_PRESENT_WARNING_MSG" );
	public static final String FILE_METHOD_FILE_ALREADY_CURRENT_WARNING_MSG = new String( "FILE_METHOD_FILE_ALREADY_CURRENT_WARNING_MSG" );
	public static final String FILE_METHOD_FILE_NAME_LABEL_ACTION = new String( "FILE_METHOD_FILE_NAME_LABEL_ACTION" );
	public static final String FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG = new String( "FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG" );
	public static final String FILE_METHOD_STATUS_LABEL_ACTION = new String( "FILE_METHOD_STATUS_LABEL_ACTION" );
	public static final String FILE_METHOD_TARGET_CHANGED = new String( "FILE_METHOD_TARGET_CHANGED" );
	public static final String FILE_METHOD_MERGE_FROM_TITLE = new String( "FILE_METHOD_MERGE_FROM_TITLE" );
	public static final String FILE_METHOD_MERGE_LOCAL_FILE = new String( "FILE_METHOD_MERGE_LOCAL_FILE" );
	/**
	 * The no-conflicts and conflicts keys differ only by the NO_ segment. String.equals compares
	 * the whole content, so FILE_METHOD_MERGE_CONFLICTS_FOUND_WARNING_MSG never equals the
	 * no-conflicts key. Yet the no-conflicts key ends with the conflicts key's text after its
	 * first word, so endsWith cannot tell them apart.
	 */
	public static final String FILE_METHOD_MERGE_NO_CONFLICTS_FOUND_WARNING_MSG = new String( "FILE_METHOD_MERGE_NO_CONFLICTS_FOUND_WARNING_MSG" );
	public static final String FILE_METHOD_MERGE_CONFLICTS_FOUND_WARNING_MSG = new String( "FILE_METHOD_MERGE_CONFLICTS_FOUND_WARNING_MSG" );
	public static final String FILE_METHOD_MERGE_BRANCH_REVISION = new String( "FILE_METHOD_MERGE_BRANCH_REVISION" );
	public static final String FILE_METHOD_MERGE_ON_CHECKIN_WARNING_MSG = new String( "FILE_METHOD_MERGE_ON_CHECKIN_WARNING_MSG" );
	/**
	 * The neither-changed, source-changed and source-and-target-changed keys form three parallel
	 * values, and FILE_METHOD_TARGET_CHANGED above is a fourth. Choosing among them by merge
	 * outcome is left to the caller.
	 */
	public static final String FILE_METHOD_MERGE_NEITHER_CHANGED = new String( "FILE_METHOD_MERGE_NEITHER_CHANGED" );
	public static final String FILE_METHOD_MERGE_SOURCE_CHANGED = new String( "FILE_METHOD_MERGE_SOURCE_CHANGED" );
	public static final String FILE_METHOD_MERGE_SOURCE_TARGET_CHANGED = new String( "FILE_METHOD_MERGE_SOURCE_TARGET_CHANGED" );
	public static final String FILE_METHOD_UNKNOWN_STATUS_WARNING_MSG = new String( "FILE_METHOD_UNKNOWN_STATUS_WARNING_MSG" );
	public static final String FILE_METHOD_LINKING_REQUIRED_WARNING_MSG= new String( "FILE_METHOD_LINKING_REQUIRED_WARNING_MSG" );

	/**
	 * CheckOut Context Resource Ids
	 */
	public static final String CHECKOUT_CONTEXT_AS_OF = new String( "CHECKOUT_CONTEXT_AS_OF" );
	/**
	 * The CHECKOUT_CONTEXT_ keys here and from CHECKOUT_CONTEXT_CURRENT_REVISION onward share one
	 * prefix but are declared in two places. A new checkout key can go in either block without
	 * affecting any value.
	 */
	public static final String CHECKOUT_CONTEXT_SELECT_DIRECTORY_TITLE = new String( "CHECKOUT_CONTEXT_SELECT_DIRECTORY_TITLE" );

	/**
	 * CheckIn Context Resource Ids
	 */
	public static final String CHECKIN_CONTEXT_TEMPORARY_FILTER = new String( "CHECKIN_CONTEXT_TEMPORARY_FILTER" );
	/**
	 * CHECKIN_CONTEXT_REASON_REQUIRED_WARNING_MSG is a different key from
	 * FILE_METHOD_REASON_REQUIRED_WARNING_MSG above. The two prefixes keep the check-in dialog and
	 * the file method text separate even though the names end alike.
	 */
	public static final String CHECKIN_CONTEXT_FILE_STATUS_MISSING_WARNING_MSG = new String( "CHECKIN_CONTEXT_FILE_STATUS_MISSING_WARNING_MSG" );
	public static final String CHECKIN_CONTEXT_REASON_REQUIRED_WARNING_MSG = new String( "CHECKIN_CONTEXT_REASON_REQUIRED_WARNING_MSG" );

	/**
	 * Writing "static public final" instead of "public static final" changes nothing; modifier
	 * order has no meaning in Java, and the interface makes these fields public, static and final
	 * anyway.
	 */
	static public final String UPDATE_STATUS_OPERATION_NAME = new String( "UPDATE_STATUS_OPERATION_NAME" );
	static public final String UPDATE_STATUS_SKIPPED_MSG = new String( "UPDATE_STATUS_SKIPPED_MSG" );
	static public final String CHECK_IN_OPERATION_NAME = new String( "CHECK_IN_OPERATION_NAME" );
	static public final String CHECKOUT_OPERATION_NAME = new String( "CHECKOUT_OPERATION_NAME" );
	static public final String CHECKOUT_ALL_DESCENDANTS_TITLE = new String( "CHECKOUT_ALL_DESCENDANTS_TITLE" );
	static public final String CHECKOUT_ALL_DESCENDANTS_CONFIRM = new String( "CHECKOUT_ALL_DESCENDANTS_CONFIRM" );
	static public final String CHECKIN_CONTEXT_FORCE_CHECKBOX_ACTION = new String( "CHECKIN_CONTEXT_FORCE_CHECKBOX_ACTION" );
	/**
	 * The unlocked, exclusive and non-exclusive radio keys recur under the ADDFILE_CONTEXT_,
	 * CHECKIN_CONTEXT_ and CHECKOUT_CONTEXT_ prefixes. Each copy has its own text, so the same
	 * choice in different dialogs is keyed separately.
	 */
	static public final String FILE_LOCK_UNLOCKED_RADIO_ACTION = new String( "FILE_LOCK_UNLOCKED_RADIO_ACTION" );
	static public final String FILE_LOCK_EXCLUSIVE_RADIO_ACTION = new String( "FILE_LOCK_EXCLUSIVE_RADIO_ACTION" );
	static public final String FILE_LOCK_NON_EXCLUSIVE_RADIO_ACTION = new String( "FILE_LOCK_NON_EXCLUSIVE_RADIO_ACTION" );
	static public final String FILE_LOCK_BREAK_EXISTING_LOCK_CHECKBOX_ACTION = new String( "FILE_LOCK_BREAK_EXISTING_LOCK_CHECKBOX_ACTION" );
	static public final String FILE_LOCK_SET_LOCK_STATUS_LABEL_ACTION = new String( "FILE_LOCK_SET_LOCK_STATUS_LABEL_ACTION" );

	/**
	 * The add-file lock choices repeat the FILE_LOCK_ trio under their own prefix.
	 * ADDFILE_CONTEXT_EXCLUSIVE_RADIO_ACTION does not equal FILE_LOCK_EXCLUSIVE_RADIO_ACTION, so a
	 * handler shared across dialogs must test each context's key.
	 */
	public static final String ADDFILE_CONTEXT_UNLOCKED_RADIO_ACTION = new String( "ADDFILE_CONTEXT_UNLOCKED_RADIO_ACTION" );
	public static final String ADDFILE_CONTEXT_EXCLUSIVE_RADIO_ACTION = new String( "ADDFILE_CONTEXT_EXCLUSIVE_RADIO_ACTION" );
	public static final String ADDFILE_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION = new String( "ADDFILE_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION" );

	/**
	 * The add-file checkbox, border and label keys parallel several CHECKIN_CONTEXT_ keys below,
	 * such as override storage, EOL conversion and revision label border. They stay distinct
	 * values, so each dialog's text can be keyed independently.
	 */
	public static final String ADDFILE_CONTEXT_OVERRIDE_STORAGE_CHECKBOX_ACTION = new String( "ADDFILE_CONTEXT_OVERRIDE_STORAGE_CHECKBOX_ACTION" );
	public static final String ADDFILE_CONTEXT_PROMPT_FOR_DESCRIPTION_CHECKBOX_ACTION = new String( "ADDFILE_CONTEXT_PROMPT_FOR_DESCRIPTION_CHECKBOX_ACTION" );
	public static final String ADDFILE_CONTEXT_DELETE_WORKING_FILES_CHECKBOX_ACTION = new String( "ADDFILE_CONTEXT_DELETE_WORKING_FILES_CHECKBOX_ACTION" );
	public static final String ADDFILE_CONTEXT_MARK_PROCESS_FINISHED_CHECKBOX_ACTION = new String( "ADDFILE_CONTEXT_MARK_PROCESS_FINISHED_CHECKBOX_ACTION" );
	public static final String ADDFILE_CONTEXT_EOL_CONVERSION_CHECKBOX_ACTION = new String( "ADDFILE_CONTEXT_EOL_CONVERSION_CHECKBOX_ACTION" );
	public static final String ADDFILE_CONTEXT_LINK_AND_PIN_PROCESS_CHECKBOX_ACTION = new String( "ADDFILE_CONTEXT_LINK_AND_PIN_PROCESS_CHECKBOX_ACTION" );
	public static final String ADDFILE_CONTEXT_FILE_DESCRIPTION_BORDER = new String( "ADDFILE_CONTEXT_FILE_DESCRIPTION_BORDER" );
	public static final String ADDFILE_CONTEXT_COMPRESSION_LABEL_ACTION = new String( "ADDFILE_CONTEXT_COMPRESSION_LABEL_ACTION" );
	public static final String ADDFILE_CONTEXT_EOL_CONVERSION_BORDER = new String( "ADDFILE_CONTEXT_EOL_CONVERSION_BORDER" );
	public static final String ADDFILE_CONTEXT_MY_LOCK_STATUS_BORDER = new String( "ADDFILE_CONTEXT_MY_LOCK_STATUS_BORDER" );
	public static final String ADDFILE_CONTEXT_REVISION_LABEL_BORDER = new String( "ADDFILE_CONTEXT_REVISION_LABEL_BORDER" );
	public static final String ADDFILE_CONTEXT_SELECT_BUTTON_ACTION = new String( "ADDFILE_CONTEXT_SELECT_BUTTON_ACTION" );
	public static final String ADDFILE_CONTEXT_STORE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION = new String( "ADDFILE_CONTEXT_STORE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION" );
	/**
	 * SELECT_PROCESS_ITEM_TITLE has no context prefix, unlike FILE_METHOD_SELECT_PROCESS_ITEM_MSG
	 * above. The two are different keys, one named as a title and one as a message.
	 */
	public static final String SELECT_PROCESS_ITEM_TITLE = new String( "SELECT_PROCESS_ITEM_TITLE" );
	public static final String ACTIVE_PROCESS_ITEM_LOCKKED_WARNING = new String( "ACTIVE_PROCESS_ITEM_LOCKKED_WARNING" );
	public static final String ADD_FILE_OPERATION_NAME = new String( "ADD_FILE_OPERATION_NAME" );
	public static final String ADD_FILE_SKIPPED_MESSAGE = new String( "ADD_FILE_SKIPPED_MESSAGE" );
	public static final String CONVERT_ARCHIVE_OPERATION_NAME = new String( "CONVERT_ARCHIVE_OPERATION_NAME" );
	public static final String CONVERT_ARCHIVE_SKIPPED_MESSAGE = new String( "CONVERT_ARCHIVE_SKIPPED_MESSAGE" );
	/**
	 * The CAEUPDATE_ keys spell the prefix without the underscore that
	 * FILE_ACTION_CAE_UPDATE_STATUS_MENU_ACTION uses. A key built by joining prefix and suffix
	 * must follow the spelling of the specific field it targets.
	 */
	public static final String CAEUPDATE_STATUS_OPERATION_NAME = new String( "CAEUPDATE_STATUS_OPERATION_NAME" );
	public static final String CAEUPDATE_STATUS_SKIPPED_MSG = new String( "CAEUPDATE_STATUS_SKIPPED_MSG" );
	public static final String CAEUPDATE_STATUS_CHECKING_FILE_HISTORY_TITLE = new String( "CAEUPDATE_STATUS_CHECKING_FILE_HISTORY_TITLE" );
	/**
	 * The contents and checksum radio keys name the two comparison choices. Both carry the
	 * UPDATE_STATUS_ prefix while sitting among CAEUPDATE_ keys, and they are not tied to either
	 * group by anything but their text.
	 */
	public static final String UPDATE_STATUS_COMPARE_FILE_CONTENTS_RADIO_ACTION = new String( "UPDATE_STATUS_COMPARE_FILE_CONTENTS_RADIO_ACTION" );
	public static final String UPDATE_STATUS_COMPARE_FILE_CHECKSUM_RADIO_ACTION = new String( "UPDATE_STATUS_COMPARE_FILE_CHECKSUM_RADIO_ACTION" );
	public static final String CAEUPDATE_STATUS_FULL_HISTORY_CHECKBOX_ACTION = new String( "CAEUPDATE_STATUS_FULL_HISTORY_CHECKBOX_ACTION" );
	public static final String CAEUPDATE_STATUS_START_DELIMITER_LABEL_ACTION = new String( "CAEUPDATE_STATUS_START_DELIMITER_LABEL_ACTION" );
	public static final String CAEUPDATE_STATUS_END_DELIMITER_LABEL_ACTION = new String( "CAEUPDATE_STATUS_END_DELIMITER_LABEL_ACTION" );
	/**
	 * The value repeats the field's spelling exactly, as every value here does. Any code or
	 * resource file that resolves this key must match that text letter for letter.
	 */
	public static final String LOCK_OPERERATION_NAME = new String( "LOCK_OPERERATION_NAME" );
	public static final String LOCK_SKIPPED_MESSAGE = new String( "LOCK_SKIPPED_MESSAGE" );
	/**
	 * OPEN_EDIT_CANNOT_EXECUTE_EDITOR_ERROR_MSG is declared once and sits between the open and
	 * edit operation names. No separate open and edit variants of this message exist here.
	 */
	public static final String OPEN_OPERATION_NAME = new String( "OPEN_OPERATION_NAME" );
	public static final String OPEN_EDIT_CANNOT_EXECUTE_EDITOR_ERROR_MSG = new String( "OPEN_EDIT_CANNOT_EXECUTE_EDITOR_ERROR_MSG" );
	public static final String EDIT_OPERATION_NAME = new String( "EDIT_OPERATION_NAME" );
	public static final String EMAIL_DIFFS_OPERATION_NAME = new String( "EMAIL_DIFFS_OPERATION_NAME" );
	public static final String EMAIL_DIFF_EMAIL_TASK_NAME = new String( "EMAIL_DIFF_EMAIL_TASK_NAME" );
	public static final String EMAIL_DIFF_EMAIL_FILE_NAME = new String( "EMAIL_DIFF_EMAIL_FILE_NAME" );
	/**
	 * The singular and plural subject keys are separate values. Picking one by the number of files
	 * involved is up to the caller, since nothing here counts anything.
	 */
	public static final String EMAIL_DIFF_SUBJECT = new String( "EMAIL_DIFF_SUBJECT" );
	public static final String EMAIL_DIFF_SUBJECT_PLURAL = new String( "EMAIL_DIFF_SUBJECT_PLURAL" );
	public static final String EMAIL_DIFF_EMAIL_TYPE_NAME = new String( "EMAIL_DIFF_EMAIL_TYPE_NAME" );
	public static final String EMAIL_DIFF_EMAIL_TOPIC_NAME = new String( "EMAIL_DIFF_EMAIL_TOPIC_NAME" );
	public static final String EMAIL_DIFF_EMAIL_CHANGE_REQUEST_NAME = new String( "EMAIL_DIFF_EMAIL_CHANGE_REQUEST_NAME" );
	public static final String SEARCH_STRING_NOT_FOUND_MESSAGE = new String( "SEARCH_STRING_NOT_FOUND_MESSAGE" );
	public static final String FIND_OPERATION_NAME = new String( "FIND_OPERATION_NAME" );;
	public static final String FIND_ITEM_DISPLAY_NAME = new String( "FIND_ITEM_DISPLAY_NAME" );
	/**
	 * The diff keys are distinct from the FILE_METHOD_DIFF_ keys above; DIFF_LOCAL_FILE_TITLE and
	 * FILE_METHOD_DIFF_LOCAL_NAME do not compare equal.
	 */
	public static final String DIFF_OPERATION_NAME = new String( "DIFF_OPERATION_NAME" );
	public static final String DIFF_LOCAL_FILE_TITLE = new String( "DIFF_LOCAL_FILE_TITLE" );
	public static final String DIFF_CANNOT_FIND_FILE_WARNING_MSG = new String( "DIFF_CANNOT_FIND_FILE_WARNING_MSG" );

	/**
	 * The second CHECKIN_CONTEXT_ block holds the check-in dialog's border, checkbox, radio and
	 * button keys. It is declared apart from the three CHECKIN_CONTEXT_ keys above without any
	 * effect on their values.
	 */
	public static final String CHECKIN_CONTEXT_COMMENT_BORDER = new String( "CHECKIN_CONTEXT_COMMENT_BORDER" );
	public static final String CHECKIN_CONTEXT_PROMPT_FOR_COMMENT_CHECKBOX_ACTION = new String( "CHECKIN_CONTEXT_PROMPT_FOR_COMMENT_CHECKBOX_ACTION" );
	public static final String CHECKIN_CONTEXT_DELETE_WORKING_FILES_CHECKBOX_ACTION = new String( "CHECKIN_CONTEXT_DELETE_WORKING_FILES_CHECKBOX_ACTION" );
	public static final String CHECKIN_CONTEXT_MARK_PROCESS_FIXED_CHECKBOX_ACTION = new String( "CHECKIN_CONTEXT_MARK_PROCESS_FIXED_CHECKBOX_ACTION" );
	public static final String CHECKIN_CONTEXT_MARK_CRS_FIXED_CHECKBOX_ACTION = new String( "CHECKIN_CONTEXT_MARK_CRS_FIXED_CHECKBOX_ACTION" );
	public static final String CHECKIN_CONTEXT_STORE_DELTAS_CHECKBOX_ACTION = new String( "CHECKIN_CONTEXT_STORE_DELTAS_CHECKBOX_ACTION" );
	public static final String CHECKIN_CONTEXT_COMPRESSION_LABEL_ACTION =  new String( "CHECKIN_CONTEXT_COMPRESSION_LABEL_ACTION" );
	public static final String CHECKIN_CONTEXT_OVERRIDE_STORAGE_CHECKBOX_ACTION = new String( "CHECKIN_CONTEXT_OVERRIDE_STORAGE_CHECKBOX_ACTION" );
	/**
	 * Check-in offers four lock keys: unlock, exclusive, non-exclusive and, at the end of this
	 * block, keep current. Its first key reads UNLOCK where the other contexts use UNLOCKED, so
	 * the text differs from its counterparts by more than the prefix.
	 */
	public static final String CHECKIN_CONTEXT_UNLOCK_RADIO_ACTION = new String( "CHECKIN_CONTEXT_UNLOCK_RADIO_ACTION" );
	public static final String CHECKIN_CONTEXT_EXCLUSIVE_RADIO_ACTION = new String( "CHECKIN_CONTEXT_EXCLUSIVE_RADIO_ACTION" );
	public static final String CHECKIN_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION = new String( "CHECKIN_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION" );
	public static final String CHECKIN_CONTEXT_EOL_CONVERSION_CHECKBOX_ACTION = new String( "CHECKIN_CONTEXT_EOL_CONVERSION_CHECKBOX_ACTION" );
	public static final String CHECKIN_CONTEXT_REVISION_LABEL_BORDER = new String( "CHECKIN_CONTEXT_REVISION_LABEL_BORDER" );
	public static final String CHECKIN_CONTEXT_MY_LOCK_STATUS_BORDER = new String( "CHECKIN_CONTEXT_MY_LOCK_STATUS_BORDER" );
	public static final String CHECKIN_CONTEXT_EOL_CONVERSION_BORDER  = new String( "CHECKIN_CONTEXT_EOL_CONVERSION_BORDER" );
	public static final String CHECKIN_CONTEXT_CRS_LINKED_LABEL_ACTION = new String( "CHECKIN_CONTEXT_CRS_LINKED_LABEL_ACTION" );
	public static final String CHECKIN_CONTEXT_SELECT_BUTTON_ACTION= new String( "CHECKIN_CONTEXT_SELECT_BUTTON_ACTION" );
	/**
	 * The hide and show keys form a pair for one button. Switching the button's text between them
	 * is the caller's job, since no state is kept here.
	 */
	public static final String CHECKIN_CONTEXT_HIDE_CRS_BUTTON_ACTION = new String( "CHECKIN_CONTEXT_HIDE_CRS_BUTTON_ACTION" );
	public static final String CHECKIN_CONTEXT_SHOW_CRS_BUTTON_ACTION = new String( "CHECKIN_CONTEXT_SHOW_CRS_BUTTON_ACTION" );
	public static final String CHECKIN_CONTEXT_MOVE_LABEL_CHECKBOX_ACTION = new String( "CHECKIN_CONTEXT_MOVE_LABEL_CHECKBOX_ACTION" );
	public static final String CHECKIN_CONTEXT_LINK_PROCESS_CHECKBOX_ACTION = new String( "CHECKIN_CONTEXT_LINK_PROCESS_CHECKBOX_ACTION" );
	public static final String CHECKIN_CONTEXT_COMPARE_BUTTON_ACTION = new String( "CHECKIN_CONTEXT_COMPARE_BUTTON_ACTION" );
	public static final String CHECKIN_CONTEXT_KEEP_CURRENT_RADIO_ACTION = new String( "CHECKIN_CONTEXT_KEEP_CURRENT_RADIO_ACTION" );

	/**
	 * The two alternate-location error keys are distinct: one is named for an invalid location,
	 * the other for an empty path. Which applies depends on checks made elsewhere.
	 */
	public static final String CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG = new String( "CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG" );
	public static final String CHECKOUT_ALTERNATE_PATH_IS_EMPTY_ERROR_MSG = new String( "CHECKOUT_ALTERNATE_PATH_IS_EMPTY_ERROR_MSG" );
	/**
	 * The current revision, promotion state and label keys form the set of checkout reference
	 * choices, next to the border key that names the group.
	 */
	public static final String CHECKOUT_CONTEXT_CURRENT_REVISION  = new String( "CHECKOUT_CONTEXT_CURRENT_REVISION" );
	public static final String CHECKOUT_CONTEXT_PROMOTION_STATE = new String( "CHECKOUT_CONTEXT_PROMOTION_STATE" );
	public static final String CHECKOUT_CONTEXT_LABEL = new String( "CHECKOUT_CONTEXT_LABEL" );
	public static final String CHECKOUT_CONTEXT_REFERENCE_BY_BORDER = new String( "CHECKOUT_CONTEXT_REFERENCE_BY_BORDER" );
	public static final String CHECKOUT_CONTEXT_MY_LOCK_STATUS_LABEL_ACTION = new String( "CHECKOUT_CONTEXT_MY_LOCK_STATUS_LABEL_ACTION" );
	public static final String CHECKOUT_CONTEXT_TO_LOCATION_BORDER = new String( "CHECKOUT_CONTEXT_TO_LOCATION_BORDER" );
	public static final String CHECKOUT_CONTEXT_TO_CHECKBOX_ACTION = new String( "CHECKOUT_CONTEXT_TO_CHECKBOX_ACTION" );
	public static final String CHECKOUT_CONTEXT_BROWSE_BUTTON_ACTION = new String( "CHECKOUT_CONTEXT_BROWSE_BUTTON_ACTION" );
	public static final String CHECKOUT_CONTEXT_CHANGE_LOCATION_BUTTON_ACTION = new String( "CHECKOUT_CONTEXT_CHANGE_LOCATION_BUTTON_ACTION" );
	public static final String CHECKOUT_CONTEXT_FORCE_CHECKOUT_CHECKBOX_ACTION = new String( "CHECKOUT_CONTEXT_FORCE_CHECKOUT_CHECKBOX_ACTION" );
	public static final String CHECKOUT_CONTEXT_PERFORM_EOL_CHECKBOX_ACTION = new String( "CHECKOUT_CONTEXT_PERFORM_EOL_CHECKBOX_ACTION" );
	/**
	 * Checkout mirrors check-in with four lock keys, ending in
	 * CHECKOUT_CONTEXT_KEEP_CURRENT_RADIO_ACTION. CHECKIN_CONTEXT_KEEP_CURRENT_RADIO_ACTION is a
	 * separate value.
	 */
	public static final String CHECKOUT_CONTEXT_UNLOCKED_RADIO_ACTION = new String( "CHECKOUT_CONTEXT_UNLOCKED_RADIO_ACTION" );
	public static final String CHECKOUT_CONTEXT_EXCLUSIVE_RADIO_ACTION = new String( "CHECKOUT_CONTEXT_EXCLUSIVE_RADIO_ACTION" );
	public static final String CHECKOUT_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION = new String( "CHECKOUT_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION" );
	public static final String CHECKOUT_CONTEXT_KEEP_CURRENT_RADIO_ACTION = new String( "CHECKOUT_CONTEXT_KEEP_CURRENT_RADIO_ACTION" );
	public static final String CHECKOUT_CONTEXT_EOL_CONVERSION_BORDER  = new String( "CHECKOUT_CONTEXT_EOL_CONVERSION_BORDER" );
	public static final String CHECKOUT_CONTEXT_DEFAULT_EOL_SETTING_LABEL_ACTION = new String( "CHECKOUT_CONTEXT_DEFAULT_EOL_SETTING_LABEL_ACTION" );
	/**
	 * Three radio keys name the CRLF, LF and CR line-ending choices. Only the keys live here; the
	 * characters each choice writes are not defined in this interface.
	 */
	public static final String CHECKOUT_CONTEXT_CRLF_RADIO_ACTION = new String( "CHECKOUT_CONTEXT_CRLF_RADIO_ACTION" );
	public static final String CHECKOUT_CONTEXT_LF_RADIO_ACTION  = new String( "CHECKOUT_CONTEXT_LF_RADIO_ACTION" );
	public static final String CHECKOUT_CONTEXT_CR_RADIO_ACTION = new String( "CHECKOUT_CONTEXT_CR_RADIO_ACTION" );
	/**
	 * The encoding prompt, merge encoding label and merge options border close the checkout block.
	 * They are separate from MERGE_ENCODING_SELECT_TITLE and MERGE_ENCODING_REVISION_LABEL near
	 * the top.
	 */
	public static final String CHECKOUT_CONTEXT_PROMPT_FOR_ENC_ACTION = new String( "CHECKOUT_CONTEXT_PROMPT_FOR_ENC_ACTION" );
	public static final String CHECKOUT_CONTEXT_MERGE_ENC_LABEL = new String( "CHECKOUT_CONTEXT_MERGE_ENC_LABEL" );
	/**
	 * This is the last key. A new key added below it should follow the same form, with a value
	 * equal to its name built by new String, so it compares and initializes like the rest.
	 */
	public static final String CHECKOUT_CONTEXT_MERGE_OPTIONS_BORDER = new String( "CHECKOUT_CONTEXT_MERGE_OPTIONS_BORDER" );
}
