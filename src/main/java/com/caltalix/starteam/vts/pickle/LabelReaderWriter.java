/*
 * Declares the operations label commands use to move label data through a Command: creation data
 * both ways, modification data outward, and a new label or its properties read under an int mask.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.Label;
import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * Reads and writes labels on the wire for the label commands.
 */
public interface LabelReaderWriter
{
    void writeGutsForCreation(Command cmd) throws IOException;

    void readGutsForCreation(Command cmd) throws IOException;

    void writeGutsForModified(Command cmd) throws IOException;

    Label readNewLabel(Command cmd, int mask) throws IOException;

    int getLabelID();

    void readLabelProps(Command cmd, int mask) throws IOException;
}
