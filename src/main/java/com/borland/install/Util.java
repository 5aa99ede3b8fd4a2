/*
 * Provides installer and uninstaller actions for a product install, each called with an
 * InstallerProxy or UninstallerProxy that supplies $VAR$ substitution, installer variables and a
 * per-action log stream. Construction snapshots system properties and classifies the OS;
 * setVersion, usually reached through checkVersionNumber, then fills the version-dependent fields
 * jbVersion, jbUserHome, jbJDKDir and localUserHome. Later actions such as makeWirelessPackMod,
 * makeWebServicesPackMod and refreshLicenseManager build paths from localUserHome, so the version
 * check has to run first on the same instance. Install actions that create files record their
 * paths with writeUTF on the log output, and removeFiles or removeJDKConfig read them back with
 * readUTF to delete them. Resource list files under resources/ drive the batch chmod, copy and
 * line-ending conversion actions.
 */
package com.borland.install;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.zip.ZipFile;

// A single class with a lot of utility functions used by the product installer
// (in Interactive Installer beanshells and/or exit/entry tasks).

public class Util {

  // OS information - collectOSInfo() performs initialization
  private String osName;            // User (portability) os const
  /**
   * Set in collectOSInfo from File.separatorChar and File.pathSeparatorChar to "unix", "windows",
   * "macintosh" or "unknown"; resetJDKPath and the wireless-toolkit actions branch on it.
   */
  private String osType;            // User (portability) os const
  /**
   * Compared with "root" by saveJBuilderInstallInfo and findJBuilder to choose between
   * /etc/jbuilder and the per-user settings directory.
   */
  private String userName;          // User user.name
  /**
   * Base directory for localUserHome and for the per-user install.properties lookup.
   */
  private String userHome;          // User user.home
  /**
   * Only logged; textFileConvert reads user.dir again itself when it has no proxy.
   */
  private String userDir;           // Directory where Installer is launched

  // JBuilder information
  private String jbHome = "";       // JBuilder local installation directory
  /**
   * Stays "7" until setVersion runs; makeWebServicesPackMod overwrites it with the first character
   * of $JBUILDER_VERSION$.
   */
  private String jbVersion = "7";            // JBuilder version number
  /**
   * Directory name under userHome; replaced by setVersion, by setJBUserHome, or by
   * checkVersionNumber from the manifest title, and read on non-Mac systems by
   * saveJBuilderInstallInfo and findJBuilder.
   */
  private String jbUserHome = ".jbuilder10";       // JBuilder user settings directory name
  private String jbAltUserHome = ".reveille";
  /**
   * Used instead of jbUserHome whenever isMac is true, both when saving and when finding
   * install.properties.
   */
  private String jbUserHomeMac = ".jbuildermac";   // JBuilder user settings directory name on Mac

  // JDK information
  private String jbJDKDir = "jdk1.3.1";                 // JDK directory for this version

  // Configuration information
  private String sysUserHome = "";  // Place for JBuilder install info
  /**
   * Full path userHome + sep + jbUserHome; only setVersion and checkVersionNumber assign it, so
   * until one of them runs it is empty and every path built from it starts with the separator.
   */
  private String localUserHome = "";       // Full path of the JBuilder user settings directory
  /**
   * Only its first character is kept; "1" selects bare "*" palette entries in addWirelessPackInfo,
   * any other value selects entries with constructor expressions.
   */
  private String MSVersion = "3";   // MS version used (wireless mod)
  private String sep = File.separator;     // User (portability) file separator
  private String pathSep = File.pathSeparator;   // User (portability) path separator
  /**
   * True only when os.name is exactly "Mac OS X"; decided before os.name.real may replace osName.
   */
  boolean isMac = false;
  /**
   * Windows is recognised by both the '\\' file separator and the ';' path separator.
   */
  boolean isWindows = false;

  // Members initialized by the constructor
  private Properties sysprop = null;

  /**
   * Shared by DOS2Unix, Unix2DOS and copyFiles; textFileConvert reads it to find
   * $USER_INSTALL_DIR$ and falls back to user.dir when it is null.
   */
  private InstallerProxy ip = null;
  /**
   * Chosen by DOS2Unix or Unix2DOS; textFileConvert takes the extension list file name from it and
   * hands each matching file to its convert method, so it must be set before textFileConvert runs.
   */
  private OSTextConverter converter = null;

  /**
   * Keys are extensions without the dot, values are empty strings; only the presence of a key is
   * tested.
   */
  private Hashtable extensions;             // used for text file conversion

  /**
   * Relative resource name, so Class.getResourceAsStream resolves it inside this class's package
   * directory.
   */
  private static final String COPY_FILE_LIST = "resources/copy.list";
  /**
   * Installer variables holding the source and target paths that rename substitutes.
   */
  private static final String RENAME_SOURCE_VAR = "$REN_SOURCE$";
  private static final String RENAME_TARGET_VAR = "$REN_TARGET$";
  // JDK Version part
  protected static final String MIN_JDK_VERSION = "1.3";

  // JBuilder relative constants
  protected static final String JB_INSTALL_PROPERTIES = "install.properties";
  /**
   * The single key written to install.properties by saveJBuilderInstallInfo and read back by
   * findJBuilder.
   */
  protected static final String JB_INSTALL_DIR_KEY = "jbuilder.dir";

  /**
   * Header comment that Properties.store writes at the top of install.properties.
   */
  protected static final String CONFIG_FILE_HEADER = "JBuilder configuration parameters";

  /**
   * All OS-derived fields are ready as soon as construction returns; the version-dependent fields
   * keep their defaults until setVersion or checkVersionNumber is called.
   */
  public Util() {
    // We do all system property inquiries when the Installer creates the util object
    sysprop = System.getProperties();
    // Must follow the sysprop assignment because collectOSInfo reads every value through sysprop.
    collectOSInfo();
  }

  // Do minimal OS checks and store the results for later use by the util methods.
  private void collectOSInfo () {
    // Collect scraped up section first
    osName = sysprop.getProperty("os.name");
    // The user name, home and launch directory come from the standard Java system properties.
    userName = sysprop.getProperty("user.name");
    userHome = sysprop.getProperty("user.home");
    userDir = sysprop.getProperty("user.dir");

    // Evaluated while osName still holds the standard os.name value, so a later os.name.real
    // override changes getOSName and copyFiles but not isMac.
    isMac = osName.equals("Mac OS X");
    isWindows = (File.separatorChar == '\\') && (File.pathSeparatorChar == ';');

    // An optional os.name.real property, when present, replaces the OS name reported by getOSName.
    String tmp = sysprop.getProperty("os.name.real");
    if (tmp != null) {
      osName = tmp;
    }
    System.out.println("OS real name : "+osName);

    // Now the essential portability constants section
    if (File.separatorChar == '/' && File.pathSeparatorChar == ':') {
      osType = "unix";
    }
    else if (File.separatorChar == '\\') {
      osType = "windows";
    }
    else if (File.separatorChar == ':' && File.pathSeparatorChar == ':') {
      osType = "macintosh";
    }
    else {
      osType = "unknown";
    }
    System.out.println("OS type : "+osType);
    System.out.println("Launch Dir is : "+userDir);
  }

  /////////////////////////////////////////////////////////
  // OS information
  ////////////////////////////////////////////////////////
  // Get the operating system name
  public String getOSName() {
    // Returns os.name.real when that property was set, otherwise os.name.
    return osName;
  }

  public String getOSType() {
    return osType;
  }

  public String getJBVersion() {
    return jbVersion;
  }

  public String getJBUserHome() {
    return jbUserHome;
  }

  public String getJBJDKDir() {
    return jbJDKDir;
  }

  public String getUserHome() {
    return userHome;
  }

  /**
   * Maps "10", "9", "8", "7" and "6" to matching settings directory and JDK directory names; any
   * other string falls through to the version 5 defaults, and a null argument throws
   * NullPointerException on equals. For example "8" gives ".jbuilder8" and "jdk1.4".
   */
  public void setVersion(String inVersion) {
    if (inVersion.equals("10")) {
      jbVersion = "10";
      jbUserHome = ".jbuilder10";
      jbJDKDir = "jdk1.4";
    }
    else if (inVersion.equals("9")) {
      jbVersion = "9";
      jbUserHome = ".jbuilder9";
      jbJDKDir = "jdk1.4";
    }
    else if (inVersion.equals("8")) {
      jbVersion = "8";
      jbUserHome = ".jbuilder8";
      jbJDKDir = "jdk1.4";
    }
    else if (inVersion.equals("7")) {
      jbVersion = "7";
      jbUserHome = ".jbuilder7";
      jbJDKDir = "jdk1.3.1";
    }
    else if (inVersion.equals("6")) {
      jbVersion = "6";
      jbUserHome = ".jbuilder6";
      jbJDKDir = "jdk1.3.1";
    }
    else {
      jbVersion = "5";
      jbUserHome = ".jbuilder5";
      jbJDKDir = "jdk1.3";
    }
    // Recomputed here so localUserHome follows the jbUserHome just chosen; callers relying on
    // localUserHome must run this first.
    localUserHome = userHome + sep + jbUserHome;
  }

  public void setJBHome(String inHome) {
    jbHome = inHome;
  }

  /**
   * Changes only the directory name; localUserHome keeps its previous value until setVersion or
   * checkVersionNumber recomputes it.
   */
  public void setJBUserHome(String inUserHome) {
    jbUserHome = inUserHome;
  }

