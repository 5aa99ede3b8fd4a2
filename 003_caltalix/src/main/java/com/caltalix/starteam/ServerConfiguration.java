package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The ServerConfiguration class provides access to
 * configuration information about the StarTeam server.
 * This is an <em>advanced</em> feature. Use it only if 
 * you know what you are doing.
 *
 */

public class ServerConfiguration
{

	/**
	 * Represents unrecognized database type
	 * 
	 */

	public static final int DBTYPE_UNKNOWN = 0;

	/**
	 * Represents Microsoft Access database
	 * 
	 */

	public static final int DBTYPE_MSACCESS = 1;

	/**
	 * Represents Microsoft SQL Server
	 * 
	 */

	public static final int DBTYPE_SQLSERVER = 2;

	/**
	 * Represents Oracle database
	 * 
	 */

	public static final int DBTYPE_ORACLE = 3;

	/**
	 * Represents Sybase database
	 * 
	 */

	public static final int DBTYPE_SYBASE = 4;

	/**
	 * Represents Informix database
	 * 
	 */

	public static final int DBTYPE_INFORMIX = 5;

	/**
	 * Represents DB2 database
	 * 
	 */

	public static final int DBTYPE_DB2 = 6;

	/**
	 * Represents Local RPC network protocol
	 * 
	 */

	public static final int PROTOCOL_LRPC = 1;

	/**
	 * Represents NETBIOS network protocol
	 * 
	 */

	public static final int PROTOCOL_NETBIOS = 2;

	/**
	 * Represents IPX network protocol
	 * 
	 */

	public static final int PROTOCOL_IPX = 3;

	/**
	 * Represents Named Pipes network protocol
	 * 
	 */

	public static final int PROTOCOL_NAMED_PIPE = 4;

	/**
	 * Represents TCP/IP using RPC network protocol
	 * 
	 */

	public static final int PROTOCOL_TCP_IP_RPC = 5;

	/**
	 * Represents TCP/IP using sockets network protocol
	 * 
	 */

	public static final int PROTOCOL_TCP_IP_SOCKETS = 6;

	/**
	 * Notification through the system tray
	 */
	public static final int NOTIFICATION_TYPE_SYSTRAY = 1 ;
	/**
	 * Notification by email
	 */
	public static final int NOTIFICATION_TYPE_EMAIL = 2 ;
	/**
	 * Notification through the system tray and by email
	 */
	
	public static final int NOTIFICATION_TYPE_BOTH = 3 ;

	/**
	 * Email format codes are private. The format value is still read and written with the other
	 * settings from revision level 66 on.
	 */
	private static final int NOTIFY_EMAIL_FORMAT_PLAINTEXT = 1 ;
	private static final int NOTIFY_EMAIL_FORMAT_HTML = 2 ;

	// Database Settings
	private String m_dsn = "";
	/**
	 * These defaults survive on an instance read from a server only where a revision check skips
	 * the field. readGuts overwrites every other field.
	 */
	private int m_dbType = DBTYPE_UNKNOWN;
	private int m_pooledConnections = 1;
	/**
	 * Held in the inverted "disable" form because that is the boolean carried on the wire. The
	 * public accessors negate it in both directions.
	 */
	private boolean m_disableTransactions = true;
	private String m_serverGUID = "";
	private String m_cipher = "";
	private String m_repositoryPath = "";
	private String m_systemLog = "";
	private boolean m_enableDiagnostics = true;
	private int m_logonTimeout = 0;
	private int m_inactivityTimeout = 0;
	private String m_vaultDirectory  = "";
	private String m_cacheDirectory = "";
	private String m_archiveDirectory = "";
	private String m_multiPartDirectory  = "";
	private int m_lockTimeout = 0;
	private int m_cacheMax = 0;
	private int m_cacheRefreshInterval = 0;
	private int m_syncAutoPurgeDays = 0;
	private boolean m_verifyDB = false;
	private boolean m_autoRecovery = false;
	private boolean m_stopServerOnErrors = false;
	private int m_foreignRefreshRate = 0;
	private String m_attachmentDirectory = "";
	// Mail Settings
	private boolean m_enableMail = true;
	private String m_smtpAddress = "";
	/**
	 * -1 marks the port as not set. It also stays -1 when the server revision is below 63, because
	 * no SMTP fields are read then.
	 */
	private int m_smtpPort = -1;

	/**
	 * Stays at the system-tray default when the server revision is below 66.
	 */
	private int m_NotifyBy = NOTIFICATION_TYPE_SYSTRAY;
	/*
	 * Defaults to plain text
	 */
	private int m_NotifyEmailFormat = NOTIFY_EMAIL_FORMAT_PLAINTEXT;

	// Auditing Settings
	private boolean m_enableAudit = true;
	private int m_auditAutoPurgeDays = 0;	
	// WebLog Settings
	private boolean m_webLogging;
	/**
	 * The web logging settings have no accessors. They are held only so that writeGuts sends back
	 * exactly what readGuts received.
	 */
	private int m_webLogginBrief;
	private String m_webLoggingFile;
	// IPEndpoints
	private int[] m_protocolIDs;
	/**
	 * Both tables are keyed by Integer protocol ID and hold an entry for every ID in m_ids.
	 * getEnabled and writeGuts rely on that when they unbox.
	 */
	private Hashtable m_endpoints;
	private Hashtable m_enabled;
	private int[] m_ids;
	// IPRanges
	private IPRange[] m_ranges;

