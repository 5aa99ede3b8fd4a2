package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This is the Access Control Entry class which associates an action (access type) with a set of users.
 */

public class ACE
{
	// -----------------------------------------------------------------------------------------
	public static final int ACCESS_DENIED  		= 1;		// deny access to following user
	/**
	 * Each audit and alarm value uses one bit (0x10, 0x20, 0x40, 0x100), so they can be ORed
	 * together, e.g. AUDIT_SUCCESS | AUDIT_FAILURE = 96.
	 */
	public static final int ACCESS_GRANTED 		= 2;		// allow access to following user
	public static final int AUDIT_ALL			= 16;		// turns on auditing
	public static final int AUDIT_SUCCESS		= 32;		// audit success
	public static final int AUDIT_FAILURE		= 64;		// audit failure
	public static final int ALARM_FAILURE		= 256;		// alarm

	public int m_id = 0;		// user or group id
	public int m_rights = 0;	// access bits (grant/deny)
	public int m_flags = 0;		// audit, alarm flags

	/**
	 * <code>readACE</code> is used to read the ACE from the Command object provided
	 * @param cmd The Command ojbect to read the ACE from
	 * @return an ACE from the command object
	 * @exception java.io.IOException When error occurs while trying to read the command object
	 */
	public static ACE readACE(Command cmd) throws IOException
	{
		// Three ints are read in id, rights, flags order. write() must keep exactly this order.
		int dwID = cmd.readInt();
		int dwRights = cmd.readInt();
		int dwFlags  = cmd.readInt();

		return new ACE(dwID, dwRights, dwFlags);
	}

	/**
	 * <code>readACL</code> is used to read the set of ACE objects from the 
     * command object protovided
	 * @param cmd The Command ojbect to read the ACL from
	 * @return The set of ACE objects read from the command object
	 * @exception java.io.IOException When error occurs while trying to read the command object
	 */
	public static ACE[] readACL(Command cmd) throws IOException
	{
		// The count comes from the stream. A negative value is rejected and zero yields an empty
		// array. The list is not presized, so a large count does not allocate up front.
		int nNumACEs = cmd.readInt();
		if (nNumACEs < 0)
		{
			throw new IOException("invalid ACE count: " + nNumACEs);
		}
		ArrayList aNewACL = new ArrayList();

		for (int i = 0; i < nNumACEs; i++)
		{
			aNewACL.add(readACE(cmd));
		}

		return (ACE[]) aNewACL.toArray(new ACE[aNewACL.size()]);
	}

	/**
	 * <code>writeACL</code> is used to write a set ACE objects to the command objects provided
	 * @param aACL The array of ACE objects to write
	 * @param cmd The command objec to put the ACE objects into
	 * @exception java.io.IOException When error occurs to write to the command object
	 */
	public static void writeACL(ACE[] aACL, Command cmd) throws IOException
	{
		// Writes a count followed by each entry, the layout readACL expects. A null array or a
		// null element throws NullPointerException before or partway through writing.
		int nNumACEs = aACL.length;
		cmd.writeInt(nNumACEs);

		for (int i = 0; i < nNumACEs; i++)
		{
			aACL[i].write(cmd);
		}
	}

	/**
	 * <code>write</code> is used to write the ACE to the command object provided
	 * @param cmd The Command object to write the ACE into
	 * @exception java.io.IOException When error occurs while trying to write to command object
	 */
	public void write(Command cmd) throws IOException
	{
		cmd.writeInt(m_id);
		cmd.writeInt(m_rights);
		cmd.writeInt(m_flags);
	}

	/**
	 * <code>ACE</code> is the constructor which creates a new ACE object.
	 * 
	 * @param id The ID of the ACE being created.
	 * @param rights The rights being granted or denied with this ACE
	 * @param flags The flags (types) of this ACE
	 */
	public ACE(int id, int rights, int flags)
	{
		m_id = id;
		m_rights = rights;
		m_flags = flags;
	}
}
