/*
 * Keeps a process-wide cache of server sessions and drives the GUI logon flow around it. The cache
 * maps a server's description string to a Vector of Session entries, each holding a user name, a
 * password and a Server. logOn and logOnWithPassword first try reuseSession unless a dialog is
 * forced. reuseSession tries the credentials kept in CredentialStore, then any cached session that
 * ensureLoggedOn can revalidate. Failing that, promptLogOn creates a Server, loops on the dialog
 * until logon or cancel, runs checkPassword for password expiry, and records the result with
 * addSession. The remaining methods look up, rename, disconnect or remove sessions by server info,
 * user name or Server reference, and build tooltip and label text from the same static table
 * reached through getInstance().getSessions().
 */
package com.caltalix.starteam.gui.utility;

import com.caltalix.starteam.MyUserAccount;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.ValueDialog;
import com.caltalix.starteam.gui.dialogs.PasswordChangeDialog;
import com.caltalix.starteam.gui.dialogs.UserLogonDialog;
import com.caltalix.starteam.gui.wizard.CredentialsDialog;
import com.caltalix.starteam.vts.comm.CommandException;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import java.awt.Component;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Utility methods for managing server sessions.
 */
public class ServerSessions {
    /**
     * Wrapper pieces for getTooltip; Swing renders tooltip text that starts with <html> as HTML,
     * which is what makes BR_TAG act as a line break.
     */
    private static final String HTML_OPEN = "<html>";
    private static final String BODY_OPEN = "<body>";
    private static final String BR_TAG = "<BR>";
    private static final String HTML_CLOSE = "</html>";
    private static final String BODY_CLOSE = "</body>";

    /**
     * Exact, case-sensitive names that toEncryption maps to EncryptionAlgorithm constants.
     */
    private static final String RC2_ECB_NAME = "RC2_ECB";
    private static final String RC2_CBC_NAME = "RC2_CBC";
    private static final String RC2_CFB_NAME = "RC2_CFB";
    private static final String RC4_NAME = "RC4";
    private static final String EMPTY_STRING = "";
    private static final String NULL_NAME = "NULL";

    /**
     * Brackets placed around the log-on name by getUserLabel.
     */
    private static final String OPEN_PAREN = "(";
    private static final String CLOSE_PAREN = ")";

    /**
     * Key is ServerInfo.getDescription(), value is a Vector of Session. addSession checks
     * findSession first, so each vector holds at most one entry per user name, compared ignoring
     * case. Entries stay until removed one by one or until the whole key is dropped by
     * disconnectSessions or renameSession.
     */
    private static Hashtable sessions = new Hashtable();
    /**
     * Created lazily by getInstance under lock; it is only the receiver for getSessions, while the
     * table itself is static.
     */
    private static ServerSessions instance = null;
    private static final Object lock = new Object();

    private ServerSessions() {
    }

    /**
     * Scans only the vector filed under the description and returns the first Session whose user
     * name matches ignoring case, so "Admin" finds a session stored as "admin". Returns null when
     * the description has no vector or no entry matches; userName must be non-null because
     * equalsIgnoreCase is called on it.
     */
    private static Session findSession(ServerInfo svrInfo, String userName) {
        Object vect = getInstance().getSessions().get(svrInfo.getDescription());
        if (vect != null) {
            Vector v = (Vector)vect;
            for (int i = 0; i < v.size(); i++) {
                Session testSession = (Session) v.elementAt(i);
                if (userName.equalsIgnoreCase(testSession.getUserName())) {
                    return (testSession);
                }
            }
            return (null);
        } else {
            return (null);
        }
    }

    /**
    * Present logon dialog and return logged on server on success
    */
    public static Server logOn(Component component, ServerInfo serverInfo, boolean invokeDialog) {
        //====================================================================================
        // If an existing session exists and we are not already prompting (as would be the case
        // if the dialog is already presenting bad credentials) then check the cached sessions.
        //====================================================================================
        ValueDialog logonDialog;

        // Without a forced dialog, a cached or stored session is reused silently, and a
        // CredentialsDialog is built only when none works. With invokeDialog true the cache is
        // skipped entirely and a UserLogonDialog bound to serverInfo is used.
        if (!invokeDialog)  {
            Server srvr = reuseSession(component, serverInfo);
            if (srvr != null)  {
                return(srvr);
            } else {
                logonDialog = CredentialsDialog.createDialog(component, Res.formatKey(ResIDs.LOG_ON_DIALOG_TITLE,
                    new Object[] {
                        serverInfo.getDescription(),
                        serverInfo.getHost()
                    })
                );
            }
        } else {
            //=================================================================================
            // Show the logon dialog for this server
            //=================================================================================
            logonDialog = UserLogonDialog.forComponent(
                component,
                Res.formatKey(ResIDs.LOG_ON_DIALOG_TITLE,
                new Object[] {
                    serverInfo.getDescription(),
                    serverInfo.getHost()
                }),
                serverInfo
            );
        }
        //==================
        // Prompt to log on
        //==================
        return (promptLogOn(component,logonDialog, serverInfo));
    }


