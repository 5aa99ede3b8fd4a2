/*
 * Sends a file-add request and reads back the result. push writes, in order, the item and folder
 * IDs, the property map, the comment, some fixed values, the lock, label and sync settings, and
 * finally the content stream. pop reads the new item ID, then a double it discards, then optional
 * status data, then keyword values with revision history, then a delta. Both methods branch on the
 * same sync update type and m_getKeywords flag, so the reply layout depends on the constructor
 * arguments. The getters return null, or -1 for the item ID, until pop has run.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.Delta;
import com.caltalix.starteam.vts.pickle.ItemRevision;
import com.caltalix.starteam.vts.pickle.KeywordValues;
import com.caltalix.starteam.vts.pickle.Marshaller;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.MD5;

import java.io.IOException;
import java.io.InputStream;

class CmdFileAdd extends CommandMacro
{
    private static final CommandRoute m_route =
        new CommandRoute(Integer.MIN_VALUE,
                         524288, 2004);

    private Item m_fileItem = null;

    private int m_folderID = -1;

    private String m_comment = null;

    private InputStream m_stream = null;

    private int m_lockStatus = 0;

    private Property[] m_unsavedProperties;

    private boolean m_getKeywords = true;

    private int m_labelID = -1;

    private SyncUpdateType m_syncUpdateType;

    private boolean m_caseSensitive = false;

    private int m_destID = -1;

    private double m_syncTime = 0;

    private int m_syncSize = 0;

    private MD5 m_syncMD5 = null;

    private StStatusData m_statusData = null;

    private KeywordValues m_keywordValues = null;

    private ItemRevision[] m_history = null;

    private int m_newVMID = -1;
    
    private Marshaller m_marshall;

    public StStatusData getStatusData()
    {
        return m_statusData;
    }

    public KeywordValues getKeywordValues()
    {
        return m_keywordValues;
    }

    public ItemRevision[] getHistory()
    {
        return m_history;
    }

    public int getItemID()
    {
        return m_newVMID;
    }

    protected void push(Command cmd)
        throws IOException
    {
        cmd.writeInt(0);

        cmd.writeInt(m_fileItem.getItemID());
        cmd.writeInt(m_folderID);

        // The marshaller builds the property map from the item together with the unsaved
        // properties, so both must describe the same item.
        m_marshall.writePropertyMap(m_fileItem, m_unsavedProperties, cmd);

        cmd.writeString(m_comment);

        cmd.writeDouble(0);
        
        cmd.writeInt(101);

        cmd.writeInt(m_lockStatus);
        cmd.writeInt(m_labelID);
        cmd.writeInt(m_syncUpdateType.getCode());
        
        // Sync time, size and MD5 are sent only for an UPDATE; for any other type these fields are
        // left out entirely, so the ones after them shift forward.
        if (m_syncUpdateType == SyncUpdateType.UPDATE)
        {
            cmd.writeDouble(m_syncTime);
            cmd.writeInt(m_syncSize);
            cmd.writeMD5(m_syncMD5);
        }
        cmd.writeBoolean(m_caseSensitive);
        cmd.writeInt(m_destID);
        cmd.writeBoolean(true);
        cmd.writeBoolean(m_getKeywords);
        // The content stream is written after every fixed-size field.
        cmd.writeStream(m_stream);
    }

    protected void pop(Command cmd)
        throws IOException
    {
        // The double after the ID is read only to move past it.
        m_newVMID = cmd.readInt();
        cmd.readDouble();

        // This mirrors the UPDATE check in push, so status data is expected only when it was sent;
        // otherwise getStatusData stays null.
        if (m_syncUpdateType == SyncUpdateType.UPDATE)
        {
            m_statusData = StStatusData.read(cmd);
        }

        // When keywords were not requested, getKeywordValues and getHistory stay null rather than
        // empty.
        if (m_getKeywords)
        {
            m_keywordValues = KeywordValues.read(cmd);

            // The history is prefixed by its count; a count of zero yields an empty array, and a
            // negative count makes the array allocation throw NegativeArraySizeException.
            int itemcount = cmd.readInt();

            ItemRevision[] rhis = new ItemRevision[itemcount];

            for (int i = 0; i < itemcount; ++i)
                rhis[i] = ItemRevision.read(cmd);

            m_history = rhis;
        }

        // The delta is read off the wire but not used.
        Delta delta = Delta.readFromWire(cmd);

        if (delta.m_changes.length != 0)
        {
        }
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Nothing is checked here, but push calls getItemID on fileItem and getCode on syncUpdateType,
     * so both must be non-null.
     */
    public CmdFileAdd(Item fileItem,
                      int folderID,
                      String comment,
                      InputStream stream,
                      int lockStatus,
                      Property[] unsavedProperties,
                      int labelID,
                      SyncUpdateType syncUpdateType,
                      int destID,
                      boolean caseSensitive,
                      double syncTime,
                      int syncSize,
                      MD5 syncMD5,
                      boolean getKeywords,
                      Marshaller marshall)
    {
        super();
        m_marshall = marshall;
        m_fileItem = fileItem;
        m_folderID = folderID;
        m_comment = comment;
        m_getKeywords = getKeywords;
        m_labelID = labelID;
        m_destID = destID;
        m_syncTime = syncTime;
        m_syncSize = syncSize;
        m_syncMD5 = syncMD5;
        m_caseSensitive = caseSensitive;

        m_stream = stream;
        m_lockStatus = lockStatus;
        m_unsavedProperties = unsavedProperties;
        m_syncUpdateType = syncUpdateType;
    }
}
