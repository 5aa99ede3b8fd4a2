package com.caltalix.starteam;

import com.caltalix.util.DbC;

/**
 * Represents a StarTeam dynamic property. The <code>Property</code> class
 * provides a common superset of the properties supported for every item type
 * within StarTeam.
 */
public class Property
{
	// Property object initialization 

	/**
	 * Constructs a new property
	 * 
	 * @param type - Type this property belongs to
	 * @param raw - underlying property information
	 */
	Property(com.caltalix.starteam.Type type, com.caltalix.starteam.vts.pickle.PropertyInfo2 raw, int id, int flags, 
					 String name, String displayName, int dataType, int typeId, com.caltalix.starteam.vts.pickle.Variant dVal,
		com.caltalix.starteam.vts.pickle.Enum[] enums)
	{
		// The default value is unwrapped from the variant here, so dVal must not be null.
		m_type = type;
		m_rawImpl = raw;
		m_ID = id;
		m_flags = flags;
		m_internalName = name;
		m_displayName = displayName;
		m_typeCode = dataType;
		m_classID = typeId;
		m_default = dVal.getData();
		m_enums = enums;
	}
	
	com.caltalix.starteam.vts.pickle.PropertyInfo2 getRawImplementation()
	{
		return m_rawImpl;
	}

	// Properties
	
	/**
	 * Returns the type of this property.
	 * 
	 * @return <code>Type</code>
	 */
	public com.caltalix.starteam.Type getType()
	{
		return m_type;
	}

	/**
	 * Each code indexes PROPERTY_TYPE_CLASSES, which has VIEW_ID + 1 = 11 slots. A new code needs
	 * the array size and the static block updated. A code outside 0..10 makes isInstance and
	 * coerce throw ArrayIndexOutOfBoundsException.
	 */
	public interface Types
	{
		public static final int UNKNOWN      = 0;
		public static final int INT32        = 1;
		public static final int ENUMERATED   = 2;
		public static final int USER_ID      = 3;
		public static final int OBJECT_ID    = 4; 
		public static final int COMMENT_ID   = 5;
		public static final int FLOAT64      = 6;
		public static final int TIME         = 7;
		public static final int TEXT         = 8;
		public static final int BINARY       = 9;
		public static final int VIEW_ID      = 10;
	}

	/**
	 * Returns the system-independent display name of this enumeration based on
	 * code <code>codeValue</code>. If no match can be made, an exception is
	 * thrown.
	 * 
	 * @param codeValue -- code for which to match enumeration
	 * @return <code>String</code>
	 */
	public String getEnumDisplayName(int codeValue)
	{
		// Only valid for enumerated properties. The scan is linear and the first matching code
		// wins. A code with no match throws IllegalArgumentException instead of returning null.
		DbC.require(m_typeCode == Types.ENUMERATED);

		String displayName = null;
		int i, max;
		for (i = 0, max = m_enums.length; i < max; ++i)
		{
			if (codeValue == m_enums[i].m_code)
			{
				displayName = m_enums[i].m_description;
				break;
			}
		}
		if (displayName == null)
			throw new IllegalArgumentException(
				new StringBuffer("")
					.append(codeValue)
					.append(" is an invalid enum code for ")
					.append(m_internalName).toString());

		DbC.ensure(displayName != null);
		return displayName;
	}

	/**
	 * Returns all valid enum codes associated with this property.
	 * 
	 * @return <code>int[]</code>
	 */
	public int[] getEnumValues()
	{
		// Builds a new array on each call, in the same order as m_enums. It is empty when there
		// are no enum entries.
		DbC.require(getTypeCode() == Types.ENUMERATED);

		int i, max;
		int[] enums = new int[(max = m_enums.length)];
		for (i = 0; i < max; ++i)
		{
			enums[i] = m_enums[i].m_code;
		}
		
		DbC.ensure(enums != null);
		return enums;
	}

	/**
	 * Returns the globally unique identifier of this property.
	 * 
	 * @return <code>int</code>
	 */
	public int getID()
	{
		return m_ID;
	}

	/**
	 * Returns the internal, locale-independent name of this property.
	 * 
	 * @return <code>String</code>
	 */
	public String getName()
	{
		return m_internalName;
	}

