/*
 * Declares the lookup keys for the visual diff resource bundle. Every constant is a String whose
 * text equals its own field name, and the package's Res class implements this interface, so
 * callers can pass these names straight to Res.getString, getIcon, getActionInfo or formatKey. Res
 * loads the bundle named com.caltalix.starteam.gui.visdiff.Resources on each call and returns the
 * entry for the key. Any key that is used must therefore exist in that bundle, or
 * ResourceBundle.getObject throws MissingResourceException. Renaming a field while keeping its
 * text leaves lookups unchanged, but changing the text requires the matching bundle entry to
 * change too.
 */
package com.caltalix.starteam.gui.visdiff;

/**
 * Interface fields are implicitly public, static and final. Each value here is built with new
 * String, so it is a separate object rather than the interned literal and is not a compile-time
 * constant. Compare keys with equals rather than ==, and note that they cannot serve as case
 * labels in a switch statement.
 */
public interface ResIDs {
	/** Resource ID for Parts of the menu. */
	static final String MenuFile = new String("MenuFile");
	/**
	 * Menu keys follow the same rule as every other key: the text passed to the bundle is exactly
	 * the field name, for example MenuUserInterface looks up the entry "MenuUserInterface".
	 */
	static final String MenuUserInterface = new String("MenuUserInterface");
	static final String MenuEdit = new String("MenuEdit");
	static final String MenuSearch = new String("MenuSearch");
	static final String MenuLookNFeel = new String("MenuLookNFeel");
	static final String MenuTheme = new String("MenuTheme");
	static final String MenuWindow = new String("MenuWindow");
	static final String MenuHelp = new String("MenuHelp");

	/**
	 * Action keys come in groups that share a stem: a _menubar key, a _toolbar key and, for some
	 * actions, a _toolbar_icon key. Res casts whatever the bundle returns, so a key read through
	 * Res.getActionInfo or Res.getIcon needs a bundle value that is already an ActionInfo or Icon
	 * object. A plain string there would raise ClassCastException.
	 */
	static final String act_Copy_menubar = new String("act_Copy_menubar");
	static final String act_Copy_toolbar = new String("act_Copy_toolbar");
	static final String act_Copy_toolbar_icon = new String("act_Copy_toolbar_icon");
	
	static final String act_DiffOnly_menubar = new String("act_DiffOnly_menubar");
	static final String act_DiffOnly_toolbar = new String("act_DiffOnly_toolbar");
	static final String act_DiffOnly_toolbar_icon = new String("act_DiffOnly_toolbar_icon");
	/**
	 * DiffOnly is the only action with a second icon key, the _selicon entry, alongside its
	 * _toolbar_icon key.
	 */
	static final String act_DiffOnly_toolbar_selicon = new String("act_DiffOnly_toolbar_selicon");

	static final String act_FileChart_menubar = new String("act_FileChart_menubar");
	static final String act_FileChart_toolbar = new String("act_FileChart_toolbar");
	static final String act_FileChart_toolbar_icon = new String("act_FileChart_toolbar_icon");
	
	/**
	 * FileClose has only the menubar and toolbar keys. So do FileFolders, FilePrintPageSetup,
	 * FindNext, SelectAll, Options, ApplicationExit, SetLocale, HelpAbout, Help, EncodingSource
	 * and EncodingTarget.
	 */
	static final String act_FileClose_menubar = new String("act_FileClose_menubar");
	static final String act_FileClose_toolbar = new String("act_FileClose_toolbar");

	static final String act_FileFolders_menubar = new String("act_FileFolders_menubar");
	static final String act_FileFolders_toolbar = new String("act_FileFolders_toolbar");

	static final String act_FileMerge_menubar = new String("act_FileMerge_menubar");
	static final String act_FileMerge_toolbar = new String("act_FileMerge_toolbar");
	static final String act_FileMerge_toolbar_icon = new String("act_FileMerge_toolbar_icon");
	
	static final String act_FileOpen_menubar = new String("act_FileOpen_menubar");
	static final String act_FileOpen_toolbar = new String("act_FileOpen_toolbar");
	static final String act_FileOpen_toolbar_icon = new String("act_FileOpen_toolbar_icon");

	static final String act_FilePrint_menubar = new String("act_FilePrint_menubar");
	static final String act_FilePrint_toolbar = new String("act_FilePrint_toolbar");
	static final String act_FilePrint_toolbar_icon = new String("act_FilePrint_toolbar_icon");
	
