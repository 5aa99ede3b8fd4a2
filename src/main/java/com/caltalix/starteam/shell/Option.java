package com.caltalix.starteam.shell;

import com.caltalix.util.Platform;

/**
 * Super class for command line options.
 */
public  class  Option  {

    /**
     * The name of the property which holds the PROJECT portion
     * of the stateless view string
     */
    public  static  final  String  PROJECT = "Project";

    /**
     * Specify "label" view label.
     */
    public  static  final  String  VIEWLABEL = "ViewLabel";

    /**
     * Specify date.
     */
    public  static  final  String  VIEWDATE  = "ViewDate";

    /**
     * Specify promotion state.
     */
    public  static  final  String  VIEW_PROMOTIONSTATE = "ViewPromotionState";

    /**
     * Recurse option.
     */
    public  static  final  String  RECURSE = "Recurse";

    /**
     * Specify Quiet mode.
     */
    public  static  final  String  QUIET   = "Quiet";

    /**
     * Specify StarTeam Bypass mode.
     */
    public  static  final  String  BYPASS_ERRORS = "BypassErrors";

    /**
     * Working folder override.
     */
    public  static final  String ROOT_PATH = "Rootpath";

    /**
     * Display help (-?).
     */
    public  static  final  String  HELPQ = "Help?";

    /**
     * Display help (-help).
     */
    public  static  final  String  HELP  = "Helph";

    /**
     * Display help (-h).
     */
    public  static  final  String  HELPH = "Helphelp";

    /**
     * NetMon.
     */
   public static final String NETMON  = "NetMon";

   /**
    * Timing.
    */
   public  static final String TIMING  = "Timing";

  /**
   * ELock.
   */
  public static final String ELOCK = "ELock";

  /**
   * UNLock.
   */
  public static final String UNLOCK = "UNLock";

  /**
   * NELLock.
   */
  public static final String NELLOCK = "NELLock";

  /**
   * Description.
   */
  public static final String DESCRIPTION = "Desc";

  /**
   * Read-Only.
   */
  public static final String READ_ONLY  = "ReadOnly";

  /**
   * Read-Write.
   */
  public static final String READ_WRITE  = "ReadWrite";

  /**
   * AutoEOL.
   */
  public static final String AUTOEOL  = "AutoEOL";

  /**
   * ForceCheckin.
   */
  public static final String FORCECHECKIN = "ForceIn";

  /**
   * ForceCheckout.
   */
  public static final String FORCECHECKOUT = "ForceOut";

  /**
   * Reason for checkin.
   */
  public static final String REASON = "Reason";

  /**
   * File containing reason comment.
   */
  public static final String REASON_FILE = "ReasonFile";

  /**
   * Files Needing Check In.
   */
  public static final String NEEDINGCHECKIN = "NeedsCheckin";

  /**
   * Files Needing Check Out.
   */
  public static final String NEEDINGCHECKOUT = "NeedsCheckout";

  /**
   * Version Number.
   */
  public static final String VERSION_NUMBER =   "VersionNumber";

  /**
   * New Label name.
   */
  public static final String NEWLABEL =   "NewLabel";

  /**
   * Set end-of-line character.
   */
  public static final String EOL =   "EOL";

  /**
   * Set file timestamp to checkout time.
   */
  public static final String TIMESTAMP =   "TimeStamp";

  /**
   * label to apply.
   */
  public static final String APPLY_LABEL =   "ApplyLabel";

  /**
   * Specify name of the label that marks the configuration.
   */
  public static final String VERSION_LABEL =   "VersionLabel";

  /**
   * Specify date of the configuration.
   */
  public static final String VERSION_DATE =   "VersionDate";

  /**
   * Delete local file
   */
  public static final String DELETE_LOCAL_FILE =   "DeleteLocalFile";

  /**
   * As-of date for label.
   */
  public static final String LABEL_DATE = "LabelDate";

  /**
   * description for label.
   */
  public static final String LABEL_DESCRIPTION = "LabelDesc";

  /**
   * Make label an StarTeam BuildLabel.
   */
  public static final String LABEL_WORKFLOW = "LabelWorkFlow";

  /**
   * Make label an StarTeam revision label.
   */
  public static final String LABEL_REVISION = "LabelRevision";

