/*
 * Drives the client end to end through its Swing menus, buttons and dialogs, while a second
 * connection made by logOn seeds the repository and later reads back what the client changed. The
 * setup step points user.home and the repository directory at temporary folders, takes a fresh
 * port, creates project Alpha and saves a one-entry server list. Each test then calls startClient,
 * usually openView, drives the UI, and checks the result through another logOn or through files
 * written to disk. All Swing reads and writes go through onEdt, while clicks are posted with
 * invokeLater so that modal dialogs do not block the test thread, and waitFor polls with a 15
 * second limit. The frame field is set by startClient and used by clickMenu, openView and the
 * selection helpers, so startClient must come first.
 */
package com.caltalix.starteam.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.PromotionModel;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerAdministration;
import com.caltalix.starteam.ServerConfiguration;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.UserAccount;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.dialogs.AccessRightsDialog;
import com.caltalix.starteam.gui.dialogs.ConvertArchiveDialog;
import com.caltalix.starteam.gui.dialogs.MailDialog;
import com.caltalix.starteam.gui.dialogs.MultiConfirmDialog;
import com.caltalix.starteam.gui.dialogs.OptionsDialog;
import com.caltalix.starteam.gui.dialogs.PromoteDialog;
import com.caltalix.starteam.gui.dialogs.PromotionDialog;
import com.caltalix.starteam.gui.dialogs.PurgeDialog;
import com.caltalix.starteam.gui.dialogs.ReportDialog;
import com.caltalix.starteam.gui.file.CompareModePanel;
import com.caltalix.starteam.gui.license.LicenseDialog;
import com.caltalix.starteam.gui.utility.OptionItem;
import com.caltalix.starteam.gui.visdiff.DiffFrame;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The client's jobs of access rights, visual diff, reports, options, administration,
 * notifications, promotion, purge and the add-on gate: each started from Main under Xvfb against
 * the stand-in server, reached through the client's own menus and dialogs. Another program (a
 * second connection of this test) sets up the repository and checks the effects.
 */
public class ClientJobsTest
{
    /**
     * Static, so every test run in the same JVM takes the next value from one counter. The start
     * is 44000 plus the remainder of System.nanoTime modulo 4000, a remainder between -3999 and
     * 3999, so separate runs tend to start apart.
     */
    private static int s_nextPort = 44000 + (int) (System.nanoTime() % 4000);
    /**
     * Used as both the logon name and the password of the administrator in every logOn call and in
     * clickLoggedOn.
     */
    private static final String ADMIN = "Administrator";

    /**
     * Fresh for each test: it holds the home, repository and work folders, the files written by
     * write and the export output.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private int port;
    private File work;
    /**
     * The second connection seeds the repository before the client starts; otherView is the
     * default view of the project it creates, and some checks read back through it.
     */
    private Server other;
    private View otherView;
    /**
     * Set by startClient; clickMenu, openView, currentViewFrame and the tray and history lookups
     * all search from it, so they fail if startClient has not run.
     */
    private StarTeamFrame frame;

    @Before
    public void repositoryWithAProject() throws Exception
    {
        // user.home is pointed at a temporary folder so that the client's options and status store
        // begin empty for each test; the purge test reads its status file from this home.
        File home = tmp.newFolder("home");
        System.setProperty("user.home", home.getPath());
        System.setProperty("starteam.repository.dir", tmp.newFolder("repository").getPath());
        // Taken before logOn, which connects to localhost on this port.
        port = s_nextPort++;
        work = tmp.newFolder("work");

        // The project is created through the administrator connection, with the work folder as its
        // working folder; addFile and the tests add their items to its default view.
        other = logOn(ADMIN, ADMIN);
        Project project = new Project(other, "Alpha", work.getPath());
        project.update();
        otherView = project.getDefaultView();

        // The list has one entry, named Local, for localhost on this test's port; its parent
        // folders are created first because the fresh home holds none of them.
        ServerList list = new ServerList();
        list.addServer(new ServerInfo("Local", 6, "localhost", String.valueOf(port), false, EncryptionAlgorithm.NULL));
        File listFile = ServerList.getDefaultFile();
        listFile.getParentFile().mkdirs();
        list.saveTo(listFile);
    }

    @After
    public void closeWindows() throws Exception
    {
        // Every window, frames and dialogs alike, is disposed on the event thread so the next test
        // starts with none; waitWindow(Class) takes the first showing window of a class and would
        // otherwise find a leftover one.
        SwingUtilities.invokeAndWait(() -> {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
                windows[i].dispose();
        });
    }

    //------------------------------------------------------------------ jobs

    @Test
    public void serverAdministrationLocksTheServerAndOpensItsDialogs() throws Exception
    {
        startClient();
        // The administration buttons that reach the server go through clickLoggedOn, which answers
        // a logon dialog if one appears.
        clickMenu("Tools", "Server Administration...");
        Window admin = waitWindow("Server Administration");

        clickLoggedOn(admin, "Lock Server");
        // Locking ends in a message dialog titled with the product name; it is closed before the
        // next button is clicked.
        click(waitWindow(ProductName.getProductName()), "OK");
        clickLoggedOn(admin, "Server Log...");
        Window log = waitWindow("Log");
        // The gathered texts cover the log dialog's labels, text fields, lists and tables, so the
        // lock entry is found wherever the dialog shows it.
        assertTrue(texts(log).contains("Server locked by Administrator"));
        closeWith(log, "OK");
        // Unlock uses plain click, so no logon dialog is answered for it; its message dialog is
        // closed in the same way as the lock's.
        click(admin, "Unlock Server");
        click(waitWindow(ProductName.getProductName()), "OK");

        // Each pair is a button text and the exact title of the dialog that button is expected to
        // open; the test only checks that each dialog appears, then disposes it on the event
        // thread.
        String[][] opened = {
            { "Configure Server...", "Server Configuration" },
            { "My Account...", "My Account" },
            { "System Policy...", "System Policy" },
            { "User Manager...", "User Manager" },
            { "Access Rights...", "Server Access Rights: Local" } };
        for (int i = 0; i < opened.length; i++)
        {
            click(admin, opened[i][0]);
            Window w = waitWindow(opened[i][1]);
            onEdt(() -> { w.dispose(); return null; });
        }
    }

    @Test
    public void personalOptionsAreSavedAndReloaded() throws Exception
    {
        startClient();
        Window options = openOptions();
        // The check box is expected to start cleared because the home folder, and with it the
        // saved options, is new for this test.
        AbstractButton box = button(options, "Use the last modification time for checked-out files");
        assertFalse(box.isSelected());
        onEdt(() -> { box.doClick(); return null; });
        closeWith(options, "OK");

        // OK must store the choice as the string 1 under this key; the default 0 passed here comes
        // back only if the key is absent.
        assertEquals("1", StarTeamClientOptions.getDefault().getOption("File Component::Use Modified Time Stamp", "0"));
        Window again = openOptions();
        assertTrue(button(again, "Use the last modification time for checked-out files").isSelected());
        // Cancel closes the second dialog without saving again.
        closeWith(again, "Cancel");
    }

