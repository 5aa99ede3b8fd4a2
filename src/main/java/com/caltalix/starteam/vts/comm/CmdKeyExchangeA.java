package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.vts.commands.ServerCommands;
import com.caltalix.starteam.vts.pickle.EncryptionLevel;

import java.io.IOException;

/**
 * Sends the client public key to the server to start the key exchange
 * handshake.
 *
 */
class CmdKeyExchangeA extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(
		Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
		0,
		ServerCommands.SRVR_CMD_KEY_EXCHANGE_PHASE0);

	/**
	 * Returns the encryption handle you use for the session key.
	 */
	public int getHandle()
	{
		return m_Handle;
	}

	/**
	 * Returns the server's public key.
	 */
	public byte[] getServerPublicKey()
	{
		return m_ServerKey;
	}

	private byte[] m_PublicKey = null;
	private int m_LoginID = 0;
	private byte[] m_ServerKey = null;
	private int m_Handle = 0;
	private EncryptionAlgorithm m_algid = null;

	/**
	 * Generate a key exchange A command for public key exchange.
	 */
	public CmdKeyExchangeA(int loginID, byte[] publicKey, EncryptionAlgorithm algid)
	{
		m_PublicKey = publicKey;
		m_LoginID = loginID;
		m_algid = algid;
	}

	/**
	 * command reader/writer method.
	 */
	protected void push(Command command) throws IOException
	{
		command.writeInt(m_LoginID);
		command.writeBlob(m_PublicKey);
		command.writeInt(EncryptionLevel.getEncryptionAlgorithmCode(m_algid));
	}

	/**
	 * command reader/writer method.
	 */
	protected void pop(Command command) throws IOException
	{
		m_ServerKey = command.readBlob();
		m_Handle = command.readInt();
	}

	/**
	 * command reader/writer method.
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
