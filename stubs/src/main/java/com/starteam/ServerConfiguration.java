// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The configuration of a server: each value set is kept and returned. ServerAdministration
 * hands out copies and stores the copy given back to setConfiguration.
 */
public class ServerConfiguration implements Serializable {
    private static final long serialVersionUID = 1L;
    private final HashMap<String, Object> values = new HashMap<String, Object>();

    /** A copy of another configuration; null gives a configuration with nothing set. */
    public ServerConfiguration(ServerConfiguration other) {
        if (other != null) {
            for (Map.Entry<String, Object> e : other.values.entrySet()) {
                Object v = e.getValue();
                values.put(e.getKey(), v instanceof IPRange[] ? copy((IPRange[]) v) : v);
            }
        }
    }

    private static IPRange[] copy(IPRange[] in) {
        IPRange[] out = new IPRange[in.length];
        for (int i = 0; i < in.length; i++) out[i] = new IPRange(in[i]);
        return out;
    }

    private String str(String k) { Object o = values.get(k); return o == null ? "" : (String) o; }
    private int num(String k) { Object o = values.get(k); return o == null ? 0 : ((Integer) o).intValue(); }
    private boolean flag(String k) { return Boolean.TRUE.equals(values.get(k)); }
    private void put(String k, Object v) { values.put(k, v); }

    /** A database kind. */
    public static class DatabaseType extends Code {
        private static final long serialVersionUID = 1L;
        private static final String[] NAMES = {"Unknown", "Microsoft Access", "Microsoft SQL Server", "Oracle", "Sybase", "Informix", "DB2"};
        private DatabaseType(int id) { super(id, id >= 0 && id < NAMES.length ? NAMES[id] : "Unknown"); }
        public static DatabaseType fromID(int id) { return new DatabaseType(id); }
    }

    /** How users are told of new items: 1 system tray, 2 e-mail, 3 both. */
    public static class NotificationType extends Code {
        private static final long serialVersionUID = 1L;
        private static final String[] NAMES = {"None", "System tray", "E-mail", "System tray and e-mail"};
        private NotificationType(int id) { super(id, id >= 0 && id < NAMES.length ? NAMES[id] : "Unknown"); }
        public static NotificationType fromID(int id) { return new NotificationType(id); }
    }

    public DatabaseType getDBType() { return DatabaseType.fromID(num("DBType")); }
    public void setDBType(DatabaseType t) { put("DBType", Integer.valueOf(t.getID())); }
    public NotificationType getNotifyBy() { return NotificationType.fromID(num("NotifyBy")); }
    public void setNotifyBy(NotificationType t) { put("NotifyBy", Integer.valueOf(t.getID())); }

    public IPRange[] getEncryptionRequirements() {
        Object o = values.get("EncryptionRequirements");
        return o == null ? new IPRange[0] : copy((IPRange[]) o);
    }
    public void setEncryptionRequirements(IPRange[] ranges) { put("EncryptionRequirements", ranges == null ? null : copy(ranges)); }

    /** Whether a connection protocol is enabled; protocols are numbered as by the callers. */
    public void setEnabled(int protocol, boolean enabled) { put("Enabled." + protocol, Boolean.valueOf(enabled)); }
    public String getEndPoint(int protocol) { return str("EndPoint." + protocol); }
    public void setEndPoint(int protocol, String endPoint) { put("EndPoint." + protocol, endPoint); }

