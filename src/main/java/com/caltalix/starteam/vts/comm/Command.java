/*
 * Serializes one request and reads its reply over a socket: typed write methods encode values with
 * ByteOrder and funnel them through push into a SendCommandFile, while typed read methods pull
 * bytes through pop from a ReceiveCommandFile. resetForNewCommand prepares the same object for
 * each new command by clearing header fields and resetting both files, then turning on compaction
 * or encryption as the flags ask. The two directions exclude each other: pushing after a partial
 * read first terminates the pop, and popping while a push is still open fails an assertion. When
 * the receive file raises CommandExceptionDetected, the remaining reply is parsed as a server
 * error and rethrown as ServerException.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.Assert;
import com.caltalix.util.ByteOrder;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;

/**
 * A Command is a class that will serialize and deserialize itself
 * to and from an artibrary transport.
 *
 */
public class Command
{
	//
	// Command flags
	//

	public static final int CMDFLAG_PUBLIC_SERVER_COMMAND	    =	0x10000000;
	public static final int CMDFLAG_LOGIN_SERVER_COMMAND	    =	0x20000000;
	public static final int CMDFLAG_SECURE_SERVER_COMMAND	    =	0x40000000;
	public static final int CMDFLAG_SECURE_PROJECT_COMMAND	    =	0x80000000;
	public static final int CMDFLAG_GLOBAL_SERVICE_COMMAND      =   0x01000000;

	/**
	 * Low-bit flags that are OR-ed into the header flags word, kept apart from the high-bit
	 * routing flags above.
	 */
	final static int CMDFLAG_COMPACTED  = 0x1;
	final static int CMDFLAG_ENCRYPTED  = 0x2;
	final static int CMDFLAG_CHECKPARAMETERS = 0x10;

	// Parameter List

	public static final int PARAM_TYPE_SHORT  = 0x01000000;
	/**
	 * Type codes occupy only the top byte so push can OR them with a 24-bit length, e.g. an int
	 * parameter gives 0x03000000 | 4 = 0x03000004.
	 */
	public static final int PARAM_TYPE_USHORT = 0x02000000;
	public static final int PARAM_TYPE_INT    = 0x03000000;
	public static final int PARAM_TYPE_UINT   = 0x04000000;
	public static final int PARAM_TYPE_FLOAT  = 0x05000000;
	public static final int PARAM_TYPE_DOUBLE = 0x06000000;
	public static final int PARAM_TYPE_RAW    = 0x07000000;

	//
	// Generic
	//

	// Protocol version, changes when the format of commands or anything in
	// command streams changes.

	private static boolean m_debug = false;
	/**
	 * Stays -1 until setRevisionLevel is called; pushIDs sends this value and popIDs rejects any
	 * reply carrying a different one.
	 */
	private short           m_rev = -1;
	private boolean         m_checkingParameters = false;
	private byte[]          m_parameterTypeBuffer = new byte[4];

	void setRevisionLevel(short rev)
	{
		m_rev = rev;
	}

	public short getRevisionLevel()
	{
		return m_rev;
	}

	boolean isCheckingParameters()
	{
		return m_checkingParameters;
	}

	//
	// Command Data Files
	//

	// Private data
	private SendCommandFile    m_aSendFile = null;
	private ReceiveCommandFile m_aReceiveFile = null;
	/**
	 * These flags track which direction is in use so push can close a pending read and pop can
	 * refuse to run during an open write.
	 */
	private boolean            m_bPopping = false; // only valid when receivefile != null
	private boolean            m_bPushing = false; // only valid when sendfile != null

	/**
	 * Both command files must already exist, since they are reset here unconditionally. IDs are
	 * cleared so getters don't report the previous command's values until pushIDs or popIDs sets
	 * them again.
	 */
	void resetForNewCommand(
		int sessionTag, //can be 0
		int clientTimestamp, //can be 0
		int flags,
		int keyID,
		int compactionLevel,
		Cipher sendCipher, //can be null
		Cipher receiveCipher) //can be null
	{
		m_bPopping = false;
		m_bPushing = false;
		m_ClientID = null;
		m_nConnectID = 0;
		m_nComponentID = 0;
		m_nCommandID = 0;
		m_nSessionTag = sessionTag;
		// A zero timestamp is replaced with the current time in seconds.
		m_nClientTimestamp = clientTimestamp != 0 ? clientTimestamp : generateClientTimestamp();
		m_nFlags = flags;

		if ( m_checkingParameters )
		{
			m_nFlags |= CMDFLAG_CHECKPARAMETERS;
		}

		m_nKeyID = keyID;
		// Clears each file's exception and closed markers so the reused files accept a fresh
		// command.
		m_aSendFile.reset();
		m_aReceiveFile.reset();

		// Compact the data if commands must be compressed.
		if ( ( flags & CMDFLAG_COMPACTED ) != 0 )
		{
			enableCompaction(compactionLevel);
		}
		// setCipher reads the block length from the cipher, so a null cipher with the encrypted
		// flag set throws NullPointerException.
		if ( ( flags & CMDFLAG_ENCRYPTED ) != 0 )
		{
			enableEncryption(keyID, sendCipher, receiveCipher);
		}
	}

