package com.caltalix.starteam.vts.comm;

import java.io.IOException;

/**
 * The reply broke the packet protocol; the code tells how (3: bad packet header, 4: data left
 * over at close, 5: a packet missing or short).
 */
class ProtocolException extends IOException
{
	ProtocolException(int code)
	{
		super("protocol error " + code);
	}
}
