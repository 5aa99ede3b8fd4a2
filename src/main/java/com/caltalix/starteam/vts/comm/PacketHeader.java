/*
 * Holds the four int fields of a packet header: signature, packet size, data size and a flag word.
 * The is and set methods each test or set one bit of m_flags, and toString prints every field
 * beside the expected signature for debugging.
 */
package com.caltalix.starteam.vts.comm;

//
// an internal class! not exposed to users
//
class PacketHeader
{

	// packet signature and flags
	//
	static int ST_PACKET_SIGNATURE = 0x6E616C41;

	/**
	 * Each flag is a distinct single bit, so several can be held in m_flags at once; the exception
	 * bit sits far above the low ones.
	 */
	static int PKTFLAG_COMPACTED	  = 0x0001;
	static int PKTFLAG_ENCRYPTED    = 0x0002;
	static int PKTFLAG_ENDOFDATA    = 0x0008;
	static int PKTFLAG_EXCEPTION     = 0x10000000;


	// datamembers
	//
	int   m_signature;
	int   m_packetSize;
	int   m_dataSize;
	int   m_flags;


	final boolean isCompacted() 	  { return (m_flags & PKTFLAG_COMPACTED) 				 != 0; }
	final boolean isEndOfData() 	  { return (m_flags & PKTFLAG_ENDOFDATA) 				 != 0; }
	final boolean isException()       { return (m_flags & PKTFLAG_EXCEPTION) 				 != 0; }
	final boolean isEncrypted()       { return (m_flags & PKTFLAG_ENCRYPTED) 				 != 0; }

	/**
	 * Setters only OR a bit in, and nothing in this class clears one, so a fresh header starts
	 * from the constructor's zeroed flags.
	 */
	final void    setCompacted()      { m_flags |= PKTFLAG_COMPACTED; 							   }
	final void    setEndOfData()      { m_flags |= PKTFLAG_ENDOFDATA; 							   }
	final void    setException()      { m_flags |= PKTFLAG_EXCEPTION; }
	final void    setEncrypted()      { m_flags |= PKTFLAG_ENCRYPTED; }

	int getSignature()	{ return m_signature; }


	public String toString()
	{
		String nl = System.getProperty("line.separator");
		// Values print in decimal, with the expected signature beside the actual one so a mismatch
		// shows at a glance.
		return 
			nl +
			"Signature : " +  m_signature + " (should be: " + ST_PACKET_SIGNATURE + ")" + nl +
			"PacketSize: " +  m_packetSize 			+ nl + 
		    "Data Size : " +  m_dataSize 			+ nl + 
			"Flags     : " +  m_flags 				+ nl;
	}

	PacketHeader()
	{
		m_signature = 0;
		m_packetSize = 0;
		m_dataSize = 0;
		m_flags = 0;
	}

};