    //===================================================================================
    // This version of logOnWithPassword sets the name on the logon dialog so that we
    // can tell if we're still using the same credentials.
    //===================================================================================
    public static Server logOnWithPassword(Component component, ServerInfo serverInfo, boolean invokeDialog, String name) {
        //====================================================================================
        // If an existing session exists and we are not already prompting (as would be the case
        // if the dialog is already presenting bad credentials) then check the cached sessions.
        //====================================================================================
        ValueDialog logonDialog;

        // Same choice of path as logOn; the only difference is the name handed to the dialog
        // below.
        if (!invokeDialog)  {
            Server srvr = reuseSession(component, serverInfo);
            if (srvr != null)  {
                return(srvr);
            } else {
                logonDialog = CredentialsDialog.createDialog(component, Res.formatKey(ResIDs.LOG_ON_DIALOG_TITLE,
                    new Object[] {
                        serverInfo.getDescription(),
                        serverInfo.getHost()
                    })
                );
            }
        } else {
            //=================================================================================
            // Show the logon dialog for this server
            //=================================================================================
            logonDialog = UserLogonDialog.forComponent(
                component,
                Res.formatKey(ResIDs.LOG_ON_DIALOG_TITLE,
                new Object[] {
                    serverInfo.getDescription(),
                    serverInfo.getHost()
                }),
                serverInfo
            );
        }
        //==================
        // Prompt to log on
        //==================
        logonDialog.setLogOnName(name);
        // setLogOnName runs on whichever dialog was chosen, before promptLogOn shows it, so later
        // code comparing names sees this one.
        return (promptLogOn(component,logonDialog, serverInfo));
    }

    /**
     * Disconnects the Server of every session under this description and then drops the key, so
     * later lookups and getLoggedOnUsers see no users until a new session is added. Does nothing
     * when the description has no entry.
     */
    public static void disconnectSessions(ServerInfo svrInfo) {
        Hashtable ht = getInstance().getSessions();
        Object vect = ht.get(svrInfo.getDescription());
        if (vect != null) {
            Vector v = (Vector)vect;
            for (int i = 0; i < v.size(); i++) {
                Session ses = (Session) v.elementAt(i);
                ses.getServer().disconnect();
            }
            // Removal comes after the loop so the vector is not changed while it is being walked.
            ht.remove(svrInfo.getDescription());
        }
    }

