/*
 * Drives the command-line tool in-process through Main.run with argument arrays, then checks the
 * result through the same library API: Server, Project, View, File and Label. Before each test,
 * newRepository points the repository-directory system property at a fresh temporary folder and
 * creates project P with the temporary "work" folder as its working folder; after each test,
 * restoreRepository puts the property back. run swaps System.err so the tool's messages land in
 * err, and runWithInput also swaps System.in. Helpers log on again and look files and labels up by
 * name to see what a command did.
 */
package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerAdministration;
import com.caltalix.starteam.StatusMethod;
import com.caltalix.starteam.UserAccount;
import com.caltalix.starteam.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each command from the tool's main against the stand-in server, in a fresh repository
 * with one project whose working folder is a fresh folder.
 */
public class CommandLineTest
{
    /** The stand-in keeps one repository per address in the process: each test takes a new port. */
    private static int nextPort = 50101;

    /**
     * This test's own port, taken from the static counter in newRepository.
     */
    private int port;
    /**
     * The "user:password@host:port" form that the -s option takes.
     */
    private String serverSpec;
    /**
     * The serverSpec with "/P" appended, which the -p option takes.
     */
    private String projectSpec;

    /**
     * Creates a folder before each test and deletes it afterwards; both the repository folder and
     * the working folder live inside it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The working folder of project P; write and read resolve file names against it.
     */
    private java.io.File work;
    /**
     * What the last run wrote to stderr, also used as the failure message of assertions.
     */
    private String err;
    /**
     * The property's value before this test, or null when it was unset.
     */
    private String previousRepository;

    @Before
    public void newRepository() throws IOException
    {
        // Saved before it is overwritten so that restoreRepository can put it back.
        previousRepository = System.getProperty("starteam.repository.dir");
        System.setProperty("starteam.repository.dir", tmp.newFolder("repository").getPath());
        work = tmp.newFolder("work");
        // Because the counter is static, ports go 50101, 50102 and so on, in the order the tests
        // run.
        port = nextPort++;
        // With port 50101 this gives "Administrator:Administrator@localhost:50101", and
        // projectSpec becomes "Administrator:Administrator@localhost:50101/P".
        serverSpec = "Administrator:Administrator@localhost:" + port;
        projectSpec = serverSpec + "/P";
        Server server = logOn();
        // update() saves the new project P, with the working folder as its path, before any
        // command runs.
        new Project(server, "P", work.getPath()).update();
        server.disconnect();
    }

    @After
    public void restoreRepository()
    {
        // Cleared rather than set, because System.setProperty throws NullPointerException on a
        // null value.
        if (previousRepository == null)
            System.clearProperty("starteam.repository.dir");
        else
            System.setProperty("starteam.repository.dir", previousRepository);
    }

    private Server logOn()
    {
        // Each call opens a new connection, so every check reads the server after the tool's run
        // has ended.
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        return server;
    }

    private View view()
    {
        // projects[0] is P, the only project that newRepository creates.
        Project[] projects = logOn().getProjects();
        return projects[0].getDefaultView();
    }

    private File serverFile(String name)
    {
        // Matches names exactly and with case; returns null when no file in the root folder has
        // the name.
        Item[] items = view().getRootFolder().getItems("File");
        for (int i = 0; i < items.length; i++)
        {
            if (((File) items[i]).getName().equals(name))
                return (File) items[i];
        }
        return null;
    }

    private Label label(String name)
    {
        // Returns null when the view has no label of that name.
        Label[] labels = view().getLabels();
        for (int i = 0; i < labels.length; i++)
        {
            if (labels[i].getName().equals(name))
                return labels[i];
        }
        return null;
    }

