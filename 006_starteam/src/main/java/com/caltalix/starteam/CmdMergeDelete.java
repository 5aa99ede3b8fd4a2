package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * The command used for marking merges as
 * deletions.
 */
class CmdMergeDelete
	extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(0x01000000, 0x000C0000, 3, "SRVC_CMD_MERGE_DELETE");
	private int         m_classID;
	private MergePoint  m_point;

	protected void push(Command command)
		throws IOException
	{
		command.writeInt("ClassID", m_classID);
		// Source is written before target, both after the class ID; a null point, source or target
		// throws NullPointerException here.
		m_point.getSource().writeGuts("SourceRevisionID", command);
		m_point.getTarget().writeGuts("TargetRevisionID", command);
	}

	/**
	 * Nothing is read back from the reply.
	 */
	protected void pop(Command command)
		throws IOException
	{
	}

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	/**
	 * Construct the command.
	 *
	 * @param classID the class ID of the
	 * 		  type of object.
	 * @param point the merge point with the
	 * 		  source and target revisions.
	 */
	public CmdMergeDelete(int classID, MergePoint point)
	{
		m_classID = classID;
		m_point   = point;
	}
}
