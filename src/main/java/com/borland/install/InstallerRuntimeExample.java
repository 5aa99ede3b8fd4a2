/*
 * Runs a small Swing wizard through two custom panels, then runs Util's install and uninstall
 * actions against a scratch folder and prints what changed. main builds the folder tree, shows the
 * first panel on the event thread, and blocks in waitForPanels until showPanel steps past the last
 * panel and sets finished under the object's monitor. The variables map is shared: the panels get
 * it through CustomCodePanelProxy, and main then adds paths to it before handing it to every
 * InstallerProxy. Each install action logs to its own file, and the uninstall phase reopens three
 * of those logs with a fresh Util, so the install calls must come first.
 */
package com.borland.install;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Example that plays the installer runtime's part, the host program whose API classes are
 * stand-ins here. It makes a folder standing for the target machine, shows the two custom panels
 * one after the other (Next asks the panel whether it may go on), then runs the Util actions the
 * way the install's scripts and the later uninstall call them, and prints what they did.
 * <p>
 * Usage: InstallerRuntimeExample [folder]   (a new temporary folder when none is given)
 */
public class InstallerRuntimeExample extends JFrame implements GUIAccess, ActionListener {

    /**
     * A Hashtable throws NullPointerException on a null key or value, so any panel or action that
     * puts null here fails.
     */
    private Map variables = new Hashtable();
    /**
     * Panels are shown in array order, and showPanel's index walks this array.
     */
    private CustomCodePanel[] panels = { new OIUserCompanySerial(), new OIAuditSelector() };
    /**
     * Stays -1 until showPanel(0) runs on the event thread; actionPerformed uses it to find the
     * panel on screen.
     */
    private int current = -1;
    /**
     * Guarded by this object's monitor: it is set once, on the event thread, and read by
     * waitForPanels on the main thread.
     */
    private boolean finished = false;

    private JLabel titleLabel = new JLabel();
    private JPanel panelHolder = new JPanel(new BorderLayout());
    private JButton nextButton = new JButton("Next");
    private JButton exitButton = new JButton("Exit");

