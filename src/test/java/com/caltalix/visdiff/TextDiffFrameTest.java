/*
 * Tests the visual diff window by writing small text files to a temporary folder, loading them as
 * source and target, running the diff and reading hasDifferences. One test reuses a single frame
 * across two targets. The other points user.home at a temporary folder, so a settings file written
 * there decides whether line ends count in the comparison.
 */
package com.caltalix.visdiff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The visual diff window compares two files.
 */
public class TextDiffFrameTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 bytes so the file content is exactly the given characters, with
     * "\n" or "\r\n" kept as written.
     */
    private File write(String name, String text) throws IOException
    {
        File f = tmp.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    @Test
    public void showsWhetherTwoFilesDiffer() throws Exception
    {
        File one = write("one.txt", "a\nb\nc\n");
        File same = write("same.txt", "a\nb\nc\n");
        File other = write("other.txt", "a\nB\nc\nd\n");

        TextDiffFrame frame = new TextDiffFrame(Locale.ENGLISH);
        try
        {
            frame.setSourceFile(one, null);
            frame.setTargetFile(other, null);
            frame.performDiff();
            assertTrue(frame.hasDifferences());

            // Replacing the target and diffing again on the same frame must give a fresh result,
            // not the earlier difference.
            frame.setTargetFile(same, null);
            frame.performDiff();
            assertFalse(frame.hasDifferences());
        }
        finally
        {
            frame.dispose();
        }
    }

    /** Line ends count in the comparison unless the user's settings ignore them. */
    @Test
    public void lineEndsDifferUnlessTheSettingsIgnoreThem() throws Exception
    {
        File unix = write("unix.txt", "a\nb\n");
        File dos = write("dos.txt", "a\r\nb\r\n");
        // The real home directory is saved and restored in finally, so the redirected home and its
        // settings file do not affect later tests.
        String home = System.getProperty("user.home");
        File userHome = tmp.newFolder("home");
        System.setProperty("user.home", userHome.getPath());
        try
        {
            assertTrue(differ(unix, dos));
            // The settings file visdiff.cfg is written into the redirected home after the first
            // comparison, so only the second comparison sees CompareIgnoreEOL=true.
            FileOutputStream cfg = new FileOutputStream(new File(userHome, "visdiff.cfg"));
            cfg.write("CompareIgnoreEOL=true\n".getBytes("UTF-8"));
            cfg.close();
            assertFalse(differ(unix, dos));
        }
        finally
        {
            System.setProperty("user.home", home);
        }
    }

    private boolean differ(File source, File target) throws Exception
    {
        // A new frame is built for each call, so each comparison starts from whatever settings
        // file exists at that moment.
        TextDiffFrame frame = new TextDiffFrame(Locale.ENGLISH);
        try
        {
            frame.setSourceFile(source, null);
            frame.setTargetFile(target, null);
            frame.performDiff();
            return frame.hasDifferences();
        }
        finally
        {
            frame.dispose();
        }
    }
}
