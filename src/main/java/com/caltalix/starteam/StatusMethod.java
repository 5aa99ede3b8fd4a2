/*
 * Wraps the library's file-status method objects and forwards each call to
 * com.starteam.StatusMethod, turning results into this package's wrapper types. Most methods catch
 * RuntimeException and rethrow what Server.wrap returns for it. Checked IOException passes through
 * untouched. The DEFAULT, CENTRAL and PER_FOLDER constants are built once at class load.
 * getStatusManagerForViewId reads a per-view override from the client options, maps it onto those
 * constants, and returns the matching status manager. validDBName and validDirName check entry
 * names found in a central sync directory.
 */
package com.caltalix.starteam;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class StatusMethod {
   /**
    * The library object every instance method forwards to; it is set only through the constructor.
    */
   private com.starteam.StatusMethod m_wrap = null;

   public com.starteam.StatusMethod unwrap() {
      return m_wrap;
   }

   private StatusMethod(com.starteam.StatusMethod in_wrap) {
      m_wrap = in_wrap;
   }

   /**
    * A null input gives null rather than a wrapper. Each call builds a new wrapper, so two
    * wrappers of one library object are equal by equals but not by ==.
    */
   public static StatusMethod wrap(com.starteam.StatusMethod in_wrap) {
      try {
         return (in_wrap == null) ? null : new StatusMethod(in_wrap);
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * Default method for determining file status.
    */
   public static final StatusMethod DEFAULT = wrap(com.starteam.StatusMethod.DEFAULT);

   /**
    * Method for determining file status using a central directory.
    */
   public static final StatusMethod CENTRAL = wrap(com.starteam.StatusMethod.CENTRAL);

   /**
    * Method for determining file status per folder.
    */
   public static final StatusMethod PER_FOLDER = wrap(com.starteam.StatusMethod.PER_FOLDER);

   public String getDisplayName() {
      try {
         return unwrap().getDisplayName();
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public String getName() {
      try {
         return unwrap().getName();
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public String toString() {
      try {
         return unwrap().toString();
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public static StatusMethod getDefaultStatusMethod() {
      try {
         return wrap(com.starteam.StatusMethod.getDefaultStatusMethod());
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * A null argument is passed on to the library as null instead of being unwrapped.
    */
   public static void setDefaultStatusMethod(StatusMethod in_statusMethod) {
      try {
         com.starteam.StatusMethod.setDefaultStatusMethod((in_statusMethod == null) ? null : in_statusMethod.unwrap());
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public static void setCentralStatusDirectory(String in_directoryPath) throws IOException {
      try {
         com.starteam.StatusMethod.setCentralStatusDirectory(in_directoryPath);
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public static String getCentralStatusDirectory() {
      try {
         return com.starteam.StatusMethod.getCentralStatusDirectory();
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public static FileBasedStatusManager getDefaultStatusManager() {
      try {
         return FileBasedStatusManager.wrap(com.starteam.StatusMethod.getDefaultStatusManager());
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public static FileBasedStatusManager getCentralStatusManager() {
      try {
         return FileBasedStatusManager.wrap(com.starteam.StatusMethod.getCentralStatusManager());
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public static FileBasedStatusManager getPerFolderStatusManager() {
      try {
         return FileBasedStatusManager.wrap(com.starteam.StatusMethod.getPerFolderStatusManager());
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * A null view is handed to the library as null.
    */
   public static FileBasedStatusManager getStatusManagerForView(View in_view) {
      try {
         return FileBasedStatusManager.wrap(com.starteam.StatusMethod.getStatusManager((in_view == null) ? null : in_view.unwrapVw()));
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public static FileBasedStatusManager getStatusManagerForViewId(int in_viewID, String in_cachePath) throws IOException {
      try {
         StarTeamClientOptions options = StarTeamClientOptions.getDefault();
         // in_cachePath must not be null, because toLowerCase would throw. The override key
         // lower-cases the cache path but uses the view ID as given, e.g.
         // "...Overrides\\c:\\cache\\42\\Method".
         // A stored override holds a status method ID, as the options store status methods.
         String override = options.getOption(("Project Component::ViewStatusMethodOverrides\\" + in_cachePath.toLowerCase() + "\\" + in_viewID + "\\Method"), null);
         // With no stored override, the options' default method is used. A stored string equal to
         // CENTRAL's ID as text picks CENTRAL, and one equal to PER_FOLDER's ID picks PER_FOLDER.
         // Any other string, whatever it holds, falls back to DEFAULT.
         StatusMethod statusMethod = override == null ? options.getDefaultStatusMethod() : override.equals(String.valueOf(CENTRAL.unwrap().getID())) ? CENTRAL : override.equals(String.valueOf(PER_FOLDER.unwrap().getID())) ? PER_FOLDER : DEFAULT;
         // The chain below compares by identity against the three constants. Any non-null value
         // that is neither DEFAULT nor CENTRAL gets the per-folder manager, and a null method
         // yields a null manager.
         if (statusMethod == null)
            return null;
         else if (statusMethod == DEFAULT)
            return getDefaultStatusManager();
         else if (statusMethod == CENTRAL)
            return getCentralStatusManager();
         else
            return getPerFolderStatusManager();
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * Copies the library's String array into a Vector to offer an Enumeration. An empty array gives
    * an empty enumeration, and a null array throws NullPointerException at names.length, which
    * then goes through Server.wrap.
    */
   public static Enumeration getSourceDirs(java.io.File in_syncDBFile) throws IOException {
      try {
         String[] names = com.starteam.StatusMethod.getSourceDirs(in_syncDBFile);
         Vector clones = new Vector();
         for (int i = 0; i < names.length; i++)
            clones.add(names[i]);
         return clones.elements();
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * Names in a central sync directory (SyncDirsEnumeration, SyncDB): a database file is the 32
    * hex digits of its folder's MD5 plus ".sdb", and it sits in a subdirectory named by 3 hex
    * digits.
    */
   static boolean validDBName(String name) {
      // For example, "0123456789abcdef0123456789abcdef.sdb" passes: 32 + 4 = 36 characters. The
      // same name with "ABCDEF" is rejected because uppercase hex fails isLowerHex.
      return name.length() == 36 && name.endsWith(".sdb") && isLowerHex(name.substring(0, 32));
   }
   /**
    * "a1f" passes, while "A1F" (uppercase) and "a1" (wrong length) fail.
    */
   static boolean validDirName(String name) {
      return name.length() == 3 && isLowerHex(name);
   }
   /**
    * Character.digit with radix 16 accepts both letter cases, so the isUpperCase test is what
    * rejects 'A' to 'F'. An empty string returns true, but both callers check length first.
    */
   private static boolean isLowerHex(String s) {
      for (int i = 0; i < s.length(); i++) {
         if (Character.digit(s.charAt(i), 16) < 0 || Character.isUpperCase(s.charAt(i)))
            return false;
      }
      return true;
   }

   public static void deleteSyncDB(java.io.File in_syncDBFile, String in_sourceFolder) {
      try {
         com.starteam.StatusMethod.deleteSyncDB(in_syncDBFile, in_sourceFolder);
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public static int getSourceDirsCount(java.io.File in_syncDBFile) {
      try {
         return com.starteam.StatusMethod.getSourceDirsCount(in_syncDBFile);
      }
      catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   // ensure that default constructor cannot be called
   private StatusMethod() {
   }

   /**
    * Compares the wrapped library objects, so wrappers made by separate wrap calls compare equal;
    * hashCode uses the same object to stay consistent.
    */
   public boolean equals(Object in_object) {
      if (!(in_object instanceof StatusMethod))
         return false;
      return this.unwrap().equals(((StatusMethod) in_object).unwrap());
   }

   public int hashCode() {
      return this.unwrap().hashCode();
   }

}
