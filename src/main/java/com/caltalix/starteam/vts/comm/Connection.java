package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.ServerException;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

import java.io.IOException;

/**
 * Subclasses supply the transport: connect, disconnect, and preparing, executing and terminating
 * commands.
 */
public abstract class Connection
{
  /**
   * Name of the macro running now; non-null means busy, and a nested command is refused.
   */
  private String  m_commandInProgress;
  private short   m_rev             = -1;

  private String  m_hostName        = null;
  private int     m_port            = -1;
  /**
   * Changed through reserve and free; each free must match an earlier reserve.
   */
  private int     m_nCount          = 0;   // reference count
  private int     m_SessionTag      = 0;
  private boolean m_bCompactServerCmds = false;
  private boolean m_bSecured          = false;
  
  private int     m_nClientEncryptID  = 0;
  private int     m_nServerEncryptID  = 0;
  private double  m_commandTime       = 0.0;
  private Cipher  m_encrypter         = null;
  private Cipher  m_decrypter         = null;
  private int     m_compressionLevel  = 0;

  String getHostName()
  {
    return m_hostName;
  }

  int getPort()
  {
    return m_port;
  }

  public void usingCommand(String cmdName)
  {
    if (m_commandInProgress != null)
      throw new RuntimeException("Recursive command: "+cmdName+" in "+m_commandInProgress);
    m_commandInProgress = cmdName;
  }

