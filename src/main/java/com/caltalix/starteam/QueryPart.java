package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.util.Vector;

/**
 * <b>Description</b><br>
 * A QueryPart encapsulates a comparison between a specific property, a relation operator, and a value for that property.
 *
 * QueryParts are defined by a property ID, a relation operator (eg. equals operation) and a comparison value.<br><br>
 *
 * <b>Hierarchy</b><br>
 * java.lang.Object<br>
 *  <b>com.caltalix.starteam.QueryPart</b><br>
 *
 * @see QueryNode
 */
public class QueryPart
{
	protected com.starteam.QueryPart m_wrap = null;  /* for internal use only */
	public com.starteam.QueryPart unwrap() { return m_wrap; } /* for internal use only */
	/**
	 * This constructor is private. Parts made through it keep the ignore-time default below,
	 * false, whatever the wrapped part holds; wrap gives them the ID of the part's property.
	 */
	private QueryPart( com.starteam.QueryPart wrap ) { m_wrap = wrap; }

	/** for internal use only */
	private boolean m_ignoreTime = false;
	/** for internal use only */
	private int m_propertyID = -1;

		/** for internal use only */
		public static QueryPart wrap( com.starteam.QueryPart wrap )
		{
			// Validates before returning: a property that Property.wrap cannot map raises
			// NoSuchPropertyException, and the value is run through toValue so that any exception
			// it throws surfaces here. QueryInfo.isVisible relies on these exceptions to hide
			// queries. Every RuntimeException, these included, leaves through Server.wrap.
			try
			{
				if ( wrap == null )
					return null;

				com.starteam.Property property = null;
				// An IllegalStateException from getProperty is treated as the part having no
				// property, so the checks below are skipped.
				try
				{
					property = wrap.getProperty();
				}
				catch ( IllegalStateException ise ) {}

				Property wrapProperty = null;
				if ( property != null )
				{
					wrapProperty = Property.wrap( property );
					if ( wrapProperty == null )
						throw new NoSuchPropertyException( property.getType().getName(), property.getName() );
				}

				// The wrapper is built before the value check, because that check reads the value
				// through the wrapper's getValue.
				QueryPart queryPart = new QueryPart( wrap );
				// convert the value through the wrapped property
				if ( wrapProperty != null )
				{
					queryPart.m_propertyID = wrapProperty.getID();
					wrapProperty.toValue( queryPart.getValue() );
				}
				return queryPart;
			}
			catch (RuntimeException e)
			{
				throw Server.wrap(e);
			}
		}

	/**
	 * A null array gives an empty one. Null entries are dropped, so indices need not match the
	 * input.
	 */
	static QueryPart[] wrap( com.starteam.QueryPart[] objects )
	{
		if (objects == null)
			return new QueryPart[0];
		Vector v = new Vector();
		for( int i = 0; i < objects.length; i++ )
		{
			QueryPart queryPart = wrap( objects[i] );
			if( queryPart != null )
				v.addElement( queryPart );
		}
		final QueryPart[] queryParts = new QueryPart[ v.size() ];
		v.copyInto( queryParts );
		return queryParts;
	}

	/**
	 * Expects a non-null array with no null entries; either causes a NullPointerException.
	 */
	static com.starteam.QueryPart[] unwrap( QueryPart[] objects )
	{
		final com.starteam.QueryPart[] queryParts = new com.starteam.QueryPart[ objects.length ];
		for( int i = 0; i < objects.length; i++ )
			queryParts[i] = objects[i].unwrap();
		return queryParts;
    }

	// Constants:
	/** Performs the less than operation (&lt;) */
	public static final int REL_LESSTHAN 			= 1;
	/** Performs the less than or equal to operation (&lt;=) */
	public static final int REL_LESSOREQUAL 		= 2;
	/** Performs the equal operation (=) */
	public static final int REL_EQUAL 				= 3;
	/** Performs the greater than or equal to operation (>=) */
	public static final int REL_GREATEROREQUAL		= 4;
	/** Performs the greater than operation (>) */
	public static final int REL_GREATERTHAN 		= 5;
	/** Performs the not equal to operation (not =) */
	public static final int REL_NOTEQUAL 			= 6;
	/** Tests whether the indicated Date field is within the last n days */
	public static final int REL_LASTDAYS			= 9;
	/** Tests whether the indicated Date field is within the last n weeks */
	public static final int REL_LASTWEEKS			= 10;
	/** Tests whether the indicated Date field is older than n days */
	public static final int REL_OLDERDAYS			= 11;
	/** Tests whether the indicated Date field is older than n weeks */
	public static final int REL_OLDERWEEKS			= 12;

