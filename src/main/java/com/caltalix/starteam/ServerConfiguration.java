/*
 * Wraps one com.starteam.ServerConfiguration, held in m_wrap, and exposes its settings as ints,
 * Strings, booleans and IPRange arrays. Nearly every accessor goes through unwrap() inside a try
 * block that rethrows any RuntimeException as whatever Server.wrap(e) returns. Enumerated settings
 * cross the boundary as int IDs, converted with getID() and fromID(). A few members never reach
 * the wrapped object: the DSN, the foreign refresh rate, protocol enablement and availability, and
 * the enhanced process item flags answer with fixed values or a local field. wrap() shares an
 * existing library object, while the copy constructor and copy() build a new one.
 */
package com.caltalix.starteam;

/**
 * Applies to the whole class and silences deprecation warnings for any deprecated library members
 * its methods use.
 */
@SuppressWarnings("deprecation")
public class ServerConfiguration {
   /**
    * The library object that every forwarding method reaches through unwrap(). A constructor sets
    * it, and being protected it is also visible to the package and to subclasses; the no-arg
    * constructor leaves it null.
    */
   protected com.starteam.ServerConfiguration m_wrap = null;
   
   /**
    * Hands out the wrapped reference itself, so changes made through it are seen by this wrapper
    * and by its equals and hashCode.
    */
   public com.starteam.ServerConfiguration unwrap() {
      return m_wrap;
   }
   
   /**
    * Reached only through wrap(), this stores the given object without copying it, so the wrapper
    * and its creator share one configuration.
    */
   private ServerConfiguration(com.starteam.ServerConfiguration wrap) {
      super();
      m_wrap = wrap;
   }
   
   /**
    * Maps null to null instead of building a wrapper around null, so callers can pass an absent
    * library value straight through.
    */
   public static ServerConfiguration wrap(com.starteam.ServerConfiguration wrap) {
      try {
         return (wrap == null) ? null : new ServerConfiguration(wrap);
      }
      catch(RuntimeException e) {
         // This catch-and-rethrow recurs in nearly every method: callers get whatever exception
         // Server.wrap returns for the library's RuntimeException.
         throw Server.wrap(e);
      }
   }