    @Test
    public void personalOptionsShowTheLogSettings() throws Exception
    {
        startClient();
        Window options = openOptions();
        // openOptions leaves the second tab selected; switching to the first makes that tab's
        // components showing.
        JTabbedPane tabs = find(options, JTabbedPane.class, 0);
        onEdt(() -> { tabs.setSelectedIndex(0); return null; });
        AbstractButton logErrors = button(options, "Log errors");
        // button() also finds buttons on hidden tabs, because collect walks every child, so
        // isShowing is what proves the check box sits on the first tab.
        assertTrue(onEdt(logErrors::isShowing));
        closeWith(options, "Cancel");
    }

    @Test
    public void promotionStatesAreEditedAndALabelPromoted() throws Exception
    {
        // Build 1 is made with the five-argument Label constructor; the state editor's combo box
        // offers it by name.
        Label build = new Label(otherView, "Build 1", "", null, false);
        build.update();
        startClient();
        openView();
        clickMenu("View", "Promotion...");
        Window promotion = waitWindow(PromotionDialog.class);

        // Two states are added through the editor: Test, tied to Build 1, and Release, with no
        // label.
        addState(promotion, "Test", "Build 1");
        addState(promotion, "Release", null);
        // Row 1 is selected and a mouse press is also dispatched to the table, as a user's click
        // would bring both, before Promote is pressed.
        JTable table = find(promotion, JTable.class, 0);
        onEdt(() -> {
            table.setRowSelectionInterval(1, 1);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            return null;
        });
        click(promotion, "Promote...");
        Window promote = waitWindow(PromoteDialog.class);
        // Both the promote dialog and the promotion dialog are confirmed with OK before the server
        // is read.
        closeWith(promote, "OK");
        closeWith(promotion, "OK");

        // The model is refreshed through the other connection so the assertions read what the
        // server now holds. They expect Release at index 0 and both states carrying Build 1's ID.
        otherView.refreshPromotionModel();
        PromotionState[] states = otherView.getPromotionModel().getPromotionStates();
        assertEquals(2, states.length);
        assertEquals("Release", states[0].getName());
        assertEquals(build.getID(), states[0].getLabelID());
        assertEquals(build.getID(), states[1].getLabelID());
    }

