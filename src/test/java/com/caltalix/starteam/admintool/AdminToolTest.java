/*
 * Drives the server administration tool through its Swing screens as a user would. startTool
 * points user.home and the repository at a new temporary home, saves a server list with one entry,
 * Local, for localhost:49291, starts Main on a daemon thread and waits for the main frame. The
 * tests run in name order and share the tool, the home and the server, so later tests see servers,
 * profiles and accounts left by earlier ones. Each job clicks buttons by their text, fills fields
 * found after their labels, waits for windows by title, and checks results through new API
 * sessions from logOn and admin; all Swing access goes through onEdt.
 */
package com.caltalix.starteam.admintool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.EventHandlerProfile;
import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.LogonException;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerAdministration;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.SystemPolicy;
import com.caltalix.starteam.UserAccount;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The admin tool's jobs, each run from Main against the stand-in server: one test per job,
 * through the tool's own screens. The last test shuts the server down.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdminToolTest
{
    static final String HOST = "localhost";
    /**
     * Fixed port shared by the saved server entry, the log-on dialog title and every API session
     * in this class.
     */
    static final int PORT = 49291;
    static final String ADMIN = "Administrator";
    /**
     * The temporary user home; My Documents and the files the tests save through the tool's
     * choosers are placed in it.
     */
    static File home;
    /**
     * The tool's main frame. showing and showingWindows skip it, so a dialog titled Server
     * Administration, as in t05, is found instead of the frame.
     */
    static Frame picker;

    /**
     * Values before startTool, put back by closeTool; the repository property may have been unset,
     * and it is then cleared again instead of set.
     */
    static String oldHome, oldRepository;

    @BeforeClass
    public static void startTool() throws Exception
    {
        oldHome = System.getProperty("user.home");
        oldRepository = System.getProperty("starteam.repository.dir");
        home = Files.createTempDirectory("admintool").toFile();
        // t06 checks that no UsageInfo.txt appears in this folder, so the folder must exist for
        // that check to mean anything.
        new File(home, "My Documents").mkdir();
        System.setProperty("user.home", home.getPath());
        System.setProperty("starteam.repository.dir", new File(home, "repository").getPath());

        ServerList list = new ServerList();
        // The single entry the tests log on through; its description Local is what clickLoggedOn
        // selects and what t01b tries to duplicate.
        list.addServer(new ServerInfo("Local", 6, HOST, String.valueOf(PORT), false, EncryptionAlgorithm.NULL));
        File listFile = ServerList.getDefaultFile();
        listFile.getParentFile().mkdirs();
        // The list is saved before Main starts, so the tool's server list opens with the Local
        // entry.
        list.saveTo(listFile);

        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                Main.main(new String[0]);
            }
        });
        // As a daemon, the tool's thread does not keep the JVM running once the tests end.
        t.setDaemon(true);
        t.start();
        // Blocks until the main frame shows; the frame is found by searching the windows directly
        // because waitWindow, through showing, skips picker, which is still null at this point.
        picker = (Frame)waitWindow("Server Administration");
    }

    @AfterClass
    public static void closeTool() throws Exception
    {
        // Disposing happens on the event thread, and it covers every window, including any dialog
        // a failed test left open.
        onEdt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
            return null;
        });
        System.setProperty("user.home", oldHome);
        if (oldRepository == null)
            System.clearProperty("starteam.repository.dir");
        else
            System.setProperty("starteam.repository.dir", oldRepository);
    }

    //------------------------------------------------------------------ jobs

    @Test
    public void t01ServerList() throws Exception
    {
        addServer("Added");
        // Descriptions are checked both on screen and in the saved list file, so each add, edit
        // and delete must be written to the file at once.
        assertTrue(listDescriptions().contains("Added"));
        assertTrue(savedDescriptions().contains("Added"));

        select("Added");
        click(picker, "Server Properties...");
        Window dlg = waitWindow("Server Properties");
        setText(dlg, "Server description:", "Edited");
        click(dlg, "OK");
        waitGone(dlg);
        assertTrue(listDescriptions().contains("Edited"));
        // After the rename the old description must be gone from the file, which shows that the
        // edit replaced the entry instead of adding a second one.
        assertFalse(savedDescriptions().contains("Added"));

        select("Edited");
        click(picker, "Delete Server");
        Window confirm = waitWindow("Confirm Delete");
        click(confirm, "Yes");
        waitGone(confirm);
        assertFalse(listDescriptions().contains("Edited"));
        assertFalse(savedDescriptions().contains("Edited"));
    }

    @Test
    public void t01bEditIntoADuplicateKeepsTheDialogOpenAndTheServer() throws Exception
    {
        // Renaming Copy to Local, which already exists, must show an Error and leave the
        // properties dialog open; Cancel then keeps Copy in the list.
        addServer("Copy");
        select("Copy");
        click(picker, "Server Properties...");
        Window dlg = waitWindow("Server Properties");
        setText(dlg, "Server description:", "Local");
        click(dlg, "OK");
        Window error = waitWindow("Error");
        click(error, "OK");
        waitGone(error);
        assertTrue(dlg.isShowing());
        click(dlg, "Cancel");
        waitGone(dlg);
        assertTrue(listDescriptions().contains("Copy"));
    }

    @Test
    public void t02LogOnRefusesWrongPassword() throws Exception
    {
        addServer("Second");
        select("Second");
        click(picker, "Server Log...");
        // The log-on dialog's title names host and port, here Log on to localhost:49291.
        LogOnDialog logOn = (LogOnDialog)waitWindow("Log on to " + HOST + ":" + PORT);
        fillLogOn(logOn, "wrong");
        // fillLogOn has already waited for the log-on dialog to close, so the Error window must be
        // dismissed before the dialog appears a second time.
        Window error = waitWindow("Error");
        click(error, "OK");
        waitGone(error);
        // asked again, since the password was refused
        logOn = (LogOnDialog)waitWindow("Log on to " + HOST + ":" + PORT);
        fillLogOn(logOn, ADMIN);
        Window log = waitWindow("StarTeam Server Log");
        click(log, "OK");
        waitGone(log);
    }

    @Test
    public void t03Configuration() throws Exception
    {
        // The mail flag is read first, so the check after OK holds whichever state earlier runs
        // left; clicking the checkbox toggles it.
        boolean mail = admin().getConfiguration().getMailEnabled();
        Window dlg = open("Configure Server...", "StarTeam Server Configuration");
        JTabbedPane tabs = find(dlg, JTabbedPane.class, 0);
        List<String> titles = onEdt(() -> {
            List<String> l = new ArrayList<String>();
            for (int i = 0; i < tabs.getTabCount(); i++)
                l.add(tabs.getTitleAt(i));
            return l;
        });
        // Pins the tab order the test depends on: index 6 is Event Handlers here and index 5,
        // Protocols, is used in t03c.
        assertEquals("[General, Audits, Database, Vault, Notifications, Protocols, Event Handlers]", titles.toString());
        click(dlg, "Enable e-mail support");
        setText(dlg, "SMTP server:", "mail.local");

        // event handler profile: add one with a property, then edit its description
        onEdt(() -> { tabs.setSelectedIndex(6); return null; });
        click(dlg, "Add...");
        Window prof = waitWindow("Event Handler Profile Properties");
        setText(prof, "Profile name:", "Nightly");
        // The profile's description is the first text area in the profile dialog, here and in the
        // later Modify step.
        onEdt(() -> { find(prof, JTextArea.class, 0).setText("First"); return null; });
        click(prof, "Add...");
        Window prop = waitWindow("Event Handler Property");
        setText(prop, "Property name: ", "Host");
        setText(prop, "Property value: ", "mail.local");
        click(prop, "OK");
        waitGone(prop);
        click(prof, "OK");
        waitGone(prof);

        JTable profiles = find(dlg, ProfileTable.class, 0);
        // Selects the Nightly row and returns its index, or -1 when no row has that name, so the
        // assert can tell whether the profile was added.
        int row = onEdt(() -> {
            for (int i = 0; i < profiles.getRowCount(); i++)
                if (profiles.getValueAt(i, 0).toString().equals("Nightly"))
                {
                    profiles.setRowSelectionInterval(i, i);
                    return i;
                }
            return -1;
        });
        assertTrue(row >= 0);
        click(dlg, "Modify...");
        Window mod = waitWindow("Event Handler Profile Properties");
        onEdt(() -> { find(mod, JTextArea.class, 0).setText("Second"); return null; });
        click(mod, "OK");
        waitGone(mod);

        click(dlg, "OK");
        waitGone(dlg);

        // After OK the mail flag must be flipped, and the stored profile must carry the
        // description from the Modify step and the property from the add step.
        assertEquals(!mail, admin().getConfiguration().getMailEnabled());
        EventHandlerProfile p = logOn().getEventHandlerInfo("CaltalixMPX Transmitter").getProfile("Nightly");
        assertNotNull(p);
        assertEquals("Second", p.getDescription());
        assertEquals("mail.local", p.getProperty("Host"));
    }

    @Test
    public void t03bConfigurationCancelRestoresProfiles() throws Exception
    {
        // Weekly is stored on the server through the API before the dialog opens, so the profile
        // table already shows its row.
        EventHandlerProfile before = new EventHandlerProfile("Weekly", "Kept");
        before.putProperty("Host", "mail.local");
        logOn().getEventHandlerInfo("CaltalixMPX Transmitter").addProfile(before);

        Window dlg = open("Configure Server...", "StarTeam Server Configuration");
        JTabbedPane tabs = find(dlg, JTabbedPane.class, 0);
        onEdt(() -> { tabs.setSelectedIndex(6); return null; });
        JTable profiles = find(dlg, ProfileTable.class, 0);
        onEdt(() -> {
            for (int i = 0; i < profiles.getRowCount(); i++)
                if (profiles.getValueAt(i, 0).toString().equals("Weekly"))
                    profiles.setRowSelectionInterval(i, i);
            return null;
        });
        click(dlg, "Modify...");
        Window mod = waitWindow("Event Handler Profile Properties");
        onEdt(() -> {
            find(mod, JTextArea.class, 0).setText("Changed");
            find(mod, JTable.class, 0).setRowSelectionInterval(0, 0);
            return null;
        });
        click(mod, "Modify...");
        Window prop = waitWindow("Event Handler Property");
        setText(prop, "Property value: ", "other.host");
        click(prop, "OK");
        waitGone(prop);
        click(mod, "OK");
        waitGone(mod);
        // Modifying a profile is already visible on the server before the configuration dialog
        // closes: the new host can be read through a fresh session.
        EventHandlerProfile changed = logOn().getEventHandlerInfo("CaltalixMPX Transmitter").getProfile("Weekly");
        assertEquals("other.host", changed.getProperty("Host"));

        // Cancel must bring back the profiles as they were when the dialog opened, with the
        // original description and host.
        click(dlg, "Cancel");
        waitGone(dlg);
        EventHandlerProfile after = logOn().getEventHandlerInfo("CaltalixMPX Transmitter").getProfile("Weekly");
        assertEquals("Kept", after.getDescription());
        assertEquals("mail.local", after.getProperty("Host"));
    }

    @Test
    public void t03cConfigurationTakesARangeAcross128() throws Exception
    {
        Window dlg = open("Configure Server...", "StarTeam Server Configuration");
        JTabbedPane tabs = find(dlg, JTabbedPane.class, 0);
        onEdt(() -> { tabs.setSelectedIndex(5); return null; });
        // Tab 5, Protocols, is selected, and the first table in the dialog is expected to be its
        // range table; its row count is taken before adding.
        JTable ranges = find(dlg, JTable.class, 0);
        int rows = onEdt(() -> ranges.getRowCount());
        click(dlg, "Add...");
        Window editor = waitWindow("Set Encryption Type");
        String[] octets = { "10", "0", "0", "1", "200", "0", "0", "1" };
        for (int i = 0; i < octets.length; i++)
        {
            NumberField field = find(editor, NumberField.class, i);
            // Copied into a local variable because the lambda can only capture effectively final
            // values, not the changing loop element.
            String octet = octets[i];
            onEdt(() -> { field.setText(octet); return null; });
        }
        click(editor, "OK");
        waitGone(editor);
        assertEquals(rows + 1, (int)onEdt(() -> ranges.getRowCount()));
        click(dlg, "Cancel");
        waitGone(dlg);
    }

    @Test
    public void t04ServerLog() throws Exception
    {
        ServerAdministration api = admin();
        // Locking and unlocking add entries to the server log; writeLogFile in errors mode then
        // writes the text that the Errors only view must match.
        api.lockServer();
        api.unlockServer();
        File errors = File.createTempFile("errors", ".txt", home);
        api.writeLogFile(errors, ServerAdministration.LOG_TYPE_SERVER, ServerAdministration.LOG_MODE_ERRORS);

        Window log = open("Server Log...", "StarTeam Server Log");
        JTextArea text = find(log, JTextArea.class, 0);
        String all = onEdt(() -> text.getText());
        // Log lines are tab-separated, and an Info level shows as a tab-enclosed Info field; the
        // full view must contain at least one.
        assertTrue(all.contains("\tInfo\t"));

        click(log, "Errors only");
        click(log, "Reload");
        // Reload fills the area asynchronously, so the test polls until the text differs from the
        // full log before comparing it.
        waitFor(() -> !onEdt(() -> text.getText()).equals(all));
        String errorsOnly = onEdt(() -> text.getText());
        assertFalse(errorsOnly.contains("\tInfo\t"));
        assertEquals(read(errors).trim(), errorsOnly.trim());

        // The second click clears Errors only, so after reloading, the Info entries must come back
        // before the log is saved.
        click(log, "Errors only");
        click(log, "Reload");
        waitFor(() -> onEdt(() -> text.getText()).contains("\tInfo\t"));
        click(log, "Save...");
        Window chooser = waitWindowWith(JFileChooser.class);
        File saved = new File(home, "savedlog.txt");
        approve(chooser, saved);
        waitFor(() -> saved.exists());
        // The saved file must hold the text currently shown, compared without leading and trailing
        // whitespace.
        assertEquals(onEdt(() -> text.getText()).trim(), read(saved).trim());
        click(log, "OK");
        waitGone(log);
    }

    @Test
    public void t05LockAndUnlock() throws Exception
    {
        // The status before locking; after Lock it must differ, and after Unlock it must equal
        // this value again.
        int unlocked = admin().getServerLockStatus();
        clickLoggedOn("Lock Server");
        // This info dialog has the same title as the main frame; showing skips picker, so the
        // dialog is what is found.
        Window info = waitWindow("Server Administration");
        assertNotNull(findLabel(info, "Server is locked"));
        click(info, "OK");
        waitGone(info);
        assertTrue(admin().getServerLockStatus() != unlocked);

        clickLoggedOn("Unlock Server");
        info = waitWindow("Server Administration");
        click(info, "OK");
        waitGone(info);
        assertEquals(unlocked, admin().getServerLockStatus());
    }

    /**
     * The core reports no licence usage (SupportedFeatures.hasLicenseUsage() is false), so the
     * tool shows the error and writes no usage files; command statistics are written.
     */
    @Test
    public void t06LicenseUsageAndStatistics() throws Exception
    {
        // The lock and unlock add commands, so the statistics saved below are expected to contain
        // a LockServer line.
        admin().lockServer();
        admin().unlockServer();
        File usage = new File(new File(home, "My Documents"), "UsageInfo.txt");
        Window error = open("License Usage", "Server Administration Error");
        click(error, "OK");
        waitGone(error);
        assertFalse(usage.exists());

        clickLoggedOn("Save Statistics...");
        Window chooser = waitWindowWith(JFileChooser.class);
        File stats = new File(home, "stats.log");
        approve(chooser, stats);
        // The file is written after the chooser closes, so the test polls until it has content.
        waitFor(() -> stats.length() > 0);
        assertTrue(read(stats).contains("LockServer"));
    }

    @Test
    public void t07MyAccount() throws Exception
    {
        Window dlg = open("My Account...", "My User Account");
        // General tab: full name, e-mail, ...
        setText(dlg, "E-mail:", "admin@example.org");
        click(dlg, "OK");
        Window info = waitWindow("User Properties");
        click(info, "OK");
        waitGone(info);
        // The e-mail set in the General tab must be stored on the logged-on user's own account.
        assertEquals("admin@example.org", logOn().getMyUserAccount().getEmailAddress());
    }

    @Test
    public void t08UsersAndGroups() throws Exception
    {
        Window um = open("User Manager...", "User Manager");
        JTree tree = find(um, JTree.class, 0);
        // The first table in the User Manager lists the users of the group selected in the tree.
        JTable users = find(um, JTable.class, 0);

        // add a group under All Users
        selectTreeRow(tree, "All Users");
        click(um, "Add Group...");
        Window g = waitWindow("New Group Properties");
        setText(g, "Name:", "Builders");
        click(g, "OK");
        waitGone(g);
        // The new group must be stored under All Users, the tree row that was selected when Add
        // Group was clicked.
        GroupAccount builders = findGroup("Builders");
        assertNotNull(builders);
        assertEquals("All Users", builders.getParent().getName());

        // edit it
        selectTreeRow(tree, "Builders");
        click(um, "Group Properties...");
        Window gp = waitWindow("Group Properties");
        // The group's description is the first text area in its properties dialog.
        onEdt(() -> { findOrNull(gp, JTextArea.class, 0).setText("Build machines"); return null; });
        click(gp, "Grant all rights to objects");
        click(gp, "OK");
        waitGone(gp);
        assertEquals("Build machines", findGroup("Builders").getDescription());
        // Ticking Grant all rights must store exactly the ALL_RIGHTS flags value of the group
        // properties component.
        assertEquals(GroupPropertiesComponent.ALL_RIGHTS, findGroup("Builders").getPermissionsFlags());

        // add a user to it
        click(um, "Add User...");
        Window u = waitWindow("New User Properties");
        setText(u, "Full name:", "Ann Smith");
        JTabbedPane tabs = find(u, JTabbedPane.class, 0);
        // Tab 1 of the new-user dialog holds the user name and the two password fields.
        onEdt(() -> { tabs.setSelectedIndex(1); return null; });
        setText(u, "User name:", "ann");
        setPasswords(u, "secret1");
        click(u, "OK");
        waitGone(u);
        UserAccount ann = findUser("ann");
        assertNotNull(ann);
        assertEquals("Ann Smith", ann.getName());
        assertTrue(groupNames(ann).contains("Builders"));
        // Builders is still selected in the tree, so the table is expected to settle at one row,
        // Ann; the steps below select row 0 on that basis.
        waitFor(() -> onEdt(() -> users.getRowCount()) == 1);

        // edit the user
        onEdt(() -> { users.setRowSelectionInterval(0, 0); return null; });
        click(um, "User Properties...");
        u = waitWindow("User Properties");
        setText(u, "Full name:", "Ann Jones");
        click(u, "OK");
        waitGone(u);
        // Saving an existing user shows an information window titled User Properties after the
        // dialog closes, which must be dismissed.
        Window info = waitWindow("User Properties");
        click(info, "OK");
        waitGone(info);
        assertEquals("Ann Jones", findUser("ann").getName());

        // membership: add her to Administrators too
        onEdt(() -> { users.setRowSelectionInterval(0, 0); return null; });
        click(um, "Group Membership...");
        Window m = waitWindow("Group Membership");
        MultiGroupMembershipTree mt = find(m, MultiGroupMembershipTree.class, 0);
        // Selecting Administrators in the membership tree adds that group, and Ann must still
        // belong to Builders afterwards.
        selectTreeRow(mt, "Administrators");
        click(m, "OK");
        waitGone(m);
        assertTrue(groupNames(findUser("ann")).contains("Administrators"));
        assertTrue(groupNames(findUser("ann")).contains("Builders"));

        // remove the user, then the group
        onEdt(() -> { users.setRowSelectionInterval(0, 0); return null; });
        click(um, "Delete User");
        Window c = waitWindow("Confirm Delete");
        click(c, "OK");
        waitGone(c);
        assertNull(findUser("ann"));

        selectTreeRow(tree, "Builders");
        click(um, "Delete Group");
        c = waitWindow("Confirm Delete");
        click(c, "OK");
        waitGone(c);
        assertNull(findGroup("Builders"));

        click(um, "Close");
        waitGone(um);
    }

    /** Another program's session counts while it lasts; a locked-out and a suspended user show as such. */
    @Test
    public void t08bAccountStatusAndLoggedInCount() throws Exception
    {
        ServerAdministration api = admin();
        SystemPolicy policy = api.getPolicy();
        // A limit of 1 makes a single wrong password lock lou out; it is set back to
        // Integer.MAX_VALUE at the end so later logons in this class are not limited.
        policy.setFailedLoginLimit(1);
        api.setPolicy(policy);
        for (String name : new String[] { "lou", "sue" })
        {
            UserAccount u = new UserAccount(logOn());
            u.setName(name);
            u.setLogOnName(name);
            u.setPassword("secret1");
            u.update();
        }
        // lou's session stays open to count as logged in, and the wrong password on another
        // session is what locks lou out; its LogonException is expected and ignored.
        Server louSession = new Server(HOST, PORT);
        louSession.logOn("lou", "secret1");
        try
        {
            new Server(HOST, PORT).logOn("lou", "wrong");
        }
        catch (LogonException e)
        {
        }
        findUser("sue").setAccountStatus(UserAccount.STATUS_SUSPENDED);

        Window um = open("User Manager...", "User Manager");
        JTable users = find(um, JTable.class, 0);
        // row joins the logged-in and status columns with a space, so an open session and a
        // lockout read Logged In(1) Locked out, and no session with suspension reads as a space
        // followed by Suspended.
        waitFor(() -> "Logged In(1) Locked out".equals(row(users, "lou")));
        assertEquals(" Suspended", row(users, "sue"));
        click(um, "Close");
        waitGone(um);

        louSession.disconnect();
        um = open("User Manager...", "User Manager");
        JTable again = find(um, JTable.class, 0);
        // After the disconnect, the logged-in column must be empty and only the lockout remains.
        waitFor(() -> " Locked out".equals(row(again, "lou")));
        click(um, "Close");
        waitGone(um);
        policy.setFailedLoginLimit(Integer.MAX_VALUE);
        api.setPolicy(policy);
    }

    /** The logged-in and status columns of the user's row. */
    static String row(JTable users, String logOnName) throws Exception
    {
        // Column 0 holds the log-on name; the result is null when no row has that name, which
        // waitFor in t08c uses to wait for pat to appear.
        return onEdt(() -> {
            for (int i = 0; i < users.getRowCount(); i++)
                if (users.getValueAt(i, 0).equals(logOnName))
                    return users.getValueAt(i, 1) + " " + users.getValueAt(i, 2);
            return null;
        });
    }

    /** A no-access day (first start -1) keeps every time box locked, even where a later slot holds a time. */
    @Test
    public void t08cNoAccessDayLocksItsTimes() throws Exception
    {
        UserAccount pat = new UserAccount(logOn());
        pat.setName("pat");
        pat.setLogOnName("pat");
        pat.setPassword("secret1");
        pat.setAccessPolicy(2);
        // Day 1 gets -1 as its first start and -1 as the next value, followed by a later slot
        // holding 600 and 700, which is the case the test's comment describes.
        pat.setAccessTimes(1, -1, -1, 600, 700);
        pat.update();

        Window um = open("User Manager...", "User Manager");
        JTable users = find(um, JTable.class, 0);
        waitFor(() -> row(users, "pat") != null);
        onEdt(() -> {
            for (int i = 0; i < users.getRowCount(); i++)
                if (users.getValueAt(i, 0).equals("pat"))
                    users.setRowSelectionInterval(i, i);
            return null;
        });
        click(um, "User Properties...");
        Window u = waitWindow("User Properties");
        JList days = find(u, JList.class, 0);
        // Index 1 in the days list is selected, matching the day set through the API above.
        onEdt(() -> { days.setSelectedIndex(1); return null; });
        List<JComboBox> boxes = new ArrayList<JComboBox>();
        // The combo boxes are gathered on the event thread from every time chooser in the dialog,
        // in component order.
        onEdt(() -> {
            List<TimeChooser> choosers = new ArrayList<TimeChooser>();
            collect(u, TimeChooser.class, choosers);
            for (TimeChooser chooser : choosers)
                collect(chooser, JComboBox.class, boxes);
            return null;
        });
        // The dialog is expected to hold 12 time boxes, and every one must be disabled for this
        // day.
        assertEquals(12, boxes.size());
        for (JComboBox box : boxes)
            assertFalse(onEdt(() -> box.isEnabled()));
        click(u, "Cancel");
        waitGone(u);
        click(um, "Close");
        waitGone(um);
    }

    @Test
    public void t09SystemPolicy() throws Exception
    {
        // The flag is read first and must be flipped by a single click on Ignore group privileges.
        boolean skip = admin().getPolicy().getSkipGroupPrivilegesCheck();
        Window dlg = open("System Policy...", "System Policy");
        click(dlg, "Ignore group privileges");
        click(dlg, "OK");
        waitGone(dlg);
        assertEquals(!skip, admin().getPolicy().getSkipGroupPrivilegesCheck());
    }

    @Test
    public void t10AccessRights() throws Exception
    {
        Window dlg = open("Access Rights...", "Access Rights");
        // Administrator is added as a granted entry and the group as a denied one; each box
        // clicked right after an add applies to that new entry.
        addAclEntry(dlg, ADMIN, true);
        click(dlg, "View Server log");
        addAclEntry(dlg, "Administrators (G)", false);
        click(dlg, "View security log");
        click(dlg, "OK");
        waitGone(dlg);

        ServerAdministration api = admin();
        AclEntry[] acl = api.getACL();
        AclEntry granted = null, denied = null;
        for (int i = 0; i < acl.length; i++)
        {
            // ACL entries hold ids only, so user entries are matched through findUserAccount and
            // group entries through findGroupAccount.
            if (!acl[i].isGroupID() && api.findUserAccount(acl[i].getID()).getLogOnName().equals(ADMIN))
                granted = acl[i];
            if (acl[i].isGroupID() && api.findGroupAccount(acl[i].getID()).getName().equals("Administrators"))
                denied = acl[i];
        }
        assertTrue(granted.isGranted());
        assertTrue(granted.hasPermission(1048576));
        assertFalse(denied.isGranted());
        assertTrue(denied.hasPermission(268435456));
    }

    @Test
    public void t12Help() throws Exception
    {
        click(picker, "Help");
        Window help = waitWindow("Server Administration Help");
        // The help page may load after the window shows, so the test polls until the editor pane
        // exists and holds the expected heading text.
        waitFor(() -> onEdt(() -> {
            JEditorPane page = findOrNull(help, JEditorPane.class, 0);
            return page != null && page.getText().contains("Connection administration");
        }));
        onEdt(() -> { help.dispose(); return null; });
    }

    @Test
    public void t13ShutDown() throws Exception
    {
        // Runs last by name order; the shutdown choice and the confirmation are both answered with
        // OK.
        clickLoggedOn("Shut Down Server");
        Window choice = waitWindow("Server Shutdown");
        click(choice, "OK");
        waitGone(choice);
        Window confirm = waitWindow("Confirm Shutdown");
        click(confirm, "OK");
        waitGone(confirm);
        // the stand-in records the shutdown in its log (a later logon starts it again)
        assertTrue(admin().getLog().contains("Server shut down by"));
    }

    //------------------------------------------------------------------ steps

    static void addServer(String description) throws Exception
    {
        // The port field takes the class's fixed port, so every added entry points at the same
        // server as Local.
        click(picker, "Add Server...");
        Window dlg = waitWindow("Add Server");
        setText(dlg, "Server description:", description);
        setText(dlg, "Server address:", HOST);
        setText(dlg, "Port:", String.valueOf(PORT));
        click(dlg, "OK");
        waitGone(dlg);
    }

    static void select(String description) throws Exception
    {
        // Selects the entry whose description matches; with several matches the last one ends up
        // selected, and with none the selection is left unchanged.
        JList list = find(picker, JList.class, 0);
        onEdt(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (((ServerInfo)list.getModel().getElementAt(i)).getDescription().equals(description))
                    list.setSelectedIndex(i);
            return null;
        });
    }

    static List<String> listDescriptions() throws Exception
    {
        JList list = find(picker, JList.class, 0);
        return onEdt(() -> {
            List<String> l = new ArrayList<String>();
            for (int i = 0; i < list.getModel().getSize(); i++)
                l.add(((ServerInfo)list.getModel().getElementAt(i)).getDescription());
            return l;
        });
    }

    static List<String> savedDescriptions() throws Exception
    {
        // Reads the list file afresh, so the result shows what the tool has saved rather than what
        // it shows on screen.
        ServerList saved = new ServerList();
        saved.loadFrom(ServerList.getDefaultFile());
        List<String> l = new ArrayList<String>();
        ServerInfo[] s = saved.getServers();
        for (int i = 0; i < s.length; i++)
            l.add(s[i].getDescription());
        return l;
    }

    static void fillLogOn(LogOnDialog dlg, String password) throws Exception
    {
        // The dialog's name and password fields are set directly on the event thread; the method
        // then waits only for the dialog to close, whether or not the logon succeeds.
        onEdt(() -> {
            dlg.m_logOnName.setText(ADMIN);
            dlg.m_password.setText(password);
            return null;
        });
        click(dlg, "OK");
        waitGone(dlg);
    }

    /** Clicks a button of the main frame on the "Local" server, logging on when asked. */
    static void clickLoggedOn(String button) throws Exception
    {
        select("Local");
        click(picker, button);
        // Polls for up to 3 seconds for a log-on dialog and fills it when one appears; when none
        // appears, it returns without error, and the caller's next waitWindow decides whether the
        // job opened.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end)
        {
            Window w = showing("Log on to " + HOST + ":" + PORT);
            if (w != null)
            {
                fillLogOn((LogOnDialog)w, ADMIN);
                return;
            }
            Thread.sleep(50);
        }
    }

    static Window open(String button, String title) throws Exception
    {
        clickLoggedOn(button);
        // The job's window is awaited only after any log-on dialog has been answered, with the
        // usual 15 second limit.
        return waitWindow(title);
    }

    static void addAclEntry(Window dlg, String name, boolean grant) throws Exception
    {
        click(dlg, "New...");
        Window add = waitWindow("Add a User or Group");
        // The list's items are matched by their toString form, so a group is named with a suffix,
        // as in Administrators (G).
        JList list = find(add, JList.class, 0);
        onEdt(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (list.getModel().getElementAt(i).toString().equals(name))
                    list.setSelectedIndex(i);
            return null;
        });
        // Entries are granted unless Deny is clicked before OK.
        if (!grant)
            click(add, "Deny");
        click(add, "OK");
        waitGone(add);
    }

    static void setPasswords(Window w, String password) throws Exception
    {
        onEdt(() -> {
            // The first two password fields take the password and its confirmation; both get the
            // same text.
            find(w, StPasswordField.class, 0).setText(password);
            find(w, StPasswordField.class, 1).setText(password);
            return null;
        });
    }

    static void selectTreeRow(JTree tree, String name) throws Exception
    {
        // Rows that do not match are expanded as the loop passes them, so their children become
        // rows checked later in the same pass; waitFor repeats the pass until the tree has loaded
        // the name.
        waitFor(() -> onEdt(() -> {
            for (int i = 0; i < tree.getRowCount(); i++)
            {
                if (tree.getPathForRow(i).getLastPathComponent().toString().equals(name))
                {
                    tree.setSelectionRow(i);
                    return true;
                }
                tree.expandRow(i);
            }
            return false;
        }));
    }

    static ServerAdministration admin()
    {
        // Each call opens a new session, so the result reflects the server's state at that moment
        // rather than cached objects.
        return logOn().getAdministration();
    }

    static Server logOn()
    {
        // A new session logged on as Administrator; callers use it for one query or change and
        // keep no reference to it.
        Server s = new Server(HOST, PORT);
        s.logOn(ADMIN, ADMIN);
        return s;
    }

    static UserAccount findUser(String logOnName)
    {
        // Looks up the account by log-on name in a new session's account list, returning null when
        // none matches, which the delete steps assert.
        UserAccount[] a = admin().getUserAccounts();
        for (int i = 0; i < a.length; i++)
            if (a[i].getLogOnName().equals(logOnName))
                return a[i];
        return null;
    }

    static GroupAccount findGroup(String name)
    {
        // Matches on the group's name, returning the first match or null, which t08 uses to check
        // both creation and deletion.
        GroupAccount[] a = admin().getGroupAccounts();
        for (int i = 0; i < a.length; i++)
            if (a[i].getName().equals(name))
                return a[i];
        return null;
    }

    static List<String> groupNames(UserAccount u)
    {
        List<String> l = new ArrayList<String>();
        GroupAccount[] g = u.getGroupAccounts();
        for (int i = 0; i < g.length; i++)
            l.add(g[i].getName());
        return l;
    }

    static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    //------------------------------------------------------------------ Swing access

    interface Check { boolean ok() throws Exception; }

    static <T> T onEdt(Callable<T> c) throws Exception
    {
        // Already on the event thread, the callable is run directly, because invokeAndWait cannot
        // be called from that thread.
        if (SwingUtilities.isEventDispatchThread())
            return c.call();
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        // A checked exception from the callable is caught on the event thread and rethrown to the
        // caller afterwards.
        SwingUtilities.invokeAndWait(() -> {
            try { result.set(c.call()); } catch (Exception e) { error.set(e); }
        });
        if (error.get() != null)
            throw error.get();
        return result.get();
    }

    static void waitFor(Check c) throws Exception
    {
        // Polls every 50 ms for up to 15 seconds and then throws AssertionError, which waitWindow
        // and waitGone catch to report the showing windows.
        long end = System.currentTimeMillis() + 15000;
        while (!c.ok())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    static String titleOf(Window w)
    {
        // Returns null for a window that is neither a Dialog nor a Frame, so such windows never
        // match a title.
        return w instanceof Dialog ? ((Dialog)w).getTitle() : w instanceof Frame ? ((Frame)w).getTitle() : null;
    }

    static Window showing(String title)
    {
        // Searches from the end of the window array, so a later entry wins among windows of the
        // same title; the main frame is never returned.
        Window[] all = Window.getWindows();
        for (int i = all.length - 1; i >= 0; i--)
            if (all[i].isShowing() && title.equals(titleOf(all[i])) && all[i] != picker)
                return all[i];
        return null;
    }

    static Window waitWindow(String title)
    {
        AtomicReference<Window> w = new AtomicReference<Window>();
        try
        {
            // The lambda stores the match in the reference on each poll, so the found window is
            // available once waitFor returns.
            waitFor(() -> { w.set(showing(title)); return w.get() != null; });
        }
        catch (Exception e)
        {
            // The catch clauses handle different cases: AssertionError is an Error, not an
            // Exception, so the timeout reaches only the second clause, which replaces it with a
            // list of what is showing.
            throw new AssertionError(e);
        }
        catch (AssertionError e)
        {
            throw new AssertionError("no window \"" + title + "\"; showing: " + showingWindows());
        }
        return w.get();
    }

    static String showingWindows()
    {
        StringBuffer b = new StringBuffer();
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++)
        {
            // Lists each showing window except the main frame, with its title, its label texts and
            // its text areas, so a timeout message shows which dialog or error appeared instead.
            if (!all[i].isShowing() || all[i] == picker)
                continue;
            b.append("[").append(titleOf(all[i]));
            List<Component> parts = new ArrayList<Component>();
            collect(all[i], Component.class, parts);
            for (Component c : parts)
                if (c instanceof JLabel && ((JLabel)c).getText() != null)
                    b.append(" | ").append(((JLabel)c).getText());
                else if (c instanceof JTextArea)
                    b.append(" | ").append(((JTextArea)c).getText());
            b.append("]");
        }
        return b.toString();
    }

    static Window waitWindowWith(Class<? extends Component> type) throws Exception
    {
        AtomicReference<Window> w = new AtomicReference<Window>();
        // Takes the last showing window in the array that contains a component of the given type,
        // such as the file chooser opened by Save.
        waitFor(() -> {
            Window[] all = Window.getWindows();
            for (int i = 0; i < all.length; i++)
                if (all[i].isShowing() && findOrNull(all[i], type, 0) != null)
                    w.set(all[i]);
            return w.get() != null;
        });
        return w.get();
    }

    static void waitGone(Window w) throws Exception
    {
        try
        {
            // A timeout here is turned into a message naming the windows still showing, which
            // points at any unexpected dialog that blocked the close.
            waitFor(() -> !w.isShowing());
        }
        catch (AssertionError e)
        {
            throw new AssertionError("still showing: " + showingWindows());
        }
    }

    static <T extends Component> T find(Container root, Class<T> type, int index) throws Exception
    {
        // The component tree is searched on the event thread; a missing component fails with its
        // type and index, for example JTable #0.
        T c = onEdt(() -> findOrNull(root, type, index));
        assertNotNull(type.getSimpleName() + " #" + index, c);
        return c;
    }

    static <T extends Component> T findOrNull(Container root, Class<T> type, int index)
    {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        // Returns null instead of throwing when there are not enough matches, for callers that
        // poll until a component appears.
        return index < found.size() ? found.get(index) : null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> void collect(Container root, Class<T> type, List<T> found)
    {
        // Visits children depth first, adding a container before its own children, and the indexes
        // used by find and findOrNull count in this order.
        Component[] children = root.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (type.isInstance(children[i]))
                found.add((T)children[i]);
            if (children[i] instanceof Container)
                collect((Container)children[i], type, found);
        }
    }

    static AbstractButton button(Container root, String text)
    {
        List<AbstractButton> all = new ArrayList<AbstractButton>();
        collect(root, AbstractButton.class, all);
        // A showing button is preferred because hidden tabs can hold buttons with the same text;
        // in the configuration dialog both Event Handlers and Protocols have an Add... button.
        for (AbstractButton b : all)
            if (text.equals(b.getText()) && b.isShowing())
                return b;
        for (AbstractButton b : all)
            if (text.equals(b.getText()))
                return b;
        return null;
    }

    static void click(Container root, String text) throws Exception
    {
        AbstractButton b = onEdt(() -> button(root, text));
        assertNotNull("button " + text, b);
        // The click is queued instead of run through invokeAndWait, because a button that opens a
        // modal dialog would block the caller until that dialog closed; the short sleep gives the
        // click time to start.
        SwingUtilities.invokeLater(() -> b.doClick());
        Thread.sleep(100);
    }

    static void setText(Container root, int index, String text) throws Exception
    {
        // Fills the text component at the given position in depth-first component order.
        JTextComponent field = find(root, JTextComponent.class, index);
        onEdt(() -> { field.setText(text); return null; });
    }

    /** Sets the text field that follows the given label. */
    static void setText(Container root, String label, String text) throws Exception
    {
        // Fills the first text component that comes after a label with exactly this text, in
        // depth-first order; labels must match exactly, including trailing spaces as in Property
        // name: .
        onEdt(() -> {
            List<Component> all = new ArrayList<Component>();
            collect(root, Component.class, all);
            for (int i = 0; i < all.size(); i++)
                if (all.get(i) instanceof JLabel && label.equals(((JLabel)all.get(i)).getText()))
                    for (int j = i + 1; j < all.size(); j++)
                        if (all.get(j) instanceof JTextComponent)
                        {
                            ((JTextComponent)all.get(j)).setText(text);
                            return null;
                        }
            throw new AssertionError("no field after " + label);
        });
    }

    static JLabel findLabel(Container root, String text) throws Exception
    {
        // Returns the first label with exactly the given text, or null, so callers can assert that
        // a message is shown.
        return onEdt(() -> {
            List<JLabel> all = new ArrayList<JLabel>();
            collect(root, JLabel.class, all);
            for (JLabel l : all)
                if (text.equals(l.getText()))
                    return l;
            return null;
        });
    }

    static void approve(Window w, File file) throws Exception
    {
        JFileChooser chooser = find(w, JFileChooser.class, 0);
        // Selecting and approving are queued on the event thread, and approving closes the
        // chooser; the method then waits for its window to go away.
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitGone(w);
    }
}
