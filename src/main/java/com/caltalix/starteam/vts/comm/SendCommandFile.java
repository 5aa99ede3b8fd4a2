package com.caltalix.starteam.vts.comm;

import com.caltalix.util.ByteOrder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

/**
 * Writes a command as packets, the send side of ReceiveCommandFile. Each packet is a 16-byte
 * header of four ints (signature, size, data size, flags) followed by up to 65536 bytes, which
 * may be deflated and encrypted. The last packet of a command carries the end-of-data flag.
 */
class SendCommandFile extends CommandFile
{
	/**
	 * A new compaction setting starts the deflater from clean state.
	 */
	void setCompaction(int compressionLevel)
	{
		super.setCompaction(compressionLevel);
		m_Deflater.reset();
		m_Deflater.setLevel(compressionLevel);
	}

	void reset()
	{
		super.reset();
		m_nBufPos = 0;
	}

	/**
	 * Collects the bytes; every full buffer goes out as a packet.
	 */
	void write(byte[] aBuf, int nStart, int nLen) throws IOException
	{
		while ( nLen > 0 )
		{
			int n = Math.min(nLen, m_aBuf.length - m_nBufPos);
			System.arraycopy(aBuf, nStart, m_aBuf, m_nBufPos, n);
			m_nBufPos += n;
			nStart += n;
			nLen -= n;
			if ( m_nBufPos == m_aBuf.length )
			{
				sendData(false);
			}
		}
	}

	/**
	 * Four raw bytes, written outside any packet, as ReceiveCommandFile.readInt reads them.
	 */
	final void writeInt(int value) throws IOException
	{
		ByteOrder.writeInt(_tmp, value);
		m_outputStream.write(_tmp, 0, 4);
	}

	/**
	 * Sends what is left as the last packet. A second close sends nothing.
	 */
	void close() throws IOException
	{
		if ( m_bClosed )
		{
			return;
		}
		sendData(true);
		m_outputStream.flush();
		m_bClosed = true;
	}

	/**
	 * Sends the collected bytes, deflated into as many packets as they need when compressing.
	 */
	private void sendData(boolean last) throws IOException
	{
		int nData = m_nBufPos;
		m_nBufPos = 0;
		if ( !compressingData() )
		{
			System.arraycopy(m_aBuf, 0, m_packet, 0, nData);
			sendPacket(nData, nData, false, last);
			return;
		}
		m_Deflater.setInput(m_aBuf, 0, nData);
		int nSize;
		do
		{
			nSize = m_Deflater.deflate(m_packet, 0, ST_PACKET_DATA_MAX_SIZE, Deflater.SYNC_FLUSH);
			boolean done = m_Deflater.needsInput() && nSize < ST_PACKET_DATA_MAX_SIZE;
			sendPacket(nSize, nData, true, last && done);
			nData = 0;
			if ( done )
			{
				break;
			}
		}
		while ( true );
	}

	/**
	 * The data is encrypted in place when a cipher is set; the cipher's result is the packet
	 * size.
	 */
	private void sendPacket(int nSize, int nDataSize, boolean compacted, boolean last) throws IOException
	{
		PacketHeader head = new PacketHeader();
		head.m_signature = PacketHeader.ST_PACKET_SIGNATURE;
		head.m_dataSize = nDataSize;
		if ( compacted )
		{
			head.setCompacted();
		}
		if ( last )
		{
			head.setEndOfData();
		}
		if ( m_aCipher != null && nSize != 0 )
		{
			nSize = m_aCipher.encrypt(m_packet, nSize, m_packet.length);
			head.setEncrypted();
		}
		head.m_packetSize = nSize;
		writeInt(head.m_signature);
		writeInt(head.m_packetSize);
		writeInt(head.m_dataSize);
		writeInt(head.m_flags);
		m_outputStream.write(m_packet, 0, nSize);
	}

	SendCommandFile(OutputStream outputStream)
	{
		super();
		m_outputStream = outputStream;
	}

	protected int m_nBufPos = 0;
	protected byte[] m_aBuf = new byte[ST_PACKET_DATA_DEFAULT_SIZE];
	/**
	 * Room for a full packet plus a cipher's padding.
	 */
	private byte[] m_packet = new byte[ST_PACKET_DATA_MAX_SIZE + 64];
	protected Deflater m_Deflater = new Deflater();
	private OutputStream m_outputStream = null;
	private byte[] _tmp = new byte[4];
}
