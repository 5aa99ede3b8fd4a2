/*
 * Runs the text jobs on real files in a JUnit temporary folder: two files are compared into an
 * edit list, three are merged into an output file, and two are rendered into an HTML report. Each
 * test writes its inputs with write and runs one job. It then checks either the set of edit
 * actions found or the output, which read brings back as UTF-8.
 */
package com.caltalix.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The text jobs of the core: diff two files, merge three, write an HTML difference report.
 */
public class DiffJobsTest
{
    /**
     * The rule gives each test a fresh folder and deletes it afterwards, so the fixed names such
     * as merged.txt never clash between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * newFile creates the file in this test's folder and fails if the name is already taken there;
     * the text is stored as UTF-8 bytes.
     */
    private File write(String name, String text) throws IOException
    {
        File f = tmp.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    /**
     * The buffer is sized from the file length, and reading loops because one read call may return
     * fewer bytes than asked for.
     */
    private static String read(File f) throws IOException
    {
        FileInputStream in = new FileInputStream(f);
        byte[] b = new byte[(int) f.length()];
        int n = 0;
        while (n < b.length)
            n += in.read(b, n, b.length - n);
        in.close();
        return new String(b, "UTF-8");
    }

    @Test
    public void diffFindsTheChangedAndAddedLines() throws Exception
    {
        File source = write("source.txt", "a\nb\nc\nd\n");
        File target = write("target.txt", "a\nB\nc\nd\ne\n");

        EditList edits = new StarTeamDiff().diff(new ParsedCharSequence(source), new ParsedCharSequence(target), new BasicCompare());

        // Collecting the actions into a set ignores how many edits of each kind there are and in
        // what order; the check is only that exactly REPLACE and INSERT occur besides UNCHANGED.
        Set<Integer> actions = new HashSet<Integer>();
        Edit[] changes = edits.getChanges();
        for (int i = 0; i < changes.length; i++)
        {
            if (changes[i].getAction() != Edit.UNCHANGED)
                actions.add(new Integer(changes[i].getAction()));
        }
        Set<Integer> expected = new HashSet<Integer>();
        expected.add(new Integer(Edit.REPLACE));
        expected.add(new Integer(Edit.INSERT));
        assertEquals(expected, actions);
    }

    @Test
    public void mergeTakesChangesFromBothSides() throws Exception
    {
        File common = write("common.txt", "a\nb\nc\nd\ne\n");
        File mine = write("mine.txt", "a\nB\nc\nd\ne\n");
        File yours = write("yours.txt", "a\nb\nc\nd\nE\n");
        File out = new File(tmp.getRoot(), "merged.txt");

        boolean conflicts = StarTeamMerge.mergeToFile(mine, common, yours, new BasicCompare(), out, "mine", "common", "yours", false, false, "\n");

        assertFalse(conflicts);
        assertEquals("a\nB\nc\nd\nE\n", read(out));
    }

    @Test
    public void mergeReportsConflictingChanges() throws Exception
    {
        File common = write("common.txt", "a\nb\nc\n");
        File mine = write("mine.txt", "a\nleft\nc\n");
        File yours = write("yours.txt", "a\nright\nc\n");
        File out = new File(tmp.getRoot(), "merged.txt");

        // Both sides change the same line to different text, so a conflict is expected; the output
        // is only checked to contain both versions, not any exact conflict layout.
        boolean conflicts = StarTeamMerge.mergeToFile(mine, common, yours, new BasicCompare(), out, "MINE", "COMMON", "YOURS", false, false, "\n");

        assertTrue(conflicts);
        String merged = read(out);
        assertTrue(merged, merged.indexOf("left") >= 0 && merged.indexOf("right") >= 0);
    }

    @Test
    public void htmlDiffReportShowsBothVersions() throws Exception
    {
        File source = write("source.txt", "one\ntwo\nthree\n");
        File target = write("target.txt", "one\nzwei\nthree\n");
        File report = new File(tmp.getRoot(), "report.html");

        HTMLDiffWriter.simpleDiff(source, target, report);

        // Lower-casing lets the check accept an opening tag written as <HTML as well as <html.
        String html = read(report).toLowerCase();
        assertTrue(html, html.indexOf("<html") >= 0);
        assertTrue(html, html.indexOf("two") >= 0 && html.indexOf("zwei") >= 0);
    }

    @Test
    public void mergeIgnoringCaseTakesTheirChangeOverMyCaseOnlyChange() throws Exception
    {
        File common = write("common.txt", "a\nb\nc\n");
        File mine = write("mine.txt", "a\nB\nc\n");
        File yours = write("yours.txt", "a\nx\nc\n");
        File out = new File(tmp.getRoot(), "merged.txt");

        // With IGNORE_CASE, mine's b to B compares equal to common and counts as no change, so
        // only yours' b to x remains and the merge takes it without conflict.
        boolean conflicts = StarTeamMerge.mergeToFile(mine, common, yours, new BasicCompare(BasicCompare.IGNORE_CASE, null), out, "MINE", "COMMON", "YOURS", false, false, "\n");

        assertFalse(conflicts);
        assertEquals("a\nx\nc\n", read(out));
    }
}
