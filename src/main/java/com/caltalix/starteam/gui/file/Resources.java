/*
 * Supplies the default English text and action descriptions for the file check-in, check-out, add,
 * lock, merge, diff, find and status screens, keyed by ResIDs constants. ListResourceBundle calls
 * getContents once, on the first lookup, and copies the key/value pairs into its own table, which
 * getObject and getString then read. Most values are plain Strings, several of them MessageFormat
 * patterns with {n} placeholders. The rest are ActionInfo objects that bundle a label, a second
 * text, a letter code and a KeyStroke for a menu, toolbar, checkbox or radio control.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.gui.utility.ActionInfo;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

import javax.swing.KeyStroke;

/**
 * This is the base bundle for the name com.caltalix.starteam.gui.file.Resources. ResourceBundle
 * falls back to it for any key that a locale-specific Resources_xx class lacks. getObject throws
 * MissingResourceException when a key is absent here as well.
 */
public class Resources extends ListResourceBundle
{
	/**
	 * Gives ListResourceBundle its key/value table, which it loads into a map on the first lookup
	 * of any key. Every key must be a non-null String and every value non-null, or that first load
	 * fails. If two rows share a key, the row further down overwrites the earlier one when the map
	 * is filled.
	 */
	public Object[][] getContents()
	{
		// Hands out the shared static array itself rather than a copy. The bundle has already read
		// it by the time any caller could touch the result, so editing the returned rows changes
		// nothing that later lookups see.
		return resourceEntries;
	}