    /** A state whose label is a revision label keeps it when its editor is confirmed. */
    @Test
    public void editingAStateOfARevisionLabelKeepsTheLabel() throws Exception
    {
        // The two-argument constructor makes the revision label. The state and model are stored
        // through the other connection before the client starts, so the client's dialog loads them
        // from the server.
        Label revision = new Label(otherView, "Rev 1", "");
        revision.update();
        PromotionModel model = otherView.getPromotionModel();
        PromotionState state = new PromotionState(model);
        state.setName("Test");
        state.setLabelID(revision.getID());
        model.setPromotionStates(new PromotionState[] { state });
        model.update();
        startClient();
        openView();
        clickMenu("View", "Promotion...");
        Window promotion = waitWindow(PromotionDialog.class);

        // Row 0 is the only state; as in the promotion test, a press is dispatched along with the
        // selection.
        JTable table = find(promotion, JTable.class, 0);
        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            return null;
        });
        click(promotion, "Edit...");
        Window editor = waitWindowOwnedBy(promotion);
        // OK in the editor brings up a product-named message dialog. Once that is dismissed the
        // editor stays open and is left with Cancel; the promotion dialog's OK follows, and the
        // label ID is then read back from the server.
        click(editor, "OK");
        closeWith(waitWindow(ProductName.getProductName()), "OK");
        closeWith(editor, "Cancel");
        closeWith(promotion, "OK");

        otherView.refreshPromotionModel();
        assertEquals(revision.getID(), otherView.getPromotionModel().getPromotionStates()[0].getLabelID());
    }

    /** A view with no labels offers no labeled configuration, not even after being re-enabled. */
    @Test
    public void configurationPanelOffersNoLabelTheViewLacks() throws Exception
    {
        // The panel is built on the event thread with a configuration from label ID 7, which the
        // fresh view cannot hold because no label was made; the first check expects the panel to
        // be on the tip.
        ViewConfigurationPanel panel = onEdt(() -> new ViewConfigurationPanel(otherView, false, ViewConfiguration.createFromLabel(7)));
        assertTrue(onEdt(() -> panel.getConfiguration().isTip()));
        // The labeled choice must still be disabled after the whole panel is disabled and enabled
        // again.
        onEdt(() -> { panel.setEnabled(false); panel.setEnabled(true); return null; });
        assertFalse(onEdt(button(panel, "Labeled configuration:")::isEnabled));
    }

    /** Central status chosen in the options goes to the default central folder, where purge finds it. */
    @Test
    public void purgeFindsTheStatusOfGoneFoldersAtTheDefaultCentralLocation() throws Exception
    {
        startClient();
        Window options = openOptions();
        // The central status radio button is found by its action text from the dialogs resource
        // bundle, so the test follows whatever label the client shows.
        click(options, dialogText(com.caltalix.starteam.gui.dialogs.ResIDs.WORKSTATION_FILE_CENTRAL_RADIO_ACTION));
        closeWith(options, "OK");
        File gone1 = tmp.newFolder("gone1"), gone2 = tmp.newFolder("gone2");
        // The other connection checks out into two folders outside the work folder; the check on
        // gone2 proves that the central store under the temporary home recorded them.
        addFile("a.txt", "one\n").checkoutTo(new File(gone1, "a.txt"), 0, false, false, true);
        addFile("b.txt", "two\n").checkoutTo(new File(gone2, "b.txt"), 0, false, false, true);
        File store = new File(System.getProperty("user.home"), ".starteam/status/sync-status.properties");
        assertTrue(new String(Files.readAllBytes(store.toPath()), "UTF-8").contains("gone2"));
        // Deleting both files and then both folders leaves status entries for folders that no
        // longer exist; the && chain stops at the first failed delete, and the assertion then
        // fails.
        assertTrue(new File(gone1, "a.txt").delete() && gone1.delete() && new File(gone2, "b.txt").delete() && gone2.delete());

        options = openOptions();
        click(options, dialogText(com.caltalix.starteam.gui.dialogs.ResIDs.WORKSTATION_FILE_PURGE_BUTTON_ACTION));
        Window purge = waitWindow(PurgeDialog.class);
        // Start scans the store, and the list must reach exactly two entries, one for each deleted
        // folder.
        click(purge, dialogText(com.caltalix.starteam.gui.dialogs.ResIDs.PURGE_STATUS_DIALOG_START_BUTTON_ACTION));
        JList gone = find(purge, JList.class, 0);
        waitFor(() -> onEdt(() -> gone.getModel().getSize() == 2));
        click(purge, dialogText(com.caltalix.starteam.gui.dialogs.ResIDs.PURGE_STATUS_DIALOG_PURGE_ALL_BUTTON_ACTION));
        waitFor(() -> onEdt(() -> gone.getModel().getSize() == 0));
        // After Purge All, no entry for gone1 or gone2 may remain in the file; the substring gone
        // matches both.
        assertFalse(new String(Files.readAllBytes(store.toPath()), "UTF-8").contains("gone"));
        onEdt(() -> { purge.dispose(); return null; });
        closeWith(options, "Cancel");
    }

    /** With the history tool's file there, Update Status checks each file's history block. */
    @Test
    public void updateStatusChecksTheHistoryBlocksOfTheSelectedFiles() throws Exception
    {
        // a.c and b.c each hold a history block opened by C+- and closed by C--, one in
        // block-comment style and one in line-comment style; c.c opens a block but never closes
        // it, so it alone should be reported.
        String[][] files = { { "a.c", "/* C+-\n 1.1 first\n 1.2 second\n C-- */\n" },
            { "b.c", "// C+-\n// 1.1 first\n// C--\n" }, { "c.c", "/* C+-\n 1.1 first\n" } };
        for (int i = 0; i < files.length; i++)
        {
            addFile(files[i][0], files[i][1]);
            // Each file is also written, with the same text, to the working folder, so the client
            // has a local copy to check.
            write(new File(work, files[i][0]), files[i][1]);
        }
        // The file named history is created in the process's current directory; createNewFile
        // returns false, failing the assertion, if it already exists.
        File tool = new File("history");
        assertTrue(tool.createNewFile());
        try
        {
            startClient();
            openView();
            // selectAll waits for exactly three rows, so the check starts only after all files are
            // listed.
            selectAll("File", 3);
            clickMenu(fileText(com.caltalix.starteam.gui.file.ResIDs.FILE_ACTION_CHECK_ALL_REVISIONS_MENU_ACTION));
            // Other product-named dialogs may show first, so the wait keeps polling until a
            // showing one contains the c.c message in its texts.
            Window invalid = waitFor(() -> {
                Window w = showing(ProductName.getProductName());
                return w != null && texts(w).contains("c.c: no history block between C+- and C--") ? w : null;
            });
            closeWith(invalid, Res.getString(ResIDs.OK));
        }
        finally
        {
            // Deleted in finally so that a failing test does not leave the file behind for later
            // tests.
            tool.delete();
        }
    }

    @Test
    public void updateStatusReadsTheComparisonTheUserChose() throws Exception
    {
        addFile("a.txt", "one\n");
        startClient();
        openView();

        // The Update Status dialog is found by its operation title from the file resource bundle.
        selectItem("File", "a.txt");
        clickMenu(fileText(com.caltalix.starteam.gui.file.ResIDs.FILE_ACTION_UPDATE_STATUS_MENU_ACTION));
        Window dialog = waitWindow(com.caltalix.starteam.gui.file.Res.getString(com.caltalix.starteam.gui.file.ResIDs.UPDATE_STATUS_OPERATION));
        AbstractButton contents = button(dialog, fileText(com.caltalix.starteam.gui.file.ResIDs.UPDATE_STATUS_COMPARE_FILE_CONTENTS_RADIO_ACTION));
        onEdt(() -> { contents.doClick(); return null; });
        // After file contents is chosen, the first CompareModePanel in the dialog must no longer
        // be in checksum mode.
        assertFalse(onEdt(() -> findOrNull(dialog, CompareModePanel.class, 0).isChecksumMode()));
        closeWith(dialog, "Cancel");
    }

    @Test
    public void auditTabListsTheItemsAddedAndDeletedWhileAuditing() throws Exception
    {
        // The change request is made before audits are switched on through the server
        // configuration; both files are then added while auditing is on.
        ChangeRequest cr = new ChangeRequest(otherView.getRootFolder());
        cr.setSynopsis("Crash on start");
        cr.update();
        ServerAdministration admin = other.getAdministration();
        ServerConfiguration configuration = admin.getConfiguration();
        configuration.setAuditsEnabled(true);
        admin.setConfiguration(configuration);
        addFile("a.txt", "one\n");
        addFile("b.txt", "two\n");
        // Confirm delete is switched on and saved before startClient, so the delete brings up
        // MultiConfirmDialog, which is answered Yes.
        StarTeamClientOptions options = StarTeamClientOptions.getDefault();
        options.setWorkspaceConfirmDelete(true);
        options.save();
        startClient();
        openView();

        selectItem("ChangeRequest", String.valueOf(cr.getNumber()));
        clickMenu("Change Request", itemText(ResIDs.ITEM_ACTIONS_DELETE_MENU_ACTION));
        click(waitWindow(MultiConfirmDialog.class), dialogText(com.caltalix.starteam.gui.dialogs.ResIDs.MULTI_CONFIRM_DIALOG_YES_BUTTON_ACTION));
        // Waiting for the change request list to hold zero rows makes sure the delete has finished
        // before the audit tab is read.
        selectAll("ChangeRequest", 0);
        JTable audits = selectAll("Audit", 3);
        // Column 0 of the first three audit rows must read a.txt, b.txt and then the change
        // request number, in that order.
        String rows = onEdt(() -> audits.getValueAt(0, 0) + " " + audits.getValueAt(1, 0) + " " + audits.getValueAt(2, 0));
        assertEquals("a.txt b.txt " + cr.getNumber(), rows);
    }

    @Test
    public void convertArchiveSetsTheCompressionAndStorageOfTheFiles() throws Exception
    {
        addFile("a.txt", "one\n");
        addFile("b.txt", "two\n");
        startClient();
        openView();
        selectAll("File", 2);
        clickMenu(fileText(com.caltalix.starteam.gui.file.ResIDs.FILE_ACTION_CONVERT_ARCHIVE_MENU_ACTION));
        Window convert = waitWindow(ConvertArchiveDialog.class);
        // The first combo box in the dialog is taken as the compression level list.
        JComboBox compression = find(convert, JComboBox.class, 0);
        // the levels in the order of their values: the last is Maximize Compression (9)
        onEdt(() -> { compression.setSelectedIndex(compression.getItemCount() - 1); return null; });
        // Clicking toggles the deltas check box; the check below expects storage type 1 on every
        // file afterwards.
        click(convert, dialogText(com.caltalix.starteam.gui.dialogs.ResIDs.COVERT_ARCHIVE_STORE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION));
        closeWith(convert, dialogText(com.caltalix.starteam.gui.dialogs.ResIDs.OK_BUTTON_ACTION));
        // Each poll logs on anew, so the values come from the server rather than from objects read
        // before the convert. Polling ends when every file reports compression 9 and storage type
        // 1; with no files it would return true at once.
        waitFor(() -> {
            Item[] items = logOn(ADMIN, ADMIN).getProjects()[0].getDefaultView().getRootFolder().getItems("File");
            for (int i = 0; i < items.length; i++)
                if (items[i].getInt("Compression") != 9 || items[i].getInt("StorageType") != 1)
                    return false;
            return true;
        });
    }

    @Test
    public void newItemsAddedByAnotherProgramAreNotified() throws Exception
    {
        // The check interval is set to 1 and saved before startClient, so the client started next
        // reads it; the change request is created only after the view is open.
        StarTeamClientOptions options = StarTeamClientOptions.getDefault();
        options.setOption("Change Component::Check New Item Interval", "1");
        options.save();
        startClient();
        openView();

        ChangeRequest cr = new ChangeRequest(otherView.getRootFolder());
        cr.setSynopsis("Crash on start");
        // Responsibility goes to the administrator account, the same account that openView's
        // connection uses.
        cr.setResponsibility(other.getMyUserAccount().getID());
        cr.update();

        NotificationTray tray = find(frame, NotificationTray.class, 0);
        // The tray is polled until it holds any button, and the first button is clicked to open
        // the notification window.
        AbstractButton notice = waitFor(() -> {
            List<AbstractButton> b = new ArrayList<AbstractButton>();
            collect(tray, AbstractButton.class, b);
            return b.isEmpty() ? null : b.get(0);
        });
        onEdt(() -> { notice.doClick(); return null; });
        Window window = waitWindow(NotificationFrame.class);
        JTable table = find(window, JTable.class, 0);
        // Row 0 must show the change request number in column 0 and the project name Alpha in
        // column 2.
        waitFor(() -> table.getRowCount() == 1 ? table : null);
        assertEquals(String.valueOf(cr.getNumber()), String.valueOf(table.getValueAt(0, 0)));
        assertEquals("Alpha", table.getValueAt(0, 2));
    }

    @Test
    public void extensionAdapterStaysBehindItsLicenceGate() throws Exception
    {
        startClient();
        // After an ordinary start, both accessors must return null.
        assertNull(EliteSupport.getAlternateItemEditor());
        assertNull(EliteSupport.getCustomToolFactory());
    }

    @Test
    public void accessRightsOfAnItemATypeAndTheProjectGrantAndDenyAUserAndAGroup() throws Exception
    {
        // jo and the Testers group are created through the other connection. Before any change jo
        // holds permission 64 on the project, and the last checks expect it to be gone.
        UserAccount jo = new UserAccount(other);
        jo.setName("jo");
        jo.setLogOnName("jo");
        jo.setPassword("secret");
        jo.update();
        GroupAccount testers = new GroupAccount(other);
        testers.setName("Testers");
        testers.update();
        addFile("a.txt", "one\n");
        assertTrue(logOn("jo", "secret").getProjects()[0].hasPermission(64));
        // the client is another program: it has fetched no user or group yet
        Field principals = Server.class.getDeclaredField("m_principals");
        principals.setAccessible(true);
        ((Map) principals.get(null)).clear();
        startClient();
        openView();

        // Four dialogs are edited in turn: the item's rights deny jo a right, the File type's
        // rights grant Testers one, the project's rights grant jo one, and the root folder's
        // rights for the File category deny jo one.
        selectItem("File", "a.txt");
        clickMenu(itemText(ResIDs.ITEM_ACTIONS_ITEM_ACCESS_RIGHTS_MENU_ACTION));
        editRights(waitWindow(AccessRightsDialog.class), "jo", false, "See item");

        clickMenu(itemText(ResIDs.COMPONENT_ACCESS_RIGHTS_MENU_ACTION));
        editRights(waitWindow(AccessRightsDialog.class), "Testers", true, "Create public filter");

        clickMenu("Project", "Access Rights...");
        editRights(waitWindow(AccessRightsDialog.class), "jo", true, "Modify properties");

        // The folder's access rights sit three menus deep, and the path gives the texts of each
        // level from Res.
        clickMenu(itemText(ResIDs.FOLDER_TREE_FOLDER_MENU_ACTION), itemText(ResIDs.FOLDER_TREE_ADVANCED_MENU_ACTION),
            itemText(ResIDs.FOLDER_TREE_ACCESS_RIGHTS_MENU_ACTION));
        Window folderRights = waitWindow(AccessRightsDialog.class);
        // The first list holds the item categories; File is selected so that the folder rights
        // edited next are the ones for files.
        JList categories = find(folderRights, JList.class, 0);
        onEdt(() -> {
            for (int i = 0; i < categories.getModel().getSize(); i++)
                if ("File".equals(String.valueOf(categories.getModel().getElementAt(i))))
                    categories.setSelectedIndex(i);
            return null;
        });
        editRights(folderRights, "jo", false, "Check in file");

        // The results are read through a fresh logon as jo, so each check sees the rights as they
        // apply to that user.
        Server asJo = logOn("jo", "secret");
        Project joProject = asJo.getProjects()[0];
        assertFalse(joProject.getDefaultView().getRootFolder().getItems("File")[0].hasPermission(16));
        AclEntry[] typeAcl = asJo.typeForName("File").getACL();
        assertEquals(1, typeAcl.length);
        // The File type's ACL must hold exactly one entry, granted, with the Testers group's ID.
        assertTrue(typeAcl[0].isGranted() && typeAcl[0].hasPermission(1048576) && typeAcl[0].getID() == testers.getID());
        assertTrue(joProject.hasPermission(32));
        assertFalse(joProject.hasPermission(64));
        // The folder's container-level ACL for File must hold exactly one denied entry.
        AclEntry[] fileAcl = joProject.getDefaultView().getRootFolder().getContainerLevelACL("File");
        assertEquals(1, fileAcl.length);
        assertTrue(!fileAcl[0].isGranted() && fileAcl[0].hasPermission(1048576));
    }

    @Test
    public void typeAccessRightsShowThePublicFilterRightAnotherProgramGranted() throws Exception
    {
        GroupAccount testers = new GroupAccount(other);
        testers.setName("Testers");
        testers.update();
        // Before the client starts, the other connection sets the type's ACL to one granted entry
        // for Testers, so the dialog must show rights it did not write itself.
        other.typeForName("File").setACL(new AclEntry[] { new AclEntry(testers.getID(), 1048576, true) });
        addFile("a.txt", "one\n");
        startClient();
        openView();

        selectItem("File", "a.txt");
        clickMenu(itemText(ResIDs.COMPONENT_ACCESS_RIGHTS_MENU_ACTION));
        Window rights = waitWindow(AccessRightsDialog.class);
        JTable entries = find(rights, JTable.class, 0);
        // With the first entry selected, the tree's Create public filter option must be ticked.
        onEdt(() -> { entries.setRowSelectionInterval(0, 0); return null; });
        JTree tree = find(rights, JTree.class, 0);
        OptionItem option = onEdt(() -> findOption(tree.getModel(), tree.getModel().getRoot(), "Create public filter"));
        assertTrue(onEdt(option::isSelected));
    }

    @Test
    public void visualDiffOfTwoRevisionsAndOfAFileAgainstItsWorkingCopy() throws Exception
    {
        com.caltalix.starteam.File file = addFile("a.txt", "one\ntwo\n");
        // The second revision replaces line two with 2. The working copy then gets a third line,
        // so it differs from both stored revisions.
        file.checkinFrom(write("a2.txt", "one\n2\n"), "second", Item.LockType.UNLOCKED, true, true);
        file.checkoutTo(new File(work, "a.txt"), 3, false, false, false);
        write(new File(work, "a.txt"), "one\n2\nthree\n");
        startClient();
        openView();

        selectItem("File", "a.txt");
        clickMenu(fileText(com.caltalix.starteam.gui.file.ResIDs.FILE_ACTION_COMPARE_CONTENTS_MENU_ACTION));
        DiffFrame working = (DiffFrame) waitWindow(DiffFrame.class);
        assertTrue(working.hasChanges());
        // The second text component in the diff window must hold three root elements.
        assertEquals(3, (int) onEdt(() -> findOrNull(working, JTextComponent.class, 1).getDocument().getDefaultRootElement().getElementCount()));
        onEdt(() -> { working.dispose(); return null; });

        // Next, the two stored revisions are compared; they differ only at line two, so exactly
        // one change is expected.
        JMenuItem compare = compareTwoRevisionsItem();
        onEdt(() -> { compare.doClick(); return null; });
        DiffFrame revisions = (DiffFrame) waitWindow(DiffFrame.class);
        assertEquals(1, revisions.getChangeCount());
    }

    /** Shows the History tab, selects its two revisions and returns the popup's Compare Contents item. */
    private JMenuItem compareTwoRevisionsItem() throws Exception
    {
        // The History tab may be nested: every ancestor of the table whose parent is a tabbed pane
        // is selected in that pane, so the table shows at each level.
        HistoryTable history = find(frame, HistoryTable.class, 0);
        onEdt(() -> {
            for (Container c = history.getParent(); c != null; c = c.getParent())
                if (c.getParent() instanceof JTabbedPane)
                    ((JTabbedPane) c.getParent()).setSelectedComponent(c);
            return null;
        });
        // Two rows, one per revision, must load before both are selected.
        waitFor(() -> onEdt(() -> history.getRowCount() == 2 ? history : null));
        onEdt(() -> { history.setRowSelectionInterval(0, 1); return null; });
        // The item is looked up in the table's popup by a one-text path, which findMenuItem
        // searches through every submenu.
        return onEdt(() -> findMenuItem(history.popupMenu.getSubElements(), new String[] { "Compare Contents" }, 0));
    }

    @Test
    public void comparingTwoIdenticalRevisionsAndAnsweringNoRemovesTheirTemporaryCopies() throws Exception
    {
        com.caltalix.starteam.File file = addFile("a.samerev", "one\n");
        file.checkinFrom(write("a2.samerev", "one\n"), "second", Item.LockType.UNLOCKED, true, true);
        startClient();
        openView();

        selectItem("File", "a.samerev");
        JMenuItem compare = compareTwoRevisionsItem();
        // Temporary files are counted by the .samerev extension given to both revisions, so other
        // files in the temporary folder do not change the count.
        File temp = new File(System.getProperty("java.io.tmpdir"));
        int before = temp.list((d, n) -> n.endsWith(".samerev")).length;
        // invokeLater lets the test thread carry on while the comparison waits on its modal
        // question.
        SwingUtilities.invokeLater(compare::doClick);
        Window identical = waitWindow(ProductName.getProductName());
        // While the question is open, two extra copies must exist; answering No must remove both.
        assertEquals(before + 2, temp.list((d, n) -> n.endsWith(".samerev")).length);
        closeWith(identical, "No");
        waitFor(() -> temp.list((d, n) -> n.endsWith(".samerev")).length == before);
    }

    @Test
    public void htmlDiffIsSentByMail() throws Exception
    {
        com.caltalix.starteam.File file = addFile("a.txt", "one\ntwo\n");
        file.checkinFrom(write("a2.txt", "one\n2\n"), "second", Item.LockType.UNLOCKED, true, true);
        startClient();
        openView();

        selectItem("File", "a.txt");
        clickMenu(fileText(com.caltalix.starteam.gui.file.ResIDs.FILE_ACTION_EMAIL_DIFFS_MENU_ACTION));
        Window mail = waitWindow(MailDialog.class);
        // To... opens a picker owned by the mail dialog; the first entry of its first list is
        // added to the recipients.
        click(mail, "To...");
        Window picker = waitWindowOwnedBy(mail);
        JList available = find(picker, JList.class, 0);
        onEdt(() -> { available.setSelectedIndex(0); return null; });
        click(picker, "Add");
        closeWith(picker, "OK");
        closeWith(mail, "Send Now");
        // The sent mail lands as a file in the mail folder under the repository directory;
        // listFiles returns null while that folder does not exist, which counts as not ready.
        File sent = waitFor(() -> {
            File[] f = new File(System.getProperty("starteam.repository.dir"), "mail").listFiles();
            return f == null || f.length == 0 ? null : f[0];
        });
        String text = new String(Files.readAllBytes(sent.toPath()), "UTF-8");
        assertTrue(text, text.indexOf("Attachment:") >= 0);
    }

    @Test
    public void diffMailIsNotCopiedToTheSenderWithoutCopyToSelf() throws Exception
    {
        UserAccount jo = new UserAccount(other);
        jo.setName("jo");
        jo.setLogOnName("jo");
        jo.setPassword("secret");
        jo.update();
        addFile("a.txt", "one\n");
        startClient();
        openView();

        selectItem("File", "a.txt");
        clickMenu(fileText(com.caltalix.starteam.gui.file.ResIDs.FILE_ACTION_EMAIL_DIFFS_MENU_ACTION));
        Window mail = waitWindow(MailDialog.class);
        click(mail, "To...");
        Window picker = waitWindowOwnedBy(mail);
        JList available = find(picker, JList.class, 0);
        onEdt(() -> {
            for (int i = 0; i < available.getModel().getSize(); i++)
                if ("jo".equals(String.valueOf(available.getModel().getElementAt(i))))
                    available.setSelectedIndex(i);
            return null;
        });
        click(picker, "Add");
        closeWith(picker, "OK");
        closeWith(mail, "Send Now");
        File sent = waitFor(() -> {
            File[] f = new File(System.getProperty("starteam.repository.dir"), "mail").listFiles();
            return f == null || f.length == 0 ? null : f[0];
        });
        String text = new String(Files.readAllBytes(sent.toPath()), "UTF-8");
        // jo is picked by name; the mail must be addressed to jo and carry an empty Bcc line, so
        // the sender gets no copy.
        assertTrue(text, text.indexOf("To: jo <") >= 0 && text.indexOf("\nBcc: \n") >= 0);
    }

    @Test
    public void reportOfTheSelectedItemsIsGenerated() throws Exception
    {
        addFile("a.txt", "one\n");
        startClient();
        openView();

        selectItem("File", "a.txt");
        clickMenu(itemText(ResIDs.ITEM_ACTIONS_REPORTS_MENU_ACTION));
        Window dialog = waitWindow(ReportDialog.class);
        // The output path is read before Generate, because the dialog may close afterwards.
        String output = ((ReportDialog) dialog).getOutputPath();
        click(dialog, "Generate");
        // Either a product-named question appears or the report dialog closes by itself. The wait
        // returns the question in the first case and the report dialog in the second, and only a
        // question is answered Yes.
        Window createFolder = waitFor(() -> showing(ProductName.getProductName()) != null || !dialog.isShowing()
            ? (showing(ProductName.getProductName()) != null ? showing(ProductName.getProductName()) : dialog) : null);
        if (createFolder != dialog)
            click(createFolder, "Yes");
        File report = new File(output);
        waitFor(() -> report.length() > 0 ? report : null);
        String html = new String(Files.readAllBytes(report.toPath()), "UTF-8");
        assertTrue(html, html.indexOf("a.txt") >= 0);
    }

    @Test
    public void exportDoublesTheTextQualifierInsideAValue() throws Exception
    {
        com.caltalix.starteam.File file = new com.caltalix.starteam.File(otherView.getRootFolder());
        // The description holds quotes, so with the default qualifier the exported value must
        // appear wrapped in quotes with each inner quote doubled: say "hi" becomes "say ""hi""".
        file.add(write("a.txt", "one\n"), "a.txt", "say \"hi\"", "first revision", Item.LockType.UNLOCKED, true);
        startClient();
        openView();

        selectItem("File", "a.txt");
        clickMenu(itemText(ResIDs.ITEM_ACTIONS_EXPORT_MENU_ACTION));
        Window dialog = waitWindow(com.caltalix.starteam.gui.dialogs.ExportDialog.class);
        File out = new File(tmp.getRoot(), "export.csv");
        // The first list holds the available properties as Property objects; Description is
        // selected there and moved over with Add, and the first text field takes the output path.
        JList available = find(dialog, JList.class, 0);
        JTextField fileField = find(dialog, JTextField.class, 0);
        onEdt(() -> {
            for (int i = 0; i < available.getModel().getSize(); i++)
                if ("Description".equals(((com.caltalix.starteam.Property) available.getModel().getElementAt(i)).getName()))
                    available.setSelectedIndex(i);
            fileField.setText(out.getPath());
            return null;
        });
        click(dialog, "Add");
        closeWith(dialog, "OK");
        String text = new String(Files.readAllBytes(waitFor(() -> out.length() > 0 ? out : null).toPath()), "UTF-8");
        assertTrue(text, text.indexOf("\"say \"\"hi\"\"\"") >= 0);
    }

    @Test
    public void exportDoublesTheTextQualifierInsideAFieldName() throws Exception
    {
        addFile("a.txt", "one\n");
        startClient();
        openView();

        selectItem("File", "a.txt");
        clickMenu(itemText(ResIDs.ITEM_ACTIONS_EXPORT_MENU_ACTION));
        Window dialog = waitWindow(com.caltalix.starteam.gui.dialogs.ExportDialog.class);
        File out = new File(tmp.getRoot(), "export.csv");
        JList available = find(dialog, JList.class, 0);
        JTextField fileField = find(dialog, JTextField.class, 0);
        // The second text field is the text qualifier, set here to i.
        JTextField quoteField = find(dialog, JTextField.class, 1);
        onEdt(() -> {
            for (int i = 0; i < available.getModel().getSize(); i++)
                if ("Description".equals(((com.caltalix.starteam.Property) available.getModel().getElementAt(i)).getName()))
                    available.setSelectedIndex(i);
            fileField.setText(out.getPath());
            quoteField.setText("i");
            return null;
        });
        click(dialog, "Add");
        closeWith(dialog, "OK");
        String text = new String(Files.readAllBytes(waitFor(() -> out.length() > 0 ? out : null).toPath()), "UTF-8");
        // Each header name must be wrapped in i, with every i inside it doubled: Name becomes
        // iNamei and Description becomes iDescriiptiioni.
        assertTrue(text, text.startsWith("iNamei,iDescriiptiioni\n"));
    }

    //------------------------------------------------------------------ client steps

    private void startClient() throws Exception
    {
        // Main.main runs with no arguments; its licence dialog must be closed before the main
        // frame is looked for, and frame is kept for every later step.
        Main.main(new String[0]);
        Window licence = waitWindow(LicenseDialog.class);
        closeWith(licence, "Close");
        frame = (StarTeamFrame) waitWindow(StarTeamFrame.class);
    }

    /** Opens the project's view in the client, as the Open Project wizard does at its end. */
    private void openView() throws Exception
    {
        // A fresh administrator connection supplies the view, which is handed to the frame on the
        // event thread.
        Server server = logOn(ADMIN, ADMIN);
        View view = server.getProjects()[0].getDefaultView();
        onEdt(() -> { frame.openView(view); return null; });
    }

    private ViewInternalFrame currentViewFrame()
    {
        // The first ViewInternalFrame on the desktop is returned, or null if there is none; the
        // selection helpers dereference the result directly, so a view must already be open.
        JDesktopPane desktop = findOrNull(frame, JDesktopPane.class, 0);
        JInternalFrame[] all = desktop.getAllFrames();
        for (int i = 0; i < all.length; i++)
            if (all[i] instanceof ViewInternalFrame)
                return (ViewInternalFrame) all[i];
        return null;
    }

    /** Shows the type's tab and selects the item of that name in its list. */
    private void selectItem(String typeName, String name) throws Exception
    {
        // The tab switch runs first on its own; the list is then polled until one of its rows
        // holds the name.
        onEdt(() -> {
            ViewComponent vc = (ViewComponent) currentViewFrame().getViewFrame();
            Type type = vc.getView().getServer().typeForName(typeName);
            vc.selectComponentTab(type);
            return null;
        });
        // Every cell is compared through String.valueOf, so a number such as a change request
        // number also matches; the first matching row is selected.
        JTable table = waitFor(() -> onEdt(() -> {
            ViewComponent vc = (ViewComponent) currentViewFrame().getViewFrame();
            JTable t = vc.getCurrentItemComponent().getTable();
            for (int r = 0; r < t.getRowCount(); r++)
                for (int c = 0; c < t.getColumnCount(); c++)
                    if (name.equals(String.valueOf(t.getValueAt(r, c))))
                    {
                        t.setRowSelectionInterval(r, r);
                        return t;
                    }
            return null;
        }));
        assertNotNull(table);
    }

    /** Shows the type's tab, waits for its list to hold count items and selects them all. */
    private JTable selectAll(String typeName, int count) throws Exception
    {
        onEdt(() -> {
            ViewComponent vc = (ViewComponent) currentViewFrame().getViewFrame();
            vc.selectComponentTab(vc.getView().getServer().typeForName(typeName));
            return null;
        });
        // The count must match exactly, so fewer or more rows keep the wait going, and a count of
        // zero waits for an emptied list.
        return waitFor(() -> onEdt(() -> {
            JTable t = ((ViewComponent) currentViewFrame().getViewFrame()).getCurrentItemComponent().getTable();
            if (t.getRowCount() != count)
                return null;
            t.selectAll();
            return t;
        }));
    }

    private Window openOptions() throws Exception
    {
        clickMenu("Tools", "Personal Options...");
        Window options = waitWindow(OptionsDialog.class);
        JTabbedPane tabs = find(options, JTabbedPane.class, 0);
        // Index 1 is the second tab; tests that need the first tab switch back to it themselves.
        onEdt(() -> { tabs.setSelectedIndex(1); return null; });
        return options;
    }

    private void addState(Window promotion, String name, String label) throws Exception
    {
        click(promotion, "Add...");
        Window editor = waitWindowOwnedBy(promotion);
        JTextField field = find(editor, JTextField.class, 0);
        JComboBox combo = find(editor, JComboBox.class, 0);
        onEdt(() -> {
            field.setText(name);
            // A null label ends the loop through its condition and leaves the combo box as it
            // opened; only Label entries are compared by name, and the last match wins.
            for (int i = 0; label != null && i < combo.getItemCount(); i++)
                if (combo.getItemAt(i) instanceof Label && label.equals(((Label) combo.getItemAt(i)).getName()))
                    combo.setSelectedIndex(i);
            return null;
        });
        closeWith(editor, "OK");
    }

    /** Adds the user or group to the dialog's entries (granted or denied), gives the right, and applies. */
    private void editRights(Window dialog, String user, boolean grant, String right) throws Exception
    {
        // The Add window is owned by the rights dialog, so it is found through getOwnedWindows
        // rather than by title.
        click(dialog, "Add");
        Window add = waitWindowOwnedBy(dialog);
        onEdt(() -> {
            List<JList> lists = new ArrayList<JList>();
            collect(add, JList.class, lists);
            // Every list in the Add window is searched, so the name gets selected whichever list
            // holds it.
            for (JList l : lists)
                for (int i = 0; i < l.getModel().getSize(); i++)
                    if (user.equals(l.getModel().getElementAt(i)))
                        l.setSelectedIndex(i);
            return null;
        });
        click(add, grant ? "Grant" : "Deny");
        closeWith(add, "OK");

        JTree tree = find(dialog, JTree.class, 0);
        // The option is matched by substring, so any right whose text contains the given words is
        // accepted.
        OptionItem option = onEdt(() -> findOption(tree.getModel(), tree.getModel().getRoot(), right));
        assertNotNull("no right " + right + " in " + texts(tree), option);
        // The option is clicked only when it is not ticked, so this step never clears a right
        // already given.
        onEdt(() -> { if (!option.isSelected()) option.doClick(); return null; });
        click(dialog, "OK");
        // For up to three seconds, any product-named confirmation is answered Yes while the dialog
        // stays open; the assertion fails if the dialog has not closed by then.
        long end = System.currentTimeMillis() + 3000;
        while (dialog.isShowing() && System.currentTimeMillis() < end)
        {
            Window confirm = showing(ProductName.getProductName());
            if (confirm != null)
                click(confirm, "Yes");
            Thread.sleep(100);
        }
        assertFalse(dialog.isShowing());
    }

    private static OptionItem findOption(TreeModel model, Object node, String text)
    {
        // The search is depth-first and returns the first match; for nodes that are not
        // DefaultMutableTreeNode no user object is checked, but their children are still searched.
        Object user = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : null;
        if (user instanceof OptionItem && ((OptionItem) user).getText().indexOf(text) >= 0)
            return (OptionItem) user;
        for (int i = 0; i < model.getChildCount(node); i++)
        {
            OptionItem found = findOption(model, model.getChild(node, i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Clicks a server administration button and answers the logon dialog if one appears. */
    private void clickLoggedOn(Window admin, String button) throws Exception
    {
        click(admin, button);
        // For up to three seconds the helper looks for a dialog whose title starts with Log on to
        // and puts ADMIN into every text field of it; if none appears, it returns quietly.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end)
        {
            Window logOn = showingStartingWith("Log on to");
            if (logOn != null)
            {
                List<JTextField> fields = new ArrayList<JTextField>();
                collect(logOn, JTextField.class, fields);
                onEdt(() -> {
                    for (int i = 0; i < fields.size(); i++)
                        fields.get(i).setText(ADMIN);
                    return null;
                });
                closeWith(logOn, "OK");
                return;
            }
            Thread.sleep(50);
        }
    }

    //------------------------------------------------------------------ repository steps

    private Server logOn(String user, String password)
    {
        // Each call opens its own connection, which connects and then logs on.
        Server server = new Server("localhost", port);
        server.connect();
        server.logOn(user, password);
        return server;
    }

    private com.caltalix.starteam.File addFile(String name, String text) throws Exception
    {
        // Items go into the root folder of the setup view. The text is first written to a file of
        // the same name in the temporary root, so adding the same name twice overwrites that file.
        com.caltalix.starteam.File file = new com.caltalix.starteam.File(otherView.getRootFolder());
        file.add(write(name, text), name, "a file", "first revision", Item.LockType.UNLOCKED, true);
        return file;
    }

    private File write(String name, String text) throws Exception
    {
        return write(new File(tmp.getRoot(), name), text);
    }

    private static File write(File f, String text) throws Exception
    {
        // The text is written as UTF-8 bytes, replacing any earlier content.
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    private static String itemText(String key)
    {
        // Menu and button texts come from the action resources, so the tests follow the labels the
        // client itself shows; the three helpers differ only in the bundle they read.
        return Res.getActionInfo(key).getText();
    }

    private static String dialogText(String key)
    {
        return com.caltalix.starteam.gui.dialogs.Res.getActionInfo(key).getText();
    }

    private static String fileText(String key)
    {
        return com.caltalix.starteam.gui.file.Res.getActionInfo(key).getText();
    }

    //------------------------------------------------------------------ Swing access

    private static <T> T onEdt(Callable<T> c) throws Exception
    {
        // invokeAndWait runs the callable on the event thread and blocks until it returns; an
        // Exception it throws is stored and rethrown on the calling thread. This must not be
        // called from the event thread, where invokeAndWait throws an Error.
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result.set(c.call());
            }
            catch (Exception e)
            {
                failure.set(e);
            }
        });
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    private static <T> T waitFor(Callable<T> c) throws Exception
    {
        // The callable is tried every 100 ms for up to 15 seconds; both null and Boolean.FALSE
        // mean not ready, so the callable may return either a value or a boolean.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end)
        {
            T t = c.call();
            if (t != null && !Boolean.FALSE.equals(t))
                return t;
            Thread.sleep(100);
        }
        // On timeout the message lists every showing window, plus the texts of each one other than
        // the main frame, to show what the client was displaying.
        StringBuffer shown = new StringBuffer(showingWindows());
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++)
            if (all[i].isShowing() && !(all[i] instanceof StarTeamFrame))
                shown.append(" / ").append(texts(all[i]));
        throw new AssertionError("timed out; showing: " + shown);
    }

    private static Window waitWindow(String title) throws Exception
    {
        // The title must match exactly and the window must be a showing dialog; the window found
        // is passed through ClientProjectJobsTest.Gui.modalLoopsRun before it is returned.
        return ClientProjectJobsTest.Gui.modalLoopsRun(waitFor(() -> showing(title)));
    }

    private static Window waitWindow(Class type) throws Exception
    {
        return ClientProjectJobsTest.Gui.modalLoopsRun(waitFor(() -> {
            // The first showing window that is an instance of the class is returned, which is why
            // the after-test step disposes leftovers.
            Window[] all = Window.getWindows();
            for (int i = 0; i < all.length; i++)
                if (all[i].isShowing() && type.isInstance(all[i]))
                    return all[i];
            return null;
        }));
    }

    private static Window waitWindowOwnedBy(Window owner) throws Exception
    {
        return waitFor(() -> {
            // Owned windows are not components of their owner, so collect cannot reach them; the
            // first showing one is returned.
            Window[] owned = owner.getOwnedWindows();
            for (int i = 0; i < owned.length; i++)
                if (owned[i].isShowing())
                    return owned[i];
            return null;
        });
    }

    private static Window showing(String title)
    {
        // Only dialogs with an exactly matching title are considered, so frames are never
        // returned.
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++)
            if (all[i].isShowing() && all[i] instanceof Dialog && title.equals(((Dialog) all[i]).getTitle()))
                return all[i];
        return null;
    }

    private static Window showingStartingWith(String title)
    {
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++)
            if (all[i].isShowing() && all[i] instanceof Dialog && ((Dialog) all[i]).getTitle().startsWith(title))
                return all[i];
        return null;
    }

    private static String showingWindows()
    {
        StringBuffer b = new StringBuffer();
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++)
            if (all[i].isShowing())
                b.append('[').append(all[i].getClass().getSimpleName())
                    .append(all[i] instanceof Dialog ? " " + ((Dialog) all[i]).getTitle() : "").append(']');
        return b.toString();
    }

    private void clickMenu(String... path) throws Exception
    {
        // The item is found on the event thread, and a missing item fails with the whole menu tree
        // in the message. The click is posted with invokeLater so that a modal dialog it opens
        // does not hold up the test.
        JMenuItem item = onEdt(() -> findMenuItem(frame.getJMenuBar().getSubElements(), path, 0));
        assertNotNull("no menu item " + String.join(" > ", path) + " in " + onEdt(() -> menuTexts(frame.getJMenuBar().getSubElements())), item);
        SwingUtilities.invokeLater(item::doClick);
    }

    private static String menuTexts(MenuElement[] elements)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < elements.length; i++)
        {
            // Menus print as text{children} and items as text followed by a semicolon, so a failed
            // lookup shows the nesting.
            if (elements[i] instanceof JMenu)
                b.append(((JMenu) elements[i]).getText()).append('{')
                    .append(menuTexts(((JMenu) elements[i]).getPopupMenu().getSubElements())).append('}');
            else if (elements[i] instanceof JMenuItem)
                b.append(((JMenuItem) elements[i]).getText()).append(';');
        }
        return b.toString();
    }

    /** Finds the item by the texts of its menus; a single text is looked for in every menu. */
    private static JMenuItem findMenuItem(MenuElement[] elements, String[] path, int depth)
    {
        for (int i = 0; i < elements.length; i++)
        {
            MenuElement e = elements[i];
            if (e instanceof JMenu)
            {
                JMenu menu = (JMenu) e;
                // With several texts, each menu must match the text at its depth and an item
                // matches only at the last depth: Tools then Server Administration... means the
                // Tools menu at depth 0 and the item at depth 1. With one text, every menu is
                // entered and the item may sit at any depth.
                if (path.length == 1 || menu.getText().equals(path[depth]))
                {
                    JMenuItem found = findMenuItem(menu.getPopupMenu().getSubElements(), path,
                        path.length == 1 ? 0 : depth + 1);
                    if (found != null)
                        return found;
                }
            }
            else if (e instanceof JMenuItem && ((JMenuItem) e).getText().equals(path[path.length == 1 ? 0 : depth])
                && (path.length == 1 || depth == path.length - 1))
            {
                // JMenu is itself a JMenuItem, but the first branch takes it, so only a plain item
                // is ever returned here.
                return (JMenuItem) e;
            }
        }
        return null;
    }

    private static void click(Container c, String text) throws Exception
    {
        AbstractButton b = button(c, text);
        // doClick is posted rather than run directly, so a modal dialog opened by the click does
        // not hold up the test thread.
        SwingUtilities.invokeLater(b::doClick);
    }

    private static void closeWith(Window w, String text) throws Exception
    {
        click(w, text);
        // Waits until the window is no longer showing; a button that leaves it open makes the wait
        // time out.
        waitFor(() -> !w.isShowing());
    }

    private static AbstractButton button(Container c, String text) throws Exception
    {
        // The search repeats until a button with exactly this text exists, so a button that
        // appears after its window shows is still found; the first match is returned.
        AbstractButton b = waitFor(() -> onEdt(() -> {
            List<AbstractButton> all = new ArrayList<AbstractButton>();
            collect(c, AbstractButton.class, all);
            for (int i = 0; i < all.size(); i++)
                if (text.equals(all.get(i).getText()))
                    return all.get(i);
            return null;
        }));
        return b;
    }

    private static String texts(Container c) throws Exception
    {
        return onEdt(() -> {
            StringBuffer b = new StringBuffer();
            List<Component> all = new ArrayList<Component>();
            collect(c, Component.class, all);
            for (int i = 0; i < all.size(); i++)
            {
                // Labels, option pane messages, tree rows, text components, list entries and table
                // cells are gathered, each kind in its own format, for contains checks and timeout
                // messages.
                if (all.get(i) instanceof javax.swing.JLabel)
                    b.append(((javax.swing.JLabel) all.get(i)).getText()).append('\n');
                if (all.get(i) instanceof javax.swing.JOptionPane)
                    b.append(((javax.swing.JOptionPane) all.get(i)).getMessage()).append('\n');
                if (all.get(i) instanceof JTree)
                {
                    JTree t = (JTree) all.get(i);
                    for (int r = 0; r < t.getRowCount(); r++)
                        b.append(t.getPathForRow(r).getLastPathComponent()).append(';');
                }
                if (all.get(i) instanceof JTextComponent)
                    b.append(((JTextComponent) all.get(i)).getText()).append('\n');
                if (all.get(i) instanceof JList)
                {
                    JList l = (JList) all.get(i);
                    for (int j = 0; j < l.getModel().getSize(); j++)
                        b.append(l.getModel().getElementAt(j)).append('\n');
                }
                if (all.get(i) instanceof JTable)
                {
                    JTable t = (JTable) all.get(i);
                    for (int r = 0; r < t.getRowCount(); r++)
                        for (int col = 0; col < t.getColumnCount(); col++)
                            b.append(t.getValueAt(r, col)).append(' ');
                }
            }
            return b.toString();
        });
    }

    private static <T extends Component> T find(Container root, Class<T> type, int index) throws Exception
    {
        // The lookup runs on the event thread, and the test fails naming the class and index when
        // nothing is found.
        T c = onEdt(() -> findOrNull(root, type, index));
        assertNotNull(type.getSimpleName() + " #" + index, c);
        return c;
    }

    private static <T extends Component> T findOrNull(Container root, Class<T> type, int index)
    {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        // index counts matches in collect's order; an index past the last match gives null.
        return index < found.size() ? found.get(index) : null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Component> void collect(Container root, Class<T> type, List<T> found)
    {
        // Children are visited depth-first, each added before its own descendants; the root itself
        // is never added.
        Component[] children = root.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (type.isInstance(children[i]))
                found.add((T) children[i]);
            if (children[i] instanceof Container)
                collect((Container) children[i], type, found);
        }
    }
}