	/**
	 * Gets the database type.
	 * 
	 * 
	 * @return One of the DBTYPE constants.
	 */

	public int getDBType() 
	{ 
		// May hold a value outside the DBTYPE constants, since whatever the server sent is
		// returned unchanged.
		return m_dbType; 
	}

    /**
     * Sets the database type.
     * 
     * 
     * @param dbType here - one of the DBTYPE constants.
     */

	public void setDBType( int dbType ) 
	{ 
		// Not checked against the DBTYPE constants. writeGuts sends the value as given.
		m_dbType = dbType; 
	}

	/**
	 * Gets the Database ODBC Data Source Name.
	 * 
	 * 
	 * @return Database DSN.
	 */

	public String getDBDSN() 
	{ 
		return m_dsn; 
	}

	/**
	 * Sets the Database ODBC Data Source Name.
	 * 
	 * 
	 * @param dsn Database DSN.
	 */
	
	public void setDBDSN( String dsn ) 
	{ 
		m_dsn = dsn; 
	}

	/**
	 * Gets the maximum size of Database connection pool.
	 * 
	 * 
	 * @return maximum size of Database connection pool.
	 */

	public int getDBPooledConnections() 
	{ 
		return m_pooledConnections; 
	}

	/**
	 * Sets the maximum size of Database connection pool.
	 * 
	 * 
	 * @param pooledConnections Maximum size of Database connection pool.
	 */

	public void setDBPooledConnections( int pooledConnections ) 
	{ 
		// No lower bound is enforced here, so zero or negative sizes are stored as given.
		m_pooledConnections = pooledConnections; 
	}

	/**
	 * Are transactions enabled for the database connections?
	 * 
	 * 
	 * @return enabled flag for Database connection transactions.
	 */

	public boolean getDBTransactionsEnabled() 
	{ 
		// Negates the stored disable flag, so a wire value of true reads back as false here.
		return !m_disableTransactions; 
	}

	/**
	 * Enabled/disable transactions for database connections.
	 * 
	 * 
	 * @param enabled flag for Database connection transactions.
	 */
	
	public void setDBTransactionsEnabled( boolean enabled ) 
	{ 
		// Stored negated so that writeGuts can send the disable flag directly.
		m_disableTransactions = !enabled; 
	}
	
    /**
     * Returns the StarTeam Server GUID.
     * 
     * 
     * @return StarTeam Server GUID.
     */

	public String getServerGUID() 
	{ 
		return m_serverGUID; 
	}

    /**
     * Sets the StarTeam Server GUID.
     * 
     * 
     * @param serverGUID here - A StarTeam Server GUID.
     */
    
	public void setServerGUID( String serverGUID ) 
	{ 
		m_serverGUID = serverGUID; 
	}

	/**
	 *  *** INTERNAL USE ONLY ***
	 */

	public String getCipher() 
	{ 
		return m_cipher; 
	}

	/**
	 *  *** INTERNAL USE ONLY ***
	 */

	public void setCipher( String cipher ) 
	{ 
		// Sent back by writeGuts along with the other database settings.
		m_cipher = cipher; 
	}

    /**
     * <em>Advanced Feature</em>:
     * Gets the logging file used by the StarTeam Server.
     * 
     * 
     * @see #setLogFile
     * 
     * @return The name of the server's logging file.
     */

	public String getLogFile() 
	{ 
		return m_systemLog; 
	}

    /**
     * <em>Advanced Feature</em>:  the name of the logging file used by the StarTeam Server.
     * 
     * 
     * This is the file written to by the StarTeam Server Logging facility.
     * The file can be viewed using the StarTeam Server Administration tool.
     * You must invoke method commitUpdates to reflect any changes made here.</p>
     * Note:  the StarTeam server needs to be restarted in some cases to cause
     * this change to take effect
     * 
     * @see #getLogFile
     * 
     * @param logFile here - the name of the server's logging file.
     */

	public void setLogFile( String logFile ) 
	{
		m_systemLog = logFile; 
	}

	/**
	 * Gets the wrapper repository path.
	 * 
	 * 
	 * <p> The repository path is the UNC path to the Wrapper
	 * Repository path that is exposed in the Windows Explorer
	 * Plug-in and the Macintosh Plug-in.</p>
     * 
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p>
	 * 
	 * @see #setRepositoryPath
	 * 
	 * @return The path to the server's wrapped files.
	 */

	public String getRepositoryPath() 
	{ 
		return m_repositoryPath; 
	}

	/**
	 * Sets the wrapper repository path.
	 * 
	 * 
	 * The repository path is the UNC path to the Wrapper
	 * Repository path that is exposed in the Windows Explorer
	 * Plug-in and the Macintosh Plug-in.
     * 
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p>
	 * 
	 * @see #getRepositoryPath
	 * 
	 * @param repositoryPath New path for wrapped files.
	 */

	public void setRepositoryPath( String repositoryPath ) 
	{ 
		m_repositoryPath = repositoryPath; 
	}