	/**
	 * Static, so it changes the packet size for every command file; CommandFile clamps it to
	 * 1024..65536.
	 */
	static void setPacketSize(int size)
	{
		CommandFile.setPacketSize( size );
	}

	//
	// Secure Command Header
	//

	private int  m_nSessionTag = 0;
	private int  m_nClientTimestamp = 0;
	private int  m_nFlags = 0;
	private int  m_nKeyID = 0;
	
	final int getSessionTag()
	{
		return m_nSessionTag;
	}
	
	final int getClientTimestamp()
	{
		return m_nClientTimestamp;
	}
	
	final int getFlags()
	{
		return m_nFlags;
	}
	
	final int getKeyID()
	{
		return m_nKeyID;
	}

	//
	// Extra Bits of Data
	//

	// Comm IDs.

	private GUID m_ClientID = null;   // identifies a user session
	private int m_nConnectID = 0 ; // identifies a network connection
	private int m_nComponentID = 0; // identifies a software component
	private int m_nCommandID = 0; // identifies a command

	final GUID getClientID()
	{
		return m_ClientID;
	}

	final int getConnectID()
	{
		return m_nConnectID;
	}

	final int getComponentID()
	{
		return m_nComponentID;
	}

	final int getCommandID()
	{
		return m_nCommandID;
	}


	//
	// Data Acquisition and Control/Status Actions
	//

	final ReceiveCommandFile getReceiveFile()
	{
		return m_aReceiveFile;
	}

	final SendCommandFile getSendFile()
	{
		return m_aSendFile;
	}

	/**
	 * A level of 0 changes nothing, leaving the flags and both files as they were.
	 */
	void enableCompaction(int compactionLevel)
	{
		if ( compactionLevel != 0 )
		{
			m_nFlags |= CMDFLAG_COMPACTED;
			m_aSendFile.setCompaction(compactionLevel);
			m_aReceiveFile.setCompaction(compactionLevel);
		}
	}

	void enableEncryption(int keyID, Cipher sendCipher, Cipher receiveCipher)
	{
		m_nFlags |= CMDFLAG_ENCRYPTED;
		m_aSendFile.setCipher(sendCipher);
		m_aReceiveFile.setCipher(receiveCipher);
	}

	/**
	 * Returns the current time in seconds.
	 */
	protected int generateClientTimestamp()
	{
		// Milliseconds are divided down to seconds and cast to int to fit the header field.
		return (int) (System.currentTimeMillis() / 1000);
	}

	//
	// Data Acquisition
	//

	private double m_commandTime = 0L;

	/**
	 * Holds the timestamp read from the reply header by popIDs.
	 */
	protected double getCommandTime()
	{
		return m_commandTime;
	}

	protected void setCommandTime(double commandTime)
	{
		m_commandTime = commandTime;
	}

	// Used to write data to the command file(s)

	void push(byte[] buf, int nStart, int nLen, int nType) throws IOException
	{
		// If some input was left unread, terminate the pop before pushing...
		if ( m_bPopping )
		{
			// Closing the receive file here discards any unread reply data, and can itself surface
			// a server exception.
			terminatePop();
		}

		m_bPushing = true;

		if( m_debug )
		{
			System.out.println("Sending " + Integer.toHexString( nType ) );
		}

		// Each value is prefixed by a 4-byte word of type and length; lengths above 0xFFFFFF keep
		// only their low 24 bits in that word.
		if ( m_checkingParameters )
		{
			int val = nType | (nLen & 0x00FFFFFF);
			ByteOrder.writeInt ( m_parameterTypeBuffer, val );
			m_aSendFile.write(m_parameterTypeBuffer,0,4);
		}

		// Push the data...
		m_aSendFile.write(buf,nStart,nLen);
	}

