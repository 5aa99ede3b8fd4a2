package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

/**
 * Represents a range of IP addresses and a server-based encryption algorithm 
 * to use for those addresses.
 */
public class IPRange
{
    /**
     * Every constructor assigns this, so it is non-null for any IPRange that was constructed
     * successfully.
     */
    protected com.starteam.IPRange m_wrap = null;
    
    public com.starteam.IPRange unwrap()
    {
        return m_wrap;
    }
    
    private IPRange(com.starteam.IPRange wrap)
    {
        m_wrap = wrap;
    }

    /**
     * Returns null for a null range.
     */
    public static IPRange wrap(com.starteam.IPRange iprange)
    {
        try
        {
            return iprange == null ? null : new IPRange(iprange);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    /**
     * A null input array gives an empty array. Null elements stay null.
     */
    static IPRange[] wrap(com.starteam.IPRange[] iprange)
    {
        if (iprange == null)
        {
            return new IPRange[0];
        }
        
        IPRange[] retval = new IPRange[iprange.length];
        for (int i = 0; i < iprange.length; i++)
        {
            retval[i] = IPRange.wrap(iprange[i]);
        }
        return retval;
    }

    /**
     * There is no null check here. A null array or a null element throws NullPointerException.
     */
    static com.starteam.IPRange[] unwrap(IPRange[] iprange)
    {
        com.starteam.IPRange[] retval = new com.starteam.IPRange[iprange.length];
        for (int i = 0; i < iprange.length; i++)
        {
            retval[i] = iprange[i].unwrap();
        }
        return retval;
    }

    /**
     * Constructs an IPRange given a minimum IP address, a maximum IP address, and an
     * EncryptionAlgorithm.
     * 
     * @param minIP
     *            the minimum IP address.
     * @param maxIP
     *            the maximum IP address.
     * @param algorithm
     *            the encryption algorithm to be used for the given IP range.
     */
    public IPRange(String minIP, String maxIP, EncryptionAlgorithm algorithm)
    {
        try
        {
            // A null algorithm is passed on as null to the wrapped range.
            m_wrap = new com.starteam.IPRange(minIP, maxIP, algorithm == null ? null : algorithm.unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Constructs an IPRange from an existing IPRange.
     * @param iprange The IPRange that holds the values to be copied into the
     * new object.
     */
    public IPRange(IPRange iprange)
    {
        try
        {
            // A null source is passed on as null to the wrapped copy constructor.
            m_wrap = new com.starteam.IPRange(iprange != null ? iprange.unwrap() : null);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    /**
     * Creates a copy of this IPRange.
     * @return a copy of this range.
     */
    public IPRange copy()
    {
        return new IPRange(this);
    }

    /**
     * Returns the minimum IP address in this range.
     * 
     * @return the minimum IP address in this range.
     */
    public String getMinIP()
    {
        try
        {
            return unwrap().getMinIP();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the minimum IP address for this range.
     * 
     * @param minimum
     *            the minimum IP address for this range.
     */
    public void setMinIP(String minimum)
    {
        try
        {
            unwrap().setMinIP(minimum);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the maximum IP address for this range.
     * 
     * @return the maximum IP address for this range.
     */
    public String getMaxIP()
    {
        try
        {
            return unwrap().getMaxIP();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the maximum IP address for this range.
     * 
     * @param maximum
     *            the maximum IP address for this range.
     */
    public void setMaxIP(String maximum)
    {
        try
        {
            unwrap().setMaxIP(maximum);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the EncryptionAlgorithm associated with this IPRange.
     * 
     * @return the algorithm for this range.
     */
    public EncryptionAlgorithm getAlgorithm()
    {
        try
        {
            return EncryptionAlgorithm.wrap(unwrap().getAlgorithm());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the EncryptionAlgorithm used by this IPRange.
     * 
     * @param algorithm
     *            the algorithm for this range.
     */
    public void setAlgorithm(EncryptionAlgorithm algorithm)
    {
        try
        {
            unwrap().setAlgorithm(algorithm == null ? null : algorithm.unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a String representation of this IPRange.
     * @return a String that lists all the options for this IPRange.
     */
    public String toString()
    {
        try
        {
            return unwrap().toString();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Compares all elements of the two IPRange objects.
     * @param otherRange The IPRange against which this IPRange should be
     * compared.
     * @return <code>true</code> for an exact match; <code>false</code> if 
     * the objects are different.
     */
    public boolean isEqualTo(IPRange otherRange)
    {
        try
        {
            // otherRange must not be null. Null throws NullPointerException, which is rethrown
            // through Server.wrap.
            return unwrap().isEqualTo(otherRange.unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Compares another object to this one.
     * 
     * @param obj
     *            the other object.
     * @return <code>true</code> if and only if the given object refers to
     *         the same IP range.
     */
    public boolean equals(Object obj)
    {
        try
        {
            if (!(obj instanceof IPRange))
            {
                return false;
            }
            // Equality is decided entirely by the wrapped ranges.
            return unwrap().equals(((IPRange)obj).unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns a hash code for this object, taken from the wrapped range.
     * 
     * @return the hash code.
     */
    public int hashCode()
    {
        try
        {
            // The hash is taken from the wrapped range to agree with equals.
            return unwrap().hashCode();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
}
