/*
 * Describes one command-line option and holds a static table that maps each option key to its
 * typed name, argument placeholder and usage text. Every constructor chains to the five-argument
 * one, which looks up the key in that table and copies name, argument name and usage into fields,
 * along with occurrence limits and two opaque group objects. Subclasses such as ServerSpecOption
 * override getPropertyValue to check or convert the raw argument, returning null for input they
 * reject. usage() assembles a help line from the prefix, name, optional argument name and
 * description.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.util.Platform;

class Option
{
	String getArgName()
	{
		return m_ArgName;
	}
	/**
	 * Builds one help line; e.g. the Rootpath row gives "-rp directory : Override the view's
	 * working directory", and the Quiet row, which has no argument name, gives "-q : Suppress
	 * progress reporting".
	 */
	String usage() {
		if (m_ArgName != null) {
			return (OPTION_PREFIX + m_Name + " " + m_ArgName + " : " + getUsageDescription());
		} else {
			return (OPTION_PREFIX + m_Name + " : " + getUsageDescription());
		}
	}

	String getUsageDescription() {
		return (m_Usage);
	}

	int minRequired() {
		return (m_minRequired);
	}

	int maxAllowed() {
		return (m_maxAllowed);
	}

	Object getGroup() {
		return (m_group);
	}

	Object getRequiredGroup() {
		return (m_requiredGroup);
	}

	/**
	 * Scans every row and keeps the last whose first column equals the key, case-sensitively
	 * unlike matches(); an unknown key throws a RuntimeException rather than returning null.
	 */
	private static final String[] getEntry(String arg) {
		String[] result = null;
		for (int t = 0; t < m_Table.length; t++) {
			String[] col = m_Table[t];
			if (col[0].equals(arg)) {
				result = col;
			}
		}
		if (result == null) {
			throw new RuntimeException("option unknown: " + arg);
		}
		return (result);
	}

	/**
	 * Returns the second column, the name typed after the prefix; rows may share it, e.g. "f"
	 * serves both NeedsCheckin and NeedsCheckout, so only the key column identifies a row.
	 */
	static String getName(String key) {
		String result = getEntry(key)[1];
		if (result == null) {
			throw new RuntimeException("option: " + key + " has no commandline name");
		}
		return (result);
	}

	/**
	 * Unlike getName and getUsage this allows null, which marks an option taking no argument and
	 * makes hasProperty false.
	 */
	protected static String getArg(String key) {
		return (getEntry(key)[2]);
	}

	protected static String getUsage(String key) {
		String result = getEntry(key)[3];
		if (result == null) {
			throw new RuntimeException("option: " + key + " has no usage");
		}
		return (result);
	}

	boolean getHidden() {
		return (m_hidden);
	}

	void setHidden(boolean hidden) {
		m_hidden = hidden;
	}

	final boolean hasProperty() {
		return (m_ArgName != null);
	}

	/**
	 * Any positive minimum counts as required; the boolean constructors map mandatory to a minimum
	 * of 1.
	 */
	final boolean isRequired() {
		return (m_minRequired > 0);
	}

	final String getName() {
		return (m_Name);
	}

	/**
	 * Base behaviour passes the raw argument through for options with an argument name and
	 * discards it, returning null, for flags.
	 */
	Object getPropertyValue(String arg) {
		Object result = null;
		if (m_ArgName != null) {
			result = arg;
		}
		return (result);
	}

	/**
	 * Compares only the typed name and ignores case, so "P" and "p" both match the Project
	 * option's name.
	 */
	boolean matches(String toCheck) {
		return (m_Name.equalsIgnoreCase(toCheck));
	}

	Option(String key, boolean mandatory) {
		this(key, mandatory, null);
	}

	/**
	 * Mandatory gives a minimum of 1, otherwise 0; the maximum is always 1, so these forms allow
	 * at most one occurrence.
	 */
	Option(String key, boolean mandatory, Object group) {
		this(key, (mandatory ? 1 : 0), 1, group, null);
	}

	Option(String key, boolean mandatory, Object group, Object requiredGroup) {
		this(key, (mandatory ? 1 : 0), 1, group, requiredGroup);
	}

	Option(String key, int minRequired, int maxAllowed) {
		this(key, minRequired, maxAllowed, null);
	}

	Option(String key, int minRequired, int maxAllowed, Object group) {
		this(key, minRequired, maxAllowed, group, null);
	}

	/**
	 * Throws a RuntimeException if the key has no row or its row lacks a name or usage, so a bad
	 * key fails when the option is built rather than when help is printed.
	 */
	Option(String key, int minRequired, int maxAllowed, Object group, Object requiredGroup) {
		m_minRequired = minRequired;
		m_maxAllowed = maxAllowed;
		m_Name = getName(key);
		m_ArgName = getArg(key);
		m_Usage = getUsage(key);
		m_group = group;
		m_requiredGroup = requiredGroup;
	}

	/**
	 * Occurrence limits are only stored and returned here; nothing in this class checks them
	 * against actual use.
	 */
	protected int m_minRequired = 0;
	protected int m_maxAllowed = 0;
	protected String m_ArgName = null;
	protected String m_Usage = null;
	protected String m_Name = null;
	protected boolean m_hidden = false;
	/**
	 * This class only stores and returns the group markers; constructors without group arguments
	 * leave them null.
	 */
	protected Object m_group = null;
	protected Object m_requiredGroup = null;
	/**
	 * Lookup keys for m_Table rows, separate from the names typed on the command line; e.g.
	 * Rootpath is typed as "rp".
	 */
	static final String PROJECT = "Project";
	static final String VIEWLABEL = "ViewLabel";
	static final String VIEWDATE = "ViewDate";
	static final String VIEW_PROMOTIONSTATE = "ViewPromotionState";
	static final String RECURSE = "Recurse";
	static final String QUIET = "Quiet";
	static final String BYPASS_ERRORS = "BypassErrors";
	static final String ROOT_PATH = "Rootpath";
	static final String HELPQ = "Help?";
	static final String HELP = "Helph";
	static final String HELPH = "Helphelp";
	static final String NETMON = "NetMon";
	static final String TIMING = "Timing";
	static final String ELOCK = "ELock";
	static final String UNLOCK = "UNLock";
	static final String NELLOCK = "NELLock";
	static final String DESCRIPTION = "Desc";
	static final String READ_ONLY = "ReadOnly";
	static final String READ_WRITE = "ReadWrite";
	static final String AUTOEOL = "AutoEOL";
	static final String FORCECHECKIN = "ForceIn";
	static final String FORCECHECKOUT = "ForceOut";
	static final String REASON = "Reason";
	static final String REASON_FILE = "ReasonFile";
	static final String NEEDINGCHECKIN = "NeedsCheckin";
	static final String NEEDINGCHECKOUT = "NeedsCheckout";
	static final String VERSION_NUMBER = "VersionNumber";
	static final String NEWLABEL = "NewLabel";
	static final String EOL = "EOL";
	static final String TIMESTAMP = "TimeStamp";
	static final String APPLY_LABEL = "ApplyLabel";
	static final String VERSION_LABEL = "VersionLabel";
	static final String VERSION_DATE = "VersionDate";
	static final String DELETE_LOCAL_FILE = "DeleteLocalFile";
	static final String LABEL_DATE = "LabelDate";
	static final String LABEL_DESCRIPTION = "LabelDesc";
	static final String LABEL_WORKFLOW = "LabelWorkFlow";
	static final String LABEL_REVISION = "LabelRevision";
	static final String NOLOGO = "NoLogo";
	static final String DONT_UPDATE_STATUS = "NoStatusUpdate";
	static final String PASSWORD_FILE = "PasswordFile";
	static final String ENCRYPT = "Encrypt";
	static final String COMPRESS = "Compress";
	static final String PVCS_WHITE = "PVCS-whitespace";
	static final String ALL_WHITE = "ALL-whitespace";
	static final String UNIXDIFF_WHITE = "UnixDiff-whitespace";
	static final String IGNORE_CASE = "IgnoreCase";
	static final String COLUMN_MASK = "ColumnMask";
	static final String TAB_CONVERT = "TabConvert";
	static final String CONTEXT_LINES = "ContextLines";
	static final String DIFF_ERROR_CODE = "DiffErrorCode";
	static final String HIDE_LINE_NUMBERS = "HideLineNumbers";
	static final String HIDE_DIFF_OUTPUT = "HideDiffOutput";
	static final String SERVER_SPEC = "ServerSpec";
	static final String SERVER_MODE = "ServerMode";
	static final String STATUSFILTER = "StatusFilter";
	static final String BREAKLOCK = "BreakLock";
	static final String DONTMOVELABEL = "DontMoveLabel";
	static final String SHOWSUBFOLDERS = "ShowSubFolders";
	static final String SENDCONTENTS = "SendContents";
	static final String VERBOSE = "Verbose";
	static final String STOP_ON_ERROR = "StopOnError";
	static final String PROMPT_FOR_CO_ACTION = "PromptForCOAction";
	static final String PROMPT_FOR_CI_ACTION = "PromptForCIAction";
	/**
	 * Leading spaces for continuation lines inside multi-line usage text, as in the StatusFilter
	 * row.
	 */
	private static final String INDENT = "                     ";
	/**
	 * NEWLINE is not a compile-time constant and static fields initialize in textual order, so it
	 * must stay above m_Table; declared below it, it would still be null there and the
	 * StatusFilter text would contain "null".
	 */
	private static final String NEWLINE = Platform.getEOL();
	/**
	 * Each row is {key, typed name, argument placeholder or null for a flag, usage text}; getName
	 * and getUsage need columns 1 and 3 non-null, while a null column 2 makes the option a flag.
	 */
	private static final String[][] m_Table = {{PROJECT, "p", "project", "\"username:password@host:port/project/view/folder/\""}, {VIEWLABEL, "cfgl", "label", "Specifies view configuration label"}, {VIEWDATE, "cfgd", "date", "Specifies view configuration date"}, {VIEW_PROMOTIONSTATE, "cfgp", "promotion state", "Specifies view configuration promotion state"}, {RECURSE, "is", null, "Apply to all sub folders"}, {QUIET, "q", null, "Suppress progress reporting"}, {BYPASS_ERRORS, "x", null, "Bypass error messages"}, {ROOT_PATH, "rp", "directory", "Override the view's working directory"}, {HELPQ, "?", null, "Invoke help"}, {HELPH, "h", null, "Invoke help"}, {HELP, "help", null, "Invoke help"}, {NETMON, "_netmon", null, "Net monitor"}, {TIMING, "_time", null, "Time operation"}, {SHOWSUBFOLDERS, "cf", null, "Include StarTeam child folders in listing"}, {ELOCK, "l", null, "Lock the file"}, {UNLOCK, "u", null, "Unlock the file"}, {NELLOCK, "nel", null, "Non-exclusively lock the file"}, {BREAKLOCK, "break", null, "Break lock"}, {DESCRIPTION, "d", "description", "Specifies file description"}, {READ_ONLY, "ro", null, "Set file read-only after operation"}, {READ_WRITE, "rw", null, "Set file read-write after operation"}, {AUTOEOL, "eol", "[on | off]", "Perform end-of-line conversion on text files"}, {NEEDINGCHECKIN, "f", "NCI", "All files needing checkin"}, {NEEDINGCHECKOUT, "f", "NCO", "All files needing checkout"}, {REASON, "r", "reason", "Reason for checkin"}, {REASON_FILE, "rf", "filename", "File containing reason for checkin"}, {VERSION_NUMBER, "vn", "number", "Version number"}, {FORCECHECKIN, "o", null, "Force checkin"}, {FORCECHECKOUT, "o", null, "Force checkout"}, {NEWLABEL, "nl", "label", "New label name"}, {EOL, "eol", "[auto, cr, lf, crlf]", "End-of-line conversion"}, {TIMESTAMP, "ts", null, "Set file time stamp to checkout time"}, {APPLY_LABEL, "lbl", "label", "label to apply"}, {VERSION_LABEL, "vl", "label", "Version label"}, {VERSION_DATE, "vd", "date", "As-of version date"}, {LABEL_DATE, "vd", "date", "As-of label date"}, {LABEL_DESCRIPTION, "d", "description", "Label description"}, {LABEL_WORKFLOW, "b", null, "Use as build label"}, {LABEL_REVISION, "r", null, "Use as revision label"}, {NOLOGO, "nologo", null, "Suppress copyright message"}, {DONT_UPDATE_STATUS, "fs", null, "Don't update status"}, {PASSWORD_FILE, "pwdfile", "filename", "Read password from a file"}, {ENCRYPT, "encrypt", "[RC4, RC2_ECB, RC2_CBC, RC2_CFB]", "Encrypt connection"}, {COMPRESS, "cmp", null, "compress data transfer"}, {DELETE_LOCAL_FILE, "df", null, "Delete working file"}, {SERVER_SPEC, "s", "server", "\"username:password@host:port\""}, {SERVER_MODE, "mode", "[lock, unlock]", "Set server mode to lock or unlock"}, {PVCS_WHITE, "Bpvcs", null, "Ignore leading and trailing whitespace"}, {ALL_WHITE, "w", null, "Ignore all whitespace"}, {UNIXDIFF_WHITE, "b", null, "Ignore trailing whitespace, treat all other runs of w.s. as equivalent"}, {IGNORE_CASE, "i", null, "Ignore case"}, {COLUMN_MASK, "m", "mask", "Specify column mask"}, {TAB_CONVERT, "t", "number", "Specify tabs stops"}, {CONTEXT_LINES, "c", "number", "Specify number of context lines"}, {DIFF_ERROR_CODE, "e", null, "Return code: 0=all files identical, 1=error, 2=some files different"}, {HIDE_DIFF_OUTPUT, "nd", null, "Don't display diff output"}, {HIDE_LINE_NUMBERS, "n", null, "Don't show line numbers"}, {DONTMOVELABEL, "nomove", null, "Don't move labels if already attached"}, {SENDCONTENTS, "contents", null, "Send file contents rather than MD5 checksum"}, {VERBOSE, "v", null, "verbose output"}, {PROMPT_FOR_CO_ACTION, "i", null, "prompt user to confirm checkout over modified files"}, {PROMPT_FOR_CI_ACTION, "i", null, "prompt user to confirm checkin of non-modified files"}, {STOP_ON_ERROR, "stop", null, "Halt execution after first error, default is to keep running"}, {STATUSFILTER, "filter", "filter", "Status filter: e.g. \"CM\" would apply command only to" + NEWLINE + INDENT + "files with status \"Current\" or \"Modified\"." + NEWLINE + INDENT + "M=Modified, C=Current, O=Out-of-Date, N=Not-in-View," + NEWLINE + INDENT + "I=Missing, G=Merge, U=Unknown"}};
	/**
	 * Prefix placed before names in usage lines; the message strings below are not referenced
	 * within this class.
	 */
	static String OPTION_PREFIX = "-";
	static String OPTION_REQUIRED = "option required: ";
	static String OPTION_MULTI_REQUIRED = "multiple options required: ";
	static String OPTION_TOO_MANY = "option used too many times: ";
	static String OPTION_UNKNOWN = "unknown option: ";
	static String OPTION_NEEDSARG = "option requires argument: ";
	static String OPTION_ONLYONE = "only one option allowed: ";
	static String OPTION_REQUIREDGROUP = "must be used with one of the following: ";
	static String OPTION_INVALID = "invalid option: ";
	static String OPTION_NEEDPARAMS = "parameter(s) required";
	static String OPTION_NOPARAMS = "parameter(s) not used";
}
