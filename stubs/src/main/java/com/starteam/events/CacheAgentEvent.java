// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class CacheAgentEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final boolean m_isObjectPropertyContent;
    private final boolean m_isFileContent;
    private final int m_itemID;
    private final com.starteam.Type m_type;
    private final long m_bytesReceived;
    private final int m_executionTime;
    private final com.starteam.PropertyCollection m_missingProperties;
    private final String m_debugString;

    public CacheAgentEvent(Object source, boolean isObjectPropertyContent, boolean isFileContent, int itemID, com.starteam.Type type, long bytesReceived, int executionTime, com.starteam.PropertyCollection missingProperties, String debugString) {
        super(source);
        this.m_isObjectPropertyContent = isObjectPropertyContent;
        this.m_isFileContent = isFileContent;
        this.m_itemID = itemID;
        this.m_type = type;
        this.m_bytesReceived = bytesReceived;
        this.m_executionTime = executionTime;
        this.m_missingProperties = missingProperties;
        this.m_debugString = debugString;
    }

    public boolean getIsObjectPropertyContent() { return m_isObjectPropertyContent; }
    public boolean getIsFileContent() { return m_isFileContent; }
    public int getItemID() { return m_itemID; }
    public com.starteam.Type getType() { return m_type; }
    public long getBytesReceived() { return m_bytesReceived; }
    public int getExecutionTime() { return m_executionTime; }
    public com.starteam.PropertyCollection getMissingProperties() { return m_missingProperties; }
    public String getDebugString() { return m_debugString; }
}
