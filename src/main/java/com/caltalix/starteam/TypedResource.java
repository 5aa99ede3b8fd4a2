/*
 * Adapts a resource to typed property access and picks one of two paths on each call. When m_wrap
 * holds a com.starteam.TypedResource, each getter finds the Property through
 * getType().propertyForName and asks the wrapped object directly. Otherwise it reads the raw value
 * through the subclass's get and converts it with Property.coerce. The integer-array helpers keep
 * two properties in step, an array and a separate count, and on the unwrapped path they rewrite
 * both through put. Every public accessor catches RuntimeException and throws whatever Server.wrap
 * returns for it.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

/**
 * The wrapper class for <code>com.starteam.TypedResource</code>. Use its {@link #unwrap} method to get the
 * <code>com.starteam.TypedResource</code> instance.
 */

@SuppressWarnings("rawtypes")
public abstract class TypedResource extends NamedCacheRef {

    /**
     * Get the predefined types for this resource.
     */
    public abstract Type getType();

    /**
     * This class never assigns it. Whether it is null decides the path in every accessor, and
     * toString, equals and hashCode fall back to the superclass while it is null.
     */
    protected com.starteam.TypedResource m_wrap = null;

    /**
     * Get the object we wrap.
     */
    @SuppressWarnings("deprecation")
    public com.starteam.TypedResource unwrap() {
        return m_wrap;
    }

    /**
     * Get the reference name of this resource; none by default.
     */
    protected String getRefName() {
        return null;
    }

    public TypedResource() {
        // Passes null to the NamedCacheRef constructor and leaves m_wrap null, so the object uses
        // the get/put path until m_wrap is assigned.
        super(null);
    }

    /**
     * Get the value of a property of the object, by name.
     */
    public abstract Object get(String name) throws NoSuchPropertyException;

    /**
     * Put the value of a property of the object, by name.
     */
    public abstract Object put(String name, Object value) throws NoSuchPropertyException, ClassCastException;

    /**
     * Get an integer property from the object.
     */
    public int getInt(String p) throws NoSuchPropertyException, ClassCastException {
        try {
            // The wrapped path passes the Property's own unwrapped peer, found by name through
            // getType(), to the wrapped object's typed getter.
            if (m_wrap != null)
                return unwrap().getIntegerValue(getType().propertyForName(p).unwrap());

            // The unwrapped path coerces the raw value from get to Integer before unboxing, so a
            // stored string or other type is converted first.
            return ((Integer) Property.coerce(p, get(p), Integer.class)).intValue();
        } catch (RuntimeException e) {
            // Any RuntimeException, including a ClassCastException from the cast, is replaced by
            // the result of Server.wrap and thrown.
            throw Server.wrap(e);
        }
    }

