package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;
import java.io.InputStream;

/**
 * Used to define the differences between 2 pieces of text.
 *
 */
public class DiffChange
{
	/**
	 * These are stored as long but filled from int reads, so values stay within the int range,
	 * sign included.
	 */
	private long m_action;
	private long m_startSource;
	private long m_endSource;
	private long m_startTarget;
	private long m_endTarget;

	/**
	 * <code>readFromVault</code> is used to read a DiffChange object from the input stream
	 * 	set revision level of the data to read
	 * @param is The input stream to read the DiffChange from.
	 * @param revisionLevel The revision level to use when reading the DiffChange from the input stream.
	 * @exception java.io.IOException When an error occurs in dealing with the input stream.
	 * @return DiffChange object that was read and created from the stream.
	 */
	public static DiffChange readFromVault( InputStream is, int revisionLevel ) throws IOException
	{
		DiffChange dc = new DiffChange();

		// Vault and wire layouts use the same five-value order: action, source start, source end,
		// target start, target end.
		dc.m_action      = Util.readInt( is );
		dc.m_startSource = Util.readInt( is );
		dc.m_endSource   = Util.readInt( is );
		dc.m_startTarget = Util.readInt( is );
		dc.m_endTarget   = Util.readInt( is );

		return dc;
	}

	/**
	 * <code>readFromWire</code> is used to read a DiffChange from a command
	 * object.
	 * 
	 * @param cmd the command object being read from.
	 * @exception java.io.IOException when error occurs with command object.
	 * @return a DiffChange read from the command object provided.
	 */
	public static DiffChange readFromWire( Command cmd ) throws IOException
	{
		DiffChange dc = new DiffChange();

		dc.m_action = cmd.readInt();
		dc.m_startSource = cmd.readInt();
		dc.m_endSource = cmd.readInt();
		dc.m_startTarget = cmd.readInt();
		dc.m_endTarget = cmd.readInt();

		return dc;
	}

	/**
	 * Used to print out the DiffChange object's value in a string format.
	 * 
	 * @return A string containing the current set values of the DiffChange
	 */
	public String toString()
	{
		// Prints the fields in declaration order, e.g. "[DiffChange: 1 0 4 0 5]".
		StringBuffer sb = new StringBuffer();

		sb.append( "[DiffChange: " );
		sb.append( m_action ).append( " " );
		sb.append( m_startSource ).append( " " );
		sb.append( m_endSource ).append( " " );
		sb.append( m_startTarget ).append( " " );
		sb.append( m_endTarget ).append( "]" );

		return sb.toString();
	}
	
	/**
	 * Protected constructor for DiffChange objects
	 */
	protected DiffChange()
	{
	}
}
