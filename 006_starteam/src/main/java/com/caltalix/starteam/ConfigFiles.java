package com.caltalix.starteam;

import com.caltalix.util.GUID;
import com.caltalix.util.Platform;
import com.caltalix.util.StreamUtils;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Locates the shared configuration files used by StarTeam products on this host OS,
 * converting or copying older files to their current locations where needed.
 */
 
public class ConfigFiles
{
    
    /** Our base directory - all of our configuration files are stored here */
    private static java.io.File m_baseDir = null;
    
    /** The server list */
    private static volatile java.io.File m_serverList = null;
    
    /** The client options file */
    private static volatile java.io.File m_starteamINI = null;
    
    /** The Connection Manager configuration file */
    private static java.io.File m_connectionManagerINI = null;
    
    /** The Linux & Unix configuration file */
    private static volatile java.io.File m_nonwinConfig = null;
    
    /** The central status directory */
    private static java.io.File m_centralSyncDB = null;
    
    
    /**
     * One lock is shared by every lazy getter, so only one location is resolved at a time.
     */
    private static final Object m_sync = new Object();
    
    private static final String SERVER_LIST_FILENAME = "starteam-servers.xml";
    private static final String CLIENT_CONFIG_FILENAME = "starteam-client-options.xml";
    private static final String OLD_SERVER_LIST_FILENAME = "ServerList.st";
    private static final String OLD_CLIENT_CONFIG_FILENAME = "StarTeam.ini";
    
    /**
     * Return the server list file for the host OS.
     * @exception  IOException if there is a problem resolving the location.
     */
    public static java.io.File getServerList() throws IOException
    {
    	// The unlocked check is repeated under the lock so the location is resolved once. If
    	// resolving throws, the field stays null and the next call tries again.
    	if( m_serverList == null )
    	{
 	        synchronized( m_sync )
 	        {
 	        	if( m_serverList == null )
 	        		cacheServerList();
 	        }
        }
        
        return m_serverList;
    }
    
    
    /**
     * Return the preferred StarTeam client options file for the host OS.
     * @exception  IOException if there is a problem resolving the location.
     */
    public static java.io.File getStarTeamINI() throws IOException
    {
		if( m_starteamINI == null )
    	{
 	        synchronized( m_sync )
 	        {
 	        	if( m_starteamINI == null )
 	        		cacheStarTeamINI();
 	        }
        }
        
        return m_starteamINI;
    }

    
    /**
     * Return the default central status directory.
     * @exception  IOException if there is a problem resolving the location.
     */
    public static java.io.File getDefaultCentralStatusDirectory() throws IOException
    {
		if( m_centralSyncDB == null )
    	{
 	        synchronized( m_sync )
 	        {
 	        	if( m_centralSyncDB == null )
 	        		cacheDefaultCentralSyncDir();
 	        }
        }
        
        return m_centralSyncDB;
    }
    
    
    /**
     * Return a File instance pointing to the non-Windows starteam configuration
     * file, which contains everything that wasn't in the Registry on the Windows 
     * platform.
     * @exception  IOException if there is a problem resolving the location.
     */
    public static java.io.File getNonWindowsConfig() throws IOException
    {
		if( m_nonwinConfig == null)
    	{
 	        synchronized( m_sync )
 	        {
 	        	if( m_nonwinConfig == null )
 	        		cacheNonWindowsConfig();
 	        }
        }
        
        return m_nonwinConfig;
    }
    
    
 	/**
 	 * getConnectionManagerINI gets the file that the Workstation ID is stored in.
 	 * If the file doesn't exist, then this call will create it.
 	 * Only resolved on Windows; elsewhere this returns null.
 	 * @return java.io.File
 	 */
 	public static java.io.File getConnectionManagerINI()
 	{ 		
        // On other platforms the field is never set, so this always returns null there.
        if( Platform.isWin32() )
        {
        	if( m_connectionManagerINI == null )
        	{
        		synchronized( m_sync )
        		{
					if( m_connectionManagerINI == null )
					{
						// Check both candidate locations of the WorkstationID file

						java.io.File lWorkstationIDFile    = new java.io.File( WinProfile.getWorkstationIDPath(true) );
						java.io.File lConnMgrINIFile = new java.io.File( WinProfile.getWorkstationIDPath(false) );

						// The path from getWorkstationIDPath(false) wins whenever it exists, even
						// if the other path exists too.
						if( lConnMgrINIFile.exists() )
						{
							m_connectionManagerINI = lConnMgrINIFile;
						}
						else if( lWorkstationIDFile.exists() )
						{
							m_connectionManagerINI = lWorkstationIDFile;
						}
						// Now we know the ConnMgr.ini file doesn't exist in either location.
						else if( createConnectionManagerINI( lWorkstationIDFile ) )
						{
							m_connectionManagerINI = lWorkstationIDFile;
						}
						else if( createConnectionManagerINI( lConnMgrINIFile ) )
						{
							m_connectionManagerINI = lConnMgrINIFile;
						}
						else
						{
							// We failed to write the file anywhere, so fall back to the first location.
							m_connectionManagerINI = lWorkstationIDFile;
						}
					}
        		}
        	}
        }
        
        return m_connectionManagerINI;
 	}

