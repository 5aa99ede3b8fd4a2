/*
 * Asks the server which encryption it requires. The request carries no arguments, and the reply is
 * one int that EncryptionLevel maps to an EncryptionAlgorithm. getEncryptionAlgorithm returns null
 * until pop has read the reply. The route is sent as a public server command.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.EncryptionLevel;

import java.io.IOException;

/**
 Queries for the required encryption.
 */
class CmdRequiredEncryption extends CommandMacro
{
    /**
     * Only the reply matters, so no request data is written.
     */
    protected void push(Command cmd) throws IOException {}

    protected void pop(Command cmd) throws IOException
    {
        m_algid = EncryptionLevel.getEncryptionAlgorithm( cmd.readInt() ); // encryption algorithm
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     Constructs the command.
     */
    public CmdRequiredEncryption() { }

    /**
     Returns the required encryption.
     @return the required encryption level as provided by VTS
     */
    public EncryptionAlgorithm getEncryptionAlgorithm() { return m_algid; }

    private EncryptionAlgorithm m_algid = null;

    private static final CommandRoute m_route = new CommandRoute(
        Command.CMDFLAG_PUBLIC_SERVER_COMMAND, 0x00000000, ServerCommands.SRVR_CMD_GET_REQUIRED_ENCRYPTION_LEVEL );
}