	/**
	 * Returns the display name of this property.
	 * 
	 * @return <code>String</code>
	 */
	public String getDisplayName()
	{
		return m_displayName;
	}

	/**
	 * Returns the primitive data {@link Types type} of this property.
	 * @return <code>int</code>
	 */
	public int getTypeCode()
	{
		return m_typeCode;
	}

	/**
	 * Returns the class id of the values of this property.
	 * 
	 * @return <code>int</code>
	 */
	public int getClassIDOfValue()
	{
		return m_classID;
	}

	/**
	 * Returns the default value of this property.
	 * 
	 * @return <code>Object</code>
	 */
	public Object getDefaultValue()
	{
		return m_default;
	}

	// Property classification
	
	/**
	 * Returns <code>true</code> if and and only if the property is a physically
	 * stored field.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isStored()
	{
		// The flags are ORed with the ID, so flag bits carried in the ID count as well. STORED is
		// 0, so a property is stored exactly when the CALCULATED bit 0x00100000 is clear. Example:
		// flags 0x00300000 give 0x00100000, so not stored.
		return ((m_ID | m_flags) & MetadataFlags.CALCULATED) == MetadataFlags.STORED;
	}

	/**
	 * Returns <code>true</code> if and and only if the property is a calculated
	 * (virtual) field.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isCalculated()
	{
		// Exact complement of isStored.
		return ((m_ID | m_flags) & MetadataFlags.CALCULATED) != MetadataFlags.STORED;
	}

	/**
	 * Used internally to return the state of the header flag.
	 *
	 * @return <code>true</code> if the header flag is set
	 */
	public boolean isHeader()
	{
		return ((m_ID | m_flags) & MetadataFlags.HEADER) != 0;
	}

	/**
	 * Returns <code>true</code> if and only if the property is defined by the
	 * system.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isSysDefined()
	{
		return ((m_ID | m_flags) & MetadataFlags.SYSTEM_DEFINED) != 0;
	}

	/**
	 * Returns <code>true</code> if and only if the property is defined by the
	 * user.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isUserDefined()
	{
		return ((m_ID | m_flags) & MetadataFlags.USER_DEFINED) != 0;
	}

	/**
	 * Returns <code>true</code> if and only if the property is calculated using
	 * client data.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isClientCalculated()
	{
		// The mask 0x00300000 includes the CALCULATED bit, so both bits must be set. Example:
		// 0x00200000 alone gives 0x00200000, which is not 0x00300000, so the result is false.
		return ((m_ID | m_flags) & MetadataFlags.CLIENT_CALCULATED) == MetadataFlags.CLIENT_CALCULATED;
	}

	/**
	 * Returns <code>true</code> if and only if the property is calculated using
	 * server data.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isServerCalculated()
	{
		return ((m_ID | m_flags) & MetadataFlags.SERVER_CALCULATED) == MetadataFlags.SERVER_CALCULATED;
	}

	/**
	 * Returns <code>true</code> if and only if the property is calculated using
	 * component data.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isGenericCalculated()
	{
		// COMPONENT_CALCULATED lacks the CALCULATED bit, so a property can be component-calculated
		// and still report isStored.
		return ((m_ID | m_flags) & MetadataFlags.COMPONENT_CALCULATED) == MetadataFlags.COMPONENT_CALCULATED;
	}

	/**
	 * Returns <code>true</code> if and only if the property is a primary
	 * descriptor field.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isPrimaryDescriptor()
	{
		return ((m_ID | m_flags) & MetadataFlags.PRIMARY_DESCRIPTOR) == MetadataFlags.PRIMARY_DESCRIPTOR;
	}

	/**
	 * Returns <code>true</code> if and only if the property is a descriptor
	 * field.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isDescriptor()
	{
		return ((m_ID | m_flags) & MetadataFlags.DESCRIPTOR) == MetadataFlags.DESCRIPTOR;
	}

	/**
	 * Returns <code>true</code> if and only if the property can be set by
	 * clients.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isUserModifiable()
	{
		return ((m_ID | m_flags) & MetadataFlags.USER_MODIFIABLE) == MetadataFlags.USER_MODIFIABLE;
	}

	/**
	 * Returns <code>true</code> if and only if the property is an advanced
	 * property.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isAdvanced()
	{
		return ((m_ID | m_flags) & MetadataFlags.ADVANCED) == MetadataFlags.ADVANCED;
	}

	/**
	 * Returns <code>true</code> if and only if the property is disabled.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isDisabled()
	{
		return ((m_ID | m_flags) & MetadataFlags.DISABLED) == MetadataFlags.DISABLED;
	}

	/**
	 * Returns <code>true</code> if and only if the property is restricted.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isRestricted()
	{
		return ((m_ID | m_flags) & MetadataFlags.RESTRICTED) == MetadataFlags.RESTRICTED;
	}

	/**
	 * Returns <code>true</code> if and only if the property has been customized
	 * by the user.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isUserCustomized()
	{
		// 0x80000000 is the int sign bit. Both sides of the comparison are the same negative
		// value, so the test still holds.
		return ((m_ID | m_flags) & MetadataFlags.USER_CUSTOMIZED) == MetadataFlags.USER_CUSTOMIZED;
	}

	// Utility methods
	
	/**
	 * Returns <code>true</code> if and only if the supplied object is a
	 * suitable value for this property.
	 * 
	 * @param object - Object to be tested
	 * @return <code>boolean</code>
	 */
	public boolean isInstance(Object object)
	{
		// UNKNOWN maps to Void, which has no instances, so such properties accept nothing. null is
		// never an instance.
		return PROPERTY_TYPE_CLASSES[getTypeCode()].isInstance(object);
	}

