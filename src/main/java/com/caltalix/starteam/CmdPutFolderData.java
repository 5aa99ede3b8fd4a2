package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ProjectCommands;
import com.caltalix.starteam.vts.pickle.Marshaller;

import java.io.IOException;

/**
 Stores subfolder files attributes.
 */
class CmdPutFolderData extends CommandMacro
{
    /**
     * Item ID, then view ID, then the property matrix. The item's view must be non-null.
     */
    protected void push(Command cmd) throws IOException
    {
        cmd.writeInt( m_item.getItemID() );
        cmd.writeInt( m_item.getView().getViewID() );
        m_marshall.writePropertyMatrix( cmd, m_item, m_unsavedProperties );
    }

    /**
     * The reply carries nothing to read.
     */
    protected void pop(Command cmd) throws IOException {}

    protected CommandRoute getCommandRoute()
    {
        return route;
    }

    /**
     Stores subfolder files attributes.
     @param item an item that we want to store
     @param unsavedProperties the properties to store
     @param marshall an object that implements text-based marshalling
     */
    public CmdPutFolderData( Item item,
                      Property[] unsavedProperties,
                      Marshaller marshall )
    {
        // Keeps the array reference, so edits to the properties before push are what get sent.
        m_marshall = marshall;
        m_item = item;
        m_unsavedProperties = unsavedProperties;
    }

    private Item m_item;
    private Property[] m_unsavedProperties;
    private int m_newVMID;
    private Marshaller m_marshall;
    private static final CommandRoute route = new CommandRoute(
        Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0x00000000, ProjectCommands.PROJ_CMD_SET_FOLDER_PROPERTIES );
}