    /**
     * Gets the server's diagnostic file logging.
     * 
     * 
     * The diagnostic log is the server's primary
     * log file.
     * @see #setEnableDiagnostics
     * @return true if the server is logging diagnostics
     */

	public boolean getEnableDiagnostics() 
	{ 
		return m_enableDiagnostics; 
	}

	/**
	 * Enables/disables diagnostic file logging.
	 * 
	 * 
	 * The diagnostic log is the server's primary
	 * log file.
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p>	 * 
	 * @see #getEnableDiagnostics
	 * 
	 * @param enableDiagnostics Should the server perform logging?
	 */
	
	public void setEnableDiagnostics( boolean enableDiagnostics ) 
	{ 
		m_enableDiagnostics = enableDiagnostics; 
	}

	/**
	 * Gets the logon timeout (in seconds).
	 * 
	 * 
	 * Invalid login attempts are delayed before failing.
	 * This is the delay amount (in seconds) the server
	 * imposes on invalid login attempts.
	 * 
	 * @see #setLogonTimeout
	 * 
     
	 * @return The current logon timeout (in seconds).
	 */

	public int getLogonTimeout() 
	{ 
		return m_logonTimeout; 
	}

	/**
	 * Sets the logon timeout (in seconds).
	 * 
	 * 
	 * Invalid login attempts are delayed before failing.
	 * This is the delay amount (in seconds) the server
	 * imposes on invalid login attempts.
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p>
     *  
	 * @see #getLogonTimeout
	 * 
	 * @param logonTimeout New timeout (in seconds).
	 */
	
	public void setLogonTimeout( int logonTimeout ) 
	{ 
	    // Accepted without checks, including negative values.
	    m_logonTimeout = logonTimeout; 
	}

	/**
	 * Gets the server's inactivity timeout (in minutes).
	 * 
     * 
	 * Connections to the StarTeam server are terminated if idle
	 * (no requests made) for the number of minutes
	 * specified by this property.  A value of zero indicates
	 * no timeout set.
     * @see #setInactivityTimeout
	 * 
	 * @return The inactivity timeout (in minutes).
	 */

	public int getInactivityTimeout() 
	{ 
		return m_inactivityTimeout; 
	}

	/**
	 * Sets the server's inactivity timeout (in minutes).
	 * 
	 * 
	 * Connections to the StarTeam server are terminated if idle
	 * (no requests made) for the number of minutes
	 * specified by this property.  A value of zero indicates
	 * no timeout set.
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p>
	 * 
	 * @see #getInactivityTimeout
	 * 
	 * @param inactivityTimeout New inactivity timeout (in minutes)
	 */

	public void setInactivityTimeout( int inactivityTimeout ) 
	{ 
	    // Zero is the documented no-timeout value. No other values are rejected here.
	    m_inactivityTimeout = inactivityTimeout; 
	}

	/**
	 * Gets the top-level directory associated with Vaults.
	 * 
	 * <p>
	 * Files for all Vaults in the StarTeam repository
	 * are located below this directory.
	 * </p>
	 * 
	 * @see #setVaultDirectory
	 * 
	 * @return Top level Vault directory.
	 */

	public String getVaultDirectory() 
	{ 
		return m_vaultDirectory; 
	}

	/**
	 * Sets the top-level directory associated with Vaults.
	 * 
	 * <p>
	 * Files for all Vaults in the StarTeam repository
 	 * are located below this directory.
	 * </p>
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p>
	 * 
	 * @see #getVaultDirectory
	 * 
	 * @param directory New top level Vault directory.
	 */

	public void setVaultDirectory( String directory ) 
	{ 
	    m_vaultDirectory = directory; 
	}

	/**
	 * Gets the top-level directory associated with the server's cache directory.
	 * 
	 * 
	 * <p>
	 * All web access retrieves files from this directory.  All
	 * (normal access) access from StarDesk and all Plug-ins use this
	 * cache directory when retrieving files.  Therefore, it is
	 * important to understand the impact of setting cache keep
	 * and refresh policies associated with decisions for the server.
	 * This is an <em>advanced</em> feature.  Make changes only if 
	 * you are certain about the impact these may have on server performance.
	 * </p>
	 * <p>
	 * When opting to view or edit files not in the cache, server
	 * access can be slow, depending on network load and proximity
	 * to the server.  By keeping cache files up to date and
	 * keeping the history of older files around, the server can
	 * always access files if in the cache.  The downside is that
	 * (1) local disk usage is high, and (2) StarDesk clients may
	 * be delayed on startup waiting for cache refresh.
	 * </p>
	 * 
	 * @see #getVaultCacheMaxSize
	 * @see #getVaultCacheRefreshInterval
	 * 
	 * @return The top-level directory for the server's cache.
	 */

	public String getCacheDirectory() 
	{ 
		return m_cacheDirectory; 
	}

