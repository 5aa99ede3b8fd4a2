/*
 * End-to-end GUI tests that start the whole client through Main.main, drive its Swing windows the
 * way a user would, and check the results both in the client's objects and on the server through
 * separate connections. Before each test the home and repository properties are pointed at fresh
 * temporary folders and a server list naming one localhost port is saved, so the client finds only
 * that server. A test usually stores projects or items first, then calls startClient, which sets
 * the shared frame field, then openProjectInClient; most other helpers need that frame. The nested
 * Gui class finds windows and components by polling, clicks buttons on the event thread, and waits
 * for conditions. After each test every window is disposed.
 */
package com.caltalix.starteam.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.GroupSortInfo;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.UserAccount;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.license.LicenseDialog;
import com.caltalix.starteam.gui.wizard.CredentialsDialog;
import com.caltalix.starteam.gui.wizard.FolderNamePage;
import com.caltalix.starteam.gui.wizard.NewFolderWizard;
import com.caltalix.starteam.gui.dialogs.ChangeRequestEditor2;
import com.caltalix.starteam.gui.dialogs.CommentPanel;
import com.caltalix.starteam.gui.dialogs.FilterContextDialog;
import com.caltalix.starteam.gui.dialogs.FiltersDialog;
import com.caltalix.starteam.gui.dialogs.FilePropertiesDialog;
import com.caltalix.starteam.gui.dialogs.FilePropertiesPanel;
import com.caltalix.starteam.gui.dialogs.FolderPanel2;
import com.caltalix.starteam.gui.dialogs.ItemPropertiesDialog;
import com.caltalix.starteam.gui.dialogs.TopicDialog;
import com.caltalix.starteam.gui.dialogs.TopicPropertiesPanel;
import com.caltalix.starteam.gui.dialogs.MultiConfirmDialog;
import com.caltalix.starteam.gui.dialogs.ViewSelectionDialog;
import com.caltalix.starteam.gui.wizard.NewProjectWizard;
import com.caltalix.starteam.gui.wizard.NewViewWizard;
import com.caltalix.starteam.gui.wizard.OpenProjectWizard;
import com.caltalix.starteam.gui.wizard.ProjectNamePage;
import com.caltalix.starteam.gui.wizard.ProjectWorkingFolderPage;
import com.caltalix.starteam.gui.wizard.ViewNamePage;
import com.caltalix.starteam.gui.wizard.ViewTree;
import com.caltalix.starteam.gui.wizard.ServerTree;
import com.caltalix.starteam.gui.file.AddFileOperation;
import com.caltalix.starteam.gui.file.CheckinOperation;
import com.caltalix.starteam.gui.file.CheckoutOperation;
import com.caltalix.starteam.gui.file.LockFileAction;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JInternalFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import java.awt.Container;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
/**
 * Projects and views, run from the client's start (Main) against the stand-in server.
 */
public class ClientProjectJobsTest
{
    /**
     * Port of the next test's server entry. Because System.nanoTime may be negative, the remainder
     * lies between -2999 and 2999, so the first port lies between 40001 and 45999. Each test then
     * takes the following number, so the tests of one run never share a port.
     */
    private static int s_nextPort = 43000 + (int) (System.nanoTime() % 3000);

    /**
     * Each test gets an empty root folder. It holds the fake home, the repository, the project
     * working folders and the files the tests write. A second newFolder call with the same name in
     * one test throws, so makeProject("Alpha") and makeProjectWithItems can't both run in one
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Copied from s_nextPort in the setup. Every helper that opens its own connection uses this
     * port, as does the server entry the client reads.
     */
    private int port;
    /**
     * Set by startClient once the main window shows. menuItem, openedView, viewComponent and the
     * drag helpers read it, so they may only run after startClient.
     */
    private StarTeamFrame frame;

    /**
     * Runs before each test so that the client started later sees only this test's folders and
     * server entry.
     */
    @Before
    public void freshRepositoryAndServerList() throws Exception
    {
        // Both properties are set before ServerList.getDefaultFile is called below, so the list is
        // saved under the new home folder rather than the real one.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        System.setProperty("starteam.repository.dir", tmp.newFolder("repository").getPath());
        // Post-increment: this test uses the current value, and the static counter moves on for
        // the next test.
        port = s_nextPort++;
        // The list holds one entry named "Local <port>" for localhost on this test's port. Saved
        // to the default file, it is the list the client loads when Main starts.
        ServerList list = new ServerList();
        list.addServer(new ServerInfo("Local " + port, 6, "localhost", Integer.toString(port), false, EncryptionAlgorithm.NULL));
        list.saveTo(ServerList.getDefaultFile());
    }