  // Check for valid patch jar manifest version number relative to the existing base JBuilder version
  // This tells whether or not it is ok to overwrite the files when a patch is installed
  public boolean checkPatchOverwrite(InstallerProxy ip) {
    // The installed patch jar is looked up as <$JBUILDER_HOME$>/patch/<$PATCH_NAME$>.
    String jbJarFileName = ip.substitute("$JBUILDER_HOME$") + sep +"patch" + sep + ip.substitute("$PATCH_NAME$");
    File chkJBJarFile = new File(jbJarFileName);

    System.out.println("checkPatchOverwrite: "+jbJarFileName);

    String newPatchStr = ip.substitute("$PATCH_VERSION$");
    // Splits "major.minor" at the first '.', e.g. "2.10" gives major 2 and minor 10; a version
    // without '.' makes substring throw StringIndexOutOfBoundsException, which the IOException
    // handler below does not catch.
    int newPatchMajor = Integer.parseInt(newPatchStr.substring(0, (newPatchStr.indexOf('.'))).toLowerCase().trim());
    int newPatchMinor = Integer.parseInt(newPatchStr.substring(newPatchStr.indexOf('.')+1).toLowerCase().trim());
    System.out.println("checkPatchOverwrite: "+newPatchStr);

    try {
      // With no installed patch jar there is nothing to protect, so overwriting is allowed.
      if (chkJBJarFile.exists()) {
        JarFile jbJarFile = new JarFile(jbJarFileName);
        Attributes attrs = jbJarFile.getManifest().getMainAttributes();
        String implPatchStr = attrs.getValue("Implementation-Patch");
        // A manifest without Implementation-Patch blocks the overwrite.
        if (implPatchStr == null) {
          System.out.println("checkPatchOverwrite: no implementation patch information in the manifest");
          return false;
        }
        int patchMajor = Integer.parseInt(implPatchStr.substring(0, (implPatchStr.indexOf('.'))).toLowerCase().trim());
        int patchMinor = Integer.parseInt(implPatchStr.substring(implPatchStr.indexOf('.')+1).toLowerCase().trim());
        // The installed minor is compared whenever the installed major is not greater; equal
        // versions reach the final branch and allow the overwrite.
        if (patchMajor > newPatchMajor) {
          System.out.println("checkPatchOverwrite: Current patch major version ("+patchMajor+") is more recent than patch to install");
          return false;
        }
        else if (patchMinor > newPatchMinor) {
          System.out.println("checkPatchOverwrite: Current patch minor version ("+patchMinor+") is more recent than patch to install");
          return false;
        }
        else {
          return true;
        }
      }
      else {
        return true;
      }
    }
    catch (IOException ioe) {
      System.out.println("checkPatchOverwrite: "+ioe);
    }
    // Reached only after an IOException opening or reading the jar, which blocks the overwrite.
    return false;
  }

  // Determine the installed SKU from the slip files present in the defaults directory
  public String checkSKU(InstallerProxy ip) {
    // Marker files in <$JBUILDER_HOME$>/defaults decide the result with fixed precedence: any of
    // bea, ent or sybase gives "ENT", then dev gives "DEV", then per gives "PER", else "NONE".
    String beaSlipName = ip.substitute("$JBUILDER_HOME$") + sep +"defaults" + sep + "bea.slip";
    String entSlipName = ip.substitute("$JBUILDER_HOME$") + sep +"defaults" + sep + "ent.slip";
    String sybaseSlipName = ip.substitute("$JBUILDER_HOME$") + sep +"defaults" + sep + "sybase.slip";
    String devSlipName = ip.substitute("$JBUILDER_HOME$") + sep +"defaults" + sep + "dev.slip";
    String perSlipName = ip.substitute("$JBUILDER_HOME$") + sep +"defaults" + sep + "per.slip";

    File chkBeaSlipFile = new File(beaSlipName);
    File chkEntSlipFile = new File(entSlipName);
    File chkSybaseSlipFile = new File(sybaseSlipName);
    File chkDevSlipFile = new File(devSlipName);
    File chkPerSlipFile = new File(perSlipName);

    // The non-short-circuit | evaluates all three exists() calls before testing the result.
    if (chkBeaSlipFile.exists() | chkEntSlipFile.exists() | chkSybaseSlipFile.exists()) {
      return "ENT";
    }
    else if (chkDevSlipFile.exists()) {
      return "DEV";
    }
    else if (chkPerSlipFile.exists()) {
      return "PER";
    }
    else {
      return "NONE";
    }
  }

  // Check the version number listed in the jbuilder.jar manifest
  // This tells what the JDK and user directory are called
  public boolean checkVersionNumber(InstallerProxy ip) {
    // Compared with the first three characters of Implementation-Version from lib/jbuilder.jar.
    String versionFive = "005";
    String versionSix = "006";
    String versionSeven = "007";
    String versionEight = "008";
    String versionNine = "009";
    String versionTen = "010";

    try {
      String jbJarFileName = ip.substitute("$JBUILDER_HOME$") + sep +"lib" + sep + "jbuilder.jar";
      System.out.println("checkVersionNumber: "+jbJarFileName);
      JarFile jbJarFile = new JarFile(jbJarFileName);
      Attributes attrs = jbJarFile.getManifest().getMainAttributes();
      String implVersionStr = attrs.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
      String implTitleStr = attrs.getValue(Attributes.Name.IMPLEMENTATION_TITLE);
      if (implVersionStr == null) {
        System.out.println("checkVersionNumber: no implementation version information in the manifest");
        return false;
      }
      // For example "009.1.0" becomes "009" and selects setVersion("9"); a prefix matching none of
      // the constants leaves the version fields unchanged but the method still returns true, and a
      // value shorter than three characters throws StringIndexOutOfBoundsException.
      implVersionStr = implVersionStr.substring(0,3);
      if (implVersionStr.equals(versionFive)) {
        setVersion("5");
      }
      else if (implVersionStr.equals(versionSix)) {
        setVersion("6");
      }
      else if (implVersionStr.equals(versionSeven)) {
        setVersion("7");
      }
      else if (implVersionStr.equals(versionEight)) {
        setVersion("8");
      }
      else if (implVersionStr.equals(versionNine)) {
        setVersion("9");
      }
      else if (implVersionStr.equals(versionTen)) {
        setVersion("10");
      }
      int commaPos;
      // Runs after setVersion, so a title containing a comma overrides the directory chosen by
      // version: "My Tool 2.0, Pro" is cut at the comma, lower-cased to "my tool 2.0", stripped to
      // "mytool20" and becomes ".mytool20".
      if ((implTitleStr != null) && ((commaPos = implTitleStr.indexOf(',')) != -1)) {
        jbUserHome = "." + noSpacesOrPeriods((implTitleStr.substring(0, (implTitleStr.indexOf(','))).toLowerCase()));
        // Recomputed here too, because setVersion already built localUserHome from the
        // version-based name.
        localUserHome = userHome + sep + jbUserHome;
        System.out.println("checkVersionNumber: jbUserHome overridden with " + jbUserHome);
      }
      // True means the manifest was readable and had a version, not that the version was
      // recognised.
      return true;
    }
    catch (IOException ioe) {
      System.out.println("checkVersionNumber: "+ioe);
    }
    return false;
  }

  // Check that the installed JBuilder version is at least $JB_MIN_VERSION$
  public boolean isInstalledJBuilderVersionOk (InstallerProxy ip) {
    // Get the minimal needed version string
    String minVersion = ip.substitute("$JB_MIN_VERSION$");
    String jbuilderHome = ip.substitute("$JBUILDER_HOME$");
    if (jbuilderHome == null) {
      System.err.println("Error: (isInstalledJBuilderVersionOk) JBUILDER_HOME is null !");
      return false;
    }
    // No minimal version given: not ok
    if (minVersion.equals("")) {
        return(false);
    }
    // Both strings are cut to eight characters and compared lexicographically, so they must be
    // fixed-width and zero-padded: "010.0.00" beats "009.5.00" because '1' > '0' at the second
    // character. Shorter strings make substring throw.
    minVersion = minVersion.substring(0, 8);
    try {
      // Called for its side effect of setting the version fields on this instance; its boolean
      // result is not used here.
      checkVersionNumber(ip);
      String jbJarFileName = jbuilderHome + sep +"lib" + sep + "jbuilder.jar";
      System.out.println("isInstalledJBuilderVersionOk: "+jbJarFileName);
      JarFile jbJarFile = new JarFile(jbJarFileName);
      Attributes attrs = jbJarFile.getManifest().getMainAttributes();
      String implVersionStr = attrs.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
      if (implVersionStr == null) {
          System.out.println("isInstalledJBuilderVersionOk: no version information in the manifest");
          return(false);
      }
      implVersionStr = implVersionStr.substring(0,8);
      return(implVersionStr.compareTo(minVersion) >= 0);
    }
    catch (IOException ioe) {
      System.out.println("isInstalledJBuilderVersionOk: "+ioe);
      return (false);
    }
  }

  // Perform Unix like chmod bin or portable file attributes manipulation
  public int chmodFromListFile(InstallerProxy ip) {
    // Each chmod.list line is substituted and split at its first blank, e.g. "+x
    // $USER_INSTALL_DIR$/bin/run" gives mode "+x" and the substituted path; lines without a blank
    // are skipped, and blanks after the first stay in the file name. The first nonzero chmod
    // result ends the scan and is returned, while IOException or JBInstallException is logged and
    // 0 returned.
    try {
      // List file contains <attribs><blank><filename> (e.g. +x filename)
      BufferedReader listFile = new BufferedReader(new InputStreamReader(
        (utilClass == null ? (utilClass = classForName("com.borland.install.Util")) : utilClass).getResourceAsStream("resources/chmod.list")));
      String fileName = "";
      String attribs = "";
      ip.getLogOutput();
      String aLine;
      int retval;
      int blankPos;
      while (listFile.ready()) {
        aLine = listFile.readLine();
        if (ip != null) {
          // We support VARS substitution in chmod list file
          aLine = ip.substitute(aLine);
        }
        if ((blankPos = aLine.indexOf(' ')) != -1) {
          attribs = aLine.substring(0, blankPos);
          fileName = aLine.substring(blankPos+1);
          System.out.println(format("Setting {0} for {1}", attribs, fileName));
          // A listed file that does not exist makes chmod return -1, which stops the loop and
          // becomes the result.
          retval = this.chmod(fileName, attribs);
          if (retval != 0) {
            return(retval);
          }
        }
      }
      listFile.close();
      return(0);
    }
    catch (IOException ioe) {
      System.out.println("chModFromListFile: error setting file attributes !" + ioe);
    }
    catch (JBInstallException jbie) {
      System.out.println("chModFromListFile: error setting file attributes !" + jbie);
    }
    return(0);
  }

