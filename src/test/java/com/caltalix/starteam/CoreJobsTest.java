/*
 * Runs the core client API against a server on localhost, one job per test: logging on, listing
 * projects, views and folders, adding, checking in and checking out files, labels, types,
 * accounts, work records, listeners and client options. Before each test, freshRepository points
 * the repository property at a new temporary folder and takes the next port. Most tests then
 * follow the same path: logOn connects and logs on as Administrator, newProjectView stores project
 * Alpha with the test's work folder as its working path, and addFile puts a first revision into
 * the view's root folder.
 */
package com.caltalix.starteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the core API against the stand-in server, in the order a user meets them.
 */
public class CoreJobsTest
{
    /**
     * The start port is 41000 shifted by the clock, and each test takes the next one, so tests in
     * one run never share a port. For example, a nanoTime of 123456789 gives 123456789 % 5000 =
     * 1789, so the tests use 42789, 42790 and so on.
     */
    private static int s_nextPort = 41000 + (int) (System.nanoTime() % 5000);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private int port;
    private java.io.File work;

    @Before
    public void freshRepository() throws IOException
    {
        // The property and the port are both set before any logOn in the test, so every server
        // session that test opens uses this test's own repository folder.
        System.setProperty("starteam.repository.dir", tmp.newFolder("repository").getPath());
        port = s_nextPort++;
        work = tmp.newFolder("work");
    }

    /**
     * Each call makes a new Server object, so a test can hold several separate sessions; connect
     * comes before logOn on each one.
     */
    private Server logOn()
    {
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        return server;
    }

    private View newProjectView(Server server)
    {
        // The project's working folder is the test's work folder, which is where checkout later
        // writes a.txt; update stores the project before its default view is read.
        Project project = new Project(server, "Alpha", work.getPath());
        project.update();
        return project.getDefaultView();
    }

