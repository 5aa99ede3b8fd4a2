package com.caltalix.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class provides static stream utility methods.
 */
public final class StreamUtils
{
	/**
	 * Transfer data from an input stream on to an output stream.
 	 *
	 * @param bufferSize
	 *     Size of the buffer.
	 * @returns
 	 *     Number of bytes transferred.
	 */
	public static int bufferedTransfer(final InputStream in,
									   final OutputStream out,
									   int bufferSize)
			throws IOException
	{
		int tot = 0;
		// A buffer size of zero or less falls back to 2048 bytes.
		if ( bufferSize<= 0 )
			bufferSize = 0x800;

		BufferedInputStream bis =new BufferedInputStream(in, bufferSize);					
		BufferedOutputStream bos =new BufferedOutputStream( out, bufferSize );
		
		int bytes = 0; 
		byte[] b = new byte[bufferSize];
		while (bytes != -1)
		{
			bytes = bis.read(b,0,bufferSize);
			if (bytes != -1)
			{
				tot += bytes;
				bos.write(b,0,bytes);
			}
		}
		
		// The output is flushed but neither stream is closed; the caller owns both.
		bos.flush();
			
		return tot;
	}

		/**
	 * Transfer data from an input stream on to an output stream, capturing
 	 * an md5.
 	 *
	 * @param bufferSize
	 *     Size of the buffer.
	 * @param md5
	 *     The md5 string is filled in on return. 
	 * @returns
 	 *     Number of bytes transferred.
	 */
	public static int bufferedTransfer(final InputStream in,
									   final OutputStream out,
									   final int bufferSize,
									   final MD5 md5)
			throws IOException
	{
		MessageDigest md = null ;

		try
		{
			md = MessageDigest.getInstance("MD5");
		}
		catch(NoSuchAlgorithmException e)
		{
			throw new RuntimeException("MD5 not supported");
		}

		// The digest is fed from bytes as they are read, so it covers exactly the bytes passed to
		// out.
		DigestInputStream digestIn = new DigestInputStream(in, md);
		
			//Transfer all bytes from the input stream through
			//the digest stream to the output stream
		int nRtn = bufferedTransfer(digestIn,out,bufferSize);

		// digest() also resets md, so it must be called only after the whole transfer.
		md5.setData(md.digest());

		return nRtn;
	}

	/**
	 * Transfer data from an input stream through and eat it, returning how
	 * many bytes
 	 *
	 * @param bufferSize
	 *     Size of the buffer.
	 * @returns
 	 *     Number of bytes transferred.
	 */
	public static int eatStream(final InputStream in,
									   int bufferSize)
			throws IOException
	{
		int tot = 0;
		// A buffer size of zero or less falls back to 512 bytes.
		if ( bufferSize<= 0 )
			bufferSize = 0x200;

		BufferedInputStream bis =new BufferedInputStream(in, bufferSize);					
		
		int bytes = 0; 
		byte[] b = new byte[bufferSize];
		// Reads to end of stream and drops the data. The stream is left open.
		while (bytes != -1)
		{
			bytes = bis.read(b,0,bufferSize);
			if (bytes != -1)
				tot += bytes;
		}
		
		return tot;
	}

	/**
	 * Transfer data from an input stream through and eat it, returning how
	 * many bytes along with an md5 of returned value
 	 *
	 * @param bufferSize
	 *     Size of the buffer.
	 * @returns
 	 *     Number of bytes transferred.
	 */
	public static int eatStream(final InputStream in,
									   int bufferSize,
									   MD5 md5)
			throws IOException
	{
		MessageDigest md = null ;

		try
		{
			md = MessageDigest.getInstance("MD5");
		}
		catch(NoSuchAlgorithmException e)
		{
			throw new RuntimeException("MD5 not supported");
		}

		DigestInputStream digestIn = new DigestInputStream(in, md);
		
			//Pass all bytes from the input stream through
			//the digest stream
		int nRtn = eatStream(digestIn,bufferSize);

		// The digest covers every byte consumed, so it is valid only once the stream is fully
		// drained.
		md5.setData(md.digest());

		return nRtn;
	}
}
