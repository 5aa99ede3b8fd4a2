/*
 * Limits a file chooser to folders and files whose text after the last dot matches one of the
 * extensions, ignoring case.
 */
package com.caltalix.visdiff;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts folders and the files with one of the given extensions.
 */
class ExampleFileFilter extends FileFilter
{
	private final String[] m_extensions;
	private final String m_description;

	public ExampleFileFilter(String extension, String description)
	{
		this(new String[] { extension }, description);
	}

	public ExampleFileFilter(String[] extensions, String description)
	{
		m_extensions = extensions;
		// E.g. "Text" with txt and log gives "Text (*.txt, *.log)"; a null description starts the
		// text with the space.
		StringBuffer sb = new StringBuffer(description == null ? "" : description);
		sb.append(" (");
		for (int i = 0; i < extensions.length; i++)
		{
			if (i > 0)
				sb.append(", ");
			sb.append("*.").append(extensions[i]);
		}
		sb.append(")");
		m_description = sb.toString();
	}

	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		String name = f.getName();
		// Only the last extension counts: "a.tar.gz" is checked as "gz", and a name without a dot
		// is refused.
		int dot = name.lastIndexOf('.');
		if (dot < 0)
			return false;
		String ext = name.substring(dot + 1);
		for (int i = 0; i < m_extensions.length; i++)
		{
			if (m_extensions[i].equalsIgnoreCase(ext))
				return true;
		}
		return false;
	}

	public String getDescription()
	{
		return m_description;
	}
}
