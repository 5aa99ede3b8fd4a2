package com.caltalix.starteam;

/**
 * Provides information about a column to be shown in the detail view of an
 * Agent tab.
 */
public class ColumnInfo
{
	/**
	 * Holds the underlying column once there is one. While it is null the column is unbound, and
	 * its state lives only in m_propertyID and m_pixelWidth.
	 */
	protected com.starteam.Filter.Column m_wrap = null;
	public com.starteam.Filter.Column unwrap() { return m_wrap; }
    private ColumnInfo(com.starteam.Filter.Column wrap) { m_wrap = wrap; }
    /**
     * Wraps each element in order. A null array gives an empty array, and null elements stay null.
     */
    static ColumnInfo[] wrap(com.starteam.Filter.Column[] objs)
    {
        if (objs == null)
            return new ColumnInfo[0];
        ColumnInfo[] wraps = new ColumnInfo[objs.length];
        for (int i = 0; i < objs.length; ++i)
            wraps[i] = ColumnInfo.wrap(objs[i]);
        return wraps;
    }
    /**
     * The array and every element must be non-null. Elements are unwrapped one for one, in the
     * same order.
     */
    static com.starteam.Filter.Column[] unwrap(ColumnInfo[] objs)
    {
        com.starteam.Filter.Column[] unwraps = new com.starteam.Filter.Column[objs.length];
        for (int i = 0; i < objs.length; ++i)
            unwraps[i] = objs[i].unwrap();
        return unwraps;
    }
    /**
     * A null column gives null. Runtime failures are converted by Server.wrap and thrown, as in
     * every method here.
     */
    public static ColumnInfo wrap(com.starteam.Filter.Column obj)
    {
        try
        {
            return obj == null ? null : new ColumnInfo(obj);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * @exclude
     */
    // This field is to support the delayed initialization of property
    // definitions.
	protected Type m_type = null;

    /**
     * Constructs a new column information object.
     *
     * @param propertyID
     *            The ID of the property to be shown in this column.
     * @param pixelWidth
     *            The initial width, in pixels, of this column.
     */
    public ColumnInfo(int propertyID, int pixelWidth)
    {
        // Leaves the column unbound: only the ID and width are recorded until newColumnInfo binds
        // it to a type.
        try
        {
            m_wrap = null;
            m_propertyID = propertyID;
            m_pixelWidth = pixelWidth;
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
     * @exclude
     */
    protected void newColumnInfo(Type type)
    {
        // Binds this column to a type. From here on, the getters and setters use the wrapped
        // column rather than the local fields.
        m_type = type;
        // The type must be non-null and must resolve the stored property ID, or the binding fails.
        m_wrap = new com.starteam.Filter.Column(this.m_type.propertyForPID(this.m_propertyID).unwrap(), this.m_pixelWidth);
    }

    private int m_propertyID;
    private int m_pixelWidth;

    /**
     * Property ID of the property to be shown in this column.
     *
     * @return the value of the property
     */
    public int getPropertyID()
    {
        try
        {
            // Once bound, the ID is read from the wrapped column's property, so the local field
            // may no longer match it.
            if (this.m_wrap != null)
                return this.unwrap().getProperty().getID();
            return this.m_propertyID;
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
     * Property ID of the property to be shown in this column.
     *
     * @param value the new value of the property
     */
    public void setPropertyID(int value)
    {
        try
        {
            // A wrapped column needs the type to turn an ID into a property. Without both, the ID
            // is only stored locally.
            if (this.unwrap() != null && m_type != null)
                this.unwrap().setProperty(this.m_type.propertyForPID(value).unwrap());
            else
                this.m_propertyID = value;
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
     * Width of this column, as it appears on-screen. This value is subject to
     * change by the user.
     *
     * @return the value of the property
     */
    public int getPixelWidth()
    {
        try
        {
            if (this.m_wrap != null)
                return this.unwrap().getPixelWidth();
            return this.m_pixelWidth;
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
     * Width of this column, as it appears on-screen. This value is subject to
     * change by the user.
     *
     * @param value the new value of the property
     */
    public void setPixelWidth(int value)
    {
        try
        {
            // Writes go to the wrapped column when there is one, and to the local field otherwise.
            if (this.unwrap() != null)
                this.unwrap().setPixelWidth(value);
            else
                this.m_pixelWidth = value;
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }




    /**
     * Provides information about this property for debugging purposes.
     *
     * @return information about this property.
     */
    public String toString()
    {
		return toDebugString();
	}

    /**
     * Provides information about this property for debugging purposes.
     *
     * @return information about this property.
     */
    public String toDebugString()
    {
        try
        {
            if (this.m_wrap != null)
                return this.unwrap().getDebugString();
            // For example, property ID 26 with width 100 gives "[propID=0x1a, pixel width=100]".
            return new StringBuffer().append("[propID=0x").append(Integer.toHexString(this.m_propertyID)).append(", pixel width=").append(this.m_pixelWidth).append("]").toString();

        }
        catch (RuntimeException ex)
        {
           throw Server.wrap(ex);
        }
    }


    /**
     * Two ColumnInfo objects are considered equal if both wrap equal column
     * definitions or, when either is not yet initialized, if their property
     * IDs and pixel widths are the same.
     *
     * @param other
     *            The other ColumnInfo object to compare to.
     * @return Return true if the columns are equal.
     */
    public boolean equals(Object other)
    {
        try
        {
            if (!(other instanceof ColumnInfo))
                return false;
            // Two bound columns compare as wrapped columns. If either side is unbound, the current
            // ID and width of each side are compared instead.
            if (this.m_wrap != null && ((ColumnInfo)other).m_wrap != null)
                return this.unwrap().equals(((ColumnInfo)other).unwrap());
            else
                return this.getPixelWidth() == ((ColumnInfo)other).getPixelWidth() && this.getPropertyID() == ((ColumnInfo)other).getPropertyID();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }


    /**
     * @exclude
     */
    public int hashCode()
    {
        try
        {
            if (this.m_wrap != null)
                return this.getPropertyID();
            return this.m_propertyID;
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

}