    /**
     * Runs after each test, whether it passed or failed. It disposes every known window, so no
     * frame or dialog left by one test can satisfy waitForWindow in the next.
     */
    @After
    public void closeWindows() throws Exception
    {
        // invokeAndWait makes the test thread block until every dispose has run on the event
        // thread.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                    windows[i].dispose();
            }
        });
    }

    /**
     * Stores a project through a short-lived Administrator connection of its own, so it exists
     * before the client starts. Its working folder is a new temporary folder with the same name as
     * the project.
     */
    private void makeProject(String name) throws Exception
    {
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        // update() is what stores the new project on the server. The connection is closed right
        // after.
        new Project(server, name, tmp.newFolder(name).getPath()).update();
        server.disconnect();
    }

    /** Starts the client and closes the licence dialog it opens first. */
    private void startClient() throws Exception
    {
        // No arguments. The client shows a licence dialog and the main StarTeamFrame, and both are
        // waited for before the licence dialog is closed.
        Main.main(new String[0]);
        // The frame field is assigned before the licence dialog is closed, so later helpers can
        // use it as soon as this method returns.
        LicenseDialog licence = (LicenseDialog) Gui.waitForWindow(LicenseDialog.class);
        frame = (StarTeamFrame) Gui.waitForWindow(StarTeamFrame.class);
        // Gui.click only posts the click, so waitUntilHidden is what ensures the dialog has really
        // closed before the test goes on.
        Gui.click(Gui.button(licence, "Close"));
        Gui.waitUntilHidden(licence);
    }

    /** Logs on in the credentials dialog the wizard opens. */
    private static void logOn() throws Exception
    {
        // The wizard thread opens this dialog, so it is polled for rather than expected at once.
        CredentialsDialog credentials = (CredentialsDialog) Gui.waitForWindow(CredentialsDialog.class);
        // JPasswordField is a subclass of JTextField. A plain type search could therefore return
        // the password field, so the match excludes it to reach the name field.
        final JTextField name = (JTextField) Gui.find(credentials, new Gui.Match()
        {
            public boolean matches(Component c)
            {
                return c instanceof JTextField && !(c instanceof JPasswordField);
            }
        });
        final JPasswordField password = (JPasswordField) Gui.find(credentials, JPasswordField.class);
        // Both texts are set in one synchronous event-thread call, so they are in place before OK
        // is clicked.
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                name.setText("Administrator");
                password.setText("Administrator");
            }
        });
        // The test waits until the dialog is hidden, so the following steps never race with a
        // dialog still in the middle of closing.
        Gui.click(Gui.button(credentials, "OK"));
        Gui.waitUntilHidden(credentials);
    }

    /** Project > Open: logs on through the wizard and opens the project's default view. */
    private View openProjectInClient(String name) throws Exception
    {
        // Open takes the following path. The wizard shows the server tree, expanding row 0 asks
        // for credentials, logOn answers them, and the project rows appear under the server.
        // Selecting row 1 enables Finish, and Finish opens the project's default view in a desktop
        // frame.
        Gui.click(Gui.menuItem(frame, "Project", "Open..."));
        final OpenProjectWizard wizard = (OpenProjectWizard) Gui.waitForWindow(OpenProjectWizard.class);
        final JTree tree = (JTree) Gui.find(wizard, ServerTree.class);
        // Expanding the server logs on to it and lists its projects.
        Gui.later(new Runnable()
        {
            public void run()
            {
                tree.expandRow(0);
            }
        });
        // Runs on the test thread while the event thread shows the credentials dialog. The expand
        // was posted with later, so nothing here waits for the modal dialog to close.
        logOn();
        // Row 0 is the server itself, so two rows mean at least one project has been listed below
        // it.
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return tree.getRowCount() >= 2;
            }
        });
        // With several projects the check expects the one named to be the first project the server
        // lists.
        assertEquals(name, tree.getPathForRow(1).getLastPathComponent().toString());
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                // A selection change on the event thread is what enables Finish, which the next
                // line checks.
                tree.setSelectionRow(1);
            }
        });
        assertTrue(wizard.getFinishButton().isEnabled());
        Gui.click(wizard.getFinishButton());
        // Passing null accepts the first view frame found on the desktop.
        return openedView(null);
    }

    /** The view of the selected view window, once it is not the given one. */
    private View openedView(final View other) throws Exception
    {
        // A one-slot array, because the anonymous Condition may only read final locals yet has to
        // hand the view back.
        final View[] found = new View[1];
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                // The desktop is looked up again on every poll, and its frames are listed in the
                // order that JDesktopPane.getAllFrames gives.
                JInternalFrame[] frames = ((JDesktopPane) Gui.find(frame, JDesktopPane.class)).getAllFrames();
                for (int i = 0; i < frames.length && found[0] == null; i++)
                {
                    // Desktop frames that are not view frames yield null and are skipped.
                    View v = (frames[i] instanceof ViewInternalFrame) ? ((ViewInternalFrame) frames[i]).getView() : null;
                    // Views are compared by server ID. For example, after a new child view opens,
                    // passing the root view skips the root's frame and returns the child's.
                    if (v != null && (other == null || v.getID() != other.getID()))
                        found[0] = v;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Types into a text field so that its key listeners run. */
    private static void type(final JTextField field, final String text) throws Exception
    {
        // setText alone fires no key events. The synthetic KEY_RELEASED sent after it makes the
        // field's key listeners run as if the user had typed. Both steps run in one synchronous
        // event-thread call.
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                field.setText(text);
                // The key code and character are arbitrary, since the text is already set and only
                // the release event itself matters.
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_A, 'a'));
            }
        });
    }

    /**
     * Wizard buttons become enabled only after the page reacts to input. This waits up to the
     * waitFor limit of 300 polls 100 ms apart, about 30 seconds, and then posts the click.
     */
    private static void clickWhenEnabled(final AbstractButton button) throws Exception
    {
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return button.isEnabled();
            }
        });
        Gui.click(button);
    }

    /**
     * Checks that Open ends in the project's default view. The view is compared by ID with the
     * default view its own project reports.
     */
    @Test
    public void projectOpenLogsOnAndOpensTheProjectsDefaultView() throws Exception
    {
        makeProject("Alpha");
        startClient();
        View view = openProjectInClient("Alpha");
        // The view returned is the client's own object, so this checks what the client opened, not
        // the data on the server.
        assertEquals("Alpha", view.getProject().getName());
        assertEquals(view.getProject().getDefaultView().getID(), view.getID());
    }

    /** The names of the server's projects, read by another connection. */
    private String projectNames() throws Exception
    {
        // A separate connection, so the answer comes from the server and not from the client's own
        // objects.
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        Project[] projects = server.getProjects();
        // Builds one entry per project in server order, "Name;" or "Name(extensions);" when
        // keyword expansion is on. For example, Alpha with "*.txt" and Beta without give
        // "Alpha(*.txt);Beta;".
        String names = "";
        for (int i = 0; i < projects.length; i++)
            names += projects[i].getName() + (projects[i].isExpandKeywords() ? "(" + projects[i].getKeywordExpansionFileExtensions() + ")" : "") + ";";
        // Disconnects before returning, so repeated calls from waitFor don't leave connections
        // open.
        server.disconnect();
        return names;
    }

    /** Waits for the message box shown over other, answers it with the button and returns its message. */
    private static Object answer(final Window other, String button) throws Exception
    {
        // A dialog counts as the message box when it contains a JOptionPane anywhere among its
        // components and is not the window passed in.
        Window message = Gui.waitForWindow(JDialog.class, new Gui.Match()
        {
            public boolean matches(Component c)
            {
                return c != other && Gui.find((Container) c, JOptionPane.class) != null;
            }
        });
        // The message is read before the click, because the dialog is hidden and its pane may be
        // torn down afterwards.
        Object text = ((JOptionPane) Gui.find((Container) message, JOptionPane.class)).getMessage();
        Gui.click(Gui.button((Container) message, button));
        Gui.waitUntilHidden(message);
        return text;
    }

    /**
     * Covers three Project menu commands in turn. Properties turns on keyword expansion for
     * "*.txt", Connection Properties shows the logged-on account, and Delete is first cancelled
     * and then confirmed. After each step the server's project list is checked through a fresh
     * connection.
     */
    @Test
    public void projectPropertiesAreSavedConnectionPropertiesShownAndDeleteRemovesTheProject() throws Exception
    {
        makeProject("Alpha");
        makeProject("Beta");
        startClient();
        openProjectInClient("Alpha");

        // Project Properties opens an OkCancelDialog, which is waited for by that class.
        Gui.click(Gui.menuItem(frame, "Project", "Properties..."));
        Window properties = Gui.waitForWindow(com.caltalix.starteam.gui.dialogs.OkCancelDialog.class);
        // The "Keyword expansion" button is clicked before typing, and the extension is typed into
        // the first text field of the dialog.
        Gui.click(Gui.button((Container) properties, "Keyword expansion"));
        type((JTextField) Gui.find((Container) properties, JTextField.class), "*.txt");
        Gui.click(Gui.button((Container) properties, "OK"));
        Gui.waitUntilHidden(properties);
        // Beta keeps no extensions, which shows that only the open project was changed.
        assertEquals("Alpha(*.txt);Beta;", projectNames());

        // The connection properties are only shown here and the dialog is closed with OK. The test
        // saves nothing from it.
        Gui.click(Gui.menuItem(frame, "Project", "Connection Properties..."));
        Window connection = Gui.waitForWindow(com.caltalix.starteam.gui.dialogs.ServerPropertiesDialog.class);
        // showingWindows wraps every text field and label text in braces, so this looks for a
        // component of a showing dialog whose text is exactly "Administrator".
        assertTrue(Gui.showingWindows().indexOf("{Administrator}") >= 0);
        Gui.click(Gui.button((Container) connection, "OK"));
        Gui.waitUntilHidden(connection);

        // Delete asks for confirmation with a message box. Cancel must leave both projects on the
        // server unchanged.
        Gui.click(Gui.menuItem(frame, "Project", "Delete"));
        assertEquals("Delete Alpha?", answer(null, "Cancel"));
        assertEquals("Alpha(*.txt);Beta;", projectNames());
        // The second Delete is confirmed. The wait that follows needs both the server list reduced
        // to "Beta;" and the desktop emptied of view frames.
        Gui.click(Gui.menuItem(frame, "Project", "Delete"));
        answer(null, "OK");
        // holds may throw here, because projectNames opens a connection on every poll.
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds() throws Exception
            {
                return projectNames().equals("Beta;")
                    && ((JDesktopPane) Gui.find(frame, JDesktopPane.class)).getAllFrames().length == 0;
            }
        });
    }

    /**
     * Creates a project through the New Project wizard with no project stored beforehand, then
     * checks that the opened view belongs to it and that the server lists it.
     */
    @Test
    public void projectNewCreatesTheProjectAndOpensItsView() throws Exception
    {
        startClient();
        Gui.click(Gui.menuItem(frame, "Project", "New..."));
        final NewProjectWizard wizard = (NewProjectWizard) Gui.waitForWindow(NewProjectWizard.class);
        final JTree tree = (JTree) Gui.find(wizard, ServerTree.class);
        // Row 0 is the only server. Selecting it lets Next become enabled.
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                tree.setSelectionRow(0);
            }
        });
        // Leaving the server page logs on to the server.
        clickWhenEnabled(wizard.getNextButton());
        // Next on the server page opens the credentials dialog, so the click is posted first and
        // the log-on is answered here.
        logOn();
        typeOnPage(wizard, ProjectNamePage.class, "Gamma");
        clickWhenEnabled(wizard.getNextButton());
        // The working folder is a new temporary folder typed into the first text field of that
        // page.
        typeOnPage(wizard, ProjectWorkingFolderPage.class, tmp.newFolder("gamma").getPath());
        clickWhenEnabled(wizard.getNextButton());
        clickWhenEnabled(wizard.getFinishButton());

        // No view was open before, so any view frame that appears is the new project's.
        View view = openedView(null);
        assertEquals("Gamma", view.getProject().getName());
        Server server = view.getServer();
        // listed is OR-ed over every project, so the check passes wherever Gamma appears in the
        // list.
        boolean listed = false;
        Project[] projects = server.getProjects();
        for (int i = 0; i < projects.length; i++)
            listed |= projects[i].getName().equals("Gamma");
        assertTrue(listed);
    }

    /**
     * Creates a child view of Alpha's root view through the New View wizard. It then uses Select
     * View to go back to the parent and checks that the parent's view opens.
     */
    @Test
    public void viewNewCreatesAChildViewAndSelectViewGoesBackToTheParent() throws Exception
    {
        makeProject("Alpha");
        startClient();
        View root = openProjectInClient("Alpha");

        // The first Next is clicked without any input, which relies on the first page being valid
        // as it opens.
        Gui.click(Gui.menuItem(frame, "View", "New..."));
        final NewViewWizard wizard = (NewViewWizard) Gui.waitForWindow(NewViewWizard.class);
        clickWhenEnabled(wizard.getNextButton());
        typeOnPage(wizard, ViewNamePage.class, "Beta");
        // A derived branching view: name, root folder, then the working folder page finishes.
        clickWhenEnabled(wizard.getNextButton());
        clickWhenEnabled(wizard.getNextButton());
        clickWhenEnabled(wizard.getFinishButton());
        // Waits for a view frame other than the root's, which must be the new child.
        View child = openedView(root);
        assertEquals("Beta", child.getName());
        assertEquals(root.getID(), child.getParentView().getID());

        // Select View shows a tree of views. Row 0 is taken to be the root view, the parent of the
        // child just made.
        Gui.click(Gui.menuItem(frame, "View", "Select View..."));
        final ViewSelectionDialog select = (ViewSelectionDialog) Gui.waitForWindow(ViewSelectionDialog.class);
        final JTree views = (JTree) Gui.find(select, ViewTree.class);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                views.setSelectionRow(0);
            }
        });
        Gui.click(Gui.button(select, "OK"));
        Gui.waitUntilHidden(select);
        // Waits for a frame whose view is not the child. The ID check below confirms that it is
        // the root.
        View selected = openedView(child);
        assertEquals(root.getID(), selected.getID());
    }

    /** Alpha with a folder src, change requests A (priority 1, Yes) and B (priority 0, No) at the root and C in src. */
    private void makeProjectWithItems() throws Exception
    {
        // Uses its own Administrator connection and closes it once all the items are stored.
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        // The working folder is the temporary folder "Alpha". The file test later writes into that
        // same folder.
        Project project = new Project(server, "Alpha", tmp.newFolder("Alpha").getPath());
        project.update();
        // Folder src and the requests are stored with update one after another. C goes into src,
        // so the root lists only A and B.
        Folder root = project.getDefaultView().getRootFolder();
        Folder src = new Folder(root, "src", "src");
        src.update();
        makeRequest(root, "A", 1);
        makeRequest(root, "B", 0);
        makeRequest(src, "C", 1);
        server.disconnect();
    }

    /**
     * Stores one change request in the folder. The priority is stored as the given int, and the
     * tests rely on 1 and 0 to tell A from B.
     */
    private static void makeRequest(Folder folder, String synopsis, int priority)
    {
        ChangeRequest cr = new ChangeRequest(folder);
        cr.setSynopsis(synopsis);
        cr.setPriority(priority);
        cr.update();
    }

    /**
     * Casts the first desktop frame to a view frame. This holds only while the single view opened
     * by openProjectInClient is the first frame.
     */
    private ViewComponent viewComponent() throws Exception
    {
        JInternalFrame[] frames = ((JDesktopPane) Gui.find(frame, JDesktopPane.class)).getAllFrames();
        // Any other first frame makes the cast throw ClassCastException and fail the test.
        return (ViewComponent) ((ViewInternalFrame) frames[0]).getViewFrame();
    }

    /** Shows the change request list of the folder and waits until it lists count items. */
    private ItemListComponent showRequests(ViewComponent vc, Folder folder, int count) throws Exception
    {
        // The change request type name comes from the client's own connection, through the view's
        // server.
        return showList(vc, folder, vc.getView().getServer().getTypeNames().CHANGEREQUEST, count);
    }

    /** Shows the item list of the type for the folder and waits until it lists count items. */
    private ItemListComponent showList(final ViewComponent vc, final Folder folder, final String typeName,
        final int count) throws Exception
    {
        final View view = vc.getView();
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                vc.selectComponentTab(view.getServer().typeForName(typeName));
                vc.setCurrentFolder(folder);
            }
        });
        // Passes once a list exists, has loaded its items and lists exactly count of them. For
        // example, src gives 1 and the root gives 2 in makeProjectWithItems' project.
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                ItemListComponent list = vc.getCurrentItemComponent();
                return list != null && list.getItemList() != null && list.getItemList().size() == count;
            }
        });
        // The current component is fetched again, not kept from before, because tab and folder
        // changes can swap which component is current.
        return vc.getCurrentItemComponent();
    }

    /** Runs an item action of the list as its menu command does. */
    private static void run(final ItemListComponent list, final ItemAction action)
    {
        // Posted with later, because the action may open a modal dialog, and invokeAndWait would
        // then block the test until that dialog closed.
        Gui.later(new Runnable()
        {
            public void run()
            {
                // Wraps the action in the same ItemCommandAction that a menu entry uses, with an
                // empty name. It is fired with a null event.
                new ItemCommandAction("", action, list).actionPerformed(null);
            }
        });
    }

    /** Selects the listed change request of the synopsis, as listed now. */
    private static void select(final ItemListComponent list, final String synopsis) throws Exception
    {
        // The lookup runs on the event thread against the list as loaded at that moment. If named
        // throws, invokeAndWait rethrows it as an exception and the test fails.
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                list.selectItems(new Item[] { named(list.getItemList(), synopsis) });
            }
        });
    }

    /**
     * Linear search that casts each item to ChangeRequest and returns the first one whose synopsis
     * equals the text. It suits only change request lists.
     */
    private static Item named(ItemList items, String synopsis)
    {
        for (int i = 0; i < items.size(); i++)
            if (synopsis.equals(((ChangeRequest) items.getItem(i)).getSynopsis()))
                return items.getItem(i);
        // No match is a test failure. A null here would fail later, far from its cause.
        throw new AssertionError("no item " + synopsis);
    }

    /**
     * Checks that lists follow the folder shown, that fields added through Show Fields stay after
     * a refresh, that a header sort orders the rows, and that grouping by priority puts each value
     * in its own group.
     */
    @Test
    public void itemListsFollowTheFolderTreeAndGroupBySortRules() throws Exception
    {
        makeProjectWithItems();
        startClient();
        View view = openProjectInClient("Alpha");
        ViewComponent vc = viewComponent();
        // src is the root's only sub-folder in this project, so index 0 is safe here.
        Folder src = view.getRootFolder().getSubFolders()[0];
        showRequests(vc, src, 1);
        final ItemListComponent list = showRequests(vc, view.getRootFolder(), 2);

        // the temporary filter made for a type with none stored: Show Fields adds Priority, which
        // stays after a refresh, and a header click sorts by it
        Gui.click(Gui.menuItem(frame, "Change Request", "Filters", "Show Fields..."));
        // Show Fields opens a FieldsDialog. Its first JList is taken to be the list of available
        // fields.
        Window fields = Gui.waitForWindow(com.caltalix.starteam.gui.dialogs.FieldsDialog.class);
        final javax.swing.JList available = (javax.swing.JList) Gui.find((Container) fields, javax.swing.JList.class);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                // Every entry named "Priority" gets selected, so if there were several the last
                // one would stay selected.
                for (int i = 0; i < available.getModel().getSize(); i++)
                    if ("Priority".equals(((com.caltalix.starteam.Property) available.getModel().getElementAt(i)).getName()))
                        available.setSelectedIndex(i);
            }
        });
        // Add moves the selected field across, and OK applies it to the list's filter.
        Gui.click(Gui.button((Container) fields, "Add"));
        Gui.click(Gui.button((Container) fields, "OK"));
        Gui.waitUntilHidden(fields);
        // Two columns are expected after the add. Priority is then at index 1, which the sort
        // below uses.
        columnsShown(list, 2);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                // Sorting by column 1, Priority, puts B (priority 0) before A (priority 1), so B
                // is expected in row 0.
                list.sortByColumn(1);
            }
        });
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                // The row count is checked before reading row 0, so a poll that runs during a
                // reload reads nothing rather than a wrong row.
                Item first = list.getTable().getItemTableModel().getRowCount() == 2 ? list.getTable().getItemTableModel().getItemAt(0) : null;
                return first != null && "B".equals(((ChangeRequest) first).getSynopsis());
            }
        });
        // Refresh must keep the column added through Show Fields.
        Gui.click(Gui.menuItem(frame, "Window", "Refresh"));
        // A fixed pause lets the refresh begin first. Without it, columnsShown could pass at once
        // on the state from before the refresh.
        Thread.sleep(500);
        columnsShown(list, 2);

        // The model and the property ID are captured as finals for the event-thread block below.
        final ItemTableModel model = list.getTable().getItemTableModel();
        // The priority property's ID, as given by the list's type, names what to group by.
        final int priority = list.getType().propertyForName(view.getServer().getPropertyNames().CR_PRIORITY).getID();
        final GroupRow[][] groups = new GroupRow[1][];
        final int[] collapsedRows = new int[1];
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                // The sort info, the sort, collapsing and expanding all run in one event-thread
                // call, so no reload can change the model between the steps.
                model.setSortInfos(new GroupSortInfo[] { new GroupSortInfo(true, priority, false) });
                model.sortRows(true);
                groups[0] = model.getGroups();
                list.collapseAll();
                // Once collapsed, only the group header rows remain: one for priority 1 and one
                // for priority 0, so two rows.
                collapsedRows[0] = model.getRowCount();
                list.expandAll();
            }
        });
        // A and B differ in priority, so there must be exactly two groups.
        assertEquals(2, groups[0].length);
        assertEquals(2, collapsedRows[0]);
        // Descending priority: A's group (Yes) first, each group a header row and one item.
        assertEquals(4, model.getRowCount());
        assertEquals("A", ((ChangeRequest) model.getItemAt(1)).getSynopsis());
        assertEquals("B", ((ChangeRequest) model.getItemAt(3)).getSynopsis());
    }

    /** A level's sort options stay when a later level needs the advanced fields shown. */
    @Test
    public void sortAndGroupKeepsTheSortOptionsOfALevel() throws Exception
    {
        makeProject("Alpha");
        // Needs no client window. The test builds the sort dialog directly from the server's
        // change request type through its own connection.
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        final com.caltalix.starteam.Type type = server.typeForName(server.getTypeNames().CHANGEREQUEST);
        final com.caltalix.starteam.Property[] properties = type.getProperties();
        com.caltalix.starteam.Property basic = null, advanced = null;
        // Keeps the last advanced property and the last basic TEXT property found. If the type had
        // neither, basic or advanced would stay null, and getID below would throw.
        for (int i = 0; i < properties.length; i++)
            if (properties[i].isAdvanced())
                advanced = properties[i];
            else if (properties[i].getTypeCode() == com.caltalix.starteam.Property.Types.TEXT)
                basic = properties[i];
        // The first level, a basic text field, is marked case-sensitive. The second level uses an
        // advanced field.
        GroupSortInfo first = new GroupSortInfo(false, basic.getID(), true);
        first.setCaseSensitive(true);
        final GroupSortInfo[] infos = { first, new GroupSortInfo(false, advanced.getID(), true) };
        final GroupSortInfo[][] shown = new GroupSortInfo[1][];
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                // The dialog is built with no owner and never shown. Its sort infos are read
                // straight back, and the first level must still be case-sensitive.
                shown[0] = new com.caltalix.starteam.gui.dialogs.SortGroupDialog((java.awt.Frame) null, infos, properties, type).getSortInfos();
            }
        });
        server.disconnect();
        assertTrue(shown[0][0].isCaseSensitive());
    }

    /** Stores a public change request filter of the name that shows the synopsis, with the query if given. */
    private void makeFilter(String name, com.caltalix.starteam.QueryInfo query)
    {
        // Each filter is stored through its own connection, closed once update has run.
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        com.caltalix.starteam.Filter filter = new com.caltalix.starteam.Filter(
            server.typeForName(server.getTypeNames().CHANGEREQUEST), name, com.caltalix.starteam.Filter.CONTEXT_SERVER, true);
        // The synopsis column is 50 wide. A query is linked by ID only when one is given, so a
        // null query gives a filter that lists every request.
        filter.appendColumn(server.getPropertyNames().CR_SYNOPSIS, 50);
        if (query != null)
            filter.setQueryID(query.getID());
        filter.update();
        server.disconnect();
    }

    /** Waits until the list shows count columns. */
    private static void columnsShown(final ItemListComponent list, final int count) throws Exception
    {
        // Polls the table's column count, because the filter change that alters it takes effect
        // asynchronously.
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return list.getTable().getColumnCount() == count;
            }
        });
    }

    /**
     * A new topic is refused while its title is empty: the editor stays open behind a warning.
     * With a title it is saved and shows in the Topic tab's tree.
     */
    @Test
    public void newTopicIsRefusedWithoutATitleThenSaved() throws Exception
    {
        makeProjectWithItems();
        startClient();
        View view = openProjectInClient("Alpha");
        ViewComponent vc = viewComponent();
        String topic = view.getServer().getTypeNames().TOPIC;
        // The Topic tab of the root starts empty, so the list is expected to hold 0 items.
        ItemListComponent list = showList(vc, view.getRootFolder(), topic, 0);
        run(list, new NewItemAction(list));
        final ItemPropertiesDialog editor = (ItemPropertiesDialog) Gui.waitForWindow(ItemPropertiesDialog.class);
        Gui.click(Gui.button(editor, "OK"));
        // The warning is any other dialog with a JOptionPane. The editor is excluded in case it
        // holds a pane itself.
        Window warning = Gui.waitForWindow(JDialog.class, new Gui.Match()
        {
            public boolean matches(Component c)
            {
                return c != editor && Gui.find((Container) c, JOptionPane.class) != null;
            }
        });
        Gui.click(Gui.button((Container) warning, "OK"));
        Gui.waitUntilHidden(warning);
        // The editor still showing after the warning means OK did not save.
        assertTrue(editor.isShowing());

        // The title field is the first text field inside TopicPropertiesPanel when the editor has
        // one. Otherwise it is the editor's first text field.
        final JTextField title = (JTextField) Gui.find(Gui.find(editor, TopicPropertiesPanel.class) == null
            ? editor : (Container) Gui.find(editor, TopicPropertiesPanel.class), JTextField.class);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                title.setText("Release plan");
            }
        });
        Gui.click(Gui.button(editor, "OK"));
        Gui.waitUntilHidden(editor);
        // Read through the client's own root folder object. The title is read back through the
        // generic get with the key "Title".
        assertEquals(1, view.getRootFolder().getItems(topic).length);
        assertEquals("Release plan", view.getRootFolder().getItems(topic)[0].get("Title"));
        // the top-level topic shows in the Topic tab's tree
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return vc.getCurrentItemComponent().getTree().getVisibleItems().size() == 1;
            }
        });
    }

    /**
     * Each item type gets one topic, one change request and one file, each stored twice as "One"
     * and "Two". The account jo then locks the first of each type through another connection, and
     * for each type the test checks that the editor offers only Close on the locked item but
     * saving on the other.
     */
    @Test
    public void propertyDialogsOfferSavingAgainAfterNextFromAnItemLockedByAnother() throws Exception
    {
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        Project project = new Project(server, "Alpha", tmp.newFolder("Alpha").getPath());
        project.update();
        UserAccount jo = new UserAccount(server);
        jo.setName("jo");
        jo.setLogOnName("jo");
        jo.setPassword("secret");
        jo.update();
        Folder shared = project.getDefaultView().getRootFolder();
        for (String title : new String[] { "One", "Two" })
        {
            Topic t = new Topic(shared);
            t.setTitle(title);
            t.update();
            makeRequest(shared, title, 0);
            // The added files come from new temporary files named after the titles, and they are
            // added unlocked.
            new com.caltalix.starteam.File(shared).add(tmp.newFile(title), title, "", "", Item.LockType.UNLOCKED, true);
        }
        Server asJo = new Server("localhost", port);
        asJo.connect();
        asJo.logOn("jo", "secret");
        // Alpha is the only project, so index 0 is it. The asJo connection stays open during the
        // test while jo holds the locks.
        Folder root = asJo.getProjects()[0].getDefaultView().getRootFolder();
        root.getItems(asJo.getTypeNames().TOPIC)[0].lock();
        root.getItems(asJo.getTypeNames().CHANGEREQUEST)[0].lock();
        root.getItems(asJo.getTypeNames().FILE)[0].lock();
        startClient();
        View view = openProjectInClient("Alpha");
        offersSavingAfterNextFromTheLocked(showList(viewComponent(), view.getRootFolder(), view.getServer().getTypeNames().TOPIC, 2), TopicDialog.class);
        offersSavingAfterNextFromTheLocked(showList(viewComponent(), view.getRootFolder(), view.getServer().getTypeNames().CHANGEREQUEST, 2), ChangeRequestEditor2.class);
        offersSavingAfterNextFromTheLocked(showList(viewComponent(), view.getRootFolder(), view.getServer().getTypeNames().FILE, 2), FilePropertiesDialog.class);
    }

    /** Opens the locked item's dialog, which offers only Close, and goes to the other item, which offers saving. */
    private void offersSavingAfterNextFromTheLocked(final ItemListComponent list, Class dialog) throws Exception
    {
        // Works out which of the two listed items is the locked one. For example, if item 0 has a
        // locker other than -1, locked is 0 and the dialog goes Next. Otherwise item 1 is taken as
        // locked and the dialog goes Previous.
        final int locked = list.getItemList().getItem(0).getLocker() != -1 ? 0 : 1;
        Gui.later(new Runnable()
        {
            public void run()
            {
                DefaultItemEditor.editItems(frame, list.getItemList(), locked, false);
            }
        });
        // The dialog class differs per type and is passed in, so the same steps cover topics,
        // change requests and files.
        Window editor = Gui.waitForWindow(dialog);
        assertNotNull(Gui.button(editor, "Close"));
        // Next or Previous is chosen so that it always moves from the locked item to the other
        // one.
        Gui.click(Gui.button(editor, locked == 0 ? "Next" : "Previous"));
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                // Gui.button asserts as soon as a button is missing, so the appearance of Cancel
                // is polled with find instead. Only showing buttons count.
                return Gui.find(editor, new Gui.Match()
                {
                    public boolean matches(Component c)
                    {
                        return c instanceof AbstractButton && c.isShowing() && "Cancel".equals(((AbstractButton) c).getText());
                    }
                }) != null;
            }
        });
        // Once on the unlocked item, OK, Apply and Reset must all be showing as well.
        assertNotNull(Gui.button(editor, "OK"));
        assertNotNull(Gui.button(editor, "Apply"));
        assertNotNull(Gui.button(editor, "Reset"));
        Gui.click(Gui.button(editor, "Cancel"));
        Gui.waitUntilHidden(editor);
    }

    @Test
    public void topicDialogSaysAnEditOfTheCommentAloneIsNotSaved() throws Exception
    {
        // Checks that editing only the comment of a topic brings up a warning that the comment was
        // not saved.
        makeProject("Alpha");
        startClient();
        View view = openProjectInClient("Alpha");
        // The topic is stored through the client's own view before the list is shown, so the list
        // finds one item.
        Topic topic = new Topic(view.getRootFolder());
        topic.setTitle("Plan");
        topic.update();
        final ItemListComponent list = showList(viewComponent(), view.getRootFolder(), view.getServer().getTypeNames().TOPIC, 1);
        Gui.later(new Runnable()
        {
            public void run()
            {
                // Posted with later, because editItems opens a modal dialog. Index 0 is the only
                // topic.
                DefaultItemEditor.editItems(frame, list.getItemList(), 0, false);
            }
        });
        final Window editor = Gui.waitForWindow(TopicDialog.class);
        // Inside the comment panel, only the editable text area counts, so any text area that is
        // not editable is skipped.
        final JTextArea comment = (JTextArea) Gui.find((Container) Gui.find(editor, CommentPanel.class), new Gui.Match()
        {
            public boolean matches(Component c)
            {
                return c instanceof JTextArea && ((JTextArea) c).isEditable();
            }
        });
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                comment.setText("why");
            }
        });
        Gui.click(Gui.button(editor, "OK"));
        Window warning = Gui.waitForWindow(JDialog.class, new Gui.Match()
        {
            public boolean matches(Component c)
            {
                JOptionPane pane = (JOptionPane) Gui.find((Container) c, JOptionPane.class);
                // Matches only a box whose message equals this exact string, so any other message
                // box is not taken for it.
                return c != editor && pane != null && "The comment was not saved.".equals(pane.getMessage());
            }
        });
        Gui.click(Gui.button((Container) warning, "OK"));
    }

    @Test
    public void deleteRemovesTheSelectedItemAfterConfirmation() throws Exception
    {
        // Deletes A after confirming it, and checks that the reloaded root list holds only B.
        makeProjectWithItems();
        startClient();
        View view = openProjectInClient("Alpha");
        ViewComponent vc = viewComponent();
        ItemListComponent list = showRequests(vc, view.getRootFolder(), 2);
        select(list, "A");
        run(list, new DeleteItemAction(list));
        // Delete confirms through a MultiConfirmDialog, not a JOptionPane, so it is waited for by
        // class.
        Window confirm = Gui.waitForWindow(MultiConfirmDialog.class);
        Gui.click(Gui.button((Container) confirm, "Yes"));
        list = showRequests(vc, view.getRootFolder(), 1);
        assertEquals("B", ((ChangeRequest) list.getItemList().getItem(0)).getSynopsis());
    }

    @Test
    public void itemsDraggedOntoAFolderAreMovedOrWithCtrlShiftSharedAfterConfirmation() throws Exception
    {
        // Drags request A from the root list onto folder src to move it, and then B with
        // Ctrl+Shift held to share it. Each drag asks for confirmation, and the result is read
        // from the server.
        makeProjectWithItems();
        startClient();
        final View view = openProjectInClient("Alpha");
        ViewComponent vc = viewComponent();
        ItemListComponent list = showRequests(vc, view.getRootFolder(), 2);
        final FolderTree2 tree = (FolderTree2) Gui.find(frame, FolderTree2.class);
        Folder src = view.getRootFolder().getSubFolders()[0];

        drag(list, "A", tree, src, false);
        assertEquals("Move the item?", answer(null, "OK"));
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds() throws Exception
            {
                // Both folders are read through fresh connections, and the names come back sorted,
                // so the order in which the server lists them doesn't matter.
                return requestsIn("src").equals("A;C;") && requestsIn(null).equals("B;");
            }
        });
        // The root list is reloaded to one item before the second drag, so the drag uses a row
        // that still exists.
        list = showRequests(vc, view.getRootFolder(), 1);
        drag(list, "B", tree, src, true);
        assertEquals("Share the item?", answer(null, "OK"));
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds() throws Exception
            {
                // After the share, src lists B as well, while the root still lists B.
                return requestsIn("src").equals("A;B;C;") && requestsIn(null).equals("B;");
            }
        });
    }

    /** Drags the listed request of the synopsis onto the folder's node with the mouse, holding Ctrl+Shift to share. */
    private static void drag(final ItemListComponent list, final String synopsis, final FolderTree2 tree,
        final Folder target, boolean share) throws Exception
    {
        // The screen points are worked out on the event thread. Row and node bounds are read
        // there, then converted from each component's own coordinates to the screen.
        final java.awt.Point[] points = new java.awt.Point[2];
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                ItemListTable table = list.getTable();
                java.awt.Rectangle row = table.getCellRect(
                    table.getItemTableModel().getRowOfItem(named(list.getItemList(), synopsis)), 0, true);
                java.awt.Rectangle node = tree.getPathBounds(tree.findPath(target));
                points[0] = new java.awt.Point(row.x + 10, row.y + row.height / 2);
                points[1] = new java.awt.Point(node.x + 10, node.y + node.height / 2);
                SwingUtilities.convertPointToScreen(points[0], table);
                SwingUtilities.convertPointToScreen(points[1], tree);
            }
        });
        // Robot sends real mouse and key events through the platform, so the row and the node must
        // be visible on screen. autoDelay adds 20 ms after each event.
        java.awt.Robot robot = new java.awt.Robot();
        robot.setAutoDelay(20);
        if (share)
        {
            robot.keyPress(KeyEvent.VK_CONTROL);
            robot.keyPress(KeyEvent.VK_SHIFT);
        }
        // The drag starts 10 pixels inside the row's first cell, halfway down, and ends at the
        // same offset on the folder node.
        robot.mouseMove(points[0].x, points[0].y);
        robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        // Moves in 20 equal steps with integer division. For example, from (100, 200) to (300,
        // 100), step 10 lands on (200, 150) and step 20 lands exactly on the target.
        for (int i = 1; i <= 20; i++)
            robot.mouseMove(points[0].x + (points[1].x - points[0].x) * i / 20,
                points[0].y + (points[1].y - points[0].y) * i / 20);
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        // The keys are released after the button, in the reverse order of pressing.
        if (share)
        {
            robot.keyRelease(KeyEvent.VK_SHIFT);
            robot.keyRelease(KeyEvent.VK_CONTROL);
        }
    }

    /** The synopses of the requests in the root folder, or in its sub-folder of the name, read by another connection. */
    private String requestsIn(String folder) throws Exception
    {
        // A fresh connection for each call, so the answer reflects the server and not the client's
        // objects. It is closed before the names are joined.
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        Folder f = server.getProjects()[0].getDefaultView().getRootFolder();
        // Walks into the named sub-folder of the root. A missing folder makes subFolder return
        // null, and getItems then throws.
        if (folder != null)
            f = subFolder(f, folder);
        Item[] items = f.getItems(server.getTypeNames().CHANGEREQUEST);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < items.length; i++)
            names.add(((ChangeRequest) items[i]).getSynopsis());
        server.disconnect();
        // Sorted before joining, e.g. "A;C;", so tests can compare exact strings.
        java.util.Collections.sort(names);
        String text = "";
        for (int i = 0; i < names.size(); i++)
            text += names.get(i) + ";";
        return text;
    }

    @Test
    public void findSelectsTheMatchRefusesAnEmptyTextAndSaysWhenNothingMatches() throws Exception
    {
        makeProjectWithItems();
        startClient();
        View view = openProjectInClient("Alpha");
        final ItemListComponent list = showRequests(viewComponent(), view.getRootFolder(), 2);
        // The list shows the change numbers: 2 is B's.
        String[] texts = { "2", "", "nothing like this" };
        // Each pass opens the Find dialog again: first for "2", then for an empty text, then for
        // text that matches nothing.
        for (int i = 0; i < texts.length; i++)
        {
            // FindCommand is run like a menu command, through run, because it opens a modal
            // OkCancelDialog.
            run(list, new com.caltalix.starteam.gui.file.FindCommand(list));
            Window find = Gui.waitForWindow(com.caltalix.starteam.gui.dialogs.OkCancelDialog.class);
            type((JTextField) Gui.find((Container) find, JTextField.class), texts[i]);
            Gui.click(Gui.button((Container) find, "Find"));
            // An empty text is refused with a message box while the Find dialog stays open. The
            // find dialog is passed as other, so it is not mistaken for that box. Cancel then
            // closes it.
            if (i == 1)
            {
                assertEquals("Enter the text to find.", answer(find, "OK"));
                Gui.click(Gui.button((Container) find, "Cancel"));
            }
            Gui.waitUntilHidden(find);
        }
        // The not-found box appears only after the Find dialog has closed, so it is answered after
        // the loop.
        assertEquals("\"nothing like this\" not found", answer(null, "OK"));
        // The failed search leaves the selection made by the first search in place, which is B.
        assertEquals("B", ((ChangeRequest) list.getSelectedItems().getAt(0)).getSynopsis());
    }

    /**
     * A link is started from A and completed on B, and the server then holds one link from A to B.
     * A second link started from B is cleared before it completes, so B still has only the first
     * link.
     */
    @Test
    public void linkIsCreatedCompletedAndAnotherCancelled() throws Exception
    {
        makeProjectWithItems();
        startClient();
        View view = openProjectInClient("Alpha");
        ViewComponent vc = viewComponent();
        final ItemListComponent list = showRequests(vc, view.getRootFolder(), 2);
        final Item a = named(list.getItemList(), "A");
        Item b = named(list.getItemList(), "B");
        // The list's browse context is where a pending link is kept. hasLinks turns true once a
        // link has been started.
        final ItemLinkManager links = list.getBrowseContext();

        select(list, "A");
        // ItemActionHandler on the selected A starts a link. The wait ends when the pending link
        // appears.
        run(list, new ItemActionHandler(list));
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return links.hasLinks();
            }
        });
        select(list, "B");
        // OperationAction with B selected completes the link. Its result is checked through the
        // client's own server object.
        run(list, new OperationAction(list));
        final Server server = view.getServer();
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return server.findLinks(a).length == 1;
            }
        });
        // Compared by item ID, since resolveChild gives a separate object for B.
        assertEquals(b.getItemID(), server.findLinks(a)[0].resolveChild().getItemID());

        select(list, "B");
        run(list, new ItemActionHandler(list));
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return links.hasLinks();
            }
        });
        // ClearLinksAction drops the link pending from B, so hasLinks turns false and nothing new
        // is stored.
        run(list, new ClearLinksAction(list));
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return !links.hasLinks();
            }
        });
        assertEquals(1, server.findLinks(b).length);
    }

    /** Picks the first label of the label chooser the action opened and accepts it. */
    private static void chooseFirstLabel() throws Exception
    {
        // Row 0 of the label table is the only label in these tests.
        LabelChooserDialog chooser = (LabelChooserDialog) Gui.waitForWindow(LabelChooserDialog.class);
        final LabelTable labels = (LabelTable) Gui.find(chooser, LabelTable.class);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                // The row is selected on the event thread before OK is posted, so OK sees the
                // selection.
                labels.setRowSelectionInterval(0, 0);
            }
        });
        Gui.click(Gui.button(chooser, "OK"));
        Gui.waitUntilHidden(chooser);
    }

    /**
     * Gathers the IDs of every listed item and asks the label which of them it is attached to. The
     * result is the attached subset, e.g. one ID after the label is created on A.
     */
    private static int[] labelled(Label label, ItemList items)
    {
        int[] ids = new int[items.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = items.getItem(i).getItemID();
        return label.getLabeledItemIDs(ids);
    }

    /**
     * Creates label "Build 1" on A, attaches it to B, and detaches it from A, checking each time
     * which listed items carry it.
     */
    @Test
    public void labelIsCreatedOnOneItemAttachedToAnotherAndDetached() throws Exception
    {
        makeProjectWithItems();
        startClient();
        final View view = openProjectInClient("Alpha");
        ViewComponent vc = viewComponent();
        ItemListComponent list = showRequests(vc, view.getRootFolder(), 2);
        final int a = named(list.getItemList(), "A").getItemID();
        final int b = named(list.getItemList(), "B").getItemID();

        select(list, "A");
        // CreateLabelAction opens an AttachLabelDialog. Its first text field is the label name.
        run(list, new CreateLabelAction(list));
        AttachLabelDialog create = (AttachLabelDialog) Gui.waitForWindow(AttachLabelDialog.class);
        final JTextField name = (JTextField) Gui.find(create, JTextField.class);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                name.setText("Build 1");
            }
        });
        Gui.click(Gui.button(create, "OK"));
        Gui.waitUntilHidden(create);
        // Waits until the view lists exactly one label, and keeps it for the checks that follow.
        final Label[] label = new Label[1];
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                Label[] labels = view.fetchAllLabels();
                label[0] = labels.length == 1 ? labels[0] : null;
                return label[0] != null;
            }
        });
        assertEquals("Build 1", label[0].getName());
        assertEquals(1, labelled(label[0], list.getItemList()).length);

        select(list, "B");
        // AttachLabelCommand opens the label chooser, and chooseFirstLabel picks the only label.
        run(list, new AttachLabelCommand(list));
        chooseFirstLabel();
        final ItemList items = list.getItemList();
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return labelled(label[0], items).length == 2;
            }
        });

        // The list is shown again before the detach, so the selection and the IDs come from
        // freshly loaded items.
        list = showRequests(vc, view.getRootFolder(), 2);
        select(list, "A");
        run(list, new DetachLabelAction(list));
        chooseFirstLabel();
        final ItemList after = list.getItemList();
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                int[] ids = labelled(label[0], after);
                return ids.length == 1 && ids[0] == b;
            }
        });
        // A and B must be different items, or the detach check above would prove nothing.
        assertTrue(a != b);
    }

    /**
     * Returns the first direct sub-folder with exactly the name, or null. Callers that wait for a
     * server change call discard on the parent before each lookup.
     */
    private static Folder subFolder(Folder parent, String name)
    {
        Folder[] folders = parent.getSubFolders();
        for (int i = 0; i < folders.length; i++)
            if (name.equals(folders[i].getName()))
                return folders[i];
        return null;
    }

    /** Creates folder "docs" under the root through the new-folder wizard, in the given working folder or the default one. */
    private void createDocsFolder(final FolderTree2 tree, final Folder root, final String workingFolder) throws Exception
    {
        // Posted with later, because createFolder opens the modal new-folder wizard.
        Gui.later(new Runnable()
        {
            public void run()
            {
                FolderActions.createFolder(tree, root);
            }
        });
        NewFolderWizard wizard = (NewFolderWizard) Gui.waitForWindow(NewFolderWizard.class);
        clickWhenEnabled(wizard.getNextButton());
        typeOnPage(wizard, FolderNamePage.class, "docs");
        // With a working folder given, it is set on the name page after the name is typed, and
        // before leaving the page.
        if (workingFolder != null)
        {
            final FolderNamePage namePage = (FolderNamePage) Gui.find(wizard, FolderNamePage.class);
            Gui.onEdt(new Runnable()
            {
                public void run()
                {
                    namePage.setWorkingFolder(workingFolder);
                }
            });
        }
        // Two more Next clicks pass the remaining pages before Finish. Each waits until its button
        // is enabled.
        clickWhenEnabled(wizard.getNextButton());
        clickWhenEnabled(wizard.getNextButton());
        clickWhenEnabled(wizard.getFinishButton());
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                // The root is discarded on every poll, so subFolder lists the folders again and
                // not a stale set.
                root.discard();
                return subFolder(root, "docs") != null;
            }
        });
    }

    /**
     * A folder "docs" is created through the wizard. Its description is then set in the properties
     * dialog that FolderActions.moveFolder opens here, and it is deleted after a confirmation box.
     * Each step is checked after discarding the root.
     */
    @Test
    public void newFolderIsCreatedItsPropertiesChangedAndDeleted() throws Exception
    {
        makeProjectWithItems();
        startClient();
        View view = openProjectInClient("Alpha");
        final FolderTree2 tree = (FolderTree2) Gui.find(frame, FolderTree2.class);
        final Folder root = view.getRootFolder();

        createDocsFolder(tree, root, null);
        final Folder docs = subFolder(root, "docs");

        // Posted with later, because the call opens a modal properties dialog.
        Gui.later(new Runnable()
        {
            public void run()
            {
                FolderActions.moveFolder(tree, docs);
            }
        });
        ItemPropertiesDialog properties = (ItemPropertiesDialog) Gui.waitForWindow(ItemPropertiesDialog.class);
        // The description is the first text area inside FolderPanel2 of that dialog.
        final JTextArea description = (JTextArea) Gui.find((Container) Gui.find(properties, FolderPanel2.class), JTextArea.class);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                description.setText("Documents");
            }
        });
        Gui.click(Gui.button(properties, "OK"));
        Gui.waitUntilHidden(properties);
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                root.discard();
                Folder f = subFolder(root, "docs");
                return f != null && "Documents".equals(f.getDescription());
            }
        });

        Gui.later(new Runnable()
        {
            public void run()
            {
                FolderActions.deleteFolder(tree, subFolder(root, "docs"));
            }
        });
        // The delete confirmation is the first showing dialog with a JOptionPane. No other message
        // box is open at this point.
        Window confirm = Gui.waitForWindow(JDialog.class, new Gui.Match()
        {
            public boolean matches(Component c)
            {
                return Gui.find((Container) c, JOptionPane.class) != null;
            }
        });
        Gui.click(Gui.button((Container) confirm, "OK"));
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                root.discard();
                return subFolder(root, "docs") == null;
            }
        });
    }

    @Test
    public void newFolderKeepsAWorkingFolderBesideTheParentsWhoseNameStartsWithItsName() throws Exception
    {
        makeProjectWithItems();
        startClient();
        View view = openProjectInClient("Alpha");
        final FolderTree2 tree = (FolderTree2) Gui.find(frame, FolderTree2.class);
        final Folder root = view.getRootFolder();
        // The parent's working folder is .../Alpha; this one is its sibling .../AlphaDocs.
        final java.io.File beside = new java.io.File(root.getPath() + "Docs");

        // The working folder is given explicitly. Without it, the wizard would offer its default.
        createDocsFolder(tree, root, beside.getPath());
        // Canonical files are compared, so a difference in separators, in relative parts or in
        // links between the two paths doesn't fail the test.
        assertEquals(beside.getCanonicalFile(), new java.io.File(subFolder(root, "docs").getPath()).getCanonicalFile());
    }

    @Test
    public void aFilterWithAQueryNarrowsTheListAndSelectByQuerySelectsTheMatches() throws Exception
    {
        makeProjectWithItems();
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        com.caltalix.starteam.Type crType = server.typeForName(server.getTypeNames().CHANGEREQUEST);
        // Builds a query named "High" on the server with a single condition, priority equal to 1.
        // Only A matches.
        com.caltalix.starteam.QueryNode node = new com.caltalix.starteam.QueryNode(com.caltalix.starteam.QueryNode.OP_AND);
        node.appendQueryPart(new com.caltalix.starteam.QueryPart(
            crType.propertyForName(server.getPropertyNames().CR_PRIORITY).getID(),
            com.caltalix.starteam.QueryPart.REL_EQUAL, 1));
        final com.caltalix.starteam.QueryInfo high = new com.caltalix.starteam.QueryInfo(crType, true, "High", node);
        high.update();
        server.disconnect();
        // "All Requests" has no query and lists every request. "High Only" uses the High query.
        makeFilter("All Requests", null);
        makeFilter("High Only", high);

        startClient();
        View view = openProjectInClient("Alpha");
        final ViewComponent vc = viewComponent();
        final ItemListComponent list = vc.getItemComponentForType(
            view.getServer().typeForName(view.getServer().getTypeNames().CHANGEREQUEST));
        final Folder root = view.getRootFolder();
        // Switching filters back and forth checks the narrowed count and then that the full list
        // returns: 2, then 1, then 2.
        choose(vc, list, root, "All Requests", 2);
        choose(vc, list, root, "High Only", 1);
        assertEquals("A", ((ChangeRequest) list.getItemList().getItem(0)).getSynopsis());
        choose(vc, list, root, "All Requests", 2);

        // Select by query changes which rows are selected, not how many are listed. So the wait
        // below counts selected items, while the list keeps both.
        run(list, new QueryFilterCommand(list));
        Window dialog = Gui.waitForWindow(com.caltalix.starteam.gui.dialogs.SelectQueryDialog.class);
        final javax.swing.JList queries = (javax.swing.JList) Gui.find((Container) dialog, javax.swing.JList.class);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                // Selects the entry named "High" among the stored queries in the dialog's list.
                for (int i = 0; i < queries.getModel().getSize(); i++)
                    if ("High".equals(((com.caltalix.starteam.QueryInfo) queries.getModel().getElementAt(i)).getName()))
                        queries.setSelectedIndex(i);
            }
        });
        Gui.click(Gui.button((Container) dialog, "OK"));
        Gui.waitUntilHidden(dialog);
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return list.getSelectedItems().size() == 1;
            }
        });
        assertEquals("A", ((ChangeRequest) list.getSelectedItems().getAt(0)).getSynopsis());

        // the query's condition is edited: loaded, modified to No, then added again and the old one deleted
        Window[] edit = editQueryCondition(list, "High");
        // The value box is the first combo box whose first entry is a ChoiceItem, which tells it
        // apart from the field and operator boxes.
        final javax.swing.JComboBox value = (javax.swing.JComboBox) Gui.find(edit[1], new Gui.Match()
        {
            public boolean matches(Component c)
            {
                return c instanceof javax.swing.JComboBox && ((javax.swing.JComboBox) c).getItemCount() > 0
                    && ((javax.swing.JComboBox) c).getItemAt(0) instanceof ChoiceItem;
            }
        });
        // Priority 1 is shown as "Yes", the choice the condition was stored with.
        assertEquals("Yes", String.valueOf(value.getSelectedItem()));
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                for (int i = 0; i < value.getItemCount(); i++)
                    if ("No".equals(String.valueOf(value.getItemAt(i))))
                        value.setSelectedIndex(i);
            }
        });
        // Modify changes the selected condition to "No". Saving stores it, and the server then
        // reports the value 0.
        Gui.click(Gui.button(edit[1], "Modify"));
        saveQuery(edit);
        assertEquals(Arrays.asList(0), storedConditionValues("High"));

        // Second edit: Add, then delete the condition at row 1. A single stored condition must
        // remain, still with the value 0.
        edit = editQueryCondition(list, "High");
        Gui.click(Gui.button(edit[1], "Add"));
        final JTree tree = (JTree) Gui.find(edit[1], com.caltalix.starteam.gui.dialogs.QueryTree.class);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                tree.setSelectionRow(1);
            }
        });
        Gui.click(Gui.button(edit[1], "Delete"));
        Window confirm = Gui.waitForWindow(JDialog.class, new Gui.Match()
        {
            public boolean matches(Component c)
            {
                return Gui.find((Container) c, JOptionPane.class) != null;
            }
        });
        // The confirmation text must name the Priority field of the condition being deleted.
        String message = String.valueOf(((JOptionPane) Gui.find((Container) confirm, JOptionPane.class)).getMessage());
        assertTrue(message, message.indexOf("Priority") >= 0);
        Gui.click(Gui.button((Container) confirm, "OK"));
        Gui.waitUntilHidden(confirm);
        saveQuery(edit);
        assertEquals(Arrays.asList(0), storedConditionValues("High"));
    }

    /** Opens the list's queries dialog, edits the query of the name and selects its first condition; returns both dialogs. */
    private static Window[] editQueryCondition(final ItemListComponent list, final String name) throws Exception
    {
        // showQueriesDialog opens a modal QueryDialog2, so it is posted with later.
        Gui.later(new Runnable()
        {
            public void run()
            {
                list.showQueriesDialog();
            }
        });
        // The queries dialog's first JList holds QueryInfo entries. The one whose name matches is
        // selected before Edit.
        Window queries = Gui.waitForWindow(com.caltalix.starteam.gui.dialogs.QueryDialog2.class);
        final javax.swing.JList names = (javax.swing.JList) Gui.find((Container) queries, javax.swing.JList.class);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                for (int i = 0; i < names.getModel().getSize(); i++)
                    if (name.equals(((com.caltalix.starteam.QueryInfo) names.getModel().getElementAt(i)).getName()))
                        names.setSelectedIndex(i);
            }
        });
        Gui.click(Gui.button((Container) queries, "Edit..."));
        Window editor = Gui.waitForWindow(com.caltalix.starteam.gui.dialogs.QueryDialog.class);
        final JTree tree = (JTree) Gui.find(editor, com.caltalix.starteam.gui.dialogs.QueryTree.class);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                // Row 1 of the query tree is taken to be its first condition, the row below the
                // top one.
                tree.setSelectionRow(1);
            }
        });
        // Index 0 is the queries dialog and index 1 the editor. saveQuery and the test read them
        // by that order.
        return new Window[] { queries, editor };
    }

    /** Saves the edited query and closes the queries dialog. */
    private static void saveQuery(Window[] edit) throws Exception
    {
        // Saves in the editor and waits until it hides, then closes the queries dialog. The editor
        // must be gone before its Close is clicked.
        Gui.click(Gui.button(edit[1], "Save"));
        Gui.waitUntilHidden(edit[1]);
        Gui.click(Gui.button(edit[0], "Close"));
        Gui.waitUntilHidden(edit[0]);
    }

    /** The values of the conditions of the stored change request query of the name, read fresh from the server. */
    private List<Object> storedConditionValues(String name)
    {
        // A fresh connection, so the values are those the server stored and not the client's
        // copies.
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        com.caltalix.starteam.Type crType = server.typeForName(server.getTypeNames().CHANGEREQUEST);
        // Uses the list component's static getQueries with the change request type to get the
        // stored queries.
        com.caltalix.starteam.QueryInfo[] queries = ItemListComponent.getQueries(server, crType);
        List<Object> values = new ArrayList<Object>();
        // Collects the values of every condition of every query with the name. For example, after
        // Yes is changed to No the result is [0], and Arrays.asList(0) compares equal only to an
        // Integer 0.
        for (int i = 0; i < queries.length; i++)
            if (name.equals(queries[i].getName()))
            {
                com.caltalix.starteam.QueryPart[] parts = queries[i].getQueryNode().getQueryParts();
                for (int j = 0; j < parts.length; j++)
                    values.add(parts[j].getValue());
            }
        server.disconnect();
        return values;
    }

    /** Chooses the list's filter of the name for the folder and waits until the list has count items. */
    private static void choose(final ViewComponent vc, final ItemListComponent list, final Folder folder,
        final String filterName, final int count) throws Exception
    {
        // The tab, the folder and the filter are set in one event-thread call. Filters are matched
        // by name, and the last one with that name wins.
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                vc.selectComponentTab(list.getType());
                vc.setCurrentFolder(folder);
                com.caltalix.starteam.Filter[] filters = ItemListComponent.getFilters(list.getType().getServer(), list.getType());
                for (int i = 0; i < filters.length; i++)
                    if (filterName.equals(filters[i].getName()))
                        list.selectFilter(filters[i]);
            }
        });
        // Passes only when the list has count items and its current filter carries the name, so
        // the wait doesn't pass early on a list loaded under the previous filter.
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return list.getItemList() != null && list.getItemList().size() == count
                    && filterName.equals(list.getCurrentFilter().getName());
            }
        });
    }

    /**
     * A is set to the open status on the server first, while B keeps the status it was made with.
     * Setting B as the active process item is refused with a message box; setting A works, and the
     * menu command clears it.
     */
    @Test
    public void activeProcessItemIsRefusedForANewRequestThenSetOnAnOpenOneAndCleared() throws Exception
    {
        makeProjectWithItems();
        // A's status is stored through its own connection before the client starts, so the client
        // loads it already open.
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        Item[] requests = server.getProjects()[0].getDefaultView().getRootFolder().getItems(server.getTypeNames().CHANGEREQUEST);
        for (int i = 0; i < requests.length; i++)
            if ("A".equals(((ChangeRequest) requests[i]).getSynopsis()))
            {
                ((ChangeRequest) requests[i]).setStatus(server.getPropertyEnums().CR_STATUS_OPEN);
                requests[i].update();
            }
        server.disconnect();
        startClient();
        final View view = openProjectInClient("Alpha");
        final ItemListComponent list = showRequests(viewComponent(), view.getRootFolder(), 2);

        select(list, "B");
        // ProcessItemAction on B must bring up a message box and leave no active process item.
        run(list, new ProcessItemAction(list));
        Window refused = Gui.waitForWindow(JDialog.class, new Gui.Match()
        {
            public boolean matches(Component c)
            {
                return Gui.find((Container) c, JOptionPane.class) != null;
            }
        });
        Gui.click(Gui.button((Container) refused, "OK"));
        Gui.waitUntilHidden(refused);
        // The check runs after the box has closed, and there is still no active item.
        assertEquals(null, ProcessItemUtil.getActiveProcessItem(view));

        select(list, "A");
        run(list, new ProcessItemAction(list));
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return ProcessItemUtil.getActiveProcessItem(view) != null;
            }
        });
        assertEquals("A", ((ChangeRequest) ProcessItemUtil.getActiveProcessItem(view)).getSynopsis());
        // The menu entry is clicked only once it is enabled, so the click can't be dropped while
        // the entry is still disabled.
        clickWhenEnabled(Gui.menuItem(frame, "Change Request", "Clear Active Process Item"));
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return ProcessItemUtil.getActiveProcessItem(view) == null;
            }
        });
    }

    /**
     * A new change request is refused while the synopsis is empty and saved once it has one. The
     * root list then grows from 2 to 3.
     */
    @Test
    public void newChangeRequestIsRefusedWithoutASynopsisThenSaved() throws Exception
    {
        makeProjectWithItems();
        startClient();
        View view = openProjectInClient("Alpha");
        ViewComponent vc = viewComponent();
        ItemListComponent list = showRequests(vc, view.getRootFolder(), 2);
        run(list, new NewItemAction(list));
        final ItemPropertiesDialog editor = (ItemPropertiesDialog) Gui.waitForWindow(ItemPropertiesDialog.class);
        // The editor's named-item combo box starts on an empty entry. The NamedItemModel is found
        // among its components.
        assertEquals("", ((NamedItemModel) Gui.find(editor, NamedItemModel.class)).getComboBox().getSelectedItem());
        Gui.click(Gui.button(editor, "OK"));
        Window warning = Gui.waitForWindow(JDialog.class, new Gui.Match()
        {
            public boolean matches(Component c)
            {
                return c != editor && Gui.find((Container) c, JOptionPane.class) != null;
            }
        });
        Gui.click(Gui.button((Container) warning, "OK"));
        Gui.waitUntilHidden(warning);
        // The editor still showing after the warning means the empty synopsis was not saved.
        assertTrue(editor.isShowing());

        final JTextArea synopsis = (JTextArea) Gui.find((Container) Gui.find(editor,
            com.caltalix.starteam.gui.dialogs.ChangeRequestPanel.class), JTextArea.class);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                synopsis.setText("D");
            }
        });
        Gui.click(Gui.button(editor, "OK"));
        Gui.waitUntilHidden(editor);
        // named throws if no request D is listed, which makes it an assertion here.
        list = showRequests(vc, view.getRootFolder(), 3);
        named(list.getItemList(), "D");
    }

    /**
     * A choice panel that loads no codes and then receives codes 1 and 2 must select the first, 1.
     * It needs no server or client.
     */
    @Test
    public void choicesGivenAfterAnEmptyStartSelectTheFirst() throws Exception
    {
        final ChoicePanel2[] panel = new ChoicePanel2[1];
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                // The anonymous subclass loads an empty code list and labels codes as "code <n>",
                // so the panel starts with no choices.
                panel[0] = new ChoicePanel2(5)
                {
                    protected int[] loadCodes()
                    {
                        return new int[0];
                    }

                    protected String getLabel(int code)
                    {
                        return "code " + code;
                    }
                };
                panel[0].createComponents();
                // setCodes runs after createComponents, which is the case being tested: choices
                // given after an empty start.
                panel[0].setCodes(new int[] { 1, 2 });
            }
        });
        assertEquals(1, panel[0].getSelectedCode());
    }

    /**
     * Changes B's synopsis to B2 through the properties dialog, and checks that the root folder
     * lists B2.
     */
    @Test
    public void itemPropertiesChangeTheSelectedRequestsSynopsis() throws Exception
    {
        makeProjectWithItems();
        startClient();
        View view = openProjectInClient("Alpha");
        ViewComponent vc = viewComponent();
        ItemListComponent list = showRequests(vc, view.getRootFolder(), 2);
        select(list, "B");
        run(list, new EditPropertiesCommand(list));
        final ItemPropertiesDialog editor = (ItemPropertiesDialog) Gui.waitForWindow(ItemPropertiesDialog.class);
        final JTextArea synopsis = (JTextArea) Gui.find((Container) Gui.find(editor,
            com.caltalix.starteam.gui.dialogs.ChangeRequestPanel.class), JTextArea.class);
        assertEquals("B", synopsis.getText());
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                synopsis.setText("B2");
            }
        });
        Gui.click(Gui.button(editor, "OK"));
        Gui.waitUntilHidden(editor);
        final Folder root = view.getRootFolder();
        // Polls with discard each time, so the folder's items are read again until the saved
        // synopsis appears.
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                root.discard();
                Item[] crs = root.getItems(root.getServer().getTypeNames().CHANGEREQUEST);
                for (int i = 0; i < crs.length; i++)
                    if ("B2".equals(((ChangeRequest) crs[i]).getSynopsis()))
                        return true;
                return false;
            }
        });
    }

    /** The file of the name as the file list lists it now. */
    private static com.caltalix.starteam.File file(ItemList items, String name)
    {
        // Like named, but for file lists. It matches the file name exactly and fails the test when
        // no file has it.
        for (int i = 0; i < items.size(); i++)
            if (name.equals(((com.caltalix.starteam.File) items.getItem(i)).getName()))
                return (com.caltalix.starteam.File) items.getItem(i);
        throw new AssertionError("no file " + name);
    }

    /**
     * The file is looked up and selected in one synchronous event-thread call, so the selection is
     * made before the action runs.
     */
    private static void selectFile(final ItemListComponent list, final String name) throws Exception
    {
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                list.selectItems(new Item[] { file(list.getItemList(), name) });
            }
        });
    }

    /** Waits for the OK/Cancel dialog the action opens and accepts it. */
    private static void acceptOkCancel() throws Exception
    {
        // Waits for the OkCancelDialog the action opened and accepts it with OK.
        Window dialog = Gui.waitForWindow(com.caltalix.starteam.gui.dialogs.OkCancelDialog.class);
        Gui.click(Gui.button((Container) dialog, "OK"));
        Gui.waitUntilHidden(dialog);
    }

    /** The stored file item of the name in the root folder, read fresh from the server. */
    private com.caltalix.starteam.File stored(String name) throws Exception
    {
        // A fresh connection, closed in the finally block, whether the method returns a file,
        // returns null or throws.
        Server server = new Server("localhost", port);
        server.connect();
        try
        {
            server.logOn("Administrator", "Administrator");
            Project project = null;
            Project[] projects = server.getProjects();
            // Finds Alpha by name. If it were missing, project would stay null and getDefaultView
            // would throw.
            for (int i = 0; i < projects.length; i++)
                if ("Alpha".equals(projects[i].getName()))
                    project = projects[i];
            Item[] files = project.getDefaultView().getRootFolder().getItems(server.getTypeNames().FILE);
            for (int i = 0; i < files.length; i++)
                if (name.equals(((com.caltalix.starteam.File) files[i]).getName()))
                    return (com.caltalix.starteam.File) files[i];
            // null means the server doesn't list the file yet. The polling callers treat that as
            // "keep waiting".
            return null;
        }
        finally
        {
            server.disconnect();
        }
    }

    /**
     * Follows one working file through its life. It appears in the list as not yet added, then is
     * added, checked in with new content, checked out after its working copy is deleted, locked
     * and unlocked. Each step is checked on the server through stored.
     */
    @Test
    public void fileIsAddedCheckedInCheckedOutLockedAndUnlocked() throws Exception
    {
        makeProjectWithItems();
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn("Administrator", "Administrator");
        // A public "All Files" filter with the name, status and exclusive locker columns, so
        // column 1 shows the status and column 2 the locker.
        com.caltalix.starteam.Filter all = new com.caltalix.starteam.Filter(
            server.typeForName(server.getTypeNames().FILE), "All Files",
            com.caltalix.starteam.Filter.CONTEXT_SERVER, true);
        all.appendColumn(server.getPropertyNames().FILE_NAME, 50);
        all.appendColumn(server.getPropertyNames().FILE_STATUS, 50);
        all.appendColumn(server.getPropertyNames().EXCLUSIVE_LOCKER, 50);
        all.update();
        server.disconnect();
        // The Alpha folder made by makeProjectWithItems is the project's working folder, so
        // readme.txt starts as a file on disk that the server doesn't know.
        final java.io.File work = new java.io.File(tmp.getRoot(), "Alpha");
        final java.io.File readme = new java.io.File(work, "readme.txt");
        // Written before the client starts, with the text "one".
        write(readme, "one");
        startClient();
        View view = openProjectInClient("Alpha");
        final ViewComponent vc = viewComponent();
        final Folder root = view.getRootFolder();
        final String fileType = view.getServer().getTypeNames().FILE;
        showList(vc, root, fileType, 0);

        // filter context: all items lists the working file not yet added
        Gui.later(new Runnable()
        {
            // showFiltersDialog is modal, so it is posted with later.
            public void run()
            {
                vc.getCurrentItemComponent().showFiltersDialog();
            }
        });
        Window filters = Gui.waitForWindow(FiltersDialog.class);
        // Through Context..., the "All items" choice makes the list include working files that are
        // not stored yet.
        Gui.click(Gui.button((Container) filters, "Context..."));
        Window context = Gui.waitForWindow(FilterContextDialog.class);
        Gui.click(Gui.button((Container) context, "All items"));
        Gui.click(Gui.button((Container) context, "OK"));
        Gui.waitUntilHidden(context);
        Gui.click(Gui.button((Container) filters, "OK"));
        Gui.waitUntilHidden(filters);
        // Only readme.txt is listed, so row 0 of the table is that file throughout.
        ItemListComponent list = showList(vc, root, fileType, 1);
        assertTrue(file(list.getItemList(), "readme.txt").isNew());
        // Column 1 is the status column of the All Files filter.
        cellShows(list, 1, "Not In View");

        // add
        selectFile(list, "readme.txt");
        // AddFileOperation opens an OkCancelDialog, accepted below. The wait ends once the server
        // lists the file.
        run(list, new AddFileOperation(list, true));
        acceptOkCancel();
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds() throws Exception
            {
                return stored("readme.txt") != null;
            }
        });
        // The list is refreshed until it holds a stored file, so later selections use the stored
        // item and not the new one.
        list = refreshedFiles(vc, root, fileType);
        // The revision number right after the add. The check-in must raise it.
        final int added = stored("readme.txt").getRevisionNumber();

        // the added file's properties
        selectFile(list, "readme.txt");
        run(list, new EditPropertiesCommand(list));
        Window properties = Gui.waitForWindow(ItemPropertiesDialog.class);
        Gui.click(Gui.button((Container) properties, "Cancel"));
        Gui.waitUntilHidden(properties);

        // check in a change
        write(readme, "two");
        selectFile(list, "readme.txt");
        // The check-in leaves the file unlocked, and a higher revision number on the server shows
        // that the change was stored.
        run(list, new CheckinOperation(list, false, Item.LockType.UNLOCKED));
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds() throws Exception
            {
                com.caltalix.starteam.File f = stored("readme.txt");
                return f != null && f.getRevisionNumber() > added;
            }
        });

        // check out over a deleted working file
        assertTrue(readme.delete());
        // The working copy is deleted first. The list is refreshed so the checkout sees the file
        // as it is now.
        list = refreshedFiles(vc, root, fileType);
        selectFile(list, "readme.txt");
        // The checkout keeps the lock as it is. The file must reappear on disk holding "two", the
        // checked-in text.
        run(list, new CheckoutOperation(list, false, Item.LockType.UNCHANGED));
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds() throws Exception
            {
                return readme.isFile() && "two".equals(read(readme));
            }
        });

        // lock, then unlock
        selectFile(list, "readme.txt");
        // The exclusive lock goes through an OkCancelDialog. A locker of 0 or more on the server
        // means the file is locked.
        run(list, new LockFileAction(list, true, Item.LockType.EXCLUSIVE));
        acceptOkCancel();
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds() throws Exception
            {
                com.caltalix.starteam.File f = stored("readme.txt");
                return f != null && f.getLocker() >= 0;
            }
        });
        // After a refresh, column 2, the exclusive locker column, must show Administrator.
        list = refreshedFiles(vc, root, fileType);
        cellShows(list, 2, "Administrator");
        selectFile(list, "readme.txt");
        // Unlocking needs no dialog. A negative locker on the server means the file is free again.
        run(list, new LockFileAction(list, false, Item.LockType.UNLOCKED));
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds() throws Exception
            {
                com.caltalix.starteam.File f = stored("readme.txt");
                return f != null && f.getLocker() < 0;
            }
        });
    }

    /**
     * With A and B both selected, the editor opens on A. The synopsis is cleared and Next is
     * clicked. The test answers the first message box with Yes and the warning with OK, and the
     * editor must stay on the same item with its edit kept and Next still enabled.
     */
    @Test
    public void nextAfterAFailedSaveStaysOnTheItem() throws Exception
    {
        makeProjectWithItems();
        startClient();
        View view = openProjectInClient("Alpha");
        final ItemListComponent list = showRequests(viewComponent(), view.getRootFolder(), 2);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                // Both requests are selected in one call, so the editor has a next item to move
                // to.
                list.selectItems(new Item[] { named(list.getItemList(), "A"), named(list.getItemList(), "B") });
            }
        });
        run(list, new EditPropertiesCommand(list));
        final ItemPropertiesDialog editor = (ItemPropertiesDialog) Gui.waitForWindow(ItemPropertiesDialog.class);
        final JTextArea synopsis = (JTextArea) Gui.find((Container) Gui.find(editor,
            com.caltalix.starteam.gui.dialogs.ChangeRequestPanel.class), JTextArea.class);
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                synopsis.setText("");
            }
        });
        // Next is posted, and the message boxes it brings up are answered over the editor.
        Gui.click(Gui.button(editor, "Next"));
        answer(editor, "Yes");
        // the synopsis is required, so the save is refused with a warning
        answer(editor, "OK");
        // There is no condition to poll for something that must not happen, so a fixed pause gives
        // any move to the next item time to show.
        Thread.sleep(1000);
        final JTextArea shown = (JTextArea) Gui.find((Container) Gui.find(editor,
            com.caltalix.starteam.gui.dialogs.ChangeRequestPanel.class), JTextArea.class);
        // The synopsis field is looked up again, and its text must still be the empty edit.
        assertEquals("", shown.getText());
        assertTrue(Gui.button(editor, "Next").isEnabled());
    }

    @Test
    public void filePropertiesShownForAnotherFileShowItsExecutableFlag() throws Exception
    {
        final Object[] flag = new Object[1];
        Gui.onEdt(new Runnable()
        {
            public void run()
            {
                // The panel is made for "a.sh" with the last flag true and then refreshed for
                // "b.txt" with it false. The flag read back must follow the refresh.
                FilePropertiesPanel panel = new FilePropertiesPanel("a.sh", "", "", "", "", "", "", "", "", true, true);
                panel.refresh("b.txt", "", "", "", "", "", "", "", "", true, false);
                flag[0] = panel.getExecutableFlag();
            }
        });
        // The executable flag is expected as an Integer, 0, after the refresh.
        assertEquals(Integer.valueOf(0), flag[0]);
    }

    /** Waits until the column of the list's first row shows the text. */
    private static void cellShows(final ItemListComponent list, final int column, final String text) throws Exception
    {
        // String.valueOf turns a null cell into "null", so an empty cell simply doesn't match.
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return text.equals(String.valueOf(list.getTable().getValueAt(0, column)));
            }
        });
    }

    /** Refreshes the file list of the folder and waits until its file is a stored one. */
    private ItemListComponent refreshedFiles(final ViewComponent vc, final Folder folder, final String fileType) throws Exception
    {
        // Each poll discards the folder, shows it again and refreshes the current list on the
        // event thread. It passes once any listed item is no longer new.
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds() throws Exception
            {
                // This waits on the event thread from inside the poll, so the check below reads
                // the list after the refresh has been asked for.
                Gui.onEdt(new Runnable()
                {
                    public void run()
                    {
                        folder.discard();
                        vc.setCurrentFolder(folder);
                        vc.getCurrentItemComponent().refreshCurrent();
                    }
                });
                ItemListComponent list = vc.getCurrentItemComponent();
                if (list == null || list.getItemList() == null)
                    return false;
                // One stored item is enough. Items still new are working files the server doesn't
                // have.
                for (int i = 0; i < list.getItemList().size(); i++)
                    if (!list.getItemList().getItem(i).isNew())
                        return true;
                return false;
            }
        });
        return vc.getCurrentItemComponent();
    }

    /**
     * FileWriter uses the platform's default charset, while read decodes UTF-8. The texts here are
     * ASCII, so both give the same bytes.
     */
    private static void write(java.io.File f, String text) throws Exception
    {
        java.io.FileWriter w = new java.io.FileWriter(f);
        w.write(text);
        w.close();
    }

    /**
     * Reads the whole file as UTF-8.
     */
    private static String read(java.io.File f) throws Exception
    {
        return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Waits for the wizard's page of the type to show and types the text into its first field. */
    private static void typeOnPage(Container wizard, Class page, String text) throws Exception
    {
        // The wizard holds its pages as components, so a page is found even before it shows. The
        // wait then lasts until it is the one showing.
        final Component shown = Gui.find(wizard, page);
        Gui.waitFor(new Gui.Condition()
        {
            public boolean holds()
            {
                return shown.isShowing();
            }
        });
        // Types into the first text field of that page, so its key listeners run.
        type((JTextField) Gui.find((Container) shown, JTextField.class), text);
    }

    /**
     * Static helpers for the tests. Windows and components are found by polling up to 300 times,
     * 100 ms apart, and failures report the windows then showing. Clicks are posted to the event
     * thread, and reads and writes of component state run there synchronously.
     */
    static final class Gui
    {
        /**
         * A test applied to one component while the tree is searched.
         */
        interface Match
        {
            boolean matches(Component c);
        }

        /**
         * A polled test. It may throw, so conditions that open server connections end the wait at
         * once with their own error.
         */
        interface Condition
        {
            boolean holds() throws Exception;
        }

        private Gui()
        {
        }

        /**
         * Any showing window of the class is accepted.
         */
        static Window waitForWindow(Class type) throws Exception
        {
            return waitForWindow(type, new Match()
            {
                public boolean matches(Component c)
                {
                    return true;
                }
            });
        }

        /**
         * Checks every window on each poll and returns the first showing one that is of the class
         * and passes the match, after modalLoopsRun.
         */
        static Window waitForWindow(Class type, Match match) throws Exception
    {
        for (int n = 0; n < 300; n++)
        {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
                if (windows[i].isShowing() && type.isInstance(windows[i]) && match.matches(windows[i]))
                    return modalLoopsRun(windows[i]);
            Thread.sleep(100);
        }
        // After about 30 seconds the failure lists the showing windows and their texts.
        throw new AssertionError("no window " + type.getName() + "; windows: " + showingWindows());
    }

        /**
         * A dialog that an operation's thread shows is showing before its modal loop runs; a dialog
         * opened over it before then would not return until the first one closes.
         */
        static Window modalLoopsRun(Window shown) throws Exception
        {
            // Passes once no thread outside the event queue threads is inside Dialog.show in any
            // state other than WAITING. A thread that still runs, or is blocked in show, has not
            // reached its modal loop.
            waitFor(new Condition()
            {
                public boolean holds()
                {
                    // Event queue threads are left out, because their stacks contain Dialog.show
                    // while they run nested loops for dialogs that are already shown.
                    for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
                        if (!e.getKey().getName().startsWith("AWT-EventQueue") && e.getKey().getState() != Thread.State.WAITING
                            && Arrays.toString(e.getValue()).contains("java.awt.Dialog.show"))
                            return false;
                    return true;
                }
            });
            // The window is returned unchanged. Only the timing changes.
            return shown;
        }

    /** The showing windows and the messages they show, for failure reports. */
    static String showingWindows()
    {
        // Builds the text that failure messages quote, one entry per showing window.
        StringBuffer text = new StringBuffer();
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
            // Hidden windows are skipped, so disposed or closed dialogs don't crowd the report.
            if (!windows[i].isShowing())
                continue;
            text.append(windows[i].getClass().getName());
            Component pane = find(windows[i], javax.swing.JOptionPane.class);
            if (pane != null)
                text.append(" [").append(((javax.swing.JOptionPane) pane).getMessage()).append(']');
            // For each window: its class name, the option pane message in square brackets, and for
            // windows other than frames every text in braces. Entries are separated by "; ". For
            // example: "javax.swing.JDialog [Delete Alpha?]" with the dialog's texts after it.
            if (!(windows[i] instanceof JFrame))
                appendTexts(windows[i], text);
            text.append("; ");
        }
        return text.toString();
    }

    /**
     * Walks the tree depth first and appends the text of each text component and label in braces.
     * It also descends into those components' own children.
     */
    private static void appendTexts(Container c, StringBuffer text)
    {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof javax.swing.text.JTextComponent)
                text.append(" {").append(((javax.swing.text.JTextComponent) children[i]).getText()).append('}');
            else if (children[i] instanceof javax.swing.JLabel)
                text.append(" {").append(((javax.swing.JLabel) children[i]).getText()).append('}');
            // Every component, matched or not, is searched as a container in case it has children.
            if (children[i] instanceof Container)
                appendTexts((Container) children[i], text);
        }
    }

    /**
     * Returns as soon as the window stops showing, or after 300 polls 100 ms apart. The assert
     * then fails with the windows still showing.
     */
    static void waitUntilHidden(Window w) throws Exception
        {
            // A window already hidden returns without sleeping.
            for (int n = 0; n < 300 && w.isShowing(); n++)
                Thread.sleep(100);
            assertFalse("still showing; windows: " + showingWindows(), w.isShowing());
        }

        /**
         * The condition is checked before each sleep, so one already true returns at once. After
         * 300 tries it fails, listing the windows then showing.
         */
        static void waitFor(Condition condition) throws Exception
        {
            for (int n = 0; n < 300; n++)
            {
                // An exception thrown by holds is not retried. It ends the wait and the test.
                if (condition.holds())
                    return;
                Thread.sleep(100);
            }
            throw new AssertionError("condition not met; windows: " + showingWindows());
        }

        /**
         * Finds the first component that is an instance of the class, searching the same way as
         * the Match version.
         */
        static Component find(Container c, final Class type)
        {
            return find(c, new Match()
            {
                public boolean matches(Component comp)
                {
                    return type.isInstance(comp);
                }
            });
        }

        /**
         * Searches depth first, children in their order. A matching component is returned before
         * its own children are looked at, and c itself is never tested.
         */
        static Component find(Container c, Match match)
        {
            Component[] children = c.getComponents();
            for (int i = 0; i < children.length; i++)
            {
                if (match.matches(children[i]))
                    return children[i];
                // Every Component that is a Container, which includes all Swing components, is
                // searched into.
                if (children[i] instanceof Container)
                {
                    Component found = find((Container) children[i], match);
                    if (found != null)
                        return found;
                }
            }
            return null;
        }

        /**
         * Only showing buttons whose text is exactly the given one count, so a hidden button with
         * that text, as on an inactive wizard page, is ignored.
         */
        static AbstractButton button(Container c, final String text)
        {
            AbstractButton b = (AbstractButton) find(c, new Match()
            {
                public boolean matches(Component comp)
                {
                    return comp instanceof AbstractButton && comp.isShowing() && text.equals(((AbstractButton) comp).getText());
                }
            });
            // A missing button fails the test at once, unlike the polling waits.
            assertNotNull("no button " + text, b);
            return b;
        }

        /** The entry at the end of the path of entry texts, through submenus, once the menus show it. */
        static AbstractButton menuItem(JFrame frame, String menu, String... path) throws Exception
        {
            // Polls the menu bar until the entry at the end of the path exists. The sleep sits in
            // the loop's update, so the first search happens without delay.
            JMenuBar bar = frame.getJMenuBar();
            // Up to 300 rounds 100 ms apart. Each round checks every top-level menu whose text
            // equals menu.
            for (int n = 0; n < 300; n++, Thread.sleep(100))
                for (int i = 0; i < bar.getMenuCount(); i++)
                {
                    JMenu m = bar.getMenu(i);
                    // Separators make getMenu and getItem return null, so null entries are
                    // skipped.
                    AbstractButton found = (m != null && menu.equals(m.getText())) ? entry(m, path, 0) : null;
                    if (found != null)
                        return found;
                }
            throw new AssertionError("no menu item " + menu + " > " + Arrays.toString(path));
        }

        /**
         * At depth k, uses the first item whose text equals path[k]. At the last step it returns
         * that item. Otherwise it treats the item as a submenu and goes one level deeper. For
         * example, "Filters" then "Show Fields..." under "Change Request".
         */
        private static AbstractButton entry(JMenu menu, String[] path, int k)
        {
            // If no item at this level has the text, the result is null and menuItem tries again
            // on its next round.
            for (int j = 0; j < menu.getItemCount(); j++)
                if (menu.getItem(j) != null && path[k].equals(menu.getItem(j).getText()))
                    return k == path.length - 1 ? menu.getItem(j) : entry((JMenu) menu.getItem(j), path, k + 1);
            return null;
        }

        /** Clicks later on the event thread, since the click may open a modal dialog. */
        static void click(final AbstractButton button)
        {
            // doClick runs on the event thread after this method has returned, so any modal dialog
            // the click opens doesn't block the test thread.
            later(new Runnable()
            {
                public void run()
                {
                    button.doClick();
                }
            });
        }

        /**
         * Returns at once. The runnable runs later on the event thread.
         */
        static void later(Runnable r)
        {
            SwingUtilities.invokeLater(r);
        }

        /**
         * Blocks until the runnable has run on the event thread. An exception thrown inside comes
         * back wrapped in an InvocationTargetException and fails the test.
         */
        static void onEdt(Runnable r) throws Exception
        {
            SwingUtilities.invokeAndWait(r);
        }
    }
}
