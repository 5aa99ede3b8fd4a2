/*
 * Supplies the English texts of the diff application and a ButtonLook for each menu, menu item and
 * tool bar button, looked up by key through ResourceBundle. Plain texts are Strings read with
 * getString; looks are ButtonLook objects read with getObject and applied to a button with
 * ButtonLook.configure. A bundle for another locale may replace any key and falls back to this one
 * for the rest.
 */
package com.caltalix.visdiff;

import com.caltalix.util.swing.ButtonLook;

import java.util.ListResourceBundle;

/**
 * The texts of {@link TextDiffFrame}, and the looks (text, mnemonic, tool tip) of its menus,
 * menu items (act_&lt;command&gt;.menubar) and tool bar buttons (act_&lt;command&gt;.toolbar).
 */
public class CommonResources extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this to build its lookup table; each row is one key followed by its
	 * value. Calling getString on a key whose value is a ButtonLook throws ClassCastException.
	 */
	protected Object[][] getContents()
	{
		return CONTENTS;
	}

	/**
	 * Mnemonics given in lower case, such as 'x' for Exit, still work, because
	 * AbstractButton.setMnemonic(char) maps a to z to their upper-case keys. Tool bar looks use
	 * '\0' for no mnemonic, and no look here names an icon, so configure sets only the text, the
	 * tool tip and, for menu items, the mnemonic. Only some commands have a .toolbar key; asking
	 * for another, such as act_FileClose.toolbar, throws MissingResourceException.
	 * ENCODING_FORMAT_DEFAULT_STRING is a MessageFormat pattern: formatting it with "UTF-8" gives
	 * "Default (UTF-8)".
	 */
	private static final Object[][] CONTENTS =
	{
		{ "ApplicationName", "Visual Diff" },
		{ "BTN_FIND_NEXT", "Find Next" },
		{ "BTN_IDCANCEL", "Cancel" },
		{ "BTN_IDNO", "No" },
		{ "BTN_IDOK", "OK" },
		{ "BTN_IDYES", "Yes" },
		{ "ENCODING_FORMAT_DEFAULT_STRING", "Default ({0})" },
		{ "ENCODING_LABEL", "Encoding:" },
		{ "ENCODING_SOURCE_TITLE", "Source Encoding" },
		{ "ENCODING_TARGET_TITLE", "Target Encoding" },
		{ "FILETYPE_CPP", "C/C++ Source Files" },
		{ "FILETYPE_DEF", "Definition Files" },
		{ "FILETYPE_HEADER", "C/C++ Header Files" },
		{ "FILETYPE_JAVA", "Java Source Files" },
		{ "FILETYPE_RESOURCES", "Resource Files" },
		{ "FILETYPE_TXT", "Text Files" },
		{ "FILETYPE_WEB", "Web Files" },
		{ "FIND_DIALOG_TITLE", "Find" },
		{ "FIND_DIRECTION_DOWN", "Down" },
		{ "FIND_DIRECTION_LABEL", "Direction" },
		{ "FIND_DIRECTION_UP", "Up" },
		{ "FIND_ENTRY_LABEL", "Find what:" },
		{ "FIND_MATCH_CASE", "Match case" },
		{ "FIND_NOT_FOUND", "The text was not found." },
		{ "SOURCECHANGE_PROMPT_MANY", "The files have changed. Reload them?" },
		{ "SOURCECHANGE_PROMPT_SINGLE", "The file has changed. Reload it?" },
		{ "STATUS_DONE", "Done" },
		{ "STATUS_OPENING", "Opening files..." },
		{ "OPT_Title", "Options" },
		{ "OPT_ShowLinesNums", "Show line numbers" },
		{ "OPT_ShowDiffs", "Show differences only" },
		{ "OPT_ShowToolbar", "Show tool bar" },
		{ "OPT_ShowStatusbar", "Show status bar" },
		{ "OPT_IgnoreCase", "Ignore case" },
		{ "OPT_IgnoreEOL", "Ignore end of line" },
		{ "OPT_WhitespaceType", "White space handling" },
		{ "OPT_TabSize", "Tab size" },
		{ "OPT_TextColors", "Text colors" },
		{ "MenuFile", new ButtonLook("File", 'F', null, null) },
		{ "MenuEdit", new ButtonLook("Edit", 'E', null, null) },
		{ "MenuSearch", new ButtonLook("Search", 'S', null, null) },
		{ "MenuWindow", new ButtonLook("Window", 'W', null, null) },
		{ "MenuUserInterface", new ButtonLook("User Interface", 'U', null, null) },
		{ "MenuLookNFeel", new ButtonLook("Look and Feel", 'L', null, null) },
		{ "MenuTheme", new ButtonLook("Theme", 'T', null, null) },
		{ "act_FileOpen.menubar", new ButtonLook("Open...", 'O', "Open the files to compare", null) },
		{ "act_FileClose.menubar", new ButtonLook("Close", 'C', "Close the files", null) },
		{ "act_FileMerge.menubar", new ButtonLook("Merge", 'M', "Merge the files", null) },
		{ "act_FileReload.menubar", new ButtonLook("Reload", 'R', "Read the files again", null) },
		{ "act_ApplicationExit.menubar", new ButtonLook("Exit", 'x', "Exit", null) },
		{ "act_Copy.menubar", new ButtonLook("Copy", 'C', "Copy the selection", null) },
		{ "act_SelectAll.menubar", new ButtonLook("Select All", 'A', "Select all text", null) },
		{ "act_EncodingSource.menubar", new ButtonLook("Source Encoding...", 'S', "Set the encoding of the source file", null) },
		{ "act_EncodingTarget.menubar", new ButtonLook("Target Encoding...", 'T', "Set the encoding of the target file", null) },
		{ "act_Options.menubar", new ButtonLook("Options...", 'p', "Set the options", null) },
		{ "act_Find.menubar", new ButtonLook("Find...", 'F', "Find text", null) },
		{ "act_FindNext.menubar", new ButtonLook("Find Next", 'N', "Find the next occurrence", null) },
		{ "act_FindDiffNext.menubar", new ButtonLook("Next Difference", 'D', "Go to the next difference", null) },
		{ "act_FindDiffPrev.menubar", new ButtonLook("Previous Difference", 'P', "Go to the previous difference", null) },
		{ "act_FindMatchNext.menubar", new ButtonLook("Next Match", 'M', "Go to the next matching lines", null) },
		{ "act_FindMatchPrev.menubar", new ButtonLook("Previous Match", 'a', "Go to the previous matching lines", null) },
		{ "act_SplitVert.menubar", new ButtonLook("Split Vertically", 'V', "Show the files side by side", null) },
		{ "act_SplitHoriz.menubar", new ButtonLook("Split Horizontally", 'H', "Show the files one above the other", null) },
		{ "act_SplitNone.menubar", new ButtonLook("No Split", 'N', "Show one file", null) },
		{ "act_SwitchPanes.menubar", new ButtonLook("Swap Files", 'S', "Swap source and target", null) },
		{ "act_DiffOnly.menubar", new ButtonLook("Differences Only", 'O', "Show only the differences", null) },
		{ "act_SetLocale.menubar", new ButtonLook("Set Locale...", 'L', "Choose the language", null) },
		{ "act_FileOpen.toolbar", new ButtonLook("Open", '\0', "Open the files to compare", null) },
		{ "act_FileReload.toolbar", new ButtonLook("Reload", '\0', "Read the files again", null) },
		{ "act_FindDiffNext.toolbar", new ButtonLook("Next Difference", '\0', "Go to the next difference", null) },
		{ "act_FindDiffPrev.toolbar", new ButtonLook("Previous Difference", '\0', "Go to the previous difference", null) },
		{ "act_FindMatchNext.toolbar", new ButtonLook("Next Match", '\0', "Go to the next matching lines", null) },
		{ "act_FindMatchPrev.toolbar", new ButtonLook("Previous Match", '\0', "Go to the previous matching lines", null) },
		{ "act_Find.toolbar", new ButtonLook("Find", '\0', "Find text", null) },
		{ "act_Copy.toolbar", new ButtonLook("Copy", '\0', "Copy the selection", null) },
		{ "act_SplitVert.toolbar", new ButtonLook("Split Vertically", '\0', "Show the files side by side", null) },
		{ "act_SplitHoriz.toolbar", new ButtonLook("Split Horizontally", '\0', "Show the files one above the other", null) },
		{ "act_SplitNone.toolbar", new ButtonLook("No Split", '\0', "Show one file", null) },
		{ "act_SwitchPanes.toolbar", new ButtonLook("Swap Files", '\0', "Swap source and target", null) },
		{ "act_DiffOnly.toolbar", new ButtonLook("Differences Only", '\0', "Show only the differences", null) },
	};
}