	/** Performs a text search */
	public static final int REL_TEXTSEARCH			= 65536;
	/** Performs a text search on the start of the text */
	public static final int REL_STARTTEXT			= 131072;
	/** Performs a text search on the end of the text */
	public static final int REL_ENDTEXT				= 196608;

	/**
	 *
	 * @param propertyID ID of property searched against (see item properties)
	 * @param relation the relation between the value held in this part and the value being tested (field is to the left of the operator)
	 * @param value the integer value (rhs field) being compared to
	 */
    public QueryPart(int propertyID, int relation, int value)
    {
	    try
	    {
		    // The fourth nwQryPrt argument is the ignore-time flag and the fifth the ignore-case
		    // flag, as the String constructor shows. Numeric parts set both to false.
		    m_propertyID = propertyID;
		    m_wrap = new _PrivateMethods_.MyTypedResourceImpl().nwQryPrt( propertyID, com.starteam.QueryPart.Relation.fromID( relation ), new Integer( value ), false, false );
	    } catch ( RuntimeException re )
	    {
		    throw Server.wrap(re);
	    }
    }

	/**
	 *
	 * @param propertyID ID of property searched against (see item properties)
	 * @param relation the relation between the value held in this part and the value being tested (field is to the left of the operator)
	 * @param value the double value (rhs field) being compared to
	 */
    public QueryPart(int propertyID, int relation, double value)
    {
	    try
	    {
		    m_propertyID = propertyID;
		    m_wrap = new _PrivateMethods_.MyTypedResourceImpl().nwQryPrt( propertyID, com.starteam.QueryPart.Relation.fromID( relation ), new Double( value ), false, false );
	    } catch ( RuntimeException re )
	    {
		    throw Server.wrap(re);
	    }
    }

	/**
	 * @param propertyID ID of property searched against (see item properties)
	 * @param relation the relation between the value held in this part and the value being tested (field is to the left of the operator)
	 * @param value the double value (rhs field) being compared to
	 * @param ignoreTime Date fields only: If true, the time part of date-times is ignored.
	 */
	public QueryPart(int propertyID, int relation, double value, boolean ignoreTime)
	{
		try
		{
			// The field is kept beside the wrapped part's flag because isIgnoreTime reads only the
			// field.
			m_ignoreTime = ignoreTime;
			m_propertyID = propertyID;
			m_wrap = new _PrivateMethods_.MyTypedResourceImpl().nwQryPrt( propertyID, com.starteam.QueryPart.Relation.fromID( relation ), new Double( value ), ignoreTime, false );
		} catch ( RuntimeException re )
		{
			throw Server.wrap(re);
		}
	}

	/**
	 *
	 * @param propertyID ID of property searched against (see item properties)
	 * @param relation Value representing the context that relates the input value to the field value
	 * @param value value being compared with the field value
	 * @param ignoreTime If true, the time part of date-times is ignored.
	 */
	public QueryPart(int propertyID, int relation, OLEDate value, boolean ignoreTime)
	{
		try
		{
			m_ignoreTime = ignoreTime;
			// A null date is reported through Assert.nullArgument before the part is built.
			if ( value == null )
				Assert.nullArgument( "OLEDate" );
			m_propertyID = propertyID;
			m_wrap = new _PrivateMethods_.MyTypedResourceImpl().nwQryPrt( propertyID, com.starteam.QueryPart.Relation.fromID( relation ),
				( value == null ) ? null : value.unwrap(), ignoreTime, false );
		} catch ( RuntimeException re )
		{
			throw Server.wrap(re);
		}
	}

