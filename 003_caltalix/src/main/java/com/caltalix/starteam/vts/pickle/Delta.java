package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * This class is used to represent changes between files.
 *
 */
public class Delta
{
	public FileInfo m_fileinfo;		// the file info of the file to apply the changes to.
	public DiffChange[] m_changes;	// the set of DiffChange objects used in this Delta.
	public byte[] m_modlines;		// the text lines to use in applying the changes

	/***
	 * <code>readFromVault</code> is used to read a Delta object from the input stream
	 * 	set revision level of the data to read
	 * @param is The input stream to read the Delta from.
	 * @param revisionLevel The revision level to use when reading the Delta from the input stream.
	 * @exception java.io.IOException When an error occurs in dealing with the input stream.
	 * @return Delta object that was read and created from the stream.
	 */
	public static Delta readFromVault( InputStream is, int revisionLevel ) throws IOException
	{
		Delta delta = new Delta();
		// This sentinel must appear before the change count and again before the mod lines. A
		// mismatch means the stream is misaligned.
		int MARKER = 0xabcddcba;

		// read in the file info
		delta.m_fileinfo = FileInfo.readFromVault( is, revisionLevel );
		System.out.println(delta.m_fileinfo);

		// read in the first batch of diff changes
		Assert.isTrue( readInt(is) == MARKER, "bad marker in vault" );
		// Negative counts are rejected. The list is not presized, so a large count allocates only
		// as entries are actually read.
		int numDiffChanges = readInt(is);
		if (numDiffChanges < 0)
		{
			throw new IOException("invalid change count: " + numDiffChanges);
		}
		ArrayList changes = new ArrayList();

		for(int i = 0; i < numDiffChanges; i++)
		{
			DiffChange change = DiffChange.readFromVault(is, revisionLevel);
			changes.add(change);
			System.out.println(change);
		}
		delta.m_changes = (DiffChange[]) changes.toArray(new DiffChange[changes.size()]);

		// read in the mod lines
		Assert.isTrue( readInt(is) == MARKER, "bad marker in vault" );
		delta.m_modlines = readModLines( is, revisionLevel );

		return delta;
	}

	/**
	 * <code>readBytes</code> is used to read the bytes of data from the input stream provided and return them as an array.
	 * 
	 * @param is The input stream to read the bytes from.
	 * @exception java.io.IOException when there is an error with the input stream.
	 * @return The bytes read from the input strean, put into a byte array.
	 */
	private static byte[] readBytes(InputStream is) throws IOException
	{
		int numbytes = readInt(is);
		return readCount(is, numbytes);
	}

	/** Reads the given number of bytes from the stream. */
	private static byte[] readCount(InputStream is, int numbytes) throws IOException
	{
		if (numbytes < 0)
		{
			throw new IOException("invalid byte count: " + numbytes);
		}
		// Initial capacity is capped at 8192 so a large declared length does not allocate up
		// front. read may return fewer bytes than asked, hence the loop. End of stream before
		// numbytes throws an unchecked RuntimeException. A count of 0 returns an empty array.
		ByteArrayOutputStream output = new ByteArrayOutputStream(Math.min(numbytes, 8192));
		byte[] buf = new byte[8192];
		int remaining = numbytes;
		while (remaining > 0)
		{
			int n = is.read(buf, 0, Math.min(buf.length, remaining));
			if (n == -1)
			{
				throw new RuntimeException("early end of file");
			}
			output.write(buf, 0, n);
			remaining -= n;
		}
		return output.toByteArray();
	}

	/** Reads compressed bytes; the data is returned still compressed.
	 * @param is 
	 * @throws java.io.IOException
	 * @return byte[] */
	private static byte[] readCompBytes(InputStream is) throws IOException
	{
		// The layout is two ints (uncompressed length, then compressed length) followed by the
		// compressed bytes. E.g. 100, 40, then 40 bytes returns those 40 bytes; the first int is
		// read only to stay aligned.
		readInt(is);		// uncompressed length (read but ignored)
		int numbytes = readInt(is); // compressed length
		return readCount(is, numbytes);
	}

