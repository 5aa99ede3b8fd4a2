package com.caltalix.starteam;

import com.caltalix.util.OLEDate;
import com.caltalix.util.collections.Map;
import com.caltalix.util.collections.SimpleHashMap;

//==========================================================================
/**
    A typed resource that keeps its property values in a map.
    In addition, this class has methods to return property values.
*/
public class SimpleTypedResource implements TypedResource
{
    /**
     * The Type decides which names are legal. m_data holds values keyed by property name only.
     */
    private Type m_type = null;
    private Map  m_data = null;

    //----------------------------------------------------------------------
    /**
     * Returns the specified property's value.
     * @param name Name of property.
     * @return Object that represents the value of the property.
     * @throws NoSuchPropertyException if no such property exists 
     *
     */
    public Object get( String name )
        throws NoSuchPropertyException
    {
        // The name is validated against the type first. A valid property that was never put
        // returns whatever the map gives for an absent key.
        ensureProperty( name );
        return m_data.get( name );
    }

    //----------------------------------------------------------------------
    /**
     * Returns the {@link Property} instance for the name specified.
     *
     * @param name Name of the property
     * @return Property instance
     * @throws NoSuchPropertyException if no such property exists
     *
     */
    protected Property ensureProperty( String name )
        throws NoSuchPropertyException
    {
        // Property names come only from the Type, never from the keys already in m_data.
        Property prop = m_type.propertyForName( name );
        if ( prop == null )
        {
            throw new NoSuchPropertyException( name );
        }
        return prop;
    }

    //----------------------------------------------------------------------
    /**
     * Sets a property value on the Simple Typed
     * Resource instance.
     *
     * @param name Name of the property
     * @param value  New value of the property as an Object instance
     * @return Object instance that represents the previous value of the property
     * @throws ClassCastException if value is not an object of the correct type 
     * @throws NoSuchPropertyException if no property with this name exists for the type
     *
     */
    public Object put( String name, Object value )
        throws NoSuchPropertyException, ClassCastException
    {
        Property prop = ensureProperty( name );
        // Coercion happens before the put, so a failed coerce leaves the stored value unchanged.
        Object coercedVal = prop.coerce( value );
        return m_data.put( name, coercedVal );
    }


    //----------------------------------------------------------------------
    /**
     * Sets a property value on the Simple Typed Resource
     *
     * @param pid id of the property
     * @param value New value for the specified property
     * @return Object that represents the previous value of the property
     * @throws ClassCastException Thrown when the "value" parameter is not an object of the correct type 
     * @throws NoSuchPropertyException Thrown when a property with this id does not exist for the resource
     *
     */
    public Object putByPropertyID( int pid, Object value )
        throws NoSuchPropertyException, ClassCastException
    {
        Property prop = m_type.propertyForPID( pid );
        if ( prop == null )
        {
            throw new NoSuchPropertyException( "id=" + pid );
        }
        Object coercedVal = prop.coerce( value );
        // Stored under the property's name, so values set by ID and by name share one entry and
        // get sees both.
        return m_data.put( prop.getName(), coercedVal );        
    }

    //----------------------------------------------------------------------
    /**
     * Returns type information for this resource
     *
     */
    public Type getType()
    {
        return m_type;
    }

    //----------------------------------------------------------------------
    /**
     * Returns the PropertyNames instance interface for the StarTeam Server
     *
     */

    public PropertyNames getPropertyNames()
    {
        // Requires a non-null Type whose server is available.
        return getType().getServer().getPropertyNames();
    }

    //----------------------------------------------------------------------
    /**
     * Returns the TypeNames instance interface for the StarTeam Server
     *
     */
    public TypeNames getTypeNames()
    {
        return getType().getServer().getTypeNames();
    }

    //----------------------------------------------------------------------
    /**
     * Gets the specified property as an integer.
     *
     * @param prop name of the property
     * @return Integer value of the property
     * @throws NoSuchPropertyException Thrown when a property with this name does not exist for the resource
     * @throws ClassCastException Thrown when the cast is not possible to the integer type
     *
     */
    public int getInt( String prop )
    {
        // The ClassCastException named in the Javadoc comes from this cast. After coercion the
        // stored value must be an Integer.
        return ((Integer)get( prop )).intValue();
    }

    //----------------------------------------------------------------------
    /**
     * Gets the specified property as a string.
     *
     * @param prop name of the property 
     * @return value of the property expressed as a String instance
     * @throws NoSuchPropertyException Thrown when a property with this name does not exist for the resource
     * @throws ClassCastException Thrown when the cast is not possible to the String type
     *
     */

    public String getString( String prop )
    {
        return (String)get( prop );
    }

    //----------------------------------------------------------------------
    /**
     * Returns an OLEDate instance  that represents the value of this property. 
     * @param prop Name of property
     * @return OLEDate instance that represents the value of this property
     * @throws NoSuchPropertyException Thrown when a property with this name does not exist for the resource
     * @throws ClassCastException Thrown when the cast is not possible to the OLEDate type
     *
     */
    public OLEDate getOLEDate( String prop )
    {
        return (OLEDate)get( prop );
    }

    //----------------------------------------------------------------------
    /**
     * Returns a floating point value of a property.
     * @param prop name of the property
     * @return Floating point value of a property.
     * @throws NoSuchPropertyException Thrown when a property with this name does not exist for the resource
     * @throws ClassCastException Thrown when the cast is not possible to the Double type
     *
     */

    public double getDouble( String prop )
    {
        // The stored value must be a Double. An Integer property fails this cast rather than being
        // widened.
        return ((Double)get( prop )).doubleValue();
    }
    /**
     * Gets the specified property as an array of bytes.
     * @param prop name of the property
     * @return byte array representing the desired property
     * @throws NoSuchPropertyException Thrown when a property with this name does not exist for the resource
     * @throws ClassCastException Thrown when the cast to a byte array is not possible
     *
     */

    public byte[] getByteArray( String prop )
    {
        // Returns the stored array itself, so changing it changes the resource's value.
        return (byte [])get( prop );
    }

    //----------------------------------------------------------------------
    /**
     * Returns an array of possible values for an enum property.
     * @param propName name of the property
     * @return Possible values as integers
     *
     */
    public int[] getPossibleValues( String propName )
    {
        // Calls propertyForName directly rather than ensureProperty, so an unknown name is not
        // reported as NoSuchPropertyException.
        return getType().propertyForName( propName ).getEnumValues();
    }

    //----------------------------------------------------------------------
    /**
     * Returns the predefined string associated with an enum value.
     * @param propName name of the property
     * @param value value expected to be displayed for property
     * @return string associated with enum value
     *
     */
    public String getEnumDisplayName( String propName, int value )
    {
        // Looks the name up directly, like getPossibleValues, bypassing ensureProperty.
        return getType().propertyForName( propName ).getEnumDisplayName( value );
    }

    //----------------------------------------------------------------------
    /**
     * Constructor that creates a new SimpleTypedResource instance for a given Type
     *
     * @param type Type of the resource
     */

    public SimpleTypedResource( Type type )
    {
        m_type = type;
        // Starts empty. Values appear only through put or putByPropertyID.
        m_data = new SimpleHashMap();
    }
}