   /**
    * Builds a separate library object from the source's wrapped one, so later setters on either
    * wrapper don't reach the other through m_wrap. The m_rate field is not carried over and starts
    * at 0.
    */
   public ServerConfiguration(ServerConfiguration source) {
      super();
      try {
         // A null source is not rejected here: null goes to the library constructor, and any
         // RuntimeException that constructor throws is converted below.
         m_wrap = new com.starteam.ServerConfiguration((source != null) ? source.unwrap() : null);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Unlike wrap(), which would share the same library object, this yields a wrapper over a newly
    * built one.
    */
   public ServerConfiguration copy() {
      return new ServerConfiguration(this);
   }


   /**
    * Int IDs exchanged by getDBType and setDBType. The mapping to the library's DatabaseType is
    * done by getID() and fromID(), not by this class.
    */
   public static final int DBTYPE_UNKNOWN = 0;
   public static final int DBTYPE_MSACCESS = 1;
   public static final int DBTYPE_SQLSERVER = 2;
   public static final int DBTYPE_ORACLE = 3;
   public static final int DBTYPE_SYBASE = 4;
   public static final int DBTYPE_INFORMIX = 5;
   public static final int DBTYPE_DB2 = 6;

   public int getDBType() {
      try {
         // Returns the enum's numeric ID, so callers compare the result against the DBTYPE
         // constants rather than against an enum value.
         return unwrap().getDBType().getID();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setDBType(int type) {
      try {
         // fromID turns the int into the library enum before it is stored. What it does with an ID
         // outside 0..6 is up to the library, and any RuntimeException it throws goes through
         // Server.wrap.
         unwrap().setDBType(com.starteam.ServerConfiguration.DatabaseType.fromID(type));
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Not backed by the wrapped object: this always answers an empty string and setDBDSN below
    * discards its argument, so a set followed by a get still yields "".
    */
   public String getDBDSN() {
      return "";
   }

   public void setDBDSN(String value) {}


   /**
    * From here on most getter and setter pairs share one shape: they pass the value unchanged to
    * the library method of the same name and do no range checking of their own. Any limits on
    * counts, timeouts, ports and day counts are whatever the library enforces.
    */
   public int getDBPooledConnections() {
      try {
         return unwrap().getDBPooledConnections();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setDBPooledConnections(int connections) {
      try {
         unwrap().setDBPooledConnections(connections);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getDBTransactionsEnabled() {
      try {
         return unwrap().getDBTransactionsEnabled();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setDBTransactionsEnabled(boolean value) {
      try {
         unwrap().setDBTransactionsEnabled(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public String getServerGUID() {
      try {
         return unwrap().getServerGUID();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setServerGUID(String value) {
      try {
         unwrap().setServerGUID(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public String getCipher() {
      try {
         return unwrap().getCipher();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setCipher(String value) {
      try {
         unwrap().setCipher(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public String getLogFile() {
      try {
         return unwrap().getLogFile();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setLogFile(String logFile) {
      try {
         unwrap().setLogFile(logFile);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public String getRepositoryPath() {
      try {
         return unwrap().getRepositoryPath();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setRepositoryPath(String path) {
      try {
         unwrap().setRepositoryPath(path);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getEnableDiagnostics() {
      try {
         return unwrap().getEnableDiagnostics();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setEnableDiagnostics(boolean value) {
      try {
         unwrap().setEnableDiagnostics(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getLogonTimeout() {
      try {
         return unwrap().getLogonTimeout();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setLogonTimeout(int timeout) {
      try {
         unwrap().setLogonTimeout(timeout);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getInactivityTimeout() {
      try {
         return unwrap().getInactivityTimeout();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setInactivityTimeout(int timeout) {
      try {
         unwrap().setInactivityTimeout(timeout);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getReconnectTimeout() {
      try {
         return unwrap().getReconnectTimeout();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setReconnectTimeout(int timeout) {
      try {
         unwrap().setReconnectTimeout(timeout);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getNoTimeoutNamedLicenses() {
      try {
         return unwrap().getNoTimeoutNamedLicenses();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setNoTimeoutNamedLicenses(boolean value) {
      try {
         unwrap().setNoTimeoutNamedLicenses(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public String getVaultDirectory() {
      try {
         return unwrap().getVaultDirectory();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setVaultDirectory(String value) {
      try {
         unwrap().setVaultDirectory(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public String getCacheDirectory() {
      try {
         return unwrap().getCacheDirectory();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setCacheDirectory(String value) {
      try {
         unwrap().setCacheDirectory(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public String getArchiveDirectory() {
      try {
         return unwrap().getArchiveDirectory();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setArchiveDirectory(String value) {
      try {
         unwrap().setArchiveDirectory(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public String getMultiPartDirectory() {
      try {
         return unwrap().getMultiPartDirectory();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setMultiPartDirectory(String value) {
      try {
         unwrap().setMultiPartDirectory(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getVaultLockTimeLimit() {
      try {
         return unwrap().getVaultLockTimeLimit();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setVaultLockTimeLimit(int limit) {
      try {
         unwrap().setVaultLockTimeLimit(limit);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getVaultCacheMaxSize() {
      try {
         return unwrap().getVaultCacheMaxSize();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setVaultCacheMaxSize(int size) {
      try {
         unwrap().setVaultCacheMaxSize(size);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getVaultCacheRefreshInterval() {
      try {
         return unwrap().getVaultCacheRefreshInterval();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setVaultCacheRefreshInterval(int value) {
      try {
         unwrap().setVaultCacheRefreshInterval(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getFileStatusAutoPurgeDays() {
      try {
         return unwrap().getFileStatusAutoPurgeDays();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setFileStatusAutoPurgeDays(int value) {
      try {
         unwrap().setFileStatusAutoPurgeDays(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getDBVerifyOnStartup() {
      try {
         return unwrap().getDBVerifyOnStartup();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setDBVerifyOnStartup(boolean value) {
      try {
         unwrap().setDBVerifyOnStartup(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getDBAutoRecovery() {
      try {
         return unwrap().getDBAutoRecovery();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setDBAutoRecovery(boolean value) {
      try {
         unwrap().setDBAutoRecovery(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getStopServerOnErrors() {
      try {
         return unwrap().getStopServerOnErrors();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setStopServerOnErrors(boolean value) {
      try {
         unwrap().setStopServerOnErrors(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public String getAttachmentDirectory() {
      try {
         return unwrap().getAttachmentDirectory();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setAttachmentDirectory(String value) {
      try {
         unwrap().setAttachmentDirectory(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Held only in this wrapper. It is never forwarded, is not copied by the copy constructor, and
    * is ignored by equals and hashCode, so two wrappers with rates 5 and 10 around equal library
    * objects still compare equal.
    */
   private int m_rate = 0;
   public int getForeignRefreshRate() {
      return m_rate;
   }

   public void setForeignRefreshRate(int rate) {
      m_rate = rate;
   }


   public boolean getMailEnabled() {
      try {
         return unwrap().getMailEnabled();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setMailEnabled(boolean value) {
      try {
         unwrap().setMailEnabled(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public String getSMTPAddress() {
      try {
         return unwrap().getSMTPAddress();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setSMTPAddress(String value) {
      try {
         unwrap().setSMTPAddress(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getSMTPPort() {
      try {
         return unwrap().getSMTPPort();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setSMTPPort(int port) {
      try {
         unwrap().setSMTPPort(port);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Int IDs exchanged by getNotifyBy and setNotifyBy through NotificationType getID() and
    * fromID(); there is no zero entry here.
    */
   public static final int NOTIFICATION_TYPE_SYSTRAY = 1;
   public static final int NOTIFICATION_TYPE_EMAIL  = 2;
   public static final int NOTIFICATION_TYPE_BOTH  = 3;

   public int getNotifyBy() {
      try {
         return unwrap().getNotifyBy().getID();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setNotifyBy(int value) {
      try {
         // The int is converted with fromID before forwarding, as in setDBType.
         unwrap().setNotifyBy(com.starteam.ServerConfiguration.NotificationType.fromID(value));
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getDirectoryServiceEnabled() {
      try {
         return unwrap().getDirectoryServiceEnabled();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setDirectoryServiceEnabled(boolean value) {
      try {
         unwrap().setDirectoryServiceEnabled(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public String getDirectoryServiceHost() {
      try {
         return unwrap().getDirectoryServiceHost();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setDirectoryServiceHost(String value) {
      try {
         unwrap().setDirectoryServiceHost(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getDirectoryServicePort() {
      try {
         return unwrap().getDirectoryServicePort();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setDirectoryServicePort(int port) {
      try {
         unwrap().setDirectoryServicePort(port);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getUsingSecureDirectoryService() {
      try {
         return unwrap().getUsingSecureDirectoryService();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setUsingSecureDirectoryService(boolean value) {
      try {
         unwrap().setUsingSecureDirectoryService(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getAuditsEnabled() {
      try {
         return unwrap().getAuditsEnabled();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setAuditsEnabled(boolean value) {
      try {
         unwrap().setAuditsEnabled(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getAuditsAutoPurgeDays() {
      try {
         return unwrap().getAuditsAutoPurgeDays();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setAuditsAutoPurgeDays(int value) {
      try {
         unwrap().setAuditsAutoPurgeDays(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Protocol codes passed unconverted to the library's setEnabled and setEndPoint. getEnabled,
    * getEndPoint and isProtocolAvailable, by contrast, decide from the code alone.
    */
   public static final int PROTOCOL_LRPC = 1;
   public static final int PROTOCOL_NETBIOS = 2;
   public static final int PROTOCOL_IPX = 3;
   public static final int PROTOCOL_NAMED_PIPE = 4;
   public static final int PROTOCOL_TCP_IP_RPC = 5;
   public static final int PROTOCOL_TCP_IP_SOCKETS = 6;
   public static final int PROTOCOL_TCP_IP_SOCKETS_XML = 7;

   /**
    * Forwards to the library, but getEnabled below does not read the stored state back, so
    * setEnabled(PROTOCOL_IPX, false) followed by getEnabled(PROTOCOL_IPX) still returns true.
    */
   public void setEnabled(int protocol, boolean enabled) {
      try {
         unwrap().setEnabled(protocol, enabled);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean getEnabled(int protocol) {
      // True exactly for codes 1 through 6: getEnabled(6) is true, while getEnabled(7), the
      // sockets XML code, and getEnabled(0) are false.
      return ((protocol >= 1) && (protocol <= 6));
   }


   public boolean isAtomicTransactionsDisabled() {
      try {
         return unwrap().isAtomicTransactionsDisabled();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setAtomicTransactionsDisabled(boolean disabled) {
      try {
         unwrap().setAtomicTransactionsDisabled(disabled);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean isAdvancedViewsDisabled() {
      try {
         return unwrap().isAdvancedViewsDisabled();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setAdvancedViewsDisabled(boolean disabled) {
      try {
         unwrap().setAdvancedViewsDisabled(disabled);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getDiagnosticStatisticsReportingInterval() {
      try {
         return unwrap().getDiagnosticStatisticsReportingInterval();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setDiagnosticStatisticsReportingInterval(int seconds) {
      try {
         unwrap().setDiagnosticStatisticsReportingInterval(seconds);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   /**
    * Fixed answers: both getters return true and both setters ignore their argument, so none of
    * these four methods touches the wrapped object.
    */
   public boolean isEnhancedProcessItemsEnabledForNewProjects() {
      return true;
   }

   public void setEnhancedProcessItemsEnabledForNewProjects(boolean enabled) {}

   public void setEnhancedProcessItemsEnabledForAllProjects(boolean enabled) {}
   
   public boolean isEnhancedProcessItemsEnabledForAllProjects() {
      return true;
   }


   public void setEndPoint(int protocol, String endPoint) {
      try {
         // Any protocol code is forwarded, yet getEndPoint reads back only the TCP/IP sockets
         // entry.
         unwrap().setEndPoint(protocol, endPoint);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public String getEndPoint(int protocol) {
      try {
         // Only PROTOCOL_TCP_IP_SOCKETS (6) queries the library. Every other code returns ""
         // without a call, even after setEndPoint has stored a value for it.
         switch(protocol) {
         case ServerConfiguration.PROTOCOL_TCP_IP_SOCKETS:
            return unwrap().getEndPoint(protocol);
         default:
            return "";
         }
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean isProtocolAvailable(int protocol) {
      // Same 1-through-6 test as getEnabled, independent of anything set on the wrapped
      // configuration.
      return ((protocol >= 1) && (protocol <= 6));
   }


   public IPRange[] getEncryptionRequirements() {
      try {
         // Converts the library's array into IPRange wrappers via IPRange.wrap; how an empty or
         // null library result comes back depends on that method.
         return IPRange.wrap(unwrap().getEncryptionRequirements());
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public void setEncryptionRequirements(IPRange[] values) {
      try {
         // A null argument is passed on as null instead of being handed to IPRange.unwrap; a
         // non-null array is converted by IPRange.unwrap first.
         unwrap().setEncryptionRequirements((values == null) ? null : IPRange.unwrap(values));
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getTraceExpensiveOperations() {
      try {
         return unwrap().getTraceExpensiveOperations();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public void setTraceExpensiveOperations(boolean value) {
      try {
         unwrap().setTraceExpensiveOperations(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public int getExpensiveOperationMinimum() {
      try {
         return unwrap().getExpensiveOperationMinimum();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public void setExpensiveOperationMinimum(int value) {
      try {
         unwrap().setExpensiveOperationMinimum(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getDumpAsserts() {
      try {
         return unwrap().getDumpAsserts();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public void setDumpAsserts(boolean value) {
      try {
         unwrap().setDumpAsserts(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public boolean getDumpErrors() {
      try {
         return unwrap().getDumpErrors();
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }


   public void setDumpErrors(boolean value) {
      try {
         unwrap().setDumpErrors(value);
      }
      catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   
   public int getDumpType() {
      // Unlike their neighbours, getDumpType and setDumpType have no try block, so a
      // RuntimeException from the library reaches the caller without passing through Server.wrap.
      return unwrap().getDumpType();
   }
   
   public void setDumpType(int type) {
      unwrap().setDumpType(type);
   }
   
   /**
    * Package-private constructor that sets neither field: m_wrap stays null and m_rate 0, so
    * m_wrap has to be assigned before any forwarding method is called.
    */
   ServerConfiguration() {}


   public boolean equals(Object object) {
      try {
         // A null argument fails instanceof and yields false. Any other ServerConfiguration is
         // compared with the library's equals on the two wrapped objects.
         if(!(object instanceof ServerConfiguration))
            return false;
         return unwrap().equals(((ServerConfiguration)object).unwrap());
      } catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isEqualTo(ServerConfiguration configuration) {
      try {
         // Has no type or null check: a null configuration makes configuration.unwrap() throw
         // NullPointerException, which the catch converts through Server.wrap.
         return unwrap().isEqualTo(configuration.unwrap());
      } catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int hashCode() {
      try {
         // Taken from the wrapped object, as equals is, so neither one looks at m_rate.
         return unwrap().hashCode();
      } catch(RuntimeException e) {
         throw Server.wrap(e);
      }
   }

}