	/**
	 * Shared scratch buffer, eight bytes to fit a double; every scalar read or write reuses it, so
	 * its contents last only until the next such call.
	 */
	private byte[] m_aBuf = new byte[8];	// for I/O

	public final void writeShort(short i) throws IOException
	{
		ByteOrder.writeShort(m_aBuf,i);
		push(m_aBuf,0,2, PARAM_TYPE_SHORT);
	}

	public final void writeUShort(short i) throws IOException
	{
		ByteOrder.writeShort(m_aBuf,i);
		push(m_aBuf,0,2, PARAM_TYPE_USHORT);
	}

	public final void writeInt(int i) throws IOException
	{
		ByteOrder.writeInt(m_aBuf,i);
		push(m_aBuf,0,4, PARAM_TYPE_INT);
	}

	public final void writeUInt(int i) throws IOException
	{
		ByteOrder.writeInt(m_aBuf,i);
		push(m_aBuf,0,4, PARAM_TYPE_UINT);
	}

	public final void writeDouble(double d) throws IOException
	{
		ByteOrder.writeDouble(m_aBuf,d);
		push(m_aBuf,0,8, PARAM_TYPE_DOUBLE);
	}

	public final void writeString(String s) throws IOException
	{
		int nLen = s.length();
		ByteOrder.writeInt(m_aBuf, nLen);

		// Write the string length...
		push(m_aBuf,0,4, PARAM_TYPE_INT);

		// Write the string data...
		byte[] aStr = new byte[nLen];
		for (int i=0; i<nLen; i++)
		{
			aStr[i] = (byte)(s.charAt(i) & 0xFF);
		}

		if ( nLen > 0 )
		{
			push(aStr,0,nLen, PARAM_TYPE_RAW);
		}

	}

	/**
	 * Count first, then each string in writeString's length-prefixed form; readStringArray expects
	 * exactly this layout.
	 */
	public final void writeStringArray(String[] strs) throws IOException
	{
		int nLen = strs.length;
		ByteOrder.writeInt(m_aBuf, nLen);

		// Write the string count...
		push(m_aBuf,0,4, PARAM_TYPE_INT);

		// Write the strings...
		for (int i=0; i<nLen; i++)
		{
			writeString(strs[i]);
		}

	}

	public final void writeIntArray(int[] list) throws IOException
	{
		int nLen = list.length;
		writeInt(nLen);
		for (int i=0; i<nLen; i++)
		{
			writeInt(list[i]);
		}
	}

	/**
	 * An empty array is sent as length 1 plus a single 0xFF byte, so readVariantBytes returns that
	 * one byte rather than an empty array.
	 */
	public final void writeVariantBytes(byte[] bytes) throws IOException
	{
		if (bytes.length == 0)
		{
			// Write '1' for size of data
			writeInt(1);

			// Write 1 byte of '0xFF' which equates to the unspecified type...
			byte[] aUnspecifiedType = new byte[] { (byte)0xFF };
			push(aUnspecifiedType,0,aUnspecifiedType.length, PARAM_TYPE_RAW);
		}
		else
		{
			// Write size of buffer...
			writeInt(bytes.length);
			push(bytes,0,bytes.length, PARAM_TYPE_RAW);
		}
	}

	/**
	 * Sends the blob in length-prefixed chunks of at most 1024 bytes and ends with -1; a 2500-byte
	 * blob goes as 1024, 1024, 452, then -1, and an empty blob as just -1.
	 */
	public final void writeBlob(byte[] blob) throws IOException
	{
		final int PACKETSIZE = 1024;
		int total = blob.length;
		int written = 0;
		int byteswritten = 0;

		while (total > 0)
		{
			// If the max packet size is greater than the total remaining
			// to write, set the packet size to the remaining amount..
			byteswritten = (PACKETSIZE < total)? PACKETSIZE : total;
			writeInt(byteswritten);
			push(blob,written,byteswritten, PARAM_TYPE_RAW);
			written += byteswritten;
			total -= byteswritten;
		}
		Assert.isTrue(total == 0,"whole blob not written");
		writeInt(-1);
	}

