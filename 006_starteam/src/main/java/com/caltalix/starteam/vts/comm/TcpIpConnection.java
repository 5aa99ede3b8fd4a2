package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.Server;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

import java.io.IOException;
import java.net.Socket;

/**
 * A class that represents a TCP/IP connection to the VTS server.
 */
public class TcpIpConnection extends Connection
{
	protected Socket m_Socket = null;

	private Command  m_command = null;


	public TcpIpConnection(String host, int port, int type, Server server) {
		this (host, port, type, server, "", "");
	}

	public TcpIpConnection(
			String host,
			int port,
			int type,
			Server server,
			String loginName,
			String password) {
		super(host,
				port,
				type,
				server,
				loginName,
				password);
	}

	/**
	 * Drains what is left of the current reply so the next command starts reading at a clean
	 * position. The finally block still releases the command in the superclass if draining fails.
	 * Requires a prior connect, as m_command is null before it and after disconnect.
	 */
	public void commandNotInUse() {
		try {
			m_command.getReceiveFile().flushInput();
		} catch (CommandExceptionDetected e) {
			throw new RuntimeException ("Problem flushing input: " + e.toString());
		} catch (IOException e) {
			throw new CommandException (e);
		} finally {
			super.commandNotInUse();
		}
	}


	/**
	 * Opens the TCP/IP socket and prepares a protocol-specific Command object
	 */
	public void connect() throws IOException {

		// A second connect without disconnect would drop the reference to an open socket.
		Assert.isTrue(m_Socket == null, "tried to connect when socket exists");

		try {
			// will throw an UnknownHostException (subclass of IOException) if
			// the host name cannot be resolved (i.e., bad spelling or name server down)
			m_Socket = new Socket(getHostName(), getPort());

			// 6 = binary, 7 = XML
			if (getProtocol() == 6) {
				m_command = new BinaryCommand(m_Socket);
			} else if (getProtocol() == 7) {
				m_command = new XMLCommand(m_Socket);
			} else {
				// The socket is already open at this point and stays in m_Socket; disconnect
				// closes it.
				throw new RuntimeException("invalid protocol type: " + getProtocol());
			}
		} catch (NumberFormatException ex) {
			throw new RuntimeException("invalid port number: " + getPort());
		}
	}

	public void disconnect()
	{
		if (m_Socket != null) {
			try {
				if (getEncrypter() != null) {
					((EncryptContext) getEncrypter()).dispose();
				}
				m_Socket.close();
				m_command = null;
			} catch (IOException ignore) {
			}

			// Cleared even when close throws, so connect can run again.
			m_Socket = null;
		}
	}

	/**
	 * Creates the command connection according to the requested version
	 */
	public Command prepareCommand(
			final int commandNum,
			final int flags0,
			final Cipher iCrypter,
			final Cipher oCrypter,
			final GUID commandID,
			final int contextID,
			final int flags1,
			final int clientStatusBits,
			final int reserved) throws java.io.IOException
	{
		// Increment command counter
		m_commandCount++;

		// The one Command created in connect is reused for every command, so its revision levels
		// are set afresh each time. One command must be finished before the next is prepared.
		m_command.setRevisionLevel(getRevisionLevel());
		// The flags word takes its low 16 bits from flags1 and its high 16 bits from reserved. For
		// example, flags1 0x00010002 with reserved 0x00030000 gives 0x00030002.
		m_command.setCommandAPIRevisionLevel(getCommandAPIRevisionLevel());

		// Prepare the command packet Header & DataStream
		m_command.resetForNewCommand(
				getSessionTag(),
				0,
				commandNum,
				flags0,
				getCompressionLevel(),
				iCrypter,
				oCrypter,
				clientStatusBits,
				commandID,
				contextID,
				flags1   & 0x0000ffff	| 
				reserved & ~0x0000ffff,
				getCommandTime(),
				getCommandUserID());

		return m_command;
	}

	/**
	 * Execute a VTS protocol command. Can be called multiple times for
	 * multiple responses.
	 *
	 * The parameter <code>command</code> is the <code>Command</code> object
	 * that should be passed down from higher level code.
	 */
	public void execCommand(Command command) throws IOException
	{
		Assert.argNotNull(command, "null command to execute");
		command.terminatePush();
	}

	/**
	 * Execute a VTS protocol command with bridge pattern so that caller has
	 * access to Command.
	 *
	 * The parameter <code>command</code> is the <code>Command</code> object
	 * that should be passed down from higher level code.
	 */
	public void terminateCommand(Command command)
		throws IOException
	{
		Assert.argNotNull(command, "null command to terminate");
		command.terminatePop();
	}

	public void onCommandException(Exception e) {
		// a no-op at this level
	}
}
