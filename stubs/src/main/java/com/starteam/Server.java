// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
// The "server" is the in-process Repository of host:port (see Repository); nothing goes over a network.
package com.starteam;

import com.starteam.exceptions.LogonException;
import com.starteam.exceptions.ServerUnavailableException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Server {
    /** The sessions of this process: it ends those still open when it exits, as a server ends a closed connection's. */
    private static final Map<Server, Boolean> SESSIONS = new java.util.IdentityHashMap<Server, Boolean>();

    static {
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                synchronized (SESSIONS) {
                    for (Server s : new ArrayList<Server>(SESSIONS.keySet())) if (s.isLoggedOn() && s.repo().exists()) s.disconnect();
                }
            }
        });
    }

    private final String host;
    private final int port;
    private Repository repo;
    private boolean connected;
    private int userID;
    private TypeCollection types;
    private ServerInfo serverInfo;
    private com.starteam.util.GUID sessionID;
    /** The one tip handle of each view record, so that every path gives the same View. */
    private final Map<Repository.Rec, View> views = new HashMap<Repository.Rec, View>();

    public Server(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public Server(ServerInfo info) {
        this(info.getHost(), info.getPort());
        this.serverInfo = info;
    }

    public String getAddress() { return host; }
    public int getPort() { return port; }

    public void connect() {
        repo = Repository.open(host, port);
        repo.reloadIfChanged();
        connected = true;
    }

    /** Ends the session: the logged-on user's count of open sessions goes down by one. */
    public void disconnect() {
        if (userID != 0) {
            repo().reloadIfChanged();
            Repository.Rec u = repo().find(Repository.USER, userID);
            if (u != null) {
                u.put("LogOnCount", Integer.valueOf(Math.max(u.num("LogOnCount") - 1, 0)));
                repo().changed(u, Repository.CHANGED, u);
            }
        }
        connected = false;
        userID = 0;
        synchronized (SESSIONS) { SESSIONS.remove(this); }
    }

    public boolean isConnected() { return connected; }

    public boolean isLoggedOn() { return userID != 0; }

    /** Checks logon name and password against the user store; a wrong pair is refused. */
    public int logOn(String userName, String password) {
        if (!connected) connect();
        repo().reloadIfChanged();
        for (Repository.Rec u : repo().all(Repository.USER)) {
            if (u.str("LogOnName") != null && u.str("LogOnName").equalsIgnoreCase(userName)) {
                if (u.flag("Suspended") || u.flag("Deleted")) {
                    throw new LogonException("The account " + userName + " is suspended.", true);
                }
                String stored = u.str("Password");
                boolean wrong = stored == null ? password != null && password.length() > 0 : !stored.equals(password);
                AdminState.logon(this, u, !wrong);
                if (wrong) {
                    throw new LogonException("Wrong password for " + userName + ".", true);
                }
                userID = u.id;
                sessionID = new com.starteam.util.GUID();
                sessionID.create();
                synchronized (SESSIONS) { SESSIONS.put(this, Boolean.TRUE); }
                u.put("LogOnCount", Integer.valueOf(u.num("LogOnCount") + 1));
                repo().changed(u, Repository.CHANGED, u);
                return userID;
            }
        }
        AdminState.unknownLogon(this, userName);
        throw new LogonException("No such user: " + userName + ".", false);
    }

    /** The repository behind this server; raises ServerUnavailableException before connect. */
    public Repository repo() {
        if (repo == null) throw new ServerUnavailableException("Not connected to " + host + ":" + port + ".");
        return repo;
    }

    public User getLoggedInUser() { return userID == 0 ? null : findUser(userID); }
    public int getLoggedInUserID() { return userID; }
    public User getMyUserAccount() { return getLoggedInUser(); }

    public Project[] getProjects() {
        repo().reloadIfChanged();
        List<Project> out = new ArrayList<Project>();
        for (Repository.Rec r : repo().all(Repository.PROJECT)) {
            if (!r.flag("Deleted")) out.add(new Project(this, r));
        }
        return out.toArray(new Project[0]);
    }

    public Project findProject(int id) {
        Repository.Rec r = repo().find(Repository.PROJECT, id);
        return r == null || r.flag("Deleted") ? null : new Project(this, r);
    }

    public View findView(int id) {
        Repository.Rec r = repo().find(Repository.VIEW, id);
        return r == null ? null : view(r);
    }

    /** The tip handle of a view record. */
    View view(Repository.Rec r) {
        synchronized (views) {
            View v = views.get(r);
            if (v == null) views.put(r, v = new View(this, r));
            return v;
        }
    }

    /** Makes a view created through this handle the tip handle of its record. */
    void keepView(View v) {
        synchronized (views) {
            if (!views.containsKey(v.rec())) views.put(v.rec(), v);
        }
    }

    public TypeCollection getTypes() {
        if (types == null) types = Type.standardTypes(this);
        return types;
    }

    public Type typeForName(String name) { return getTypes().find(name); }

    public User[] getUsers() {
        List<User> out = new ArrayList<User>();
        for (Repository.Rec r : repo().all(Repository.USER)) if (!r.flag("Deleted")) out.add(new User(this, r));
        return out.toArray(new User[0]);
    }

    public Group[] getGroups() {
        List<Group> out = new ArrayList<Group>();
        for (Repository.Rec r : repo().all(Repository.GROUP)) if (!r.flag("Deleted")) out.add(new Group(this, r));
        return out.toArray(new Group[0]);
    }

    public User findUser(int id) {
        Repository.Rec r = repo().find(Repository.USER, id);
        return r == null ? null : new User(this, r);
    }

    public Group findGroup(int id) {
        Repository.Rec r = repo().find(Repository.GROUP, id);
        return r == null ? null : new Group(this, r);
    }

    public ServerAdministration getAdministration() { return new ServerAdministration(this); }
    public ClientContext getClientContext() { if (clientContext == null) clientContext = new ClientContext(); return clientContext; }
    private ClientContext clientContext;
    public SupportedFeatures getSupportedFeatures() { return new SupportedFeatures(this); }
    public String[] getEventHandlerInfoNames() { return EventHandlerInfo.names(this); }
    public EventHandlerInfo getEventHandlerInfo(String name) { return EventHandlerInfo.find(this, name); }

    public ServerInfo getServerInfo() {
        if (serverInfo == null) {
            serverInfo = new ServerInfo();
            serverInfo.setHost(host);
            serverInfo.setPort(port);
        }
        return serverInfo;
    }

    /** True while the repository can be reached (it is in this process once opened). */
    public boolean ping() { return connected && repo != null; }

    /** The identity of the repository (made when it was created). */
    public com.starteam.util.GUID getRepositoryID() { return repo().getRepositoryID(); }

    /** The server's system revision: the one the client supports (REV_FORWARD_COMPATIBILITY, 100). */
    public int getRevisionLevel() { return 100; }

    /** The stand-in does not encrypt (nothing leaves the process). */
    public EncryptionAlgorithm getRequiredEncryptionLevel() { return EncryptionAlgorithm.NULL; }

    /** The id of this session, made at logon. */
    public com.starteam.util.GUID getSessionID() { return sessionID; }

    /** The stand-in server reports its product codes, and it holds none: licence gates stay shut. */
    public boolean hasProductCodeInformation() { return true; }
    public boolean hasProductCode(int productCode) { return false; }

    /** Reads the properties of the types again; the Type objects stay, as items and callers hold them. */
    public void refreshTypes() {
        if (types != null) for (Type t : types) t.forgetProperties();
        repo().reloadIfChanged();
    }
    public void refreshUsers() { repo().reloadIfChanged(); }
    public void refreshGroups() { repo().reloadIfChanged(); }

    /** Mail is written as text files to the "mail" folder of the repository folder. */
    public boolean isMailAvailable() { return true; }

    /** The users with an e-mail address. */
    public User[] fetchEmailUsers() {
        List<User> out = new ArrayList<User>();
        for (User u : getUsers()) if (!u.isDeleted() && u.getEmailAddress().length() > 0) out.add(u);
        return out.toArray(new User[0]);
    }

    /** Writes the message (with its attachments named) to a new file in the mail folder. */
    public void sendMail(View view, User[] to, User[] cc, User[] bcc, String subject, String body, EmailAttachment[] attachments) {
        java.io.File dir = new java.io.File(Repository.directory(), "mail");
        dir.mkdirs();
        StringBuilder b = new StringBuilder();
        b.append("From: ").append(getLoggedInUser()).append('\n');
        b.append("To: ").append(addresses(to)).append('\n');
        b.append("Cc: ").append(addresses(cc)).append('\n');
        b.append("Bcc: ").append(addresses(bcc)).append('\n');
        if (view != null) b.append("View: ").append(view.getFullName()).append('\n');
        b.append("Subject: ").append(subject).append('\n');
        if (attachments != null) for (EmailAttachment a : attachments) b.append("Attachment: ").append(a.getFile()).append('\n');
        b.append('\n').append(body).append('\n');
        try {
            java.io.File f = java.io.File.createTempFile("mail", ".txt", dir);
            java.io.Writer w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(f), "UTF-8");
            try { w.write(b.toString()); } finally { w.close(); }
        } catch (java.io.IOException e) {
            throw new com.starteam.exceptions.ServerException(null, "mail", 0, "Cannot write the mail: " + e.getMessage(), false, null, 0, null);
        }
    }

    private static String addresses(User[] users) {
        StringBuilder b = new StringBuilder();
        if (users != null) for (User u : users) b.append(b.length() == 0 ? "" : ", ").append(u.getName()).append(" <").append(u.getEmailAddress()).append('>');
        return b.toString();
    }

    public String toString() { return host + ":" + port; }

    public boolean equals(Object o) {
        return o instanceof Server && ((Server) o).port == port && String.valueOf(((Server) o).host).equalsIgnoreCase(String.valueOf(host));
    }

    public int hashCode() { return port; }

    /** An encryption choice of the connection (kept, no cipher is applied in-process). */
    public static class EncryptionAlgorithm extends Code {
        private static final long serialVersionUID = 1L;
        public static final EncryptionAlgorithm NULL = new EncryptionAlgorithm(0, "None");
        public static final EncryptionAlgorithm RC4 = new EncryptionAlgorithm(1, "RC4");
        public static final EncryptionAlgorithm RC2_ECB = new EncryptionAlgorithm(2, "RC2_ECB");
        public static final EncryptionAlgorithm RC2_CBC = new EncryptionAlgorithm(3, "RC2_CBC");
        public static final EncryptionAlgorithm RC2_CFB = new EncryptionAlgorithm(4, "RC2_CFB");
        private EncryptionAlgorithm(int id, String name) { super(id, name); }
        public static EncryptionAlgorithm maxSecurity(EncryptionAlgorithm a, EncryptionAlgorithm b) {
            if (a == null) return b;
            if (b == null) return a;
            return a.getID() >= b.getID() ? a : b;
        }
    }

    /** A file sent with an e-mail. */
    public static class EmailAttachment {
        private final java.io.File file;
        public EmailAttachment(java.io.File file, String name, String mimeType) {
            this.file = file;
        }
        public java.io.File getFile() { return file; }
    }

    /** Limits how many object caches the client keeps. */
    public static class CacheController {
        private static int maxCaches = 10;
        private CacheController() { }
        public static int getMaxCaches() { return maxCaches; }
        public static void setMaxCaches(int max) { maxCaches = max; }
    }
}