  /**
   * Suppress copyright message.
   */
  public static final String NOLOGO = "NoLogo";

  /**
   * Suppress folder status update.
   */
  public static final String DONT_UPDATE_STATUS = "NoStatusUpdate";

  /**
   * read password from file.
   */
  public static final String PASSWORD_FILE = "PasswordFile";

  /**
   * Fast refresh algorithm (check for all content information at once).
   */
  public static final String FAST = "Fast";

  /**
   * Encrypt data during transmission.
   */
  public static final String ENCRYPT = "Encrypt";

  /**
   * Compress connection.
   */
  public static final String COMPRESS = "Compress";

  /**
   * Ignore leading and trailing whitespace.
   */
  public static final String PVCS_WHITE =   "PVCS-whitespace";

  /**
   * Ignore all whitespace.
   */
  public static final String ALL_WHITE =   "ALL-whitespace";

  /**
   * Ignore trailing whitespace and treat all other runs of whitespace as equivalent.
   */
  public static final String UNIXDIFF_WHITE =   "UnixDiff-whitespace";

  /**
   * Ignore case.
   */
  public static final String IGNORE_CASE =   "IgnoreCase";

  /**
   * Column mask.
   */
  public static final String COLUMN_MASK =   "ColumnMask";

  /**
   * Tab convert.
   */
  public static final String TAB_CONVERT =   "TabConvert";

  /**
   * Context lines.
   */
  public static final String CONTEXT_LINES =   "ContextLines";

  /**
   * Return Code Indicator.
   */
  public static final String DIFF_ERROR_CODE =   "DiffErrorCode";

  /**
   * Hide line numbers.
   */
   public static final String HIDE_LINE_NUMBERS =   "HideLineNumbers";

  /**
   * Hide diff output.
   */
   public static final String HIDE_DIFF_OUTPUT =   "HideDiffOutput";


  /**
   * StarTeam server name.
   */
  public static final String SERVER_SPEC   = "ServerSpec";

  /**
   * StarTeam server mode flag.
   */
  public static final String SERVER_MODE   = "ServerMode";

  /**
   * Filter for Status Option.
   */
  public static final String STATUSFILTER  = "StatusFilter";

  /**
   * Break lock flag.
   */
  public static final String BREAKLOCK  = "BreakLock";

  /**
   * Prevent the movement of labels via command line.
   */
  public static final String DONTMOVELABEL  = "DontMoveLabel";

  /**
   * Variation on Recurse where the user asks for child folders of StarTeam folders, instead of all subfolders, including disk folders.
   */
  public static final String SHOWSUBFOLDERS = "ShowSubFolders";

  /**
   * Send file contents rather than MD5 checksum.
   */
  public static final String SENDCONTENTS = "SendContents";

  /**
   * Specifies verbose output.
   */
  public static final String VERBOSE = "Verbose";

  /**
   * Halt execution when an error occurs.
   */
  public static final String STOP_ON_ERROR = "StopOnError";

  /**
   * Specifies that the user should be prompted to confirm
   * whether the checkout is to be performed over modified files.
   */
  public static final String PROMPT_FOR_CO_ACTION = "PromptForCOAction";

  /**
   * Specifies that the user should be prompted to confirm
   * whether non-modified files are to be checked in.
   */
  public static final String PROMPT_FOR_CI_ACTION = "PromptForCIAction";

  /**
   * specifies merge on checkout.
   */
  public static final String MERGE_ON_CHECKOUT = "MergeOnCheckout";

  /**
   * Run merge hook
   */
  public static final String MERGE_HOOK = "MergeHook";

  /**
   * merge dryrun
   */
  public static final String MERGE_DRYRUN = "MergeDryRun";
  
  /**
   * always prompt to save the merged changes
   */
  public static final String MERGE_ALWAYS_PROMPT = "MergeAlwaysPrompt";

  /**
   * never prompt to save the merged changes
   */
  public static final String MERGE_NEVER_PROMPT = "MergeNeverPrompt";

  /**
   * prompt to save the merged changes only when no merge conflicts
   */
  public static final String MERGE_CONFLICT_PROMPT = "MergeConflictPrompt";

  /**
   * VMID of the item to display first.
   */
  public static final String CURRENT_VMID = "CurrentVMID";