    public InstallerRuntimeExample() {
        super("Installer");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(exitButton);
        buttons.add(nextButton);
        nextButton.addActionListener(this);
        exitButton.addActionListener(this);
        getContentPane().add(titleLabel, BorderLayout.NORTH);
        getContentPane().add(panelHolder, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(600, 420);
    }

    public void setExitButtonEnabled(boolean enabled) {
        exitButton.setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        // Exit ends the program with status 1 before any panel is asked; Next only advances when
        // okToContinue returns true, otherwise the same panel stays up.
        if (e.getSource() == exitButton) {
            System.exit(1);
        }
        // The panel on screen decides whether the user may leave it.
        if (panels[current].okToContinue()) {
            showPanel(current + 1);
        }
    }

    /**
     * A panel whose setupUI returns false is skipped by recursing to the next index; with two
     * panels, Next on the second calls showPanel(2), which signals completion and returns without
     * changing current.
     */
    private void showPanel(int index) {
        if (index == panels.length) {
            synchronized (this) {
                finished = true;
                notifyAll();
            }
            return;
        }
        current = index;
        CustomCodePanel panel = panels[index];
        if (!panel.setupUI(new CustomCodePanelProxy(variables, this))) {
            showPanel(index + 1);
            return;
        }
        titleLabel.setText(panel.getTitle());
        panelHolder.removeAll();
        panelHolder.add(panel, BorderLayout.CENTER);
        panelHolder.revalidate();
        panelHolder.repaint();
        // The frame is made visible before the panel is told it is displayed.
        setVisible(true);
        panel.panelIsDisplayed();
    }

    private synchronized void waitForPanels() throws InterruptedException {
        // The flag is tested before waiting and again after each wake-up, so a completion that
        // happens before the wait begins, or a spurious wake-up, cannot hang main.
        while (!finished) {
            wait();
        }
    }

    public static void main(String[] args) throws Exception {
        File folder = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("install").toFile();
        File home = new File(folder, "home");          // user.home of the installing user
        File ideHome = new File(folder, "ide");        // the installed IDE the actions change
        File installDir = new File(folder, "install"); // USER_INSTALL_DIR
        File logs = new File(folder, "logs");          // uninstall logs, one per action
        mkdirs(new File[] { home, new File(ideHome, "bin"),
                new File(ideHome, "defaults"), new File(ideHome, "doc"), new File(installDir, "bin"), logs });
        write(new File(installDir, "readme.txt"), "Installed files\nsee doc\n");
        write(new File(installDir, "bin/start.sh"), "#!/bin/sh\necho started\n");
        write(new File(ideHome, "defaults/dev.slip"), "");
        System.out.println("Target folder: " + folder);

        final InstallerRuntimeExample runtime = new InstallerRuntimeExample();
        // showPanel touches Swing components, so it runs on the event dispatch thread while main
        // blocks.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                runtime.showPanel(0);
            }
        });
        runtime.waitForPanels();
        runtime.dispose();

        // Install
        Map vars = runtime.variables;
        vars.put("USER_INSTALL_DIR", installDir.getPath());
        vars.put("JBUILDER_HOME", ideHome.getPath());
        vars.put("MS_VERSION", "2.0");
        // The actions find the user settings directory under user.home; keep it in the folder.
        System.setProperty("user.home", home.getPath());
        Util util = new Util();
        util.setVersion("10");
        // The settings folder sits under the redirected user.home, and palette.ini is written
        // there before any action runs.
        File settings = new File(home, util.getJBUserHome());
        settings.mkdirs();
        write(new File(settings, "palette.ini"), "[Palette_Pages]\nSwing=Swing\n\n[Palette_Swing]\nlibrary,javax.swing.JButton=*\n");
        vars.put("JDK_DIR", ideHome.getPath() + File.separator + util.getJBJDKDir());

        // Each action gets its own InstallerProxy and log file; the log names matter because the
        // uninstall phase reopens three of them.
        util.findJVM(new InstallerProxy(vars, new File(logs, "findJVM.log")));
        System.out.println("Found home: " + util.findJBuilder(new InstallerProxy(vars, new File(logs, "findHome.log"))));
        System.out.println("Edition: " + util.checkSKU(new InstallerProxy(vars, new File(logs, "checkSKU.log"))));
        util.copyFiles(new InstallerProxy(vars, new File(logs, "copyFiles.log")));
        System.out.println("chmod exit value: " + util.chmodFromListFile(new InstallerProxy(vars, new File(logs, "chmod.log"))));
        util.Unix2DOS(new InstallerProxy(vars, new File(logs, "unix2dos.log")));
        // readme.txt starts at 24 bytes (two LF-ended lines); each line ending gaining or losing a
        // CR changes the length by one.
        System.out.println("readme.txt after Unix2DOS: " + new File(installDir, "readme.txt").length() + " bytes");
        util.DOS2Unix(new InstallerProxy(vars, new File(logs, "dos2unix.log")));
        System.out.println("readme.txt after DOS2Unix: " + new File(installDir, "readme.txt").length() + " bytes");
        util.makeJDKConfig(new InstallerProxy(vars, new File(logs, "makeJDKConfig.log")));
        util.makeWirelessPackMod(new InstallerProxy(vars, new File(logs, "makeWirelessPackMod.log")));
        util.refreshLicenseManager(new InstallerProxy(vars, new File(logs, "refreshLicenseManager.log")));
        System.out.println("Installer variables: " + new TreeMap(vars));
        list("After install", folder);

        // Uninstall, later and in a new session
        Util uninstallUtil = new Util();
        uninstallUtil.setVersion("10");
        uninstallUtil.setJBHome(ideHome.getPath());
        uninstallUtil.removeFiles(new UninstallerProxy(new File(logs, "copyFiles.log")));
        uninstallUtil.removeJDKConfig(new UninstallerProxy(new File(logs, "makeJDKConfig.log")));
        uninstallUtil.removeWirelessPackMod(new UninstallerProxy(new File(logs, "makeWirelessPackMod.log")));
        list("After uninstall", folder);
        // Status 0 here tells a normal finish apart from the 1 that the Exit button uses.
        System.exit(0);
    }

    private static void mkdirs(File[] dirs) {
        for (int i = 0; i < dirs.length; i++) {
            dirs[i].mkdirs();
        }
    }

    private static void write(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        // ISO-8859-1 gives one byte per character, so the byte counts printed later equal the
        // string lengths.
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
    }

    private static void list(String heading, File folder) {
        System.out.println(heading + ":");
        // The prefix skips the folder path plus one separator, so with folder "/tmp/x" the prefix
        // is 7 and "/tmp/x/logs/a.log" prints as "logs/a.log".
        list(folder, folder.getPath().length() + 1);
    }

    private static void list(File dir, int prefix) {
        File[] files = dir.listFiles();
        // Sorting by path makes both listings come out in the same order, so they can be compared
        // line by line.
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Directories are not printed themselves; only the files inside them appear, at
                // any depth.
                list(files[i], prefix);
            }
            else {
                System.out.println("  " + files[i].getPath().substring(prefix) + " (" + files[i].length() + " bytes)");
            }
        }
    }
}
