package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

/**
 * Name-based access to the properties of an object described by a Type. Names are checked against
 * getType(), and an unknown name throws NoSuchPropertyException. The typed getters are
 * conveniences over get() and throw ClassCastException when the stored value has a different type.
 * put() returns an Object and may also throw ClassCastException when the value's type does not fit
 * the property.
 */
public interface TypedResource {

    /**
     * Gets the named field from this object.
     * @param propertyName indicates what field to return in terms of a name.
     * @return an object which wraps the type returned.
     * @throws NoSuchPropertyException if the propertyName parameter indicates
     * a field which is not valid for this Type.
     */
    public Object get(String propertyName) throws NoSuchPropertyException;

    /**
     * Modifies the named field on this object.
     * @param propertyName indicates what field to modify in terms of a name.
     * @param propertyValue an object which represents the new value.
     * @throws NoSuchPropertyException if the propertyName parameter indicates
     * a field which is not valid for this Type.
     * @throws ClassCastException if propertyValue has the wrong type.
     */
    public Object put(String propertyName, Object propertyValue)
        throws NoSuchPropertyException, ClassCastException;

    /**
     * Gets a Type reference which describes this object.
     */
    public Type getType();

    /**
     * This method fetches the named field and returns an int.
     * It throws a ClassCastException if the field is not an integer type.
     * This is a convenience method.
     * @see #get
     */
    public int getInt(String propertyName)
        throws NoSuchPropertyException, ClassCastException;

    /**
     * This method fetches the named field and returns a String.
     * It throws a ClassCastException if the field is not a String type.
     * This is a convenience method.
     * @see #get
     */
    public String getString(String propertyName)
        throws NoSuchPropertyException, ClassCastException;

    /**
     * This method fetches the named field and returns an OLEDate object.
     * It throws a ClassCastException if the field is not an OLEDate type.
     * This is a convenience method.
     * @see #get
     */
    public OLEDate getOLEDate(String propertyName)
        throws NoSuchPropertyException, ClassCastException;

    /**
     * This method fetches the named field and returns a double.
     * It throws a ClassCastException if the field is not a double type.
     * This is a convenience method.
     * @see #get
     */
    public double  getDouble(String propertyName)
        throws NoSuchPropertyException, ClassCastException;

    /**
     * This method fetches the named field and returns a byte[].
     * It throws a ClassCastException if the field is not a binary type.
     * This is a convenience method.
     * @see #get
     */
    public byte[] getByteArray(String propertyName)
        throws NoSuchPropertyException, ClassCastException;
}