	/**
	 *
	 * @param propertyID ID of property searched against (see item properties)
	 * @param relation Value representing the context that relates the input value to the field value
	 * @param value value being compared with the field value
	 * @param caseSensitive If true, string matching is case sensitive
	 */
	public QueryPart(int propertyID, int relation, String value, boolean caseSensitive)
	{
		try
		{
			if ( value == null )
				Assert.nullArgument( "String", "value" );
			// The wrapped part takes an ignore-case flag, so caseSensitive is inverted.
			// isIgnoreCase and setIgnoreCase use the ignore-case sense.
			m_propertyID = propertyID;
			m_wrap = new _PrivateMethods_.MyTypedResourceImpl().nwQryPrt( propertyID, com.starteam.QueryPart.Relation.fromID( relation ), value, false, !caseSensitive );
		} catch ( RuntimeException re )
		{
			throw Server.wrap(re);
		}
	}

	/**
	 *
	 * @param propertyID ID of property searched against (see item properties)
	 * @param relation Value representing the context that relates the input value to the field value
	 * @param value value being compared with the field value
	 */
    public QueryPart(int propertyID, int relation, byte[] value)
    {
	    try
	    {
		    if ( value == null )
				Assert.nullArgument( "byte[]" );
		    m_propertyID = propertyID;
		    m_wrap = new _PrivateMethods_.MyTypedResourceImpl().nwQryPrt( propertyID, com.starteam.QueryPart.Relation.fromID( relation ), value, false, false );

	    } catch ( RuntimeException re )
	    {
		    throw Server.wrap(re);
	    }
    }

	/**
	 *
	 * @param propertyID ID of property searched against (see item properties)
	 * @param relation Value representing the context that relates the input value to the field value
	 * @param value value being compared with the field value
	 */
    public QueryPart(int propertyID, int relation, int[] value)
    {
	    try
	    {
		    if ( value == null )
				Assert.nullArgument( "int[]" );
		    m_propertyID = propertyID;
		    m_wrap = new _PrivateMethods_.MyTypedResourceImpl().nwQryPrt( propertyID, com.starteam.QueryPart.Relation.fromID( relation ), value, false, false );

	    } catch ( RuntimeException re )
	    {
		    throw Server.wrap(re);
	    }
    }

	/**
     * Returns a copy of this QueryPart.
     * @return a copy of this query part
     */
    public QueryPart copyQueryPart()
    {
	    try
	    {
		    // The copy goes through wrap, so the property checks run again and may throw. Its
		    // ignore-time flag and property ID start at the defaults rather than this part's
		    // values.
		    return QueryPart.wrap( unwrap().copyQueryPart() );
	    } catch ( RuntimeException re )
	    {
		    throw Server.wrap(re);
	    }
    }

    /**
     * Returns a string representation of this QueryPart.
     * @return a string representation of this QueryPart
     */
    public String toString()
    {
	    try
	    {
		    return unwrap().toString();
	    } catch ( RuntimeException re )
	    {
		    throw Server.wrap(re);
	    }
    }

    /**
     * Returns a String view listing of all objects associated with this QueryPart instance.
     * @return a String view listing of all objects associated with this QueryPart instance
     */
    public String toDebugString()
    {
	    try
	    {
		    return unwrap().getDebugString();
	    } catch ( RuntimeException re )
	    {
		    throw Server.wrap(re);
	    }
    }

    /**
     * Evaluates the predicate defined in this QueryPart against the supplied Item.
     *
     * @param item the Item to evaluate against
     * @return true if the predicate evaluates to true for the item. Otherwise false.
     */
    public boolean evaluate(Item item)
    {
	    try
	    {
		    return unwrap().evaluate( null, (item == null) ? null : item.unwrapItm() );
	    } catch ( RuntimeException re )
	    {
		    throw Server.wrap(re);
	    }
    }

	/**
	 * Evaluates the predicate defined in this QueryPart against the supplied value.
	 * @param value the value being tested
	 * @return true if the predicate evaluates to true for the value. Otherwise false.
	 */
	public boolean evaluateAgainst( Object value )
    {
	    try
	    {
		    // Non-null values are unwrapped through _PrivateMethods_ before comparison, and null
		    // passes through as null.
		    return unwrap().evaluateAgainst( (value == null) ? null : _PrivateMethods_.unwrap( value ) );
	    } catch ( RuntimeException re )
	    {
		    throw Server.wrap(re);
	    }
    }

