/*
 * Fetches group membership over a secured route. With groupID -1 (the one-argument constructor)
 * the reply is a counted GroupMembersList of Data entries; otherwise it is a single GroupMembers
 * entry. Each entry's ID, parent ID and member ID array are stored at the same index across three
 * parallel arrays.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetGroupMemberIDs
	extends CmdMacroSecureServerCommand
{
	private int m_groupID = -1;
	private int m_nSize = -1;
	public int[] getIDs() {
		return m_IDs;}
	private int[] m_IDs = null;
	public int[] getParentIDs() {
		return m_parentIDs;}
	private int[] m_parentIDs = null;
	public int[][] getMemberIDs() {
		return m_memberIDs;}
	private int[][] m_memberIDs = null;
	private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2060, "SRVR_CMD_GET_GROUP_MEMBERS");
	
	/**
	 * Must run only after m_nSize is set from the reply, because all three arrays take their
	 * length from it.
	 */
	private void initializeIDArrays()
	{
		m_IDs = new int[m_nSize];
		m_parentIDs = new int[m_nSize];
		m_memberIDs = new int[m_nSize][];
	}
	/**
	 * Reads one entry inside the named section into slot index; the fields are read in the order
	 * ID, ParentID, MemberIDs.
	 */
	private void popByIndex(Command cmd, String fieldName, int index)
		throws IOException
	{
		cmd.popStart(fieldName);
			m_IDs[index] = cmd.readInt("ID");
			m_parentIDs[index] = cmd.readInt("ParentID");
			m_memberIDs[index] = cmd.readIntArray("MemberIDs");
		cmd.popEnd(fieldName);
	}
	protected void push(Command cmd) throws IOException
	{
		cmd.writeInt("GroupID", m_groupID);
	}
	protected void pop(Command cmd) throws IOException 
	{
		int i;
		// The group ID that was sent decides the reply's shape, so pop must branch on the same
		// value that push wrote.
		if (m_groupID == -1)
		{
			cmd.popStart("GroupMembersList");
			m_nSize = cmd.readInt("Size");
            initializeIDArrays();
			for (i=0; i<m_nSize; i++)
			{	
                popByIndex(cmd, "Data", i);
			}
			cmd.popEnd("GroupMembersList");
		}
		else
		{
			// For example, with groupID 5 no Size is read: the arrays get length 1 and slot 0
			// comes from the GroupMembers section.
			m_nSize = 1;
            initializeIDArrays();
            popByIndex(cmd, "GroupMembers", 0);
		}
	}
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	public CmdGetGroupMemberIDs(Server server)
	{
		super(server, true);
	}
	public CmdGetGroupMemberIDs(Server server, int groupID)
	{
		super(server, true);
		m_groupID = groupID;
	}
}
