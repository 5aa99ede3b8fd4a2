/*
 * Reads and writes key/value options in a Properties file in the directory named by the user.home
 * system property. The file is loaded only on the first getOption or setOption and cached in
 * m_props, so later outside edits are not seen. If the file is missing, it is created once with
 * default entries. Each setOption rewrites the whole file. Without that property, every file
 * access throws WorkStationException.
 */
package com.caltalix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class FileBasedOptions implements WorkStationOptions {
	private File m_file;
	private Properties m_props;
	/**
	 * Makes sure creating the default file is tried at most once per instance, even if that
	 * attempt fails.
	 */
	private boolean m_firstTime;
	private String m_propertyName;
	private String m_fileName;

	private File getFile() throws WorkStationException {
		if (m_file == null) {
			throw new WorkStationException("\"" + m_propertyName + "\" system property not set, "
					+ "can't find options file " + m_fileName);
		} else {
			return this.m_file;
		}
	}

	private void createFile() {
		Properties properties = new Properties();
		GUID guid = new GUID();
		guid.create();
		// The workstation id is a freshly created GUID in its 32-digit byteString form.
		properties.put("workstationid", guid.byteString());
		properties.put("touch", "touch -t $time $file");
		properties.put("readonly", "chmod -w $file");
		properties.put("writable", "chmod +w $file");
		properties.put("casesensitive", "true");

		try {
			this.saveProps(properties);
		} catch (WorkStationException e) {
			// A write failure is dropped here; load then calls readFrom, which reports the
			// unreadable file.
			;
		}

	}

	private void load() throws WorkStationException {
		if (m_props == null) {
			if (!getFile().exists() && m_firstTime) {
				m_firstTime = false;
				createFile();
			}

			readFrom();
		}

	}

	public String locationMsg() {
		String location = System.getProperty(m_propertyName);
		return location == null
				? "System property \"" + m_propertyName + "\" not set. Try -D" + m_propertyName
						+ "=dir"
				: "Using option file " + m_fileName + " stored in \"" + m_propertyName + "\"=" + location;
	}

	private void saveProps(Properties props) throws WorkStationException {
		File file = this.getFile();

		try {
			FileOutputStream stream = new FileOutputStream(file);
			try {
				props.save(stream, "StarTeam Universal Edition Options");
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			throw new WorkStationException(
					"can not write to options file: " + file.getAbsolutePath());
		}
	}

	private void readFrom() throws WorkStationException {
		// Clearing the cache first means a failed read leaves nothing cached, so the next load
		// tries again.
		m_props = null;
		File file = this.getFile();

		try {
			FileInputStream stream = new FileInputStream(file);
			Properties properties = new Properties();
			try {
				properties.load(stream);
			} finally {
				stream.close();
			}
			m_props = properties;
		} catch (IOException e) {
			throw new WorkStationException("can not read options file: " + file);
		}
	}

	public String getOption(String key) throws WorkStationException {
		this.load();
		String value = m_props.getProperty(key);
		// A missing key throws instead of returning null, so callers never see a null option.
		if (value == null) {
			throw new WorkStationException("option : \"" + key + "\" not defined in file: "
					+ this.getFile().getAbsolutePath());
		} else {
			return value;
		}
	}

	public void setOption(String key, String value) throws WorkStationException {
		this.load();
		// The change goes into the cached properties before the save, so it is kept in memory even
		// if the write fails.
		m_props.put(key, value);
		this.saveProps(m_props);
	}

	public FileBasedOptions() {
		m_file = null;
		m_props = null;
		m_firstTime = true;
		m_propertyName = "user.home";
		m_fileName = ".starteam";
		String directory = System.getProperty(m_propertyName);
		if (directory != null) {
			m_file = new File(directory, m_fileName);
		}

	}
}