	 /**
	 * Sets the top-level directory associated with the server's cache directory.
	 * 
	 * 
	 * All web access retrieves files from this directory.  All
	 * (normal access) access from StarDesk and all Plug-ins use this
	 * cache directory when retrieving files.  Therefore, it is
	 * important to understand the impact of setting cache keep
	 * and refresh policies associated with decisions for the server.
	 * This is an <em>advanced</em> feature.  Make changes only if 
	 * you are certain about the impact these may have on server performance.

	 * <p>
	 * When opting to view or edit files not in the cache, server
	 * access can be slow, depending on network load and proximity
	 * to the server.  By keeping cache files up to date and
	 * keeping the history of older files around, the server can
	 * always access files if in the cache.  The downside is that
	 * (1) local disk usage is high, and (2) StarDesk clients may
	 * be delayed on startup waiting for cache refresh.
	 * </p>
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p>
	 * 
	 * @see #getVaultCacheMaxSize
	 * @see #getVaultCacheRefreshInterval
	 * 
	 * @param cacheDirectory Top-level directory for the server's cache.
	 */

	public void setCacheDirectory( String cacheDirectory ) 
	{ 
	    m_cacheDirectory = cacheDirectory; 
	}

	/**
	 * Gets the top-level directory for the archives directory.
	 * 
	 * @see #setArchiveDirectory
	 * 
	 * @return The top-level directory for the server's archive directory.
	 */

	public String getArchiveDirectory() 
	{ 
		return m_archiveDirectory; 
	}

	/**
	 * Sets the top-level directory for the archives directory.
	 * 
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p>
	 * 
	 * @see #getArchiveDirectory
	 * 
	 * @param archiveDirectory Top level directory for the server's archive directory.
	 */

	public void setArchiveDirectory( String archiveDirectory ) 
	{ 
	    m_archiveDirectory = archiveDirectory; 
	}

	/**
	 * Gets the directory for large multi-part (MP) files.
	 * 
	 * @see #setMultiPartDirectory
	 * 
	 * @return The large MP file directory.
	 */

	public String getMultiPartDirectory() 
	{ 
		return m_multiPartDirectory; 
	}

	/**
	 * Sets the directory for large multi-part (MP) files.
	 * 
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p> 
	 * @see #getMultiPartDirectory
	 * 
	 * @param multiPartDirectory Large MP file directory.
	 */

	public void setMultiPartDirectory( String multiPartDirectory ) 
	{ 
	    m_multiPartDirectory = multiPartDirectory; 
	}

	/**
	 * Gets the vault lock timelimit (in hours).
	 * 
	 * @see #setVaultLockTimeLimit
	 * 
	 * @return The upper limit (in hours) on how long a vault lock can be held.
	 */

	public int getVaultLockTimeLimit() 
	{ 
		return m_lockTimeout; 
	}

	/**
	 * Sets the vault lock timelimit (in hours).
	 * 
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p>
	 * @see #getVaultLockTimeLimit
	 * 
	 * @param lockTimeout Upper limit (in hours) on how long a vault lock can be held.
	 */

	public void setVaultLockTimeLimit( int lockTimeout ) 
	{ 
	    m_lockTimeout = lockTimeout; 
	}

	/**
	 * Gets the maximum vault cache size (in MB).
	 * 
	 * @see #setVaultCacheMaxSize
	 * 
	 * @return The upper limit on vault cache size (in MB).
	 */

	public int getVaultCacheMaxSize() 
	{ 
		return m_cacheMax; 
	}

	/**
	 * Sets the maximum vault cache size (in MB).
	 * 
	 * @see #getVaultCacheMaxSize
	 * 
	 * @param maxcache The upper limit on the vault cache size (in MB).
	 */

	public void setVaultCacheMaxSize( int maxcache ) 
	{ 
	    // Changes only the local copy. Within this class the value leaves only through writeGuts.
	    m_cacheMax = maxcache; 
	}

	/**
	 * Gets the cache refresh interval (in hours).
	 * 
	 * @see #setVaultCacheRefreshInterval
	 * 
	 * @return The cache refresh interval (in hours).
	 */

	public int getVaultCacheRefreshInterval()
	{ 
	    return m_cacheRefreshInterval; 
	}

	/**
	 * Sets the cache refresh interval (in hours).
	 * 
	 * @see #getVaultCacheRefreshInterval
	 * 
	 * @param cri New cache refresh interval (in hours).
	 */

	public void setVaultCacheRefreshInterval( int cri ) 
	{ 
	    m_cacheRefreshInterval = cri; 
	}

	/**
	 * Gets the file status auto purge days.
	 * 
	 * @return The file status auto purge days.
	 */

	public int getFileStatusAutoPurgeDays() 
	{ 
	    return m_syncAutoPurgeDays; 
	}

	/**
	 * Sets the file status auto purge days.
	 * 
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p>
	 * @see #getFileStatusAutoPurgeDays
	 * 
	 * @param d  The new value for the file status auto purge days.
	 */

	public void getFileStatusAutoPurgeDays( int d ) 
	{ 
	    // This int overload stores d. Apart from readGuts, it is the only writer of
	    // m_syncAutoPurgeDays.
	    m_syncAutoPurgeDays = d; 
	}

	/**
	 * Gets the database verify on startup of the StarTeam Server.
	 * Verifying the database will detect integrity violations
	 * in the database.  This check does not include content
	 * verification of the data stored in file vaults.
	 * 
	 * @see #setDBVerifyOnStartup
	 * 
	 * @return true if the Database is verified when the server starts.
	 */

	public boolean getDBVerifyOnStartup() 
	{ 
	    return m_verifyDB; 
	}

