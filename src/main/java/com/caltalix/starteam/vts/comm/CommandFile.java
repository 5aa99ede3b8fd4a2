package com.caltalix.starteam.vts.comm;

/**
 * Common state shared by the send and receive command file classes.
 *
 */
class CommandFile
{
	/**
	 * This is the minimum allowable bytes to send in a single packet.
	 */
	final static int ST_PACKET_DATA_MIN_SIZE  = 1024;

	/**
	 * The default packet size.
	 */
	final static int ST_PACKET_DATA_DEFAULT_SIZE = 65536;

	/**
	 * This is the max allowable bytes sent in a single packet.
	 */
	final static int ST_PACKET_DATA_MAX_SIZE = 65536;


	protected static int m_nDesiredPacketSize = 0;

	/**
	 * Sets the packet size, clamped to the allowed range.
	 */
	static void setPacketSize(int size)
	{
		m_nDesiredPacketSize = size;
		m_nDesiredPacketSize  = Math.max(  m_nDesiredPacketSize, ST_PACKET_DATA_MIN_SIZE );
		m_nDesiredPacketSize = Math.min(  m_nDesiredPacketSize, ST_PACKET_DATA_MAX_SIZE );
	}

	protected Cipher            m_aCipher = null;
	protected int               m_nCipherBlockLen = 0;
	protected boolean           m_bException = false; //are we sending or receiving an exception
	protected int               m_compressionLevel = 0;
	protected boolean           m_bClosed = false;

	void setCompaction(int level)
	{
		m_compressionLevel = level;
	}

	boolean compressingData()
	{
		return ( m_compressionLevel != 0 && m_bException == false );
	}

	boolean isCompressionOn( )
	{
		return( m_compressionLevel != 0 );
	}

	//
	// Cipher
	//

	void setCipher(Cipher aCipher)
	{
		m_aCipher = aCipher;
		m_nCipherBlockLen = m_aCipher.getBlockLength();
	}

	void reset()
	{
		m_bException = false;
		m_bClosed = false;
	}

	protected CommandFile()
	{
		m_aCipher = null;
		m_nCipherBlockLen = 0;
	}
}