	/**
	 * Copies the stream in length-prefixed chunks of up to 32768 bytes, ends with -1, and returns
	 * the total byte count; the input stream is left open.
	 */
	public final int writeStream(InputStream data) throws IOException
	{
		int nSize = 0;
		BufferedInputStream reader = new BufferedInputStream( data, 32768);
		byte[] xfer = new byte[32768];

		int numRead = 0;

		// Keep reading & writing in chunks until there's nothing left...
		while (numRead != -1)
		{
			// Read from the stream...
			numRead = reader.read(xfer,0,32768);

			// Skipping the write lets the loop condition see -1 and stop.
			if (numRead == -1) continue;

			// keep a running amount so we can return the total
			nSize += numRead;

			// Write that out so the receiver can piece it back together...
			writeInt(numRead);
			push(xfer,0,numRead, PARAM_TYPE_RAW);
		}

		writeInt(-1);
		return nSize;
	}

	/**
	 * Rejects negative lengths before any array is sized from them.
	 */
	private static int checkLength(int nLen) throws IOException
	{
		if ( nLen < 0 )
		{
			throw new IOException( "Invalid length in command stream: " + nLen );
		}
		return nLen;
	}

	public MD5 readMD5() throws IOException
	{
		MD5 ret = new MD5();
		int nLen = checkLength(readInt());
		byte[] data = new byte[nLen];
		pop(data,nLen, PARAM_TYPE_RAW);
		ret.setData(data);
		return ret;
	}

	public void writeMD5(MD5 md5) throws IOException
	{
		byte[] buf = md5.getData();
		writeInt(buf.length);
		push(buf,0,buf.length, PARAM_TYPE_RAW);
	}

	/**
	 * The first 4 bytes are rebuilt lowest byte first, so a Data1 of 0x11223344 fills aData[0..3]
	 * with 0x44, 0x33, 0x22, 0x11; the two shorts follow likewise, and the last 8 bytes are copied
	 * unchanged.
	 */
	public GUID readGUID() throws IOException
	{
		// Read the uuid
		byte[] aData = new byte[16];
		
		int iData1 = readUInt();

		aData[0] = (byte)(iData1 & 0x000000FF);
		aData[1] = (byte)((iData1 >>> 8) & 0x000000FF);
		aData[2] = (byte)((iData1 >>> 16) & 0x000000FF);
		aData[3] = (byte)((iData1 >>> 24) & 0x000000FF);
		
		int iData2 = readUShort();
		aData[4] = (byte)(iData2 & 0x000000FF);
		aData[5] = (byte)((iData2 >>> 8) & 0x000000FF);

		int iData3 = readUShort();
		aData[6] = (byte)(iData3 & 0x000000FF);
		aData[7] = (byte)((iData3 >>> 8) & 0x000000FF);
				
		byte [] aData8 = readRaw(8);
		
		for (int i = 8; i < 16; i++)
		{
			aData[i] = aData8[i - 8];	
		}
		
		return new GUID(aData);
	}

	/**
	 * Mirror of readGUID: bytes 0-3 and the two byte pairs are packed lowest byte first into a
	 * uint and two ushorts, then bytes 8-15 go out raw.
	 */
	public void writeGUID(GUID guid) throws IOException
	{
		byte[] data = guid.getData();

		int iData1 = (data[0] & 0xff) + 
			((data[1] & 0xff) << 8) + 
			((data[2] & 0xff) << 16) + 
			((data[3] & 0xff) << 24);
		writeUInt(iData1);
		
		short iData2 = (short)((data[4] & 0xff) + ((data[5] & 0xff) << 8));
		writeUShort(iData2);

		short iData3 = (short)((data[6] & 0xff) + ((data[7] & 0xff) << 8));
		writeUShort(iData3);
		
		byte[] dataEnd = new byte [8];
		for (int i = 8; i < 16; i++)
		{
			dataEnd[i - 8] = data[i];	
		}
	
		writeRaw ( dataEnd );
	}

	/**
	 * Stores the IDs for the getters and writes the header in the order popIDs reads it: revision,
	 * client GUID, connect, component, command IDs, then the timestamp.
	 */
	void pushIDs(GUID clientID, int connectID, int componentID, int commandID, double timestamp) throws IOException
	{
		// Set the IDs
		m_ClientID = clientID;
		m_nConnectID = connectID;
		m_nComponentID = componentID;
		m_nCommandID = commandID;

		writeUShort(getRevisionLevel());
		writeGUID(m_ClientID);
		writeUInt(m_nConnectID);
		writeUInt(m_nComponentID);
		writeUInt(m_nCommandID);
		writeDouble (timestamp);
	}

