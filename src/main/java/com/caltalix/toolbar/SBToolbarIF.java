package com.caltalix.toolbar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Interface to the Caltalix Toolbar.  The most important methods are the
 * fetchUserName and fetchPassword methods, which provide default values
 * when connecting to a StarTeam server.  They return null if either the
 * toolbar is not reachable or it doesn't have values for the desired
 * server.
 */
public class SBToolbarIF {
    /**
     * Ends with a separator so the version name can be appended directly.
     */
    private static final String TOOLBAR_REGISTRY_PATH           = "SOFTWARE\\Caltalix\\SBToolbar\\";
    private static final String TOOLBAR_CURRVERSION_KEYNAME     = "CurrentVersion";
    private static final String TOOLBAR_LAUNCHCMD_KEYNAME       = "Cmd";
    private static final String TOOLBAR_SYSTEM_PROP             = "starteam.toolbar.exe";
    /**
     * Resolved relative to the user.home directory.
     */
    private static final String TOOLBAR_DATA_RELPATH            = "Local Settings\\Application Data\\Caltalix\\SBToolbar\\";
    private static final String TOOLBAR_PORT_FILE_NAME          = ".SBToolbarPort";
    private static final String AUTH_TOKEN_VALUE                = "AUTH_TOKEN_PLACEHOLDER";
    private static final String AUTH_TOKEN_LINE                 = "auth-token: "+AUTH_TOKEN_VALUE+"\r\n";
    private static final String FORGET_SERVER_REQLINE           = "request: forget-server\r\n";
    private static final String GET_DEFAULT_REQLINE             = "request: get-default-server\r\n";
    private static final String GET_CREDENTIALS_REQLINE         = "request: get-credentials\r\n";
    private static final String GET_VERSION_REQLINE             = "request: get-version\r\n";
    private static final String SET_SERVER_REQLINE              = "request: set-server\r\n";
    private static final int    SOCKET_TIMEOUT_MILLIS           = 2000;

    private Socket       m_socket     = null;
    private InputStream  m_inStream   = null;
    private OutputStream m_outStream  = null;
    private OutputStreamWriter m_outWriter  = null;
    private boolean      m_bEOF       = false;
    private String       m_launchCmd  = "";
    private int          m_port       = -1;
    /**
     * The single shared instance. Every public static method goes through it and shares its
     * connection state.
     */
    private static SBToolbarIF s_toolbar = new SBToolbarIF();

    /**
     * Query whether the Caltalix Toolbar is installed.  If it isn't, there
     * is no need to continue with the other interface calls.
     */
    public static boolean sbToolbarIsInstalled() {
        return s_toolbar.sbToolbarIsInstalledImpl();
    }

    /**
     * Query whether the Caltalix Toolbar is running.
     */
    public static boolean sbToolbarIsRunning() {
        return s_toolbar.sbToolbarIsRunningImpl();
    }

    /**
     * Start the Caltalix Toolbar.  Returns false if the Toolbar is not
     * installed or could not be launched.
     */
    public static boolean startSBToolbar() {
        return s_toolbar.startSBToolbarImpl();
    }

    /**
     * Fetch a default user name from the Caltalix Toolbar.  This method
     * returns null if the user name could not be found or if there is no
     * SBToolbar.
     */
    public static String fetchUserName(String /*NOT null*/ serverName,
                                       String /*NOT null*/ port) {
        if (!s_toolbar.openConnection())
            return null;
        // The server is identified as "name@port", for example "host@49201". fetchPassword sends
        // the same string.
        Hashtable result = s_toolbar.sendGetCredentialsRequest("StarTeam", serverName + "@" + port);
        s_toolbar.closeConnection();
        // readResponse lower-cased the field names, so lookups must use lower-case keys.
        return result == null ? null : (String)result.get("user-name");
    }

    /**
     * Fetch a default password from the Caltalix Toolbar.  This method
     * returns null if the password could not be found or if there is no
     * SBToolbar.
     */
    public static String fetchPassword(String /*NOT null*/ serverName,
                                       String /*NOT null*/ port) {
        if (!s_toolbar.openConnection())
            return null;
        Hashtable result = s_toolbar.sendGetCredentialsRequest("StarTeam", serverName + "@" + port);
        s_toolbar.closeConnection();
        return result == null ? null : (String)result.get("user-password");
    }

    /**
     * Set Toolbar credentials.
     * @param serverName       StarTeam server name
     * @param port             StarTeam server port
     * @param username         the user name to set
     * @param password         the password to set
     */
    public static void setToolbarCredentials(String /*NOT null*/ serverName,
                                             String /*NOT null*/ port,
                                             String /*NOT null*/ username,
                                             String /*NOT null*/ password) {
        if (!s_toolbar.openConnection())
            return;
        // Each entry becomes one "key: value" line of the set-server request, in the Hashtable's
        // enumeration order.
        Hashtable table = new Hashtable();
        table.put("server-name", serverName);
        table.put("server-type", "StarTeam");
        table.put("server-port", port);
        table.put("user-name", username);
        table.put("user-password", password);
        s_toolbar.sendSetServerRequest(table);
        s_toolbar.closeConnection();
    }