	/**
	 * @param is 
	 * @param revisionLevel 
	 * @throws java.io.IOException
	 * @return byte[] */
	private static byte[] readModLines(InputStream is, int revisionLevel) throws IOException
	{
		byte[] output = null;

		// Level 1 holds one length-prefixed block. Level 2 puts a format int first: 1 means
		// compressed, 0 means plain. Any other level or format fails the assertion, and output
		// stays null if that returns.
		switch( revisionLevel )
		{
			case 1:
				output = readBytes(is);
				break;

			case 2:
				int format = readInt(is);

				switch(format)
				{
					case 1:
						output = readCompBytes(is);
						break;

					case 0:
						output = readBytes(is);
						break;

					default:
						Assert.isTrue( false, "bad compression type: " + format );
						Assert.isTrue( false, "bad modlines revision level: " + revisionLevel );
				}
				break;

			default:
				Assert.isTrue( false, "bad modlines revision level: " + revisionLevel );
		}

		return output;
	}

	/**
	 * <code>readFromWire</code> will return a Delta object created from the 
	 * 	data read from the Command object provided.  After reading in the Delta
	 * 	information the rest of the command object is read in until a -1 is 
	 * 	encountered.  This is the numLines value.  The method will read off and
	 * 	discard the bytes until the -1 is read, then it will size the modLines
	 * 	array to the total length read; its contents are left empty.
	 * 
	 * @param cmd The Command object to be reading from;
	 * @exception java.io.IOException if there is a problem with the command object.
	 * @return a Delta object built from the information given the Command object.
	 */
	public static Delta readFromWire(Command cmd) throws IOException
	{
		Delta delta = new Delta();

		// read in the file info
		delta.m_fileinfo = FileInfo.readFromWire(cmd);

		int numDiffChanges = cmd.readInt();
		if (numDiffChanges < 0)
		{
			throw new IOException("invalid change count: " + numDiffChanges);
		}
		ArrayList changes = new ArrayList();

		for(int i = 0; i < numDiffChanges; i++)
		{
			changes.add(DiffChange.readFromWire(cmd));
		}
		delta.m_changes = (DiffChange[]) changes.toArray(new DiffChange[changes.size()]);

		// read in the mod lines, we don't really care about the data since
		// we aren't doing anything with it.  Just make sure to read it in
		// so the next part of the command packet isn't screwed up.
		int numLines = cmd.readInt();

		// Mod lines arrive as chunks: a length int, then that many bytes, ending at length -1.
		// E.g. 3,a,b,c,2,d,e,-1 gives longLen 5. Any other negative length, or a sum that would
		// pass Integer.MAX_VALUE, is rejected before adding.
		int longLen = 0;
		while ( numLines != -1 )
		{
			if ( numLines < 0 || longLen > Integer.MAX_VALUE - numLines )
			{
				throw new IOException("invalid mod line length: " + numLines);
			}
			longLen += numLines;
			for ( int i = 0; i < numLines; i++ )
			{
				cmd.readByte();
			}

			numLines = cmd.readInt();
		}

		// Only the size carries over from the wire. The array is all zeros because the bytes were
		// discarded.
		delta.m_modlines = new byte[longLen];

		return delta;
	}

	/**
	 * Used to print out the Delta object's value in a string format.
	 * 
	 * @return A string containing the current set values of the Delta
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append( "===== DELTA =====\n" );
		sb.append( "FileInfo: " + m_fileinfo + "\n" );
		sb.append( "Num Changes: " + m_changes.length + "\n" );
		for ( int i=0; i<m_changes.length; i++ )
		{
			sb.append( m_changes[i] ).append( "\n" );
		}
		sb.append( "===== end delta =====\n" );

		return sb.toString();
	}

	/* Reads a little-endian int from the stream. */
	public static int readInt(InputStream is) throws IOException
	{
		// Little-endian: bytes 0x78, 0x56, 0x34, 0x12 give 0x12345678. Java evaluates the reads
		// left to right, which keeps the byte order. At end of stream read() returns -1, which
		// masks to 0xff, so a truncated stream yields 0xff bytes instead of an exception.
		return (is.read() & 0xff) + ((is.read() & 0xff)<<8) + ((is.read() & 0xff)<<16) + ((is.read() & 0xff)<<24);
	}

	/* Reads a little-endian short from the stream. */
	public static short readShort(InputStream is) throws IOException
	{
		// Same byte order, e.g. 0x34, 0x12 gives 0x1234. Values above 0x7fff become negative
		// through the short cast.
		return (short)(((is.read() & 0xff)+((is.read() & 0xff)<<8))&0xffff);
	}

	/**
	 * Protected constructor for Delta objects.
	 */
	protected Delta()
	{
	}

}
