// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.Encoding;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The client's personal options, by key ("File Component::Compare Path" and so on), loaded from
 * and saved to a file (Java properties in XML form). Options never set read as the client's
 * options dialog shows them (UNSET), others as false, 0 or "". A flag is on as "1" or "true".
 */
public class StarTeamClientOptions {
    private static StarTeamClientOptions s_default;
    private static final Properties UNSET = new Properties();

    static {
        for (String key : new String[] {"Confirm Delete", "Confirm Move", "Warnings", "Show Toolbars", "Show StatusBar", "Folder Context", "Maintain Group State"})
            UNSET.setProperty("Workspace::" + key, "1");
        UNSET.setProperty("Workspace::Refresh Time", "10");
        UNSET.setProperty("Workspace::Instant Refresh Min Time", "5");
        UNSET.setProperty("Workspace::Instant Refresh Max Time", "30");
        for (String component : new String[] {"Change", "Task", "Topic", "Requirement"}) {
            UNSET.setProperty(component + " Component::Check New Item Activated", "1");
            UNSET.setProperty(component + " Component::Check New Item Interval", "600");
        }
    }

    private final Properties values = new Properties();
    private File file;
    private long loaded;

    public StarTeamClientOptions() { }

    /** The options of this workstation, read from the default file once. */
    public static synchronized StarTeamClientOptions getDefault() throws IOException {
        if (s_default == null) {
            StarTeamClientOptions o = new StarTeamClientOptions();
            o.loadDefault();
            s_default = o;
        }
        return s_default;
    }

    public static File getDefaultFile() throws IOException { return ConfigFiles.getStarTeamXML(); }

    public void loadDefault() throws IOException { load(getDefaultFile()); }

    /** Reads the file (a missing file gives no options); later saves go to it. */
    public synchronized void load(File f) throws IOException {
        file = f;
        values.clear();
        loaded = f.lastModified();
        if (!f.exists()) return;
        InputStream in = new FileInputStream(f);
        try {
            values.loadFromXML(in);
        } finally {
            in.close();
        }
    }

    public void reload() throws IOException { if (file != null) load(file); }

    public void reloadIfNeeded() throws IOException { if (file != null && file.lastModified() != loaded) load(file); }

    public void save() throws IOException { saveTo(file != null ? file : getDefaultFile()); }

    public synchronized void saveTo(File f) throws IOException {
        File dir = f.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        OutputStream out = new FileOutputStream(f);
        try {
            values.storeToXML(out, "Client options");
        } finally {
            out.close();
        }
        if (f.equals(file)) loaded = f.lastModified();
    }

