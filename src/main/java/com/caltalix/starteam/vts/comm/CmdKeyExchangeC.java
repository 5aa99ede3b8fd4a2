package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

/**
 * Notify client what cipher the server selected.
 *
 */
class CmdKeyExchangeC extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(
		Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
		0,
		ServerCommands.SRVR_CMD_KEY_EXCHANGE_PHASE3);

	/**
	 * Returns the ID of the selected cipher.
	 */
	public int getServerCipherID()
	{
		return m_serverCipherID;
	}


	private int m_LoginID = 0;
	private byte[] m_hash = null;
	private int m_Handle = 0;
	private int m_serverCipherID = 0;

	/**
	 * Creates a key exchange C command for sending generated hash to the server.
	 */
	public CmdKeyExchangeC(int loginID, int handle, byte[] hash)
	{
		m_hash = hash;
		m_LoginID = loginID;
		m_Handle = handle;
	}

	/**
	 * command reader/writer method.
	 */
	protected void push(Command command) throws IOException
	{
		command.writeInt(m_LoginID);
		command.writeInt(m_Handle);
		command.writeBlob(m_hash);
	}

	/**
	 * command reader/writer method.
	 */
	protected void pop(Command command) throws IOException
	{
		m_serverCipherID = command.readInt();
	}

	/**
	 * command reader/writer method.
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
