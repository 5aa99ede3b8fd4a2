// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class ServerCommandEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.Server m_server;
    private final transient com.starteam.Type m_type;
    private final int m_sessionID;
    private final int m_commandCount;
    private final int m_commandID;
    private final String m_commandName;
    private final long m_bytesSent;
    private final long m_bytesReceived;
    private final long m_commandTime;
    private final boolean m_commandFinished;
    private final boolean m_successful;
    private final transient Throwable m_error;
    private final int m_pendingCommandCount;
    private final boolean m_propertyFetchTriggered;
    private final String m_propertyNameBeingFetched;
    private final int m_itemsSoFar;
    private final int m_itemsExpected;

    public ServerCommandEvent(Object source, com.starteam.Server server, com.starteam.Type type, int sessionID, int commandCount, int commandID, String commandName, long bytesSent, long bytesReceived, long commandTime, boolean commandFinished, boolean successful, Throwable error, int pendingCommandCount, boolean propertyFetchTriggered, String propertyNameBeingFetched, int itemsSoFar, int itemsExpected) {
        super(source);
        this.m_server = server;
        this.m_type = type;
        this.m_sessionID = sessionID;
        this.m_commandCount = commandCount;
        this.m_commandID = commandID;
        this.m_commandName = commandName;
        this.m_bytesSent = bytesSent;
        this.m_bytesReceived = bytesReceived;
        this.m_commandTime = commandTime;
        this.m_commandFinished = commandFinished;
        this.m_successful = successful;
        this.m_error = error;
        this.m_pendingCommandCount = pendingCommandCount;
        this.m_propertyFetchTriggered = propertyFetchTriggered;
        this.m_propertyNameBeingFetched = propertyNameBeingFetched;
        this.m_itemsSoFar = itemsSoFar;
        this.m_itemsExpected = itemsExpected;
    }

    public com.starteam.Server getServer() { return m_server; }
    public com.starteam.Type getType() { return m_type; }
    public int getSessionID() { return m_sessionID; }
    public int getCommandCount() { return m_commandCount; }
    public int getCommandID() { return m_commandID; }
    public String getCommandName() { return m_commandName; }
    public long getBytesSent() { return m_bytesSent; }
    public long getBytesReceived() { return m_bytesReceived; }
    public long getCommandTime() { return m_commandTime; }
    public boolean isCommandFinished() { return m_commandFinished; }
    public boolean isSuccessful() { return m_successful; }
    public Throwable getError() { return m_error; }
    public int getPendingCommandCount() { return m_pendingCommandCount; }
    public boolean isPropertyFetchTriggered() { return m_propertyFetchTriggered; }
    public String getPropertyNameBeingFetched() { return m_propertyNameBeingFetched; }
    public int getItemsSoFar() { return m_itemsSoFar; }
    public int getItemsExpected() { return m_itemsExpected; }
}