  public void commandNotInUse()
  {
    m_commandInProgress = null;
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

  public void setCommandTime(double time)
  {
    m_commandTime = time;
  }

  public double getCommandTime()
  {
    return m_commandTime;
  }

  /**
   * enableEncryption installs one context as both ciphers, so either both are set or neither.
   */
  public boolean isEncryptionOn()
  {
    return (m_encrypter != null && m_decrypter != null);
  }

  private void setRevisionLevel(short rev)
  {
    m_rev = rev;
  }

  public short getRevisionLevel()
  {
    return m_rev;
  }

  /**
   * Returns true or throws; never returns false.
   */
  public final boolean open()
  {
    boolean bOpened = false;      // Start pessimistic
    connect();
    
    ///////////////////////////////////////////////////////////////////////////
    // Try each supported revision in order until the server accepts one,
    // and keep that revision level.
    ///////////////////////////////////////////////////////////////////////////
    short[] revsSupported = SystemRevisionNumbers.getSupportedRevs();
    // The order of getSupportedRevs sets preference, and the first revision the server accepts is
    // kept.
    for (short rev : revsSupported)
    {
      try
      {
        setRevisionLevel(rev);
        // Sends CmdGetSessionTag under the revision just set. Once a tag is nonzero it is reused
        // without asking again.
        m_SessionTag = querySessionTag(m_SessionTag);
        
        // Remember that we were optimistic and leave the loop
        bOpened = true;
        break;
      } catch (ServerException err)
      {
        // This should be the error we get if we send an unsupported
        // revision number.
        if (err.getErrorCode() == 7 && 
            err.getClassName().equals("CStCoreException"))
        {
          continue;
        }
        throw (err);
      }
    }
    // If this didn't work, the VTS doesn't support the revision we need.
    if (!bOpened)
    {
      // Reached when the revision list is empty or every revision was rejected.
      throw (new java.lang.RuntimeException("You are using a client " +
                                            "version which is incompatible " +
                                            "with this server."));
    }
    return true;
  }

  final void close()
  {
    disconnect();
  }

  public abstract void connect();

  public abstract void disconnect();

  void reserve()
  {
    ++m_nCount;
  }

  int free()
  {
    // Returns the count left; 0 means the last reservation was released.
    Assert.isTrue(m_nCount > 0, "");
    return --m_nCount;
  }

  /**
   * Create a command compatible with the server protocol.
   * The command is created with the supplied state information about the
   * client (viewid, target, etc).  The command is ready for parmeter assignment
   * and data io.
   *
   * @param nFlags  a combination of flags that identify the type of command being created.
   * @param command command to create
   * @param service service to create command on
   *
   * @exception IOException on communication errors
   * @exception ServerException on errors reported at the server side.
   *
   */
  public abstract Command prepareCommand(int nFlags,
                                         int nEncryptID,
                                         Cipher encryptAlgor,
                                         Cipher decryptAlgor,
                                         GUID authentication,
                                         int viewUID,
                                         int targetUID,
                                         int command,
                                         int service) throws IOException;
  /**
   * Executes a command already opened by the connection.
   * @exception IOException on communication errors
   * @exception ServerException on errors reported at the server side.
   */
  public abstract void execCommand(Command command) throws IOException;

  /**
   * Closes a command instance.
   * @exception IOException on communication errors
   * @exception ServerException on errors reported at the server side.
   */
  public abstract void terminateCommand(Command command) throws IOException;

  /**
   * Called when the connection detects a command exception.
   */
  public void onCommandException(Exception e)
  {
    // default behavior is do nothing
  }

  /**
   * A nonzero tag is returned unchanged; 0 means no tag yet.
   */
  int querySessionTag(int nSessionTag)
  {
    // keep an existing session tag
    if (nSessionTag != 0)
      return nSessionTag;

    CmdGetSessionTag cmd = new CmdGetSessionTag();
    // A null authentication makes the command use a freshly generated GUID.
    cmd.execute(this, null, 0, 0);

    return cmd.getSessionTag();
  }

  public void enableEncryption(int clientEncryptID, EncryptionAlgorithm algorithm, int keysize)
  {
    // get encryption context
    EncryptContext crypter = EncryptFactory.getContext();
    if (crypter == null)
      throw new RuntimeException("encryption support not available");

    if (algorithm == null)
      throw new RuntimeException("EncryptionAlgorithm is required");

    // The NULL algorithm leaves ciphers untouched, but only after the availability checks above,
    // so missing support still throws.
    if (algorithm == EncryptionAlgorithm.NULL)
      return;

    // setup key exchange
    crypter.beginKeyExchange(algorithm, keysize);

    int handle = -1;
    // send client public key
    CmdKeyExchangeA cmdA =
        new CmdKeyExchangeA(clientEncryptID,
                crypter.exportPublicKeyToCAPI(),
                algorithm);

    // These commands use whatever ciphers the connection holds now; on a first call both are null
    // and the encryption bit stays clear.
    cmdA.execute(this, null, 0, 0);
    byte[] serverKey = cmdA.getServerPublicKey();
    handle = cmdA.getHandle();

    // Import the server public key into the crypter
    crypter.importCAPIPublicKey(serverKey);

    // Generate a symmetric session key
    crypter.generateSessionKey();

    // Send client session key
    CmdKeyExchangeB cmdB = new CmdKeyExchangeB(clientEncryptID, handle, crypter.exportSessionKeyToCAPI());
    cmdB.execute(this, null, 0, 0);

    byte[] serverSessionKey = cmdB.getServerSessionKey();
    byte[] serverHash = cmdB.getHash();

    // Import the server's session key into the crypter
    crypter.importCAPISessionKey(serverSessionKey);

    // check the hash
    if (!crypter.validServerHash(serverHash))
      throw new RuntimeException("server key exchange hash did not match client hash");

    // get the client hash
    byte[] hash = crypter.getClientHash();

    // Send client hash
    CmdKeyExchangeC cmdC = new CmdKeyExchangeC(clientEncryptID, handle, hash);
    cmdC.execute(this, null, 0, 0);
    int serverEncryptID = cmdC.getServerCipherID();
    crypter.endKeyExchange();

    // Ciphers are installed only after step C completes, and the same context serves both
    // directions.
    setServerEncryptID(serverEncryptID);
    setEncrypter(crypter);
    setDecrypter(crypter);
  }
  
  Connection(String hostName, int port)
  {
    m_hostName        = hostName;
    m_port            = port;
  }
}
