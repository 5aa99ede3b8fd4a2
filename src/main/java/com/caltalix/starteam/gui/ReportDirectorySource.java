package com.caltalix.starteam.gui;

import com.caltalix.starteam.gui.utility.TextWidths;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Finds report templates stored in a directory on the file system.
 */
public class ReportDirectorySource extends ReportTemplateLoader
{
    // The name of the Reports directory in the JAR.
    private static final String REPORTS_RESOURCE_PATH = "/Reports";
    // The supported resource protocol.
    private static final String PROTOCOL_FILE = "file";
    // Property that can be used to specify reports directory.
    private static final String PROPERTY_REPORTS_DIR = "starteam.reports.dir";
    // Location of reports define in JAR or via system property.
    private File reportsDir;

    public ReportDirectorySource ()
    {
        reportsDir = locateReportsDir();
    }

    protected String[] getTemplateNames ()
    {
        // Null when no directory was found; File.list also returns null on an I/O error.
        return reportsDir != null ? reportsDir.list() : null;
    }

    protected InputStream openTemplate (String appReportName)
            throws IOException
    {
        // With a null reportsDir, the name resolves against the working directory.
        return new FileInputStream(new File(reportsDir, appReportName));
    }

    private File locateReportsDir ()
    {
        // Try system property.
        String reportsDirProperty = System.getProperty(PROPERTY_REPORTS_DIR);
        // A set property wins; if it names no existing directory, the result is null and the JAR
        // location is never tried.
        if (reportsDirProperty != null)
        {
            File dir = new File(reportsDirProperty);
            return dir.exists() && dir.isDirectory() ? dir : null;
        }

        // Try JAR.
        URL reportsResource = getClass().getResource(REPORTS_RESOURCE_PATH);
        File dir = null;
        if (reportsResource != null)
        {
            // Only a resource on the plain file system can be listed as a directory; one inside a
            // JAR gives null.
            if (reportsResource.getProtocol().equals(PROTOCOL_FILE))
            {
                // Turn the resource URL's path into a file system path.
                dir = new File(TextWidths.toFilePath(reportsResource.getFile()));
                return dir.exists() && dir.isDirectory() ? dir : null;
            }
        }
        return dir;
    }
}