  // Runs an external chmod process; returns its exit value, or -1 if the file
  // does not exist or the process was interrupted.
  public int chmod(String file, String mode) throws JBInstallException {
    // The array form of exec passes mode and path as separate arguments, so a path containing
    // spaces needs no quoting; waitFor blocks until the process exits, and a process that cannot
    // start becomes JBInstallException.
    if ((new File(file)).exists()) {
      try {
        Process chmodProc = Runtime.getRuntime().exec(new String[] {"chmod", mode, file});
        chmodProc.waitFor();
        return (chmodProc.exitValue());
      }
      catch (InterruptedException ie) {
       return (-1);
      }
      catch (IOException ioe) {
       throw new JBInstallException ("Cannot start chmod process");
      }
    }
    return (-1);
  }

  // Perform Unix like DOS 2 Unix text files conversion on specific file types
  public void DOS2Unix (InstallerProxy ip) {
     // Both shared fields are set before textFileConvert because it reads ip for the install
     // directory and converter for the list file and the conversion itself.
     this.ip = ip;
     this.converter = new DOS2UnixConverter();
     textFileConvert();
  }

  // Perform Unix like Unix2 DOS text files conversion on specific file types
  public void Unix2DOS (InstallerProxy ip) {
     this.ip = ip;
     this.converter = new Unix2DOSConverter();
     textFileConvert();
  }

  /**
   * Rebuilds the extension table from the converter's list file on every call, then walks
   * $USER_INSTALL_DIR$, or user.dir when ip is null; any IOException while loading the list aborts
   * before any file is touched.
   */
  public void textFileConvert () {
    extensions = new Hashtable();
    try {
      // List file contains a list of file extensions, one per line
      BufferedReader listFile = new BufferedReader(new InputStreamReader(
      (utilClass == null ? (utilClass = classForName("com.borland.install.Util")) : utilClass).getResourceAsStream("resources/"+this.converter.getListFileName())));
      String aLine;
      while (listFile.ready()) {
        aLine = listFile.readLine();
        // Each whole line becomes a key, so entries must be bare extensions such as "txt", matched
        // exactly and case-sensitively.
        extensions.put(aLine, "");
      }
      listFile.close();
    }
    catch (IOException ioe) {
      System.out.println("textFileConvert: "+ioe);
      return;
    }

    File rootDir;
    if (ip != null) {
      String rootDirName = ip.substitute("$USER_INSTALL_DIR$");
      if (rootDirName == null) {
        System.out.println("Error: cannot find the installation dir");
        return;
      }
      rootDir = new File(rootDirName);
    }
    else {
      // For debug
      rootDir = new File(System.getProperties().getProperty("user.dir"));
    }
    // Now recursively scan rootDir, visit all files in all subdirectories.
    textFileConvertDirScanner(rootDir);
    return;
  }

  // The following is a bit recursive
  private void textFileConvertDirScanner(File rootDir) {
    String[] files = rootDir.list();

    for(int i = 0; i<files.length; i++) {
      boolean processed = false;
      String fileName = files[i];
      int extIndex;
      // Try to determine if this is a file with an interesting extension
      if ((extIndex = fileName.lastIndexOf('.')) != -1) {
        String extension = fileName.substring(extIndex+1);
        if (extensions.get(extension) != null) {
          processed = true;
          converter.convert(new File(rootDir.toString() +  File.separator + fileName));
        }
      }
      // A directory whose name ends in a listed extension is passed to convert and not scanned.
      if (processed != true) {
        File aFile = new File(rootDir + File.separator + fileName);
        if (aFile.isDirectory()) {
          textFileConvertDirScanner(aFile);
        }
      }
    }
  }

  public void copyFiles(InstallerProxy ip) {
    String fileName = "";
    String dirName = "";
    String aLine = "";
    String cpOSName = "";
    DataOutput myDO = ip.getLogOutput();

    try {
      // The OS word is normalised to match copy.list: "SunOS" becomes "Solaris", and only the
      // first word of a multi-word name is kept, so "Windows XP" matches "Windows" and "Mac OS X"
      // matches "Mac".
      String thisOS = getOSName();
      if (thisOS.equals("SunOS")) {
        thisOS = "Solaris";
      }
      int blankPos;
      if ((blankPos = thisOS.indexOf(' ')) != -1) {
        thisOS = thisOS.substring(0, blankPos);
      }
      this.ip = ip;
      // List file contains <filename> <dirname> <cpOSName>, one per line
      BufferedReader listFile = new BufferedReader(new InputStreamReader(
        (utilClass == null ? (utilClass = classForName("com.borland.install.Util")) : utilClass).getResourceAsStream(COPY_FILE_LIST)));
      while (listFile.ready()) {
        fileName = "";
        dirName = "";
        cpOSName = "";
        aLine = listFile.readLine();

        // The first blank ends the file name and the next ends the directory; everything after the
        // second blank, blanks included, is the OS name. A line without a blank leaves all three
        // empty.
        if((blankPos = aLine.indexOf(' ')) != -1) {
          fileName = aLine.substring(0, blankPos);
          dirName = aLine.substring(blankPos+1);
          if ((blankPos = dirName.indexOf(' ')) != -1) {
            cpOSName = dirName.substring(blankPos+1);
            dirName = dirName.substring(0, blankPos);
          }
        }

        // Substitution runs after the split, so a variable's value may contain blanks without
        // breaking the parsing.
        if (ip != null) {
          fileName = ip.substitute (fileName);
          dirName = ip.substitute (dirName);
        }

        System.out.println("fileName is "+fileName);
        System.out.println("dirName is "+dirName);
        System.out.println("osName is "+cpOSName);

        File origFile = new File(fileName);
        File targetDir = new File(dirName);
        // The target keeps the source's base name: "/src/x/a.cfg" with directory "/etc" gives
        // "/etc/a.cfg".
        File targetFile = new File(dirName + File.separator + origFile.getName());

        // Write the target (before the optional OS check) - it is used
        // to remove the file during uninstallation
        myDO.writeUTF(targetFile.toString());

        // Only copy files meant for every OS or for the current one
        if (cpOSName.equals("") || cpOSName.equals(thisOS)) {
          // Missing sources and missing target directories only skip their own line; the target
          // was already logged above.
          if (!origFile.exists()) {
            System.err.println(format("Error: file {0} does not exist!", fileName));
            continue;
          }
        if (!targetDir.isDirectory()) {
            System.err.println(format("Error: directory {0} does not exist. Copy of {1} aborted !", dirName, fileName));
            continue;
          }

          // read the entire file at once
          byte[] buffer = new byte[(int)origFile.length()];
          // The byte array is sized from File.length() cast to int and filled by one read call;
          // the FileOutputStream below replaces any existing target.
          FileInputStream inFile = new FileInputStream(origFile);
          inFile.read(buffer, 0, buffer.length);
          inFile.close();
          FileOutputStream outFile = new FileOutputStream(targetFile);
          outFile.write(buffer, 0, buffer.length);
          outFile.close();
        }
      }
      return;
    }
    catch (IOException ioe) {
      // An IOException ends the loop, so lines after the failing one are not processed.
      System.out.println ("Error copying files: " + ioe);
    }
  }

  /**
   * Deletes each path logged with writeUTF by the matching install action; the loop has no normal
   * exit, and readUTF throwing at the end of the log is what ends it. Paths that no longer exist
   * are skipped.
   */
  public void removeFiles (UninstallerProxy up) {

    DataInput myDI = up.getLogInput();
    boolean theEnd = false;

    try {
      while (!theEnd) {
        String currFileName = myDI.readUTF();
        File currFile = new File(currFileName);
        if (currFile.exists()) {
          currFile.delete();
        }
      }
    }
    catch (IOException eof) {
      System.err.println("EOF reached on log input" + eof.toString());
    }
  }

  /**
   * Moves $REN_SOURCE$ to $REN_TARGET$ and refuses to overwrite: an existing target, a missing
   * source or a failed renameTo each throw JBInstallException with the path in the message.
   */
  public void rename(InstallerProxy ip) throws JBInstallException {
    String origFileName = ip.substitute(RENAME_SOURCE_VAR);
    String targetFileName = ip.substitute(RENAME_TARGET_VAR);

    System.out.println("Rename : "+origFileName + " => " + targetFileName);

    // On platforms whose separator is not '/', forward slashes in the variable values are
    // converted, so values may always be written with '/'.
    if (File.separatorChar != '/') {
      origFileName = origFileName.replace('/',File.separatorChar);
      targetFileName = targetFileName.replace('/',File.separatorChar);
    }

    File origFile = new File(origFileName);
    File targetFile = new File(targetFileName);

    if (targetFile.exists()) {
      throw new JBInstallException(format("Destination file \"{0}\" already exists", targetFileName));
    }
    if (!origFile.exists()) {
      throw new JBInstallException(format("Source file \"{0}\" doesn't exist. Rename aborted", origFileName));
    }
    if (!origFile.renameTo(targetFile)) {
      throw new JBInstallException(format("Cannot rename {0} to {1}", origFileName, targetFileName));
    }
  }

  /**
   * Sets IS_JDK_OK from $BUNDLED_VM$ when that is non-empty; only the exact value "true" counts as
   * ok, and any other non-empty value gives "false".
   */
  public void findJVM(InstallerProxy ip) {
    System.out.println("Entering findJVM...");

    // If the BUNDLED_VM variable is set by the Installer we honor it
    System.out.println("findJVM: testing evironment");

    String bundledJVM =  ip.substitute("$BUNDLED_VM$");
    if (!bundledJVM.equals("")) {
      if (bundledJVM.equals("true")) {
        System.out.println("findJVM: Running with a bundled JVM");
  
        // If the JDK is bundled, we set IS_JDK_OK var to "true"
        ip.setVariable("IS_JDK_OK", "true");
        System.out.println("IS_JDK_OK set to: " + "true");
      }
      else {
        // If the JDK is not bundled, we set IS_JDK_OK var to "false"
        ip.setVariable("IS_JDK_OK", "false");
        System.out.println("IS_JDK_OK set to: " + "false");
      }
    }
    else {
      // We are running in a public VM, and we check for the installed version
  
      String jvmVersion = System.getProperties().getProperty("java.version", "1.0.0");
  
      // Plain string comparison against the minimum JDK version
      System.out.println("findJVM: JVM " + jvmVersion);
  
      // A plain string comparison: "1.4.2" and "1.3.1" are at least "1.3", while "1.2.2" is less
      // because '2' < '3' at the third character.
      if (jvmVersion.compareTo(MIN_JDK_VERSION) >= 0) {
        ip.setVariable("IS_JDK_OK", "true");
        System.out.println("IS_JDK_OK set to: " + "true");
        System.out.println("findJVM: JVM is ok");
      }
      else {
        // If the JDK version is < the minimum required, the IS_JDK_OK var is set to "false"
        ip.setVariable("IS_JDK_OK", "false");
        System.out.println("IS_JDK_OK set to: " + "false");
        System.out.println("findJVM: JVM is NOT ok");
      }
    }
    System.out.println("findJVM: JVM is NOT ok");
  }

