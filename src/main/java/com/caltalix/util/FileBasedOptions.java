/*
 * Keeps workstation options as key/value pairs in the properties file returned by the
 * configuration-file lookup, loaded lazily into m_props under a lock on this instance. The first
 * load on a missing file writes a default set, including a newly generated workstation id, before
 * reading it back. getOption fails when a key is absent, while setOption rewrites the whole file
 * after each change.
 */
package com.caltalix.util;

import com.caltalix.starteam.SDKRuntimeException;
import com.caltalix.starteam._PrivateMethods_;

import java.io.IOException;

public class FileBasedOptions implements WorkStationOptions
{
	private java.io.File getFile()
	{
		try
		{
			return com.starteam.ConfigFiles.getNonWindowsConfig();
		}
		catch(IOException ex)
		{
			throw new _PrivateMethods_.MyTypedResourceImpl().nwWrkStnE(ex.getMessage());
		}
	}

	private void createFile()
	{
		java.util.Properties p = new java.util.Properties();

		{
			// The id is generated once, when the default file is written, and persists in the file
			// afterwards.
			GUID id = new GUID();
			id.create();

			p.put("workstationid", id.toString());
		}

		
		p.put("touch", "touch -t $time $file");
		p.put("readonly", "chmod -w $file");
		p.put("writable", "chmod +w $file");
		p.put("executable", "chmod +x $file");
		p.put("unexecutable", "chmod -x $file");
		p.put("casesensitive", "true");

		saveProps(p);
	}

	private void load()
	{
		synchronized (this)
		{
			if (m_props == null)
			{
				// m_firstTime limits file creation to one attempt per instance; if the file is
				// still missing afterwards, readFrom raises instead.
				if (getFile().exists() == false && m_firstTime)
				{
					m_firstTime = false;
					createFile();
				}
	
				readFrom();
			}
		}
	}

	public String locationMsg()	{ return getFile().getPath(); }

	private java.util.Properties m_props = null;
	private boolean m_firstTime = true;

	private void saveProps(java.util.Properties p)
	{
		java.io.File ff = getFile();
		try
		{
			java.io.FileOutputStream fos = null;
			try
			{
				fos = new java.io.FileOutputStream(ff);
				p.store(fos, "StarTeam SDK Options");
			}
			finally
			{
				if (fos != null)
					fos.close();
			}
		}
		catch(java.io.IOException ex)
		{
			throw new SDKRuntimeException(ff.getPath());
		}
	}

	private void readFrom()
	{
		// Cleared first so that a failed read leaves m_props null and the next load tries again.
		m_props = null;
		java.io.File ff = getFile();
		java.util.Properties p = new java.util.Properties();
		try
		{
			java.io.FileInputStream fis = null;
			try
			{
				fis = new java.io.FileInputStream(ff);
				p.load(fis);
			}
			finally
			{
				if (fis != null)
					fis.close();
			}
			m_props = p;
		}
		catch(java.io.IOException ex)
		{
			throw new WorkStationException(ff.getPath());		
		}
	}

	public String getOption(String option)
	{
		load();
		String val = m_props.getProperty(option);
		// The error names the file's absolute path, not the missing key.
		if (val == null)
			throw new WorkStationException(getFile().getAbsolutePath());

		return val;
	}

	public void setOption(String option, String value)
	{
		load();
		m_props.put(option, value);
		// The in-memory value is already changed, so it stays set even if writing the file fails.
		saveProps(m_props);
	}
}
