/*
 * Sends a list selector and an include flag. pop reads two counted sections, IDs and then names,
 * and pairs them by index into a Hashtable keyed by Integer ID. The ID section must be fully read
 * first, because the names are matched against m_ids.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Hashtable;

class CmdGetUsersAndGroups
	extends CmdMacroGlobalServiceCommand
{
	public Hashtable getGroups()
	{
		return m_groups;
	}
	private int m_which;
	private boolean m_deleted;
	private int[] m_ids;
	/**
	 * Created once per instance, so running the command again adds to the same table instead of
	 * starting an empty one.
	 */
	private Hashtable m_groups = new Hashtable();
	protected void push(Command command)
		throws IOException
	{
		command.writeInt("UserInfoType", m_which);
		// The flag sent is the inverse of deleted: a true deleted argument sends IncludeOption
		// false.
		command.writeBoolean("IncludeOption", !m_deleted);
	}
	protected void pop(Command command)
		throws IOException
	{
		command.popStart("UserGroupIDs");
			int nSize = command.readInt("Size");
			m_ids = new int[nSize];
			for (int i=0; i<nSize; i++)
			{
				m_ids[i] = command.readInt("Data");
			}
		command.popEnd("UserGroupIDs");
		command.popStart("UserGroupNames");
			int nAnotherSize = command.readInt("Size");
			// The two counts must agree; for example, 3 IDs and 2 names throw "got different
			// number of ids (3) than names (2)".
			if (nAnotherSize != nSize)
			{
				String szTmpString = "got different number of ids (";
				szTmpString += nSize;
				szTmpString += ") than names (";
				szTmpString += nAnotherSize;
				szTmpString += ")";
				throw new RuntimeException(szTmpString);
			}
			for (int i=0; i<nAnotherSize; i++)
			{
				String name = command.readString("Data");
				// A repeated ID replaces the earlier name, since put overwrites the value for an
				// equal key.
				m_groups.put(new Integer(m_ids[i]), name);
			}
		command.popEnd("UserGroupNames");
	}
	private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2001, "SRVR_CMD_GET_USERS_AND_GROUPS");
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	public CmdGetUsersAndGroups(Server server, int whichList, boolean deleted)
	{
		// Passes 65535, computed as (1<<16)-1, to the base class.
		super(server, ((1<<16)-1));
		m_which = whichList;
		m_deleted = deleted;
	}
}
