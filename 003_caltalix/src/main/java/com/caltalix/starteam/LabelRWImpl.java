/*
 * Adapts one Label and its View to LabelReaderWriter by delegating writes and property reads to
 * the Label's guts methods; readNewLabel instead builds a fresh Label in the stored View and fills
 * it from the command.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.pickle.LabelReaderWriter;

import java.io.IOException;

/**
 * Implements the generic template methods of reader/writer
 * for reading label property data
 */
class LabelRWImpl implements LabelReaderWriter
{
    private Label m_label = null;
    private View m_view = null;

    public void writeGutsForCreation(Command cmd) throws IOException
    {
        m_label.writeGutsForCreation(cmd);
    }

    public void readGutsForCreation(Command cmd) throws IOException
    {
        // The reply to a creation carries only the server-assigned ID, which replaces the -1 that
        // every Label constructor sets.
        m_label.setID(cmd.readInt());
    }

    public void writeGutsForModified(Command cmd) throws IOException
    {
        m_label.writeGutsForModified(cmd);
    }

    public Label readNewLabel(Command cmd, int mask) throws IOException
    {
        Label l = new Label(m_view);
        // Only properties whose bits are set in mask are read, so a mask without the ID bit (1)
        // leaves the new label with ID -1.
        l.readGuts(cmd, mask);
        return l;
    }

    public int getLabelID()
    {
        return m_label.getID();
    }

    public void readLabelProps(Command cmd, int mask) throws IOException
    {
        m_label.readGuts(cmd, mask);
    }

    LabelRWImpl(Label label, View vw)
    {
        m_label = label;
        m_view = vw;
    }
}
