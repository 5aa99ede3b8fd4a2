package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamURL;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import com.caltalix.starteam.vts.comm.NetMonitor;
import com.caltalix.util.OLEDate;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base of the commands: parses the options of the command's spec, opens the server, project,
 * view and folder named by the project spec, and hands each file to the command's hooks.
 */
abstract class CommonCommand
{
    abstract String name();

    abstract String description();

    abstract int run(String[] args) throws IOException;

    /**
     * With no files named, true works on every file and false calls processNoFiles.
     */
    abstract boolean treatNoFilesAsAll();

    /**
     * Files in the working folder are handed over: those in the folder to processOneFile, the
     * others to processLocalFile.
     */
    abstract boolean iterateOnLocalFiles();

    /**
     * Files in the folder are handed to processOneFile.
     */
    abstract boolean iterateOnServerFiles();

    abstract boolean ignoreUserFileList();

    abstract void processLocalFile(Folder folder, String filename) throws IOException;

    abstract void processOneFile(Folder folder, File f) throws IOException;

    abstract void processNoFiles() throws IOException;

    /**
     * Runs once, after log on and before the first file.
     */
    protected void preOperation() throws IOException
    {
    }

    final void setSpec(CommandLineSpec spec)
    {
        m_spec = spec;
    }

    final CommandLineSpec getSpec()
    {
        return m_spec;
    }

    /**
     * Runs the command and returns its exit code. With the Timing option the time taken is
     * printed.
     */
    int runCommand(String[] args) throws IOException
    {
        long start = System.currentTimeMillis();
        int result;
        try
        {
            result = runCommandImpl(args);
        }
        catch (RuntimeException e)
        {
            reportError(e);
            result = 1;
        }
        if (m_spec != null && getIsOptionOn(Option.TIMING))
            System.out.println(name() + ": " + (System.currentTimeMillis() - start) + " ms");
        return result;
    }

    protected int runCommandImpl(String[] args) throws IOException
    {
        try
        {
            boolean status = parseArguments(args);
            if (showLogo())
                printStartupMsg();
            if (showHelp())
            {
                showUsage();
                return 0;
            }
            if (showNetMonitor())
                NetMonitor.on();
            if (!status)
            {
                reportBadOptions(getSpec().errorMessage());
                return 1;
            }

            cacheUnusedUserFileList();
            _ProjectSpecifier = new StarTeamURL(getStringOption(Option.PROJECT));
            resolveUserName();
            resolvePassword();
            if (!openServer())
            {
                confirm("Unable to connect to server: " + getHostName() + " on port: " + getPort(), null);
                return 1;
            }
            getServer().logOn(getUserName(), getPassword());

            Folder folder = getFolder();
            preOperation();
            if (m_fileNames.length == 0 && !treatNoFilesAsAll())
                processNoFiles();
            else
            {
                processFolder(folder);
                for (int i = 0; i < m_userFiles.size(); i++)
                    message(m_userFiles.elementAt(i) + ": no such file");
            }
            return 0;
        }
        catch (IOException se)
        {
            reportError(se);
            NetMonitor.kill();
            return 1;
        }
    }

    /**
     * Returns false when the arguments break the spec; the spec then holds the message.
     */
    boolean parseArguments(String[] args)
    {
        return getSpec().parse(args);
    }

    private Option specifiedOption(String key)
    {
        return getSpec().findSpecifiedOption(Option.getName(key));
    }

    /**
     * The values given for the option, one per occurrence.
     */
    private Vector getOptionValues(String key)
    {
        Option opt = specifiedOption(key);
        if (opt == null)
            return new Vector();
        return getSpec().getOptionValues(opt);
    }

    boolean getIsOptionOn(String key)
    {
        return specifiedOption(key) != null;
    }

    /**
     * The first value given, or null when the option is not given.
     */
    private Object getOptionValue(String key)
    {
        Vector v = getOptionValues(key);
        return v.size() == 0 ? null : v.elementAt(0);
    }

