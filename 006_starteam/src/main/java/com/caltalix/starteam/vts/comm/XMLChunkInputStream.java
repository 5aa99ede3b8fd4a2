package com.caltalix.starteam.vts.comm;

import java.io.IOException;
import java.io.InputStream;

/*
 * Can also stream the file data as a single block.
 */
class XMLChunkInputStream
	extends InputStream
{
	private XMLCommand m_cmd;
	private int m_leftInBlock = 0;
	private boolean m_Done = false; // needed to ensure that also end </Contents>
	private Base64InputStream m_base64Stream = null;

	// single-block streaming, when the server supports it
	private boolean m_bUseSingleBlockFileStreaming = false;
	/**
	 * In single-block mode TotalSize is handed out in int-sized pieces. For example, 5,000,000,000
	 * bytes gives 2,147,483,647, then 2,147,483,647, then 705,032,706.
	 */
	private long m_leftInLongBlock = 0;

	/**
	 * Override read() to return the next byte from the decoded input stream
	 */
	public int read() throws java.io.IOException
	{
		// Once Contents is closed, further reads return -1 without touching the command again.
		if (m_Done)
			return -1;

		if (m_leftInBlock == 0) {
			// In single-block mode one DataBlock spans the whole file, so it is closed only here
			// at the end, together with Contents. In chunked mode each DataBlock is closed as soon
			// as it empties.
			if (m_bUseSingleBlockFileStreaming) {
				// if we have no more in block...have we done all of the file?
				if (m_leftInLongBlock <= 0) {
					m_Done = true;
					m_cmd.popEnd("DataBlock");
					m_cmd.popEnd("Contents");
					return -1;
				} else {
					// take at most Integer.MAX_VALUE bytes of the remaining total
					m_leftInBlock = Integer.MAX_VALUE;
					if (m_leftInLongBlock < m_leftInBlock)
						m_leftInBlock = (int) m_leftInLongBlock;
					m_leftInLongBlock -= m_leftInBlock;
				}
			} else {				
				// read new block info
				m_leftInBlock = m_cmd.readInt("BlockSize");
				// A BlockSize of -1 ends the chunks. No DataBlock is open then, so only Contents
				// is closed.
				if (m_leftInBlock == -1) {
					m_Done = true; // don't come back if asked again
					m_cmd.popEnd("Contents");
					return -1;
				}

				// this is invalid for EOF
				m_cmd.popStart("DataBlock");
			}

			m_base64Stream.setBlockSize(m_leftInBlock);
		}

		// read a single byte, waiting if necessary
		int ret = 0;
		ret = m_base64Stream.read();
		if (ret == -1) {
			// nothing left for this piece; move on to the next block or piece, or to the end
			m_leftInBlock = 0;
			if (!m_bUseSingleBlockFileStreaming)
				m_cmd.popEnd("DataBlock");
			return read();
		}
		// Keeps the returned data byte within 0..255, as InputStream requires.
		ret &= 0xff;
		m_leftInBlock--;

		// close the block once it is fully read
		if (!m_bUseSingleBlockFileStreaming && m_leftInBlock == 0) 
			m_cmd.popEnd("DataBlock");

		return ret;
	}


	/**
	 * Override read(buf, offset, len) to return the next len bytes from the
	 * decoded input stream placing them into the buffer at the specified offset.
	 *
	 * InputStream's default abstract behavior is to read only one byte.
	 */
	public int read(byte[] buf, int offset, int len) throws java.io.IOException {
		// The check offset + len < 0 catches int overflow of the sum.
		if ((offset < 0)
			|| (offset > buf.length)
			|| (len < 0)
			|| (offset + len > buf.length)
			|| (offset + len < 0))
			throw new IndexOutOfBoundsException();
		if (len == 0) {
			return 0;
		}
		if (m_Done) {
			return -1;
		}

		int nTotal = 0;
		int nIndex = offset;

		while (nTotal < len) {
			if (m_leftInBlock == 0) {
				if (m_bUseSingleBlockFileStreaming) {
					// if we have no more in block...have we done all of the file?
					if (m_leftInLongBlock <= 0) {
						m_Done = true;
						// this is invalid at EOF
						m_cmd.popEnd("DataBlock");
						m_cmd.popEnd("Contents");
						// Bytes already copied are returned first; the next call sees m_Done and
						// returns -1.
						return nTotal > 0 ? nTotal : -1;
					} else {
						// take at most Integer.MAX_VALUE bytes of the remaining total
						m_leftInBlock = Integer.MAX_VALUE;
						if (m_leftInLongBlock < m_leftInBlock)
							m_leftInBlock = (int) m_leftInLongBlock;
						m_leftInLongBlock -= m_leftInBlock;
					}
				} else {				
					// read new block info
					m_leftInBlock = m_cmd.readInt("BlockSize");
					if (m_leftInBlock == -1) {
						m_Done = true; // don't come back if asked again
						m_cmd.popEnd("Contents");
						return nTotal > 0 ? nTotal : -1;
					}
					// this is invalid for EOF
					m_cmd.popStart("DataBlock");
				}

                m_base64Stream.setBlockSize(m_leftInBlock);
            }

			int nRemaining = len - nTotal; // total we can read
			int nGet = m_leftInBlock >= nRemaining ? nRemaining : m_leftInBlock;

			int nRet = m_base64Stream.read(buf, nIndex, nGet);
			// A read yielding nothing ends the current piece, so the loop moves on to the next
			// block or piece, or to the end.
			if (nRet <= 0) {
				// there are no more bytes for this stream
				m_leftInBlock = 0;
			} else {
				nTotal += nRet;
				nIndex += nRet;
				m_leftInBlock -= nRet;
			}

			if (m_leftInBlock == 0 && !m_bUseSingleBlockFileStreaming) 
				m_cmd.popEnd("DataBlock");
		}

		return nTotal;
	}

	/**
	 * Construct an XMLChunkInputStream ready to read to read a sequence
	 * of data chunks. The stream will return EOF after the last data chunk
	 * has been returned.
	 */
	XMLChunkInputStream(XMLCommand cmd) throws IOException {
		m_cmd = cmd;
		RCFInputStream bis = new RCFInputStream(m_cmd);
		m_base64Stream = new Base64InputStream(bis);
		// Contents is opened before TotalSize is read, since both TotalSize and the DataBlock lie
		// inside it.
		m_cmd.popStart("Contents");

		// attempt to retrieve one large block
		m_bUseSingleBlockFileStreaming = m_cmd.supportsSingleBlockFileStreaming();
		
		// If possible, get the whole file in one go. The DataBlock element is inserted inside Contents.
		if (m_bUseSingleBlockFileStreaming) {
			m_leftInLongBlock = m_cmd.readLong("TotalSize");
			// A TotalSize of -1 keeps chunked mode, where BlockSize values follow instead.
			if (m_leftInLongBlock == -1) {
				// server chose not to stream in one block
				m_bUseSingleBlockFileStreaming = false;
			} else {				
				// this is invalid at EOF
				m_cmd.popStart("DataBlock");
			}
		}

	}

}