    /**
     * Get a String property from the object.
     */
    public String getString(String p) throws NoSuchPropertyException, ClassCastException {
        try {
            if (m_wrap != null)
                return unwrap().getStringValue(getType().propertyForName(p).unwrap());

            return (String) Property.coerce(p, get(p), String.class);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Get an OLEdate property from the object.
     */
    public OLEDate getOLEDate(String p) throws NoSuchPropertyException, ClassCastException {
        try {
            // The wrapped object's date-time value is converted with OLEDate.wrap, so both paths
            // return an OLEDate.
            if (m_wrap != null)
                return OLEDate.wrap(unwrap().getDateTimeValue(getType().propertyForName(p).unwrap()));

            return (OLEDate) Property.coerce(p, get(p), OLEDate.class);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Get a double property from the object.
     */
    public double getDouble(String p) throws NoSuchPropertyException, ClassCastException {
        try {
            if (m_wrap != null)
                return unwrap().getDoubleValue(getType().propertyForName(p).unwrap());

            return ((Double) Property.coerce(p, get(p), Double.class)).doubleValue();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Get a byte[] property from the object.
     */
    public byte[] getByteArray(String p) throws NoSuchPropertyException, ClassCastException {
        try {
            if (m_wrap != null)
                return unwrap().getByteArrayValue(getType().propertyForName(p).unwrap());

            return (byte[]) Property.coerce(p, get(p), byte[].class);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Get an int[] property from the object.
     */
    public int[] getIntArray(String p) throws NoSuchPropertyException, ClassCastException {
        try {
            if (m_wrap != null)
                return unwrap().getIntegerArrayValue(getType().propertyForName(p).unwrap());

            return (int[]) Property.coerce(p, get(p), int[].class);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public PropertyNames getPropertyNames() {
        return new PropertyNames();
    }

    public TypeNames getTypeNames() {
        return new TypeNames();
    }

    public int[] getPossibleValues(String p) {
        try {
            if (m_wrap != null) {
                // The wrapped path gets EnumeratedValue objects and keeps only their codes, in the
                // same order, so both paths return a plain int[] of codes.
                EnumeratedValue[] a = EnumeratedValue.wrap(unwrap().getPossibleValues(getType().propertyForName(p)
                        .unwrap()));

                int[] b = new int[a.length];
                for (int i = 0; i < b.length; i++)
                    b[i] = a[i].getCode();

                return b;
            }

            // Without a wrapped object the codes come from the Property metadata itself, not from
            // any value held by this instance.
            return getType().propertyForName(p).getEnumValues();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public String getEnumDisplayName(String p, int v) {
        try {
            if (m_wrap != null)
                return unwrap().getEnumDisplayName(getType().propertyForName(p).unwrap(), v);

            // The display name for code v is looked up on the Property metadata rather than on the
            // instance.
            return getType().propertyForName(p).getEnumDisplayName(v);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void addToIntArray(String countName, String arrayName, int value) {
        try {
            // The wrapped path gives both Property peers to the wrapped object's addToIntegerArray
            // and does no counting here.
            if (m_wrap != null)
                unwrap().addToIntegerArray(getType().propertyForName(countName).unwrap(),
                        getType().propertyForName(arrayName).unwrap(), value);
            else {
                // read
                int[] oldArray = getIntArray(countName, arrayName);
                // The array is read through the count-aware getIntArray, so only the first count
                // elements are kept. For example, array [4,7,9] with count 2 gives oldCount 2, and
                // adding 5 writes [4,7,5] with count 3. There is no duplicate check, so an
                // existing value is appended again.
                int oldCount = oldArray.length;

                // add
                int[] newArray = new int[oldCount + 1];
                for (int i = 0; i < oldCount; i++)
                    newArray[i] = oldArray[i];

                newArray[oldCount] = value;

                // write
                put(arrayName, newArray);
                // The array is written before the count. If this put throws, the array already
                // holds the extra element, but the next read cuts it back to the old count.
                put(countName, new Integer(oldCount + 1));
            }
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public void removeFromIntArray(String countName, String arrayName, int value) {
        try {
            if (m_wrap != null)
                unwrap().removeFromIntegerArray(getType().propertyForName(countName).unwrap(),
                        getType().propertyForName(arrayName).unwrap(), value);
            else {
                // read
                int[] oldArray = getIntArray(countName, arrayName);
                int oldCount = oldArray.length;

                // The search stops at the first match, so only one occurrence is removed when
                // value appears more than once.
                int found = -1;
                for (int i = 0; i < oldCount; i++)
                    if (oldArray[i] == value) {
                        found = i;
                        break;
                    }

                // Nothing is written when value is absent, including when the counted array is
                // empty.
                if (found < 0) // not present
                    return;

                // remove
                int[] newArray = new int[oldCount - 1];
                // j advances only for kept elements, which closes the gap. For example, [4,7,9]
                // with 7 removed becomes [4,9], and the count is written as 2.
                for (int i = 0, j = 0; i < oldCount; i++)
                    if (i != found)
                        newArray[j++] = oldArray[i];

                // write
                put(arrayName, newArray);
                put(countName, new Integer(oldCount - 1));
            }
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public String toString() {
        try {
            if (m_wrap != null)
                return unwrap().toString();

            return super.toString();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public boolean equals(Object o) {
        try {
            // Wrapped equality is used only when this object has a wrapped object and o is a
            // TypedResource. Any other case, including a non-TypedResource o, goes to the
            // superclass.
            if (m_wrap != null && o instanceof TypedResource)
                return unwrap().equals(((TypedResource) o).unwrap());

            return super.equals(o);
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    public int hashCode() {
        try {
            // The hash follows the same choice as equals: the wrapped object's hash when there is
            // one, otherwise the superclass's.
            if (m_wrap != null)
                return unwrap().hashCode();

            return super.hashCode();
        } catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Reconciles an array property with its count property. It returns the array itself when the
     * lengths match and a copy of the first count elements when the array is longer. Otherwise it
     * reports through Assert.internalError and, if that returns, gives an empty array.
     */
    int[] getIntArray(String countProperty, String p) {

        // get the array and the count field
        int[] a = getIntArray(p);
        int i = getInt(countProperty);

        if (a.length == i) // count matches, so give back original
            return a;

        // For example, an array of length 3 with count 2 gives a new array holding the first two
        // elements.
        if (a.length > i) { // truncated, so make new array
            int[] setA = new int[i];
            for (int j = 0; j < i; j++)
                setA[j] = a[j];
            return setA;
        }

        // overcounted
        Assert.internalError("TypedResource.getIntArray(), p=" + p + ", len=" + a.length + ", count=" + i);
        // Reached when the count exceeds the array length. The caller then sees no elements, so
        // addToIntArray would write a one-element array.
        return new int[0];
    }
}
