package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * Builds a folder tree as CmdGetFolders reads it: start, each folder, its children, end.
 */
public interface FolderTreeReader
{
    void start() throws IOException;

    Folder readFolder(Command comm) throws IOException;

    void setChildren(Folder folderGuts, Folder[] children) throws IOException;

    void end() throws IOException;
}