	/**
	 * Sets the database verify on startup of the StarTeam Server.
	 * Verifying the database will detect integrity violations
	 * in the database.  This check does not include content
	 * verification of the data stored in file vaults.
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p> 
	 * 
	 * @see #getDBVerifyOnStartup
	 * 
	 * @param verify StarTeam Server verifies the database when starting if true.
	 */

	public void setDBVerifyOnStartup( boolean verify ) 
	{ 
	    // Sent only when the server revision level is at least 57. For older servers writeGuts
	    // leaves it out.
	    m_verifyDB = verify; 
	}

	/**
	 * Gets whether the database auto-corrects identified errors.
	 * 
	 * @see #setDBAutoRecovery
	 * 
	 * @return true if database auto-corrects for identified errors.
	 */

	public boolean getDBAutoRecovery() 
	{ 
	    return m_autoRecovery; 
	}

	/**
	 * Sets whether the database auto-corrects identified errors.
	 * 
	 * @see #getDBAutoRecovery
	 * 
	 * @param enable Auto-correct for identified database errors.
	 */

	public void setDBAutoRecovery( boolean enable ) 
	{ 
	    // Sent under the same revision level 57 gate as the verify flag.
	    m_autoRecovery = enable; 
	}

	/**
	 * Gets whether the server should stop if errors are identified.
	 * 
	 * @see #setStopServerOnErrors
	 * 
	 * @return true if server stops when errors are identified.
	 */

	public boolean getStopServerOnErrors() 
	{ 
	    return m_stopServerOnErrors; 
	}

	/**
	 * Sets whether the server should stop if errors are identified.
	 * 
	 * @see #getStopServerOnErrors
	 * 
	 * @param stop Should the server stop when errors are identified?
	 */

	public void setStopServerOnErrors( boolean stop ) 
	{ 
	    // Sent under the same revision level 57 gate as the verify flag.
	    m_stopServerOnErrors = stop; 
	}

	/**
	 * Gets the top-level directory for attachments.
	 * 
	 * @see #setAttachmentDirectory
	 * 
	 * @return The top-level directory used for attachments.
	 */

	public String getAttachmentDirectory() 
	{ 
	    return m_attachmentDirectory; 
	}

	/**
	 * Sets the top-level directory for attachments.
	 * 
	 * @see #getAttachmentDirectory
	 * 
	 * @param dir New top-level directory used for attachments.
	 */

	public void setAttachmentDirectory( String dir ) 
	{ 
	    m_attachmentDirectory = dir; 
	}

	/**
	 * Gets the foreign model refresh rate (in hours).
	 * 
	 * @see #setForeignRefreshRate
	 * 
	 * @return The foreign model refresh rate (in hours).
	 */

	public int getForeignRefreshRate() 
	{ 
	    return m_foreignRefreshRate; 
	}

	/**
	 * Sets the foreign model refresh rate (in hours).
	 * 
     * <p>
     * <em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.
     * </p>
	 * @see #getForeignRefreshRate
	 * 
	 * @param rate Hours between refreshing foreign models.
	 */

	public void setForeignRefreshRate( int rate ) 
	{ 
	    m_foreignRefreshRate = rate; 
	}

	/**
     * Returns true when the server will send email messages.
	 * @see #setMailEnabled
	 * 
     
	 * @return Does the server send emails?
	 */

	public boolean getMailEnabled() 
	{ 
	    return m_enableMail; 
	}

	/**
	 * Enables/disables server sending email messages.
     * <p><em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.</p>
	 * @see #getMailEnabled
	 * 
     
	 * @param enable Should the server send emails?
	 */

	public void setMailEnabled( boolean enable ) 
	{
	    m_enableMail = enable;
	}

	/**
	 * Gets the TCP/IP address of the SMTP server.
	 * @see #setSMTPAddress
     * @see #setSMTPPort
     * @see #getSMTPPort
	 * @return SMTP server being used. An empty string is returned if the server has not been set.
	 */

	public String getSMTPAddress() 
	{ 
	    return m_smtpAddress; 
	}

	/**
	 * Sets the TCP/IP address of the SMTP server.
     * <p><em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.</p>
	 * @see #getSMTPAddress
     * @see #setSMTPPort
     * @see #getSMTPPort
	 * @param address New SMTP server address to use for sending emails.
	 */
	
	public void setSMTPAddress( String address ) 
	{ 
	    // Sent only when the server revision is at least 63. Otherwise writeGuts omits it.
	    m_smtpAddress = address;
	}

	/**
	 * Gets the TCP/IP port of the SMTP server.
	 * @see #setSMTPPort
     * @see #setSMTPAddress
     * @see #getSMTPAddress
	 * @return the TCP/IP port of the SMTP server. -1 will be returned if the SMTP port has not been set.
	 */

	public int getSMTPPort() 
	{ 
	    return m_smtpPort; 
	}

	/**
	 * Sets the TCP/IP port of the SMTP server.
     * <p><em>
     * Advanced Feature</em>: You must call commitUpdates to reflect
     * changes made using this method.</p>
	 * @see #getSMTPPort
     * @see #setSMTPAddress
     * @see #getSMTPAddress
	 * @param port New SMTP server port to use for sending emails.
	 */

	public void setSMTPPort( int port ) 
	{ 
	    // Sent under the same revision gate as the address. Leaving it at -1 keeps the not-set
	    // meaning.
	    m_smtpPort = port;
	}