	/**
	 * Closes the send file for this command and clears the pushing state so the reply can be
	 * popped.
	 */
	void terminatePush() throws IOException
	{
		getSendFile().close();
		m_bPushing = false;
	}

	// Used to read data from the command file(s)
	public final void pop(byte[] nData, int nLen, int type) throws IOException
	{
		// The request must be finished with terminatePush before any reply data is read.
		Assert.isTrue(!m_bPushing,"tried to pop while pushing");
		m_bPopping = true;
		Assert.notNull(m_aReceiveFile,"no receive file");
		try
		{
			if ( m_checkingParameters )
			{
				// Only the length in the type word is checked; the received type is printed but
				// not compared.
				m_aReceiveFile.read(m_parameterTypeBuffer,4);
				int val = ByteOrder.readInt( m_parameterTypeBuffer );
				int exectype = val & (~ 0xFFFFFF);
				int expectlen = val & 0xFFFFFF;

				System.out.println("Expected " + Integer.toHexString( type )
					+ ", n - got " + Integer.toHexString( exectype )
					+ ", " + expectlen );

				Assert.isTrue( expectlen == nLen,"got different number of bytes than expected");
			}

			m_aReceiveFile.read(nData,nLen);
		}
		catch( CommandExceptionDetected e )
		{
			// popException always throws, so pop never returns normally once the server has sent
			// an exception.
			popException();
		}
	}

	public final byte readByte() throws IOException
	{
		pop(m_aBuf, 1, PARAM_TYPE_RAW);
		return m_aBuf[0];
	}

	public final void writeByte(byte val) throws IOException
	{
		m_aBuf[0] = val;
		push(m_aBuf,0,1, PARAM_TYPE_RAW);
	}

	public final byte[] readRaw(int numBytes) throws IOException
	{
		byte[] data = new byte[numBytes];
		pop(data, numBytes, PARAM_TYPE_RAW);
		return data;
	}

	public final void writeRaw(byte[] data) throws IOException
	{
		push(data,0,data.length, PARAM_TYPE_RAW);
	}

	public final boolean readBoolean() throws IOException
	{
		// Any nonzero int reads as true, matching writeBoolean's 1 or 0.
		return (readInt() != 0)? true : false;
	}

	public final void writeBoolean(boolean bool) throws IOException
	{
		writeInt( bool ? 1 : 0 );
	}

	public final short readShort() throws IOException
	{
		pop(m_aBuf,2, PARAM_TYPE_SHORT);
		return ByteOrder.readShort(m_aBuf);
	}

	public final short readUShort() throws IOException
	{
		pop(m_aBuf,2, PARAM_TYPE_USHORT);
		return ByteOrder.readShort(m_aBuf);
	}

	public final int readInt() throws IOException
	{
		pop(m_aBuf,4, PARAM_TYPE_INT);
		return ByteOrder.readInt(m_aBuf);
	}

	public final int readUInt() throws IOException
	{
		pop(m_aBuf,4, PARAM_TYPE_UINT);
		return ByteOrder.readInt(m_aBuf);
	}

	public final double readDouble() throws IOException
	{
		pop(m_aBuf,8,PARAM_TYPE_DOUBLE);
		return ByteOrder.readDouble(m_aBuf);
	}

	public final String readString() throws IOException
	{
		// Read the length of the string...
		pop(m_aBuf,4,PARAM_TYPE_INT);

		int nLen = checkLength(ByteOrder.readInt(m_aBuf));

		// Read that many bytes into a string buffer...
		byte[] aData = null;
		// For a length of 0 no buffer is allocated and the loop below doesn't run, giving "".
		if (nLen > 0)
		{
			aData = new byte[nLen];
			pop(aData,nLen,PARAM_TYPE_RAW);
		}

		// copy to a char array - the data is held in the low byte of the char
		char[] aChars = new char[nLen];
		for (int i=0; i<nLen; i++)
		{
			aChars[i] = (char)(aData[i] & 0xff);
		}
		// make the string and return it...
		return new String(aChars);
	}

	public final String[] readStringArray() throws IOException
	{
		// Read the number of strings...
		pop(m_aBuf,4,PARAM_TYPE_INT);
		int nLen = checkLength(ByteOrder.readInt(m_aBuf));

		String[] stringArray = new String[nLen];

		// Read and set the strings...
		for (int i=0; i<nLen; i++)
		{
			stringArray[i] = readString();
		}

		// return it...
		return stringArray;
	}