    /**
     * Matches by reference (==), not by equals, and stops after the first hit, disconnecting and
     * removing just that Session. The key stays even if its vector becomes empty, in which case
     * getLoggedOnUsers returns an empty array.
     */
    public static void removeServer(Server svr)  {
        if (svr != null) {
            Hashtable ht = getInstance().getSessions();
            Enumeration e = ht.keys();
            while (e.hasMoreElements()) {
                // Returning right after removeElementAt means neither the vector loop nor the key
                // enumeration continues after the structure has changed.
                Vector v = (Vector) ht.get(e.nextElement());
                for (int i = 0; i < v.size(); i++) {
                    if (svr == ((Session)v.elementAt(i)).getServer())  {
                        svr.disconnect();
                        v.removeElementAt(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Equal infos need nothing. With the same host and endpoint, the existing vector is moved
     * under the new description and its connections stay open. Otherwise the old sessions are
     * disconnected and dropped, because their Servers were built from the old host and endpoint.
     */
    public static void renameSession(ServerInfo oldServerInfo, ServerInfo newServerInfo) {
        if (oldServerInfo.equals(newServerInfo)) {
            return;
        }
        if (oldServerInfo.getHost().equals(newServerInfo.getHost()) && oldServerInfo.getEndpoint().equals(newServerInfo.getEndpoint())) {
            Hashtable ht = getInstance().getSessions();
            Object vect = ht.remove(oldServerInfo.getDescription());
            if (vect != null) {
                // put happens only when an entry existed, since Hashtable rejects a null value
                // with NullPointerException.
                ht.put(newServerInfo.getDescription(), vect);
            }
        } else {
            disconnectSessions(oldServerInfo);
        }
    }

    /**
     * Looks the session up by Server reference; when svr is not cached the data is silently
     * ignored.
     */
    public static void setData(Server svr, Object data)  {
        Session ses = findSessionByServer(svr);
        if (ses != null)  {
            ses.setData(data);
        }
    }

    /**
     * Like setData but stores an attachment, and then disconnects the Server unless the session is
     * persistent. A server that is not cached is neither changed nor disconnected.
     */
    public static void attachData(Server svr, Object data)  {
        Session ses = findSessionByServer(svr);
        if (ses != null)  {
            ses.setAttachment(data);
            if (!ses.isPersistent())  {
                svr.disconnect();
            }
        }
    }

    /**
     * Attempts to disconnect the server if the session is determined to
     * be idle.
     * @param svr Server to disconnect 
     */
    public static void disconnectIfIdle(Server svr)  {
        // A null server is ignored. A server not found in the cache is always disconnected, while
        // a cached one is disconnected only when its session is not persistent.
        if (svr != null)  {
            Session ses = findSessionByServer(svr);
            if (ses != null) {
                if(!ses.isPersistent())  {
                    // session not persistent - can disconnect
                    svr.disconnect();
                }
            }
            else  {
                // no session - can disconnect
                svr.disconnect();
            }
        }
    }

    /**
     * Disconnects every cached Server but leaves all entries in the table. A later ensureLoggedOn
     * therefore sees them logged off and logs them on again with the stored name and password.
     */
    public static void disconnectAll() {
        Hashtable ht = getInstance().getSessions();
        Enumeration e = ht.keys();
        while (e.hasMoreElements()) {
            Vector v = (Vector) ht.get(e.nextElement());
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    Session ses = (Session) v.elementAt(i);
                    if (ses != null) {
                        ses.getServer().disconnect();
                    }
                }
            }
        }
    }

    /**
     * Returns the description under which svr's Session is filed, found by reference comparison,
     * or null when svr is null or not cached.
     */
    public static String findKey(Server svr) {
        if (svr == null) {
            return (null);
        }

        Hashtable ht = getInstance().getSessions();
        Enumeration e = ht.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            Vector v = (Vector) ht.get(key);
            for (int i = 0; i < v.size(); i++) {
                if (svr == ((Session)v.elementAt(i)).getServer())
                    return ((String)key);
            }
        }
        return (null);
    }

    /**
     * The date comes from setLastUsed, which addSession sets at creation and ensureLoggedOn
     * refreshes after each successful re-logon.
     */
    public static Date getLastLogOnDate(Server svr) {
        Session ses = findSessionByServer(svr);
        if (ses != null) {
            return (ses.getLastUsed());
        } else {
            return (null);
        }
    }

    /**
     * Returns the cached password for that user on that server (name matched ignoring case), or
     * null when no such session exists.
     */
    public static String getPassword(ServerInfo serverInfo, String user)  {
        Session ses = findSession(serverInfo, user);
        if (ses != null) {
            return (ses.getPassword());
        } else {
            return (null);
        }
    }

    /**
     * A persistent session counts as logged on even if its Server is currently disconnected; for
     * others the Server is asked directly.
     */
    public static boolean isUserLoggedOn(ServerInfo serverInfo, String user) {
        Session ses = findSession(serverInfo, user);
        if (ses != null) {
            return (ses.isPersistent() || ses.getServer().isLoggedOn());
        } else {
            return (false);
        }
    }

    /**
     * Walks every key and returns the first Session whose Server is the same object as svr; null
     * for a null argument or no match.
     */
    private static Session findSessionByServer(Server svr) {
        if (svr == null) {
            return (null);
        }
        Hashtable ht = getInstance().getSessions();
        Enumeration e = ht.keys();
        while (e.hasMoreElements()) {
            Object vect = ht.get(e.nextElement());
            Vector v = (Vector)vect;
            for (int i = 0; i < v.size(); i++) {
                Session ses = (Session) v.elementAt(i);
                if (svr == ses.getServer()) {
                    return (ses);
                }
            }
        }
        return (null);
    }

    /**
     * Disconnects and removes the first session whose name matches ignoring case; the key is kept
     * even if the vector becomes empty.
     */
    private static void removeSession(ServerInfo svrInfo, String userName) {
        Object vect = getInstance().getSessions().get(svrInfo.getDescription());
        if (vect != null) {
            Vector v = (Vector)vect;
            for (int i = 0; i < v.size(); i++) {
                Session ses = (Session) v.elementAt(i);
                if (userName.equalsIgnoreCase(ses.getUserName())) {
                    ses.getServer().disconnect();
                    v.removeElementAt(i);
                    return;
                }
            }
        }
    }

    /**
     * Ignored when the user already has a session here, so the older Session and its Server are
     * kept and svr is not recorded. Creates the vector on the first session for a description and
     * stamps the new session with the current time.
     */
    private static void addSession(ServerInfo svrInfo, String name, String pwd, Server svr) {
        if (findSession(svrInfo, name) == null) {
            Hashtable ht = getInstance().getSessions();
            Object vect = ht.get(svrInfo.getDescription());
            Vector v = null;
            if (vect == null) {
                v = new Vector();
                ht.put(svrInfo.getDescription(), v);
            } else {
                v = (Vector)vect;
            }
            Session ses = new Session(name, pwd, svr);
            ses.setLastUsed(new java.util.Date());
            v.addElement(ses);
        }
    }

    /**
     * svr must be non-null; the name comes from the server's own account, not from the cache.
     */
    public static String getUserName(Server svr)  {
        return (svr.getMyUserAccount().getLogOnName());
    }

    /**
     * Builds HTML listing the description and host, the number of cached users, and then the users
     * themselves. Example: stored user "bob" and cached users "Bob" and "amy" give a count of 2,
     * then "bob" with the default symbol, then "amy"; "Bob" is skipped as the same name ignoring
     * case.
     */
    public static String getTooltip(ServerInfo serverInfo) {
        if (serverInfo == null) {
            return (null);
        }

        Hashtable ht = getInstance().getSessions();
        Object vect = ht.get(serverInfo.getDescription());
        String savedUserName = getSavedUserName(serverInfo);

        // getLoggedOnUsers first calls restoreSession, so the count can include the stored user as
        // soon as a Server for it could be constructed, even before any logon.
        String[] others = getLoggedOnUsers(serverInfo);
        String tt = HTML_OPEN + BODY_OPEN;

        tt += Res.formatKey(ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY,
            new Object[] {
                serverInfo.getDescription(),
                serverInfo.getHost()}) + BR_TAG;

        tt += Res.formatKey(ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT,
            new Object[] {
                new Integer(others.length)}) + BR_TAG;

        boolean foundDefaultUser = false;
        if (savedUserName != null) {
            tt += Res.formatKey(ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY,
                new Object[] {
                    savedUserName,
                    Res.getString(ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL)}) + BR_TAG;
            foundDefaultUser = true;
        }
        for (int i = 0; i < others.length; i++) {
            // equalsIgnoreCase(null) is false, so with no stored user every cached user is listed
            // and the first one gets the default symbol.
            if (!others[i].equalsIgnoreCase(savedUserName)) {
                String defaultUserSymbol = "";
                if (!foundDefaultUser) {
                    defaultUserSymbol = Res.getString(ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL);
                    foundDefaultUser = true;
                }
                tt += Res.formatKey(ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY,
                    new Object[] {
                        others[i],
                        defaultUserSymbol}) + BR_TAG;
            }
        }

        // A blank line and then a legend line explaining the default-user symbol close the
        // tooltip.
        tt += BR_TAG + Res.formatKey(ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG,
            new Object[] {Res.getString(ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL)}) +
            BODY_CLOSE + HTML_CLOSE;

        return (tt);
    }

    /**
     * Yields "(name)" while logged on and an empty string otherwise.
     */
    public static String getUserLabel(Server server) {
        if (server.isLoggedOn()) {
            return (OPEN_PAREN + server.getMyUserAccount().getLogOnName() + CLOSE_PAREN);
        }
        return (EMPTY_STRING);
    }

    /**
     * CredentialStore is keyed by host and endpoint, not by description, so two server entries
     * with the same host and endpoint share stored credentials. Returns null whenever the store
     * reports unavailable.
     */
    public static String getSavedUserName(ServerInfo serverInfo) {
        if (isStoreAvailable()) {
            return (CredentialStore.getUserName(serverInfo.getHost(),  serverInfo.getEndpoint()));
        } else {
            return (null);
        }
    }

    private static String getSavedPassword(ServerInfo serverInfo) {
        if (isStoreAvailable()) {
            return (CredentialStore.getPassword(serverInfo.getHost(),  serverInfo.getEndpoint()));
        } else {
            return (null);
        }
    }

    /**
     * Does nothing when the store is disabled; otherwise writes when the store reports available
     * or, failing that, locked.
     */
    private static void saveCredentials(ServerInfo serverInfo, String name, String pwd) {
        if (!isStoreEnabled()) {
            return;
        }
        boolean storeAvailable = isStoreAvailable();
        if (!storeAvailable) {
            storeAvailable = isStoreLocked();
        }
        if (storeAvailable) {
            CredentialStore.store(serverInfo.getHost(), serverInfo.getEndpoint(), name, pwd);
        }
    }

    /**
     * Turns stored credentials into a cached Session without logging on: the Server is only
     * constructed and the password is kept in the Session, so a later ensureLoggedOn can log it
     * on. Nothing happens when either stored value is missing or a session for the stored user
     * already exists.
     */
    private static void restoreSession(ServerInfo serverInfo) {
        String savedUserName = getSavedUserName(serverInfo);
        String savedPassword = getSavedPassword(serverInfo);
        if (savedUserName == null || savedPassword == null) {
            // no credentials exist
            return;
        }

        // see if credentials have already been restored
        boolean exists = false;
        // The loop only sets a flag and keeps scanning after a match; the result is the same
        // either way.
        Object vect =  getInstance().getSessions().get(serverInfo.getDescription());
        if (vect != null) {
            Vector v = (Vector) vect;
            for (int i = 0; i < v.size(); i++) {
                Session s = (Session) v.elementAt(i);
                if (savedUserName.equalsIgnoreCase(s.getUserName())) {
                    exists = true;
                }
            }
        }
        if (!exists) {
            Server s = null;
            try {
                 s = new Server(
                                serverInfo.getHost(),
                                java.lang.Integer.parseInt(serverInfo.getEndpoint()),
                                serverInfo.getEncryption(),
                                serverInfo.isCompression(),
                                serverInfo.getConnectionType()
                            );
            } catch (Exception e) {
            }
            // s stays null when construction threw, for example NumberFormatException from
            // parseInt on a non-numeric endpoint, and then no session is added.
            if (s != null) {
                addSession(serverInfo, savedUserName, savedPassword, s);
            }
        }
    }

    /**
     * These three delegate to CredentialStore so callers in the GUI can test its state without
     * touching it directly.
     */
    public static boolean isStoreAvailable() {
        return (CredentialStore.isAvailable());
    }

    public static boolean isStoreEnabled() {
        return (CredentialStore.isEnabled());
    }

    public static boolean isStoreLocked() {
        return (CredentialStore.isLocked());
    }

    /**
     * Order of attempts: the stored user's cached session revalidated silently, then a fresh logon
     * with the stored credentials, then every other cached session in vector order. Sessions that
     * fail revalidation are removed along the way. A null result tells logOn to build a dialog.
     */
    private static Server reuseSession(Component component, ServerInfo serverInfo)  {
        // before prompting, check if a cached session exists or is available for logon
        Object vect =  getInstance().getSessions().get(serverInfo.getDescription());

        // First try the cached credentials
        String savedUserName = getSavedUserName(serverInfo);
        if (savedUserName != null)  {
            // Check the existing cached server
            Session ses = findSession(serverInfo, savedUserName);
            if (ses != null)  {
                // Passing false keeps ensureLoggedOn from showing error dialogs, so a failed reuse
                // stays silent.
                if (ensureLoggedOn(component, ses, false))  {
                    return (ses.getServer());
                } else  {
                    // Couldn't log on... remove session
                    removeSession(serverInfo, savedUserName);
                }
            }
            // Try to log on a new session with the stored credentials.
            Server srvr = promptLogOn(component,  null, serverInfo);
            // promptLogOn with a null dialog returns null when the Server can't be created, the
            // stored password is rejected, or checkPassword refuses; the code then falls through
            // to the other cached users.
            if (srvr != null)  {
                return(srvr);
            }
        }

        // Otherwise see if there is a previously logged on session.
        if (vect != null) {
            // vect was read before the attempts above; it is the same Vector object, so removals
            // made by removeSession are visible here.
            Vector v = (Vector)vect;
            int size = v.size();
            for (int i = 0; i < size; i++)  {
                Session ses = (Session) v.elementAt(i);
                if (ensureLoggedOn(component, ses, false))  {
                    return (ses.getServer());
                } else  {
                    // Couldn't log on... remove session
                    v.removeElementAt(i);
                    // Stepping i and size back keeps the index on the element that shifted down
                    // after removal, so none is skipped. Example: size 3 and a failure at index 0
                    // make i -1 and size 2; the loop increment brings i back to 0, where the
                    // former second entry now sits.
                    i--;
                    size--;
                }
            }
        }
        return (null);
    }

    /**
     * Returns the static table itself; every lookup and change in this class goes through it.
     */
    protected Hashtable getSessions() {
        return (sessions);
    }

    /**
     * Lists the names of all cached sessions whether or not they are connected, in vector order.
     * Returns an empty array when svrInfo is null or has no entry. restoreSession runs first so
     * stored credentials appear as a user.
     */
    public static String[] getLoggedOnUsers(ServerInfo svrInfo) {
        String[] logins = new String[0];
        if (svrInfo != null) {
            // determine if saved credentials has been restored as a session
            restoreSession(svrInfo);
            Object vect = getInstance().getSessions().get(svrInfo.getDescription());
            if (vect != null) {
                Vector v = (Vector)vect;
                logins = new String[v.size()];
                for (int i = 0; i < v.size(); i++) {
                    Session ses = (Session) v.elementAt(i);
                    logins[i] = ses.getUserName();
                }
                return (logins);
            }
        }
        return (logins);
    }

    // This method uses lazy initialization.
    private static ServerSessions getInstance() {
        // The second check inside the lock stops a thread that waited on the lock from replacing
        // an instance another thread has just created.
        if (instance == null) {
            synchronized(lock) {
                if (instance == null )
                    instance = new ServerSessions();
            }
        }
        return (instance);
    }

    /**
     * Host, endpoint text and encryption text must be equal, and connection type and compression
     * must match exactly. Descriptions are not compared, so two differently named entries for one
     * address count as the same server.
     */
    public static boolean sameServer(ServerInfo si1, ServerInfo si2) {
        return ((si1.getHost().equals(si2.getHost())) &&
            (si1.getEndpoint().toString().equals(si2.getEndpoint().toString())) &&
            (si1.getConnectionType() == si2.getConnectionType()) &&
            (si1.getEncryption().toString().equals(si2.getEncryption().toString())) &&
            (si1.isCompression() == si2.isCompression()));
    }

    //====================================================================
    // Create a server from the server info.
    //====================================================================
    private static Server createServer(Component component, ServerInfo serverInfo)  {
        // Construction failures, including NumberFormatException from parseInt on a non-numeric
        // endpoint, end in a warning dialog and a null result once the user dismisses it.
        Server server = null;
        try {
            server = new Server(
                serverInfo.getHost(),
                java.lang.Integer.parseInt(serverInfo.getEndpoint()),
                serverInfo.getEncryption(),
                serverInfo.isCompression(),
                serverInfo.getConnectionType()
            );
        } catch (Exception e) {
            Object[] optionButtons;

            optionButtons = new Object[] {
                Res.getString(ResIDs.OK)
            };
            String msg = Res.getString(ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG);
            // Connection type 6 keeps the invalid-parameters message; any other connection type
            // gets the TCP/IP-only message instead.
            if (serverInfo.getConnectionType() != 6) {
                msg = Res.getString(ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG);
            }
            JOptionPane.showOptionDialog(
                GuiUtils.getWindow(component),
                msg,
                ProductName.getProductName(),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                optionButtons,
                optionButtons[0]);
            return (null);
        }
        return (server);
    }

    //============================================================================================
    // Prompt for credentials if not available or invalid.  The logon dialog that is passed
    // in can be used or a null value can be passed to attempt auto-logon with the saved
    // credentials.
    //============================================================================================
    public static Server promptLogOn(Component component, ValueDialog logonDialog, ServerInfo serverInfo) {
        // Ends up holding the password that actually succeeded, which checkPassword, addSession
        // and saveCredentials all receive.
        String password = "";
        boolean wasCancelled = false;
        // Every path needs a Server, so a failed creation ends the method before any logon or
        // dialog.
        Server server = createServer(component, serverInfo);
        if (server == null) {
            return (null);
        }

        // A null dialog means a single silent attempt with the stored credentials and no retry
        // loop. Any logon exception returns null without an error dialog.
        if (logonDialog == null)  {
            String savedUserName = getSavedUserName(serverInfo);
            String savedPassword = getSavedPassword(serverInfo);
            if (savedUserName != null && savedPassword != null) {
                try  {
                    server.logOn(savedUserName, savedPassword);
                } catch (Exception e)  {
                    return (null);
                }
                if (checkPassword(component, server, savedPassword)) {
                    addSession(serverInfo, savedUserName, savedPassword, server);
                    return (server);
                }
            }
            return(null);
        } else {
            // With a dialog, a connect and disconnect probe runs before anything is shown, so an
            // unreachable server yields one error and no dialog.
            try {
                server.connect();
                server.disconnect();
            } catch (Exception e) {
                ErrorHandler.showError(component, e);
                return (null);
            }
        }
        // Repeats the dialog after each failed logon, once the error has been shown; it exits only
        // on success or cancel.
        while (true) {
            //===========================================================================
            // Set default password to blank.
            //===========================================================================
            logonDialog.setDescription("");
            logonDialog.show();
            component.repaint();
            if (!logonDialog.isConfirmed())  {
                wasCancelled = true;
                break;
            }

            // When the dialog also asks for the name, a cached session for that name is preferred
            // over the Server created above.
            if (logonDialog.isPromptingAll())  {
                //=========================================================================
                // Reuse a cached session for this user if there is one
                //=========================================================================
                Session ses = findSession(serverInfo, logonDialog.getLogOnName());
                if (ses != null)  {
                    //===================================================================
                    // Use the password from the dialog if the session isn't persistent
                    // and isn't logged on
                    //===================================================================
                    if (!ses.isPersistent() && !ses.getServer().isLoggedOn())  {
                        // The password is replaced only for a session that is neither persistent
                        // nor logged on, so ensureLoggedOn retries with what was typed; other
                        // sessions keep their own.
                        if (!ses.getPassword().equals(logonDialog.getDescription()))  {
                            ses.setPassword(logonDialog.getDescription());
                        }
                    }
                    // On success the cached Server replaces the fresh one, which is left unused.
                    // On failure the session is disconnected and removed, so the next pass with
                    // that name uses the fresh Server in the else branch.
                    if (ensureLoggedOn(component, ses, true))  {
                        server = ses.getServer();
                        password = ses.getPassword();
                        break;
                    } else {
                        removeSession(serverInfo, ses.getUserName());
                    }
                } else {
                    try {
                        server.logOn(logonDialog.getLogOnName(), logonDialog.getDescription());
                        password = logonDialog.getDescription();
                        break;
                    } catch (Exception e) {
                        ErrorHandler.showError(component, e);
                    }
                }
            } else {
                //===========================================================================
                // Log on with the values from the dialog.
                //===========================================================================
                try {
                    server.logOn(
                        logonDialog.getLogOnName(),
                        logonDialog.getDescription());
                    password = logonDialog.getDescription();
                    break;
                } catch (Exception e)  {
                    ErrorHandler.showError(component, e);
                }
            }
        }
        // A cancelled dialog returns null. addSession is a no-op when the cached path was used,
        // because that user already has a session, and credentials are written only if the dialog
        // reports a change.
        if (!wasCancelled  && checkPassword(component, server, password)) {
            addSession(serverInfo, logonDialog.getLogOnName(), password, server);
            if (logonDialog.isModified()) {
                saveCredentials(serverInfo, logonDialog.getLogOnName(), password);
            }
            return (server);
        }
        return (null);
    }


    //=====================================================================================
    // Try to reverify a server and refresh the session only if we aren't stale
    //=====================================================================================
    private static boolean ensureLoggedOn(Component component, Session ses, boolean invokeDialog)  {
        // A server that is logged on and still answers an account query is accepted as is.
        // Otherwise it logs on again with the session's stored name and password, and the
        // last-used date is refreshed only if checkPassword agrees. Errors are shown only when
        // invokeDialog is true: reuseSession passes false, promptLogOn passes true.
        Server server = ses.getServer();
        if (server != null) {
            if (server.isLoggedOn() && !isStale(server))  {
                return(true);
            }
            //=======================================
            // Ping the Server to try to reconnect it
            // - if successful, then take that one.
            //=======================================
            try {
                // The existing connection is dropped before logOn, so the retry never runs on top
                // of the old one.
                server.disconnect();
                server.logOn(ses.getUserName(), ses.getPassword());
                boolean isOK = checkPassword(component, server, ses.getPassword());
                if (isOK) {
                    ses.setLastUsed(new Date());
                }
                return (isOK);
            } catch (Exception e) {
                if (invokeDialog)  {
                    ErrorHandler.showError(component, e);
                }
            }
        }
        return (false);
    }

    /**
     * A required change shows a warning and the change dialog; declining shows an expired error,
     * disconnects and returns false. Otherwise, with 0 to 3 days left, a change is offered: 0
     * shows the "today" text and 2 a formatted count of days. Values below 0 or above 3 give no
     * prompt.
     */
    public static boolean checkPassword(Component component, Server svr, String password) {
        if (svr != null) {
            try {
                MyUserAccount account = svr.getMyUserAccount();
                int daysLeft = account.getPasswordDaysRemaining();
                if (account.getPasswordChangeRequired()) {
                    JOptionPane.showMessageDialog(GuiUtils.getWindow(component),
                        Res.getString(ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG),
                        ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
                    PasswordChangeDialog passwordDlg = PasswordChangeDialog.create(
                                                       component,
                                                       Res.getString(ResIDs.CHANGE_SERVER_PASSWORD_TITLE),
                                                       account,
                                                       new String(password));
                    passwordDlg.show();
                    if (!passwordDlg.isAccepted()) {
                        JOptionPane.showMessageDialog(GuiUtils.getWindow(component),
                            Res.getString(ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG),
                            ProductName.getProductName(), JOptionPane.ERROR_MESSAGE);
                        svr.disconnect();
                        return (false);
                    }
                } else if (daysLeft >= 0 && daysLeft <= 3) {
                    String days = "";
                    if (daysLeft == 0) {
                        days =  Res.getString(ResIDs.SERVER_UTIL_TODAY);
                    } else {
                        days = Res.formatKey(ResIDs.SERVER_UTIL_NUM_DAYS, new Object[] {new Integer(daysLeft)});
                    }
                    if (JOptionPane.showConfirmDialog(
                        GuiUtils.getWindow(component), Res.formatKey(ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG, new Object[] {days,days}),
                        ProductName.getProductName(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                        PasswordChangeDialog passwordDlg = PasswordChangeDialog.create(component,
                                                            Res.getString(ResIDs.CHANGE_SERVER_PASSWORD_TITLE),
                                                            account,
                                                            new String(password));
                        passwordDlg.show();
                    }
                }
            } catch (Throwable e) {
                ErrorHandler.showError(component, e);
            }
            // The final answer is whether svr is still logged on, so an accepted or skipped change
            // and a shown error all return true unless the connection was lost.
            if (!svr.isLoggedOn()) {
                return (false);
            }
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * getMyUserAccount serves as a probe: ServerException or CommandException marks the server
     * stale. Other runtime exceptions are not caught here and reach the caller.
     */
    public static boolean isStale(Server svr) {
        boolean isStale;
        try {
            svr.getMyUserAccount();
            isStale = false;
        } catch (ServerException exc) {
            isStale = true;
        } catch (CommandException exc) {
            isStale = true;
        }
        return (isStale);
    }

    /**
     * Matching is exact and case-sensitive, so "rc4" or any unknown name falls back to
     * EncryptionAlgorithm.NULL. text must be non-null because equals is called on it.
     */
    public static EncryptionAlgorithm toEncryption(String text)  {

        if (text.equals(NULL_NAME))  {
            return (EncryptionAlgorithm.NULL);
        } else if (text.equals(RC4_NAME))  {
            return (EncryptionAlgorithm.RC4);
        } else if (text.equals(RC2_ECB_NAME))  {
            return (EncryptionAlgorithm.RC2_ECB);
        } else if (text.equals(RC2_CBC_NAME))  {
            return (EncryptionAlgorithm.RC2_CBC);
        } else if (text.equals(RC2_CFB_NAME))  {
            return (EncryptionAlgorithm.RC2_CFB);
        }
        return (EncryptionAlgorithm.NULL);
    }
}
