/*
 * Adapts a native com.starteam.Property to this package's Property API, so callers work with
 * wrappers instead of the native objects. The static wrap picks a wrapper subclass from the native
 * object's runtime type, or returns null for kinds that are not exposed. Instance methods reach
 * the native object through unwrap() and rethrow every RuntimeException through Server.wrap. The
 * array form of wrap silently drops unexposed kinds. A package-level static coerce widens plain
 * Java values toward a target class, using Class objects that it loads once and caches.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Vector;

public class Property extends CacheRef {

   /**
    * Codes returned by getTypeCode; that method has no branch yielding USER_ID, COMMENT_ID or
    * VIEW_ID, so those codes come only from elsewhere.
    */
   public interface Types {

      int UNKNOWN       = 0;
      int INT32         = 1;
      int ENUMERATED    = 2;
      int USER_ID       = 3;
      int OBJECT_ID     = 4;
      int COMMENT_ID    = 5;
      int FLOAT64       = 6;
      int TIME          = 7;
      int TEXT          = 8;
      int BINARY        = 9;
      int VIEW_ID       = 10;
      int IDARRAY       = 11;

   }

   /**
    * Bit masks that can be combined. CLIENT_CALCULATED (0x00300000) and SERVER_CALCULATED
    * (0x00500000) both contain the CALCULATED bit 0x00100000, so masking with CALCULATED matches
    * either one. STORED is zero and cannot be detected by masking. USER_CUSTOMIZED sets the sign
    * bit, so it is negative as an int.
    */
   interface MetadataFlags {

      int HEADER          = 0x00010000;
      int SYSTEM_DEFINED  = 0x00020000;
      int USER_DEFINED    = 0x00040000;
      int CALCULATED      = 0x00100000;
      int CLIENT_CALCULATED      = 0x00300000;
      int SERVER_CALCULATED      = 0x00500000;
      int STORED          = 0x00000000;
      int COMPONENT_CALCULATED   = 0x00800000;
      int PRIMARY_DESCRIPTOR     = 0x01000000;
      int DESCRIPTOR             = 0x02000000;
      int USER_MODIFIABLE        = 0x04000000;
      int ADVANCED               = 0x08000000;
      int TRUNCATED_TIME         = 0x10000000;
      int DISABLED               = 0x20000000;
      int RESTRICTED             = 0x40000000;
      int USER_CUSTOMIZED        = 0x80000000;

      int INPUT_REQUIRED         = 0x00000100;
      int VIEW_SPECIFIC          = 0x00000200;
      int REVISION_INDEPENDENT   = 0x00000400;

   }
  
   /**
    * The native property that every delegating method reads through unwrap(); only the constructor
    * assigns it.
    */
   protected com.starteam.Property m_wrap = null;
  
   /**
    * Passes null to CacheRef and keeps the native object as given, without checking it for null.
    */
   protected Property (com.starteam.Property c) {
      super(null);
      m_wrap = c;
   }
   
   public com.starteam.Property unwrap() {
      return m_wrap;
   }
   
   /**
    * The checks run in order and the first match decides. A null input and the link, content and
    * non-size long integer kinds give null. Boolean and time-span properties get their own wrapper
    * classes, and every other kind gets the plain Property wrapper built by Server.cloak.
    */
   public static Property wrap(com.starteam.Property c) {
      try {
      if(c == null) 
         return null; 
      if(c instanceof com.starteam.LongIntegerProperty) {
         // Only the size properties of files are exposed as long integers.
         if(c.getType().getName().equals("File") == false) 
            return null; 
         String name = c.getName();
         if(name.equals("FileSize") ||   
             name.equals("LocalSize") || 
                 name.equals("SyncSize")) {
            // The cast depends on Server.cloak returning an instance of the wrapper class passed
            // to it.
            return (LongIntegerPropertyWrapper) 
            Server.cloak(
                  Server.wrap(c.getServer()), 
                  com.caltalix.starteam.LongIntegerPropertyWrapper.class,
                  com.starteam.LongIntegerProperty.class,
                  c); 
         } 
         // A long integer property on File that is not one of the three size names also yields
         // null.
         return null; 
      }
      if(c instanceof com.starteam.LinkProperty) {
         return null;
      }
      if(c instanceof com.starteam.ContentProperty) {
         return null;
      }
      if(c instanceof com.starteam.BooleanProperty) {
         return (BooleanPropertyWrapper) 
         Server.cloak(
               Server.wrap(c.getServer()), 
               com.caltalix.starteam.BooleanPropertyWrapper.class,
               com.starteam.BooleanProperty.class,
               c); 
         
      }
      if(c instanceof com.starteam.TimeSpanProperty) {
         return (TimeSpanPropertyWrapper) 
         Server.cloak(
               Server.wrap(c.getServer()), 
               com.caltalix.starteam.TimeSpanPropertyWrapper.class,
               com.starteam.TimeSpanProperty.class,
               c); 
      }
      return (Property) 
         Server.cloak(
            Server.wrap(c.getServer()), 
            com.caltalix.starteam.Property.class,
            com.starteam.Property.class,
            c); 
      } catch (RuntimeException _exc) {
         // Any runtime failure while inspecting or cloaking is rethrown in the form Server.wrap
         // produces, like in every other public method here.
         throw Server.wrap(_exc);
      }
   }
   
   /**
    * A null array gives an empty array, not null. Entries that wrap to null are skipped, so five
    * native properties that include one link property give four wrappers, and positions no longer
    * match the input.
    */
   static Property[] wrap(com.starteam.Property[] r) {
      if(r == null) {
         return new Property[0]; 
      }
      Vector v = new Vector();
      for(int i=0; i<r.length; i++) {
         Property nextWrapped = Property.wrap(r[i]);
         if(nextWrapped != null) {
            v.addElement(nextWrapped);
         }
      }
      Property[] newArray = new Property[v.size()];
      v.copyInto(newArray);
      return newArray;
   }
   
   /**
    * Requires a non-null array with non-null entries; otherwise a NullPointerException is thrown.
    * The output has the same length as the input.
    */
   static com.starteam.Property[] unwrap(Property[] r) {
      com.starteam.Property[] newArray = new com.starteam.Property[r.length];
      for(int i=0; i<r.length; i++) {
         newArray[i] = r[i].unwrap();
      }
      return newArray;
   }
   
   // Methods
   public Type getType() {
      try {
      return Type.wrap(unwrap().getType());
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   } 
   /**
    * Works only on enumerated properties. For any other kind it throws IllegalArgumentException,
    * which the catch below passes through Server.wrap.
    */
   public String getEnumDisplayName(int value) {
      try {
      if(m_wrap instanceof com.starteam.EnumeratedProperty) {
         return ((com.starteam.EnumeratedProperty) unwrap())
         .getEnumDisplayName(value); 
      } else {
         throw new IllegalArgumentException
         (Res.formatKey(
               "INVALID_ENUM_CODE_FMT", 
               new Object[] { new Integer(value), getName()}));                    
      }
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   /**
    * An unknown code on an enumerated property returns null here, whereas getEnumDisabled throws
    * in the same case.
    */
   public Translations getEnumTranslations(int code) {
      try {
      if(m_wrap instanceof com.starteam.EnumeratedProperty) {
         com.starteam.EnumeratedValue on =
            ((com.starteam.EnumeratedProperty) unwrap()).findValue(code);
         if(on == null) {
            return null;
         }
         return Translations.wrap(on.getDisplayNameTranslations());
      } else {
         throw new IllegalArgumentException
            (Res.formatKey(
               "INVALID_ENUM_CODE_FMT", 
               new Object[] { new Integer(code), getName()}));                    
      }
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   
   
   public boolean getEnumDisabled(int code) {
      try {
      if(m_wrap instanceof com.starteam.EnumeratedProperty) {
         com.starteam.EnumeratedValue on =
            ((com.starteam.EnumeratedProperty) unwrap()).findValue(code);
         if(on != null) {
            return on.isDisabled();
         }
      }
      // Reached both when the property is not enumerated and when findValue has no entry for the
      // code, so both cases give the same exception.
      throw new IllegalArgumentException
      (Res.formatKey(
            "INVALID_ENUM_CODE_FMT", 
            new Object[] { new Integer(code), getName()}));
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   /**
    * Returns the codes in the order getAllValues yields them, going through the EnumeratedValue
    * wrappers. Non-enumerated properties get a plain RuntimeException with a different message key
    * than the single-value lookups.
    */
   public int[] getEnumValues() {
      try {
      if(m_wrap instanceof com.starteam.EnumeratedProperty) {
         EnumeratedValue[] e = 
            EnumeratedValue.wrap(
                  ((com.starteam.EnumeratedProperty) unwrap()).getAllValues()); 
         int[] t = new int[e.length];
         for(int i=0; i<e.length; ++i)
            t[i] = e[i].getCode();
         return t;
      }
      throw new RuntimeException
      (Res.formatKey("INVALID_ENUM_PROPERTY_FMT", new Object[] {getName()}));
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
    
   public EnumeratedValue[] getEnumeratedValues() {
      try {
      if(m_wrap instanceof com.starteam.EnumeratedProperty) {
         return EnumeratedValue.wrap(
            ((com.starteam.EnumeratedProperty) unwrap()).getAllValues()); 
      }
      throw new RuntimeException(
      Res.formatKey("INVALID_ENUM_PROPERTY_FMT", new Object[] { 
            getName() }));
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }   
   
   public int getID() {
      try {
      return unwrap().getID();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   public String getName() {
      try {
      return unwrap().getName();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   public String getDisplayName() {
      try {
      return unwrap().getDisplayName();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }    
   
   public Translations getTranslations() {
      try {
      return Translations.wrap(unwrap().getDisplayNameTranslations()); 
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   /**
    * The first instanceof that matches decides. Date and date-time properties both map to TIME,
    * and isTimeTruncated tells them apart. A native kind not listed here gives UNKNOWN.
    */
   public int getTypeCode() {
      try {
      com.starteam.Property nativeProperty = unwrap();
      if (nativeProperty instanceof com.starteam.TextProperty) {
          return Types.TEXT;
      } else if (nativeProperty instanceof com.starteam.IntegerProperty) {
          return Types.INT32;
      } else if (nativeProperty instanceof com.starteam.DateTimeProperty) {
          return Types.TIME;
      } else if (nativeProperty instanceof com.starteam.DateProperty) {
          return Types.TIME;
      } else if (nativeProperty instanceof com.starteam.ObjectProperty) {
          return Types.OBJECT_ID;
      } else if (nativeProperty instanceof com.starteam.DoubleProperty) {
          return Types.FLOAT64;
      } else if (nativeProperty instanceof com.starteam.EnumeratedProperty) {
          return Types.ENUMERATED;
      } else if (nativeProperty instanceof com.starteam.BinaryProperty) {
          return Types.BINARY;
      } else if (nativeProperty instanceof com.starteam.ObjectArrayProperty) {
         return Types.IDARRAY;
      } else {
          return Types.UNKNOWN;
      }
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   /**
    * Non-object properties give -1 rather than a class ID.
    */
   public int getClassIDOfValue() {
      try {
      if(m_wrap instanceof com.starteam.ObjectProperty) {
         return ((com.starteam.ObjectProperty) unwrap()).
            getTypeOfValue().getClassID();
      }
      return -1;
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   /**
    * Non-vector properties give 0.
    */
   public int getMaxLength() {
      try {
      if(m_wrap instanceof com.starteam.VectorProperty) {
         return ((com.starteam.VectorProperty) unwrap()).getMaxLength();
      } else {
         return 0;
      }
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   /**
    * The native default goes through toValue, so it comes back in the same wrapped form as the
    * result of coerce.
    */
   public Object getDefaultValue() {
      try {
      return toValue(unwrap().getGenericDefaultValue());
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
  
   // Property Flags

   public boolean isStored() {
      try {
      return unwrap().isStored();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isCalculated() {
      try {
      return unwrap().isCalculated();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isHeader() {
      try {
      return unwrap().isHeader();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isSysDefined() {
      try {
      return unwrap().isSysDefined();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isUserDefined() {
      try {
      return unwrap().isUserDefined();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   } 

   public boolean isClientCalculated() {
      try {
      return unwrap().isClientCalculated();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isServerCalculated() {
      try {
      return unwrap().isServerCalculated();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   public boolean isGenericCalculated() {
      try {
      return unwrap().isGenericCalculated();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isPrimaryDescriptor() {
      try {
      return unwrap().isPrimaryDescriptor();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isDescriptor() {
      try {
      return unwrap().isDescriptor();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isUserModifiable() {
      try {
      return unwrap().isUserModifiable();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isAdvanced() {
      try {
      return unwrap().isAdvanced();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isDisabled() {
      try {
      return unwrap().isDisabled();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isRestricted() {
      try {
      return unwrap().isRestricted();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isUserCustomized() {
      try {
      return unwrap().isUserCustomized();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   } 

   public boolean isRequired() {
      try {
      return unwrap().isRequired();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   /**
    * True only for DateProperty. Date-time properties and every other kind give false.
    */
   public boolean isTimeTruncated() {
      try {
      if(m_wrap instanceof com.starteam.DateProperty)
         return true;
      if(m_wrap instanceof com.starteam.DateTimeProperty)
         return false;
      return false;
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isViewSpecific() {
      try {
      return unwrap().isViewSpecific();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }

   public boolean isRevisionIndependent() {
      try {
      return unwrap().isRevisionIndependent();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   /**
    * A null instance is passed on as null. Any other instance is unwrapped with
    * _PrivateMethods_.unwrap before the native legality check.
    */
   public boolean isInstance(Object instance) {
      try {
      return unwrap().isLegalValue(instance == null ? 
            null : _PrivateMethods_.unwrap(instance));
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   public Property[] getDependentProperties() {
      try {
      // The native collection is turned into an array and then passed through the array wrap, so
      // dependents of unexposed kinds are dropped.
      return wrap((com.starteam.Property[]) unwrap()
      .getDependentProperties().toArray(new com.starteam.Property[0]));
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
        
   /**
    * A null array passes a null collection to the native resolver. The result is filtered by wrap,
    * so it can be shorter than what the native call returned.
    */
   public static Property[] resolveAllDependencies(Property[] p) {
      try {
      return Property.wrap((com.starteam.Property[]) 
         com.starteam.Property.resolveAllDependencies(
            p == null ? null : new com.starteam.PropertyCollection(
            Property.unwrap(p))).toArray(new com.starteam.Property[0]));
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }   
   
   // Coerces a raw value into this property's internal value type.
   public Object coerce(Object rawData) throws ClassCastException {
      try {
      // A new helper is built for each call. It converts the raw data against the native property,
      // and toValue then wraps the result.
      _PrivateMethods_.MyTypedResourceImpl t = new _PrivateMethods_.MyTypedResourceImpl();
      return toValue(
            t.crc(unwrap(), rawData));
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }   
   
   public String toString() {
      try {
      return unwrap().toString();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   public String toDebugString() {
      try {
      return unwrap().getDebugString();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   /**
    * Can return null if wrap does not expose the kind of the native copy.
    */
   public Property copy() {
      try {
      return Property.wrap(unwrap().copy());
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }  
   
   /**
    * A null argument throws NullPointerException, which is then passed through Server.wrap.
    */
   public boolean isEqualTo(Property that) {
      try {
      return unwrap().isEqualTo(that.unwrap());
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   /**
    * Each non-null value is unwrapped before the native comparison; a null value is passed on as
    * null.
    */
   public static boolean areValuesEqual(Object v1, Object v2) {
      try {
      return com.starteam.Property.areValuesEqual
      ( v1 == null ? null : _PrivateMethods_.unwrap(v1), 
            v2 == null ? null : _PrivateMethods_.unwrap(v2));
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   public String getDisplayValue(Object v) {
      try {
      return unwrap().getDisplayValue(
            v == null ? null : _PrivateMethods_.unwrap(v));
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   /**
    * The single place where native values become wrapped values; getDefaultValue and coerce both
    * use it.
    */
   Object toValue(Object raw) {
      return _PrivateMethods_.wrap(raw);
   }
   
   /**
    * Null and non-Property arguments return false before the native object is touched. Equality
    * and hashCode both delegate to the native object, so they stay consistent with each other.
    */
   public boolean equals(Object r) {
      if(r instanceof Property == false)
         return false;
      try {
      return unwrap().equals(((Property) r).unwrap());
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
   
   public int hashCode() {
      try {
      return unwrap().hashCode();
      } catch (RuntimeException _exc) {
         throw Server.wrap(_exc);
      }
   }
 
   /**
    * Filled in on first use by the static coerce below, then reused for the identity comparisons
    * there.
    */
   private static Class integerClass = null;
   private static Class doubleClass = null;
   private static Class oleDateClass = null;
   private static Class byteArrayClass = null;
   private static Class intArrayClass = null;

   
   /**
    * Returns rawData unchanged if it is already an instance of the target. Otherwise it widens:
    * Byte or Short to Integer, any Number to Double, Date to OLEDate, and int[] to byte[] or back.
    * For example, Short 7 with Integer.class gives Integer 7, while Long 7 with Integer.class
    * falls to the ClassCastException.
    */
   static Object coerce(String propertyName, Object rawData, Class otherArgs) throws ClassCastException
   {
      // A null rawData is reported through Assert.nullArgument before any class test.
      if(rawData == null)
         Assert.nullArgument("Object");
      if(otherArgs.isInstance(rawData))
         return rawData;
      // The target is compared by identity, so only the exact class matches a branch. The embedded
      // assignment loads and caches the class the first time this comparison runs.
      if(otherArgs == (integerClass == null ?
            integerClass = loadClass("java.lang.Integer") :
               integerClass))
      {
         if(rawData instanceof java.lang.Byte)
            return new Integer(((java.lang.Byte) rawData).intValue());
         if(rawData instanceof java.lang.Short)
            return new Integer(((java.lang.Short) rawData).intValue());
      } 
      else if(otherArgs == (doubleClass == null ?
            doubleClass = loadClass("java.lang.Double") :
               doubleClass))
      {
         // Any Number is accepted, including Long, so very large long values can lose precision in
         // doubleValue.
         if(rawData instanceof java.lang.Number)
         {
            return new Double(((java.lang.Number) rawData).
                  doubleValue());

         }
      }
      else if(otherArgs == (oleDateClass == null ?
            oleDateClass = loadClass("com.caltalix.util.OLEDate") :
               oleDateClass))
      {
         if(rawData instanceof java.util.Date)
         {
            return new com.caltalix.util.OLEDate((java.util.Date) rawData);
         }
      } 
      else if(otherArgs == (byteArrayClass == null ?
            byteArrayClass = loadClass("[B") :
               byteArrayClass))
      {
         if(rawData instanceof int[])
         {
            return com.caltalix.util.ByteOrder.
            intArrayToByteArray((int[]) rawData);
         }
      }
      else if(otherArgs == (intArrayClass == null ?
            intArrayClass = loadClass("[I") :
               intArrayClass))
      {
         if(rawData instanceof byte[])
         {
            return com.caltalix.util.ByteOrder.
            byteArrayToIntArray((byte[]) rawData);
         }
      }
      // Reached when no branch matches the target, or when a branch matches but rawData has the
      // wrong source type. The message names the property and both classes.
      throw new ClassCastException(
            Res.formatKey(
                  "PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT", new Object[] { 
                        propertyName, rawData.getClass().getName(), 
                        otherArgs.getName() }));
   }
   
   /**
    * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping the
    * original exception as its cause.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError) 
         new NoClassDefFoundError().initCause(e);
      }
   }
   
}