    private String str(String key) { return values.getProperty(key, ""); }
    private String value(String key) { return values.getProperty(key, UNSET.getProperty(key, "0")); }
    private boolean bool(String key) { return "1".equals(value(key)) || Boolean.valueOf(value(key)).booleanValue(); }
    private int num(String key) {
        try {
            return Integer.parseInt(value(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    private void put(String key, String value) {
        if (value == null) values.remove(key);
        else values.setProperty(key, value);
    }

    public String getOption(String key, String defaultValue) { return values.getProperty(key, defaultValue); }
    public void setOption(String key, String value) { put(key, value); }

    /** An option of a component ("File", "Change"...); the section names the options file and is not used. */
    public String getComponentOption(String section, String component, String key) { return values.getProperty(component + "::" + key); }
    public void setComponentOption(String component, String key, String value) { put(component + "::" + key, value); }

    public Encoding getFileDefaultEncoding() {
        String e = str("File Component::Default Encoding");
        return e.length() == 0 ? Encoding.getDefaultStarTeamEncoding() : Encoding.forName(e);
    }
    public void setFileDefaultEncoding(Encoding e) { put("File Component::Default Encoding", e == null ? null : e.getName()); }

    /** A Platform.EOL id; unset reads as UNKNOWN. */
    public int getFileDefaultEOL() { return values.getProperty("File Component::Default EOL") == null ? com.starteam.util.Platform.EOL.UNKNOWN.getID() : num("File Component::Default EOL"); }
    public void setFileDefaultEOL(int id) { put("File Component::Default EOL", String.valueOf(id)); }

    private static StatusMethod method(String id) {
        if (id == null) return null;
        int i = Integer.parseInt(id);
        return i == StatusMethod.CENTRAL.getID() ? StatusMethod.CENTRAL : i == StatusMethod.PER_FOLDER.getID() ? StatusMethod.PER_FOLDER : StatusMethod.DEFAULT;
    }

    /** Unset: central, as the options dialog shows it. */
    public StatusMethod getDefaultStatusMethod() { StatusMethod m = method(values.getProperty("File Component::DefaultStatusMethod")); return m == null ? StatusMethod.CENTRAL : m; }
    public void setDefaultStatusMethod(StatusMethod m) { put("File Component::DefaultStatusMethod", m == null ? null : String.valueOf(m.getID())); }

    private static String viewKey(View v) { return "View " + v.getServer().getAddress() + ":" + v.getServer().getPort() + "\\" + v.getID() + "::"; }
    private static String folderKey(Folder f) { return "Folder " + f.getServer().getAddress() + ":" + f.getServer().getPort() + "\\" + f.getID() + "::"; }

    /** The status method set for the view, or null. */
    public StatusMethod getViewStatusMethodOverride(View v) { return method(values.getProperty(viewKey(v) + "Status Method")); }
    public void setViewStatusMethodOverride(View v, StatusMethod m) { put(viewKey(v) + "Status Method", m == null ? null : String.valueOf(m.getID())); }
    public String getViewAlternatePath(View v) { return str(viewKey(v) + "Alternate Path"); }
    public void setViewAlternatePath(View v, String path) { put(viewKey(v) + "Alternate Path", path); }
    public boolean getViewAlternatePathEnabled(View v) { return bool(viewKey(v) + "Alternate Path Enabled"); }
    public void setViewAlternatePathEnabled(View v, boolean b) { put(viewKey(v) + "Alternate Path Enabled", String.valueOf(b)); }
    public String getFolderAlternatePath(Folder f) { return str(folderKey(f) + "Alternate Path"); }
    public void setFolderAlternatePath(Folder f, String path) { put(folderKey(f) + "Alternate Path", path); }
    public boolean getFolderAlternatePathEnabled(Folder f) { return bool(folderKey(f) + "Alternate Path Enabled"); }
    public void setFolderAlternatePathEnabled(Folder f, boolean b) { put(folderKey(f) + "Alternate Path Enabled", String.valueOf(b)); }
    /** Folders are visible unless set otherwise. */
    public boolean getFolderUserVisible(Folder f) { return !"false".equals(values.getProperty(folderKey(f) + "User Visible")); }
    public void setFolderUserVisible(Folder f, boolean b) { put(folderKey(f) + "User Visible", String.valueOf(b)); }

    /** The active process item of the view, kept as "type name:item id"; null when none or gone. */
    public Item getProcessItem(View v) {
        String s = values.getProperty(viewKey(v) + "Process Item");
        if (s == null) return null;
        int colon = s.lastIndexOf(':');
        Type type = v.getServer().typeForName(s.substring(0, colon));
        return type instanceof Item.Type ? v.findItem((Item.Type) type, Integer.parseInt(s.substring(colon + 1))) : null;
    }

    public void setProcessItem(Item item, View v) { put(viewKey(v) + "Process Item", item == null ? null : item.getType().getName() + ":" + item.getID()); }

    /** The process items set for views of the server. */
    public List<Item> getAllProcessItems(Server server) {
        List<Item> out = new ArrayList<Item>();
        String prefix = "View " + server.getAddress() + ":" + server.getPort() + "\\";
        for (String key : values.stringPropertyNames()) {
            if (!key.startsWith(prefix) || !key.endsWith("::Process Item")) continue;
            View v = server.findView(Integer.parseInt(key.substring(prefix.length(), key.length() - "::Process Item".length())));
            Item item = v == null ? null : getProcessItem(v);
            if (item != null) out.add(item);
        }
        return out;
    }

    public boolean getFileClearLocksOnCheckIn() { return bool("File Component::Clear Locks On Check-In"); }
    public void setFileClearLocksOnCheckIn(boolean v) { put("File Component::Clear Locks On Check-In", String.valueOf(v)); }
    public String getFileCompareOptions() { return str("File Component::Compare Options"); }
    public void setFileCompareOptions(String v) { put("File Component::Compare Options", String.valueOf(v)); }
    public String getFileComparePath() { return str("File Component::Compare Path"); }
    public void setFileComparePath(String v) { put("File Component::Compare Path", String.valueOf(v)); }
    public String getFileEditorPath() { return str("File Component::Editor Path"); }
    public void setFileEditorPath(String v) { put("File Component::Editor Path", String.valueOf(v)); }
    public String getFileEditorOptions() { return str("File Component::Editor Options"); }
    public void setFileEditorOptions(String v) { put("File Component::Editor Options", String.valueOf(v)); }
    public boolean getFileLocalDirectoryWatch() { return bool("File Component::LocalDirectoryWatch"); }
    public void setFileLocalDirectoryWatch(boolean v) { put("File Component::LocalDirectoryWatch", String.valueOf(v)); }
    public boolean getFileLockFilesExclusivelyOnCheckOut() { return bool("File Component::Lock Files Exclusively On Check-Out"); }
    public void setFileLockFilesExclusivelyOnCheckOut(boolean v) { put("File Component::Lock Files Exclusively On Check-Out", String.valueOf(v)); }
    public boolean getFileMarkUnlockedFilesReadOnly() { return bool("File Component::Mark Unlocked Files Read Only"); }
    public void setFileMarkUnlockedFilesReadOnly(boolean v) { put("File Component::Mark Unlocked Files Read Only", String.valueOf(v)); }
    public String getFileMergeOptions() { return str("File Component::Merge Options"); }
    public void setFileMergeOptions(String v) { put("File Component::Merge Options", String.valueOf(v)); }
    public String getFileMergePath() { return str("File Component::Merge Path"); }
    public void setFileMergePath(String v) { put("File Component::Merge Path", String.valueOf(v)); }
    public boolean getFileOptimizeForSlowConnections() { return bool("File Component::Optimize For Slow Connections"); }
    public void setFileOptimizeForSlowConnections(boolean v) { put("File Component::Optimize For Slow Connections", String.valueOf(v)); }
    public boolean getFilePopupVisMergeAlways() { return bool("File Component::Popup VisMerge Always"); }
    public void setFilePopupVisMergeAlways(boolean v) { put("File Component::Popup VisMerge Always", String.valueOf(v)); }
    public boolean getFileUseAlternateCompare() { return bool("File Component::Use Alternate Compare"); }
    public void setFileUseAlternateCompare(boolean v) { put("File Component::Use Alternate Compare", String.valueOf(v)); }
    public boolean getFileUseAlternateEditor() { return bool("File Component::Use Alternate Editor"); }
    public void setFileUseAlternateEditor(boolean v) { put("File Component::Use Alternate Editor", String.valueOf(v)); }
    public boolean getFileUseAlternateMerge() { return bool("File Component::Use Alternate Merge"); }
    public void setFileUseAlternateMerge(boolean v) { put("File Component::Use Alternate Merge", String.valueOf(v)); }
    public boolean getFileUseMD5ToCalculateStatus() { return bool("File Component::Use MD5 To Calculate Status"); }
    public void setFileUseMD5ToCalculateStatus(boolean v) { put("File Component::Use MD5 To Calculate Status", String.valueOf(v)); }
    public boolean getFileUseModifiedTimeStamp() { return bool("File Component::Use Modified Time Stamp"); }
    public void setFileUseModifiedTimeStamp(boolean v) { put("File Component::Use Modified Time Stamp", String.valueOf(v)); }
    public boolean getFilePerformEOLConversion() { return bool("File Component::Perform EOL Conversion"); }
    public void setFilePerformEOLConversion(boolean v) { put("File Component::Perform EOL Conversion", String.valueOf(v)); }
    public boolean getFileUseNonExclusiveLocksInIntegrations() { return bool("File Component::Use Non-Exclusive Locks In Integrations"); }
    public void setFileUseNonExclusiveLocksInIntegrations(boolean v) { put("File Component::Use Non-Exclusive Locks In Integrations", String.valueOf(v)); }
    /** Unset: the default central status folder. */
    public String getCentralStatusDirectory() throws IOException { String d = str("File Component::CentralStatusDir"); return d.length() > 0 ? d : ConfigFiles.getDefaultCentralStatusDirectory().getPath(); }
    public void setCentralStatusDirectory(String v) { put("File Component::CentralStatusDir", String.valueOf(v)); }
    public boolean getMPXEnabled() { return bool("Workspace::MPX Enabled"); }
    public void setMPXEnabled(boolean v) { put("Workspace::MPX Enabled", String.valueOf(v)); }
    public boolean getWorkspaceAutoRefresh() { return bool("Workspace::Auto Refresh"); }
    public void setWorkspaceAutoRefresh(boolean v) { put("Workspace::Auto Refresh", String.valueOf(v)); }
    public boolean getWorkspaceChangeScopeFolder() { return bool("Workspace::Change Scope Folder"); }
    public void setWorkspaceChangeScopeFolder(boolean v) { put("Workspace::Change Scope Folder", String.valueOf(v)); }
    public boolean getWorkspaceConfirmDelete() { return bool("Workspace::Confirm Delete"); }
    public void setWorkspaceConfirmDelete(boolean v) { put("Workspace::Confirm Delete", String.valueOf(v)); }
    public boolean getWorkspaceConfirmMove() { return bool("Workspace::Confirm Move"); }
    public void setWorkspaceConfirmMove(boolean v) { put("Workspace::Confirm Move", String.valueOf(v)); }
    public boolean getWorkspaceFolderContext() { return bool("Workspace::Folder Context"); }
    public void setWorkspaceFolderContext(boolean v) { put("Workspace::Folder Context", String.valueOf(v)); }
    public boolean getWorkspaceHistoryUTC() { return bool("Workspace::History UTC"); }
    public void setWorkspaceHistoryUTC(boolean v) { put("Workspace::History UTC", String.valueOf(v)); }
    public boolean getWorkspaceInstantRefresh() { return bool("Workspace::Instant Refresh"); }
    public void setWorkspaceInstantRefresh(boolean v) { put("Workspace::Instant Refresh", String.valueOf(v)); }
    public int getWorkspaceInstantRefreshMaxTime() { return num("Workspace::Instant Refresh Max Time"); }
    public void setWorkspaceInstantRefreshMaxTime(int v) { put("Workspace::Instant Refresh Max Time", String.valueOf(v)); }
    public int getWorkspaceInstantRefreshMinTime() { return num("Workspace::Instant Refresh Min Time"); }
    public void setWorkspaceInstantRefreshMinTime(int v) { put("Workspace::Instant Refresh Min Time", String.valueOf(v)); }
    public boolean getWorkspaceLogCommandDetails() { return bool("Workspace::Log Command Details"); }
    public void setWorkspaceLogCommandDetails(boolean v) { put("Workspace::Log Command Details", String.valueOf(v)); }
    public boolean getWorkspaceLogCommands() { return bool("Workspace::Log Commands"); }
    public void setWorkspaceLogCommands(boolean v) { put("Workspace::Log Commands", String.valueOf(v)); }
    public boolean getWorkspaceLogErrors() { return bool("Workspace::Log Errors"); }
    public void setWorkspaceLogErrors(boolean v) { put("Workspace::Log Errors", String.valueOf(v)); }
    public boolean getWorkspaceLogEvents() { return bool("Workspace::Log Events"); }
    public void setWorkspaceLogEvents(boolean v) { put("Workspace::Log Events", String.valueOf(v)); }
    public String getWorkspaceLogOutputPath() { return str("Workspace::Log Output Path"); }
    public void setWorkspaceLogOutputPath(String v) { put("Workspace::Log Output Path", String.valueOf(v)); }
    public int getWorkspaceLogThreshold() { return num("Workspace::Log Threshold"); }
    public void setWorkspaceLogThreshold(int v) { put("Workspace::Log Threshold", String.valueOf(v)); }
    public boolean getWorkspaceLogUIOperations() { return bool("Workspace::Log UI Operations"); }
    public void setWorkspaceLogUIOperations(boolean v) { put("Workspace::Log UI Operations", String.valueOf(v)); }
    public boolean getWorkspaceMaintainGroupState() { return bool("Workspace::Maintain Group State"); }
    public void setWorkspaceMaintainGroupState(boolean v) { put("Workspace::Maintain Group State", String.valueOf(v)); }
    public int getWorkspaceRefreshTime() { return num("Workspace::Refresh Time"); }
    public void setWorkspaceRefreshTime(int v) { put("Workspace::Refresh Time", String.valueOf(v)); }
    public String getWorkspaceReportOutputPath() { return str("Workspace::Report Output Path"); }
    public void setWorkspaceReportOutputPath(String v) { put("Workspace::Report Output Path", String.valueOf(v)); }
    public boolean getWorkspaceRestoreShortcuts() { return bool("Workspace::Restore Shortcuts"); }
    public void setWorkspaceRestoreShortcuts(boolean v) { put("Workspace::Restore Shortcuts", String.valueOf(v)); }
    public boolean getWorkspaceShowStatusBar() { return bool("Workspace::Show StatusBar"); }
    public void setWorkspaceShowStatusBar(boolean v) { put("Workspace::Show StatusBar", String.valueOf(v)); }
    public boolean getWorkspaceShowToolbars() { return bool("Workspace::Show Toolbars"); }
    public void setWorkspaceShowToolbars(boolean v) { put("Workspace::Show Toolbars", String.valueOf(v)); }
    public boolean getWorkspaceShowVirtualMeetingOptions() { return bool("Workspace::Show Virtual Meeting Options"); }
    public void setWorkspaceShowVirtualMeetingOptions(boolean v) { put("Workspace::Show Virtual Meeting Options", String.valueOf(v)); }
    public boolean getWorkspaceWarnings() { return bool("Workspace::Warnings"); }
    public void setWorkspaceWarnings(boolean v) { put("Workspace::Warnings", String.valueOf(v)); }
    public boolean getCheckNewItemActivated(String component) { return bool(component + " Component::Check New Item Activated"); }
    public void setCheckNewItemActivated(String component, boolean v) { put(component + " Component::Check New Item Activated", String.valueOf(v)); }
    public int getCheckNewItemInterval(String component) { return num(component + " Component::Check New Item Interval"); }
    public void setCheckNewItemInterval(String component, int v) { put(component + " Component::Check New Item Interval", String.valueOf(v)); }
    public boolean getReadOnSelectChangeActivated(String component) { return bool(component + " Component::Read On Select Change Activated"); }
    public void setReadOnSelectChangeActivated(String component, boolean v) { put(component + " Component::Read On Select Change Activated", String.valueOf(v)); }
    public boolean getSelectedItemTimerActivated(String component) { return bool(component + " Component::Selected Item Timer Activated"); }
    public void setSelectedItemTimerActivated(String component, boolean v) { put(component + " Component::Selected Item Timer Activated", String.valueOf(v)); }
    public int getSelectedItemTimerInterval(String component) { return num(component + " Component::Selected Item Timer Interval"); }
    public void setSelectedItemTimerInterval(String component, int v) { put(component + " Component::Selected Item Timer Interval", String.valueOf(v)); }
}
