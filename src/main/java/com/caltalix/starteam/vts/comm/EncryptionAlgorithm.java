/*
 * Final wrapper over com.starteam.Server.EncryptionAlgorithm. It exposes the library's built-in
 * algorithms as constants and forwards name, display name, text, equality and hashing to the
 * wrapped value. Because wrap makes a new object on every call, two wrappers of one algorithm are
 * distinct objects, so comparisons must use equals.
 */
package com.caltalix.starteam.vts.comm;

public final class EncryptionAlgorithm {
   // Attributes
   private com.starteam.Server.EncryptionAlgorithm m_wrap = null;

   // Wrapper & unwrapper
   public com.starteam.Server.EncryptionAlgorithm unwrap() {
      return m_wrap;
   }
   private EncryptionAlgorithm(com.starteam.Server.EncryptionAlgorithm wrap) {
      m_wrap = wrap;
   }
   public static EncryptionAlgorithm wrap(com.starteam.Server.EncryptionAlgorithm toWrap) {
      return (toWrap == null) ? null : new EncryptionAlgorithm(toWrap);
   }

   // Constructors
   private EncryptionAlgorithm(int callCon, String name) {
   }

   // Built-ins
   public static final EncryptionAlgorithm NULL = EncryptionAlgorithm.wrap(com.starteam.Server.EncryptionAlgorithm.NULL);
   /**
    * Each built-in, like NULL above, is created once at class initialization by wrapping the
    * library constant of the same name.
    */
   public static final EncryptionAlgorithm RC4 = EncryptionAlgorithm.wrap(com.starteam.Server.EncryptionAlgorithm.RC4);
   public static final EncryptionAlgorithm RC2_ECB = EncryptionAlgorithm.wrap(com.starteam.Server.EncryptionAlgorithm.RC2_ECB);
   public static final EncryptionAlgorithm RC2_CBC = EncryptionAlgorithm.wrap(com.starteam.Server.EncryptionAlgorithm.RC2_CBC);
   public static final EncryptionAlgorithm RC2_CFB = EncryptionAlgorithm.wrap(com.starteam.Server.EncryptionAlgorithm.RC2_CFB);

   // Methods
   public static EncryptionAlgorithm maxSecurity(EncryptionAlgorithm alg1, EncryptionAlgorithm alg2) {
      // A null argument is passed on as null. The library's result is wrapped afresh, so it equals
      // a built-in such as RC4 but is not the same object.
      return wrap(com.starteam.Server.EncryptionAlgorithm.maxSecurity((alg1 == null) ? null : alg1.unwrap(), (alg2 == null) ? null
            : alg2.unwrap()));
   }
   public String getName() {
      return unwrap().getName();
   }
   public String getDisplayName() {
      return unwrap().getDisplayName();
   }
   public String toString() {
      return unwrap().toString();
   }
   /**
    * Only another EncryptionAlgorithm wrapper can match, and the test is on the wrapped values.
    */
   public boolean equals(Object obj) {
      if (obj instanceof EncryptionAlgorithm) {
         return unwrap().equals(((EncryptionAlgorithm) obj).unwrap());
      } else {
         return false;
      }
   }
   public int hashCode() {
      return unwrap().hashCode();
   }
}
