package com.caltalix.starteam;

import com.caltalix.util.Platform;
import com.caltalix.util.XMLUtils;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Client options, stored in an XML file (legacy INI files can still be read).
 * <p>
 * Use this class to store generic key/value client settings and to read or
 * update the well-known client settings exposed by the typed getters and setters.
 * <p>
 * The shared instance is available via the static factory method {@link #getDefault()}.
 *
 * @see com.caltalix.starteam.StatusMethod
 */
public class StarTeamClientOptions
{
    /**
     * Class constants
     */
    private static String VIEW_STATUS_KEY = "Project Component::ViewStatusMethodOverrides\\";
    /**
     * The override prefixes end in a backslash because the key builders append the repository ID
     * directly after them. All of them fall in the "Project Component" category.
     */
    private static String VIEWKEY         = "Project Component::ViewWorkingFolderOverrides\\";
    private static String FOLDERKEY         = "Project Component::WorkingFolderOverrides\\";
    private static String FOLDER_VISIBLE_KEY = "Project Component::FolderVisibleOverrides\\";
    private static String PROCESS_ITEM_KEY  = "Project Component::ProcessActiveItem\\";

    /* Lazily created shared options instance. */
    private static volatile StarTeamClientOptions m_singletonOptions = null;

    /** Synchronization object used when lazy loading the singleton options */
    private static Object m_initSync = new Object();

    /**
     * Option keys, mapped to {@link IConfigOptions}.getOption('section', 'key'):
     * Section    = text before the first '::'
     * Key        = rest of the string after the first '::'
     */
    public static final String CHANGE_CHECK_NEW_ITEM_ACTIVATED = "Change Component::Check New Item Activated";
    public static final String CHANGE_CHECK_NEW_ITEM_INTERVAL = "Change Component::Check New Item Interval";
    public static final String CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED = "Change Component::Read On Select Change Activated";
    public static final String CHANGE_SELECTED_ITEM_TIMER_ACTIVATED = "Change Component::Selected Item Timer Activated";
    public static final String CHANGE_SELECTED_ITEM_TIMER_INTERVAL = "Change Component::Selected Item Timer Interval";
    public static final String FILE_CLEAR_LOCKS_ON_CHECK_IN = "File Component::Clear Locks On Check-In";
    public static final String FILE_COMPARE_OPTIONS = "File Component::Compare Options";
    public static final String FILE_COMPARE_PATH = "File Component::Compare Path";
    public static final String FILE_EDITOR_PATH = "File Component::Editor Path";
    public static final String FILE_EDITOR_OPTIONS = "File Component::Editor Options";
    public static final String FILE_LOCALDIRECTORYWATCH = "File Component::LocalDirectoryWatch";
    public static final String FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT = "File Component::Lock Files Exclusively On Check-Out";
    public static final String FILE_MARK_UNLOCKED_FILES_READ_ONLY = "File Component::Mark Unlocked Files Read Only";
    public static final String FILE_MERGE_OPTIONS = "File Component::Merge Options";
    public static final String FILE_MERGE_PATH = "File Component::Merge Path";
    public static final String FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS = "File Component::Optimize For Slow Connections";
    public static final String FILE_POPUP_VISMERGE_ALWAYS = "File Component::Popup VisMerge Always";
    public static final String FILE_USE_ALTERNATE_COMPARE = "File Component::Use Alternate Compare";
    public static final String FILE_USE_ALTERNATE_EDITOR = "File Component::Use Alternate Editor";
    public static final String FILE_USE_ALTERNATE_MERGE = "File Component::Use Alternate Merge";
    public static final String FILE_USE_MD5_TO_CALCULATE_STATUS = "File Component::Use MD5 To Calculate Status";
    public static final String FILE_USE_MODIFIED_TIME_STAMP = "File Component::Use Modified Time Stamp";

    public static final String FILE_PERFORM_EOL_CONVERSION = "File Component::Perform EOL Conversion";
    public static final String FILE_DEFAULT_EOL = "File Component::Default EOL";

    public static final String FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS = "File Component::Use Non-Exclusive Locks In Integrations";
    public static final String FILE_DEFAULT_STATUS_METHOD = "File Component::DefaultStatusMethod";
    public static final String FILE_CENTRAL_STATUS_DIRECTORY = "File Component::CentralStatusDir";

    public static final String TASK_CHECK_NEW_ITEM_ACTIVATED = "Task Component::Check New Item Activated";
    public static final String TASK_CHECK_NEW_ITEM_INTERVAL = "Task Component::Check New Item Interval";
    public static final String TASK_READ_ON_SELECT_CHANGE_ACTIVATED = "Task Component::Read On Select Change Activated";
    public static final String TASK_SELECTED_ITEM_TIMER_ACTIVATED = "Task Component::Selected Item Timer Activated";
    public static final String TASK_SELECTED_ITEM_TIMER_INTERVAL = "Task Component::Selected Item Timer Interval";

    public static final String TOPIC_CHECK_NEW_ITEM_ACTIVATED = "Topic Component::Check New Item Activated";
    public static final String TOPIC_CHECK_NEW_ITEM_INTERVAL = "Topic Component::Check New Item Interval";
    public static final String TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED = "Topic Component::Read On Select Change Activated";
    public static final String TOPIC_SELECTED_ITEM_TIMER_ACTIVATED = "Topic Component::Selected Item Timer Activated";
    public static final String TOPIC_SELECTED_ITEM_TIMER_INTERVAL = "Topic Component::Selected Item Timer Interval";

    public static final String WORKSPACE_AUTO_REFRESH = "Workspace::Auto Refresh";
    public static final String WORKSPACE_CHANGE_SCOPE_FOLDER = "Workspace::Change Scope Folder";
    public static final String WORKSPACE_CONFIRM_DELETE = "Workspace::Confirm Delete";
    public static final String WORKSPACE_CONFIRM_MOVE = "Workspace::Confirm Move";
    public static final String WORKSPACE_FALCON = "Workspace::Falcon";
    public static final String WORKSPACE_FOLDER_CONTEXT = "Workspace::Folder Context";
    public static final String WORKSPACE_HISTORY_UTC = "Workspace::History UTC";
    public static final String WORKSPACE_INSTANT_REFRESH = "Workspace::Instant Refresh";
    public static final String WORKSPACE_INSTANT_REFRESH_MAX_TIME = "Workspace::Instant Refresh Max Time";
    public static final String WORKSPACE_INSTANT_REFRESH_MIN_TIME = "Workspace::Instant Refresh Min Time";
    public static final String WORKSPACE_LOG_COMMAND_DETAILS = "Workspace::Log Command Details";
    public static final String WORKSPACE_LOG_COMMANDS = "Workspace::Log Commands";
    public static final String WORKSPACE_LOG_ERRORS = "Workspace::Log Errors";
    public static final String WORKSPACE_LOG_EVENTS = "Workspace::Log Events";
    public static final String WORKSPACE_LOG_OUTPUT_PATH = "Workspace::Log Output Path";
    public static final String WORKSPACE_LOG_THRESHOLD = "Workspace::Log Threshold";
    public static final String WORKSPACE_LOG_UI_OPERATIONS = "Workspace::Log UI Operations";
    public static final String WORKSPACE_MAINTAIN_GROUP_STATE = "Workspace::Maintain Group State";
    public static final String WORKSPACE_REFRESH_TIME = "Workspace::Refresh Time";
    public static final String WORKSPACE_REPORT_OUTPUT_PATH = "Workspace::Report Output Path";
    public static final String WORKSPACE_RESTORE_SHORTCUTS = "Workspace::Restore Shortcuts";
    public static final String WORKSPACE_SHOW_STATUSBAR = "Workspace::Show StatusBar";
    public static final String WORKSPACE_SHOW_TOOLBARS = "Workspace::Show Toolbars";
    public static final String WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS = "Workspace::Show Virtual Meeting Options";
    public static final String WORKSPACE_WARNINGS = "Workspace::Warnings";

    /**
     * Class members
     */
    private IConfigOptions m_impl = null;
    /**
     * Null until load or saveTo. save requires it to be set.
     */
    private java.io.File m_file = null;
    /**
     * -1 means no file had been read when last loaded. Otherwise it holds the file's lastModified
     * value from the last load or save.
     */
    private long m_lastMod = -1;

    /**
     * Fetches an instance of <i>StarTeamClientOptions</i> for use in retrieving
     * and setting client settings.  The options are loaded from the default
     * client options file.
     *
     * @return a StarTeamClientOptions instance initialized to use the default options file.
     * @throws IOException if an IO error prevents the operation
     */
    public static StarTeamClientOptions getDefault() throws IOException
    {
        // The unsynchronized null test skips the lock once the instance exists. The second test
        // inside the lock keeps two threads that both saw null from each creating and loading an
        // instance.
        if ( m_singletonOptions == null )
        {
            synchronized (m_initSync)
            {
                if ( m_singletonOptions == null )
                {
                    // The instance is fully loaded before it is stored in the shared field, so the
                    // field is only ever set to a loaded instance. If loadDefault throws, the
                    // field stays null and the next call tries again.
                    StarTeamClientOptions pendingOptions = new StarTeamClientOptions();
                    pendingOptions.loadDefault();
                    m_singletonOptions = pendingOptions;
                }
            }
    }
        return m_singletonOptions;
}

    /**
     * Fetches a <i>File</i> object for the default file for the StarTeam client configuration.
     *
     * @return a file object for default client options file.
     * @throws IOException if an IO error prevents the operation
     */
    public static java.io.File getDefaultFile() throws IOException
    {
        return ConfigFiles.getStarTeamINI();
    }

    /**
     * Load the default options file.
     *
     * @throws IOException if an IO error prevents the operation
     */
    public void loadDefault() throws IOException
    {
        load (getDefaultFile());
    }

    /**
     * Save to current options.
     *
     * @throws IOException if an IO error prevents the operation
     */
    public void save() throws IOException
    {
        // m_file must have been set by load or saveTo. The constructor leaves it null. Recording
        // the new modification time keeps reloadIfNeeded from re-reading what was just written.
        m_impl.save (m_file);
        m_lastMod = m_file.lastModified();
    }

    /**
     * Save options to a new named file.
     *
     * @param file the file to save options
     *
     * @throws IOException if an IO error prevents the operation
     */
    public void saveTo (java.io.File file) throws IOException
    {
        // The target file is switched before writing, so later save and reload calls use the new
        // file even if this write throws.
        m_file = file;
        m_impl.save (m_file);
        m_lastMod = m_file.lastModified();
    }

    /**
     * Converts an INI options file into an XML options file.
     *
     * @param iniFile the .INI input file
     * @param xmlFile the output .XML file name
     * @throws IOException if an IO error prevents the operation
     */
    static void convert (java.io.File iniFile, java.io.File xmlFile) throws IOException
    {
        // INI keys come back as whole "Category::Option" strings and are split here into the
        // category and option that the XML options expect.
        IniConfigOptions ini = new IniConfigOptions();
        ini.load (iniFile);
        XMLConfigOptions xml = new XMLConfigOptions();

        Enumeration keys = ini.keys();

        while (keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();

            // ini.getOption takes the whole key, while xml.setOption takes the split parts.
            xml.setOption (getCategoryPart(key),
                           getOptionPart (key),
                           ini.getOption (key));
        }
        xml.save (xmlFile);
    }

    /**
     * Load options from the specified file.  A missing file yields empty XML options.
     *
     * @param file the file to load options
     * @throws IOException if an IO error prevents the operation
     */
    public void load (java.io.File file) throws IOException
    {
        IConfigOptions impl = null;
        
        // A missing file is not an error. It yields empty XML options and m_lastMod -1, so every
        // getter falls back to its own default and the constructor's defaults are discarded.
        if (file.exists())
        {
            // The format is chosen by the file's content, not its name, so a file named like an
            // INI file may still be read as XML.
            if (XMLUtils.isXML (file))
            {
                impl = new XMLConfigOptions();
            }
            else
            {
                impl = new IniConfigOptions();
            }
            
            // m_impl and m_file are only replaced after this load succeeds. If it throws, the
            // previously loaded options and file stay in effect.
            impl.load (file);
            m_lastMod = file.lastModified();
        }
        else
        {
            impl = new XMLConfigOptions();
            m_lastMod = -1;
        }

        // Every later get, set and save goes through this implementation, so an INI file that was
        // loaded is also saved back through the INI implementation.
        m_impl = impl;
        m_file = file;
    }

    /**
     * Reload from current options file.
     *
     * @throws IOException if an IO error prevents the operation
     */
    public void reload() throws IOException
    {
        // When the file has been deleted, the in-memory options are kept as they are rather than
        // being cleared.
        if ((m_file != null) && m_file.exists())
        {
            load(m_file);
        }
    }

    /**
     * Reload from current options file iff the file has been modified since last read
     *
     * @throws IOException if an IO error prevents the operation
     */
    public void reloadIfNeeded() throws IOException
    {
        // A file that was missing at load time has m_lastMod -1. The first time it appears, its
        // modification time differs and it is read. Because save and saveTo record the time after
        // writing, this object's own saves do not trigger a reload.
        if ((m_file != null) && (m_file.exists()) && (m_file.lastModified() != m_lastMod))
        {
            reload();
        }
    }

    /**
     * Gets the value of an option in a specific component.
     *
     * @param category     the option category
     * @param optionName   the option name
     * @param defaultValue the value returned if the option is not set.
     * @return the option value, or the default value
     * @see #getCategoryPart(String)
     * @see #getOptionPart(String)
     */
    public String getComponentOption (String category, String optionName, String defaultValue)
    {
        String rv = null;
        rv = m_impl.getOption (category, optionName);

        // Only an absent option (null) is replaced by the default. A stored empty string is
        // returned as "".
        if (rv == null)
        {
            rv = defaultValue;
        }

        return rv;
    }

    /**
     * Sets a value for a specific component.  The options must be saved
     * with {@link #save()} to be persisted.
     *
     * @param componentName the name of the component
     * @param optionName the name of the option
     * @param value the value corresponding to the option
     */
    public void setComponentOption (String componentName, String optionName, String value)
    {
        m_impl.setOption (componentName, optionName, value);
    }

    /**
     * Splits a "Category::Option" key at its first "::" and returns the category. A key with no
     * "::" has the category "". Example: "Workspace::Warnings" gives "Workspace", and "A::B::C"
     * gives "A".
     */
    private static String getCategoryPart (String key)
    {
        String rv = null;
        // Only the first "::" counts, so any later "::" stays in the option part.
        int sep = key.indexOf ("::");

        if (sep < 0)
        {
            rv = "";
        }
        else if (sep == key.length()-2)
        {
            rv = key.substring (0, sep);
        }
        else
        {
            rv = key.substring (0, sep);
        }

        return rv;
    }

    /**
     * Returns the part of the key after the first "::", or the whole key when there is none. A key
     * ending in "::" gives "". Example: "Project Component::ViewStatusMethodOverrides\r1\7\Method"
     * gives "ViewStatusMethodOverrides\r1\7\Method".
     */
    private static String getOptionPart (String key)
    {
        String rv = null;
        int sep = key.indexOf ("::");

        if (sep < 0)
        {
            rv = key;
        }
        else if (sep == key.length()-2)
        {
            rv = "";
        }
        else
        {
            rv = key.substring (sep+2);
        }

        return rv;
    }

    /**
     * Gets a value for a specific option key of the form "Category::Option".
     *
     * @param key          the option key
     * @param defaultValue the value returned if the option is not set.
     * @return The option value, or the default value.
     */
    public String getOption (String key, String defaultValue)
    {
        return (getComponentOption (getCategoryPart (key), getOptionPart (key), defaultValue));
    }

    public void setOption (String key, String value)
    {
        // Value and key are checked before any splitting. A null value is reported even when the
        // key is also null.
        if (value == null)
        {
            throw new RuntimeException ("option value cannot be null: " + key);
        }

        if (key == null)
        {
            throw new RuntimeException ("option name cannot be null");
        }

        // '=' is rejected anywhere in the key, in the category part as well as the option part.
        if (key.indexOf('=') != -1)
        {
            throw new RuntimeException ("option name cannot contain '=' : " + key);
        }

        // Example: "Workspace::Log Threshold" is stored as category "Workspace" and option "Log
        // Threshold".
        String componentKey = getCategoryPart (key);
        String optionKey = getOptionPart (key);
        
        m_impl.setOption (componentKey, optionKey, value);
    }

    /**
     * Passes null straight to m_impl so that setOption's null-value check does not reject it.
     * setFolderUserVisible relies on this to drop the hidden-folder override.
     */
    private void removeOption (String key)
    {
        String componentKey = getCategoryPart (key);
        String optionKey = getOptionPart (key);
        m_impl.setOption (componentKey, optionKey, null);
    }

    /**
     * Sets a client-side override of the status calculation method for the specified view.
     *
     * @param view the view to be associated with the status method.
     * @param method The StatusMethod to use; must not be null.
     */
    public void setViewStatusMethodOverride (View view, StatusMethod method)
    {
        // Checked before the key is built, so a null method is rejected even for a view whose
        // server lookups would fail.
        if (method == null)
        {
            throw new IllegalArgumentException ("StatusMethod can not be null.");
        }

        // The repository ID is lower-cased so that set and get build the same key for the same
        // view. Example key: "Project Component::ViewStatusMethodOverrides\" + repository ID + "\"
        // + view ID + "\Method".
        setOption (
            VIEW_STATUS_KEY
          + view.getServer().getRepositoryID().toString().toLowerCase()
          + "\\" + view.getID() + "\\Method", method.getINIFileValue());
    }

    /**
     * Gets the client-side status method override for the specified view.
     *
     * @param view the view
     * @return the overriding status method, or null if none is set
     */
    public StatusMethod getViewStatusMethodOverride (View view)
    {
        String method = getOption (
            VIEW_STATUS_KEY
          + view.getServer().getRepositoryID().toString().toLowerCase()
          + "\\" + view.getID() + "\\Method", null);

        // Absent gives null, meaning no per-view override is stored.
        return ((method == null) ? null : StatusMethod.fromINIFileValue (method));
    }

    public void setCentralStatusDirectory (String path)
    {
        // A null path is rejected by setOption with a RuntimeException.
        setOption (FILE_CENTRAL_STATUS_DIRECTORY, path);
    }

    public String getCentralStatusDirectory () throws IOException
    {
        // The default directory is computed on every call, even when the option is set, so an
        // IOException from it propagates even when the default is never used.
        return (getOption (FILE_CENTRAL_STATUS_DIRECTORY, ConfigFiles.getDefaultCentralStatusDirectory().getPath()));
    }
    
    public void setDefaultStatusMethod (StatusMethod method)
    {
        if (method == null)
        {
            throw new IllegalArgumentException ("StatusMethod can not be null.");
        }

        // DEFAULT cannot be stored as the default method. When nothing is stored,
        // getDefaultStatusMethod reports CENTRAL.
        if (method == StatusMethod.DEFAULT)
        {
            throw new IllegalArgumentException ("Default status method not allowed: " + method);
        }
        
        setOption (FILE_DEFAULT_STATUS_METHOD, method.getINIFileValue());
    }

    public StatusMethod getDefaultStatusMethod ()
    {
        String method = getOption (FILE_DEFAULT_STATUS_METHOD, null);
        
        // An absent option gives CENTRAL. A stored value is converted by
        // StatusMethod.fromINIFileValue.
        return ((method == null) ? StatusMethod.CENTRAL : StatusMethod.fromINIFileValue (method));
    }

    public void setProcessItem (Item I)
        throws
            IOException
    {
        View view = I.getView();
        // The item ID and the type's class ID are stored as two separate options under the same
        // view key, and are read back separately by getProcessItemID and getProcessItemClassID.
        String BItemID = PROCESS_ITEM_KEY +
                    view.getServer().getRepositoryID().toString().toLowerCase() +
                    "\\" + view.getID() + "\\ItemID";
        String BClassID = PROCESS_ITEM_KEY +
                    view.getServer().getRepositoryID().toString().toLowerCase() +
                    "\\" + view.getID() + "\\ClassID";

        setOption (BItemID, Integer.toString (I.getItemID()));
        setOption (BClassID, Integer.toString (I.getType().getClassID()));
    }

    public void clearProcessItem (View view)
        throws
            IOException
    {
        String BItemID = PROCESS_ITEM_KEY +
                    view.getServer().getRepositoryID().toString().toLowerCase() +
                    "\\" + view.getID() + "\\ItemID";
        String BClassID = PROCESS_ITEM_KEY +
                    view.getServer().getRepositoryID().toString().toLowerCase() +
                    "\\" + view.getID() + "\\ClassID";

        // Clearing writes "-1" instead of removing the keys. The getters also return -1 when a key
        // is absent or not a number, so a cleared value and one that was never set read the same.
        setOption (BItemID, "-1");
        setOption (BClassID, "-1");
    }

    public int getProcessItemID (View view)
        throws
            IOException
    {
        String BItemIDStr =
            getOption (PROCESS_ITEM_KEY +
                    view.getServer().getRepositoryID().toString().toLowerCase() +
                    "\\" + view.getID() + "\\ItemID", null);
        // -1 is returned when the option is absent or does not parse.
        int rv = -1;
        if (BItemIDStr != null)
        {
            try
            {
                // Any parse failure leaves rv at -1.
                rv = Integer.parseInt (BItemIDStr);
            }
            catch (Exception E)
            {
                /* empty */
            }
        }

        return rv;
    }

    public int getProcessItemClassID (View view)
        throws
            IOException
    {
        String BClassIDStr =
            getOption (PROCESS_ITEM_KEY +
                    view.getServer().getRepositoryID().toString().toLowerCase() +
                    "\\" + view.getID() + "\\ClassID", null);
        // -1 is returned when the option is absent or does not parse, matching getProcessItemID.
        int rv = -1;
        if (BClassIDStr != null)
        {
            try
            {
                rv = Integer.parseInt (BClassIDStr);
            }
            catch (Exception E)
            {
                /* empty */
            }
        }

        return rv;
    }

    /**
     * Sets an alternate path for checkouts for the specified view.  The enable flag
     * controls whether the alternate path is used.
     * @param view the <i>View</i> we change defaults for.
     * @param alternatePath the path.
     */
    public void setViewAlternatePath (View view, String alternatePath)
    {
        setOption (getViewKey(view) + "\\Path", alternatePath);
    }

    /**
     * Enables or disables whether to use the alternate working folder for checkouts into the specified view.
     *
     * @param view the <i>View</i> to set the flag for.
     * @param enabled boolean flag.  True means use the folder.
     */
    public void setViewAlternatePathEnabled (View view, boolean enabled)
    {
        setOption (getViewKey(view) + "\\Enable", enabled ? "1" : "0");
    }

    /**
     * Sets an alternate path for checkouts for the specified folder.  The enable flag
     * controls whether the alternate path is used.
     * @param f the <i>Folder</i> to set a path for.
     * @param path the path.
     */
    public void setFolderAlternatePath (Folder f, String path)
    {
        setOption (getFolderKey(FOLDERKEY, f) + "\\Path", path);
    }

    /**
     * Enables or disables whether to use the alternate working folder for checkouts into the specified
     * folder.
     *
     * @param f the <i>Folder</i> to set the flag for.
     * @param enabled boolean flag.  True means use the folder.
     */
    public void setFolderAlternatePathEnabled (Folder f, boolean enabled)
    {
        setOption (getFolderKey(FOLDERKEY, f) + "\\Enable", enabled ? "1" : "0");
    }

    /**
     * Visibility state of the folder.
     * @param f the <i>Folder</i> to set the visibility for.
     * @param visible true removes the override (visible), false hides the folder
     */
    public void setFolderUserVisible (Folder f, boolean visible)
    {
        String key = getFolderKey(FOLDER_VISIBLE_KEY, f) + "\\Visible";
        // Visible is the default, so making a folder visible removes the key rather than storing
        // "1". Only hidden folders leave a "0" in the file.
        if (visible)
        {
            removeOption (key);
        }
        else
        {
            setOption (key, "0");
        }
    }

    /**
     * Gets the alternate path for checkouts for the specified view.
     * @param view the View from which to get the path
     * @return the alternate path, or null if none is set
     */
    public String getViewAlternatePath (View view)
    {
        return (getOption (getViewKey(view) + "\\Path", null));
    }

    /**
     * Retrieves the alternate path enable flag for the specified view.
     * @param view the View from which to get the flag
     * @return boolean flag.  True means use the folder; true if not set.
     */
    public boolean getViewAlternatePathEnabled (View view)
    {
        // With no stored flag the alternate path counts as enabled, even if no path is set.
        return (getBooleanProp (getViewKey(view) + "\\Enable", true));
    }

    /**
     * Gets the alternate path for checkouts for the specified folder.
     * @param f the Folder from which to get the path
     * @return the alternate path, or null if none is set
     */
    public String getFolderAlternatePath (Folder f)
    {
        return (getOption (getFolderKey(FOLDERKEY, f) + "\\Path", null));
    }

    /**
     * Retrieves the alternate path enable flag for the specified folder.
     * @param f the Folder from which to get the flag
     * @return boolean flag.  True means use the folder; true if not set.
     */
    public boolean getFolderAlternatePathEnabled (Folder f)
    {
        return (getBooleanProp (getFolderKey(FOLDERKEY, f) + "\\Enable", true));
    }
    
    public boolean getFolderUserVisible (Folder f)
    {
        // An absent key means visible. Only a stored "0" hides the folder.
        return (getBooleanProp (getFolderKey(FOLDER_VISIBLE_KEY, f) + "\\Visible", true));
    }
    
    /**
     * Boolean options are stored as "1"/"0" by setBooleanProp. An absent key returns the caller's
     * default.
     */
    private boolean getBooleanProp (String key, boolean defaultValue)
    {
        String modeStr = getOption (key, null);
        if (modeStr == null)
        {
            return (defaultValue);
        }

        // Only "0" (ignoring surrounding whitespace) means false. Any other stored text is true,
        // so "1", "", "false" and "no" all read as true.
        return (!modeStr.trim().equals("0"));
    }

    private void setBooleanProp (String key, boolean value)
    {
        setOption (key, value ? "1" : "0");
    }

    private int getNumberProp (String key, int defaultValue)
    {
        String timeStr = getOption (key, null);
        if (timeStr == null)
        {
            return (defaultValue);
        }
        else
        {
            try
            {
                // Text that does not parse as an int gives the default rather than an error.
                // Example: a stored " 45" gives the default because parseInt does not trim, while
                // "45" gives 45.
                return (Integer.parseInt (timeStr));
            }
            catch (Exception E)
            {
                return (defaultValue);
            }
        }
    }
    
    private void setNumberProp (String key, int value)
    {
        setOption (key, Integer.toString (value));
    }

    private String getTextProp (String key, String defaultValue)
    {
        String text = getOption (key, null);
        
        // As with getComponentOption, a stored "" is returned as "" and not replaced by the
        // default.
        if (text == null)
        {
            return (defaultValue);
        }
        
        return (text);
    }

    private void setTextProp (String key, String value)
    {
        setOption (key, value);
    }

    private String getViewKey (View view)
    {
        // View override keys are the prefix followed by the lower-cased repository ID and the view
        // ID, separated by a backslash. The prefix already ends in a backslash.
        return (VIEWKEY +
                view.getServer().getRepositoryID().toString().toLowerCase() +
                "\\" + view.getID());
    }

    private String getFolderKey (String keyName, Folder folder)
    {
        // Folder keys use the folder's item ID in place of the view ID. keyName selects which
        // override table the key belongs to.
        return (keyName +
                folder.getServer().getRepositoryID().toString().toLowerCase() +
                "\\" + folder.getItemID());
    }

    /**
     * Determines if the change component periodically checks for new items.
     * <p>
     * Default: true
     * @return true if the change component is configured for periodic checking
     */
    public boolean getChangeCheckNewItemActivated()
    {
        return (getBooleanProp(CHANGE_CHECK_NEW_ITEM_ACTIVATED, true));
    }

    /**
     * Sets whether the change component periodically checks for new items.
     * @param activated true to check for new items periodically
     */
    public void setChangeCheckNewItemActivated(boolean activated)
    {
        setBooleanProp(CHANGE_CHECK_NEW_ITEM_ACTIVATED, activated);
    }

    /**
     * Gets the interval at which the change component checks for new items.
     * <p>
     * Default: 600
     * @return the check interval
     */
    public int getChangeCheckNewItemInterval()
    {
        return (getNumberProp(CHANGE_CHECK_NEW_ITEM_INTERVAL, 600));
    }

    /**
     * Sets the interval at which the change component checks for new items.
     * @param interval the check interval
     */
    public void setChangeCheckNewItemInterval(int interval)
    {
        setNumberProp(CHANGE_CHECK_NEW_ITEM_INTERVAL, interval);
    }

    /**
     * Determines if the change component reads an item when the selection changes.
     * <p>
     * Default: false
     * @return true if read on select change is activated
     */
    public boolean getChangeReadOnSelectChangeActivated()
    {
        return (getBooleanProp (CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED, false));
    }

    /**
     * Sets whether the change component reads an item when the selection changes.
     * @param activated true to activate read on select change
     */
    public void setChangeReadOnSelectChangeActivated(boolean activated)
    {
        setBooleanProp(CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED, activated);
    }

    /**
     * Determines if the change component's selected item timer is activated.
     * <p>
     * Default: false
     * @return true if the selected item timer is activated
     */
    public boolean getChangeSelectedItemTimerActivated()
    {
        return (getBooleanProp(CHANGE_SELECTED_ITEM_TIMER_ACTIVATED, false));
    }

    /**
     * Sets whether the change component's selected item timer is activated.
     * @param activated true to activate the selected item timer
     */
    public void setChangeSelectedItemTimerActivated(boolean activated)
    {
        setBooleanProp(CHANGE_SELECTED_ITEM_TIMER_ACTIVATED, activated);
    }

    /**
     * Gets the interval of the change component's selected item timer.
     * <p>
     * Default: 45
     * @return the selected item timer interval
     */
    public int getChangeSelectedItemTimerInterval()
    {
        return (getNumberProp(CHANGE_SELECTED_ITEM_TIMER_INTERVAL, 45));
    }

    /**
     * Sets the interval of the change component's selected item timer.
     * @param interval the selected item timer interval
     */
    public void setChangeSelectedItemTimerInterval(int interval)
    {
        setNumberProp(CHANGE_SELECTED_ITEM_TIMER_INTERVAL, interval);
    }

    public boolean getFileClearLocksOnCheckIn()
    {
        return (getBooleanProp(FILE_CLEAR_LOCKS_ON_CHECK_IN, false));
    }

    public void setFileClearLocksOnCheckIn(boolean clear)
    {
        setBooleanProp(FILE_CLEAR_LOCKS_ON_CHECK_IN, clear);
    }

    public String getFileCompareOptions()
    {
        return (getTextProp(FILE_COMPARE_OPTIONS, ""));
    }

    public void setFileCompareOptions(String options)
    {
        setTextProp(FILE_COMPARE_OPTIONS, options);
    }

    public String getFileComparePath()
    {
        return (getTextProp(FILE_COMPARE_PATH, ""));
    }

    public void setFileComparePath(String path)
    {
        setTextProp(FILE_COMPARE_PATH, path);
    }

    public String getFileEditorPath()
    {
        return (getTextProp(FILE_EDITOR_PATH, ""));
    }

    public void setFileEditorPath(String path)
    {
        setTextProp(FILE_EDITOR_PATH, path);
    }

    public String getFileEditorOptions()
    {
        return (getTextProp(FILE_EDITOR_OPTIONS, ""));
    }

    public void setFileEditorOptions(String options)
    {
        setTextProp(FILE_EDITOR_OPTIONS, options);
    }

    public boolean getFileLocalDirectoryWatch()
    {
        return (getBooleanProp(FILE_LOCALDIRECTORYWATCH, true));
    }

    public void setFileLocalDirectoryWatch(boolean watch)
    {
        setBooleanProp(FILE_LOCALDIRECTORYWATCH, watch);
    }

    public boolean getFileLockFilesExclusivelyOnCheckOut()
    {
        return (getBooleanProp(FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT, false));
    }

    public void setFileLockFilesExclusivelyOnCheckOut(boolean exclusive)
    {
        setBooleanProp(FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT, exclusive);
    }

    public boolean getFileMarkUnlockedFilesReadOnly()
    {
        return (getBooleanProp(FILE_MARK_UNLOCKED_FILES_READ_ONLY, false));
    }

    public void setFileMarkUnlockedFilesReadOnly(boolean readOnly)
    {
        setBooleanProp(FILE_MARK_UNLOCKED_FILES_READ_ONLY, readOnly);
    }

    public String getFileMergeOptions()
    {
        return (getTextProp(FILE_MERGE_OPTIONS, ""));
    }

    public void setFileMergeOptions(String options)
    {
        setTextProp(FILE_MERGE_OPTIONS, options);
    }

    public String getFileMergePath()
    {
        return (getTextProp(FILE_MERGE_PATH, ""));
    }

    public void setFileMergePath(String path)
    {
        setTextProp(FILE_MERGE_PATH, path);
    }

    public boolean getFileOptimizeForSlowConnections()
    {
        return (getBooleanProp(FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS, false));
    }

    public void setFileOptimizeForSlowConnections(boolean optimize)
    {
        setBooleanProp(FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS, optimize);
    }

    public boolean getFilePopupVisMergeAlways()
    {
        return (getBooleanProp(FILE_POPUP_VISMERGE_ALWAYS, true));
    }

    public void setFilePopupVisMergeAlways(boolean popup)
    {
        setBooleanProp(FILE_POPUP_VISMERGE_ALWAYS, popup);
    }

    public boolean getFileUseAlternateCompare()
    {
        return (getBooleanProp(FILE_USE_ALTERNATE_COMPARE, false));
    }

    public void setFileUseAlternateCompare(boolean use)
    {
        setBooleanProp(FILE_USE_ALTERNATE_COMPARE, use);
    }

    public boolean getFileUseAlternateEditor()
    {
        return (getBooleanProp(FILE_USE_ALTERNATE_EDITOR, false));
    }

    public void setFileUseAlternateEditor(boolean use)
    {
        setBooleanProp(FILE_USE_ALTERNATE_EDITOR, use);
    }

    public boolean getFileUseAlternateMerge()
    {
        return (getBooleanProp(FILE_USE_ALTERNATE_MERGE, false));
    }

    public void setFileUseAlternateMerge(boolean use)
    {
        setBooleanProp(FILE_USE_ALTERNATE_MERGE, use);
    }

    public boolean getFileUseMD5ToCalculateStatus()
    {
        return (getBooleanProp(FILE_USE_MD5_TO_CALCULATE_STATUS, false));
    }

    public void setFileUseMD5ToCalculateStatus(boolean use)
    {
        setBooleanProp(FILE_USE_MD5_TO_CALCULATE_STATUS, use);
    }

    public boolean getFileUseModifiedTimeStamp()
    {
        return (getBooleanProp(FILE_USE_MODIFIED_TIME_STAMP, false));
    }

    public void setFileUseModifiedTimeStamp(boolean use)
    {
        setBooleanProp(FILE_USE_MODIFIED_TIME_STAMP, use);
    }

    public boolean getFilePerformEOLConversion()
    {
        return (getBooleanProp(FILE_PERFORM_EOL_CONVERSION, false));
    }

    public void setFilePerformEOLConversion(boolean convert)
    {
        setBooleanProp(FILE_PERFORM_EOL_CONVERSION, convert);
    }

    public String getFileDefaultEOL()
    {
        // "CRLF" is used whenever the key is absent. The platform's line ending only applies
        // through the constructor's defaults.
        return (getTextProp(FILE_DEFAULT_EOL, "CRLF"));
    }

    public void setFileDefaultEOL(String eol)
    {
        setTextProp(FILE_DEFAULT_EOL, eol);
    }

    public boolean getFileUseNonExclusiveLocksInIntegrations()
    {
        return (getBooleanProp(FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS, true));
    }

    public void setFileUseNonExclusiveLocksInIntegrations(boolean use)
    {
        setBooleanProp(FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS, use);
    }

    public boolean getTaskCheckNewItemActivated()
    {
        return (getBooleanProp(TASK_CHECK_NEW_ITEM_ACTIVATED, true));
    }

    public void setTaskCheckNewItemActivated(boolean activated)
    {
        setBooleanProp(TASK_CHECK_NEW_ITEM_ACTIVATED, activated);
    }

    public int getTaskCheckNewItemInterval()
    {
        return (getNumberProp(TASK_CHECK_NEW_ITEM_INTERVAL, 600));
    }

    public void setTaskCheckNewItemInterval(int interval)
    {
        setNumberProp(TASK_CHECK_NEW_ITEM_INTERVAL, interval);
    }

    public boolean getTaskReadOnSelectChangeActivated()
    {
        return (getBooleanProp(TASK_READ_ON_SELECT_CHANGE_ACTIVATED, false));
    }

    public void setTaskReadOnSelectChangeActivated(boolean activated)
    {
        setBooleanProp(TASK_READ_ON_SELECT_CHANGE_ACTIVATED, activated);
    }

    public boolean getTaskSelectedItemTimerActivated()
    {
        return (getBooleanProp(TASK_SELECTED_ITEM_TIMER_ACTIVATED, false));
    }

    public void setTaskSelectedItemTimerActivated(boolean activated)
    {
        setBooleanProp(TASK_SELECTED_ITEM_TIMER_ACTIVATED, activated);
    }

    public int getTaskSelectedItemTimerInterval()
    {
        return (getNumberProp(TASK_SELECTED_ITEM_TIMER_INTERVAL, 45));
    }

    public void setTaskSelectedItemTimerInterval(int interval)
    {
        setNumberProp(TASK_SELECTED_ITEM_TIMER_INTERVAL, interval);
    }

    public boolean getTopicCheckNewItemActivated()
    {
        return (getBooleanProp(TOPIC_CHECK_NEW_ITEM_ACTIVATED, true));
    }

    public void setTopicCheckNewItemActivated(boolean activated)
    {
        setBooleanProp(TOPIC_CHECK_NEW_ITEM_ACTIVATED, activated);
    }

    public int getTopicCheckNewItemInterval()
    {
        return (getNumberProp(TOPIC_CHECK_NEW_ITEM_INTERVAL, 600));
    }

    public void setTopicCheckNewItemInterval(int interval)
    {
        setNumberProp(TOPIC_CHECK_NEW_ITEM_INTERVAL, interval);
    }

    public boolean getTopicReadOnSelectChangeActivated()
    {
        return (getBooleanProp(TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED, false));
    }

    public void setTopicReadOnSelectChangeActivated(boolean activated)
    {
        setBooleanProp(TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED, activated);
    }

    public boolean getTopicSelectedItemTimerActivated()
    {
        return (getBooleanProp(TOPIC_SELECTED_ITEM_TIMER_ACTIVATED, false));
    }

    public void setTopicSelectedItemTimerActivated(boolean activated)
    {
        setBooleanProp(TOPIC_SELECTED_ITEM_TIMER_ACTIVATED, activated);
    }

    public int getTopicSelectedItemTimerInterval()
    {
        return (getNumberProp(TOPIC_SELECTED_ITEM_TIMER_INTERVAL, 45));
    }

    public void setTopicSelectedItemTimerInterval(int interval)
    {
        setNumberProp(TOPIC_SELECTED_ITEM_TIMER_INTERVAL, interval);
    }

    public boolean getWorkspaceAutoRefresh()
    {
        return (getBooleanProp(WORKSPACE_AUTO_REFRESH, false));
    }

    public void setWorkspaceAutoRefresh(boolean value)
    {
        setBooleanProp(WORKSPACE_AUTO_REFRESH, value);
    }

    public boolean getWorkspaceChangeScopeFolder()
    {
        return (getBooleanProp(WORKSPACE_CHANGE_SCOPE_FOLDER, false));
    }

    public void setWorkspaceChangeScopeFolder(boolean value)
    {
        setBooleanProp(WORKSPACE_CHANGE_SCOPE_FOLDER, value);
    }

    public boolean getWorkspaceConfirmDelete()
    {
        return (getBooleanProp(WORKSPACE_CONFIRM_DELETE, true));
    }

    public void setWorkspaceConfirmDelete(boolean value)
    {
        setBooleanProp(WORKSPACE_CONFIRM_DELETE, value);
    }

    public boolean getWorkspaceConfirmMove()
    {
        return (getBooleanProp(WORKSPACE_CONFIRM_MOVE, true));
    }

    public void setWorkspaceConfirmMove(boolean value)
    {
        setBooleanProp(WORKSPACE_CONFIRM_MOVE, value);
    }

    public boolean getWorkspaceFalcon()
    {
        return (getBooleanProp(WORKSPACE_FALCON, true));
    }

    public void setWorkspaceFalcon(boolean value)
    {
        setBooleanProp(WORKSPACE_FALCON, value);
    }

    public boolean getWorkspaceFolderContext()
    {
        return (getBooleanProp(WORKSPACE_FOLDER_CONTEXT, true));
    }

    public void setWorkspaceFolderContext(boolean value)
    {
        setBooleanProp(WORKSPACE_FOLDER_CONTEXT, value);
    }

    public boolean getWorkspaceHistoryUTC()
    {
        return (getBooleanProp(WORKSPACE_HISTORY_UTC, false));
    }

    public void setWorkspaceHistoryUTC(boolean value)
    {
        setBooleanProp(WORKSPACE_HISTORY_UTC, value);
    }

    public boolean getWorkspaceInstantRefresh()
    {
        return (getBooleanProp(WORKSPACE_INSTANT_REFRESH, true));
    }

    public void setWorkspaceInstantRefresh(boolean value)
    {
        setBooleanProp(WORKSPACE_INSTANT_REFRESH, value);
    }

    public int getWorkspaceInstantRefreshMaxTime()
    {
        return (getNumberProp(WORKSPACE_INSTANT_REFRESH_MAX_TIME, 30));
    }

    public void setWorkspaceInstantRefreshMaxTime(int value)
    {
        setNumberProp(WORKSPACE_INSTANT_REFRESH_MAX_TIME, value);
    }

    public int getWorkspaceInstantRefreshMinTime()
    {
        return (getNumberProp(WORKSPACE_INSTANT_REFRESH_MIN_TIME, 5));
    }

    public void setWorkspaceInstantRefreshMinTime(int value)
    {
        setNumberProp(WORKSPACE_INSTANT_REFRESH_MIN_TIME, value);
    }

    public boolean getWorkspaceLogCommandDetails()
    {
        return (getBooleanProp(WORKSPACE_LOG_COMMAND_DETAILS, false));
    }

    public void setWorkspaceLogCommandDetails(boolean value)
    {
        setBooleanProp(WORKSPACE_LOG_COMMAND_DETAILS, value);
    }

    public boolean getWorkspaceLogCommands()
    {
        return (getBooleanProp(WORKSPACE_LOG_COMMANDS, false));
    }

    public void setWorkspaceLogCommands(boolean value)
    {
        setBooleanProp(WORKSPACE_LOG_COMMANDS, value);
    }

    public boolean getWorkspaceLogErrors()
    {
        return (getBooleanProp(WORKSPACE_LOG_ERRORS, true));
    }

    public void setWorkspaceLogErrors(boolean value)
    {
        setBooleanProp(WORKSPACE_LOG_ERRORS, value);
    }

    public boolean getWorkspaceLogEvents()
    {
        return (getBooleanProp(WORKSPACE_LOG_EVENTS, false));
    }

    public void setWorkspaceLogEvents(boolean value)
    {
        setBooleanProp(WORKSPACE_LOG_EVENTS, value);
    }

    public String getWorkspaceLogOutputPath()
    {
        return (getTextProp(WORKSPACE_LOG_OUTPUT_PATH, ""));
    }

    public void setWorkspaceLogOutputPath(String path)
    {
        setTextProp(WORKSPACE_LOG_OUTPUT_PATH, path);
    }

    public int getWorkspaceLogThreshold()
    {
        return (getNumberProp(WORKSPACE_LOG_THRESHOLD, 10));
    }

    public void setWorkspaceLogThreshold(int value)
    {
        setNumberProp(WORKSPACE_LOG_THRESHOLD, value);
    }

    public boolean getWorkspaceLogUIOperations()
    {
        return (getBooleanProp(WORKSPACE_LOG_UI_OPERATIONS, false));
    }

    public void setWorkspaceLogUIOperations(boolean value)
    {
        setBooleanProp(WORKSPACE_LOG_UI_OPERATIONS, value);
    }

    public boolean getWorkspaceMaintainGroupState()
    {
        return (getBooleanProp(WORKSPACE_MAINTAIN_GROUP_STATE, true));
    }

    public void setWorkspaceMaintainGroupState(boolean value)
    {
        setBooleanProp(WORKSPACE_MAINTAIN_GROUP_STATE, value);
    }

    public boolean getWorkspaceRefreshTime()
    {
        return (getBooleanProp(WORKSPACE_REFRESH_TIME, false));
    }

    public void setWorkspaceRefreshTime(boolean value)
    {
        setBooleanProp(WORKSPACE_REFRESH_TIME, value);
    }

    public String getWorkspaceReportOutputPath()
    {
        return (getTextProp(WORKSPACE_REPORT_OUTPUT_PATH, ""));
    }

    public void setWorkspaceReportOutputPath(String path)
    {
        setTextProp(WORKSPACE_REPORT_OUTPUT_PATH, path);
    }

    public boolean getWorkspaceRestoreShortcuts()
    {
        return (getBooleanProp(WORKSPACE_RESTORE_SHORTCUTS, true));
    }

    public void setWorkspaceRestoreShortcuts(boolean value)
    {
        setBooleanProp(WORKSPACE_RESTORE_SHORTCUTS, value);
    }

    public boolean getWorkspaceShowStatusBar()
    {
        return (getBooleanProp(WORKSPACE_SHOW_STATUSBAR, true));
    }

    public void setWorkspaceShowStatusBar(boolean value)
    {
        setBooleanProp(WORKSPACE_SHOW_STATUSBAR, value);
    }

    public boolean getWorkspaceShowToolbars()
    {
        return (getBooleanProp(WORKSPACE_SHOW_TOOLBARS, true));
    }

    public void setWorkspaceShowToolbars(boolean value)
    {
        setBooleanProp(WORKSPACE_SHOW_TOOLBARS, value);
    }

    public boolean getWorkspaceShowVirtualMeetingOptions()
    {
        return (getBooleanProp(WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS, false));
    }

    public void setWorkspaceShowVirtualMeetingOptions(boolean value)
    {
        setBooleanProp(WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS, value);
    }

    public boolean getWorkspaceWarnings()
    {
        return (getBooleanProp(WORKSPACE_WARNINGS, true));
    }

    public void setWorkspaceWarnings(boolean value)
    {
        setBooleanProp(WORKSPACE_WARNINGS, value);
    }

    private void setDefaults()
    {
        // Defaults go into a fresh XML implementation. They are only used until a file is loaded,
        // because load replaces m_impl.
        m_impl = new XMLConfigOptions();
        
        // These values mirror the fallback defaults in the typed getters, so a value reads the
        // same whether it comes from here or is absent from a loaded file. Keep both in step when
        // changing a default.
        setOption (CHANGE_CHECK_NEW_ITEM_ACTIVATED, "1");
        setOption (CHANGE_CHECK_NEW_ITEM_INTERVAL, "600");
        setOption (CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED, "0");
        setOption (CHANGE_SELECTED_ITEM_TIMER_ACTIVATED, "0");
        setOption (CHANGE_SELECTED_ITEM_TIMER_INTERVAL, "45");
        
        setOption (FILE_CLEAR_LOCKS_ON_CHECK_IN, "0");
        setOption (FILE_COMPARE_OPTIONS, "");
        setOption (FILE_COMPARE_PATH, "");
        setOption (FILE_EDITOR_OPTIONS, "");
        setOption (FILE_EDITOR_PATH, "");
        setOption (FILE_LOCALDIRECTORYWATCH, "1");
        setOption (FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT, "0");
        setOption (FILE_MARK_UNLOCKED_FILES_READ_ONLY, "0");
        setOption (FILE_MERGE_OPTIONS, "");
        setOption (FILE_MERGE_PATH, "");
        setOption (FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS, "0");
        setOption (FILE_POPUP_VISMERGE_ALWAYS, "1");
        setOption (FILE_USE_ALTERNATE_COMPARE, "0");
        setOption (FILE_USE_ALTERNATE_EDITOR, "0");
        setOption (FILE_USE_ALTERNATE_MERGE, "0");
        setOption (FILE_USE_MD5_TO_CALCULATE_STATUS, "0");
        setOption (FILE_USE_MODIFIED_TIME_STAMP, "0");
        setOption (FILE_PERFORM_EOL_CONVERSION, "0");
        // This is the one default that depends on the platform. When the key is absent from a
        // loaded file, getFileDefaultEOL returns "CRLF" whatever the platform's line ending.
        setOption (FILE_DEFAULT_EOL, getDefaultEOL());
        setOption (FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS, "1");
        
        setOption (TASK_CHECK_NEW_ITEM_ACTIVATED, "1");
        setOption (TASK_CHECK_NEW_ITEM_INTERVAL, "600");
        setOption (TASK_READ_ON_SELECT_CHANGE_ACTIVATED, "0");
        setOption (TASK_SELECTED_ITEM_TIMER_ACTIVATED, "0");
        setOption (TASK_SELECTED_ITEM_TIMER_INTERVAL, "45");

        setOption (TOPIC_CHECK_NEW_ITEM_ACTIVATED, "1");
        setOption (TOPIC_CHECK_NEW_ITEM_INTERVAL, "600");
        setOption (TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED, "0");
        setOption (TOPIC_SELECTED_ITEM_TIMER_ACTIVATED, "0");
        setOption (TOPIC_SELECTED_ITEM_TIMER_INTERVAL, "45");
        
        setOption (WORKSPACE_AUTO_REFRESH, "0");
        setOption (WORKSPACE_CHANGE_SCOPE_FOLDER, "0");
        setOption (WORKSPACE_CONFIRM_DELETE, "1");
        setOption (WORKSPACE_CONFIRM_MOVE, "1");
        setOption (WORKSPACE_FALCON, "1");
        setOption (WORKSPACE_FOLDER_CONTEXT, "1");
        setOption (WORKSPACE_HISTORY_UTC, "0");
        setOption (WORKSPACE_INSTANT_REFRESH, "1");
        setOption (WORKSPACE_INSTANT_REFRESH_MAX_TIME, "30");
        setOption (WORKSPACE_INSTANT_REFRESH_MIN_TIME, "5");
        setOption (WORKSPACE_LOG_COMMAND_DETAILS, "0");
        setOption (WORKSPACE_LOG_COMMANDS, "0");
        setOption (WORKSPACE_LOG_ERRORS, "1");
        setOption (WORKSPACE_LOG_EVENTS, "0");
        setOption (WORKSPACE_LOG_OUTPUT_PATH, "");
        setOption (WORKSPACE_LOG_THRESHOLD, "10");
        setOption (WORKSPACE_LOG_UI_OPERATIONS, "0");
        setOption (WORKSPACE_MAINTAIN_GROUP_STATE, "1");
        setOption (WORKSPACE_REFRESH_TIME, "0");
        setOption (WORKSPACE_REPORT_OUTPUT_PATH, "");
        setOption (WORKSPACE_RESTORE_SHORTCUTS, "1");
        setOption (WORKSPACE_SHOW_STATUSBAR, "1");
        setOption (WORKSPACE_SHOW_TOOLBARS, "1");
        setOption (WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS, "0");
        setOption (WORKSPACE_WARNINGS, "1");
    }

    /**
     * Maps the platform line ending to the option's text form: "\r" to "CR", "\r\n" to "CRLF",
     * "\n" to "LF".
     */
    private static String getDefaultEOL()
    {
        String eol = Platform.getEOL ();
        
        if (eol.equals("\r"))
        {
            return ("CR");
        }
        
        if (eol.equals("\r\n"))
        {
            return ("CRLF");
        }
        
        if (eol.equals("\n"))
        {
            return ("LF");
        }
        
        // Any other line ending falls back to "CRLF".
        return ("CRLF");
}

    /**
     * Use {@link #getDefault()}
     *
     */
    public StarTeamClientOptions ()
    {
        // The new instance holds defaults only in memory. With no file set, save fails until load
        // or saveTo supplies one.
        setDefaults();
        m_file = null;
}
}