	/**
	 * Coerces the supplied value to the proper type for this property. See
	 * {@link Property.Types} for a list of the types that StarTeam properties
	 * can have.
	 * 
	 * @param value - Object to be coerced
	 * @return <code>Object</code>
	 */
	public Object coerce(Object value) throws ClassCastException
	{
		// A value that already has the target class is returned as the same object. Otherwise only
		// these widenings are made: Byte or Short to Integer (Long is rejected), any Number to
		// Double (Integer 3 becomes 3.0), and java.util.Date or a subclass to OLEDate. Text and
		// binary values are never converted.
		DbC.require(value != null, "Property value cannot be null");
		Class targetType = PROPERTY_TYPE_CLASSES[getTypeCode()];
		if (targetType.isInstance(value))
		{
			return value;
		}
		else
		{
			// The static block has already filled these caches, so the lazy lookup here normally
			// reuses the cached Class.
			if (targetType
				== (integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"))))
			{
				if (value instanceof Byte)
				{
					return new Integer(((Byte)value).intValue());
				}
				else if (value instanceof Short)
				{
					return new Integer(((Short)value).intValue());
				}
			}
			else if (targetType
				== (doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double"))))
			{
				if (value instanceof Number)
				{
					return new Double(((Number)value).doubleValue());
				}
			}
			else if (targetType
				== (oleDateClass != null ? oleDateClass : (oleDateClass = classForName("com.caltalix.util.OLEDate"))))
			{
				if (value instanceof java.util.Date)
				{
					return new com.caltalix.util.OLEDate((java.util.Date)value);
				}
			}
		}

		// No way to convert
		throw new ClassCastException(
			new StringBuffer("Property: ")
				.append(getName())
				.append(" cannot convert value of type ")
				.append(value.getClass().getName())
				.append(" to ")
				.append(targetType.getName())
				.toString());
	}

	public String toString()
	{
		return getName();
	}
	
	/**
	 * Returns an esoteric string that describes the property -- usually
	 * used for testing and debugging purposes.
	 * 
	 * @return <code>String</code>
	 */
	public String toDebugString()
	{
		StringBuffer sb = new StringBuffer();
		String sep = System.getProperty("line.separator");
		sb.append("Property:");
		sb.append(new StringBuffer(sep).append("   id: ").append(m_ID).toString());
		sb.append(
			new StringBuffer(sep)
				.append("   name: ")
				.append(m_internalName)
				.toString());
		sb.append(
			new StringBuffer(sep)
				.append("   display name: ")
				.append(m_displayName)
				.toString());
		sb.append(
			new StringBuffer(sep)
				.append("   type: ")
				.append(m_typeCode)
				.toString());
		sb.append(
			new StringBuffer(sep)
				.append("   class ID: ")
				.append(m_classID)
				.toString());
		sb.append(
			new StringBuffer(sep)
				.append("   default: ")
				.append(m_default)
				.toString());
		sb.append(sep);
		return sb.toString();
	}

	/**
	 * Private reference to the actual implementation of this property
	 */
	private com.caltalix.starteam.vts.pickle.PropertyInfo2 m_rawImpl = null;

	/**
	 * Private reference to type for this property
	 */
	private com.caltalix.starteam.Type m_type = null;

	/**
	 * Private representation of the globally unique identifier of this property
	 */
	private int m_ID;

	/**
	 * Private representation of the metadata flags of this property
	 */
	private int m_flags;

	/**
	 * Private representation of the internal, locale-independent name and the
	 * display name of this property
	 */
	private String m_internalName, m_displayName;

	/**
	 * Private representation of the primitive data type of this property
	 */
	private int m_typeCode = 0;

	/**
	 * Private representation of the class id of the values of this property
	 */
	private int m_classID = -1;

	/**
	 * Private representation of the default value of this property
	 */
	private Object m_default;

	/**
	 * All values that can be assigned to this property
	 */
	private com.caltalix.starteam.vts.pickle.Enum[] m_enums;

	// Cached class objects, resolved lazily by name
	private static Class voidClass, integerClass, doubleClass, oleDateClass, stringClass, byteArrayClass;

	private static final Class[] PROPERTY_TYPE_CLASSES = new Class[Types.VIEW_ID + 1];

	/**
	 * Six codes share Integer, so the single integer branch in coerce serves all of them.
	 */
	static
	{
		PROPERTY_TYPE_CLASSES[Types.UNKNOWN] =
			voidClass != null ? voidClass : (voidClass = classForName("java.lang.Void"));
		PROPERTY_TYPE_CLASSES[Types.INT32] =
			integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"));
		PROPERTY_TYPE_CLASSES[Types.ENUMERATED] =
			integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"));
		PROPERTY_TYPE_CLASSES[Types.USER_ID] =
			integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"));
		PROPERTY_TYPE_CLASSES[Types.OBJECT_ID] =
			integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"));
		PROPERTY_TYPE_CLASSES[Types.COMMENT_ID] =
			integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"));
		PROPERTY_TYPE_CLASSES[Types.FLOAT64] =
			doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double"));
		PROPERTY_TYPE_CLASSES[Types.TIME] =
			oleDateClass != null ? oleDateClass : (oleDateClass = classForName("com.caltalix.util.OLEDate"));
		PROPERTY_TYPE_CLASSES[Types.TEXT] =
			stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
		// "[B" is the JVM name of byte[].
		PROPERTY_TYPE_CLASSES[Types.BINARY] =
			byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"));
		PROPERTY_TYPE_CLASSES[Types.VIEW_ID] =
			integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"));
	}

	/**
	 * Bit flags describing the characteristics of property fields.
	 */
	interface MetadataFlags
	{
		static final int HEADER = 0x00010000;
		static final int SYSTEM_DEFINED = 0x00020000;
		static final int USER_DEFINED = 0x00040000;
		static final int CALCULATED = 0x00100000;
		/**
		 * CLIENT_CALCULATED is 0x00300000 and SERVER_CALCULATED is 0x00500000. Both include the
		 * CALCULATED bit.
		 */
		static final int CLIENT_CALCULATED = CALCULATED | 0x00200000;
		static final int SERVER_CALCULATED = CALCULATED | 0x00400000;
		/**
		 * x ^ x is 0, so STORED means no CALCULATED bit.
		 */
		static final int STORED = CALCULATED ^ CALCULATED;
		static final int COMPONENT_CALCULATED = 0x00800000;
		static final int PRIMARY_DESCRIPTOR = 0x01000000;
		static final int DESCRIPTOR = 0x02000000;
		static final int USER_MODIFIABLE = 0x04000000;
		static final int ADVANCED = 0x08000000;
		static final int TRUNCATED_TIME = 0x10000000;
		static final int DISABLED = 0x20000000;
		static final int RESTRICTED = 0x40000000;
		static final int USER_CUSTOMIZED = 0x80000000;
	}

	/**
	 * The checked exception becomes an Error so this can be called in field expressions and the
	 * static block. An Error thrown from a static initializer propagates unwrapped, so a missing
	 * class makes Property fail to load.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