	static final String act_FilePrintPageSetup_menubar = new String("act_FilePrintPageSetup_menubar");
	static final String act_FilePrintPageSetup_toolbar = new String("act_FilePrintPageSetup_toolbar");

	static final String act_FileReload_menubar = new String("act_FileReload_menubar");
	static final String act_FileReload_toolbar = new String("act_FileReload_toolbar");
	static final String act_FileReload_toolbar_icon = new String("act_FileReload_toolbar_icon");

	static final String act_Find_menubar = new String("act_Find_menubar");
	static final String act_Find_toolbar = new String("act_Find_toolbar");
	static final String act_Find_toolbar_icon = new String("act_Find_toolbar_icon");

	/**
	 * The FindDiff and FindMatch actions each come as a Next and Prev pair, and all four carry a
	 * toolbar icon key.
	 */
	static final String act_FindDiffNext_menubar = new String("act_FindDiffNext_menubar");
	static final String act_FindDiffNext_toolbar = new String("act_FindDiffNext_toolbar");
	static final String act_FindDiffNext_toolbar_icon = new String("act_FindDiffNext_toolbar_icon");

	static final String act_FindDiffPrev_menubar = new String("act_FindDiffPrev_menubar");
	static final String act_FindDiffPrev_toolbar = new String("act_FindDiffPrev_toolbar");
	static final String act_FindDiffPrev_toolbar_icon = new String("act_FindDiffPrev_toolbar_icon");

	static final String act_FindMatchNext_menubar = new String("act_FindMatchNext_menubar");
	static final String act_FindMatchNext_toolbar = new String("act_FindMatchNext_toolbar");
	static final String act_FindMatchNext_toolbar_icon = new String("act_FindMatchNext_toolbar_icon");

	static final String act_FindMatchPrev_menubar = new String("act_FindMatchPrev_menubar");
	static final String act_FindMatchPrev_toolbar = new String("act_FindMatchPrev_toolbar");
	static final String act_FindMatchPrev_toolbar_icon = new String("act_FindMatchPrev_toolbar_icon");

	static final String act_FindNext_menubar = new String("act_FindNext_menubar");
	static final String act_FindNext_toolbar = new String("act_FindNext_toolbar");

	static final String act_SelectAll_menubar = new String("act_SelectAll_menubar");
	static final String act_SelectAll_toolbar = new String("act_SelectAll_toolbar");

	static final String act_Options_menubar = new String("act_Options_menubar");
	static final String act_Options_toolbar = new String("act_Options_toolbar");
	
	static final String act_SplitHoriz_menubar = new String("act_SplitHoriz_menubar");
	static final String act_SplitHoriz_toolbar = new String("act_SplitHoriz_toolbar");
	static final String act_SplitHoriz_toolbar_icon = new String("act_SplitHoriz_toolbar_icon");

	static final String act_SplitNone_menubar = new String("act_SplitNone_menubar");
	static final String act_SplitNone_toolbar = new String("act_SplitNone_toolbar");
	static final String act_SplitNone_toolbar_icon = new String("act_SplitNone_toolbar_icon");

	static final String act_SplitVert_menubar = new String("act_SplitVert_menubar");
	static final String act_SplitVert_toolbar = new String("act_SplitVert_toolbar");
	static final String act_SplitVert_toolbar_icon = new String("act_SplitVert_toolbar_icon");

	static final String act_SwitchPanes_menubar = new String("act_SwitchPanes_menubar");
	static final String act_SwitchPanes_toolbar = new String("act_SwitchPanes_toolbar");
	static final String act_SwitchPanes_toolbar_icon = new String("act_SwitchPanes_toolbar_icon");
	
	/**
	 * From here to the encoding actions, no action has an icon key, so a toolbar entry for these
	 * actions cannot take an icon through these constants.
	 */
	static final String act_ApplicationExit_menubar = new String("act_ApplicationExit_menubar");
	static final String act_ApplicationExit_toolbar = new String("act_ApplicationExit_toolbar");

	static final String act_SetLocale_menubar = new String("act_SetLocale_menubar");
	static final String act_SetLocale_toolbar = new String("act_SetLocale_toolbar");
	
	static final String act_HelpAbout_menubar = new String("act_HelpAbout_menubar");
	static final String act_HelpAbout_toolbar = new String("act_HelpAbout_toolbar");
	
