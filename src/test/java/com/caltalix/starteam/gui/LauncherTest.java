/*
 * Starts the desktop client through Main with no arguments, with -debug 7 or with -lowvision, and
 * drives it the way a user would. Each check polls the live AWT window list until the expected
 * frame or dialog is showing, then walks that window's component tree for buttons and fields.
 * Button clicks are posted to the event thread without waiting, so each step after a click waits
 * for the window that the click should open or close. The user home is pointed at an empty
 * temporary folder once for the class, and every window is disposed after each test so the next
 * start begins with none.
 */
package com.caltalix.starteam.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caltalix.starteam.gui.license.LicenseDialog;
import com.caltalix.starteam.gui.license.LicenseManager;
import com.caltalix.starteam.gui.utility.LowVisionMetalLookAndFeel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client started as the README starts it (Main), under Xvfb.
 */
public class LauncherTest
{
    @BeforeClass
    public static void separateHome() throws Exception
    {
        // The unique temporary file name is reused as a folder: the file is deleted and a
        // directory is made at the same path.
        File home = File.createTempFile("client", "");
        home.delete();
        home.mkdirs();
        // Set before any test calls Main, so anything the client reads or writes under user.home
        // stays in this folder.
        System.setProperty("user.home", home.getPath());
    }

    @After
    public void closeWindows() throws Exception
    {
        // Disposal runs on the event thread, and invokeAndWait blocks until every window is gone,
        // so the next test cannot find a window left by this one.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                {
                    windows[i].dispose();
                }
            }
        });
    }

    @Test
    public void startShowsLicenceDialogOverTheFrameWithItsMenus() throws Exception
    {
        Main.main(new String[0]);
        // A null title matches by class alone, which holds because only one licence dialog is
        // open.
        LicenseDialog dialog = (LicenseDialog) waitForWindow(LicenseDialog.class, null);
        StarTeamFrame frame = (StarTeamFrame) waitForWindow(StarTeamFrame.class, null);
        JMenuBar bar = frame.getJMenuBar();
        String[] expected = { "Project", "View", "Tools", "Window", "Help" };
        // The count is checked before the loop, so a short menu bar fails here rather than on
        // getMenu.
        assertEquals(expected.length, bar.getMenuCount());
        for (int i = 0; i < expected.length; i++)
        {
            assertEquals(expected[i], bar.getMenu(i).getText());
        }
        // The click is only queued, so the dialog is polled until it hides, and only then is the
        // frame checked.
        click(findButton(dialog, "Close"));
        waitUntilHidden(dialog);
        assertTrue(frame.isShowing());
    }

    @Test
    public void activationKeyEnteredInTheDialogIsRefusedAndGatesStayShut() throws Exception
    {
        Main.main(new String[0]);
        LicenseDialog dialog = (LicenseDialog) waitForWindow(LicenseDialog.class, null);
        click(findButton(dialog, "Register..."));
        // The key dialog has no class of its own to match, so it is found by its title among all
        // showing dialogs.
        final Window keyDialog = waitForWindow(Dialog.class, "Register Activation Key");
        final JTextField field = (JTextField) find(keyDialog, JTextField.class, null);
        // Text is set on the event thread because the field belongs to a live Swing dialog.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                field.setText("ABCD-EFGH-IJKL-1234");
            }
        });
        click(findButton(keyDialog, "OK"));
        // The refusal warning carries the product name as its title, which tells it apart from the
        // key dialog still open beneath it.
        Window warning = waitForWindow(Dialog.class, ProductName.getProductName());
        JOptionPane pane = (JOptionPane) find(warning, JOptionPane.class, null);
        assertEquals("The activation key is not valid.", pane.getMessage());
        click(findButton(warning, "OK"));
        click(findButton(keyDialog, "Cancel"));

        LicenseManager lm = LicenseManager.getInstance();
        // The refused key is still stored as the first licence entry.
        assertEquals("ABCD-EFGH-IJKL-1234", lm.getLicenseEntries()[0].getKey());
        // Every licence gate must stay closed after the refusal, and the licence dialog must still
        // be required.
        assertFalse(lm.hasLicense() || lm.isTaskLicensingEnabled() || lm.isRequirementsLicensed()
            || lm.isEliteLicensed() || lm.isCustomizationLicensed());
        assertTrue(lm.requiresDialog());
    }

    @Test
    public void debugOptionSetsTheDebugLevel() throws Exception
    {
        PrintStream oldErr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Auto-flushing print stream, so debug lines reach the buffer as they are printed.
        System.setErr(new PrintStream(err, true));
        try
        {
            Main.main(new String[0]);
            waitForWindow(LicenseDialog.class, null);
            assertFalse(err.toString().contains("DEBUG: Adding admin actionListener"));
            // Closing the first client's windows before the second start makes the next wait find
            // the new licence dialog rather than the old one.
            closeWindows();

            Main.main(new String[] { "-debug", "7" });
            waitForWindow(LicenseDialog.class, null);
            assertTrue(err.toString().contains("DEBUG: Adding admin actionListener"));
        }
        finally
        {
            // Restored in finally so a failed assertion does not leave System.err captured for
            // later tests.
            System.setErr(oldErr);
        }
    }

    @Test
    public void lowVisionOptionLoadsTheLowVisionLookAndFeel() throws Exception
    {
        Main.main(new String[] { "-lowvision" });
        StarTeamFrame frame = (StarTeamFrame) waitForWindow(StarTeamFrame.class, null);
        waitForWindow(LicenseDialog.class, null);
        assertTrue(UIManager.getLookAndFeel() instanceof LowVisionMetalLookAndFeel);
        // With the low-vision look and feel the first menu's font is 18 points.
        assertEquals(18, frame.getJMenuBar().getMenu(0).getFont().getSize());
    }

    /**
     * Polls up to 200 times at 100 ms, about 20 seconds, for a showing window of the given type;
     * when a title is given the window must also be a Dialog with exactly that title. It returns
     * the first match in Window.getWindows order and otherwise fails with the type and title in
     * the message.
     */
    private static Window waitForWindow(Class type, String title) throws Exception
    {
        for (int n = 0; n < 200; n++)
        {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
            {
                Window w = windows[i];
                if (w.isShowing() && type.isInstance(w)
                    && (title == null || (w instanceof Dialog && title.equals(((Dialog) w).getTitle()))))
                {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + type.getName() + " " + title);
    }

    private static void waitUntilHidden(Window w) throws Exception
    {
        // Up to 100 polls of 100 ms, about 10 seconds; the loop stops as soon as the window hides.
        for (int n = 0; n < 100 && w.isShowing(); n++)
        {
            Thread.sleep(100);
        }
        assertFalse(w.isShowing());
    }

    private static AbstractButton findButton(Container c, String text)
    {
        AbstractButton b = (AbstractButton) find(c, AbstractButton.class, text);
        assertNotNull("no button " + text, b);
        return b;
    }

    /**
     * Depth-first search that returns the first component of the given type, or null if none is
     * found. A null text matches any such component; otherwise the child is cast to
     * AbstractButton, so a text may only be given with a button type.
     */
    private static Component find(Container c, Class type, String text)
    {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            Component child = children[i];
            if (type.isInstance(child)
                && (text == null || text.equals(((AbstractButton) child).getText())))
            {
                return child;
            }
            // Non-matching containers are searched in turn, so a match deep in an earlier branch
            // wins over one in a later sibling.
            if (child instanceof Container)
            {
                Component found = find((Container) child, type, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks on the event thread without waiting, since the click may open a modal dialog. */
    private static void click(final AbstractButton button)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                button.doClick();
            }
        });
    }
}
