/*
 * Builds a folder tree as folders are read one at a time from a server command stream, applying
 * local directory overrides as it goes. The constructor loads the override file named by the
 * StarTeam environment variable, start clears the root, each readFolder call builds one folder and
 * applies its folder override, setChildren links children to parents, and end applies the view's
 * path override to the root. Call start before reading, because the first folder read after it
 * becomes the root.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.pickle.FolderTreeReader;
import com.caltalix.util.OSEnvironment;

import java.io.IOException;

/**
 * Manages overriding of folders and views carried during the reading of hierarchy data.
 */
class FolderTreeReaderImpl implements FolderTreeReader
{
	private String STARTEAM_ENV = "StarTeam";
	private DirectoryOverrides m_dirmap = null;
	private OverrideMap m_overrideMap;

	private Server  m_server;
	private View 	m_view;
	
	private Folder m_rootFolder;

	public void start() throws IOException
	{
		m_rootFolder = null;
	}

	public Folder readFolder(Command comm) throws IOException
	{
		Folder folderGuts = Folder.read(comm,m_server, m_view);

		// Only the first folder read since start has no root set yet, so it alone is marked as
		// having no parent, which stops a server lookup for its parent.
		if (m_rootFolder == null)
		{
			m_rootFolder = folderGuts;
			m_rootFolder.setParentFolder(null);
		}

		doFolderOverride(folderGuts);

		return folderGuts;
	}

	public void setChildren(Folder folderGuts, Folder[] children) throws IOException
	{
		folderGuts.setChildren(children);
	}

	public void end() throws IOException
	{
		doViewOverride();
	}


	private void initDirectoryOverrides()
	{
		try
		{
			if(OSEnvironment.isAvailable())
			{
				String startTeamEnvValue = OSEnvironment.getEnvironmentVariable(STARTEAM_ENV);
				if (startTeamEnvValue == null)
					throw new RuntimeException("The environment variable: "+STARTEAM_ENV+" is not set");

				java.io.File startTeamIniFile = new java.io.File(startTeamEnvValue);
				// If the named file does not exist, m_dirmap stays null and both override steps do
				// nothing.
				if (startTeamIniFile.exists())
				{
					m_dirmap = new DirectoryOverrides();
					m_dirmap.load(startTeamIniFile);
					m_overrideMap = m_dirmap.getFolderOverrideMap(m_server.getRepositoryID());
				}
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException("Problem reading ini file: " + e.toString());
		}
	}

	private void doViewOverride()
	{
		String pathOverride = null;

		if (m_dirmap!=null){
			OverrideProperties op = m_dirmap.getOverrideProperties(m_view);
			if (op!=null)
				pathOverride = op.getPathOverride();
		}
		// Runs after all folders are read and replaces the root's alternate fragment only when a
		// view override exists, so any path that doFolderOverride set on the root is otherwise kept.
		if (pathOverride != null)
			m_rootFolder.setAlternatePathFragment(pathOverride);
	}

	protected void doFolderOverride(Folder folderGuts)
	{
		if (m_dirmap==null)
			return;

		OverrideProperties op = m_dirmap.getOverrideProperties(folderGuts);
		if (op!=null){
			// A null EOL or case flag from the override makes Folder fall back to the parent
			// folder, then to the platform.
			folderGuts.setAlternatePathFragment(op.getPathOverride());
			folderGuts.setFileEOL(op.getEOLOverride());
			folderGuts.setCaseSensitiveFileNames(op.getCaseSensitivityOverride());
		}
	}


	FolderTreeReaderImpl(Server server, View view)
	{
		m_server = server;
		m_view = view;
		initDirectoryOverrides();
	}
}
