/*
 * Reads a command's reply from an input stream as a series of packets, each with a four-int
 * header, and hands the payloads to callers as one continuous byte stream. read pulls a new packet
 * whenever the current one is used up. Each packet is decrypted when a cipher is set and the
 * header flags it as encrypted, then copied out directly or inflated when compaction is on.
 * receivePacket records whether the packet is the last and, on the first exception packet,
 * switches to exception mode and throws CommandExceptionDetected. reset clears the position, size
 * and last-packet flag between replies.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.util.Assert;
import com.caltalix.util.ByteOrder;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

class ReceiveCommandFile extends CommandFile
{
	void setCompaction(int compressionLevel)
	{
		super.setCompaction(compressionLevel);
		// The inflater is reset whenever compaction changes, so no state from an earlier stream
		// carries over.
		m_Inflater.reset();
	}
	void reset()
	{
		super.reset();
		m_nBufPos = 0;
		m_nReceievedSize = 0;
		m_bLastPacket = false;
	}
	private void prepareToReceive(byte[] aBuf, int nBufSize)
	{
		if ( compressingData() )
		{
			// Input is handed over only once the inflater has used up the previous packet, because
			// setInput replaces any unread input.
			Assert.isTrue(m_Inflater.needsInput(), "inflater did not need input");
			m_Inflater.setInput(aBuf, 0, nBufSize);
		}
	}
	private void processReceiveData(
		byte[] inputBuf, int inputOffset, int inputLength,
		byte[] outputBuf, int outputOffset, int outputLength,
		int[] inputConsumed, int[] outputProduced) throws DataFormatException
	{
		if ( compressingData() )
		{
			int nOffset = outputOffset;
			int nSize = outputLength;
			outputProduced[0] = 0;
			inputConsumed[0] = 0;
			// Inflates until the packet's input is used up or the request is filled, counting
			// consumed input as the change in getTotalIn. Example: asking for 100 bytes from a
			// packet that inflates to 60 stops with 60 produced, and read then fetches a packet
			// for the other 40.
			while ( !m_Inflater.needsInput() && nSize != 0 )
			{
				int nConsumed = m_Inflater.getTotalIn();
				int nProduced = m_Inflater.inflate(outputBuf, nOffset, nSize);
				outputProduced[0] += nProduced;
				inputConsumed[0] += m_Inflater.getTotalIn() - nConsumed;
				nOffset = nOffset + nProduced;
				nSize -= nProduced;
			}
		}
		else
		{
			// Without compaction, copies the smaller of what is left in the packet and what is
			// still wanted.
			outputProduced[0] = ((outputLength > inputLength) ? inputLength : outputLength);
			System.arraycopy(inputBuf, inputOffset, outputBuf, outputOffset, outputProduced[0]);
			inputConsumed[0] = outputProduced[0];
		}
	}
	int read(byte[] aBuf, int nSize) throws CommandExceptionDetected, IOException
	{
		return read(aBuf, 0, nSize);
	}
	int read(byte[] aBuf, int nStart, int nSize) throws CommandExceptionDetected, IOException
	{
		int nRequested = nSize;
		int nReceived = 0;
		try
		{
			// Loops until exactly nSize bytes are delivered, so the return value is always the
			// requested count; if the packets run out first, receivePacket throws a
			// ProtocolException.
			while ( nSize != 0 )
			{
				if ( getAvailableByteCount() == 0 && nSize != 0 )
				{
					receivePacket();
					// receivePacket sets m_nBufPos to zero, so the inflater is given the whole new
					// payload.
					Assert.isTrue(m_nBufPos == 0, "buffer not reset");
					prepareToReceive(m_aBuf, getAvailableByteCount());
				}
				processReceiveData(m_aBuf, m_nBufPos, getAvailableByteCount(), aBuf, nStart + nReceived, nSize, m_consumed, m_produced);
				m_nBufPos += m_consumed[0];
				nSize = nSize - m_produced[0];
				nReceived = nReceived + m_produced[0];
			}
		}
		catch (DataFormatException ex)
		{
			// DataFormatException from inflation is rewrapped as IOException.
			throw new IOException("compression problem: " + ex.getMessage());
		}
		return nRequested;
	}
	void close() throws CommandExceptionDetected, IOException
	{
		if ( m_bClosed )
		{
			return;
		}
		// Closing with unread bytes in the current packet is a protocol error; if the last packet
		// has not arrived yet, one more is read and it must be empty.
		if ( m_nBufPos != m_nReceievedSize )
		{
			throw new ProtocolException(4);
		}
		if ( !m_bLastPacket )
		{
			receivePacket();
			if ( m_nReceievedSize != 0 )
			{
				throw new ProtocolException(4);
			}
		}
	}
	// Receive additional packets from the other end until we receive the signal that this is the last one.
	void flushInput() throws CommandExceptionDetected, IOException
	{
		while ( !m_bLastPacket )
		{
			receivePacket();
		}
	}
	protected final void receivePacket() throws CommandExceptionDetected, IOException
	{
		// Asking for another packet after the end-of-data packet is a protocol error.
		if ( m_bLastPacket )
		{
			throw new ProtocolException(5);
		}
		readPacketHeader(m_header);
		// The signature must match, and the size must fit m_aBuf, which is ST_PACKET_DATA_MAX_SIZE
		// bytes long.
		if ( m_header.m_signature != PacketHeader.ST_PACKET_SIGNATURE ||
			ST_PACKET_DATA_MAX_SIZE < m_header.m_packetSize )
		{
			throw new ProtocolException(3);
		}
		if ( readRawData(m_aBuf, m_header.m_packetSize) < m_header.m_packetSize )
		{
			throw new ProtocolException(5);
		}
		m_nBufPos = 0;
		// Decryption can change the packet size, so the received size is read from the header only
		// afterwards.
		decryptPacket(m_aBuf, m_header);
		m_nReceievedSize = m_header.m_packetSize;
		m_bLastPacket = m_header.isEndOfData();
		// Check packet type
		if ( m_bException )
		{
			// Once an exception packet has been seen, every later packet must also be flagged as
			// an exception and must not be compressed.
			Assert.isTrue(m_header.isException(), "header flag did not indicate exception");
			Assert.isTrue(!m_header.isCompacted(), "exception packet was compressed");
		}
		else if ( m_header.isException() )
		{
			// The first exception packet turns on exception mode and throws; its payload stays in
			// m_aBuf.
			Assert.isTrue(!m_header.isCompacted(), "exception packet was compressed");
			m_bException = true;
			throw new CommandExceptionDetected();
		}
	}
	private final int readRawData(byte[] pBuf, int nSize) throws IOException
	{
		if ( nSize == 0 )
		{
			return 0;
		}
		int nRead = nSize;
		// Keeps reading because one stream read may return fewer bytes; end of stream throws
		// instead of returning a short count.
		while ( nRead > 0 )
		{
			int nResult = m_inputStream.read(pBuf, nSize - nRead, nRead);
			if ( nResult == -1 )
			{
				throw new java.io.IOException("Unable to read from socket. Connection to server lost.");
			}
			nRead -= nResult;
		}
		// if we log network traffic, log this
		NetMonitor.read(nSize);
		return nSize;
	}
	private final void readPacketHeader(PacketHeader head) throws IOException
	{
		head.m_signature = readInt();
		head.m_packetSize = readInt();
		head.m_dataSize = readInt();
		head.m_flags = readInt();
	}
	final int readInt() throws IOException
	{
		readRawData(_tmp, 4);
		return ByteOrder.readInt(_tmp);
	}
	protected final void decryptPacket(byte[] aBuf, PacketHeader head)
	{
		// Empty packets, a missing cipher, or a packet not flagged as encrypted are left
		// unchanged.
		if ( head.m_packetSize == 0 )
		{
			return;
		}
		if ( m_aCipher == null )
		{
			return;
		}
		if ( !head.isEncrypted() )
		{
			return;
		}
		head.m_packetSize = m_aCipher.decrypt(aBuf, head.m_packetSize);
	}
	protected final int getAvailableByteCount()
	{
		return m_nReceievedSize - m_nBufPos;
	}
	ReceiveCommandFile(InputStream inputStream)
	{
		super();
		m_inputStream = inputStream;
	}
	/**
	 * Read position and valid length in m_aBuf; getAvailableByteCount reports their difference.
	 */
	protected int m_nBufPos = 0;
	protected int m_nReceievedSize = 0;
	protected boolean m_bLastPacket = false;
	protected byte[] m_aBuf = new byte[ST_PACKET_DATA_MAX_SIZE];
	protected Inflater m_Inflater = new Inflater();
	private InputStream m_inputStream = null;
	private PacketHeader m_header = new PacketHeader();
	private byte[] _tmp = new byte[4];
	/**
	 * One-element arrays let processReceiveData return two counts; they are reused on every call.
	 */
	private int[] m_produced = new int[1];
	private int[] m_consumed = new int[1];
}
