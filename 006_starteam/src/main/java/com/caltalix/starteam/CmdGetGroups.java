/*
 * Requests group accounts over a secured route, sending m_groupID in push. In pop, the
 * GroupInfoList holds a Size field only when all groups were asked for, and each Data entry is
 * decoded by a GroupAccountMarshaller that both constructors create from the server.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.GroupMarshaller;

import java.io.IOException;

class CmdGetGroups
	extends CmdMacroSecureServerCommand
{
	public GroupAccount[] getGroupAccounts() {
		return m_groups;}
	private GroupAccount[] m_groups = null;
	private GroupMarshaller m_marshaller;
	private int m_groupID = -1;
	// m_groupID == -1, get all groups
	// m_groupID != -1, get info for individual group.




	
	protected void push(Command command)
		throws IOException
	{
		command.writeInt("GroupID", m_groupID);
	}
	protected void pop(Command command)
		throws IOException
	{
		command.popStart("GroupInfoList");
			// Defaults to one entry for the single-group case; for example, groupID 7 reads
			// exactly one account without reading any Size.
			int nSize = 1;
			if (m_groupID == -1)
			{
				// Only the all-groups reply carries a count, so reading Size in the other case
				// would misread the stream.
				nSize = command.readInt("Size");
			}
			m_groups = new GroupAccount[nSize];
			for (int i=0; i<nSize; i++)
			{	
				GroupAccount group = m_marshaller.readGroupAccount("Data", command);
				m_groups[i] = group;
			}
		command.popEnd("GroupInfoList");
	}
	private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2021, "SRVR_CMD_GET_GROUP_INFO");
	protected CommandRoute getCommandRoute() {
		return m_route;}
	public CmdGetGroups(Server server)
	{
		super(server, true);
		m_marshaller = new GroupAccountMarshaller(server);
	}
	public CmdGetGroups(Server server, int groupID)
	{
		super(server, true);
		m_marshaller = new GroupAccountMarshaller(server);
		m_groupID = groupID;
	}
}