  /**
   * VMID of the parent item.
   */
  public static final String PARENT_VMID = "ParentVMID";
  
  /**
   * disable Workflow
   */
  public static final String NO_WORKFLOW = "DisableWorkflow";

  /**
   * Property name of the encrypted-password option. Its row maps it to "-encryptedpassword", which
   * takes one argument.
   */
  public static final String ENCRYPTED_PASSWORD = "EncryptedPassword";

  /**
   * Indentation for continuation lines of a usage description.
   */
  private static final String INDENT = "                     ";

  /**
   * Java runs static initializers in source order, so NEWLINE must stay above m_Table. The
   * STATUSFILTER usage text is built from it; declared later, it would still be null and the text
   * would read "null". INDENT is a compile-time constant, so its position does not matter.
   */
  private static final String NEWLINE = Platform.getEOL();

  /**
   * All options are kept in this table.
   */
  private static final String m_Table[][] =
  {
      // name                     cmd ln name   param              usage
      // ---------------------------------------------------------------------

     {PROJECT,           "p",         "project",    "\"username:password@host:port/project/view/folder/\""},

     {VIEWLABEL,         "cfgl",      "label"      ,    "Specifies view configuration label"},

     {VIEWDATE,          "cfgd",      "date"       ,    "Specifies view configuration date"},

     {VIEW_PROMOTIONSTATE,          "cfgp",      "promotion state"       ,    "Specifies view configuration promotion state"},

     {RECURSE,      "is",             null,  "Apply to all sub folders"},

     {QUIET,        "q",              null,  "Suppress progress reporting"},

     {BYPASS_ERRORS,   "x",              null,  "Bypass error messages"},

     {ROOT_PATH,        "rp",          "directory",  "Override the view's working directory"},

     {HELPQ,        "?",              null,  "Invoke help"},

     {HELPH,     "h",           null,  "Invoke help"},

     {HELP,  "help",            null,  "Invoke help"},

    {NETMON,     "_netmon",              null,  "Net monitor"},

    {TIMING,     "_time",         null,  "Time operation"},

    {SHOWSUBFOLDERS,      "cf",       null,  "Include StarTeam child folders in listing"},

    {ELOCK,        "l",              null,  "Lock the file"},

    {UNLOCK,        "u",              null,  "Unlock the file"},

    {NELLOCK,        "nel",              null,  "Non-exclusively lock the file"},

    {BREAKLOCK,        "break",              null,  "Break lock"},

    {DESCRIPTION,        "d",  "description",  "Specifies file description"},

    {READ_ONLY,        "ro",  null, "Set file read-only after operation"},

    {READ_WRITE,        "rw",  null,  "Set file read-write after operation"},

    {AUTOEOL,  "eol",         "[on | off]",  "Perform end-of-line conversion on text files"},               // same command line name as EOL

    {NEEDINGCHECKIN,  "f",         "NCI",  "All files needing checkin"},

    {NEEDINGCHECKOUT, "f",         "NCO",  "All files needing checkout"},

    {REASON,   "r",      "reason",   "Reason for checkin"},

    {REASON_FILE,      "rf",       "filename",  "File containing reason for checkin"},

    {VERSION_NUMBER,  "vn",         "number"  ,  "Version number"},

    {FORCECHECKIN,      "o",           null,  "Force checkin"},

    {FORCECHECKOUT,   "o",           null,  "Force checkout"},

    {NEWLABEL,       "nl",     "label",  "New label name"},

    {EOL,  "eol",         "[auto, cr, lf, crlf]",  "End-of-line conversion"},                           // same command line name as AUTOEOL


    {TIMESTAMP,        "ts",           null,  "Set file time stamp to checkout time"},

    {APPLY_LABEL,     "lbl",     "label",  "label to apply"},

    {VERSION_LABEL,   "vl",     "label",  "Version label"},

    {VERSION_DATE,    "vd",      "date",  "As-of version date"},

    {LABEL_DATE,     "vd",     "date",  "As-of label date"},

    {LABEL_DESCRIPTION,     "d",     "description",  "Label description"},

    {LABEL_WORKFLOW,     "b",           null,  "Use as build label"},

    {LABEL_REVISION,     "r",           null,  "Use as revision label"},

    {NOLOGO,   "nologo",        null,  "Suppress copyright message"},

    {DONT_UPDATE_STATUS,   "fs",        null,  "Don't update status"},


    {PASSWORD_FILE,   "pwdfile",  "filename",  "Read password from a file"},

    {ENCRYPT,        "encrypt",      "[RC4, RC2_ECB, RC2_CBC, RC2_CFB]",  "Encrypt connection"},

    {COMPRESS,         "cmp",            null,  "compress data transfer"},

    {FAST,    "fast",          null,  "Refresh contents of all folders at once"},

   {DELETE_LOCAL_FILE,        "df",         null,  "Delete working file"},

   {SERVER_SPEC,              "s",             "server",  "\"username:password@host:port\""},

   {SERVER_MODE,              "mode",   "[lock, unlock]",  "Set server mode to lock or unlock"},

   {PVCS_WHITE,        "Bpvcs",        null,  "Ignore leading and trailing whitespace"},

   {ALL_WHITE,         "w",            null,  "Ignore all whitespace"},

   {UNIXDIFF_WHITE,    "b",            null,  "Ignore trailing whitespace, treat all other runs of w.s. as equivalent"},

   {IGNORE_CASE,       "i",              null,  "Ignore case"},

   {COLUMN_MASK,       "m",             "mask",  "Specify column mask"},

   {TAB_CONVERT,       "t",             "number",  "Specify tabs stops"},

   {CONTEXT_LINES,     "c",             "number",  "Specify number of context lines"},

   {DIFF_ERROR_CODE,   "e",              null,  "Return code: 0=all files identical, 1=error, 2=some files different"},

   {HIDE_DIFF_OUTPUT,     "nd",              null,  "Don't display diff output"},

   {HIDE_LINE_NUMBERS,  "n",              null,  "Don't show line numbers"},

   {DONTMOVELABEL,  "nomove",              null,  "Don't move labels if already attached"},

  {SENDCONTENTS,   "contents",              null,  "Send file contents rather than MD5 checksum"},

  {VERBOSE,  "v",              null,  "verbose output"},

  {PROMPT_FOR_CO_ACTION, "i", null,  "prompt user to confirm checkout over modified files"},

  {PROMPT_FOR_CI_ACTION, "i", null,  "prompt user to confirm checkin of non-modified files"},

  {STOP_ON_ERROR, "stop", null,  "Halt execution after first error, default is to keep running"},

  {STATUSFILTER, "filter", "filter",  "Status filter: e.g. \"CM\" would apply command only to" + NEWLINE
          + INDENT + "files with status \"Current\" or \"Modified\"." + NEWLINE
          + INDENT + "M=Modified, C=Current, O=Out-of-Date, N=Not-in-View," + NEWLINE
          + INDENT + "I=Missing, G=Merge, U=Unknown"},

  {MERGE_ON_CHECKOUT, "merge", null,  "merge files on checkout"},

  {MERGE_HOOK, "hook", "executable", "uses specfied merge tool"},

  {MERGE_DRYRUN,"dryrun", null,"don't commit merge changes"},
  
  {MERGE_ALWAYS_PROMPT, "alwaysprompt", null,  "always prompt to save merged changes"},

  {MERGE_NEVER_PROMPT, "neverprompt", null,  "always save merged changes"},

  {MERGE_CONFLICT_PROMPT, "conflictprompt",null,"only prompt to save merge results when no merge conflicts"},

  {CURRENT_VMID, "current",  "vmid",  "VMID of the item to display first"},

  {PARENT_VMID, "parent",  "vmid",  "VMID of the parent if the new Item"},

  {NO_WORKFLOW, "noworkflow", null,  "Disable workflow"},
  
  {ENCRYPTED_PASSWORD, "encryptedpassword", "password",  "Encrypted password"}

};