	/**
	 * Gets the notification method.
	 * @return One of the NOTIFICATION_TYPE constants.
	 */

	public int getNotifyBy() 
	{ 
	    return m_NotifyBy; 
	}

	/**
	 * Sets the notification method.
	 * @param notifiyBy New Notify By setting, one of the NOTIFICATION_TYPE constants.
	 */
	
	public void setNotifyBy( int notifiyBy ) 
	{ 
	    // Not checked against the NOTIFICATION_TYPE constants, and sent only from revision level
	    // 66 on.
	    m_NotifyBy = notifiyBy;
	}

	/**
	 * Gets the format of the email to send.  Can be either plain text
	 * or HTML.
	 * @see #setNotifyEmailFormat
	 * @return The email format type to use.
	 */

	private int getNotifyEmailFormat() 
	{ 
	    return m_NotifyEmailFormat; 
	}

	/**
	 * Sets the format of the email to send.  Can be either plain text
	 * or HTML.
	 * @see #getNotifyEmailFormat
	 * @param nFormat Email format.  Should be NOTIFY_EMAIL_FORMAT_PLAINTEXT or NOTIFY_EMAIL_FORMAT_HTML.
	 */

	private void setNotifyEmailFormat( int nFormat ) 
	{ 
	    m_NotifyEmailFormat = nFormat;
	}

	/**
	 * Gets the value that indicates if audits are being maintained.
	 * @return Value that indicates if audits are being maintained.
	 */

	public boolean getAuditsEnabled() 
	{ 
	    return m_enableAudit; 
	}

	/**
	 * Enables/disables maintenance of audit information.
     * <p>
     * Advanced Feature: You must call commitUpdates to reflect
     * changes made using this method.</p>
	 * @param enable New setting for enabling/disabling audit information maintenance.
	 */

	public void setAuditsEnabled( boolean enable ) 
	{ 
	    m_enableAudit = enable;
	}

	/**
	 * Gets the Audit auto purge days.
	 * @return Audit auto-purge interval (in days).
	 */

	public int getAuditsAutoPurgeDays() 
	{ 
	    return m_auditAutoPurgeDays; 
	}

	/**
	 * Sets the Audit auto purge days.
	 * You must call commitUpdates to reflect changes made using this method. 
	 * @param days New audit auto-purge interval (in days).
	 */

	public void setAuditsAutoPurgeDays( int days ) 
	{ 
	    m_auditAutoPurgeDays = days;
	}

	// IP Endpoints
    /**
     * Enables/disables network protocols.  Protocol enabled string
     * is meaningless if set to disabled.  Separate endpoint information
     * in the format &lt;<i>protocolID</i>&gt;=&lt;<i>port#</i>&gt; using
     * a comma as a delimiter.
     * <br>
     * You must call commitUpdates to reflect changes made using this method. 
     * @see #getEnabled
     * @see #getEndPoint
     * @see #setEndPoint
     * @param protocolID One of the PROTOCOL_ integers.
     * @param state Enable or disable the port?
     */

    public void setEnabled( int protocolID, boolean state )
    {
    	// ensureAvailable throws before the put, so neither table can gain a key outside m_ids.
    	// writeGuts walks only m_ids and would never send such a key.
    	ensureAvailable( protocolID );
    	m_enabled.put( new Integer(protocolID), new Boolean(state) );
    }
    
    /**
     * Returns a boolean indicating if the specified protocol
     * is enabled or disabled.
     * @see #setEnabled
     * @see #getEndPoint
     * @see #setEndPoint
     * @param protocolID One of the PROTOCOL_ integers.
     * @return Is the protocol enabled?
     */

    public boolean getEnabled( int protocolID )
    {
    	ensureAvailable( protocolID );
    	// For an available ID the entry is always present, because readGuts fills m_enabled for
    	// every m_ids entry.
    	return ((Boolean)m_enabled.get( new Integer(protocolID) )).booleanValue();
    }
    /**
     * Sets the server endpoint string for a given network protocol.
     * The string value is meaningless if set to disabled.
     * <br>
     * You must call commitUpdates to reflect changes made using this method. 
     * @see #getEnabled
     * @see #getEndPoint
     * @see #setEnabled
     * @param protocolID One of the PROTOCOL_ integers.
     * @param endpoint New Endpoint information to use for the protocol.
     */

    public void setEndPoint( int protocolID, String endpoint )
    {
    	ensureAvailable( protocolID );
    	// Hashtable rejects a null endpoint with NullPointerException.
    	m_endpoints.put( new Integer(protocolID), endpoint );
    }
    
    /**
     * String value returned (even if disabled).
     * @see #setEnabled
     * @see #getEnabled
     * @see #setEndPoint
     * @param protocolID One of the PROTOCOL_ integers.
     * @return Endpoint information for the protocol.
     */

    public String getEndPoint( int protocolID )
    {
    	ensureAvailable( protocolID );
    	// The string is returned even when the protocol is disabled.
    	return (String)m_endpoints.get( new Integer(protocolID) );
    }

