/*
 * Sends an object ID and a class ID, then reads a HasACL flag and the ACL entries into public
 * fields that callers read directly after the command runs.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

class CmdGetObjectACL
	extends CommandMacro
{
	/**
	 * The -1 defaults are always replaced by the constructor's arguments.
	 */
	private int m_objectID = -1;
	private int m_classID  = -1;
	public boolean m_exists = false;
	public ACE[] m_acl = null;
	protected void push(Command command)
		throws IOException
	{
		command.writeInt("ObjectID", m_objectID);
		command.writeInt("ClassID", m_classID);
	}
	protected void pop(Command command)
		throws IOException
	{
		// HasACL is read before ACL because pop must follow the order of fields in the reply.
		m_exists = command.readBoolean("HasACL");
		m_acl = ACE.readACL("ACL", command);
	}
	private static final CommandRoute m_route = new CommandRoute(0x80000000, 0, 10035, "PROJ_CMD_GET_OBJECT_ACL");
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	public CmdGetObjectACL(int objectID, int classID)
	{
		m_objectID = objectID;
		m_classID  = classID;
	}
}