    /**
     * usage() puts this prefix in front of m_Name; the names in column 1 of m_Table are stored
     * without it. Several rows share one command-line name ("eol", "f", "o", "vd", "d", "b", "r",
     * "i"). Each Option is looked up by its property name, so which meaning a shared name takes
     * depends on which Option objects a command builds.
     */
    static String OPTION_PREFIX       = "-";
    static String OPTION_REQUIRED      = "option required: ";
    static String OPTION_MULTI_REQUIRED      = "multiple options required: ";
    static String OPTION_TOO_MANY      = "option used too many times: ";
    static String OPTION_UNKNOWN      = "unknown option: ";
    static String OPTION_NEEDSARG   = "option requires argument: ";
    static String OPTION_ONLYONE   = "only one option allowed: ";
    static String OPTION_REQUIREDGROUP   = "must be used with one of the following: ";
    static String OPTION_INVALID  = "invalid option: ";
    static String OPTION_NEEDPARAMS = "parameter(s) required";
    static String OPTION_NOPARAMS  = "parameter(s) not used";
 /**
  * Minimum required count; greater than zero means the option is required.
  */
  protected int m_minRequired = 0;

  /**
   * Maximum allowed count.
   */
  protected int m_maxAllowed = 0;

 /**
  * Name of the option's argument, appears in help; null if the option takes none.
  */
  protected String m_ArgName = null;

