/*
 * Holds five values fixed by the constructor and returned unchanged by the getters; there are no
 * checks, so a negative int or a null dot notation is kept as given.
 */
package com.caltalix.starteam.vts.pickle;

/**
 * Identifies one revision of a file: its root object, object and content revision.
 */
public class FileRevisionID
{
    private final int m_rootObjectID;
    private final int m_objectID;
    private final int m_objectVersion;
    /**
     * The dot notation is stored beside the numeric versions, and nothing checks that they agree.
     */
    private final String m_dotNotation;
    private final int m_contentVersion;

    public FileRevisionID(int rootObjectID, int objectID, int objectVersion, String dotNotation, int contentVersion)
    {
        m_rootObjectID = rootObjectID;
        m_objectID = objectID;
        m_objectVersion = objectVersion;
        m_dotNotation = dotNotation;
        m_contentVersion = contentVersion;
    }

    public int getRootObjectID() { return m_rootObjectID; }

    public int getObjectID() { return m_objectID; }

    public int getObjectVersion() { return m_objectVersion; }

    public String getDotNotation() { return m_dotNotation; }

    public int getContentVersion() { return m_contentVersion; }
}
