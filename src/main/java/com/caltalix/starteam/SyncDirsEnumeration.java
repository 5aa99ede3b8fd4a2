/*
 * Enumerates, across the accepted subdirectories of a directory, every file whose name passes
 * validDBName. Each element returned is what SyncDB.readSourceDirectory reads from that file.
 * m_currentFile always points at the next file to read. setDir and setFile call each other to skip
 * empty directories, and m_done becomes true once the directories run out.
 */
package com.caltalix.starteam;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class SyncDirsEnumeration implements Enumeration
{
	private java.io.File m_dir;
	private int m_dirIndex = -1;
	private java.io.File m_currentDir;
	private java.io.File m_currentFile;
	private Vector m_hashDirs;
	private int m_syncIndex = -1;
	private Vector m_syncFiles;
	private boolean m_done = false;


	public boolean hasMoreElements()
	{
		return !m_done;
	}

	public Object nextElement()
	{
		if (m_done)
			return null;

		String ret = null;
		try
		{
			ret = SyncDB.readSourceDirectory(m_currentFile);
		}
		catch (IOException ignored)
		{
		}

		// Advancing after the read keeps hasMoreElements accurate for the next call.
		setFile(m_syncIndex + 1);
		return ret;
	}


	private void setDir(int index)
	{
		if (index < m_hashDirs.size())
		{
			m_dirIndex = index;
			m_syncFiles = new Vector();
			m_currentDir = new java.io.File(m_dir, (String) m_hashDirs.elementAt(m_dirIndex));

			String[] files = m_currentDir.list();
			// An unreadable or vanished directory is treated as empty and skipped.
			if (files == null)
				files = new String[0];

			String file;
			for (int i = 0; i < files.length; i++)
			{
				file = files[i];
				if (StatusMethod.validDBName(file))
					m_syncFiles.addElement(file);
			}

			setFile(0);
			return;
		}
		m_done = true;
	}

	private void setFile(int index)
	{
		if (index >= m_syncFiles.size())
		{
			setDir(m_dirIndex + 1);
		}
		else
		{
			m_syncIndex = index;
			m_currentFile = new java.io.File(m_currentDir,
			(String) m_syncFiles.elementAt(m_syncIndex));
		}
	}

	SyncDirsEnumeration(java.io.File dir) throws IOException
	{
		m_dir = dir;
		String[] hashDirs = dir.list();
		if (hashDirs == null)
			hashDirs = new String[0];

		m_hashDirs = new Vector();

		for (int i = 0; i < hashDirs.length; i++)
		{
			if (StatusMethod.validDirName(hashDirs[i]))
				m_hashDirs.addElement(hashDirs[i]);
		}
		setDir(0);

	}
}