  /**
   * Usage description, appears in help.
   */
  protected String m_Usage = null;

  /**
   * What is the option name without the leading hyphen
   */
  protected String m_Name = null;

  /**
   * Is it hidden, should hidden appear in help or cmd completion
   */
  protected boolean m_hidden = false;

  /**
   * Group given to the constructor, or null when none was given.
   */
  protected Object m_group = null;

  /**
   * Group this option must be used with, per the constructor's description; null when none was
   * given.
   */
  protected Object m_requiredGroup = null;

  /**
   * Constructor
   *
   * <p>Valid values are in the first column of m_Table</p>
   *
   * @param name The option name.
   * @param required  Is this option required.
   *
   */
   public Option(String name,  boolean required)
   {
     // A required option gets a minimum of 1, an optional one 0. The maximum is always 1, so an
     // option built this way may appear at most once.
     this (name,  required  ? 1 : 0, 1,  null, null);
   }

   /**
    * Constructor
    *
    *
    * @param name The option name.
    * @param required  Is this option required.
    * @param group The group this option belongs to
    */
    public Option(String name,  boolean required, Object group)
    {
      // Same counts as the two-argument constructor (min 0 or 1, max 1), with a group added.
      this (name, required  ? 1 : 0, 1, group, null);
    }


    /**
     * Constructor
     *
     *
     * @param name The option name.
     * @param required  Is this option required.
     * @param group The group this option belongs to
     * @param requiredGroup The group this option must either be an itself of must be used with one of its members.
     */
     public Option(String name,  boolean required, Object group, Object requiredGroup)
     {
       // Same counts (min 0 or 1, max 1), with both a group and a required group.
       this (name, required  ? 1 : 0, 1, group, requiredGroup);
     }

   /**
    * Constructor
    *
    * <p>Valid values are in the first column of m_Table</p>
    *
    * @param name The option name.
    * @param minReq  Minimum required count.
    * @param maxReq  Maximum allowed count.
    *
    */
   public Option(String name, int minReq, int maxReq)
   {
     // No group and no required group; the counts are taken exactly as given.
     this (name, minReq, maxReq, null, null);
   }

   /**
    * Constructor
    *
    * @param name The option name.
    * @param minReq  Minimum required count.
    * @param maxReq  Maximum allowed count.
    * @param group The group this option belongs to
    */
   public Option(String name, int minReq, int maxReq,Object group)
   {
       this (name, minReq, maxReq, group, null);
   }

  /**
    * Constructor
    *
    * <p>Valid values are in the first column of m_Table</p>
    *
    * @param name The option name.
    * @param minReq  Minimum required count.
    * @param maxReq  Maximum allowed count.
    * @param group The group this option belongs to
    * @param requiredGroup The group this option must either be an itself of must be used with one of its members.
    *
    */
   public Option(String name, int minReq, int maxReq, Object group, Object requiredGroup)
   {
     // All three lookups below scan m_Table by property name and throw RuntimeException for a name
     // not in column 0. A bad name therefore fails here, at construction, not later during
     // parsing. m_hidden stays false until setHidden is called.
     m_minRequired = minReq;
     m_maxAllowed  = maxReq;
     // This is the static lookup by property name, not the instance getter getName(). It throws if
     // the row has no command-line name.
     m_Name = Option.getName(name);
     // May be null; a null argument name marks the option as a flag that takes no value.
     m_ArgName = getArg(name);
     // Throws if the row has no usage text, so every constructed option has a non-null m_Usage.
     m_Usage = getUsage(name);
     this.m_group = group;
     this.m_requiredGroup = requiredGroup;
   }

