package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.vts.commands.ServerCommands;

import java.io.IOException;

/**
 * Sends the client session blob and remaining key exchange data to the server
 * to continue the key exchange handshaking process.
 *
 */
class CmdKeyExchangeB extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(
		Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
		0,
		ServerCommands.SRVR_CMD_KEY_EXCHANGE_PHASE12);

	/**
	 * Returns the cryptographic hash that should match the one the server
	 * generates.
	 */
	public byte[] getHash()
	{
		return m_hash;
	}

	/**
	 * Returns the key exchange session blob that you received from the server.
	 */
	public byte[] getServerSessionKey()
	{
		return m_serverSessionBlob;
	}

	private byte[] m_serverSessionBlob = null;
	private byte[] m_clientSessionBlob = null;
	private int m_LoginID = 0;
	private byte[] m_hash = null;
	private int m_Handle = 0;


	/**
	 * Creates a client key exchange command for sending generated session key
	 * to the server.
	 */
	public CmdKeyExchangeB(int loginID, int handle, byte[] clientSessionBlob)
	{
		m_clientSessionBlob = clientSessionBlob;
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
		command.writeBlob(m_clientSessionBlob);
	}

	/**
	 * command reader/writer method.
	 */
	protected void pop(Command command) throws IOException
	{
		m_serverSessionBlob = command.readBlob();
		m_hash = command.readBlob();
	}

	/**
	 * command reader/writer method.
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
