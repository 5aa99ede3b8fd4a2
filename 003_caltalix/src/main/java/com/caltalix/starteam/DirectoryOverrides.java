package com.caltalix.starteam;

import com.caltalix.util.GUID;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * DirectoryOverrides.
 *
 * Reads working folder, EOL and case overrides from a flatfile.
 */
class DirectoryOverrides
{

    /**
     * Cache for view overrides.
     */
    private Hashtable m_serverToViewMap = new Hashtable(100, (float) 0.75);

    /**
     * Holds folder overrides. Working folder, EOL and case lines all go into this one map, keyed
     * by the lowercased server GUID string.
     */
    private Hashtable m_serverToFolderMap = new Hashtable(100, (float) 0.75);

    /**
     * Line prefixes identifying the kind of override.
     */
    private static String VIEWKEY = "Project Component::ViewWorkingFolderOverrides\\";
    private static String FOLDERKEY = "Project Component::WorkingFolderOverrides\\";
    private static String FOLDEREOLKEY = "Project Component::FolderEOLOverrides\\";
    private static String FOLDERCASEKEY = "Project Component::FolderCaseOverrides\\";

    /**
     * Default constructor.
     */
    public DirectoryOverrides()
    {
    }

    /**
     * Load directory overrides from a flatfile.
     * 
     * @param flatfile
     *            The flatfile to load.
     * @throws IOException
     *             Something is wrong.
     */
    public void load(java.io.File flatfile) throws IOException
    {
        // The reader is closed even if reading a line throws.
        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new FileReader(flatfile));
            // Every line is offered to processLine, and lines without a known prefix are ignored.
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                processLine(line);
            }
        }
        finally
        {
            if (in != null)
            {
                in.close();
            }
        }
    }

    /**
     * Get the override properties for a Folder.
     * 
     * @param folder
     *            The folder in question.
     * @return Returns the override properties associated with the folder.
     */
    public OverrideProperties getOverrideProperties(Folder folder)
    {
        OverrideProperties props = null;
        if (folder != null && folder.getServer() != null)
        {
            props = getFolderOverrideProperties(folder.getServer().getRepositoryID(), folder.getItemID());
        }
        return props;
    }

    /**
     * Get the override properties for a Folder.
     * 
     * @param server_id
     *            The ServerID
     * @param folder_id
     *            The FolderID
     * @return Returns the override properties associated with the folder.
     */
    OverrideProperties getFolderOverrideProperties(GUID server_id, int folder_id)
    {
        OverrideProperties props = null;
        OverrideMap om = getFolderOverrideMap(server_id);
        if (om != null)
        {
            props = om.getOverrideProperties(folder_id);
        }
        return props;
    }

    /**
     * Get the override properties for a View.
     * 
     * @param view
     *            The view in question.
     * @return Returns the override properties associated with the view.
     */
    public OverrideProperties getOverrideProperties(View view)
    {
        OverrideProperties props = null;
        if (view != null)
        {
            Server server = view.getServer();
            if (server != null)
            {
                props = getViewOverrideProperties(server.getRepositoryID(), view.getViewID());
            }
        }
        return props;
    }

    /**
     * Get the override properties for a View.
     * 
     * @param server_id
     *            The ServerID
     * @param view_id
     *            The Viewd ID
     * @return Returns the override properties associated with the view.
     */
    OverrideProperties getViewOverrideProperties(GUID server_id, int view_id)
    {
        OverrideProperties props = null;
        OverrideMap om = getViewOverrideMap(server_id);
        if (om != null)
        {
            props = om.getOverrideProperties(view_id);
        }
        return props;
    }

    /**
     * Process a line.
     * 
     * @param line
     *            The line as read from the flatfile.
     */
    private void processLine(String line)
    {
        if (line.startsWith(VIEWKEY))
        {
            processType(VIEWKEY, line, m_serverToViewMap);
        }
        else if (line.startsWith(FOLDERKEY))
        {
            processType(FOLDERKEY, line, m_serverToFolderMap);
        }
        else if (line.startsWith(FOLDEREOLKEY))
        {
            processType(FOLDEREOLKEY, line, m_serverToFolderMap);
        }
        else if (line.startsWith(FOLDERCASEKEY))
        {
            processType(FOLDERCASEKEY, line, m_serverToFolderMap);
        }
    }

    /**
     * Process a line based on type.
     * 
     * @param line
     *            The line as read from the flatfile.
     */
    private void processType(String key_type, String line, Hashtable cache)
    {
        // The line must be longer than its prefix. The rest is split at the first '=': for example
        // "<guid>\12\Path=dir" gives key "<guid>\12\Path" and value "dir". Lines without '=' are
        // dropped.
        if (line.length() > key_type.length())
        {
            String temp = line.substring(key_type.length());
            int pos = temp.indexOf("=");
            if (pos >= 0)
            {
                String key_override = temp.substring(0, pos);
                String val_override = "";
                // A trailing '=' leaves the value as the empty string.
                if (pos < (temp.length() - 1))
                {
                    val_override = temp.substring(pos + 1);
                }

                addToCached(key_type, key_override, val_override, cache);
            }
        }
    }

    /**
     * Get the view override map for the specified server.
     * 
     * @param server_id
     *            The GUID of the server.
     * @return The override map for this server, or null if there is none.
     */
    public OverrideMap getViewOverrideMap(GUID server_id)
    {
        // The GUID string is lowercased here to match the keys that addToCached stores lowercased.
        return (OverrideMap) m_serverToViewMap.get(server_id.toString().toLowerCase());
    }

    /**
     * Get the folder override map for the specified server.
     * 
     * @param server_id
     *            The GUID of the server.
     * @return The override map for this server, or null if there is none.
     */
    public OverrideMap getFolderOverrideMap(GUID server_id)
    {
        // Same lowercasing rule as the view map.
        return (OverrideMap) m_serverToFolderMap.get(server_id.toString().toLowerCase());
    }

    /**
     * Add the key and value to cache, extracting server and view_or_folder along the way.
     * 
     * @param key_override
     *            The override: eg. "ServerGuid\View_or_folder_id\recordname"
     * @param val_override
     *            The override setting.
     */
    private void addToCached(String key_type, String key_override, String val_override, Hashtable cache)
    {
        // The key must split into exactly three backslash-separated parts: server, numeric entity
        // id and record name. Any other shape is ignored. StringTokenizer skips empty tokens, so
        // doubled backslashes count as one.
        StringTokenizer st = new StringTokenizer(key_override, "\\");
        if (st.countTokens() == 3)
        {
            String server = st.nextToken().toLowerCase();
            String entity_id = st.nextToken();
            // A non-numeric id, or any exception while storing, drops only this line. Entries from
            // earlier lines stay.
            try
            {
                int entity_id_val = Integer.parseInt(entity_id);
                String recname = st.nextToken().toLowerCase();

                // Get the override set for this server
                OverrideMap svrset = (OverrideMap) cache.get(server);

                // If there isn't any, create one
                if (svrset == null)
                {
                    svrset = new OverrideMap(200);
                    cache.put(server, svrset);
                }

                // key_type is compared by identity, so callers must pass the constants themselves
                // and not equal strings built elsewhere.
                if (key_type == VIEWKEY || key_type == FOLDERKEY)
                {
                    // Record names were lowercased, so "Path" and "path" both match. Unknown
                    // record names are ignored.
                    if (recname.equals("path"))
                    {
                        svrset.setPathOverride(entity_id_val, val_override);
                    }
                    else if (recname.equals("enable"))
                    {
                        svrset.setPathOverrideEnabled(entity_id_val, ValueStringToBoolean(val_override));
                    }
                }
                else if (key_type == FOLDEREOLKEY)
                {
                    if (recname.equals("eol"))
                    {
                        svrset.setEOLOverride(entity_id_val, ValueStringToEOL(val_override));
                    }
                    else if (recname.equals("enable"))
                    {
                        svrset.setEOLOverrideEnabled(entity_id_val, ValueStringToBoolean(val_override));
                    }
                }
                else if (key_type == FOLDERCASEKEY)
                {
                    if (recname.equals("preserve"))
                    {
                        svrset.setCaseSensitivityOverride(entity_id_val, ValueStringToBoolean(val_override));
                    }
                    else if (recname.equals("enable"))
                    {
                        svrset.setCaseSensitivityOverrideEnabled(entity_id_val, ValueStringToBoolean(val_override));
                    }
                }
            }
            catch (Throwable e)
            {
            }
        }
    }

    /**
     * After trimming, any value other than "0" is true, including the empty string.
     */
    protected boolean ValueStringToBoolean(String value)
    {
        value = value.trim();
        return (value.equals("0") == false);
    }

    /**
     * After trimming, "0" maps to CRLF, "1" to LF and "2" to CR. Any other value yields null.
     */
    protected String ValueStringToEOL(String value)
    {
        String eol = null;

        value = value.trim();
        if (value.equals("0"))
        {
            eol = "\r\n";
        }
        else if (value.equals("1"))
        {
            eol = "\n";
        }
        else if (value.equals("2"))
        {
            eol = "\r";
        }

        return eol;
    }

    /**
     * Creates a debug string representing the contents of this object.
     * 
     * @return A string suitable for output to the debug console.
     */
    public String toDebugString()
    {
        StringBuffer rc = new StringBuffer(500);

        String newline = System.getProperty("line.separator");

        rc.append("DirectoryOverrides");
        rc.append("------------------");
        rc.append(newline);
        return rc.toString();
    }

}