   Object getGroup()
   {
     return m_group;
   }

   Object getRequiredGroup()
   {
     return m_requiredGroup;
   }

   /**
   * This verifies that the option is valid and then returns its table row.
   */
   private static final String[] getEntry(String optionName)
   {
     // The loop does not stop at the first match, so if a property name appeared twice the last
     // row would win. The match is case-sensitive. A null name matches nothing and ends in the
     // "option unknown" exception.
     String[] result = null;

     // Go through all the cards and find a match.

     for (int i = 0; i < m_Table.length; i++)
        if (m_Table[i][0].equals(optionName))
          result = m_Table[i];

     // An unknown option name is a programming error
     if (result == null)
          throw new RuntimeException("option unknown: " + optionName);

     return result;

   }

    public static String getName(String optionName)
    {
      // Public so callers can map a property name such as "Recurse" to its command-line name, here
      // "is", without building an Option.
      String[] entry = getEntry(optionName);

      String val = entry[1];

      // Every current row has a command-line name. This check only guards rows added later without
      // one.
      if (val == null)
            throw new RuntimeException("option: " + optionName + " has no commandline name");

      return val;
    }

   protected static String getArg(String optionName)
   {
     String[] entry = getEntry(optionName);

     // Not checked for null: null is the normal value for flag options and is what hasProperty()
     // tests.
     String val = entry[2];

     return val;
   }

   protected static String getUsage(String optionName)
   {
     String[] entry = getEntry(optionName);

     // Column 3 may be built from several lines, as in the STATUSFILTER row.
     String val = entry[3];

     if (val == null)
         throw new RuntimeException("option: " + optionName + " has no usage");

     return val;
   }

   boolean getHidden()
   {
       return m_hidden;
   }

   void setHidden(boolean val)
   {
       m_hidden = val;
   }

    /**
     * Predicate to determine if the command has an property as a parameter.
     * @return boolean
     */
   final boolean hasProperty()
        {
            // True exactly when column 2 of the row is non-null, that is, when the option takes an
            // argument.
            return m_ArgName != null;
        }


        String getArgName()
        {
          return m_ArgName;
        }


        String getUsageDescription()
        {
          // Overridable. usage() calls this instead of reading m_Usage, so a subclass's override
          // also changes the usage line.
          return m_Usage;
        }

        String usage()
        {
          // Example: ROOT_PATH gives "-rp directory : Override the view's working directory", and
          // RECURSE gives "-is : Apply to all sub folders".
          if (m_ArgName != null)
           return OPTION_PREFIX + m_Name + " " + m_ArgName + " : " +  getUsageDescription();
          else
          return OPTION_PREFIX + m_Name + " : " +  getUsageDescription();
        }

        /**
         * Test for required option
         *
         * @return true if a option is required, false otherwise.
         */
        final boolean isRequired()
        {
            // Only the minimum count decides this. An option with min 0 and max 3 is optional.
            return m_minRequired > 0;
        }

    /**
     * Minimum required count.
     *
     * @return the minimum required count.
     */
   int minRequired()
   {
     // Minimum number of times the option must appear; 0 when optional.
     return m_minRequired;
   }

   int maxAllowed()
   {
     // Maximum number of times the option may appear; the boolean constructors always set 1.
     return m_maxAllowed;
   }

   /**
    * Name of option.
    *
    * This is what you type at the command line,
    * not the name of the property.
    *
    * @return String
    */
   final String getName() { return m_Name; }

     /**
    * Case-insensitive comparison with the option name.
    *
    */
   boolean matches(String name)   { return m_Name.equalsIgnoreCase(name); }

   /**
    * Value for the option's argument.
    * @param prop the param following the option
    * @return the param if the option takes an argument, null otherwise
    */
    Object getPropertyValue(String prop)
    {
        // A flag option ignores the following token and yields null. Subclasses override this to
        // parse the text and return null when it is invalid.
        if (m_ArgName != null)
            return prop;
        else
            return null;
    }
}