    /**
     * Returns a boolean indicating if the specified protocol
     * is available on the StarTeam server.
     * @param protocolID protocol
     * @return Is the protocol available?
     */
    public boolean isProtocolAvailable( int protocolID )
    {
    	// Linear scan of the IDs the server reported. m_ids is created only in readGuts, so this
    	// needs an instance obtained through read.
    	for( int i=0; i < m_ids.length; i++ )
    	{
    		if ( m_ids[i] == protocolID )
    			return true;
    	}
    	
    	return false;
    }

    /*
     * Returns a boolean indicating if the specified protocol
     * number is valid or not.  Valid protocol IDs are
     * PROTOCOL_LRPC, PROTOCOL_NETBIOS, PROTOCOL_IPX, PROTOCOL_NAMED_PIPE,
     * PROTOCOL_TCP_IP_RPC, and PROTOCOL_TCP_IP_SOCKETS.
     *
     * @param protocolID protocol
     * @return Is the protocol valid?
     */
    private boolean isValid( int protocolID )
    {
    	// Relies on the PROTOCOL_ constants forming the contiguous range 1 to 6. A new protocol
    	// outside that range must widen this check.
    	return( PROTOCOL_LRPC <= protocolID  &&  protocolID <= PROTOCOL_TCP_IP_SOCKETS );
    }
	
    /*
     * Check for valid and available protocolID, if not throw exception
    */
    private void ensureAvailable( int protocolID )
    {	
    	// The range is checked first, so an unknown ID gets the "invalid" message rather than the
    	// "not available" one.
    	if ( !isValid(protocolID) )
    	{
    		throw new IllegalArgumentException( "invalid protocol: " + protocolID );
    	}
    	else if ( !isProtocolAvailable(protocolID) )
    	{
    		throw new IllegalArgumentException( "protocol is not available on the server: " + protocolID );
    	}
    }


	// IP Ranges
    /**
     * Returns an array of IPRange instances.  If greater than 0,
     * range identifies a set of internet addresses that require
     * encrypted communications.
     * 
     * @return IPRange instances for encrypted communications with the server.
     */

    public IPRange[] getEncryptionRequirements()
    {
    	// Returns the held array itself, so changing its elements changes what writeGuts sends.
    	return m_ranges; 
    }

    /**
     * Sets the range of internet addresses that require encrypted communications.
     * Call commitUpdates to reflect these changes on the server.
     * @see #getEncryptionRequirements
     * @param ranges New IPRange instances for use with encrypted server communications.
     */

    public void setEncryptionRequirements( IPRange[] ranges )
    {
    	// Null is refused because writeGuts reads ranges.length. An empty array is accepted and
    	// sends a count of zero.
    	if ( ranges == null )
    		throw new IllegalArgumentException( "IPRanges must not be null" );

    	// Keeps the caller's array, not a copy.
    	m_ranges = ranges;
    }


	/*
	 * **************************************************************************
	 * *** INTERNAL USE ONLY ***
	 * *** NOT PART OF PUBLIC API ***
	 * **************************************************************************
	 */
	 
	static ServerConfiguration read( Command cmd )
		throws IOException
	{
		// Builds a fresh instance and fills every field from the command stream.
		ServerConfiguration sc = new ServerConfiguration();
		sc.readGuts( cmd );
		return sc;
	}

	/**
	 * The read order must match writeGuts and the server's layout exactly. Reading one field out
	 * of place shifts every later value.
	 */
	void readGuts( Command cmd )
		throws IOException
	{
		// read Database settings
		m_dsn = cmd.readString();
		m_dbType = cmd.readInt();
		m_pooledConnections = cmd.readInt();
		m_disableTransactions = cmd.readBoolean();
		m_serverGUID = cmd.readString();
		m_cipher = cmd.readString();
		m_repositoryPath = cmd.readString();
		m_systemLog = cmd.readString();
		m_enableDiagnostics = cmd.readBoolean();
		m_logonTimeout = cmd.readInt();
		m_inactivityTimeout = cmd.readInt();
		m_vaultDirectory = cmd.readString();
		m_cacheDirectory = cmd.readString();
		m_archiveDirectory = cmd.readString();
		m_multiPartDirectory = cmd.readString();
		m_lockTimeout = cmd.readInt();
		m_cacheMax = cmd.readInt();
		m_cacheRefreshInterval = cmd.readInt();
		m_syncAutoPurgeDays = cmd.readInt();
		// These three booleans are on the wire only from revision level 57. For older servers they
		// keep their false defaults.
		if ( cmd.getRevisionLevel() >= 57 )
		{
			m_verifyDB = cmd.readBoolean();
			m_autoRecovery = cmd.readBoolean();
			m_stopServerOnErrors = cmd.readBoolean();
		}
		// Read outside the revision block, so it is present at every revision level.
		m_foreignRefreshRate = cmd.readInt();
		m_attachmentDirectory = cmd.readString();
		// read Mail settings
		m_enableMail = cmd.readBoolean();
		// SMTP fields exist from revision level 63. Below that the address stays "" and the port
		// stays -1.
		if ( cmd.getRevisionLevel() >= 63 )
		{
			m_smtpAddress = cmd.readString();
			m_smtpPort = cmd.readInt();
		}

		// read Audit settings
		m_enableAudit = cmd.readBoolean();
		m_auditAutoPurgeDays = cmd.readInt();
		// read WebLog settings
		m_webLogging = cmd.readBoolean();
		m_webLogginBrief = cmd.readInt();
		m_webLoggingFile = cmd.readString();
		// Notification fields exist from revision level 66. Below that the defaults remain.
		if( cmd.getRevisionLevel() >= 66)
		{
			m_NotifyBy = cmd.readInt();
			m_NotifyEmailFormat = cmd.readInt();
		}
		// read IPEndpoint data
		int numProtocolIDs = cmd.readInt();
		// Count-prefixed list. A negative count makes the array allocation throw
		// NegativeArraySizeException.
		m_protocolIDs = new int[numProtocolIDs];
		for( int i=0; i < numProtocolIDs; i++ )
		{
			m_protocolIDs[i] = cmd.readInt();
		}
		
		// Each endpoint record is the ID, the enabled flag, then the endpoint string. A repeated
		// ID appears twice in m_ids, while the tables keep only its last values.
		int numIDs = cmd.readInt();
		m_endpoints = new Hashtable();
		m_enabled = new Hashtable();
		m_ids = new int[numIDs];
		for( int i=0; i < numIDs; i++ )
		{
			int protocolID = cmd.readInt();
			boolean enabled = cmd.readBoolean();
			String endpoint = cmd.readString();

			Integer protoID = new Integer( protocolID );
			m_ids[i] = protocolID;
			m_enabled.put( protoID, new Boolean(enabled) );
			m_endpoints.put( protoID, endpoint );
		}
		
		// read IPRanges data
		int numRanges = cmd.readInt();
		// IPRange.read consumes each range's own fields from the same stream.
		m_ranges = new IPRange[numRanges];
		for( int i=0; i < numRanges; i++ )
		{
			m_ranges[i] = IPRange.read( cmd );
		}
	}

