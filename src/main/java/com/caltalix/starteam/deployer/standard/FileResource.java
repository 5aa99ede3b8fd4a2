/*
 * Wraps a local file as a deployable resource with a URL, an identity and a change signature. The
 * identity compares only the file, so two resources for the same file are equal whatever their
 * URLs. The signature records path, modification time and length at the moment it is requested.
 * Comparing an older signature with a fresh one therefore shows whether the file changed in
 * between.
 */
package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.deployer.Resource;
import com.caltalix.util.logging.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

/**
 * An implementation of the Resource interface, backed by a file.
 */
class FileResource implements Resource {
	
	/**
	 * An internal class used for uniquely identifying a FileResource.
	 */
	static class ID {
		protected final File _file;
		
		protected ID(File file) {
			_file = file;
		}
		
		public int hashCode() {
			return _file.hashCode();
		}
		
		public boolean equals(Object o) {
			// Equality follows File.equals, which compares abstract path names, so a relative and
			// an absolute path to one file give different IDs.
			return o != null && o instanceof ID && ((ID)o)._file.equals(_file);
		}
	}
	
	/**
	 * An internal class used for storing the signature (path, timestamp and
	 * size) of a file.
	 */
	static class Signature implements Serializable {
		protected final String	m_path;
		protected final long		m_timestamp;
		protected final long		m_size;
		public Signature(File file) {
			super();
			// Captured once at construction; a missing file gives a time and size of 0, so two
			// signatures taken while the file stays missing are equal.
			m_path = file.getAbsolutePath();
			m_timestamp = file.lastModified();
			m_size = file.length();
		}
		public boolean equals(Object o) {
			boolean ret = o != null && o instanceof Signature && 
				((Signature)o).m_path.equals(m_path) && 
				((Signature)o).m_timestamp==m_timestamp && 
				((Signature)o).m_size==m_size;
			if(Log.logging) {
				Log.write(Log.DEBUG, "Signatures are "+(ret ? "" : "not")+"equal"+"("+this+" v. "+o+")", "deployer");
			}
			return ret;
		}
		public int hashCode() {
			// Hashes only the path, which is consistent with equals because equal signatures
			// always share their path.
			return m_path.hashCode();
		}
		public String toString() {
			StringBuffer buff = new StringBuffer();
			buff.append("FileResource.Signature<");
			buff.append(System.identityHashCode(this));
			buff.append(">: file=");
			buff.append(m_path);
			buff.append(", time=");
			buff.append(m_timestamp);
			buff.append(", size=");
			buff.append(m_size);
			return buff.toString();
		}
	}
	
	protected final ID	m_id;
	protected final URL	m_url;
	protected final File		m_file;
	
	/**
	 * Class constructor.
	 */
	public FileResource(URL url, File file) {
		super();
		m_id = new ID(file);
		m_url = url;
		m_file = file;
	}
	
	/* (non-Javadoc)
	 * @see com.caltalix.starteam.deployer.Resource#getID()
	 */
	public Object getID() {
		return m_id;
	}
	
	/* (non-Javadoc)
	 * @see com.caltalix.starteam.deployer.Resource#getURL()
	 */
	public URL getURL() {
		return m_url;
	}

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.deployer.Resource#getInputStream()
	 */
	public InputStream getInputStream() throws IOException {
		// Opens a new stream on each call, and the caller must close it.
		return new FileInputStream(getFile());
	}

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.deployer.Resource#getFile()
	 */
	public File getFile() throws IOException {
		return m_file;
	}

	/* (non-Javadoc)
	 * @see com.caltalix.starteam.deployer.Resource#getSignature()
	 */
	public Object getSignature() {
		// Built fresh on each call, so it reflects the file's current state rather than its state
		// at construction.
		return new Signature(m_file);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "Resource: url="+getURL();
	}
}
