package com.caltalix.util;

import java.io.OutputStream;

/**
 * The MD5Stream class is used to compute the MD5 digest of a stream of data as it is 
 * written into an underlying OutputStream.
 */
public class MD5Stream extends OutputStream
{
	/**
	 * Bytes written pass through the wrapped stream to the given output stream; getMD5 reports the
	 * digest of what has been written so far.
	 */
	protected com.starteam.util.MD5.Stream m_wrap = null;                                                                                     
	public com.starteam.util.MD5.Stream unwrap()
	{                                                                                         
		return m_wrap;                                              
	}                                                               
                                                                               
	private MD5Stream(com.starteam.util.MD5.Stream wrap) 
	{
		m_wrap = wrap;
	}
	public static MD5Stream wrap(com.starteam.util.MD5.Stream wrap)       
	{
		// Returns null for a null argument; the private constructor can be reached only through
		// here.
		return (wrap == null ? null : new MD5Stream(wrap));                     
	}

	/**
	 * Constructor -- creates a MD5Stream writing to the given output stream
	 */
	public MD5Stream(java.io.OutputStream inStream)
	{
		m_wrap = new com.starteam.util.MD5.Stream(inStream);
	}
	/**
	 * Close the stream
	 */
	public void close()
		throws java.io.IOException
	{
		unwrap().close();
	}
	/**
	 * Flush the stream.
	 */
	public void flush()
		throws java.io.IOException
	{
		unwrap().flush();
	}
	/**
	 * Returns the MD5 digest of the data written out to the stream.
	 * @return MD5 digest for the output stream. 
	 */
	public byte[] getMD5()
	{
		return unwrap().getMD5();
	}
	/**
	 * Write a byte to the stream.
	 */
	public void write(int b)
		throws java.io.IOException
	{
		unwrap().write(b);
	}
	/**
	 * Write a set of bytes to the stream.
	 */
	public void write(byte[] buf)
		throws java.io.IOException
	{
		unwrap().write(buf);
	}
	/**
	 * Write the contents of a buffer to the stream.
	 */
	public void write(byte[] buf, int off, int len)
		throws java.io.IOException
	{
		unwrap().write(buf, off, len);
	}

	public boolean equals(java.lang.Object obj)
	{
		// Equal only to another MD5Stream whose wrapped stream is equal.
		if (obj instanceof MD5Stream)
			return unwrap().equals(((MD5Stream)obj).unwrap());
		else
			return false;
	}
	public int hashCode()
		{ return unwrap().hashCode(); }
}