    String getStringOption(String key)
    {
        return (String) getOptionValue(key);
    }

    /**
     * All values given, or null when the option is not given.
     */
    String[] getStringOptionList(String key)
    {
        Vector v = getOptionValues(key);
        if (v.size() == 0)
            return null;
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    boolean getBooleanOption(String key)
    {
        return ((Boolean) getOptionValue(key)).booleanValue();
    }

    int getIntegerOption(String key)
    {
        return ((Integer) getOptionValue(key)).intValue();
    }

    Date getTimeOption(String key)
    {
        return (Date) getOptionValue(key);
    }

    /**
     * Progress output, left out under the Quiet option.
     */
    void message(String msg)
    {
        if (!getIsOptionOn(Option.QUIET))
            System.out.println(msg);
    }

    void confirm(String msg) throws IOException
    {
        confirm(msg, null);
    }

    /**
     * Reports a problem with one file or step, unless the BypassErrors option is on, and goes on;
     * under the StopOnError option the command ends here.
     */
    void confirm(String msg, Throwable cause) throws IOException
    {
        if (cause != null && cause.getMessage() != null)
            msg = msg + ": " + cause.getMessage();
        if (getIsOptionOn(Option.STOP_ON_ERROR))
            throw new IOException(msg);
        if (!getIsOptionOn(Option.BYPASS_ERRORS))
            System.err.println(msg);
    }

    void reportError(Throwable e)
    {
        String msg = e.getMessage();
        System.err.println(name() + ": " + (msg == null ? e.toString() : msg));
    }

    void reportBadOptions(String msg)
    {
        System.err.println(msg);
        System.err.println(getSpec().usage(name()));
    }

    /**
     * The label of the view with that name, or null.
     */
    Label findLabel(String labelName) throws IOException
    {
        return findLabel(getView(), labelName);
    }

    private static Label findLabel(View view, String labelName)
    {
        Label[] labels = view.getLabels();
        for (int i = 0; i < labels.length; i++)
        {
            if (labels[i].getName().equals(labelName))
                return labels[i];
        }
        return null;
    }

    /**
     * The view named by the project spec (the project's default view when the spec names none),
     * as of the view configuration options, with the Rootpath option as the working folder.
     */
    View getView() throws IOException
    {
        if (m_view != null)
            return m_view;
        String projectName = _ProjectSpecifier.getProjectName();
        Project project = null;
        Project[] projects = getServer().getProjects();
        for (int i = 0; i < projects.length; i++)
        {
            if (projects[i].getName().equalsIgnoreCase(projectName))
            {
                project = projects[i];
                break;
            }
        }
        if (project == null)
            throw new IOException("Project not found: " + projectName);

        View view = null;
        StringTokenizer folders = _ProjectSpecifier.getFolders();
        if (folders.hasMoreTokens())
        {
            String viewName = folders.nextToken();
            View[] views = project.getViews();
            for (int i = 0; i < views.length; i++)
            {
                if (views[i].getName().equalsIgnoreCase(viewName))
                {
                    view = views[i];
                    break;
                }
            }
            if (view == null)
                throw new IOException("View not found: " + viewName);
        }
        else
            view = project.getDefaultView();

        ViewConfiguration config = null;
        if (getIsOptionOn(Option.VIEWLABEL))
        {
            String labelName = getStringOption(Option.VIEWLABEL);
            Label label = findLabel(view, labelName);
            if (label == null)
                throw new IOException("Label not found: \"" + labelName + "\"");
            config = ViewConfiguration.createFromLabel(label.getID());
        }
        else if (getIsOptionOn(Option.VIEWDATE))
            config = ViewConfiguration.createFromTime(new OLEDate(getTimeOption(Option.VIEWDATE).getTime()));
        else if (getIsOptionOn(Option.VIEW_PROMOTIONSTATE))
        {
            String stateName = getStringOption(Option.VIEW_PROMOTIONSTATE);
            PromotionState[] states = view.getPromotionModel().getPromotionStates();
            for (int i = 0; i < states.length && config == null; i++)
            {
                if (states[i].getName().equals(stateName))
                    config = ViewConfiguration.createFromPromotionState(states[i].getID());
            }
            if (config == null)
                throw new IOException("Promotion state not found: \"" + stateName + "\"");
        }
        if (config != null)
            view = new View(view, config);

        m_rootFolder = view.getRootFolder();
        if (getIsOptionOn(Option.ROOT_PATH))
            m_rootFolder.setAlternatePathFragment(getStringOption(Option.ROOT_PATH));
        m_view = view;
        return m_view;
    }

    /**
     * The folder named by the rest of the project spec, below the view's root folder.
     */
    private Folder getFolder() throws IOException
    {
        getView();
        Folder folder = m_rootFolder;
        StringTokenizer folders = _ProjectSpecifier.getFolders();
        if (folders.hasMoreTokens())
            folders.nextToken(); // the view name
        while (folders.hasMoreTokens())
        {
            String name = folders.nextToken();
            Folder[] subFolders = folder.getSubFolders();
            Folder found = null;
            for (int i = 0; i < subFolders.length && found == null; i++)
            {
                if (subFolders[i].getName().equalsIgnoreCase(name))
                    found = subFolders[i];
            }
            if (found == null)
                throw new IOException("Folder not found: " + name);
            folder = found;
        }
        return folder;
    }

    /**
     * Hands the files of the folder to the command, and with the Recurse option those of every
     * folder below it.
     */
    private void processFolder(Folder folder) throws IOException
    {
        Item[] items = folder.getItems(getServer().getTypeNames().FILE);
        if (iterateOnServerFiles())
        {
            for (int i = 0; i < items.length; i++)
            {
                File f = (File) items[i];
                if (useFile(f.getName()) && passesStatusFilter(f))
                    processOneFile(folder, f);
            }
        }
        if (iterateOnLocalFiles())
        {
            String[] names = new java.io.File(folder.getPath()).list();
            if (names != null)
                Arrays.sort(names);
            for (int i = 0; names != null && i < names.length; i++)
            {
                if (!new java.io.File(folder.getFilePath(names[i])).isFile() || !useFile(names[i]))
                    continue;
                File f = null;
                for (int j = 0; j < items.length && f == null; j++)
                {
                    if (((File) items[j]).getName().equals(names[i]))
                        f = (File) items[j];
                }
                if (f != null)
                {
                    if (passesStatusFilter(f))
                        processOneFile(folder, f);
                }
                else
                    processLocalFile(folder, names[i]);
            }
        }
        if (getIsOptionOn(Option.RECURSE))
        {
            Folder[] subFolders = folder.getSubFolders();
            for (int i = 0; i < subFolders.length; i++)
                processFolder(subFolders[i]);
        }
    }

    private boolean passesStatusFilter(File f) throws IOException
    {
        if (!getIsOptionOn(Option.STATUSFILTER))
            return true;
        return ((StatusFilter) getOptionValue(Option.STATUSFILTER)).contains(f.getStatus());
    }

    /**
     * True when no files are named, or the name matches one of them ('*' and '?' as wildcards).
     * A name without wildcards is crossed off the list of names still unused.
     */
    private boolean useFile(String fileName)
    {
        if (m_fileNames.length == 0)
            return true;
        boolean result = false;
        for (int i = 0; i < m_fileNames.length; i++)
        {
            if (matches(m_fileNames[i], 0, fileName, 0))
            {
                m_userFiles.removeElement(m_fileNames[i]);
                result = true;
            }
        }
        return result;
    }

    private static boolean matches(String pattern, int p, String name, int n)
    {
        if (p == pattern.length())
            return n == name.length();
        char c = pattern.charAt(p);
        if (c == '*')
        {
            for (int i = n; i <= name.length(); i++)
            {
                if (matches(pattern, p + 1, name, i))
                    return true;
            }
            return false;
        }
        if (n == name.length())
            return false;
        if (c != '?' && c != name.charAt(n))
            return false;
        return matches(pattern, p + 1, name, n + 1);
    }

    /**
     * Keeps the files named after the options, unless the command ignores them. Names without
     * wildcards that match no file are reported at the end.
     */
    void cacheUnusedUserFileList()
    {
        m_fileNames = ignoreUserFileList() ? new String[0] : getSpec().getParameters();
        m_userFiles = new Vector();
        for (int i = 0; i < m_fileNames.length; i++)
        {
            if (m_fileNames[i].indexOf('*') < 0 && m_fileNames[i].indexOf('?') < 0)
                m_userFiles.addElement(m_fileNames[i]);
        }
    }

    Server getServer()
    {
        return m_server;
    }

    /**
     * Connects to the host and port of the project spec, with the Encrypt and Compress options.
     * Returns false when the server cannot be reached.
     */
    boolean openServer()
    {
        EncryptionAlgorithm encryption = EncryptionAlgorithm.NULL;
        if (getIsOptionOn(Option.ENCRYPT))
            encryption = (EncryptionAlgorithm) getOptionValue(Option.ENCRYPT);
        try
        {
            m_server = new Server(getHostName(), getPort(), encryption, getIsOptionOn(Option.COMPRESS),
                    _ProjectSpecifier.getProtocol());
            m_server.connect();
            return true;
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }

    String getHostName()
    {
        return _ProjectSpecifier.getHostName();
    }

    int getPort()
    {
        return Integer.parseInt(_ProjectSpecifier.getPort());
    }

    String getUserName()
    {
        return m_userName;
    }

    String getPassword()
    {
        return m_password;
    }

    /**
     * The user of the project spec; asked for when the spec has none.
     */
    void resolveUserName() throws IOException
    {
        m_userName = _ProjectSpecifier.getUserName();
        if (m_userName == null)
            m_userName = readLine("Username: ");
    }

    /**
     * The first line of the PasswordFile option's file, else the password of the project spec;
     * asked for when neither gives one.
     */
    void resolvePassword() throws IOException
    {
        if (getIsOptionOn(Option.PASSWORD_FILE))
        {
            BufferedReader in = new BufferedReader(new FileReader(getStringOption(Option.PASSWORD_FILE)));
            try
            {
                m_password = in.readLine();
            }
            finally
            {
                in.close();
            }
        }
        else
            m_password = _ProjectSpecifier.getPassword();
        if (m_password == null)
            m_password = readLine("Password: ");
    }

    /**
     * The one reader of standard input for this command, so that no prompt loses the lines
     * another prompt's reader has buffered.
     */
    BufferedReader stdin()
    {
        if (m_stdin == null)
            m_stdin = new BufferedReader(new InputStreamReader(System.in));
        return m_stdin;
    }

    private String readLine(String prompt) throws IOException
    {
        System.err.print(prompt);
        System.err.flush();
        String line = stdin().readLine();
        return line == null ? "" : line;
    }

    void printStartupMsg()
    {
        System.out.println(name() + " - " + description());
    }

    boolean showLogo()
    {
        return !getIsOptionOn(Option.NOLOGO);
    }

    void showUsage()
    {
        System.out.println("Usage: " + getSpec().usage(name()));
        System.out.print(getSpec().getOptions());
    }

    boolean showHelp()
    {
        return getIsOptionOn(Option.HELPQ) || getIsOptionOn(Option.HELP) || getIsOptionOn(Option.HELPH);
    }

    boolean showNetMonitor()
    {
        return getIsOptionOn(Option.NETMON);
    }

    /**
     * The parsed project spec (SetServerMode sets it from its server spec).
     */
    StarTeamURL _ProjectSpecifier = null;

    private CommandLineSpec m_spec = null;
    private Server m_server = null;
    private View m_view = null;
    private Folder m_rootFolder = null;
    private String m_userName = null;
    private String m_password = null;
    private BufferedReader m_stdin = null;
    private String[] m_fileNames = new String[0];
    /**
     * Names without wildcards that no file has matched yet.
     */
    private Vector m_userFiles = new Vector();
}
