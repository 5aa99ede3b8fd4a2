package com.caltalix.starteam;

/**
 * Maintains a connection to a specific View on a server and provides access to those
 * features specific to that View.
 */
class ViewSession {

    /**
     * Logs on to the given view on the server and stores the resulting connection ID.
     */
    void init(Server server, View view) {
        //  must be logged on to continue
        if (server.getSession() == null)
            throw new RuntimeException("you must be logged on to perform this operation");

        // getViewID throws when the view lacks access rights, so no login is sent for such a view.
        CmdProjectLogin cmd = new CmdProjectLogin(server.getSession().getID(), view.getProject().getName(), view.getViewID(), view.getConfiguration());
        cmd.execute(server.useConnection(), server.getSession().getID(), 0, 0);
        setID(cmd.getConnectID());
        setServer(server);
        // Set only after login returns; if execute throws, the session stays not alive and keeps
        // its previous ID.
        m_Alive = true;
    }

    /**
     * Determines whether this view session is alive.
     */
    boolean isAlive() {
        return m_Alive;
    }

    void setAlive(boolean alive) {
        m_Alive = alive;
    }

    /**
     * Determines whether compression is required for this view session.
     */
    boolean isCompressionRequired() {
        return m_Compress;
    }

    void setCompressionRequired(boolean compress) {
        m_Compress = compress;
    }

    /**
     * Determines whether encryption is required for this view session.
     */
    boolean isEncryptionRequired() {
        return m_Encrypt;
    }

    /**
     * Sets whether encryption is required for this view session.
     */
    void setEncryptionRequired(boolean encrypt) {
        m_Encrypt = encrypt;
    }

    /**
     * The ID associate with this View session.
     */
    int getID() {
        return m_ConnectID;
    }

    void setID(int id) {
        m_ConnectID = id;
    }

    /**
     * Returns the Server upon which this Session lives.
     */
    Server getServer() {
        return m_Server;
    }

    private void setServer(Server server) {
        m_Server = server;
    }

    /**
     * Terminates this Session.
     */
    void terminate() {
        // Marked dead before logout is sent, so a failed logout still leaves the session not
        // alive.
        m_Alive = false;
        (new CmdProjectLogout(getServer().getSession().getID(), getID())).execute(getServer().useConnection(), getServer().getSession().getID(), getID(), 0);
    }

    public String toString() {
        StringBuffer sBuffer = new StringBuffer(200);
        sBuffer.append("View session: ID=");
        sBuffer.append(getID());
        sBuffer.append(", isEncryptionRequired=");
        sBuffer.append(isEncryptionRequired());
        sBuffer.append(", isCompressionRequired=");
        sBuffer.append(isCompressionRequired());
        sBuffer.append(", isAlive=");
        sBuffer.append(isAlive());
        return (sBuffer.toString());
    }

    ViewSession(Server server, View view) {
        // The server must be stored here, because terminate reads it through getServer rather than
        // a parameter.
        setServer(server);
        init(server, view);
    }

    /**
     * package friendly default constructor
     */
    ViewSession() {
        // A session built this way has ID 0, no server and is not alive until init is called.
        m_ConnectID = 0;
    }

    private boolean m_Compress;
    private boolean m_Encrypt;
    private boolean m_Alive;

    private Server m_Server;
    private int m_ConnectID;

    {
        //  properties
        m_Alive = false;
    }
}
