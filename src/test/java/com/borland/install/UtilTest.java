/*
 * Each test sets up temporary home, IDE and install folders and points user.home at the temporary
 * home and the proxy variables at the others. It then runs a Util action through an installer
 * proxy and checks the files the action leaves. Uninstall steps build a fresh Util and reuse the
 * install's log file name, so they work only from what the install recorded there. The tests cover
 * palette pages, line ends, copied and generated files, edition flag files and the licence flag
 * file.
 */
package com.borland.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The actions as an install and a later uninstall call them, on a folder standing for the target
 * machine; the lists they follow are the ones under resources/ of the main code.
 */
public class UtilTest {

    /**
     * Gives each test fresh folders and deletes them afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String savedUserHome;
    private Map variables = new Hashtable();
    private File home;
    private File ideHome;
    private File installDir;

    @Before
    public void setUp() throws IOException {
        // System properties are global to the JVM, so user.home is saved here and restored in
        // tearDown.
        savedUserHome = System.getProperty("user.home");
        home = tmp.newFolder("home");
        ideHome = tmp.newFolder("ide");
        installDir = tmp.newFolder("install");
        System.setProperty("user.home", home.getPath());
        variables.put("USER_INSTALL_DIR", installDir.getPath());
        variables.put("JBUILDER_HOME", ideHome.getPath());
    }

    @After
    public void tearDown() {
        System.setProperty("user.home", savedUserHome);
    }

    /**
     * Logs live in the temporary root, so an uninstaller given the same name finds the install's
     * log.
     */
    private InstallerProxy installer(String log) {
        return new InstallerProxy(variables, new File(tmp.getRoot(), log));
    }

    private UninstallerProxy uninstaller(String log) {
        return new UninstallerProxy(new File(tmp.getRoot(), log));
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // ISO-8859-1 maps each char to one byte, so read returns exactly what was written.
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
    }

    @Test
    public void paletteIniGetsTheMidpPagesAtInstallAndLosesThemAtUninstall() throws IOException {
        variables.put("MS_VERSION", "2.0");
        Util util = new Util();
        util.setVersion("10");
        File palette = new File(new File(home, util.getJBUserHome()), "palette.ini");
        String original = "[Palette_Pages]\nSwing=Swing\n\n[Palette_Swing]\nlibrary,javax.swing.JButton=*\n";
        write(palette, original);

        util.makeWirelessPackMod(installer("wireless.log"));
        String installed = read(palette);
        // The new pages go before the existing Swing entry; the whole file is the failure message.
        assertTrue(installed, installed.startsWith("[Palette_Pages]\nMIDP=MIDP\nMIDP2=MIDP Screens\nSwing=Swing\n"));
        assertTrue(installed, installed.indexOf("[Palette_MIDP]\nlibrary,javax.microedition.lcdui.ChoiceGroup=*;new ChoiceGroup(\"\",ChoiceGroup.EXCLUSIVE)\n") != -1);
        assertTrue(installed, installed.indexOf("[Palette_MIDP2]\nlibrary,javax.microedition.lcdui.Alert=*;new Alert(\"\")\n") != -1);

        // Installed twice, the pages are there once.
        util.makeWirelessPackMod(installer("wireless2.log"));
        // Installing twice must leave the file byte for byte the same.
        assertEquals(installed, read(palette));

        Util uninstall = new Util();
        uninstall.setVersion("10");
        // The first install's log is used, and the file must come back exactly as it began.
        uninstall.removeWirelessPackMod(uninstaller("wireless.log"));
        assertEquals(original, read(palette));
    }

    @Test
    public void listedTextFilesConvertToDosAndBackToUnix() throws IOException {
        File text = new File(installDir, "doc/notes.txt");
        File script = new File(installDir, "bin/run.sh");
        write(text, "one\ntwo\n");
        write(script, "echo\n");
        Util util = new Util();

        util.Unix2DOS(installer("u2d.log"));
        assertEquals("one\r\ntwo\r\n", read(text));
        // Only the text file gets CRLF ends; the script keeps its bare LF.
        assertEquals("echo\n", read(script));

        util.DOS2Unix(installer("d2u.log"));
        assertEquals("one\ntwo\n", read(text));
    }

    @Test
    public void installWritesTheFilesItNamesAndUninstallRemovesThem() throws IOException {
        write(new File(installDir, "readme.txt"), "read me\n");
        new File(ideHome, "doc").mkdirs();
        new File(ideHome, "bin").mkdirs();
        variables.put("JDK_DIR", "/opt/jdk");
        Util util = new Util();

        // The doc and bin folders are made first; the copy goes from the install folder to the IDE
        // doc folder.
        util.copyFiles(installer("copy.log"));
        util.makeJDKConfig(installer("jdk.log"));
        File copied = new File(ideHome, "doc/readme.txt");
        File jdkConfig = new File(ideHome, "bin/jdk.config");
        assertEquals("read me\n", read(copied));
        // The javapath line is JDK_DIR followed by /bin/java.
        assertTrue(read(jdkConfig).indexOf("javapath /opt/jdk/bin/java\n") != -1);

        Util uninstall = new Util();
        uninstall.removeFiles(uninstaller("copy.log"));
        uninstall.removeJDKConfig(uninstaller("jdk.log"));
        assertFalse(copied.exists());
        assertFalse(jdkConfig.exists());
        // Uninstall deletes the copy and the config but leaves the source file in the install
        // folder.
        assertTrue(new File(installDir, "readme.txt").exists());
    }

    @Test
    public void editionComesFromTheFlagFiles() throws IOException {
        Util util = new Util();
        // The flag files pile up, so each later check has the earlier files present too: with all
        // three, the result is ENT.
        assertEquals("NONE", util.checkSKU(installer("sku.log")));
        write(new File(ideHome, "defaults/per.slip"), "");
        assertEquals("PER", util.checkSKU(installer("sku.log")));
        write(new File(ideHome, "defaults/dev.slip"), "");
        assertEquals("DEV", util.checkSKU(installer("sku.log")));
        write(new File(ideHome, "defaults/sybase.slip"), "");
        assertEquals("ENT", util.checkSKU(installer("sku.log")));
    }

    @Test
    public void licenceFlagFileIsEmptyAndAnExistingOneIsLeftAsItIs() throws IOException {
        Util util = new Util();
        util.setVersion("10");
        File flag = new File(new File(home, util.getJBUserHome()), "showlicense");
        flag.getParentFile().mkdirs();

        util.refreshLicenseManager(installer("licence.log"));
        assertTrue(flag.isFile());
        // The flag file is created empty; a second run finds it with content and leaves it
        // unchanged.
        assertEquals(0, flag.length());

        write(flag, "kept");
        util.refreshLicenseManager(installer("licence.log"));
        assertEquals("kept", read(flag));
    }
}