	/**
	 * Mirror of readGuts, with the same order and the same revision gates, so a server below a
	 * gate is never sent fields it does not read.
	 */
	void writeGuts( Command cmd )
		throws IOException
	{
		// write Database settings
		cmd.writeString( m_dsn );
		cmd.writeInt( m_dbType );
		cmd.writeInt( m_pooledConnections );
		cmd.writeBoolean( m_disableTransactions );
		cmd.writeString( m_serverGUID );
		cmd.writeString( m_cipher );
		cmd.writeString( m_repositoryPath );
		cmd.writeString( m_systemLog );
		cmd.writeBoolean( m_enableDiagnostics );
		cmd.writeInt( m_logonTimeout );
		cmd.writeInt( m_inactivityTimeout );
		cmd.writeString( m_vaultDirectory );
		cmd.writeString( m_cacheDirectory );
		cmd.writeString( m_archiveDirectory );
		cmd.writeString( m_multiPartDirectory );
		cmd.writeInt( m_lockTimeout );
		cmd.writeInt( m_cacheMax );
		cmd.writeInt( m_cacheRefreshInterval );
		cmd.writeInt( m_syncAutoPurgeDays );
		// Must use the same threshold as readGuts, or the stream falls out of step.
		if ( cmd.getRevisionLevel() >= 57 )
		{
			cmd.writeBoolean( m_verifyDB );
			cmd.writeBoolean( m_autoRecovery );
			cmd.writeBoolean( m_stopServerOnErrors );
		}
		cmd.writeInt( m_foreignRefreshRate );
		cmd.writeString( m_attachmentDirectory );
		// write Mail settings
		cmd.writeBoolean( m_enableMail );
		if ( cmd.getRevisionLevel() >= 63 )
		{
			cmd.writeString( m_smtpAddress );
			cmd.writeInt( m_smtpPort );
		}
		// write Audit settings
		cmd.writeBoolean( m_enableAudit );
		cmd.writeInt( m_auditAutoPurgeDays );
		// write WebLog settings
		cmd.writeBoolean( m_webLogging );
		cmd.writeInt( m_webLogginBrief );
		cmd.writeString( m_webLoggingFile );
		if( cmd.getRevisionLevel() >= 66)
		{
			cmd.writeInt( m_NotifyBy );
			cmd.writeInt( m_NotifyEmailFormat );
		}
		// write IPEndpoint data
		int numProtocolIDs = m_protocolIDs.length;
		cmd.writeInt( numProtocolIDs );
		for( int i=0; i < numProtocolIDs; i++ )
		{
			int protocolID = m_protocolIDs[i];
			cmd.writeInt( protocolID );
		}
		
		int numIDs = m_ids.length;
		cmd.writeInt( numIDs );
		for( int i=0; i < numIDs; i++ )
		{
			int protocolID = m_ids[i];
			Integer protoID = new Integer(protocolID);
			
			cmd.writeInt( protocolID );
			// The unboxing relies on every m_ids entry having an m_enabled value, which readGuts
			// and setEnabled keep true.
			cmd.writeBoolean( ((Boolean)m_enabled.get(protoID)).booleanValue() );
			cmd.writeString( (String)m_endpoints.get(protoID) );
		}
		
		// write IPRanges data
		int numRanges = m_ranges.length;
		cmd.writeInt( numRanges );
		for( int i=0; i < numRanges; i++ )
		{
			m_ranges[i].writeGuts( cmd );
		}
	}

	/**
	 * Package-private, so outside code obtains instances only through read.
	 */
	ServerConfiguration() 
	{
	}
}