    /** Runs the tool as its main does, keeping what it writes to stderr. */
    private int run(String... args) throws IOException
    {
        PrintStream oldErr = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true));
        try
        {
            // Returns the tool's exit code as it stands; the tests treat 0 as success and 1 as bad
            // input or a refused operation.
            return Main.run(args);
        }
        finally
        {
            // Restored in the finally block even if Main.run throws, so err is set after every
            // run, failing ones included.
            System.setErr(oldErr);
            err = buffer.toString();
        }
    }

    /** Runs the tool and expects exit code 0; a failure shows what the tool wrote to stderr. */
    private void assertRuns(String... args) throws IOException
    {
        int rc = run(args);
        assertEquals(err, 0, rc);
    }

    private void write(String name, String text) throws IOException
    {
        // Writes the text as UTF-8 and replaces any file of that name.
        Files.write(new java.io.File(work, name).toPath(), text.getBytes("UTF-8"));
    }

    private String read(String name) throws IOException
    {
        return new String(Files.readAllBytes(new java.io.File(work, name).toPath()), "UTF-8");
    }

    @Test
    public void addPutsLocalFilesInTheFolder() throws IOException
    {
        write("a.txt", "one");
        write("b.txt", "two");
        // With no file names given, add picks up both a.txt and b.txt and gives each the
        // description from -d.
        assertRuns("add", "-nologo", "-p", projectSpec, "-d", "first");
        assertEquals("first", serverFile("a.txt").getDescription());
        assertNotNull(serverFile("b.txt"));
    }

    /** With per-folder status, the status store is none of the working folder's files. */
    @Test
    public void aCheckedOutFolderAddsAndChecksInOnlyTheUsersFiles() throws IOException
    {
        // The setting is static and is made here before any command runs.
        StatusMethod.setDefaultStatusMethod(StatusMethod.PER_FOLDER);
        write("a.txt", "one");
        // Called through run, so the exit code of this setup step is not checked.
        run("add", "-nologo", "-p", projectSpec, "a.txt");
        // Deleting the local copy makes the checkout below write it afresh.
        assertTrue(new java.io.File(work, "a.txt").delete());
        assertRuns("co", "-nologo", "-p", projectSpec, "-is");
        write("a.txt", "one and two");
        write("b.txt", "two");
        // b.txt is new; a.txt is already on the server and does not get a second entry, as the
        // count of 2 below shows.
        assertRuns("add", "-nologo", "-p", projectSpec, "-is");
        // Only a.txt has changed since checkout, so it alone goes to content version 2.
        assertRuns("ci", "-nologo", "-p", projectSpec, "-is");
        assertRuns("co", "-nologo", "-p", projectSpec, "-o", "-is");
        write("b.txt", "two and three");
        assertRuns("ci", "-nologo", "-p", projectSpec, "-is");
        // Two files, a.txt and b.txt: none of the status files in the working folder was added.
        assertEquals(2, view().getRootFolder().getItems("File").length);
        assertEquals(2, serverFile("a.txt").getContentVersion());
        assertEquals(2, serverFile("b.txt").getContentVersion());
    }

    @Test
    public void checkInMakesANewRevisionOfAChangedFile() throws IOException
    {
        write("a.txt", "one");
        run("add", "-nologo", "-p", projectSpec, "a.txt");
        write("a.txt", "one and two");
        // The add gave content version 1; this check-in with the -r comment makes version 2.
        assertRuns("ci", "-nologo", "-p", projectSpec, "-r", "more", "a.txt");
        assertEquals(2, serverFile("a.txt").getContentVersion());
    }

    @Test
    public void checkOutWritesTheTipAndTheLabelledRevision() throws Exception
    {
        write("a.txt", "one");
        run("add", "-nologo", "-p", projectSpec, "a.txt");
        // L1 is taken while a.txt is still at its first content.
        run("label", "-nologo", "-p", projectSpec, "-nl", "L1");
        // The pause puts the next check-in later in time than the label, so L1 still picks the
        // first content.
        Thread.sleep(50);
        write("a.txt", "one and two");
        run("ci", "-nologo", "-p", projectSpec, "a.txt");

        assertTrue(new java.io.File(work, "a.txt").delete());
        // With no label given, checkout writes the tip, "one and two".
        assertRuns("co", "-nologo", "-p", projectSpec, "a.txt");
        assertEquals("one and two", read("a.txt"));

        // -vl L1 overwrites the tip copy with the labelled content, "one".
        assertRuns("co", "-nologo", "-p", projectSpec, "-vl", "L1", "a.txt");
        assertEquals("one", read("a.txt"));
    }

    @Test
    public void anOutOfDateFileIsRefusedByCheckInAndUpdatedByCheckOut() throws IOException
    {
        write("a.txt", "one");
        run("add", "-nologo", "-p", projectSpec, "a.txt");
        // Another check-in made directly through the API takes the server to content version 2,
        // while the local copy is still based on version 1.
        serverFile("a.txt").checkinFromStream(new ByteArrayInputStream("two".getBytes("UTF-8")), "elsewhere", 3);

        // The refusal still exits with 0; only the message in err and the unchanged version 2 show
        // it.
        assertRuns("ci", "-nologo", "-p", projectSpec, "a.txt");
        assertTrue(err, err.contains("Out of Date, will not check in: use -o option"));
        assertEquals(2, serverFile("a.txt").getContentVersion());

        assertRuns("co", "-nologo", "-p", projectSpec, "a.txt");
        assertEquals("two", read("a.txt"));
    }

    @Test
    public void labelCreatesAViewLabelOrARevisionLabel() throws IOException
    {
        // A label name with a space is passed as one argument; without -r it becomes a view label,
        // and with -r a revision label.
        assertRuns("label", "-nologo", "-p", projectSpec, "-nl", "Build 1");
        assertRuns("label", "-nologo", "-p", projectSpec, "-nl", "Fixes", "-r");
        assertTrue(label("Build 1").isViewLabel());
        assertTrue(label("Fixes").isRevisionLabel());
    }

    @Test
    public void applyLabelAttachesTheLabelToTheChosenRevision() throws IOException
    {
        write("a.txt", "one");
        run("add", "-nologo", "-p", projectSpec, "a.txt");
        write("a.txt", "one and two");
        run("ci", "-nologo", "-p", projectSpec, "a.txt");
        write("a.txt", "one, two and three");
        run("ci", "-nologo", "-p", projectSpec, "a.txt");
        // At this point a.txt has content versions 1, 2 and 3, and Fixes is attached to none of
        // them.
        run("label", "-nologo", "-p", projectSpec, "-nl", "Fixes", "-r");

        // -vn 1 picks the first version; the checks below find that the label resolves to it and
        // not to the tip at version 3.
        assertRuns("apply-label", "-nologo", "-p", projectSpec, "-lbl", "Fixes", "-vn", "1", "a.txt");
        File tip = serverFile("a.txt");
        File labelled = (File) tip.getFromHistoryByLabelID(label("Fixes").getID());
        assertEquals(((File) tip.getFromHistoryByVersion(1)).getContentVersion(), labelled.getContentVersion());
        assertTrue(labelled.getContentVersion() < tip.getContentVersion());
    }

    @Test
    public void dscSetsTheDescription() throws IOException
    {
        write("a.txt", "one");
        run("add", "-nologo", "-p", projectSpec, "a.txt");
        assertRuns("dsc", "-nologo", "-p", projectSpec, "-d", "the first file", "a.txt");
        assertEquals("the first file", serverFile("a.txt").getDescription());
    }

    @Test
    public void serverModeLocksAndUnlocksTheServer() throws IOException
    {
        // bob is a plain new account, which the failing lock below shows lacks the rights to lock
        // the server.
        UserAccount bob = new UserAccount(logOn());
        bob.setName("bob");
        bob.setLogOnName("bob");
        bob.setPassword("secret");
        bob.update();
        // Exits with 1, and the server stays unlocked.
        assertEquals(1, run("server-mode", "-nologo", "-s", "bob:secret@localhost:" + port, "-mode", "lock"));
        assertTrue(err, err.contains("You do not have the access rights required to perform this operation."));
        assertEquals(ServerAdministration.SERVER_UNLOCKED, logOn().getAdministration().getServerLockStatus());

        // As Administrator the lock succeeds.
        assertRuns("server-mode", "-nologo", "-s", serverSpec, "-mode", "lock");
        Server server = logOn();
        assertEquals(ServerAdministration.SERVER_LOCKED, server.getAdministration().getServerLockStatus());
        server.disconnect();
        assertRuns("server-mode", "-nologo", "-s", serverSpec, "-mode", "unlock");
        assertEquals(ServerAdministration.SERVER_UNLOCKED, logOn().getAdministration().getServerLockStatus());
    }

    @Test
    public void badInputGivesItsMessageAndExitCode() throws IOException
    {
        // Each bad input gives exit code 1 along with its own message: an unknown option, a
        // missing -p, and -l with -u together.
        assertEquals(1, run("co", "-nologo", "-p", projectSpec, "-zz"));
        assertTrue(err, err.contains("unknown option: -zz"));
        assertEquals(1, run("co", "-nologo", "a.txt"));
        assertTrue(err, err.contains("option required: -p"));
        assertEquals(1, run("co", "-nologo", "-p", projectSpec, "-l", "-u", "a.txt"));
        assertTrue(err, err.contains("only one option allowed: "));
        // "checkout" is not accepted as a command name, so only the exit code is checked.
        assertEquals(1, run("checkout"));
    }

    /** Runs the tool as run does, with the given text as its standard input. */
    private int runWithInput(String input, String... args) throws IOException
    {
        java.io.InputStream oldIn = System.in;
        System.setIn(new ByteArrayInputStream(input.getBytes("UTF-8")));
        try
        {
            return run(args);
        }
        finally
        {
            // Restored even on failure; run itself handles stderr.
            System.setIn(oldIn);
        }
    }

    @Test
    public void aUserNameAndPasswordPipedInLogOn() throws IOException
    {
        // The project spec has no "user:password@" part, so the tool reads the name and the
        // password as two lines of standard input.
        assertEquals(err, 0, runWithInput("Administrator\nAdministrator\n",
                "label", "-nologo", "-p", "localhost:" + port + "/P", "-nl", "Build 1"));
        assertNotNull(label("Build 1"));
    }

    /**
     * The timeout ends the test if the tool keeps waiting on a prompt.
     */
    @Test(timeout = 60000)
    public void aPromptAtTheEndOfInputKeepsTheModifiedFile() throws IOException
    {
        write("a.txt", "one");
        run("add", "-nologo", "-p", projectSpec, "a.txt");
        write("a.txt", "one and two");
        // -i makes the tool prompt; the input is empty, so it meets end of input, keeps the
        // locally modified file and exits with 0.
        assertEquals(err, 0, runWithInput("", "co", "-nologo", "-p", projectSpec, "-i", "a.txt"));
        assertEquals("one and two", read("a.txt"));
    }
}
