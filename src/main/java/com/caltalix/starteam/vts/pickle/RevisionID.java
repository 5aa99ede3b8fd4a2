/*
 * Pairs an object ID with a revision number, read from a Command buffer as two ints in that order,
 * and prints it as [RevID: id : revision].
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;
import java.io.PrintStream;

/**
 * This object is essentially just
 * an (object id, revision number) pair
 */
public class RevisionID
{

    /**
     * Both fields stay -1 until read fills them.
     */
    public int m_objectID = -1;
    public int m_revision = -1;

    public static RevisionID read(Command cmd)
        throws IOException
    {
        RevisionID rev = new RevisionID();
        rev.m_objectID = cmd.readInt();
        rev.m_revision = cmd.readInt();
        return rev;
    }

    public void dump(PrintStream ps)
    {
        ps.println(toString());
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[RevID: ");
        sb.append(m_objectID);
        sb.append(" : ");
        sb.append(m_revision);
        sb.append("]");
        return sb.toString();
    }

}