    public int getDBPooledConnections() { return num("DBPooledConnections"); }
    public void setDBPooledConnections(int v) { put("DBPooledConnections", Integer.valueOf(v)); }
    public boolean getDBTransactionsEnabled() { return flag("DBTransactionsEnabled"); }
    public void setDBTransactionsEnabled(boolean v) { put("DBTransactionsEnabled", Boolean.valueOf(v)); }
    public String getServerGUID() { return str("ServerGUID"); }
    public void setServerGUID(String v) { put("ServerGUID", v); }
    public String getCipher() { return str("Cipher"); }
    public void setCipher(String v) { put("Cipher", v); }
    public String getLogFile() { return str("LogFile"); }
    public void setLogFile(String v) { put("LogFile", v); }
    public String getRepositoryPath() { return str("RepositoryPath"); }
    public void setRepositoryPath(String v) { put("RepositoryPath", v); }
    public boolean getEnableDiagnostics() { return flag("EnableDiagnostics"); }
    public void setEnableDiagnostics(boolean v) { put("EnableDiagnostics", Boolean.valueOf(v)); }
    public int getLogonTimeout() { return num("LogonTimeout"); }
    public void setLogonTimeout(int v) { put("LogonTimeout", Integer.valueOf(v)); }
    public int getInactivityTimeout() { return num("InactivityTimeout"); }
    public void setInactivityTimeout(int v) { put("InactivityTimeout", Integer.valueOf(v)); }
    public int getReconnectTimeout() { return num("ReconnectTimeout"); }
    public void setReconnectTimeout(int v) { put("ReconnectTimeout", Integer.valueOf(v)); }
    public boolean getNoTimeoutNamedLicenses() { return flag("NoTimeoutNamedLicenses"); }
    public void setNoTimeoutNamedLicenses(boolean v) { put("NoTimeoutNamedLicenses", Boolean.valueOf(v)); }
    public String getVaultDirectory() { return str("VaultDirectory"); }
    public void setVaultDirectory(String v) { put("VaultDirectory", v); }
    public String getCacheDirectory() { return str("CacheDirectory"); }
    public void setCacheDirectory(String v) { put("CacheDirectory", v); }
    public String getArchiveDirectory() { return str("ArchiveDirectory"); }
    public void setArchiveDirectory(String v) { put("ArchiveDirectory", v); }
    public String getMultiPartDirectory() { return str("MultiPartDirectory"); }
    public void setMultiPartDirectory(String v) { put("MultiPartDirectory", v); }
    public int getVaultLockTimeLimit() { return num("VaultLockTimeLimit"); }
    public void setVaultLockTimeLimit(int v) { put("VaultLockTimeLimit", Integer.valueOf(v)); }
    public int getVaultCacheMaxSize() { return num("VaultCacheMaxSize"); }
    public void setVaultCacheMaxSize(int v) { put("VaultCacheMaxSize", Integer.valueOf(v)); }
    public int getVaultCacheRefreshInterval() { return num("VaultCacheRefreshInterval"); }
    public void setVaultCacheRefreshInterval(int v) { put("VaultCacheRefreshInterval", Integer.valueOf(v)); }
    public int getFileStatusAutoPurgeDays() { return num("FileStatusAutoPurgeDays"); }
    public void setFileStatusAutoPurgeDays(int v) { put("FileStatusAutoPurgeDays", Integer.valueOf(v)); }
    public boolean getDBVerifyOnStartup() { return flag("DBVerifyOnStartup"); }
    public void setDBVerifyOnStartup(boolean v) { put("DBVerifyOnStartup", Boolean.valueOf(v)); }
    public boolean getDBAutoRecovery() { return flag("DBAutoRecovery"); }
    public void setDBAutoRecovery(boolean v) { put("DBAutoRecovery", Boolean.valueOf(v)); }
    public boolean getStopServerOnErrors() { return flag("StopServerOnErrors"); }
    public void setStopServerOnErrors(boolean v) { put("StopServerOnErrors", Boolean.valueOf(v)); }
    public String getAttachmentDirectory() { return str("AttachmentDirectory"); }
    public void setAttachmentDirectory(String v) { put("AttachmentDirectory", v); }
    public boolean getMailEnabled() { return flag("MailEnabled"); }
    public void setMailEnabled(boolean v) { put("MailEnabled", Boolean.valueOf(v)); }
    public String getSMTPAddress() { return str("SMTPAddress"); }
    public void setSMTPAddress(String v) { put("SMTPAddress", v); }
    public int getSMTPPort() { return num("SMTPPort"); }
    public void setSMTPPort(int v) { put("SMTPPort", Integer.valueOf(v)); }
    public boolean getDirectoryServiceEnabled() { return flag("DirectoryServiceEnabled"); }
    public void setDirectoryServiceEnabled(boolean v) { put("DirectoryServiceEnabled", Boolean.valueOf(v)); }
    public String getDirectoryServiceHost() { return str("DirectoryServiceHost"); }
    public void setDirectoryServiceHost(String v) { put("DirectoryServiceHost", v); }
    public int getDirectoryServicePort() { return num("DirectoryServicePort"); }
    public void setDirectoryServicePort(int v) { put("DirectoryServicePort", Integer.valueOf(v)); }
    public boolean getUsingSecureDirectoryService() { return flag("UsingSecureDirectoryService"); }
    public void setUsingSecureDirectoryService(boolean v) { put("UsingSecureDirectoryService", Boolean.valueOf(v)); }
    public boolean getAuditsEnabled() { return flag("AuditsEnabled"); }
    public void setAuditsEnabled(boolean v) { put("AuditsEnabled", Boolean.valueOf(v)); }
    public int getAuditsAutoPurgeDays() { return num("AuditsAutoPurgeDays"); }
    public void setAuditsAutoPurgeDays(int v) { put("AuditsAutoPurgeDays", Integer.valueOf(v)); }
    public boolean isAtomicTransactionsDisabled() { return flag("AtomicTransactionsDisabled"); }
    public void setAtomicTransactionsDisabled(boolean v) { put("AtomicTransactionsDisabled", Boolean.valueOf(v)); }
    public boolean isAdvancedViewsDisabled() { return flag("AdvancedViewsDisabled"); }
    public void setAdvancedViewsDisabled(boolean v) { put("AdvancedViewsDisabled", Boolean.valueOf(v)); }
    public int getDiagnosticStatisticsReportingInterval() { return num("DiagnosticStatisticsReportingInterval"); }
    public void setDiagnosticStatisticsReportingInterval(int v) { put("DiagnosticStatisticsReportingInterval", Integer.valueOf(v)); }
    public boolean getTraceExpensiveOperations() { return flag("TraceExpensiveOperations"); }
    public void setTraceExpensiveOperations(boolean v) { put("TraceExpensiveOperations", Boolean.valueOf(v)); }
    public int getExpensiveOperationMinimum() { return num("ExpensiveOperationMinimum"); }
    public void setExpensiveOperationMinimum(int v) { put("ExpensiveOperationMinimum", Integer.valueOf(v)); }
    public boolean getDumpAsserts() { return flag("DumpAsserts"); }
    public void setDumpAsserts(boolean v) { put("DumpAsserts", Boolean.valueOf(v)); }
    public boolean getDumpErrors() { return flag("DumpErrors"); }
    public void setDumpErrors(boolean v) { put("DumpErrors", Boolean.valueOf(v)); }
    public int getDumpType() { return num("DumpType"); }
    public void setDumpType(int v) { put("DumpType", Integer.valueOf(v)); }

    /** Same values as the other configuration. */
    public boolean isEqualTo(ServerConfiguration other) {
        return other != null && String.valueOf(new java.util.TreeMap<String, Object>(plain())).equals(String.valueOf(new java.util.TreeMap<String, Object>(other.plain())));
    }

    private Map<String, Object> plain() {
        Map<String, Object> m = new HashMap<String, Object>(values);
        Object r = m.get("EncryptionRequirements");
        if (r instanceof IPRange[]) m.put("EncryptionRequirements", java.util.Arrays.asList((IPRange[]) r));
        return m;
    }

    public String toString() { return "ServerConfiguration" + new java.util.TreeMap<String, Object>(plain()); }
}