	public final int[] readIntArray() throws IOException
	{
		int nLen = checkLength(readInt());
		int[] ldArray = new int[nLen];
		for (int i=0; i<nLen; i++)
		{
			ldArray[i] = readInt();
		}
		return ldArray;
	}

	/**
	 * Appends each length-prefixed chunk to a growing buffer until the -1 terminator that
	 * writeBlob sends.
	 */
	public final byte[] readBlob() throws IOException
	{
		int length = 0;
		ByteArrayOutputStream b = new ByteArrayOutputStream(1024);
		while ( length != -1 )
		{
			length = readInt();
			if ( length == -1 )
			{
				break;
			}
			checkLength(length);

			byte[] xfer = new byte[length];
			pop(xfer, length, PARAM_TYPE_RAW);
			b.write(xfer,0,length);
		}

		return b.toByteArray();
	}


	public final byte[] readVariantBytes() throws IOException
	{
		// # of bytes...
		int nLen = checkLength(readInt());

		byte[] aData = new byte[nLen];
		pop(aData,nLen,PARAM_TYPE_RAW);
		return aData;
	}

	/**
	 * Each chunk of the declared length is read in slices of at most 65536 bytes, e.g. a
	 * 100000-byte chunk as 65536 then 34464, until -1. The output is flushed but not closed.
	 */
	public final long readStream(OutputStream stream) throws IOException
	{
		int length;
		int numRead = 0;
		int totalLength = 0;
		final int XFERBLOCKSIZE = 65536;
		byte[] xfer = new byte[XFERBLOCKSIZE];

		BufferedOutputStream writer = new BufferedOutputStream( stream );

		length = readInt();

		while ( length != -1 )
		{
			checkLength(length);
			numRead = 0;

			while( numRead != length )
			{
				int datalen = length - numRead;
				int reqlen= XFERBLOCKSIZE > datalen ? datalen : XFERBLOCKSIZE;

				pop(xfer,reqlen,PARAM_TYPE_RAW);
				writer.write(xfer,0,reqlen);
				numRead += reqlen;
			}

			totalLength += numRead;
			length = readInt();
		}

		writer.flush();

		return totalLength;
	}

	void popIDs() throws IOException
	{
		short ver = readShort();

		// A reply from a different protocol revision is refused before any IDs are taken from it.
		if( ver != getRevisionLevel() )
		{
			throw new IOException( "Incompatable command revision: " + ver );
		}

		m_ClientID = readGUID();
		m_nConnectID = readInt();
		m_nComponentID = readInt();
		m_nCommandID = readInt();
		m_commandTime = readDouble();
	}

	/**
	 * Closing the receive file can reveal a pending server exception; in that case the popping
	 * flag stays set and NetMonitor.endCommand is not called.
	 */
	void terminatePop() throws IOException
	{
		try
		{
			getReceiveFile().close();
			m_bPopping = false;
			NetMonitor.endCommand();
		}
		catch(CommandExceptionDetected e)
		{
			popException();
		}
	}

	/**
	 * Reads an exception sent by the server and rethrows it as a ServerException.
	 */
	void popException() throws IOException
	{
		// The fields must be read in exactly this order, which is the order the server writes
		// them; each parameter value is decoded by Variant.read from this same command.
		String message = readString();
		String label = readString();
		int severity = readInt();
		boolean usermessagebox=readBoolean();
		int commerror = readInt();
		double timestamp = readDouble();
		String serversource = readString();

		// param list.
		int numparameters = readInt();

		Hashtable params = new Hashtable();

		for( int i = 0; i < numparameters; i++ )
		{
			String name = readString();
			Object value = Variant.read (this).getData();
			params.put( name, value );
		}

		throw new ServerException(
			message,
			label,
			severity,
			serversource,
			usermessagebox,
			timestamp,
			commerror,
			params);
	}


	/**
	 * The command owns both files for its lifetime, each wrapping a buffered stream of the socket;
	 * resetForNewCommand reuses them for every later command.
	 */
	Command(Socket aSocket)
		throws IOException
	{
		m_aSendFile = new SendCommandFile(new BufferedOutputStream(aSocket.getOutputStream()));
		m_aReceiveFile = new ReceiveCommandFile(new BufferedInputStream(aSocket.getInputStream()));
	}
}
