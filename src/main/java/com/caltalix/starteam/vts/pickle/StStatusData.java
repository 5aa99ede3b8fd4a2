/*
 * Holds one status record read from a Command buffer, along with an optional repository GUID. The
 * static read fills a new instance field by field in a fixed wire order. Unless checking is turned
 * off, it also rejects a record that has an ID but no dot notation.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;

import java.io.IOException;

public class StStatusData
{
    public int m_recordID;
    public int m_objectID;
    public int m_rootObjectID;
    public int m_version;
    public int m_fullPathRevision;
    public int m_contentRevision;
    public String m_dotNotation;
    public boolean m_onRootPath;
    public int m_prelimStatus;
    public double m_syncTime;
    public long m_syncSize;
    public MD5 m_syncMD5;
    public double m_recordTime;
    
    /**
     * The repository of the record.
     */
    public GUID serverID;

    public StStatusData()
    {
    }

    /**
     * read always uses the no-argument constructor, so records it returns leave serverID null;
     * only this constructor sets it.
     */
    public StStatusData(GUID serverID)
    {
        this.serverID = serverID;
    }

    public static StStatusData read(Command cmd) throws IOException
    {
        return read(cmd, true);
    }

    public static StStatusData read(Command cmd, boolean doCheck)
        throws IOException
    {
        StStatusData statusData = new StStatusData();
        statusData.m_recordID = cmd.readInt();
        statusData.m_objectID = cmd.readInt();
        statusData.m_rootObjectID = cmd.readInt();
        statusData.m_version = cmd.readInt();
        statusData.m_fullPathRevision = cmd.readInt();
        statusData.m_contentRevision = cmd.readInt();
        statusData.m_dotNotation = cmd.readString();
        statusData.m_onRootPath = cmd.readBoolean();
        statusData.m_prelimStatus = cmd.readInt();
        statusData.m_syncTime = cmd.readDouble();
        // The size arrives as a 32-bit int and is widened into the long field.
        statusData.m_syncSize = cmd.readInt();
        statusData.m_syncMD5 = cmd.readMD5();
        statusData.m_recordTime = cmd.readDouble();
        if (doCheck)
        {
            // A record ID of -1 is exempt, so such a record may carry an empty dot notation. Any
            // other ID with an empty string throws RuntimeException rather than IOException.
            if (statusData.m_recordID != -1 && statusData.m_dotNotation.length() == 0)
            {
                throw new RuntimeException("StStatusData: dotNotation was empty!");
            }
        }
        return statusData;
    }
}

// EOF StStatusData.java