    static SBToolbarIF getToolbar() {
        return s_toolbar;
    }

    /**
     *  No ctors other than private to avoid instantiation outside of this class.
     */
    private SBToolbarIF() {
    }

    /**
     * Add a trailing separator to a path if one isn't there already.
     *
     * @param path the path of interest.
     */
    private static void addTrailingSlash(StringBuffer path) {
        // The path must not be empty, because the last character is read without a length check.
        if (path.charAt(path.length()-1) != File.separatorChar)
            path.append(File.separatorChar);
    }

    /**
     * Close the connection with a running Caltalix Toolbar instance.
     */
    private void closeConnection() {
        if (m_socket == null)
            return;
        try {
            m_socket.close();
        } catch (IOException ex) {
        }
        // A null m_socket is how openConnection judges failure.
        m_socket = null;
    }

    /**
     * Get the port which is used for communications with the Caltalix Toolbar.
     */
    private int getToolbarPort() {
        File portFile = getToolbarPortFile();
        if (portFile == null)
            return -1;

        int port = -1;
        DataInputStream diStream = null;
        try {
            diStream = new DataInputStream(new FileInputStream(portFile));
            // readInt reads four bytes, high byte first, so the port file holds a binary int
            // rather than text. A file shorter than four bytes gives -1.
            port = diStream.readInt();
        } catch (IOException ex) {
            port = -1;
        } finally {
            if (diStream != null)
                try { diStream.close(); } catch (IOException ex) {}
        }
        return port;
    }

    /**
     * Get the file containing the port which is used for communications
     * with the Caltalix Toolbar.
     */
    private File getToolbarPortFile() {
        StringBuffer portFilePath = new StringBuffer();
        portFilePath.append(System.getProperty("user.home"));
        addTrailingSlash(portFilePath);
        portFilePath.append(TOOLBAR_DATA_RELPATH);
        portFilePath.append(TOOLBAR_PORT_FILE_NAME);
        File portFile = new File(portFilePath.toString());
        // No port file means there is no known port, and getToolbarPort reports -1.
        if (!portFile.exists())
            return null;
        return portFile;
    }

    /**
     * Open a connection with a running Caltalix Toolbar instance.  If a
     * previously known port fails, the port is re-read from the port file
     * and the connection is tried once more.  Success is determined by
     * the "m_socket != null" state.
     */
    private boolean openConnection() {
        // Any open connection is dropped first, so each request runs on a fresh socket.
        if (m_socket != null)
            closeConnection();

        // A cached port gets two attempts. A failure on it clears the port, so the second pass
        // re-reads the port file. With no cached port there is a single attempt.
        int retryCount = m_port > 0 ? 2 : 1;
        while (m_socket == null && retryCount > 0) {
            if (m_port <= 0) {
                m_port = getToolbarPort();
                if (m_port <= 0)
                    return false;
            }
            // Reset for each connection so that an end of stream seen earlier does not end the new
            // reply at once.
            m_bEOF = false;
            try {
                m_socket = new Socket(InetAddress.getLocalHost(), m_port);
                m_inStream = new BufferedInputStream(m_socket.getInputStream());
                m_outStream = new BufferedOutputStream(m_socket.getOutputStream());
                m_outWriter = new OutputStreamWriter(m_outStream);
            } catch (IOException ex) {
                closeConnection();
                if (retryCount > 1)
                    m_port = 0;
            }
            retryCount--;
        }
        return m_socket != null;
    }

    /**
     * Read a message from the Caltalix Toolbar.  Returns a Hashtable containing
     * the values from the message, or null if the end of the stream was
     * reached.  Field names are converted to lower case.
     */
    private Hashtable readResponse() {
        Hashtable          table = new Hashtable();
        String             line  = readLine();
        String             key;
        String             value;
        int                i;
        // Lines of the form "name: value" are read until a line that is exactly "\r\n". A line
        // without a colon becomes a key with an empty value, and a repeated key keeps its last
        // value. If the stream ends before the blank line, the whole reply is dropped and null is
        // returned.
        while (!m_bEOF && !line.equals("\r\n")) {
            i = line.indexOf(':', 0);
            if (i == -1) {
                key   = line.toLowerCase().trim();
                value = "";
            } else {
                key   = line.substring(0, i).toLowerCase().trim();
                value = line.substring(i+1).trim();
            }
            table.put(key, value);
            line = readLine();
        }

        if (m_bEOF)
            return null;
        return table;
    }