    /**
     * Returns the relation operator for this QueryPart.
     * @return an integer identifier of the QueryPart relation
     */
    public int getRelation()
    {
	    try
	    {
		    // Returns the relation's ID, the same int space that the constructors and setRelation
		    // pass to Relation.fromID.
		    return unwrap().getRelation().getID();
	    } catch ( RuntimeException re )
	    {
		    throw Server.wrap(re);
	    }
    }

	/**
	 * Set the relation operator for this QueryPart.
	 * @param relation an integer identifier of the QueryPart relation
	 */
	public void setRelation(int relation)
    {
	    try
	    {
		    unwrap().setRelation( com.starteam.QueryPart.Relation.fromID( relation ) );
	    } catch ( RuntimeException re )
	    {
		    throw Server.wrap(re);
	    }
    }

    /**
     * Read from the wrapped part, unlike isIgnoreTime, which reads the local field.
     */
    public boolean isIgnoreCase()
    {
		try
		{
			return unwrap().isCaseIgnored();
		} catch ( RuntimeException re )
		{
			throw Server.wrap(re);
		}
    }

	public void setIgnoreCase(boolean ignoreCase)
    {
		try
		{
			unwrap().setCaseIgnored(ignoreCase);
		} catch ( RuntimeException re )
		{
			throw Server.wrap(re);
		}
    }

    /**
     * Is the time part of a Date value ignored?
     * @return true if time of date is ignored, false otherwise
     */
    public boolean isIgnoreTime()
    {
	    // Reports only this wrapper's field, so parts obtained through wrap return false until
	    // setIgnoreTime is called.
	    return m_ignoreTime;
    }

    /**
     * Sets whether the time part of a Date value is ignored.
     * @param ignoreTime boolean indicating is whether time of date is ignored
     */
    public void setIgnoreTime(boolean ignoreTime)
    {
	    // The field is set first, then the wrapped part. There is no try block here, so a
	    // RuntimeException from ignrTm reaches the caller without passing through Server.wrap.
	    m_ignoreTime = ignoreTime;
	    // pass the flag on to the wrapped part
	    new _PrivateMethods_.MyTypedResourceImpl().ignrTm( unwrap(), ignoreTime );
    }

    /**
     * Returns the property ID for this query part.
     * @return the property ID
     */
    public int getPropertyID() { return m_propertyID; }
    /**
     * Sets the property ID for this query part.
     * @param propertyID the new property ID
     */
    public void setPropertyID( int propertyID )
    {
	    // Follows the same order as setIgnoreTime and likewise has no try block.
	    m_propertyID = propertyID;
	    // pass the ID on to the wrapped part
	    new _PrivateMethods_.MyTypedResourceImpl().stProprtyID( unwrap(), propertyID );
    }

    /**
     * Returns the value of this QueryPart, converted by its property where it has one.
     * @return the value
     */
    public Object getValue()
    {
	    // Converts the raw value through the part's property. If getProperty throws
	    // IllegalStateException, the raw value is wrapped by _PrivateMethods_ instead. A null from
	    // Property.wrap makes toValue fail with a NullPointerException.
	    try
	    {
		com.starteam.QueryPart queryPart = unwrap();
		final Object value = queryPart.getValue();
		try
		{
			return Property.wrap( queryPart.getProperty() ).toValue( value );
		} catch ( IllegalStateException ise )
		{
			return _PrivateMethods_.wrap( value );
		}
	    } catch ( RuntimeException re )
	    {
		throw Server.wrap(re);
	    }
    }

	/**
	 * Compares this object to the specified object. The result is <code>true</code> if and only if
	 * the argument is <code>instanceof QueryPart</code> and the wrapped QueryParts are equal.
	 * @param other the object to be compared
	 * @return <code>true</code> if the objects are equal; <code>false</code> otherwise
	 */
	public boolean equals( Object other )
	{
		try
		{
			if ( !( other instanceof QueryPart ) )
				return false;

			// equals and hashCode delegate to the wrapped part, so they stay consistent.
			return unwrap().equals( ( (QueryPart) other ).unwrap() );
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns a hashcode on the wrapped QueryPart.
	 * @return a hashcode on the wrapped QueryPart.
	 */
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
}
