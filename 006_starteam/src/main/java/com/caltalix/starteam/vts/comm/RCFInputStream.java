/*
 * Adapts a Command to java.io.InputStream by forwarding reads to its readBuffer. Each read reports
 * the full requested length and never returns -1, so callers must know how many bytes to ask for.
 */
package com.caltalix.starteam.vts.comm;

import java.io.IOException;
import java.io.InputStream;

class RCFInputStream extends InputStream
{
	public int read() throws java.io.IOException
	{
		m_command.readBuffer(m_buf,1);
		return m_buf[0] & 0xFF;
	}
	public int read(byte[] buf, int offset, int length) throws java.io.IOException
	{
		// The check that offset plus length is negative catches int overflow of the sum.
		if ((offset < 0) || (offset > buf.length) || (length < 0) ||
			((offset + length) > buf.length) || ((offset + length) < 0))
		{
			throw new IndexOutOfBoundsException();
		}
		else if (length == 0)
		{
			return 0;
		}
		// readBuffer fills from index 0, so a non-zero offset goes through a temporary array
		// copied into place.
		if (offset == 0) // performance special case: offset zero
		{
			m_command.readBuffer(buf, length);
		}
		else // if offset is non-zero, then do it the slow way
		{
			byte[] tmpBuf = new byte[length];
			m_command.readBuffer(tmpBuf, length);
			System.arraycopy(tmpBuf, 0, buf, offset, length);
		}
		return length;
	}
	RCFInputStream(Command cmd)
	{
		m_command = cmd;
	}
	private Command m_command;
	private byte[] m_buf = new byte[1];
};
