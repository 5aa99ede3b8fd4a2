/*
 * Writes small report templates into a temporary folder, points the starteam.reports.dir property
 * at it, and checks that generation fails with an IOException naming either the unknown keyword or
 * the template holding an unclosed one. A second test gives the template loader a fixed, shuffled
 * name list and checks the order of the report entries it returns.
 */
package com.caltalix.starteam.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltalix.starteam.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report templates' keywords: an unknown or unclosed one stops the report with its name.
 */
public class ReportGeneratorTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearReportsDir()
    {
        // Cleared after each test so no later test reads templates from a deleted temporary
        // folder.
        System.clearProperty("starteam.reports.dir");
    }

    @Test
    public void badKeywordsAreNamed() throws Exception
    {
        File dir = tmp.newFolder("Reports");
        System.setProperty("starteam.reports.dir", dir.getPath());
        // Templates are named type, report name, dot, part: with type File, report Bad reads
        // FileBad.Title, and each report also gets an empty EndReport.
        write(new File(dir, "FileBad.Title"), "$(Nope)");
        write(new File(dir, "FileBad.EndReport"), "");
        write(new File(dir, "FileOpen.Title"), "$(ReportTitle");
        write(new File(dir, "FileOpen.EndReport"), "");

        ReportGenerator generator = new ReportGenerator();
        assertFails(generator, "Bad", "Nope");
        // For the unclosed keyword the message must name the template file, FileOpen.Title, and
        // not the keyword.
        assertFails(generator, "Open", "FileOpen.Title");
    }

    private void assertFails(ReportGenerator generator, String report, String named) throws Exception
    {
        try
        {
            // No items and no extra settings; the output path lies in the temporary folder, and
            // the test fails if generation returns normally.
            generator.generate(new Item[0], new Item[0], null, "File", report,
                new File(tmp.getRoot(), "bad.html").getPath(), null);
            fail("report " + report + " was written");
        }
        catch (IOException e)
        {
            // The message also serves as the assertion text, so a mismatch shows what was
            // reported.
            assertTrue(e.getMessage(), e.getMessage().indexOf(named) >= 0);
        }
    }

    private static void write(File f, String text) throws IOException
    {
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /** Group templates listed out of order still come in the order of their numbers, none lost. */
    @Test
    public void groupTemplatesComeInTheOrderOfTheirNumbers()
    {
        // The loader is stubbed so that only the name list matters; openTemplate is never needed
        // for ordering and returns null.
        ReportTemplateLoader loader = new ReportTemplateLoader()
        {
            String[] getTemplateNames()
            {
                return new String[] { "FileNum.Title", "FileNum.GrpInfo", "FileNum.Group10", "FileNum.Group2",
                    "FileNum.Group1", "FileNum.EndReport" };
            }

            InputStream openTemplate(String name)
            {
                return null;
            }
        };
        // Group10 must come after Group2, so the numbers are compared as numbers; string order
        // would place Group10 before Group2.
        assertEquals(Arrays.asList("FileNum.Title", "FileNum.GrpInfo", "FileNum.Group1", "FileNum.Group2",
            "FileNum.Group10", "FileNum.EndReport"), Arrays.asList(loader.getReportEntries("File", "Num")));
    }
}
