/*
 * Holds the state of one client connection to a server and drives the setup steps that come before
 * ordinary commands. open first calls the subclass's connect, then negotiates a protocol revision.
 * Revisions of 100 or above go through a server-parameters query and a server-connect command,
 * older ones through a session-tag query, and the chosen level is kept for later use.
 * enableEncryption runs a three-step key exchange and installs the resulting context as both
 * encrypter and decrypter. Commands receive this object in execute, subclasses supply the
 * transport through the abstract methods, and usingCommand with commandNotInUse keeps one command
 * from starting inside another.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.ClientContext;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerException;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

import java.io.IOException;
import java.util.Hashtable;

public abstract class Connection
{
	public int getCommandCount()
	{
		return m_commandCount;
	}
	String getHostName()
	{
		return m_hostName;
	}
	int getPort()
	{
		return m_port;
	}
	int getProtocol()
	{
		return m_protocol;
	}
	/**
	 * Records name as the running command; a second call before commandNotInUse throws naming
	 * both, so every call must be paired with commandNotInUse, even when the command fails, or all
	 * later commands are rejected.
	 */
	public void usingCommand(String name)
	{
		if (m_commandInProgress != null)
			throw new RuntimeException("Recursive command: " + name + " in " + m_commandInProgress);
		m_commandInProgress = name;
	}
	public void commandNotInUse()
	{
		m_commandInProgress = null;
	}
	PropertyEnums getPropertyEnums()
	{
		return getServer().getPropertyEnums();
	}
	boolean isNotifiedForeignPasswordException(String projName)
	{
		// A project with no entry counts as not notified; the only writer stores true.
		Boolean bAnswer = (Boolean)m_foreignPasswordExceptionNotification.get(projName);
		if (bAnswer == null)
			return false;
		else
			return bAnswer.booleanValue();
	}
	void setNotifiedForeignPasswordException(String projName)
	{
		m_foreignPasswordExceptionNotification.put(projName, new Boolean(true));
	}
	Server getServer()
	{
		return m_server;
	}
	public void setForeignPassword(String projName, int projID, String password)
	{
		// A null password falls back to the password this connection logged in with.
		if (password == null)
			password = getPassword();
		CmdSetForeignProjectPw command = new CmdSetForeignProjectPw(projName, getUsername(), password, projID);
		command.execute(this, getServer().getSession().getID(), 0, 0);
	}
	String getUsername()
	{
		return m_username;
	}
	String getPassword()
	{
		return m_password;
	}
	public Cipher getEncrypter()
	{
		return m_encrypter;
	}
	public void setEncrypter(Cipher encrypter)
	{
		m_encrypter = encrypter;
	}
	public Cipher getDecrypter()
	{
		return m_decrypter;
	}
	public void setDecrypter(Cipher decrypter)
	{
		m_decrypter = decrypter;
	}
	public int getServerEncryptID()
	{
		return m_nServerEncryptID;
	}
	public void setServerEncryptID(int nServerEncryptID)
	{
		m_nServerEncryptID = nServerEncryptID;
	}
	public int getCompressionLevel()
	{
		return m_compressionLevel;
	}
	public void setCompressionLevel(int compressionLevel)
	{
		m_compressionLevel = compressionLevel;
	}
	int getSessionTag()
	{
		return m_SessionTag;
	}
	public boolean isCompressionRequired()
	{
		return m_bCompactServerCmds;
	}
	public void setCommandTime(double val)
	{
		m_commandTime = val;
	}
	public double getCommandTime()
	{
		return m_commandTime;
	}
	public void setCommandUserID(int val)
	{
		m_nCommandUserID = val;
	}
	public int getCommandUserID()
	{
		return m_nCommandUserID;
	}
	public boolean isEncryptionOn()
	{
		// Encryption counts as on only when both ciphers are set; enableEncryption sets both to
		// the same context.
		return ((m_encrypter != null) && (m_decrypter != null)) ? true : false;
	}
	private void setRevisionLevel(short revLevel)
	{
		m_rev = revLevel;
	}
	public short getRevisionLevel()
	{
		return m_rev;
	}
	public GUID getServerGUID()
	{
		return m_serverGUID;
	}
	public GUID getClientGUID()
	{
		return m_clientID;
	}
	public String getServerBuild()
	{
		return m_serverBuild;
	}
	public String getServerBuildDescription()
	{
		return m_serverDesc;
	}
	public String getCommandAPIRevisionLevel()
	{
		return m_commandAPIRevision;
	}
	/**
	 * Returns true whenever it returns at all; failures come out as IOException from connect or as
	 * unchecked exceptions from the negotiation.
	 */
	public final boolean open(GUID serverID, String hostName) throws IOException
	{
		// Initialize the connection
		connect();

		// Determine which set of revisions, new or old, this server supports.
		short[] revs = SystemRevisionNumbers.getSupportedRevs();
		// Only the first entry decides the path. Example: for revs {110, 60}, the new handshake
		// tries 110, and if it gives up the old handshake tries 60; when revs[0] is below 100,
		// only the old handshake runs.
		if (revs[0] >= 100)
		{
			if (false == negotiateNewRevision(serverID, hostName, revs))
				negotiateOldRevision(revs);
		}
		else
		{
			negotiateOldRevision(revs);
		}
		return true;
	}
	private boolean negotiateNewRevision(GUID serverID, String hostName, short[] revs)
	{
		// Only entries of 100 or more are tried, but because the catch returns false, the first
		// ServerException ends this attempt rather than moving on to the next entry.
		for (int i = 0; i < revs.length; ++i)
		{
			if (100 > revs[i])
				continue;
			try
			{
				setRevisionLevel(revs[i]);
				CmdGetServerParams serverParams = new CmdGetServerParams();
				serverParams.execute(this, null, 0, 0);
				int globalRev = serverParams.getGlobalRevisionLevel();
				boolean supported = false;
				// The server's reported global revision must appear in revs, or the connection is
				// refused with the server build in the message.
				for (int j = 0; j < revs.length; ++j)
				{
					if (globalRev != revs[j])
						continue;
					supported = true;
					break;
				}
				if (!supported)
				{
					throw new RuntimeException("This version of the SDK is unable to work with the server (build: " +
						serverParams.getServerBuild() + ")");
				}
				// The chosen API revision string is sent with CmdServerConnect and kept so that
				// startNewClientSession later sends the same one.
				String cmdapiRev = SystemRevisionNumbers.chooseAPIRevision(
					(short)globalRev, serverParams.getCommandAPIRevision());
				CmdServerConnect connectCmd = new CmdServerConnect(serverID, hostName, cmdapiRev);
				connectCmd.execute(this, null, 0, 0);
				// Results are stored only after both commands succeed, so a failed attempt leaves
				// these fields as they were.
				m_clientID = connectCmd.getClientID();
				m_serverGUID = serverParams.getServerGuid();
				m_serverBuild = serverParams.getServerBuild();
				m_serverDesc = serverParams.getServerBuildDescription();
				m_commandAPIRevision = cmdapiRev;
				return true;
			}
			catch (ServerException se)
			{
				return false;
			}
		}
		return false;
	}
	private void negotiateOldRevision(short[] revs)
	{
		boolean supported = false;
		// Tries entries below 100 in order; the first one for which a session tag can be obtained
		// wins.
		for (int i = 0; i<revs.length; ++i)
		{
			if (100 <= revs[i])
				continue;
			try
			{
				setRevisionLevel(revs[i]);
				m_SessionTag = querySessionTag(m_SessionTag);
				supported = true;
				break;
			}
			catch (ServerException ex)
			{
				// A ServerException with error code 7 from class CStCoreException is swallowed so
				// the loop tries the next revision; any other is rethrown.
				if (ex.getErrorCode() != 7 ||
					!ex.getClassName().equals("CStCoreException"))
				{
					throw ex;
				}
			}
		}
		// Reached when revs has no entry below 100 or every such entry was rejected.
		if (!supported)
        {
			throw new RuntimeException("You are using a client version which " +
				"is incompatible with this server.");
        }
    }
	/**
	 * Uses the API revision stored by open, which is "1.0" until negotiation runs; the returned
	 * GUID is not stored in m_clientID.
	 */
	public GUID startNewClientSession(ClientContext context)
	{		
		CmdServerConnect connectCmd = new CmdServerConnect(
			context.getWorkStationID(), context.getHostName(), getCommandAPIRevisionLevel());
		connectCmd.execute(this, null, 0, 0);
		return connectCmd.getClientID();
	}
	final void close()
	{
		disconnect();
	}
	public abstract void connect() throws IOException;
	public abstract void disconnect();
	/**
	 * Use count; each reserve needs a matching free.
	 */
	void reserve()
	{
		m_nCount++;
	}
	int free()
	{
		// free asserts the count is positive and returns it after decrementing, so the last
		// release returns 0.
		Assert.isTrue(m_nCount > 0, "");
		return --m_nCount;
	}
	public abstract Command prepareCommand(int commandID,
		int sessionTag,
		Cipher encrypter,
		Cipher decrypter,
		GUID workStationID,
		int timeout,
		int retries,
		int priority,
		int userID) throws IOException;

	public abstract void execCommand(Command cmd) throws IOException;
	public abstract void terminateCommand(Command cmd) throws IOException;
	public void onCommandException(Exception e)
	{
		// nothing to do
	}
	int querySessionTag(int sessionTag)
	{
		// if there is a cached session tag, return it.
		if (sessionTag != 0)
			return sessionTag;
		else
		{
			// query the server for a session ID
			CmdGetSessionTag cmd = new CmdGetSessionTag();
			cmd.execute(this, null, 0, 0);
			return cmd.getSessionTag();
		}
	}
	/**
	 * A null algorithm throws and NULL returns with no exchange, but both checks run after
	 * EncryptFactory.getContext, which can itself throw when no provider loads.
	 */
	public void enableEncryption(int sessionID, EncryptionAlgorithm algorithm, int keylen)
	{
		EncryptContext context = EncryptFactory.getContext();

		if (algorithm == null)
			throw new RuntimeException("EncryptionAlgorithm is required");
		if (algorithm == EncryptionAlgorithm.NULL)
			return;

		// Step A sends the client public key and gets back the server public key plus a handle
		// that steps B and C send again.
		context.beginKeyExchange(algorithm, keylen);

		CmdKeyExchangeA xchgA = new CmdKeyExchangeA(sessionID, context.exportPublicKeyToCAPI(), algorithm);
		xchgA.execute(this, null, 0, 0);
		byte[] serverKey = xchgA.getServerPublicKey();
		int handle = xchgA.getHandle();

		context.importCAPIPublicKey(serverKey);
		context.generateSessionKey();

		// Step B sends the generated session key and receives the server's session key and hash.
		CmdKeyExchangeB xchgB = new CmdKeyExchangeB(sessionID, handle, context.exportSessionKeyToCAPI());
		xchgB.execute(this, null, 0, 0);
		byte[] serverSessionKey = xchgB.getServerSessionKey();
		byte[] serverHash = xchgB.getHash();

		context.importCAPISessionKey(serverSessionKey);
		// The server hash must match before the client hash is sent in step C; a mismatch aborts
		// before any cipher is installed.
		if (!context.validServerHash(serverHash))
			throw new RuntimeException("server key exchange hash did not match client hash");
		byte[] hash = context.getClientHash();

		CmdKeyExchangeC xchgC = new CmdKeyExchangeC(sessionID, handle, hash);
		xchgC.execute(this, null, 0, 0);
		int serverCipherId = xchgC.getServerCipherID();

		context.endKeyExchange();

		// Ciphers are installed only after all three steps and endKeyExchange, so a failure
		// part-way leaves the earlier ciphers in place.
		setServerEncryptID(serverCipherId);
		setEncrypter(context);
		setDecrypter(context);
	}
	/**
	 * Only stores the endpoint, owning server and credentials; nothing is contacted until open.
	 */
	Connection(String hostName, int port, int protocol, Server server, String username, String password)
	{
		super();
		m_hostName = hostName;
		m_port = port;
		m_protocol = protocol;
		m_server = server;
		m_username = username;
		m_password = password;
	}
	protected int m_commandCount = 0;

	/**
	 * Stays -1 until a negotiation step sets a revision.
	 */
	private short m_rev = -1;
	// The revision of the command API to use for new-style commands.
	private String m_commandAPIRevision = "1.0";
	// The GUID of the server with which we're connected
	private GUID m_serverGUID = null;
	// The ID that the server has assigned to us.
	private GUID m_clientID = null;
	// The server's build.
	private String m_serverBuild = "";
	// The server's build description.
	private String m_serverDesc = "";
	private String m_hostName = null;
	private int m_port = -1;
	private int m_protocol = -1;
	private Server m_server = null;	
	private int m_nCount = 0;
	/**
	 * Zero means no tag fetched yet, which querySessionTag uses to decide whether to ask the
	 * server.
	 */
	private int m_SessionTag = 0;
	private boolean m_bCompactServerCmds = false;
	private boolean m_bSecured = false;
	private int m_nClientEncryptID = 0;
	private int m_nServerEncryptID = 0;
	private double m_commandTime = 0;
	private int m_nCommandUserID = -1;
	private Cipher m_encrypter = null;
	private Cipher m_decrypter = null;
	private int m_compressionLevel = 0;
	/**
	 * Maps project name to Boolean for isNotifiedForeignPasswordException.
	 */
	private Hashtable m_foreignPasswordExceptionNotification = new Hashtable();
	private String m_username = null;
	private String m_password = null;
	private String m_commandInProgress; // test value to insure execution is not recursive
}