	static final String act_Help_menubar = new String("act_Help_menubar");
	static final String act_Help_toolbar = new String("act_Help_toolbar");

	static final String act_EncodingSource_menubar = new String("act_EncodingSource_menubar");
	static final String act_EncodingSource_toolbar = new String("act_EncodingSource_toolbar");

	static final String act_EncodingTarget_menubar = new String("act_EncodingTarget_menubar");
	static final String act_EncodingTarget_toolbar = new String("act_EncodingTarget_toolbar");

	/** The ID for the application Name (title). */
	static final String ApplicationName = new String("ApplicationName");
	
	/** The resources ID's for the button labels. */
	static final String BTN_IDYES = new String("BTN_IDYES");
	/**
	 * Res calls ResourceBundle.getBundle without a Locale, so these button labels come from the
	 * bundle variant for the JVM default locale in force at each lookup.
	 */
	static final String BTN_IDNO = new String("BTN_IDNO");
	static final String BTN_IDCANCEL = new String("BTN_IDCANCEL");
	static final String BTN_IDOK = new String("BTN_IDOK");
	static final String BTN_FIND_NEXT = new String("BTN_FIND_NEXT");
	
	/** The resources ID's for Find Dialog. */
	static final String FIND_DIALOG_TITLE = new String("FIND_DIALOG_TITLE");
	/**
	 * Find dialog keys cover the title, the entry label, the case option and a direction label
	 * with its up and down choices. The button that starts the search uses BTN_FIND_NEXT from the
	 * button group above.
	 */
	static final String FIND_ENTRY_LABEL = new String("FIND_ENTRY_LABEL");
	static final String FIND_MATCH_CASE = new String("FIND_MATCH_CASE");
	static final String FIND_DIRECTION_LABEL = new String("FIND_DIRECTION_LABEL");
	static final String FIND_DIRECTION_UP = new String("FIND_DIRECTION_UP");
	static final String FIND_DIRECTION_DOWN = new String("FIND_DIRECTION_DOWN");

	/** The resources ID's for the file type states.*/
	static final String FILETYPE_RESOURCES = new String("FILETYPE_RESOURCES");
	/**
	 * Seven file type keys follow FILETYPE_RESOURCES. Adding a file type means adding both a
	 * constant here and an entry with the same text in the bundle.
	 */
	static final String FILETYPE_TXT = new String("FILETYPE_TXT");
	static final String FILETYPE_CPP = new String("FILETYPE_CPP");
	static final String FILETYPE_DEF = new String("FILETYPE_DEF");
	static final String FILETYPE_HEADER = new String("FILETYPE_HEADER");
	static final String FILETYPE_JAVA = new String("FILETYPE_JAVA");
	static final String FILETYPE_VB = new String("FILETYPE_VB");
	static final String FILETYPE_WEB = new String("FILETYPE_WEB");
	
	/** The resources ID's for Options Dialog. */
	static final String OPT_Title = new String("OPT_Title");
	
	/**
	 * Each options tab has a pair of keys: the tab key and a matching _DES key. The same pairing
	 * repeats for the DISPLAY and COLOR tabs below.
	 */
	static final String OPT_TAB_COMPARE = new String("OPT_TAB_COMPARE");
	static final String OPT_TAB_COMPARE_DES = new String("OPT_TAB_COMPARE_DES");
	
	/**
	 * Compare option keys cover case, end of line and whitespace handling.
	 */
	static final String OPT_COMP_CASE = new String("OPT_COMP_CASE");
	static final String OPT_COMP_EOL = new String("OPT_COMP_EOL");
	static final String OPT_COMP_WHITESPACE = new String("OPT_COMP_WHITESPACE");
	/**
	 * The four OPT_COMP_WS_ keys share one prefix and sit beneath OPT_COMP_WHITESPACE as its set
	 * of choices.
	 */
	static final String OPT_COMP_WS_NONE = new String("OPT_COMP_WS_NONE");
	static final String OPT_COMP_WS_DIFF_B = new String("OPT_COMP_WS_DIFF_B");
	static final String OPT_COMP_WS_PVCS = new String("OPT_COMP_WS_PVCS");
	static final String OPT_COMP_WS_VSS = new String("OPT_COMP_WS_VSS");
	