	/**
	 * Each row is { key, value }, and the value is either a String or an ActionInfo. Strings with
	 * {0}, {1} are MessageFormat patterns, which is why "don''t" doubles its apostrophe: a single
	 * quote would start a quoted section and drop the text. The choice patterns switch on the
	 * count; for 3 they yield "3 files were not added because they were", for 1 "One file was ...
	 * it was". A count below 1 also falls into the first branch. Each ActionInfo is built once
	 * here, so every lookup of a key returns that same instance.
	 */
	private static final Object[][] resourceEntries =
	{
		{ 
			ResIDs.YES, "Yes" 
		},
		{ 
			ResIDs.NO, "No" 
		},
		{ 
			ResIDs.OK, "OK" 
		},
		{ 
			ResIDs.CANCEL, "Cancel" 
		},
		{ 
			ResIDs.DIFF_LOCAL_FILE_TITLE, "{0} (local)" 
		},
		{ 
			ResIDs.MERGE_ENCODING_REVISION_LABEL, "(Resvision {0})" 
		},
		{ 
			ResIDs.MERGE_ENCODING_SELECT_TITLE, "Select File Encoding" 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_DEFAULT_EOL_SETTING_LABEL_ACTION, new ActionInfo( "Default EOL setting:", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_CR_RADIO_ACTION, new ActionInfo( "CR", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_LF_RADIO_ACTION, new ActionInfo( "LF", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_CRLF_RADIO_ACTION, new ActionInfo( "CR-LF", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_MY_LOCK_STATUS_LABEL_ACTION, new ActionInfo( "My lock status:", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_EXCLUSIVE_RADIO_ACTION, new ActionInfo( "Exclusive", "", 69 /*'E'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION, new ActionInfo( "Non-Exclusive", "", 78 /*'N'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_UNLOCKED_RADIO_ACTION, new ActionInfo( "Unlocked", "", 85 /*'U'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_KEEP_CURRENT_RADIO_ACTION, new ActionInfo( "Keep current", "", 75 /*'K'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_PROMPT_FOR_ENC_ACTION, new ActionInfo( "Prompt for file encodings.", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_PERFORM_EOL_CHECKBOX_ACTION, new ActionInfo( "Perform EOL conversion:", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_FORCE_CHECKOUT_CHECKBOX_ACTION, new ActionInfo( "Force check-out", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_MERGE_OPTIONS_BORDER, "Merge options" 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_EOL_CONVERSION_BORDER, "EOL conversion" 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_REFERENCE_BY_BORDER, "Reference by" 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_TO_LOCATION_BORDER, "To location" 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_SELECT_DIRECTORY_TITLE, "Select Directory" 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_TO_CHECKBOX_ACTION, new ActionInfo( "To:", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_AS_OF, "As of:" 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_CURRENT_REVISION, "Current revision" 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_LABEL, "Label:" 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_MERGE_ENC_LABEL, "Default file encoding:" 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_BROWSE_BUTTON_ACTION, new ActionInfo( "...", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_CHANGE_LOCATION_BUTTON_ACTION, new ActionInfo( "Change Location", "", 72 /*'H'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKOUT_CONTEXT_PROMOTION_STATE, "Promotion state:" 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_MY_LOCK_STATUS_BORDER, "My lock status" 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_REVISION_LABEL_BORDER, "Revision label" 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_EOL_CONVERSION_BORDER, "EOL conversion" 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_UNLOCK_RADIO_ACTION, new ActionInfo( "Unlocked", "", 85 /*'U'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION, new ActionInfo( "Non-Exclusive", "", 78 /*'N'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_EXCLUSIVE_RADIO_ACTION, new ActionInfo( "Exclusive", "", 69 /*'E'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_STORE_DELTAS_CHECKBOX_ACTION, new ActionInfo( "Store revisions as deltas", "", 83 /*'S'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_CRS_LINKED_LABEL_ACTION, new ActionInfo( "Change requests linked in this view:", "", 72 /*'H'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_COMPRESSION_LABEL_ACTION, new ActionInfo( "Compression:", "", 77 /*'M'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_KEEP_CURRENT_RADIO_ACTION, new ActionInfo( "Keep current", "", 75 /*'K'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_SELECT_BUTTON_ACTION, new ActionInfo( "Select...", "", 84 /*'T'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_COMMENT_BORDER, "Comment" 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_COMPARE_BUTTON_ACTION, new ActionInfo( "Compare...", "", 67 /*'C'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_HIDE_CRS_BUTTON_ACTION, new ActionInfo( "Hide Change Requests", "", 82 /*'R'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_SHOW_CRS_BUTTON_ACTION, new ActionInfo( "Show Change Requests", "", 82 /*'R'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_FORCE_CHECKBOX_ACTION, new ActionInfo( "Force check-in", "", 70 /*'F'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_MARK_PROCESS_FIXED_CHECKBOX_ACTION, new ActionInfo( "Mark selected process item as fixed/finished/complete", "", 88 /*'X'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_MARK_CRS_FIXED_CHECKBOX_ACTION, new ActionInfo( "Mark selected change requests as fixed", "", 65 /*'A'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_LINK_PROCESS_CHECKBOX_ACTION, new ActionInfo( "Link and pin process item", "", 75 /*'K'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_DELETE_WORKING_FILES_CHECKBOX_ACTION, new ActionInfo( "Delete working files", "", 87 /*'W'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_OVERRIDE_STORAGE_CHECKBOX_ACTION, new ActionInfo( "Override current storage options", "", 79 /*'O'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_PROMPT_FOR_COMMENT_CHECKBOX_ACTION, new ActionInfo( "Prompt for a comment (check-in reason) for each file", "", 80 /*'P'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_MOVE_LABEL_CHECKBOX_ACTION, new ActionInfo( "Move the label if it's already assigned to a previous revision", "", 86 /*'V'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_EOL_CONVERSION_CHECKBOX_ACTION, new ActionInfo( "Perform EOL conversion (CR-LF)", "", 77 /*'M'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_FILE_STATUS_MISSING_WARNING_MSG, "The file's status is missing." 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_TEMPORARY_FILTER, "Temporary"
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_MY_LOCK_STATUS_BORDER, "My lock status" 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_REVISION_LABEL_BORDER, "Revision label" 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_FILE_DESCRIPTION_BORDER, "File description" 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_EXCLUSIVE_RADIO_ACTION, new ActionInfo( "Exclusive", "", 69 /*'E'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_EOL_CONVERSION_BORDER, "EOL conversion" 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION, new ActionInfo( "Non-Exclusive", "", 78 /*'N'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_SELECT_BUTTON_ACTION, new ActionInfo( "Select...", "", 84 /*'T'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_COMPRESSION_LABEL_ACTION, new ActionInfo( "Compression:", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_STORE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION, new ActionInfo( "Store revisions as deltas", "", 83 /*'S'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_UNLOCKED_RADIO_ACTION, new ActionInfo( "Unlocked", "", 85 /*'U'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_PROMPT_FOR_DESCRIPTION_CHECKBOX_ACTION, new ActionInfo( "Prompt for description for each file", "", 68 /*'D'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_EOL_CONVERSION_CHECKBOX_ACTION, new ActionInfo( "Perform EOL conversion (CR-LF)", "", 77 /*'M'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_OVERRIDE_STORAGE_CHECKBOX_ACTION, new ActionInfo( "Override current storage options", "", 79 /*'O'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},	
		{ 
			ResIDs.ADDFILE_CONTEXT_LINK_AND_PIN_PROCESS_CHECKBOX_ACTION, new ActionInfo( "Link and pin process item", "", 75 /*'K'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_MARK_PROCESS_FINISHED_CHECKBOX_ACTION, new ActionInfo( "Mark selected process item as fixed/finished/complete", "", 88 /*'X'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.ADDFILE_CONTEXT_DELETE_WORKING_FILES_CHECKBOX_ACTION, new ActionInfo( "Delete working files", "", 87 /*'W'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.UPDATE_STATUS_COMPARE_FILE_CHECKSUM_RADIO_ACTION, new ActionInfo( "Compare file checksums (MD5)", "", 67/*'C'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.UPDATE_STATUS_COMPARE_FILE_CONTENTS_RADIO_ACTION, new ActionInfo( "Compare file contents", "", 79 /*'O'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_LOCK_SET_LOCK_STATUS_LABEL_ACTION, new ActionInfo( "Set the lock status for selected files to:", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_LOCK_UNLOCKED_RADIO_ACTION, new ActionInfo( "Unlocked", "", 85 /*'U'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_LOCK_NON_EXCLUSIVE_RADIO_ACTION, new ActionInfo( "Non-exclusive", "", 78 /*'N'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_LOCK_EXCLUSIVE_RADIO_ACTION, new ActionInfo( "Exclusive", "", 69 /*'E'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_LOCK_BREAK_EXISTING_LOCK_CHECKBOX_ACTION, new ActionInfo( "Break existing lock", "", 66 /*'B'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_METHOD_STATUS_LABEL_ACTION, new ActionInfo( "Status: {0}", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_METHOD_FILE_NAME_LABEL_ACTION, new ActionInfo( "File name: {0}", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_METHOD_SOURCE_LABEL_ACTION, new ActionInfo( "Source: ", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_METHOD_TARGET_LABEL_ACTION, new ActionInfo( "Target: ", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_METHOD_SOURCE_CONTENTS_CHECKBOX_ACTION, new ActionInfo( "Use source contents", "", 83 /*'S'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_METHOD_TARGET_CONTENTS_LABEL_ACTION, new ActionInfo( "Use target contents", "", 84 /*'T'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_METHOD_MERGE_RESULTS_LABEL_ACTION, new ActionInfo( "Merge results: ", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_METHOD_DESCRIPTION_LABEL_ACTION, new ActionInfo( "{0}", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.OPEN_EDIT_CANNOT_EXECUTE_EDITOR_ERROR_MSG, "Can not execute the specified editor." 
		},
		{ 
			ResIDs.FILE_METHOD_DIFF_LOCAL_NAME, "{0} (local)" 
		},
		{ 
			ResIDs.FILE_METHOD_DIFF_REMOTE_NAME, "{0} (Revision: {1})" 
		},
		{ 
			ResIDs.FILE_METHOD_DIFF_LOCAL_FULL_NAME, "{0} (Revision: {1})" 
		},
		{ 
			ResIDs.CANT_EXECUTE_MERGE_ERR, "Unable to execute the specified merge utility." 
		},
		{ 
			ResIDs.CANT_EXECUTE_DIFF_ERR, "Unable to execute the specified comparison utility." 
		},
		{ 
			ResIDs.FILE_METHOD_MERGE_SOURCE_CHANGED, "Only the source contents have changed." 
		},
		{ 
			ResIDs.FILE_METHOD_TARGET_CHANGED, "Only the target contents have changed." 
		},
		{ 
			ResIDs.FILE_METHOD_MERGE_SOURCE_TARGET_CHANGED, "Both the source and target contents have changed." 
		},
		{ 
			ResIDs.FILE_METHOD_MERGE_NEITHER_CHANGED, "Neither the source nor target contents have changed." 
		},
		{ 
			ResIDs.FILE_METHOD_MERGE_ON_CHECKIN_WARNING_MSG, "File merge on check-in is not a supported operation.\nPlease use the file check-out operation for merging files.\nWhen the merge is completed the resulting modified file\nrevision may be checked-in." 
		},
		{ 
			ResIDs.FILE_METHOD_MERGE_CONFLICTS_FOUND_WARNING_MSG, "Merge conflicts found." 
		},
		{ 
			ResIDs.FILE_METHOD_MERGE_NO_CONFLICTS_FOUND_WARNING_MSG, "No merge conflicts found." 
		},
		{ 
			ResIDs.FILE_METHOD_LINKING_REQUIRED_WARNING_MSG, "The process rules require linking the process item to the selected files." 
		},
		{ 
			ResIDs.FILE_METHOD_REASON_REQUIRED_WARNING_MSG, "This project requires a reason for checking in the file." 
		},
		{ 
			ResIDs.FILE_METHOD_EXCLUSIVE_LOCK_REQUIRED_WARNING_MSG, "Exclusive lock is required before a file can be checked in." 
		},
		{ 
			ResIDs.FILE_METHOD_FILE_ALREADY_CURRENT_WARNING_MSG, "This file is already current and was not checked in." 
		},
		{ 
			ResIDs.FILE_METHOD_FILE_OUT_OF_DATE_WARNING_MSG, "This file is out of date and was not checked in." 
		},
		{ 
			ResIDs.FILE_METHOD_FILE_NOT_PRESENT_WARNING_MSG, "This file is not present on your local workstation and was not checked in." 
		},
		{ 
			ResIDs.FILE_METHOD_SELECT_PROCESS_ITEM_MSG, "Please select an active process item." 
		},
		{ 
			ResIDs.FILE_METHOD_REQUIRED_BY_PROCESS_SETTINGS_WARNING_MSG, "{0}  This is required by the project process rules settings." 
		},
		{ 
			ResIDs.FIND_ITEM_DISPLAY_NAME, "Find..." 
		},
		{ 
			ResIDs.CHECKOUT_OUTOFDATE_FILE_QUESTION, "File: {0} is out of date.\nWould you like to check out the latest version?" 
		},
		{ 
			ResIDs.FILE_METHOD_FILE_MUST_MERGE_WARNING_MSG, "File: {0}\n\n... needs to be merged. Do you want to merge it now?\n\nIf you click No, this operation for the file will stop." 
		},
		{ 
			ResIDs.FILE_METHOD_FILE_HAS_CHANGED_WARNING_MSG, "File: {0}\n\n... has changed. Continuing with the checkout may result in loss of changes.\n\nCheck this file out anyway?" 
		},
		{ 
			ResIDs.VISUAL_MERGE_TITLE, "Visual Merge" 
		},
		{ 
			ResIDs.FILE_METHOD_MERGED_RESULTS_TITLE, "Merged results for binary files" 
		},
		{ 
			ResIDs.FILE_METHOD_MERGE_UTILITY_EXITED_WARNING_MSG, "Merge utility: {0} exited with: {1,number}  Would you like to save the file?" 
		},
		{ 
			ResIDs.FILE_METHOD_SAVE_MERGED_FILE_CONFIRM_MSG, "Would you like to save the file?" 
		},
		{ 
			ResIDs.DIFF_CANNOT_FIND_FILE_WARNING_MSG, "The system cannot find the file specified." 
		},
		{ 
			ResIDs.FILE_METHOD_MERGE_LOCAL_FILE, "{0} (local)" 
		},
		{ 
			ResIDs.FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG, "The requested file version was not found." 
		},
		{ 
			ResIDs.FILE_METHOD_MERGE_BRANCH_REVISION, "{0}, Branch Revision: {1}" 
		},
		{ 
			ResIDs.FILE_METHOD_FILES_ARE_IDENTICAL_CONFIRM_MSG, "The files are identical, do you still want to view them?" 
		},
		{ 
			ResIDs.FILE_METHOD_MERGE_FROM_TITLE, "Merge from: {0}" 
		},
		{ 
			ResIDs.SELECT_PROCESS_ITEM_TITLE, "Select Process Item" 
		},
		{ 
			ResIDs.FILE_METHOD_UNKNOWN_STATUS_WARNING_MSG, "Cannot validate checkin operation for a file with\nUnknown status. Please check out the file first or\nuse force checkin-in, if you are confident of your\nchanges." 
		},
		{ 
			ResIDs.FILE_METHOD_DESCRIPTION, "Description" 
		},
		{ 
			ResIDs.FILE_METHOD_FILE_COMMENT_TITLE, "File Comment" 
		},
		{ 
			ResIDs.FILE_METHOD_COMMENT, "Comment (check-in reason)" 
		},
		{ 
			ResIDs.FILE_METHOD_FILE_DESCRIPTION_TITLE, "File Description" 
		},
		{ 
			ResIDs.CHECKIN_CONTEXT_REASON_REQUIRED_WARNING_MSG, "This project requires a reason for checking in the file." 
		},
		{ 
			ResIDs.EMAIL_DIFF_EMAIL_FILE_NAME, "{0}:" 
		},
		{ 
			ResIDs.EMAIL_DIFF_EMAIL_TYPE_NAME, "{0} {1}" 
		},
		{ 
			ResIDs.EMAIL_DIFF_SUBJECT, "{0} sent from StarTeam project {1} by {2}" 
		},
		{ 
			ResIDs.EMAIL_DIFF_EMAIL_TOPIC_NAME, "Topic #{0,number}" 
		},
		{ 
			ResIDs.EMAIL_DIFF_EMAIL_TASK_NAME, "Task #{0,number}" 
		},
		{ 
			ResIDs.EMAIL_DIFF_EMAIL_CHANGE_REQUEST_NAME, "Change Request #{0,number}" 
		},
		{ 
			ResIDs.EMAIL_DIFFS_OPERATION_NAME, "Email File Differences" 
		},
		{ 
			ResIDs.EMAIL_DIFF_SUBJECT_PLURAL, "{0}s sent from StarTeam project {1} by {2}" 
		},
		{ 
			ResIDs.ADD_FILE_OPERATION_NAME, "Add Files" 
		},
		{ 
			ResIDs.ADD_FILE_SKIPPED_MESSAGE, "{0, choice,1#One file was|1<{0,number,integer} files were} not added because {0,choice,1#it was|1<they were} already in the view." 
		},
		{ 
			ResIDs.CONVERT_ARCHIVE_OPERATION_NAME, "Convert Archive" 
		},
		{ 
			ResIDs.CONVERT_ARCHIVE_SKIPPED_MESSAGE, "{0, choice,1#One file was|1<{0,number,integer} files were} not processed because {0,choice,1#it was|1<they were} either missing or not added to the view." 
		},
		{ 
			ResIDs.CHECKOUT_OPERATION_NAME, "Check Out" 
		},
		{ 
			ResIDs.CHECKOUT_MISSING_FILE_QUESTION, "You don''t have a local copy of {0}\nWould you like to check out the latest version?" 
		},
		{ 
			ResIDs.CHECKOUT_SKIPPED_MESSAGE, "{0, choice,1#One file was|1<{0,number,integer} files were} not checked out because {0,choice,1#it was|1<they were} either missing or not added to the view." 
		},
		{ 
			ResIDs.CHECKOUT_ALL_DESCENDANTS_TITLE, "{0} All Descendants" 
		},
		{ 
			ResIDs.CHECKOUT_ALL_DESCENDANTS_CONFIRM, "You have selected to check out all files from all descendant folders.  Are you sure you want to continue?" 
		},
		{ 
			ResIDs.CAEUPDATE_STATUS_CHECKING_FILE_HISTORY_TITLE, "Checking file history" 
		},
		{ 
			ResIDs.CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG, "The alternate location specified is not a valid directory." 
		},
		{ 
			ResIDs.CHECKOUT_ALTERNATE_PATH_IS_EMPTY_ERROR_MSG, "Alternate path is empty" 
		},
		{ 
			ResIDs.CHECK_IN_OPERATION_NAME, "Check In" 
		},
		{ 
			ResIDs.CAEUPDATE_STATUS_OPERATION_NAME, "CAE Update Status" 
		},
		{ 
			ResIDs.CAEUPDATE_STATUS_SKIPPED_MSG, "{0, choice,1#One file was|1<{0,number,integer} files were} not processed because {0,choice,1#it was|1<they were} either missing or not added to the view." 
		},
		{ 
			ResIDs.CAEUPDATE_STATUS_FULL_HISTORY_CHECKBOX_ACTION, new ActionInfo( "Check full history if needed.", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.CAEUPDATE_STATUS_START_DELIMITER_LABEL_ACTION, new ActionInfo( "Start delimiter:", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},	
		{ 
			ResIDs.CAEUPDATE_STATUS_END_DELIMITER_LABEL_ACTION, new ActionInfo( "End delimiter:", "", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.LOCK_OPERERATION_NAME, "Set Lock Status" 
		},
		{ 
			ResIDs.LOCK_SKIPPED_MESSAGE, "{0, choice,1#One file was|1<{0,number,integer} files were} not locked because {0,choice,1#it was|1<they were} either missing or not added to the view." 
		},
		{ 
			ResIDs.FIND_OPERATION_NAME, "Find..." 
		},
		{ 
			ResIDs.SEARCH_STRING_NOT_FOUND_MESSAGE, "\"{0}\" not found" 
		},
		{ 
			ResIDs.OPEN_OPERATION_NAME, "Open" 
		},
		{ 
			ResIDs.ACTIVE_PROCESS_ITEM_LOCKKED_WARNING, "The active process item cannot be marked fixed/finished/complete because it is locked by another user.\nContinue?" 
		},
		{ 
			ResIDs.DIFF_OPERATION_NAME, "Compare Contents" 
		},
		{ 
			ResIDs.EDIT_OPERATION_NAME, "Edit" 
		},
		{ 
			ResIDs.UPDATE_STATUS_OPERATION, "Update Status" 
		},
		{ 
			ResIDs.UPDATE_STATUS_OPERATION_NAME, "Move Status to Client" 
		},
		{ 
			ResIDs.UPDATE_STATUS_SKIPPED_MESSAGE, "Status information for {0, choice,1#One file was|1<{0,number,integer} files were} not upgraded because {0,choice,1#it was|1<they were} either missing or not added to the view." 
		},
		{ 
			ResIDs.UPDATE_STATUS_SKIPPED_MSG, "{0, choice,1#One file was|1<{0,number,integer} files were} not processed because {0,choice,1#it was|1<they were} either missing or not added to the view." 
		},
		{ 
			ResIDs.FILE_ACTION_FILE_MENU_ACTION, new ActionInfo( "File", "", 73 /*'I'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_FILTERS_MENU_ACTION, new ActionInfo( "Filters", "", 84 /*'T'*/, KeyStroke.getKeyStroke(0,0,false)  ) 
		},
		{ 
			ResIDs.FILE_ACTION_EMAIL_DIFFS_MENU_ACTION, new ActionInfo( "Email Diffs", "", 69 /*'E'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_ADD_FILES_MENU_ACTION, new ActionInfo( "Add Files...", "", 73 /*'I'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_ADD_FILES_TOOLBAR_ACTION, new ActionInfo( "", "Add Files", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_CONVERT_ARCHIVE_MENU_ACTION, new ActionInfo( "Convert Archive...", "", 79 /*'O'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_CHECK_IN_MENU_ACTION, new ActionInfo( "Check In...", "", 78 /*'N'*/, KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK | InputEvent.CTRL_MASK, false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_CHECKIN_TOOLBAR_ACTION, new ActionInfo( "", "Check In", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_CHECKIN_UNLOCK_TOOLBAR_ACTION, new ActionInfo( "", "Check In and Unlock", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_CHECK_OUT_ALL_MENU_ACTION, new ActionInfo( "Check Out All...", "", 79 /*'O'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_CHECK_OUT_MENU_ACTION, new ActionInfo( "Check Out...", "", 72 /*'H'*/, KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK | InputEvent.CTRL_MASK, false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_CHECKOUT_TOOLBAR_ACTION, new ActionInfo( "", "Check Out", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_CHECKOUT_LOCK_TOOLBAR_ACTION, new ActionInfo( "", "Check Out and Lock", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_CHECK_REVISION_ON_DISK_MENU_ACTION, new ActionInfo( "Check Revision on Disk", "", 76 /*'L'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_COMPARE_CONTENTS_MENU_ACTION, new ActionInfo( "Compare Contents", "", 84 /*'T'*/, KeyStroke.getKeyStroke(0,0,false)  ) 
		},
		{ 
			ResIDs.FILE_ACTION_COMPARE_CONTENTS_TOOLBAR_ACTION, new ActionInfo( "", "Compare Contents", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_CHECK_ALL_REVISIONS_MENU_ACTION, new ActionInfo( "Check All Revisions", "", 65 /*'A'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_MOVE_STATUS_MENU_ACTION, new ActionInfo( "Move Status Locally", "", 77 /*'M'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_UPDATE_STATUS_MENU_ACTION, new ActionInfo( "Update Status...", "", 83 /*'S'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_EDIT_MENU_ACTION, new ActionInfo( "Edit", "", 69 /*'E'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},		
		{ 
			ResIDs.FILE_ACTION_OPEN_MENU_ACTION, new ActionInfo( "Open", "", 79 /*'O'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_CAE_UPDATE_STATUS_MENU_ACTION, new ActionInfo( "CAE Update Status", "", 67 /*'C'*/, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_FIND_MENU_ACTION, new ActionInfo( "Find...", "", 70 /*'F'*/, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK | InputEvent.CTRL_MASK, false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_FIND_NEXT_MENU_ACTION, new ActionInfo( "Find Next", "", 88 /*'X'*/, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_FIND_PREVIOUS_MENU_ACTION, new ActionInfo( "Find Previous", "", 86 /*'V'*/, KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_DOWN_MASK | InputEvent.SHIFT_MASK, false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_LOCK_UNLOCK_MENU_ACTION, new ActionInfo( "Lock/Unlock...", "", 85 /*'U'*/, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK | InputEvent.CTRL_MASK, false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_LOCK_TOOLBAR_ACTION, new ActionInfo( "", "Lock", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
		{ 
			ResIDs.FILE_ACTION_UNLOCK_TOOLBAR_ACTION, new ActionInfo( "", "Unlock", 0, KeyStroke.getKeyStroke(0,0,false) ) 
		},
	};
}