 	/**
 	 * createConnectionManagerINI 
 	 * @return boolean true if the  ConnMgr.ini file was created.
 	 */
 	private static boolean createConnectionManagerINI( java.io.File fileToCreate )
 	{
 		// Create a new ConnectionManager block
 		BufferedWriter bw = null;
 		try
 		{
			String newLine = Platform.getEOL();
			 
 			bw = new BufferedWriter( new OutputStreamWriter ( new FileOutputStream( fileToCreate ) ) );
 			bw.write("[ConnectionManager]" + newLine);
 			// Let's create a workstation id
 			GUID workstationID = new GUID();
 			// Each created file gets a freshly generated GUID as its workstation ID.
 			workstationID.create();

			   	
 			// Write the canonical form.
 			bw.write(  "WorkstationID="+workstationID.canonicalFormat() + newLine);
 		}
 		catch( IOException ioe )
 		{
 			// ignored; success is judged by whether the file exists
 		}
 		finally
 		{
 			if( bw != null )
 				try { bw.close(); } catch( IOException e ) { }
 		}
 		
 		// A file left partly written after a write error still counts as created.
 		return fileToCreate.exists();
 	}
    
    
    
    private static void cacheServerList() throws IOException
    {
        java.io.File oldServerList = null;
        java.io.File newServerList = null;
        
        if( Platform.isWin32() )
        {
        	// On Windows both file names sit in the parent directory of the path WinProfile
        	// reports, not at that path itself.
        	String basefile = new java.io.File( WinProfile.getServerListPath() ).getParent();
        	newServerList = new java.io.File( basefile, SERVER_LIST_FILENAME );
        	oldServerList = new java.io.File( basefile, OLD_SERVER_LIST_FILENAME );
        }
        else
        {
            ensureBaseDir();
            newServerList = new java.io.File( m_baseDir, SERVER_LIST_FILENAME );
            oldServerList = new java.io.File( m_baseDir, OLD_SERVER_LIST_FILENAME );
        }
        
        // The new path is cached after any conversion, so it is returned even when no old file
        // exists or conversion fails.
        try
        {
        	// Conversion runs only when the new file is missing and the old one is present, so an
        	// existing new file is never overwritten. Any failure is swallowed.
        	if( !newServerList.exists() && oldServerList.exists() )
        		ServerList.convert( oldServerList, newServerList );
        }
        catch( final Throwable t ) { }

        m_serverList = newServerList;
    }
    
    
    private static void cacheStarTeamINI() throws IOException
    {
        java.io.File oldStarteamINI = null;
        java.io.File newStarteamINI = null;
        
        if( Platform.isWin32() )
        {
        	String basefile = new java.io.File( WinProfile.getStarTeamIniPath() ).getParent();
        	newStarteamINI = new java.io.File( basefile, CLIENT_CONFIG_FILENAME );
        	oldStarteamINI = new java.io.File( basefile, OLD_CLIENT_CONFIG_FILENAME );        
        }
        else
        {        
            ensureBaseDir();
            newStarteamINI = new java.io.File( m_baseDir, CLIENT_CONFIG_FILENAME );
            oldStarteamINI = new java.io.File( m_baseDir, OLD_CLIENT_CONFIG_FILENAME );            
        }

        try
        {
        	// Same rule as the server list: the old file is converted only if the new one is
        	// missing, and errors are ignored.
        	if( !newStarteamINI.exists() && oldStarteamINI.exists() )
        		StarTeamClientOptions.convert( oldStarteamINI, newStarteamINI );
        }
        catch( final Throwable t ) { }

        m_starteamINI = newStarteamINI;
    }
    
    
    private static void cacheDefaultCentralSyncDir() throws IOException
    {
        // Windows uses the local app-data directory from WinProfile, not the base directory.
        if( Platform.isWin32() )
            m_centralSyncDB = new java.io.File( WinProfile.getLocalCaltalixAppDataDir(), "syncdb" );
        else
        {
            ensureBaseDir();
            m_centralSyncDB = new java.io.File( m_baseDir, "syncdb" );
        }
    }
    
    
    /** 
     * If on windows this will simply cache a File instance based on
     * $USER_HOME/.starteam.
     * On non-windows platforms it caches $USER_HOME/.caltalix/platform.ini;
     * if that file does not exist yet and $USER_HOME/.starteam is a plain
     * file, $USER_HOME/.starteam is first copied to it.
     * @exception IOException if there is a problem resolving the location.
     */
    private static void cacheNonWindowsConfig() throws IOException
    {
        // On Windows this is only the home .starteam path; no copy is made.
        if( Platform.isWin32() )
            m_nonwinConfig = new java.io.File( System.getProperty( "user.home" ), ".starteam" );
        else
        {
            ensureBaseDir();
            java.io.File newConfig = new java.io.File( m_baseDir, "platform.ini" );
        
            // if it exists then we don't need to do anything, just return it
            if( newConfig.exists() )
            {
                m_nonwinConfig = newConfig;
                return;
            }
            
            // if not we'll try to copy the old file to the new location
            java.io.File oldConfig = new java.io.File( System.getProperty( "user.home" ), ".starteam" );

            // The copy happens at most once, because afterwards platform.ini exists and the early
            // return skips it. A directory named .starteam is left alone.
            if( oldConfig.exists() && !oldConfig.isDirectory() )
            {
	            FileInputStream is = null;
	            FileOutputStream os = null;
	            
                try
                {
                    is = new FileInputStream( oldConfig );
                    os = new FileOutputStream( newConfig );
                    // m_nonwinConfig is set only after the copy, so if the copy throws it stays
                    // null and the next call resolves again; a platform.ini the failed copy
                    // created is then returned as it is.
                    StreamUtils.bufferedTransfer( is, os, 2048 );
                }
                finally
                {
                    if( os != null )
                        os.close();
                    if( is != null )
                        is.close();
                }
		    }

            m_nonwinConfig = newConfig;
        }
    }
    
    
    /**
     * Only called from the cache methods, which run under m_sync. After the first success it
     * returns without touching the file system.
     */
    private static void ensureBaseDir() throws IOException
    {
        if( m_baseDir != null )
            return;
        
        // create our base directory
        java.io.File baseDir = new java.io.File( System.getProperty( "user.home" ), ".caltalix" );
        if( !baseDir.exists() )
        {
            // mkdir creates only the last level, so the home directory must already exist. Failure
            // is an unchecked RuntimeException, not an IOException.
            if( !baseDir.mkdir() )
                throw new RuntimeException( "Unable to create directory: " + baseDir.getCanonicalPath() );
        }
        else if( !baseDir.isDirectory() )
        {
            // A plain file named .caltalix in the home directory makes every non-Windows lookup
            // fail with a RuntimeException.
            throw new RuntimeException( "File exists and is not a directory: " + baseDir.getCanonicalPath() );
        }
        m_baseDir = baseDir;
    }
    
    
    // uninstantiable
    private ConfigFiles() {}
}