	static final String OPT_TAB_DISPLAY = new String("OPT_TAB_DISPLAY");
	static final String OPT_TAB_DISPLAY_DES = new String("OPT_TAB_DISPLAY_DES");
	
	/**
	 * Display option keys cover the diffs-only view, line numbers, status bar and toolbar
	 * visibility, font and the tab label.
	 */
	static final String OPT_DISP_DIFFS_ONLY = new String("OPT_DISP_DIFFS_ONLY");
	static final String OPT_DISP_LINE_NUMBERS = new String("OPT_DISP_LINE_NUMBERS");
	
	static final String OPT_DISP_SHOW_STATUSBAR = new String("OPT_DISP_SHOW_STATUSBAR");
	static final String OPT_DISP_SHOW_TOOLBAR = new String("OPT_DISP_SHOW_TOOLBAR");
	
	static final String OPT_DISP_FONT = new String("OPT_DISP_FONT");
	static final String OPT_DISP_TAB_LABEL = new String("OPT_DISP_TAB_LABEL");
	
	static final String OPT_TAB_COLOR = new String("OPT_TAB_COLOR");
	static final String OPT_TAB_COLOR_DES = new String("OPT_TAB_COLOR_DES");
	
	static final String OPT_COLOR_LABEL = new String("OPT_COLOR_LABEL");
	/**
	 * There are five color type keys, one each for insert, delete, move, replace and match. A
	 * color setting shown for another kind of change would need a new key here and in the bundle.
	 */
	static final String OPT_COLOR_TYPE_INSERT = new String("OPT_COLOR_TYPE_INSERT");
	static final String OPT_COLOR_TYPE_DELETE = new String("OPT_COLOR_TYPE_DELETE");
	static final String OPT_COLOR_TYPE_MOVE = new String("OPT_COLOR_TYPE_MOVE");
	static final String OPT_COLOR_TYPE_REPLACE = new String("OPT_COLOR_TYPE_REPLACE");
	static final String OPT_COLOR_TYPE_MATCH = new String("OPT_COLOR_TYPE_MATCH");
	
	/**
	 * These keys cover the select and defaults controls, the sample text and the picker dialog
	 * title of the color tab.
	 */
	static final String OPT_COLOR_SELECT = new String("OPT_COLOR_SELECT");
	static final String OPT_COLOR_DEFAULTS = new String("OPT_COLOR_DEFAULTS");
	static final String OPT_COLOR_SAMPLE = new String("OPT_COLOR_SAMPLE");
	
	static final String OPT_COLOR_PICKER_TITLE = new String("OPT_COLOR_PICKER_TITLE");
	
	/** The resources ID's for source change prompts. */
	static final String SOURCECHANGE_PROMPT_MANY = new String("SOURCECHANGE_PROMPT_MANY");
	/**
	 * The source change prompt comes in a MANY and a SINGLE variant. If either is read through
	 * Res.formatKey, its bundle text is parsed as a MessageFormat pattern, so a literal apostrophe
	 * must be written twice and placeholders such as {0} are filled from the params array in
	 * order.
	 */
	static final String SOURCECHANGE_PROMPT_SINGLE = new String("SOURCECHANGE_PROMPT_SINGLE");
	
	/** Encoding Format Strings (Messages) */
	static final String ENCODING_LABEL = new String("ENCODING_LABEL");
	/**
	 * The two encoding label keys sit beside the title keys for the source and target encoding
	 * choices.
	 */
	static final String SHOW_ENCODING_LABEL = new String("SHOW_ENCODING_LABEL");

	static final String ENCODING_SOURCE_TITLE = new String("ENCODING_SOURCE_TITLE");
	static final String ENCODING_TARGET_TITLE = new String("ENCODING_TARGET_TITLE");
	/**
	 * The key for the default encoding format is fetched like any other string unless a caller
	 * formats it through Res.formatKey.
	 */
	static final String ENCODING_FORMAT_DEFAULT_STRING = new String("ENCODING_FORMAT_DEFAULT_STRING");

	/** The resources ID's for status messages. */
	static final String STATUS_DONE = new String("STATUS_DONE");
	/**
	 * Status keys give the done and opening messages, each fetched by name like every other
	 * constant here.
	 */
	static final String STATUS_OPENING = new String("STATUS_OPENING");

	/** Find Strings (Messages) */
	static final String FIND_NOT_FOUND = new String("FIND_NOT_FOUND");
}
