package com.caltalix.starteam;

import com.starteam.util.Platform;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This object reports the features which are supported in a given environment.
 */
public class SupportedFeatures {
   /**
    * Only toString, equals and hashCode use the wrapped object. Every feature query below returns
    * a fixed answer whatever it wraps.
    */
   protected com.starteam.SupportedFeatures m_wrap = null;

   public com.starteam.SupportedFeatures unwrap() {
      return m_wrap;
   }

   private SupportedFeatures(com.starteam.SupportedFeatures in_wrap) {
      m_wrap = in_wrap;
   }

   public static SupportedFeatures wrap(com.starteam.SupportedFeatures in_wrap) {
      try {
         // A null input gives null, so callers must check before calling feature queries.
         return (in_wrap == null) ? null : new SupportedFeatures(in_wrap);
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * Use to determine whether the server supports client-managed file status.
    */
   public boolean hasClientManagedFileStatus() {
      return true;
   }

   /**
    * Use to determine whether the server supports storing lock information.
    */
   public boolean hasServerLock() {
      return true;
   }

   /**
    * Use to determine whether the server supports locking locked items or
    * supports the exclusive locking flag.
    */
   public boolean hasServerLockStatus() {
      return true;
   }

   /**
    * Delegates rather than returning a constant, so the exclusive-lock answer always stays in step
    * with hasServerLockStatus.
    */
   public boolean hasServerExclusiveLock() {
      return hasServerLockStatus();
   }

   /**
    * Use to determine whether the server supports client-server transaction
    * locking, used for multi-command request atomicity.
    */
   public boolean hasMultiCommandTransactions() {
      return true;
   }

   /**
    * Returns whether licenses have to be acquired from the server for use.
    */
   public boolean hasLicenseUsage() {
      return false;
   }

   /**
    * Use to determine whether the server supports adding new user certificates.
    */
   public boolean hasNewUserCertificate() {
      return true;
   }

   /**
    * Use to determine whether the client is able to query server for licensing
    * information.
    */
   public boolean hasServerLicenseInfo() {
      return true;
   }

   /**
    * Use to determine whether the client is able to obtain sharable,
    * concurrent licenses.
    */
   public boolean hasConcurrentLicensing() {
      return true;
   }

   /**
    * Use to determine whether the client is able to shutdown the server as a
    * server action.
    */
   public boolean hasServerShutdown() {
      return true;
   }

   /**
    * Use to determine whether the repository supports object ownership.
    */
   public boolean hasObjectOwnership() {
      return false;
   }

   /**
    * Use to determine whether the repository supports PVCS-imported project
    * history.
    */
   public boolean hasPVCSSupport() {
      return false;
   }

   /**
    * Use to determine whether the repository supports projects
    * which are linked to Visual SourceSafe.
    */
   public boolean hasVSSSupport() {
      return false;
   }

   /**
    * Use to determine whether large file sizes are supported.
    */
   public boolean hasLongFileSizes() {
      return true;
   }

   /**
    * Use to determine whether the repository supports deleted items and setting
    * the deletion flag.
    */
   public boolean hasDeletedItems() {
      return true;
   }

   /**
    * Use to determine whether label commands are allowed on rolled-back views.
    */
   public boolean hasLabelCommandsOnRolledBackView() {
      return true;
   }

   /**
    * Can the folder be shared without its parent?
    */
   public boolean canShareFolderOnly() {
      return true;
   }

   /**
    * Does the server support retrieving the current date?
    */
   public boolean hasCurrentTime() {
      return true;
   }

   /**
    * The three enhanced process item answers are independent. Customizations report false even
    * though both the standard and native variants report true.
    */
   public boolean hasEnhancedProcessItems() {
      return true;
   }

   public boolean hasEnhancedProcessItemsNative() {
      return true;
   }

   public boolean hasEnhancedProcessItemCustomizations() {
      return false;
   }

   /**
    * Server can perform insert operations for links in bulk on remote procedure call.
    */
   public boolean hasBulkCreateLinks() {
      return true;
   }

   /**
    * Server can perform select operations for links in bulk on remote procedure call.
    */
   public boolean hasBulkFetchLinks() {
      return true;
   }

   /**
    * Server allows folder component-level access rights.
    */
   public boolean hasFolderComponentAccessRights() {
      return true;
   }

   /**
    * Use to determine whether the share tree is time based.
    */
   public boolean isShareTreeTimeBased() {
      return true;
   }

   /**
    * Use to determine whether the number of calls and time spent in RPC
    * handlers can be queried and reset.
    */
   public boolean hasDiagnosticStatisticsReporting() {
      return true;
   }

   /**
    * True if online rows purge control can be disabled via API.
    */
   public boolean hasOnlinePurgeControl() {
      return true;
   }

   /**
    * Supports setting and retrieving a file's EOL format.
    */
   public boolean hasFileEOLFormat() {
      return true;
   }

   /**
    * Supports the no-timeout flag for named licenses.
    */
   public boolean hasNoTimeoutNamedLicenses() {
      return true;
   }

   /**
    * Supports native processing for the Internet Information Vault add-on.
    */
   public boolean hasNativeIIVault() {
      return true;
   }

   /**
    * Supports server side directory processing for secure logon.
    */
   public boolean hasSecureDirectoryService() {
      return true;
   }

   /**
    * Supports a merge operation history for merged items.
    */
   public boolean hasMergeHistory() {
      return true;
   }

   /**
    * Supports writing the item ID of the linked parent folder when writing
    * link information.
    */
   public boolean hasLinkParentFolderItemID() {
      return true;
   }

   /**
    * Supports specifying a version of an item to retrieve during folder
    * processing.
    */
   public boolean hasItemRevision() {
      return true;
   }

   /**
    * Supports transparent reconnect in the event of network failure.
    */
   public boolean hasReconnect() {
      return true;
   }

   /**
    * Supports diagnostic log posting and log query through API.
    */
   public boolean hasDiagnostics() {
      return true;
   }

   /**
    * Supports remote manageable named configuration options.
    */
   public boolean hasNamedConfigOptions() {
      return true;
   }

   /**
    * Supports fetching of server command statistics.
    */
   public boolean hasServerCommandStats() {
      return false;
   }

   /**
    * Supports server side merge operations.
    */
   public boolean hasMergeService() {
      return true;
   }

   /**
    * Supports copying labels.
    */
   public boolean hasLabelCopy() {
      return true;
   }

   /**
    * Supports directory service credential processing.
    */
   public boolean hasDirectoryServiceSupport() {
      return true;
   }

   /**
    * Supports querying and downloading of custom language translations.
    */
   public boolean hasCustomTranslations() {
      return true;
   }

   /**
    * Supports querying for server locale and language.
    */
   public boolean isServerLocalized() {
      return true;
   }

   /**
    * Supports checking and setting promotion state rights.
    */
   public boolean hasPromotionStateRights() {
      return true;
   }

   /**
    * Supports group member listing and modification.
    */
   public boolean hasGroupMembers() {
      return true;
   }

   /**
    * Supports setting a file's executable permission.
    */
   public boolean hasFileExecutablePermission() {
      return true;
   }

   /**
    * Supports the new auditing properties.
    */
   public boolean hasNewAuditProperties() {
      return true;
   }

   /**
    * Supports both server and client license modes.
    */
   public boolean hasBLSLicensing() {
      return true;
   }

   /**
    * Supports forward compatibility of internal metadata.
    */
   public boolean hasForwardCompatibility() {
      return true;
   }

   /**
    * Supports the NOT query operator.
    */
   public boolean hasNOTQueryOperator() {
      return true;
   }

   /**
    * Supports label locking.
    */
   public boolean hasLabelLocking() {
      return true;
   }

   /**
    * Convert this object to a string that can be written to a log that is not user-visible.
    */
   public String toDebugString() {
      // Each matching method adds one line, e.g. "hasReconnect: true" followed by the platform
      // line ending. Line order follows getMethods, which has no fixed order.
      String EOL = Platform.getEOL();
      // getMethods includes inherited public methods, so a subclass's extra "has" queries are
      // listed too.
      Method[] methods = this.getClass().getMethods();
      StringBuffer buffer = new StringBuffer();
      Object[] parms = new Object[0];
      for (int i = 0; i < methods.length; i++) {
         Method methodObj = methods[i];
         // Only "has" queries are reported. isShareTreeTimeBased, canShareFolderOnly and
         // isServerLocalized are left out.
         if (!methodObj.getName().startsWith("has"))
            continue;
         // Methods that need arguments can't be invoked with the empty argument array, so they are
         // skipped rather than failing.
         if (methodObj.getParameterTypes().length != 0)
            continue;
         // Only primitive boolean results qualify. A method returning Boolean is not listed.
         if (!methodObj.getReturnType().equals(boolean.class))
            continue;
         try {
            // The boolean result comes back boxed, and string concatenation prints it as "true" or
            // "false".
            Object value = methodObj.invoke(this, parms);
            buffer.append(methodObj.getName() + ": " + value + EOL);
         }
         catch (InvocationTargetException ex) {
         }
         catch (IllegalAccessException ex1) {
         }
      }
      return buffer.toString();
   }

   public String toString() {
      try {
         return unwrap().toString();
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   // ensure that default constructor cannot be called
   private SupportedFeatures() {
   }

   /**
    * Two feature sets are equal when their wrapped objects are equal, even though all the fixed
    * answers are the same anyway.
    */
   public boolean equals(Object in_object) {
      try {
         if (!(in_object instanceof SupportedFeatures))
            return false;
         return this.unwrap().equals(((SupportedFeatures) in_object).unwrap());
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int hashCode() {
      try {
         return this.unwrap().hashCode();
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

}
