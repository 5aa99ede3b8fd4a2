package com.caltalix.util;

/**
 * A class representing an MD5 digest.
 */
public class MD5
{
	protected com.starteam.util.MD5 m_wrap = null;                                                                                     
	public com.starteam.util.MD5 unwrap()
	{                                                                                         
		return m_wrap;                                              
	}                                                               
                                                                               
	private MD5(com.starteam.util.MD5 wrap) 
	{
		m_wrap = wrap;
	}
	public static MD5 wrap(com.starteam.util.MD5 wrap)       
	{
		return (wrap == null ? null : new MD5(wrap));                     
	}

	/**
	 * Constructs a MD5 from the given md5 string
	 */
	public MD5(String hexString) 
	{
		m_wrap = new com.starteam.util.MD5(hexString);
	}
	public MD5()
	{
		m_wrap = new com.starteam.util.MD5();
	}
	/**
	 * Constructs a MD5 from the given byte array
	 */
	public MD5(byte[] md5Bytes)
	{
		m_wrap = new com.starteam.util.MD5(md5Bytes);
	}
	/**
	 * Copy constructor
	 */
	public MD5(MD5 md5) 
	{
		// A null source passes null to the wrapped constructor instead of failing here.
		m_wrap = new com.starteam.util.MD5(md5 == null ? null : md5.unwrap());
	}

	/** Returns the hash code for the MD5. */
	public int hashCode()
		{ return unwrap().hashCode(); }

	/** Returns true if passed object is a MD5 and has the same MD5 as this MD5.
		Otherwise, returns false. */
	public boolean equals(Object obj)
	{
		// instanceof is false for null, so null compares unequal without a separate check.
		if(obj instanceof MD5 == false) 
			return false;
		else 
			return unwrap().equals(((MD5)obj).unwrap());
	}

	/**
	 * Compute an MD5 hash for a byte buffer
	 */
	public void computeBufferMD5(byte[] buffer)
	{
		unwrap().computeBufferMD5(buffer);
	}

	/** Returns a hex string representation of the MD5. */
   public String toHexString()
   {
		return unwrap().toHexString();
   }
   public String toString()
   	{ return unwrap().toString(); }

	/**
	 * Compute an MD5 hash for an input stream
	 */
	public int computeStreamMD5(java.io.InputStream inStream)
		throws java.io.IOException
	{
		// The byte count is taken as a long. Above Integer.MAX_VALUE this throws IOException even
		// though the digest has already been computed; use the Ex form for larger inputs.
		long filelen = computeStreamMD5Ex(inStream);
		if (filelen > FileUtils.MAX_FILE_LENGTH)
			throw new java.io.IOException(Res.formatKey("FILE_TOO_LARGE_FMT", new Object[] { new Long(filelen) }));
		// For example, 3000000000 bytes throws rather than being cast to a negative int.
		return (int)filelen;
	}
	/**
	 * Returns the number of bytes read as a long; no size limit is applied here.
	 */
	public long computeStreamMD5Ex(java.io.InputStream inStream)
		throws java.io.IOException
	{
		return unwrap().computeStreamMD5(inStream);
	}
	/**
	 * Compute an MD5 hash for the contents of a file
	 */
	public int computeFileMD5(java.io.File md5File)
		throws java.io.IOException
	{
		long filelen = computeFileMD5Ex(md5File);
		if (filelen > FileUtils.MAX_FILE_LENGTH)
			throw new java.io.IOException(Res.formatKey("FILE_TOO_LARGE_FMT", new Object[] { new Long(filelen) }));
		return (int)filelen;
	}
	public long computeFileMD5Ex(java.io.File md5File)
		throws java.io.IOException
	{
		return unwrap().computeFileMD5(md5File);
	}

	/** Returns the MD5's MD5 value as a byte array.*/
	public byte[] getData()
		{ return unwrap().getData(); }

	/** Sets the MD5 value to the values of the passed byte array. */
	public void setData(final byte[] data)
		{ unwrap().setData(data); }
}
