/*
 * Server protocol revision constants, with helpers that name a revision, compare one server's
 * revision and version against another pair, and pick the API version a client and server share.
 * Two tables filled once in the static block map a revision to a server build name and to an API
 * version. chooseAPIRevision reads the API table and derives the shared version by walking both
 * dotted strings one component at a time.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.util.Assert;
import com.starteam.util.DotNotation;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class SystemRevisionNumbers {
   // Constants
   public static final short REV_42 = 63;
   public static final short REV_SECURE_COMMANDS = 66;
   public static final short REV_PORTABLE_VTS = 67;
   public static final short REV_SHUTDOWN_SUPPORTED = 68;
   public static final short REV_IDARRAY_STREAMED_AS_INTARRAY = REV_SHUTDOWN_SUPPORTED;
   public static final short REV_MOVE_FOLDER_DELETE_ABANDONS_VIEWS = 69;
   public static final short REV_SHARE_FLAGS_ADDED = 71;
   public static final short REV_PROTOCOL_TCPIPXML_SUPPORTED = 72;
   public static final short REV_FALCON_ADDED_CLIENT_PROPS = REV_PROTOCOL_TCPIPXML_SUPPORTED;
   public static final short REV_SERVER_LICENSE_INFO_SUPPORTED = 73;
   public static final short REV_GET_SERVER_LOCK = 76;
   public static final short REV_REPLICATION_SUPPORT = 79;
   public static final short REV_CLIENT_STATUS = 80;
   public static final short REV_FIRST_5_2_BUILD = REV_CLIENT_STATUS;
   public static final short REV_CORRECTED_REF_MODIFIED_TIME = 82;
   public static final short REV_MODIFIED_CREATE_LINK = 83;
   public static final short REV_CONCURRENT_LICENSES_SUPPORTED = 84;
   public static final short REV_FORWARD_COMPATIBILITY = 100;
   // Constructors
   private SystemRevisionNumbers() {
   }

   // Methods
   public static short[] getSupportedRevs() {
      return new short[] { REV_FORWARD_COMPATIBILITY };
   }
   public static String getRevisionName(short revision) {
      String rc = null;
      // Every revision of 100 or more is named "5.3+" without a table lookup. Below that the table
      // decides, and since it holds only revision 100, lower revisions get null.
      if (revision >= REV_FORWARD_COMPATIBILITY) {
         rc = "5.3+";
      } else {
         Object o = m_revinfo.get(new Short(revision));
         rc = (o == null) ? (String) null : (String) o;
      }
      return rc;
   }
   public static boolean equalOrGreater(short serverRevision, String serverVersion, short newServerRevision,
         String newServerVersion) {
      // A strictly higher revision wins outright, so 84 against 83 is true with no version check.
      // Equal revisions defer to isSameOrAncestor, with newServerVersion as the possible ancestor.
      // A lower revision gives false.
      boolean equal_or_greater = (serverRevision > newServerRevision);
      if (!equal_or_greater && (serverRevision == newServerRevision)) {
         equal_or_greater = isSameOrAncestor(newServerVersion, serverVersion);
      }
      return equal_or_greater;
   }
   private static boolean isSameOrAncestor(String ancestor, String other) {
      DotNotation account = new DotNotation(ancestor);
      DotNotation target = new DotNotation(other);
      return account.isAncestorOf(target);
   }

   // Static
   private static final Hashtable m_revinfo = new Hashtable();
   private static final Hashtable m_apirevinfo = new Hashtable();
   static {
      // This block must come after both table fields, because static initializers run in textual
      // order. Both calls use the same key, so the second replaces the first, and revision 100
      // ends up mapped to "8.5.156" and API "1.26".
      addRevision(REV_FORWARD_COMPATIBILITY, "8.0.172", "1.25");
      addRevision(REV_FORWARD_COMPATIBILITY, "8.5.156", "1.26");
   }
   private static void addRevision(short systemrev, String name, String apiname) {
      // A null API name is accepted only below revision 100; at or above it, Assert.internalError
      // is called. The build name is stored in either case.
      if (apiname != null) {
         m_apirevinfo.put(new Short(systemrev), apiname);
      } else {
         if (systemrev >= REV_FORWARD_COMPATIBILITY) {
            Assert.internalError("SystemRevisionNubmers.addRevision()");
         }
      }
      m_revinfo.put(new Short(systemrev), name);
   }
   // status is always client managed, whatever the revision
   public static boolean isClientManagedStatus(short rev) {
      return true;
   }
   static String chooseAPIRevision(short servRev, String clientRev) {
      String servRevVer = (String) m_apirevinfo.get(new Short(servRev));
      // A revision not registered in the static block reaches Assert.internalError; only revision
      // 100 is registered there.
      if (servRevVer == null) {
         Assert.internalError("SystemRevisionNumbers.chooseAPIRevision()");
      }
      return findCommonAncestor(servRevVer, clientRev);
   }
   private static String findCommonAncestor(String servRevVertion, String clientRevVersion) {
      StringTokenizer servRev = new StringTokenizer(servRevVertion, ".");
      StringTokenizer clientRev = new StringTokenizer(clientRevVersion, ".");
      // findBranch and findVersion alternate, each taking one component from both strings. The
      // first components must be equal, or the result is empty. After that, equal components
      // continue the walk, and the first differing pair ends it with the smaller number. For
      // example, server "1.26" and client "1.25" match on "1", then 26 against 25 keeps 25, giving
      // "1.25".
      return findBranch("", servRev, clientRev);
   }
   private static String findVersion(String commonDigit, StringTokenizer servRev, StringTokenizer clientRev) {
      // Tokens are read here without a check, so a matched component with nothing after it, as in
      // "1" against "1", throws NoSuchElementException. Differing components must be integers, or
      // parseInt throws NumberFormatException.
      String servVerDigit = servRev.nextToken();
      String clientVerDigit = clientRev.nextToken();
      String commonAncestor = "";
      if (servVerDigit.equals(clientVerDigit)) {
         String cv = findBranch(".", servRev, clientRev);
         commonAncestor = commonDigit + "." + servVerDigit + cv;
      } else {
         int si = Integer.parseInt(servVerDigit);
         int ci = Integer.parseInt(clientVerDigit);
         if (ci > si) {
            commonAncestor = commonDigit + "." + servVerDigit;
         } else {
            commonAncestor = commonDigit + "." + clientVerDigit;
         }
      }
      return commonAncestor;
   }
   private static String findBranch(String prefix, StringTokenizer servRev, StringTokenizer clientRev) {
      String commonAncestor = "";
      if (servRev.hasMoreTokens() && clientRev.hasMoreTokens()) {
         String servVerDigit = servRev.nextToken();
         String clientVerDigit = clientRev.nextToken();
         if (servVerDigit.equals(clientVerDigit)) {
            String cv = findVersion(servVerDigit, servRev, clientRev);
            commonAncestor = prefix + cv;
         }
      }
      return commonAncestor;
   }
}