  /**
   * Walks up from the installer launch directory until it finds one containing autorun.inf, and
   * stores that directory as CD_ROOT_DIR for queryMergeModules.
   */
  public void getCDRoot(InstallerProxy ip) {
    System.out.println("Entering getCDRoot...");
    String extractorDir = ip.substitute("$INSTALLER_LAUNCH_DIR$");
    File cdDir = new File(extractorDir);
    // new File(".").getParent() is null, so the relative "." is made absolute before the walk
    // upward.
    if (extractorDir.equalsIgnoreCase(".")) {
      cdDir = new File(cdDir.getAbsolutePath());
    }
    File cdFile = new File(cdDir.getAbsolutePath() + File.separator + "autorun.inf");
    while (!cdFile.exists()) {
      cdDir = new File(cdDir.getParent());
      cdFile = new File(cdDir.getAbsolutePath() + File.separator + "autorun.inf");
    }
    String cdRoot = cdDir.getAbsolutePath();
    System.out.println("getCDRoot: Extractor Dir is  " + cdRoot);
    ip.setVariable("CD_ROOT_DIR", cdRoot);
  }

  /**
   * Needs CD_ROOT_DIR from getCDRoot. For each *.iam.zip in its modules directory, matched
   * case-insensitively, reads advertise.properties from the archive; the value of its
   * $INSTALL_MODULE$ key names an installer variable that is set to "true". An IOException stops
   * the remaining modules.
   */
  public void queryMergeModules(InstallerProxy ip) {
    // Scan the modules directory on the CD for merge modules
    String moduleDirName = ip.substitute("$CD_ROOT_DIR$") + File.separator + "modules";
    File moduleDir = new File(moduleDirName);

    File[] moduleDirFiles = moduleDir.listFiles(new FilenameFilter() {
      public boolean accept(File dir, String name)
      {
        // The null check keeps toLowerCase from failing before the suffix test.
        if (name != null)
        {
          return(name.toLowerCase().endsWith(".iam.zip"));
        }
        return(false);
      }
    });

    try {
      for (int i=0; i<moduleDirFiles.length; i++) {
        System.out.print("Current File is " + moduleDirFiles[i].getAbsolutePath());

        ZipFile module = new ZipFile(moduleDirFiles[i]);
        IniFile advProp = new IniFile();
        advProp.read(module.getInputStream(module.getEntry("advertise.properties")));
        String moduleFlag = advProp.getValue("$INSTALL_MODULE$");

        System.out.println("Install module found - variable set is " + moduleFlag);

        ip.setVariable(moduleFlag, "true");
        module.close();
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Sets JAVA_HOME2 from $JAVA_HOME$: when the path has a component starting with "jre",
   * everything from its last such separator on is cut, e.g. "/usr/java/jdk/jre" becomes
   * "/usr/java/jdk", and the cut path is used only if bin/javac exists there. Otherwise the
   * original value is kept.
   */
  public void resetJDKPath(InstallerProxy ip) {
    String oldJDKPath = ip.substitute("$JAVA_HOME$");
    String jdkPath = oldJDKPath;

    System.out.println("Entering resetJDKPath...");

    System.out.println("resetJDKPath: oldJDKPath => " + oldJDKPath);
    // Are we pointing to a JRE ?
    int jrePos;
    if ((jrePos = jdkPath.lastIndexOf(File.separator + "jre")) != -1) {
      System.out.println("resetJDKPath: JDK path points to JRE");
      // Yes - reset it to the corresponding JDK
      jdkPath = jdkPath.substring(0,jrePos);
      System.out.println("resetJDKPath: jdkPath => " + jdkPath);

      // Can we find javac after doing this ?
      String javacName;
      // The compiler name depends on osType, so only "windows" looks for javac.exe.
      if (getOSType().equals("windows")) {
        javacName = "javac.exe";
      }
      else {
        javacName = "javac";
      }
      File javaCompiler = new File(jdkPath + File.separator + "bin" + File.separator + javacName);

      if (javaCompiler.exists()) {
        ip.setVariable("JAVA_HOME2", jdkPath);
        System.out.println("JAVA_HOME2 set to: "+jdkPath);
        return;
      }
      else {
        System.out.println("resetJDKPath: cannot find javac in JDK !");
      }
    }
    // Reached when there is no jre component or javac was not found; JAVA_HOME2 is then always
    // assigned.
    ip.setVariable("JAVA_HOME2", oldJDKPath);
    System.out.println("JAVA_HOME2 set to: "+oldJDKPath);
    System.out.println("Leaving resetJDKPath...");
  }

  /**
   * Writes a one-key install.properties recording the install directory; store replaces the whole
   * file each time. Because only mkdir is used, the parent of the settings directory must already
   * exist, and a failed mkdir returns without writing anything.
   */
  public void saveJBuilderInstallInfo(String jbuilderLocation) {
    System.out.println("Saving JBuilder install info: "+jbuilderLocation);
    File installCfgFile;

    // If root performs the installation, the information will be stored in:
    //   /etc/jbuilder/install.properties. Otherwise it will be stored in the user's
    // JBuilder settings directory, e.g. ~/.jbuilder7/install.properties.
    if (userName.equals("root")) {
      File etcJBuilder = new File("/etc/jbuilder");
      if (!etcJBuilder.exists() ) {
        // Create the 'jbuilder' dir in /etc if needed
        if (!etcJBuilder.mkdir()) {
          return;
        }
      }
      installCfgFile = new File(etcJBuilder.toString() + File.separator + JB_INSTALL_PROPERTIES);
    }
    else {
      // Assigning sysUserHome here is shared state that findJBuilder also overwrites with the same
      // choice.
      if (isMac) {
        sysUserHome = jbUserHomeMac;
      }
      else {
        sysUserHome = jbUserHome;
      }
      File homeJBuilder = new File(userHome + sep + sysUserHome);
      if (!homeJBuilder.exists()) {
        if (!homeJBuilder.mkdir()) {
          return;
        }
      }
      installCfgFile = new File(homeJBuilder + sep + JB_INSTALL_PROPERTIES);
    }
    try {
      Properties jbProps = new Properties();
      jbProps.put(JB_INSTALL_DIR_KEY, jbuilderLocation);
      FileOutputStream fos = new FileOutputStream(installCfgFile);
      jbProps.store(fos, CONFIG_FILE_HEADER);
      fos.close();
    }
    catch (IOException ioe) {
      System.out.println("saveJBuilderInstallInfo: " + ioe);
    }
  }

  /**
   * Looks for the install directory in order: the JBUILDER_HOME installer variable, then for root
   * /etc/jbuilder/install.properties and the first /opt entry starting with "jbuilder", otherwise
   * the per-user install.properties. Each hit goes through setJBHome so that the remove actions
   * reading jbHome work on this instance; null means nothing was found.
   */
  public String findJBuilder(InstallerProxy ip) {
    String jbuilderHome = (String)ip.getVariable("JBUILDER_HOME");
    System.out.println("finJBuilder: JBUILDER_HOME is "+jbuilderHome);

    if (jbuilderHome != null) {
      setJBHome(jbuilderHome);
      return (jbuilderHome);
    }

    // For root the information is searched in /etc/jbuilder/install.properties
    // (then in /opt). Otherwise it is searched in the user-dependent
    // install.properties, e.g. ~/.jbuilder7/install.properties.
    if (userName.equals("root")) {
      File etcJBuilder = new File("/etc/jbuilder/install.properties");
      if (etcJBuilder.exists()) {
        try {
          Properties jbProps = new Properties();
          FileInputStream fis = new FileInputStream(etcJBuilder);
          jbProps.load(fis);
          setJBHome(jbProps.getProperty(JB_INSTALL_DIR_KEY));
          return(jbProps.getProperty(JB_INSTALL_DIR_KEY));
        }
        catch (IOException ioe) {
          ioe.printStackTrace();
        }
      }

      // Try another trick: look for jbuilder in /opt
      File userLocal = new File("/opt");
      if (userLocal.isDirectory()) {
        // File.list gives no guaranteed order, so with several matching /opt entries the chosen
        // one depends on the file system.
        String[] fileList = userLocal.list();

        for (int i=0; i<fileList.length; i++) {
          if (fileList[i].startsWith("jbuilder")) {
            String optJBuilderDir = userLocal + File.separator + fileList[i];
            setJBHome(optJBuilderDir);
            return(optJBuilderDir);
          }
        }
        return (null);
      }
      else {
        return (null);
      }
    }

    if (isMac) {
      sysUserHome = jbUserHomeMac;
    }
    else {
      sysUserHome = jbUserHome;
    }

    String jbDir = "";

    // Check install.properties
    File installFile = new File(userHome + File.separator + sysUserHome + File.separator + JB_INSTALL_PROPERTIES);
    if (!installFile.exists()) {
      // Cannot find install.properties
      return (null);
    }

    try {
      FileInputStream instPropFile = new FileInputStream(installFile);
      Properties instProp = new Properties();
      instProp.load(instPropFile);
      // On Mac the stored value is cut at its last '/', e.g. "/Apps/Tool/Bundle" becomes
      // "/Apps/Tool".
      if (isMac) {
        jbDir = instProp.getProperty(JB_INSTALL_DIR_KEY).substring(0, instProp.getProperty(JB_INSTALL_DIR_KEY).lastIndexOf("/"));
      }
      else {
        jbDir = instProp.getProperty(JB_INSTALL_DIR_KEY);
      }
      setJBHome(jbDir);
      return (jbDir);
    }
    catch (IOException ioe) {
      System.out.println("findJBuilder: " + ioe);
      return (null);
    }
  }

  /**
   * Writes <$JBUILDER_HOME$>/bin/jdk.config, replacing any existing file, and logs its path with
   * writeUTF first so removeJDKConfig can delete it. For example on Unix with $JDK_DIR$ "/opt/jdk"
   * it gets "javapath /opt/jdk/bin/java" and "addpath /opt/jdk/lib/tools.jar"; Mac gets heap and
   * menu-bar vmparam lines instead.
   */
  public void makeJDKConfig(InstallerProxy ip) {
    // VM name differs on Windows and UNIX and Mac
    String jvmExecutable = "java" + (isWindows ? ".exe" : "");
    String jbuilderHome = ip.substitute("$JBUILDER_HOME$");

    // Creates the jdk.config file
    DataOutput myDO = ip.getLogOutput();

    System.out.println("In makeJDKConfig");

    if (jbuilderHome == null) {
      System.err.println("Error: (makeJDKConfig) JBUILDER_HOME is null !");
      return;
    }

    String jdkDir = ip.substitute("$JDK_DIR$");
    if (jdkDir == null) {
      System.err.println("Error: (makeJDKConfig) JDK_DIR is null !");
      return;
    }

    File jdkConfig = new File (jbuilderHome + sep + "bin" + sep + "jdk.config");
    try {
      // A failure to log is only reported, and the file is still written afterwards.
      myDO.writeUTF(jdkConfig.toString());
    }
    catch (Exception ex) {
      System.out.println("Writing to log file failed: " + ex);
    }

    try {
      PrintWriter cfgFile = new PrintWriter(new FileWriter(jdkConfig));
      if (isMac) {
        cfgFile.println("# +-----------------------------------------------------+");
        cfgFile.println("# |                                                     |");
        cfgFile.println("# |  This is the shared configuration file for the      |");
        cfgFile.println("# |                    Mac OS X JDK                     |");
        cfgFile.println("# |                                                     |");
        cfgFile.println("# |   Do NOT make modifications without maintaining a   |");
        cfgFile.println("# |      backup copy.  See config_readme.html for a     |");
        cfgFile.println("# |      description of the recognized directives.      |");
        cfgFile.println("# |                                                     |");
        cfgFile.println("# +-----------------------------------------------------+");
        cfgFile.println("");
        cfgFile.println("# Use the native Java VM and override the default heap");
        cfgFile.println("# growth / shrinkage rates");
        cfgFile.println("vmparam -Xmaxf0.2");
        cfgFile.println("vmparam -Xminf0.2");
        cfgFile.println("");
        cfgFile.println("# +-----------------------------------------------------+");
        cfgFile.println("# |                                                     |");
        cfgFile.println("# |   Comment out the following line if you are having  |");
        cfgFile.println("# |   problems with the Mac OS Adapative look and feel  |");
        cfgFile.println("# |                      menu bar.                      |");
        cfgFile.println("# |                                                     |");
        cfgFile.println("# +-----------------------------------------------------+");
        cfgFile.println("vmparam -Dcom.apple.macos.useScreenMenuBar=true");
      }
      else {
        cfgFile.println("#");
        cfgFile.println("# Set the path for the JDK");
        cfgFile.println("javapath "+jdkDir+sep+"bin"+sep+jvmExecutable);
        cfgFile.println("# Add the tools.jar");
        cfgFile.println("addpath "+jdkDir+sep+"lib"+sep+"tools.jar");
        cfgFile.println("");
      }
      cfgFile.println("# Force standard VM settings for all applications");
      cfgFile.println("vmparam -Xverify:none");
      cfgFile.println("");
      cfgFile.println("# +-----------------------------------------------------+");
      cfgFile.println("# |                                                     |");
      cfgFile.println("# |    Uncomment the following line if you are having   |");
      cfgFile.println("# |  problems with your default file encoding.  This    |");
      cfgFile.println("# |    problem is evident in some locales               |");
      cfgFile.println("# |                                                     |");
      cfgFile.println("# +-----------------------------------------------------+");
      cfgFile.println("#vmparam -Dfile.encoding=ISO8859_1");
      cfgFile.close();
    }
    catch (Exception ex) {
      System.out.println("makeJDKConfig: "+ex);
    }
  }

  /**
   * Reads only the first UTF record from the uninstall log and deletes that path if it exists.
   */
  public void removeJDKConfig(UninstallerProxy up) {
    DataInput myDI = up.getLogInput();
    boolean theEnd = false;

    try {
      String currFileName = myDI.readUTF();
      File currFile = new File(currFileName);
      if (currFile.exists()) {
        currFile.delete();
      }
    }
    catch (IOException eof) {
      System.err.println("EOF reached on log input" + eof.toString());
    }
  }

  /**
   * Appends two vmparam lines for the source-control location and database to bin/jbuilder.config,
   * opened in append mode so existing settings stay; calling it twice appends the lines twice. The
   * location is the parent directory of $SCC_SERVER_PATH$.
   */
  public void makeCVSConfigMod(InstallerProxy ip) {
    String sccServerPath = ip.substitute("$SCC_SERVER_PATH$");
    String sccServerPathDir = new File(sccServerPath).getParent();
    String sccCurrentDatabase = ip.substitute("$SCC_CURRENT_DATABASE$");

    String jbuilderHome = ip.substitute("$JBUILDER_HOME$");
    if (jbuilderHome == null) {
      System.err.println("Error: (makeCVSConfigMod) JBUILDER_HOME is null !");
      return;
    }

    // Remove any trailing backslashes
    while (sccServerPathDir.lastIndexOf("\\") == sccServerPathDir.length() - 1) {
      sccServerPathDir = sccServerPathDir.substring(0, sccServerPathDir.length() - 1);
    }
    while (sccCurrentDatabase.lastIndexOf("\\") == sccCurrentDatabase.length() - 1) {
      sccCurrentDatabase = sccCurrentDatabase.substring(0, sccCurrentDatabase.length() - 1);
    }

    String jbConfigFileName = jbuilderHome + sep + "bin" + sep + "jbuilder" + ".config";
    try {
      OutputStreamWriter cfgWriter = new OutputStreamWriter(new FileOutputStream(jbConfigFileName, true));
      cfgWriter.write("\r\n# Specify location of Visual SourceSafe and Database\r\n");
      cfgWriter.write("vmparam -DVSSLocation=\"" + sccServerPathDir + "\"\r\n");
      cfgWriter.write("vmparam -DVSSCurrentDBase=\"" + sccCurrentDatabase + "\"\r\n");
      cfgWriter.close();
    }
    catch(Exception ex) {
      System.out.println("makeCVSConfigMod: "+ex);
    }
  }

  /**
   * Depends on localUserHome from setVersion or checkVersionNumber. When the user home directory
   * is missing it is created and the default palette.ini is copied into localUserHome; then, if
   * the user palette exists, addWirelessPackInfo rewrites it.
   */
  public void makeWirelessPackMod(InstallerProxy ip) {
    String jbuilderHome = ip.substitute("$JBUILDER_HOME$");
    MSVersion = ip.substitute("$MS_VERSION$").substring(0,1);

    DataOutput myDataOutput = ip.getLogOutput();
    try {
      // writeChars writes two bytes per character with no length prefix, unlike the writeUTF
      // records that removeFiles reads back.
      myDataOutput.writeChars("JBUILDER_HOME=" + jbuilderHome);
    }
    catch (Exception ex) {
      System.out.println("Writing to log file failed: " + ex);
    }

    if (jbuilderHome == null) {
      System.err.println("Error: (makeWirelessPackMod) JBUILDER_HOME is null !");
      return;
    }

    String defPaletteIniName = jbuilderHome + sep + "defaults" + sep + "palette.ini";
    String userPaletteIniName = localUserHome + sep + "palette.ini";

    File defPalette = new File(defPaletteIniName);
    File userPalette = new File(userPaletteIniName);
    File userHomeDir = new File(userHome);

    if (!userHomeDir.isDirectory()) {
      try {
        userHomeDir.mkdir();
        // read the entire file at once as it's not big at all
        byte[] buffer = new byte[(int)defPalette.length()];
        FileInputStream inFile = new FileInputStream(defPalette);
        inFile.read(buffer, 0, buffer.length);
        inFile.close();
        FileOutputStream outFile = new FileOutputStream(userPalette);
        outFile.write(buffer, 0, buffer.length);
        outFile.close();
      } catch (Exception ex) {
        System.out.println("makeWirelessPackMod: "+ex);
      }
    }

    if (userPalette.exists()) {
      addWirelessPackInfo(userPaletteIniName);
    }

    return;
  }

  /**
   * Rewrites an ini file so Palette_Pages starts with the MIDP and MIDP2 pages and both page
   * sections hold one "library,<class>" entry per component. Existing MIDP entries and sections
   * are removed first, so running it again replaces them instead of adding duplicates. The file is
   * written only when it was read successfully.
   */
  public void addWirelessPackInfo(String inputIniName) {
    IniFile inputIni = new IniFile();

    try {
      if (inputIni.read(inputIniName)) {
        IniFileSection iniPalettePagesSection = inputIni.getSection("Palette_Pages");
        if (iniPalettePagesSection.indexOf("MIDP=MIDP") != -1) {
          iniPalettePagesSection.remove("MIDP=MIDP");
          iniPalettePagesSection.remove("MIDP2=MIDP Screens");
          inputIni.removeSection("Palette_MIDP");
          inputIni.removeSection("Palette_MIDP2");
        }
        iniPalettePagesSection.set(0, "MIDP", "MIDP");
        iniPalettePagesSection.set(1, "MIDP2", "MIDP Screens");

        // MIDP Section
        IniFileSection iniPaletteMIDPSection = inputIni.getSection("Palette_MIDP");
        // MSVersion "1" gets bare "*" values; any other value, including the default "3", gets
        // "*;" followed by a constructor expression.
        if (MSVersion.equals("1")) {
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.ChoiceGroup", "*");
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.DateField", "*");
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.Gauge", "*");
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.ImageItem", "*");
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.StringItem", "*");
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.TextField", "*");
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.Ticker", "*");
        }
        else {
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.ChoiceGroup", "*;new ChoiceGroup(\"\",ChoiceGroup.EXCLUSIVE)");
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.DateField", "*;new DateField(\"\",DateField.DATE_TIME)");
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.Gauge", "*;new Gauge(\"\", true, 10, 0)");
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.ImageItem", "*;new ImageItem(\"\", null,ImageItem.LAYOUT_DEFAULT, \"\")");
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.StringItem", "*;new StringItem(\"\", \"\")");
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.TextField", "*;new TextField(\"\", \"\", 15,TextField.ANY)");
          iniPaletteMIDPSection.set("library,javax.microedition.lcdui.Ticker", "*;new Ticker(\"\")");
        }

        // MIDP2 Section
        IniFileSection iniPaletteMIDP2Section = inputIni.getSection("Palette_MIDP2");
        if (MSVersion.equals("1")) {
          iniPaletteMIDP2Section.set("library,javax.microedition.lcdui.Alert", "*");
          iniPaletteMIDP2Section.set("library,javax.microedition.lcdui.Form", "*");
          iniPaletteMIDP2Section.set("library,javax.microedition.lcdui.List", "*");
          iniPaletteMIDP2Section.set("library,javax.microedition.lcdui.TextBox", "*");
        }
        else {
          iniPaletteMIDP2Section.set("library,javax.microedition.lcdui.Alert", "*;new Alert(\"\")");
          iniPaletteMIDP2Section.set("library,javax.microedition.lcdui.Form", "*;new Form(\"\")");
          iniPaletteMIDP2Section.set("library,javax.microedition.lcdui.List", "*;new List(\"\", List.IMPLICIT)");
          iniPaletteMIDP2Section.set("library,javax.microedition.lcdui.TextBox", "*;new TextBox(\"\", \"\", 30,TextField.ANY)");
        }

        inputIni.write(inputIniName);
      }
    }
    catch(Exception ex) {
      System.out.println("addWirelessPackInfo: "+ex);
    }
  }

  /**
   * Uses localUserHome, so the uninstall instance must have run setVersion or checkVersionNumber
   * first.
   */
  public void removeWirelessPackMod(UninstallerProxy up) {
    String userPaletteIniName = localUserHome + sep + "palette.ini";

    File userPalette = new File(userPaletteIniName);

    if (userPalette.exists()) {
      removeWirelessPackInfo(userPaletteIniName);
    }

    return;
  }

  /**
   * Drops the MIDP page entries and both MIDP sections that addWirelessPackInfo created.
   */
  public void removeWirelessPackInfo(String inputIniName) {
    IniFile inputIni = new IniFile();

    if (inputIni.read(inputIniName)) {
      IniFileSection iniPalettePagesSection = inputIni.getSection("Palette_Pages");

      // Remove Palette_MIDP
      iniPalettePagesSection.remove("MIDP=MIDP");
      iniPalettePagesSection.remove("MIDP2=MIDP Screens");

      inputIni.removeSection("Palette_MIDP");
      inputIni.removeSection("Palette_MIDP2");
    }

    inputIni.write(inputIniName);
  }

  /**
   * On Windows only, writes five .bat launchers into the toolkit's bin directory plus a .library
   * descriptor in lib, each replacing any existing file. Every launcher runs java from
   * <home>/<jbJDKDir>, so the version fields must be set first: version 9 gives
   * "<home>\\jdk1.4\\bin\\java".
   */
  public void makeSunWTKMod(InstallerProxy ip) {
    String jbuilderHome = ip.substitute("$JBUILDER_HOME$");
    String javaHome = jbuilderHome + sep + jbJDKDir;

    if (jbuilderHome == null) {
      System.err.println("Error: (makeSunWTKMod) JBUILDER_HOME is null !");
      return;
    }

    // Right now we only support WTK on Windows
    if (!osType.equals("windows")) {
      System.out.println("Sun WTK is only supported under Windows system.");
      return;
    }

    String javaExe = javaHome + sep + "bin" + sep + "java";
    String jbLib = jbuilderHome + sep + "lib";
    String wtk = jbuilderHome + sep + "j2mewtk1.0.4";
    String wtkBin = wtk + sep + "bin";
    String wtkLib = wtk + sep + "wtklib";
    String defaultDeviceBat = wtkBin + sep + "DefaultDevice.bat";
    String emulatorBat = wtkBin + sep + "emulator.bat";
    String kToolBarBat = wtkBin + sep + "ktoolbar.bat";
    String prefsBat = wtkBin + sep + "prefs.bat";
    String utilsBat = wtkBin + sep + "utils.bat";
    String wtkLibFile = jbLib + sep + "J2ME Wireless Toolkit 1.0.4_01.library";

    try {
      if (osType.equalsIgnoreCase("windows")) {
        OutputStreamWriter defaultDeviceBatWriter = new OutputStreamWriter(new FileOutputStream(defaultDeviceBat, false));
        // The class path separator ';' is written literally, which matches the Windows-only guard
        // above.
        defaultDeviceBatWriter.write(javaExe + " -Dkvem.home=" + wtk +
          " -cp " + wtkLib + sep + "kenv.zip;" + wtkLib +
          sep + "ktools.zip com.sun.kvem.preferences.DefaultDeviceWindow\r\n");
        defaultDeviceBatWriter.close();

        OutputStreamWriter emulatorBatWriter = new OutputStreamWriter(new FileOutputStream(emulatorBat, false));
        emulatorBatWriter.write(javaExe + " -Dkvem.home=" + wtk +
          " -cp " + wtkLib + sep + "kenv.zip;" + wtkLib +
          sep + "ktools.zip com.sun.kvem.environment.EmulatorWrapper\r\n");
        emulatorBatWriter.close();

        OutputStreamWriter kToolBarBatWriter = new OutputStreamWriter(new FileOutputStream(kToolBarBat, false));
        kToolBarBatWriter.write(javaExe + " -Dkvem.home=" + wtk +
          " -cp " + wtkLib + sep + "kenv.zip;" + wtkLib +
          sep + "ktools.zip com.sun.kvem.toolbar.Main\r\n");
        kToolBarBatWriter.close();

        OutputStreamWriter prefsBatBatWriter = new OutputStreamWriter(new FileOutputStream(prefsBat, false));
        prefsBatBatWriter.write(javaExe + " -Dkvem.home=" + wtk +
          " -cp " + wtkLib + sep + "kenv.zip;" + wtkLib +
          sep + "ktools.zip com.sun.kvem.preferences.Preferences\r\n");
        prefsBatBatWriter.close();

        OutputStreamWriter utilsBatWriter = new OutputStreamWriter(new FileOutputStream(utilsBat, false));
        utilsBatWriter.write(javaExe + " -Dkvem.home=" + wtk +
          " -cp " + wtkLib + sep + "kenv.zip;" + wtkLib +
          sep + "ktools.zip com.sun.kvem.preferences.Utilities\r\n");
        utilsBatWriter.close();

        OutputStreamWriter wtkLibFileWriter = new OutputStreamWriter(new FileOutputStream(wtkLibFile, false));
        // Paths in the descriptor are relative, starting with "../", so they resolve from lib to
        // the toolkit directory under the same home.
        wtkLibFileWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        wtkLibFileWriter.write("<library>\r\n");
        wtkLibFileWriter.write("  <!--JBuilder JDK Definition File-->\r\n");
        wtkLibFileWriter.write("  <fullname>J2ME Wireless Toolkit 1.0.4_01</fullname>\r\n");
        wtkLibFileWriter.write("  <homepath>../j2mewtk1.0.4</homepath>\r\n");
        wtkLibFileWriter.write("  <debug/>\r\n");
        wtkLibFileWriter.write("  <customJDK>\r\n");
        wtkLibFileWriter.write("    <category name=\"micro\">\r\n");
        wtkLibFileWriter.write("      <property name=\"micro_profile\">MIDP-1.0</property>\r\n");
        wtkLibFileWriter.write("      <property name=\"devicename\">DefaultColorPhone</property>\r\n");
        wtkLibFileWriter.write("      <property name=\"micro_configuration\">CLDC-1.0</property>\r\n");
        wtkLibFileWriter.write("      <property name=\"helper\">Unified Emulator Interface</property>\r\n");
        wtkLibFileWriter.write("    </category>\r\n");
        wtkLibFileWriter.write("  </customJDK>\r\n");
        wtkLibFileWriter.write("  <class>\r\n");
        wtkLibFileWriter.write("    <path>[../j2mewtk1.0.4/lib/midpapi.zip]</path>\r\n");
        wtkLibFileWriter.write("  </class>\r\n");
        wtkLibFileWriter.write("  <source>\r\n");
        wtkLibFileWriter.write("    <path>[../j2mewtk1.0.4/stub_src.jar]</path>\r\n");
        wtkLibFileWriter.write("  </source>\r\n");
        wtkLibFileWriter.write("  <documentation>\r\n");
        wtkLibFileWriter.write("    <path>../j2mewtk1.0.4/docs/api</path>\r\n");
        wtkLibFileWriter.write("  </documentation>\r\n");
        wtkLibFileWriter.write("</library>\r\n");
        wtkLibFileWriter.close();
      }
    }
    catch(Exception ex) {
      System.out.println("makeSunWTKMod: "+ex);
    }
  }

  /**
   * Has no installer variables, so it uses jbHome from setJBHome or findJBuilder; with the default
   * "" the paths start at the file system root. It deletes the same six files that makeSunWTKMod
   * writes, skipping any that are absent.
   */
  public void removeSunWTKMod(UninstallerProxy up) {
    String jbuilderHome = jbHome;
    String jbLib = jbuilderHome + sep + "lib";

    if (jbuilderHome == null) {
      System.err.println("Error: (removeSunWTKMod) JBUILDER_HOME is null !");
      return;
    }

    // Right now we only support WTK on Windows
    if (!osType.equals("windows")) {
      System.out.println("Sun WTK is only supported under Windows system.");
      return;
    }

    String wtk = jbuilderHome + sep + "j2mewtk1.0.4";
    String wtkBin = wtk + sep + "bin";
    String wtkLib = wtk + sep + "wtklib";

    String defaultDeviceBatName = wtkBin + sep + "DefaultDevice.bat";
    String emulatorBatName = wtkBin + sep + "emulator.bat";
    String kToolBarBatName = wtkBin + sep + "ktoolbar.bat";
    String prefsBatName = wtkBin + sep + "prefs.bat";
    String utilsBatName = wtkBin + sep + "utils.bat";
    String wtkLibFileName = jbLib + sep + "J2ME Wireless Toolkit 1.0.4_01.library";

    try {
      if (osType.equalsIgnoreCase("windows")) {
        File defaultDeviceBat = new File (defaultDeviceBatName);
        if (defaultDeviceBat.exists()) {
          defaultDeviceBat.delete();
        }
        File emulatorBat = new File (emulatorBatName);
        if (emulatorBat.exists()) {
          emulatorBat.delete();
        }
        File kToolBarBat = new File (kToolBarBatName);
        if (kToolBarBat.exists()) {
          kToolBarBat.delete();
        }
        File prefsBat = new File (prefsBatName);
        if (prefsBat.exists()) {
          prefsBat.delete();
        }
        File utilsBat = new File (utilsBatName);
        if (utilsBat.exists()) {
          utilsBat.delete();
        }
        File wtkLibFile = new File (wtkLibFileName);
        if (wtkLibFile.exists()) {
          wtkLibFile.delete();
        }
      }
    }
    catch(Exception ex) {
      System.out.println("removeSunWTKMod: "+ex);
    }
  }

  /**
   * Writes a library descriptor into <$JBUILDER_HOME$>/lib, replacing any existing one; its class
   * path lists a jar under ../thirdparty and an archive under the toolkit's wtklib directory.
   */
  public void makeRetroMod(InstallerProxy ip) {
    String jbuilderHome = ip.substitute("$JBUILDER_HOME$");
    String javaHome = jbuilderHome + sep + jbJDKDir;
    String jbLib;

    if (jbuilderHome == null) {
      System.err.println("Error: (makeRetroMod) JBUILDER_HOME is null !");
      return;
    }

    String javaExe = javaHome + sep + "bin" + sep + "java";
    jbLib = jbuilderHome + sep + "lib";
    String retroguardLibFile = jbLib + sep + "RetroGuard.library";

    try {
      OutputStreamWriter retroguardLibFileWriter = new OutputStreamWriter(new FileOutputStream(retroguardLibFile, false));
      retroguardLibFileWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
      retroguardLibFileWriter.write("<library>\r\n");
      retroguardLibFileWriter.write("  <!--JBuilder Obfuscator Definition File-->\r\n");
      retroguardLibFileWriter.write("  <fullname>RetroGuard</fullname>\r\n");
      retroguardLibFileWriter.write("  <homepath>../thirdparty/retroguard-v1.1</homepath>\r\n");
      retroguardLibFileWriter.write("  <helper>RetroGuard</helper>\r\n");
      retroguardLibFileWriter.write("  <class>\r\n");
      retroguardLibFileWriter.write("    <path>[../thirdparty/retroguard-v1.1/retroguard.jar]</path>\r\n");
      retroguardLibFileWriter.write("    <path>[../j2mewtk1.0.4/wtklib/emptyapi.zip]</path>\r\n");
      retroguardLibFileWriter.write("  </class>\r\n");
      retroguardLibFileWriter.write("</library>\r\n");
      retroguardLibFileWriter.close();
    }
    catch(Exception ex) {
      System.out.println("makeRetroMod: "+ex);
    }
  }

  /**
   * Deletes the descriptor written by makeRetroMod, resolved from jbHome like the other remove
   * actions.
   */
  public void removeRetroMod(UninstallerProxy up) {
    String jbuilderHome = jbHome;
    String jbLib = jbuilderHome + sep + "lib";

    if (jbuilderHome == null) {
      System.err.println("Error: (removeRetroMod) JBUILDER_HOME is null !");
      return;
    }

    String retroguardLibFileName = jbLib + sep + "RetroGuard.library";

    try {
      File retroguardLibFile = new File (retroguardLibFileName);
      if (retroguardLibFile.exists()) {
        retroguardLibFile.delete();
      }
    }
    catch(Exception ex) {
      System.out.println("removeRetroMod: "+ex);
    }
  }

  /**
   * Moves lib/mobileset.jar aside to mobileset.jar.old so removeDocomoChange can restore it; the
   * renameTo result is not checked.
   */
  public void makeDocomoChange(InstallerProxy ip) {
    String jbuilderHome = ip.substitute("$JBUILDER_HOME$");
    String jbLib = jbuilderHome + sep + "lib";

    if (jbuilderHome == null) {
      System.err.println("Error: (makeDocomoChange) JBUILDER_HOME is null !");
      return;
    }

    String mobilesetFileName = jbLib + sep + "mobileset.jar";

    try {
      File mobilesetFile = new File(mobilesetFileName);
      File mobilesetFileBackup = new File(mobilesetFileName + ".old");
      if (mobilesetFile.exists()) {
        System.out.println("makeDocomoChange: mobileset.jar exists, renaming to old");
        mobilesetFile.renameTo(mobilesetFileBackup);
      }
      else {
        System.out.println("makeDocomoChange: mobileset.jar does not exist");
      }
    }
    catch(Exception ex) {
      System.out.println("makeDocomoChange: "+ex);
    }
  }

  /**
   * Restores mobileset.jar from the .old copy, deleting the current jar first because
   * File.renameTo is not guaranteed to replace an existing file.
   */
  public void removeDocomoChange(UninstallerProxy up) {
    String jbuilderHome = jbHome;
    String jbLib = jbuilderHome + sep + "lib";

    if (jbuilderHome == null) {
      System.err.println("Error: (removeDocomoChange) JBUILDER_HOME is null !");
      return;
    }

    String mobilesetFileName = jbLib + sep + "mobileset.jar";

    try {
      File mobilesetFile = new File (mobilesetFileName);
      File mobilesetFileBackup = new File(mobilesetFileName + ".old");
      if (mobilesetFileBackup.exists()) {
        System.out.println("removeDocomoChange: mobileset.jar.old exists, renaming to previous version");
        if (mobilesetFile.exists()) {
          mobilesetFile.delete();
        }
        mobilesetFileBackup.renameTo(mobilesetFile);
      }
      else {
        System.out.println("removeDocomoChange: mobileset.jar.old does not exist");
      }
    }
    catch(Exception ex) {
      System.out.println("removeDocomoChange: "+ex);
    }
  }


  /**
   * Writes lib/ext/webservices.config with one addpath line for the bundled servlet jar, then
   * copies AxisServers.xml and UDDIOps.xml from defaults into localUserHome. The copies happen
   * only when that directory exists and each target is missing, so user edits survive a reinstall.
   */
  public void makeWebServicesPackMod(InstallerProxy ip) {
    String jbuilderHome = ip.substitute("$JBUILDER_HOME$");
    // Keeps only the first character of $JBUILDER_VERSION$, replacing any value setVersion stored.
    jbVersion = ip.substitute("$JBUILDER_VERSION$").substring(0,1);

    DataOutput myDataOutput = ip.getLogOutput();
    try {
      myDataOutput.writeChars(jbuilderHome);
    }
    catch (Exception ex) {
      System.out.println("Writing to log file failed: " + ex);
    }

    if (jbuilderHome == null) {
      System.err.println("Error: (makeWebServicesPackMod) JBUILDER_HOME is null !");
      return;
    }

    String webServicesCfgName = jbuilderHome + sep + "lib" + sep + "ext" + sep + "webservices.config";
    File webServicesCfg = new File(webServicesCfgName);
    try {
      PrintWriter cfgFile = new PrintWriter(new FileWriter(webServicesCfg));
      cfgFile.println("addpath "+jbuilderHome+sep+"jakarta-tomcat-3.3.1"+sep+"lib"+sep+"common"+sep+"servlet.jar");
      cfgFile.close();
    }
    catch (Exception ex) {
      System.out.println("makeWebServicesPackMod: "+ex);
    }

    String defAxisServersName = jbuilderHome + sep + "defaults" + sep + "AxisServers.xml";
    String userAxisServersName = localUserHome + sep + "AxisServers.xml";
    String defUDDIOpsName = jbuilderHome + sep + "defaults" + sep + "UDDIOps.xml";
    String userUDDIOpsName = localUserHome + sep + "UDDIOps.xml";

    File defAxisServers = new File(defAxisServersName);
    File userAxisServers = new File(userAxisServersName);
    File defUDDIOps = new File(defUDDIOpsName);
    File userUDDIOps = new File(userUDDIOpsName);
    File userHomeDir = new File(localUserHome);

    if (userHomeDir.isDirectory()) {
      try {
        // read the entire file at once as it's not big at all
        byte[] axisServersBuffer = new byte[(int)defAxisServers.length()];
        FileInputStream axisServersInFile = new FileInputStream(defAxisServers);
        axisServersInFile.read(axisServersBuffer, 0, axisServersBuffer.length);
        axisServersInFile.close();
        if (!userAxisServers.exists()) {
          FileOutputStream axisServersOutFile = new FileOutputStream(userAxisServers);
          axisServersOutFile.write(axisServersBuffer, 0, axisServersBuffer.length);
          axisServersOutFile.close();
        }

        // read the entire file at once as it's not big at all
        byte[] UDDIOpsBuffer = new byte[(int)defUDDIOps.length()];
        FileInputStream UDDIOpsInFile = new FileInputStream(defUDDIOps);
        UDDIOpsInFile.read(UDDIOpsBuffer, 0, UDDIOpsBuffer.length);
        UDDIOpsInFile.close();
        if (!userUDDIOps.exists()) {
          FileOutputStream UDDIOpsOutFile = new FileOutputStream(userUDDIOps);
          UDDIOpsOutFile.write(UDDIOpsBuffer, 0, UDDIOpsBuffer.length);
          UDDIOpsOutFile.close();
        }
      } catch (Exception ex) {
        System.out.println("makeWebServicesPackMod: "+ex);
      }
    }

    return;
  }

  /**
   * Deletes only webservices.config; the copies in the user settings directory are left in place.
   */
  public void removeWebServicesPackMod(UninstallerProxy up) {
    String jbuilderHome = jbHome;

    if (jbuilderHome == null) {
      System.err.println("Error: (removeWebServicesPackMod) JBUILDER_HOME is null !");
      return;
    }

    String webServicesCfgName = jbuilderHome + sep + "lib" + sep + "ext" + sep + "webservices.config";
    File webServicesCfg = new File(webServicesCfgName);

    webServicesCfg.delete();
  }

  /**
   * For each of seven tools present in <$USER_INSTALL_DIR$>/JBuilder.framework/bin, writes a
   * /usr/local/bin wrapper script that runs the original with "$@", passing every argument through
   * unchanged. An exception, for instance when /usr/local/bin is missing, stops the remaining
   * wrappers.
   */
  public void makeMacULB(InstallerProxy ip) {
    String usrLocalBin = "/usr/local/bin";
    String jbBin = ip.substitute("$USER_INSTALL_DIR$")+"/JBuilder.framework/bin";
    String jbuilderBinEntry = usrLocalBin+"/jbuilder";
    File jbuilderBinOrig = new File(jbBin+"/jbuilder");
    String bcjBinEntry = usrLocalBin+"/bcj";
    File bcjBinOrig = new File(jbBin+"/bcj");
    String bmjBinEntry = usrLocalBin+"/bmj";
    File bmjBinOrig = new File(jbBin+"/bmj");
    String dbpilotBinEntry = usrLocalBin+"/dbpilot";
    File dbpilotBinOrig = new File(jbBin+"/dbpilot");
    String jdsexplorerBinEntry = usrLocalBin+"/jdsexplorer";
    File jdsexplorerBinOrig = new File(jbBin+"/jdsexplorer");
    String jdsserverBinEntry = usrLocalBin+"/jdsserver";
    File jdsserverBinOrig = new File(jbBin+"/jdsserver");
    String jsqlBinEntry = usrLocalBin+"/jsql";
    File jsqlBinOrig = new File(jbBin+"/jsql");

    try {
      if (jbuilderBinOrig.exists()) {
        OutputStreamWriter jbuilderBinEntryWriter = new OutputStreamWriter(new FileOutputStream(jbuilderBinEntry, false));
        jbuilderBinEntryWriter.write("#!/bin/sh\n");
        jbuilderBinEntryWriter.write(jbuilderBinOrig.toString() + " \"$@\"\n");
        jbuilderBinEntryWriter.close();
      }
      if (bcjBinOrig.exists()) {
        OutputStreamWriter bcjBinEntryWriter = new OutputStreamWriter(new FileOutputStream(bcjBinEntry, false));
        bcjBinEntryWriter.write("#!/bin/sh\n");
        bcjBinEntryWriter.write(bcjBinOrig.toString() + " \"$@\"\n");
        bcjBinEntryWriter.close();
      }
      if (bmjBinOrig.exists()) {
        OutputStreamWriter bmjBinEntryWriter = new OutputStreamWriter(new FileOutputStream(bmjBinEntry, false));
        bmjBinEntryWriter.write("#!/bin/sh\n");
        bmjBinEntryWriter.write(bmjBinOrig.toString() + " \"$@\"\n");
        bmjBinEntryWriter.close();
      }
      if (dbpilotBinOrig.exists()) {
        OutputStreamWriter dbpilotBinEntryWriter = new OutputStreamWriter(new FileOutputStream(dbpilotBinEntry, false));
        dbpilotBinEntryWriter.write("#!/bin/sh\n");
        dbpilotBinEntryWriter.write(dbpilotBinOrig.toString() + " \"$@\"\n");
        dbpilotBinEntryWriter.close();
      }
      if (jdsexplorerBinOrig.exists()) {
        OutputStreamWriter jdsexplorerBinEntryWriter = new OutputStreamWriter(new FileOutputStream(jdsexplorerBinEntry, false));
        jdsexplorerBinEntryWriter.write("#!/bin/sh\n");
        jdsexplorerBinEntryWriter.write(jdsexplorerBinOrig.toString() + " \"$@\"\n");
        jdsexplorerBinEntryWriter.close();
      }
      if (jdsserverBinOrig.exists()) {
        OutputStreamWriter jdsserverBinEntryWriter = new OutputStreamWriter(new FileOutputStream(jdsserverBinEntry, false));
        jdsserverBinEntryWriter.write("#!/bin/sh\n");
        jdsserverBinEntryWriter.write(jdsserverBinOrig.toString() + " \"$@\"\n");
        jdsserverBinEntryWriter.close();
      }
      if (jsqlBinOrig.exists()) {
        OutputStreamWriter jsqlBinEntryWriter = new OutputStreamWriter(new FileOutputStream(jsqlBinEntry, false));
        jsqlBinEntryWriter.write("#!/bin/sh\n");
        jsqlBinEntryWriter.write(jsqlBinOrig.toString() + " \"$@\"\n");
        jsqlBinEntryWriter.close();
      }
    }
    catch (Exception ex) {
      System.out.println("makeMacULB: "+ex);
    }
  }

  public void removeMacULB(UninstallerProxy up) {
    return;
  }

  /**
   * Creates an empty showlicense marker in localUserHome; createNewFile leaves an existing file
   * untouched and returns false, which is only reported.
   */
  public void refreshLicenseManager(InstallerProxy ip) {
    System.out.println("refreshing license manager...");
		String showLicenseName = localUserHome + sep + "showlicense";
    File showLicense = new File(showLicenseName);

    try {
			if (showLicense.createNewFile() == false) {
	      System.out.println("Note: showlicense file already exists!");
			}
    }
    catch (Exception ex) {
      System.out.println("Error while creating file " + showLicense.getAbsolutePath() + ": " + ex);
    }
  }

  /**
   * True when either lib/mobilesetdev.jar or lib/mobileset.jar is a regular file; the developer
   * jar is checked first.
   */
  public boolean isMobileSetInstalled(InstallerProxy ip) {
    String jbuilderHome = ip.substitute("$JBUILDER_HOME$");
    if (jbuilderHome == null) {
      System.err.println("Error: (isMobileSetInstalled) JBUILDER_HOME is null !");
      return (false);
    }
    String jbLib = jbuilderHome + sep + "lib";
    String jbDevJarFileName = jbLib + sep + "mobilesetdev.jar";
    System.out.println("isMobileSetInstalled: Checking for Mobileset Developer Version - " + jbDevJarFileName);
    File jbDevJarFile = new File(jbDevJarFileName);
    if (jbDevJarFile.isFile()) {
      return (true);
    }
    String jbUserJarFileName = jbLib + sep + "mobileset.jar";
    System.out.println("isMobileSetInstalled: Checking for Mobileset User Version - " + jbUserJarFileName);
    File jbUserJarFile = new File(jbUserJarFileName);
    if (jbUserJarFile.isFile()) {
      return (true);
    }

    return(false);
  }

  // Message formatting helpers
  String format(String fmtString, String arg) {
    // Wraps the argument in an array for MessageFormat: "Setting {0} for {1}" with "+x" and "/a"
    // gives "Setting +x for /a".
    return MessageFormat.format(fmtString,new String[] {arg});
  }

  String format(String fmtString, String arg1, String arg2) {
    return MessageFormat.format(fmtString,new String[] {arg1, arg2});
  }

  /**
   * For a name containing backslashes each one is doubled: "C:\\a\\b" builds "C:" then appends
   * "\\\\a" and "\\\\b", giving two backslashes before each part; a trailing backslash appends a
   * doubled backslash and an empty part.
   */
  public String toDoubleSlash(String fileName) {
    String sSubValue="";
    if(fileName.length()>0) {
      if(fileName.indexOf("\\") != -1) {
        int begPos = 0;
        int currPos = fileName.indexOf("\\");
        sSubValue = fileName.substring(begPos, currPos);
        while(fileName.indexOf("\\",currPos) != -1) {
          begPos = currPos + 1;
          currPos = fileName.indexOf("\\",begPos);
          if(currPos == -1) currPos = fileName.length();
          sSubValue = sSubValue.concat( "\\\\" + fileName.substring(begPos,currPos));
        }
      return sSubValue;
      }
    }
    else {
      sSubValue = fileName;
    }
    return sSubValue;
  }

  /**
   * Removes every space and then every tab, e.g. "a b\tc" becomes "abc"; other whitespace is kept.
   */
  public String noSpaces(String line) {
    boolean tab = false;
    int indx = line.indexOf(' ');
    String sbefore,safter,tempLine;

    tempLine = line;
    while (indx != -1) {
      sbefore = tempLine.substring(0,indx);
      safter = tempLine.substring(indx+1,tempLine.length());
      tempLine = sbefore.concat(safter);
      indx = tempLine.indexOf(' ');
    }

    int tindx = tempLine.indexOf("\t");
    while (tindx != -1) {
      sbefore = tempLine.substring(0,tindx);
      safter = tempLine.substring(tindx+1,tempLine.length());
      tempLine = sbefore.concat(safter);
      tindx = tempLine.indexOf("\t");
    }

    return tempLine;
  }

  /**
   * Same as noSpaces but also removes every '.', so "my tool 2.0" becomes "mytool20";
   * checkVersionNumber uses it to build a directory name.
   */
  public String noSpacesOrPeriods(String line) {
    boolean tab = false;
    int indx = line.indexOf(' ');
    String sbefore,safter,tempLine;

    tempLine = line;
    while (indx != -1) {
      sbefore = tempLine.substring(0,indx);
      safter = tempLine.substring(indx+1,tempLine.length());
      tempLine = sbefore.concat(safter);
      indx = tempLine.indexOf(' ');
    }

    int tindx = tempLine.indexOf("\t");
    while (tindx != -1) {
      sbefore = tempLine.substring(0,tindx);
      safter = tempLine.substring(tindx+1,tempLine.length());
      tempLine = sbefore.concat(safter);
      tindx = tempLine.indexOf("\t");
    }

    int pindx = tempLine.indexOf(".");
    while (pindx != -1) {
      sbefore = tempLine.substring(0,pindx);
      safter = tempLine.substring(pindx+1,tempLine.length());
      tempLine = sbefore.concat(safter);
      pindx = tempLine.indexOf(".");
    }
    return tempLine;
  }

  // Cached class reference used for resource lookups
  static Class utilClass;

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the inline lazy
   * initialisations of utilClass need no try/catch.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
