package com.caltalix.util;

/**
 * The GUID class generates, accepts, and performs various manipulations on
 * Globally Unique ID (GUID) objects. GUID can generate its own GUID data, or
 * it can encapsulate GUID data passed in as a string or an array of bytes.
 * <p>
 * To use GUID to generate a new GUID, use the no-arguments constructor
 * followed by {@link #create()}.
 */
public class GUID
{ 
	/**
	 * All state lives in the wrapped object and every method below delegates to it. Instances made
	 * by the public constructors always have one.
	 */
	protected com.starteam.util.GUID m_wrap = null;                                                                                                                                                                                   	
	public com.starteam.util.GUID unwrap()
	{                                                                                                 
		return m_wrap;                                                      
	}                                                                       
                                                                       
	private GUID(com.starteam.util.GUID wrap)                                                    
	{                                                                       
		m_wrap = wrap;                                                    
	}                                                                       
                                                                                     
	public static GUID wrap(com.starteam.util.GUID wrap)                                         
	{                                                                       
		// A null argument yields null rather than a GUID with nothing wrapped.
		return (wrap == null ? null : new GUID(wrap));                                
	}                                                                       
                                                                            
	/**
	 * Generates new GUID data for this object.
	 */
	public void create()
	{
		// Generates into the existing wrapped object rather than returning a new GUID.
		unwrap().create();
	}
	/**
	 * Creates a GUID object.
	 */
	public GUID()
	{
		// Callers that need fresh data follow this with create(), as FileBasedOptions does.
		m_wrap = new com.starteam.util.GUID();
	}
	/**
	 * Generates a new GUID object using the data specified in the argument.
	 * 
	 * @param data the byte array from which the new GUID is generated.
	 */
	public GUID(byte[] data)
	{
		m_wrap = new com.starteam.util.GUID(data);
	}
	/** Creates a guid from the given string value */
	public GUID(java.lang.String strval)
	{
		m_wrap = new com.starteam.util.GUID(strval);
	}
	/**
	 * Returns a byte string representation of this object.
	 * 
	 * @return The byte string.
	 * @see #toString()
	 */
	public java.lang.String byteString()
	{
		return unwrap().getByteString();
	}
	/**
	 * Return a raw byte array of the data bytes
	 */
	public byte[] getData()
	{
		return unwrap().getData();
	}
	/**
	 * Compares the GUID object to another object for equality.
	 * 
	 * @param obj The object to be compared to this object
	 */
	public boolean equals(java.lang.Object obj)
	{
		// Only another GUID wrapper can be equal; passing a com.starteam.util.GUID directly
		// returns false.
		if ((obj == null) || ((obj instanceof GUID) == false))
		{
			return false;
		}
		else
		{
			return unwrap().equals(((GUID)obj).unwrap());
		}
	}
	/** the hashCode fulfills the contract with the equals method */
	public int hashCode()
	{
		// Uses the same wrapped object as equals, so the equals and hashCode contract holds as
		// long as it holds for the wrapped type.
		return unwrap().hashCode();
	}
	/**
	 * Returns a string representation of the GUID canonical format.
	 * 
	 * @return The canonical format string.
	 * @see #toString()
	 */
	public java.lang.String canonicalFormat()
	{
		return unwrap().getCanonicalFormat();
	}
	/**
	 * Returns the GUID object's value in its most-commonly used string format.
	 * 
	 * @return The formatted string.
	 * @see #byteString()
	 */
	public java.lang.String toString()
	{
		return unwrap().toString();
	}
	/**
	 * Returns a debug representation of the GUID object.
	 * 
	 * @return The debug string.
	 * @see #toString()
	 */
	public java.lang.String debugDump()
	{
		return unwrap().getDebugString();
	}
}
