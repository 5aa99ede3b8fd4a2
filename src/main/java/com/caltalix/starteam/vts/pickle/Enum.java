package com.caltalix.starteam.vts.pickle;

/**
 * Used to provide key/value pairs for multi-value fields.  Use the associated <code>EnumList</code> object to contain the individual values.
 *
 */
public class Enum
{
		/** Constant for values not needing order specified. */
		public final static int NO_ORDER = 0;
		/** Constant for flags indicating an INACTIVE status. */
		public final static int INACTIVE	= 0x10000;

		public int m_id = 0;
		public int m_code = 0;
		public String m_description = null;
		/**
		 * INACTIVE is the 0x10000 bit of this word; test it with m_flags & INACTIVE.
		 */
		public int m_flags = 0;		// active, order

	/**
	 * Set of values for the <code>Enum</code> object.  ID is passed in
	 * as well as priority of the Enum object.
	 *
	 * @param id the ID for the Enum
	 * @param code the order of this enum in its list
	 * @param description A string describing the Enum
	 * @param flags Any flags set on an Enum object such as active/inactive
	 */
	public Enum( int id, int code, String description, int flags )
	{
		m_id          = id;
		m_code        = code;
		m_description = description;
		m_flags       = flags;
	}

	/**
	 * Creates a duplicate of the current Enum.
	 *
	 * @return copy of the enum item.
	 */
	public Enum copy()
	{
		// The ints are copied by value and the description String is shared. Java Strings are
		// immutable, so neither object can change the other's text.
		return new Enum( m_id, m_code, m_description, m_flags );
	}
}
