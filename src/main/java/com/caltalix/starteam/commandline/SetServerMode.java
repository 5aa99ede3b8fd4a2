/*
 * Connects to the server named by a server spec, logs on and locks or unlocks the server according
 * to the mode option. It builds its own option spec, processes no files, and returns 0 on success
 * or help and 1 on bad options, a failed connection or an IOException.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.StarTeamURL;
import com.caltalix.starteam.vts.comm.NetMonitor;

import java.io.IOException;

class SetServerMode extends CommonCommand
{
	boolean iterateOnServerFiles()
	{
		return false;
	}
	
	boolean iterateOnLocalFiles()
	{
		return false;
	}
	
	boolean treatNoFilesAsAll()
	{
		return false;
	}
	
	boolean ignoreUserFileList()
	{
		return true;
	}
	
	String description()
	{
		return "set server mode to lock/unlock";
	}
	
	String name()
	{
		return "server-mode";
	}
	
	int run(String[] args) throws IOException
	{
		// Both new options are mandatory; project, view configuration, recurse, root path and
		// status filter options are removed since this command works on no view or folder.
		CommonSpec spec = new CommonSpec(false, false);
		spec.addOption(new ServerSpecOption(Option.SERVER_SPEC, true));
		spec.addOption(new ServerModeOption(Option.SERVER_MODE, true));
		spec.removeOption(Option.PROJECT);
		spec.removeViewConfigOptions();
		spec.removeOption(Option.RECURSE);
		spec.removeOption(Option.ROOT_PATH);
		spec.removeOption(Option.STATUSFILTER);
		setSpec(spec);
		return runCommand(args);
	}

	private boolean isLockMode()
	{
		return getBooleanOption(Option.SERVER_MODE);
	}
	
	private String getServerSpec()
	{
		return getStringOption(Option.SERVER_SPEC);
	}
	
	/**
	 * Each of these three throws unconditionally, as this command touches no files.
	 */
	void processLocalFile(Folder parent, String path) throws IOException
	{
		throw new RuntimeException("processLocalFile should not be called for server-mode");
	}

	void processNoFiles() throws IOException
	{
		throw new RuntimeException("processNoFiles should not be called for server-mode");
	}

	void processOneFile(Folder folder, File f)	throws IOException
	{
		throw new RuntimeException("processOneFile should not be called for server-mode");
	}

	protected int runCommandImpl(String[] args) throws IOException
	{
		try
		{
			boolean status = parseArguments(args);
			if (showLogo())
				printStartupMsg();
			// Help is checked before the status test, so help is shown even when other arguments
			// are bad or missing.
			if (showHelp())
			{
				showUsage();
				return 0;
			}
			if (showNetMonitor())
				NetMonitor.on();
			if (!status)
			{
// dump bad args
				reportBadOptions(getSpec().errorMessage());
				return 1;
			}

			cacheUnusedUserFileList();
			// The server spec is parsed into the shared specifier before user name, password and
			// connection are resolved; with the project option removed it is the only connection
			// source.
			_ProjectSpecifier = new StarTeamURL(getServerSpec());
			resolveUserName();
			resolvePassword();
			if (!openServer())
			{
				confirm("Unable to connect to server: " + getHostName() + " on port: " + getPort(), null);
				return 1;
			}

			try
			{
				getServer().logOn(getUserName(), getPassword());
			}
			catch (ServerException e)
			{
				if (e.getClassName().equals("CStServerException")
					&& e.getErrorCode() == 1004)
				{
					// Server error 1004 is tolerated; the mode change goes ahead.
				}
				else
					throw e;
			}

			if (isLockMode())
			{
				getServer().getAdministration().lockServer();
				message("Server mode is now: locked");
			}
			else
			{
				getServer().getAdministration().unlockServer();
				message("Server mode is now: unlocked");
			}
			return 0;
		}
		catch (IOException se)
		{
			reportError(se);
			NetMonitor.kill();
			return 1;
		}
	}
}