    private String readLine() {
        int          b;
        StringBuffer line = new StringBuffer();
        while (true) {
            try {
                // Reads one byte at a time and casts it to char, so each byte becomes one
                // character. The returned line keeps its "\n" and any "\r" before it. On end of
                // stream or an I/O error, the partial line is returned and m_bEOF is set.
                b = m_inStream.read();
                if (b == -1) {
                    m_bEOF = true;
                    return line.toString();
                }
                line.append((char) b);
                if (b == '\n')
                    return line.toString();
            } catch (IOException ex) {
                m_bEOF = true;
                return line.toString();
            }
        }
    }

    private boolean sbToolbarIsInstalledImpl() {
        m_launchCmd = null;
        String toolbarVersion;
        try {
            // The launch command sits under a subkey named by the current version, so this value
            // is appended to the registry path below.
            toolbarVersion = RegistryUtil.getStringKey(RegistryUtil.HKEY_LOCAL_MACHINE, TOOLBAR_REGISTRY_PATH, TOOLBAR_CURRVERSION_KEYNAME);
            m_launchCmd = RegistryUtil.getStringKey(RegistryUtil.HKEY_LOCAL_MACHINE, TOOLBAR_REGISTRY_PATH+toolbarVersion, TOOLBAR_LAUNCHCMD_KEYNAME);
        } catch (Throwable ex) {
            m_launchCmd = null;
        }
        if (m_launchCmd == null || m_launchCmd.length() == 0) {

            // The registry doesn't contain the location of the Toolbar,
            // but a system property might...

            String path = System.getProperty(TOOLBAR_SYSTEM_PROP);
            if (path == null)
                return false;
            File toolbarExe = new File(path);
            if (!toolbarExe.exists() || !toolbarExe.isFile())
                return false;

            try {
                m_launchCmd = toolbarExe.getCanonicalPath();
            } catch (IOException ex) {
                return false;
            }
        }
        // Covers the case where the system-property fallback also produced nothing.
        if (m_launchCmd == null || m_launchCmd.length() == 0)
            return false;
        return true;
    }

    private boolean sbToolbarIsRunningImpl() {
        if (!openConnection())
            return false;
        String toolbarUserName = sendGetVersionRequest();
        // The toolbar counts as running only when its session user id matches this process's user
        // name, ignoring case. A toolbar belonging to another user on the same machine is not
        // accepted.
        String ourUserName     = System.getProperty("user.name");
        closeConnection();
        if (toolbarUserName == null || !toolbarUserName.equalsIgnoreCase(ourUserName))
            return false;
        return true;
    }

    private boolean startSBToolbarImpl() {
        if (!sbToolbarIsInstalledImpl())
            return false;
        try {
            Runtime.getRuntime().exec(m_launchCmd);
            // Wait a bit for the Toolbar to start.
            try {
                // A fixed one-second pause. Returning true means only that the process was
                // started, not that it is accepting connections.
                Thread.sleep(1000);
            } catch (InterruptedException iex) {
                // Do nothing.
            }
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    private boolean sendForgetServerRequest(String serverType, String serverName) {
        StringBuffer request = new StringBuffer(FORGET_SERVER_REQLINE);
        request.append("server-name: "+serverName+"\r\n");
        request.append("server-type: "+serverType+"\r\n");
        return sendRequest(request) != null;
    }

    private Hashtable sendGetCredentialsRequest(String serverType, String serverName) {
        StringBuffer request = new StringBuffer(GET_CREDENTIALS_REQLINE);
        request.append("server-name: "+serverName+"\r\n");
        request.append("server-type: "+serverType+"\r\n");
        return sendRequest(request);
    }

    private Hashtable sendGetDefaultRequest(String serverType) {
        StringBuffer request = new StringBuffer(GET_DEFAULT_REQLINE);
        request.append("server-type: "+serverType+"\r\n");
        return sendRequest(request);
    }

    private String sendGetVersionRequest() {
        StringBuffer request = new StringBuffer(GET_VERSION_REQLINE);
        Hashtable    table   = sendRequest(request);
        if (table == null)
            return null;
        // Only the session-userid field of the version reply is used.
        return (String)(table.get("session-userid"));
    }

    private Hashtable sendRequest(StringBuffer request) {
        // Every request ends with the auth-token line and then an empty line that marks the end of
        // the message. The caller's buffer is modified in place.
        request.append(AUTH_TOKEN_LINE);
        request.append("\r\n");
        try {
            m_outWriter.write(request.toString());
            m_outWriter.flush();
        } catch (IOException ex) {
            m_bEOF = true;
            return null;
        }
        Hashtable table = readResponse();
        if (table == null)
            return null;
        // A reply that carries a request-error field counts as a failure, the same as no reply.
        String requestError = (String)table.get("request-error");
        if (requestError != null) {
            return null;
        }
        return table;
    }

    private boolean sendSetServerRequest(Hashtable table) {
        StringBuffer request = new StringBuffer(SET_SERVER_REQLINE);
        String       key;
        String       value;
        for(Enumeration e = table.keys(); e.hasMoreElements();) {
            key   = (String)e.nextElement();
            value = (String)table.get(key);
            request.append(key+": "+value+"\r\n");
        }
        return sendRequest(request) != null;
    }
}