    private java.io.File write(java.io.File f, String text) throws IOException
    {
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    private static String read(java.io.File f) throws IOException
    {
        FileInputStream in = new FileInputStream(f);
        byte[] b = new byte[(int) f.length()];
        int n = 0;
        while (n < b.length)
            n += in.read(b, n, b.length - n);
        in.close();
        return new String(b, "UTF-8");
    }

    /**
     * The local file is written under the temporary root with the item's name and then added
     * unlocked to the root folder. The comment "first revision" is what the history test later
     * expects as the oldest entry.
     */
    private File addFile(View view, String name, String text) throws IOException
    {
        java.io.File local = write(new java.io.File(tmp.getRoot(), name), text);
        File file = new File(view.getRootFolder());
        file.add(local, name, "a file", "first revision", Item.LockType.UNLOCKED, true);
        return file;
    }

    @Test
    public void logOnAndRefuseAWrongPassword()
    {
        Server server = logOn();
        assertTrue(server.isLoggedOn());

        // A second session on the same port: the wrong password must throw LogonException, and the
        // session must stay logged off afterwards.
        Server other = new Server("localhost", port);
        other.connect();
        try
        {
            other.logOn("Administrator", "wrong");
            fail("a wrong password was accepted");
        }
        catch (LogonException expected)
        {
        }
        assertFalse(other.isLoggedOn());
    }

    @Test
    public void listProjectsViewsAndFolders()
    {
        Server server = logOn();
        View view = newProjectView(server);
        Folder src = new Folder(view.getRootFolder(), "src", "src");
        src.update();

        // A new session reads the project, view and folder back, so the counts check what the
        // server stored rather than objects held by the first session.
        Server again = logOn();
        Project[] projects = again.getProjects();
        assertEquals(1, projects.length);
        assertEquals("Alpha", projects[0].getName());
        View[] views = projects[0].getViews();
        assertEquals(1, views.length);
        Folder[] folders = views[0].getRootFolder().getSubFolders();
        assertEquals(1, folders.length);
        assertEquals("src", folders[0].getName());
    }

    @Test
    public void addAFileAndCheckItOutToTheWorkingFolder() throws IOException
    {
        View view = newProjectView(logOn());
        File file = addFile(view, "a.txt", "hello\n");

        // The file is looked up again by its type name; index 0 is the new file because the root
        // folder holds only this one item.
        File found = (File) view.getRootFolder().getItems("File")[0];
        found.checkout(Item.LockType.UNLOCKED, false, false, true);

        // Checkout writes into the view's working path, the work folder, so the text must arrive
        // there unchanged.
        assertEquals("hello\n", read(new java.io.File(work, "a.txt")));
        assertEquals(file.getName(), found.getName());
    }

    @Test
    public void checkInANewRevisionAndReadItsHistory() throws IOException
    {
        View view = newProjectView(logOn());
        File file = addFile(view, "a.txt", "one\n");

        java.io.File changed = write(new java.io.File(tmp.getRoot(), "a2.txt"), "two\n");
        file.checkinFrom(changed, "second revision", Item.LockType.UNLOCKED, true, true);

        // History lists the newest revision first: index 0 is the check-in and index 1 is the
        // original add.
        Item[] history = file.getHistory();
        assertEquals(2, history.length);
        assertEquals("second revision", history[0].getComment());
        assertEquals("first revision", history[1].getComment());
    }

    @Test
    public void createAViewLabelAndAttachIt() throws IOException
    {
        View view = newProjectView(logOn());
        File file = addFile(view, "a.txt", "one\n");

        // The view label is attached to the file after it is created, and it must then appear both
        // on the file and among the view's labels.
        Label label = view.createViewLabel("Build 1", "first build", null, false, false);
        label.attachToItem(file);

        Label[] attached = file.getAttachedLabels();
        assertEquals(1, attached.length);
        assertEquals("Build 1", attached[0].getName());
        assertNotNull(view.getLabels());
        assertEquals(1, view.getLabels().length);
    }

    @Test
    public void typesAreFoundByNameAndUnknownNamesRefused()
    {
        Server server = logOn();
        // The name from getTypeNames().FILE must come back from typeForName as a type with that
        // same name, while an unknown name throws TypeNotFoundException.
        assertEquals(server.getTypeNames().FILE, server.typeForName(server.getTypeNames().FILE).getName());
        try
        {
            server.typeForName("NoSuchType");
            fail("an unknown type name was accepted");
        }
        catch (TypeNotFoundException expected)
        {
        }
    }

    @Test
    public void listUsersAndGroupsThroughTheAdministration()
    {
        Server server = logOn();
        GroupAccount group = new GroupAccount(server);
        group.setName("Developers");
        group.update();
        UserAccount user = new UserAccount(server);
        user.setName("Jo Smith");
        user.setLogOnName("jo");
        user.setPassword("secret");
        user.update();

        ServerAdministration admin = server.getAdministration();
        // names joins log-on names as |a|b|, so searching for |jo| only matches a whole name:
        // |Administrator|jo| matches, but a name joe would give |joe| and not match.
        assertTrue(names(admin.getUserAccounts()).indexOf("|jo|") >= 0);
        assertTrue(names(admin.getUserAccounts()).indexOf("|Administrator|") >= 0);
        StringBuffer groups = new StringBuffer("|");
        GroupAccount[] all = admin.getGroupAccounts();
        for (int i = 0; i < all.length; i++)
            groups.append(all[i].getName()).append('|');
        assertTrue(groups.toString(), groups.indexOf("|Developers|") >= 0);
    }

    /**
     * The string starts with a bar and puts a bar after each name, so every name is enclosed in
     * bars; an empty array gives a lone bar.
     */
    private static String names(UserAccount[] users)
    {
        StringBuffer sb = new StringBuffer("|");
        for (int i = 0; i < users.length; i++)
            sb.append(users[i].getLogOnName()).append('|');
        return sb.toString();
    }

    @Test
    public void aWorkRecordMadeThroughItsTaskTakesTheUserWhoDidTheWork()
    {
        Server server = logOn();
        Task task = new Task(newProjectView(server).getRootFolder());
        // The work record is created with null and then gets the session's own user id as the
        // performer, which must read back unchanged.
        WorkRecord record = task.createWorkRecord(null);
        int userID = server.getSession().getUserID();
        record.setWorkPerformedBy(userID);
        assertEquals(userID, record.getWorkPerformedBy());
    }

    @Test
    public void checkInThroughAManagerWithDefaultSettings() throws IOException
    {
        View view = newProjectView(logOn());
        File file = addFile(view, "a.txt", "one\n");

        java.io.File changed = write(new java.io.File(tmp.getRoot(), "a2.txt"), "two\n");
        // A null template gives the manager its default options; only the check-in reason is set,
        // and it becomes the comment of the new newest revision.
        CheckinManager manager = new CheckinManager(view, (CheckinManager) null);
        manager.getOptions().setCheckinReason("second revision");
        manager.checkinFrom(file, changed);

        Item[] history = file.getHistory();
        assertEquals(2, history.length);
        assertEquals("second revision", history[0].getComment());
    }

    /** Listens to a project's own events and to its views'. */
    private static class ProjectAndViewListener implements ProjectListener, ViewListener
    {
        /**
         * Records each added view as added followed by its name and a bar; all other callbacks
         * ignore their events.
         */
        final StringBuffer heard = new StringBuffer();

        public void projectAdded(ProjectEvent event) { }
        public void projectDeleted(ProjectEvent event) { }
        public void projectChanged(ProjectEvent event) { }
        public void viewAdded(ViewEvent event) { heard.append("added ").append(event.getView().getName()).append('|'); }
        public void viewDeleted(ViewEvent event) { }
        public void viewChanged(ViewEvent event) { }
    }

    @Test
    public void aListenerOfTheProjectAndOfItsViewsHearsANewView()
    {
        View view = newProjectView(logOn());
        Project project = view.getProject();
        ProjectAndViewListener listener = new ProjectAndViewListener();
        // The same object is registered for the project's own events and for its views' events,
        // and it is removed from both at the end.
        project.addProjectListener(listener);
        project.addViewListener(listener);

        // Storing a child view Beta under the default view with update must reach the listener's
        // viewAdded.
        View child = new View(view, "Beta", "a child view", work.getPath());
        child.update();

        assertTrue(listener.heard.toString(), listener.heard.indexOf("added Beta|") >= 0);
        project.removeViewListener(listener);
        project.removeProjectListener(listener);
    }

    @Test
    public void theDefaultLineEndingReadsBackAsItWasSet()
    {
        StarTeamClientOptions options = new StarTeamClientOptions();
        options.setFileDefaultEOL("LF");
        assertEquals("LF", options.getFileDefaultEOL());
        // Setting the value that was read back must give the same value again, so the getter
        // returns a form the setter accepts.
        options.setFileDefaultEOL(options.getFileDefaultEOL());
        assertEquals("LF", options.getFileDefaultEOL());
    }

    @Test
    public void theProcessItemOfAViewReadsBackAsItWasSet() throws IOException
    {
        View view = newProjectView(logOn());
        ChangeRequest cr = new ChangeRequest(view.getRootFolder());
        cr.setSynopsis("Crash on start");
        cr.update();

        StarTeamClientOptions options = new StarTeamClientOptions();
        // The options keep the process item and answer per view: both the item's id and its type's
        // class id must match the change request just stored.
        options.setProcessItem(cr);
        assertEquals(cr.getItemID(), options.getProcessItemID(view));
        assertEquals(cr.getType().getClassID(), options.getProcessItemClassID(view));
    }
}
