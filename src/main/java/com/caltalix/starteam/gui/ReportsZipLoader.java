/*
 * Supplies report templates from a zip bundled as a class-path resource. On construction the
 * resource is copied to a temporary file and opened as a ZipFile, which getTemplateNames lists and
 * openTemplate reads by entry name. If the resource is absent or cannot be opened, the field stays
 * null and getTemplateNames returns null.
 */
package com.caltalix.starteam.gui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads report templates from the Reports.zip resource.
 */

public class ReportsZipLoader extends ReportTemplateLoader
{
	/**
	 * The leading slash makes getResource search from the class-path root rather than from this
	 * class's package.
	 */
	private static final String REPORTS_ZIP_PATH = "/Reports.zip";

	private ZipFile reportsZip = openReportsZip();

	protected String[] getTemplateNames()
	{
		if (reportsZip == null)
		{
			return null;
		}

		// The names follow the zip's entry order and include every entry, directories too.
		Vector v = new Vector();
		Enumeration en = reportsZip.entries();

		while (en.hasMoreElements())
		{
			v.addElement(((ZipEntry)en.nextElement()).getName());
		}

		String str[] = new String[v.size()];
		v.copyInto(str);
		return str;
	}

	protected InputStream openTemplate(String name)
		throws java.io.IOException
	{
		ZipEntry entry = reportsZip.getEntry(name);

		// A name with no entry raises an IOException whose message is formatted from a resource
		// key with the name filled in.
		if (entry == null)
		{
			throw new java.io.IOException(
				Res.formatKey(ResIDs.REPORT_FILE_NOT_FOUND_EX,
					new Object[] { name }));
		}

		return reportsZip.getInputStream(entry);
	}

	private ZipFile openReportsZip()
	{
		URL url = this.getClass().getResource(REPORTS_ZIP_PATH);

		ZipFile result = null;

		if (url != null)
		{
			try
			{
				// The resource is copied to a temporary file so it can be opened wherever it is
				// packaged. Anything ZipFile cannot open only logs a warning.
				result = new ZipFile(copyToTempFile(url));
			}
			catch (IOException e)
			{
				Log.warn("Problems reading reports zip file");
			}
		}

		return result;
	}

	private static File copyToTempFile(URL url)
		throws IOException
	{
		// The temporary file is removed when the JVM exits; the bytes are copied in 8192-byte
		// blocks, and both streams are closed even if the copy fails.
		File file = File.createTempFile("Reports", ".zip");
		file.deleteOnExit();
		InputStream in = url.openStream();
		try
		{
			OutputStream out = new FileOutputStream(file);
			try
			{
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
				{
					out.write(buf, 0, n);
				}
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
		return file;
	}
}
