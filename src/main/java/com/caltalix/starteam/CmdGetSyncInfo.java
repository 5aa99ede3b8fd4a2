/*
 * Queries sync status for a collection of local file records and stores each returned status back
 * into the matching record. push writes six count-prefixed sections, each walked in the same
 * getUniqueID order, so position k in every section describes the same record. pop reads ID/status
 * pairs and attaches each StStatusData to the record with that unique ID.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.FileCommands;
import com.caltalix.starteam.vts.pickle.StStatusData;

import java.io.IOException;

class CmdGetSyncInfo extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, 0, FileCommands.FILE_CMD_GET_SYNC_INFO);
	private SyncInfoCollection m_syncinfos;

	// passed in...
	private boolean m_caseSensitive;

	protected void push(Command comm) throws IOException
	{
		// Every section repeats the same n. With n=2, the wire starts 2, id0, id1, 2, rec0, rec1,
		// and so on.
		int i = 0, n = m_syncinfos.size();
		
		comm.writeInt(n);
		for (i = 0; i < n; i++)
		{
			comm.writeInt(m_syncinfos.getUniqueID(i));
		}

		comm.writeInt(n);
		for (i = 0; i < n; i++)
		{
			int id = m_syncinfos.getUniqueID(i);
			comm.writeInt(m_syncinfos.getSyncInfo(id).getRecordID());
		}

		comm.writeInt(n);
		for (i = 0; i < n; i++)
		{
			int id = m_syncinfos.getUniqueID(i);
			comm.writeBoolean(m_syncinfos.getSyncInfo(id).getSyncAndTipDiffer());
		}

		// This section sends four fields per record: file name, tip object ID, tip revision and
		// tip content revision.
		comm.writeInt(n);
		for (i = 0; i < n; i++)
		{
			int id = m_syncinfos.getUniqueID(i);
			SyncInfo si = m_syncinfos.getSyncInfo(id);
			comm.writeString(si.getFileName());
			comm.writeInt(si.getTipObjectID());
			comm.writeInt(si.getTipRevision());
			comm.writeInt(si.getTipContentRevision());
		}

		comm.writeInt(n);
		for (i = 0; i < n; i++)
		{
			int id = m_syncinfos.getUniqueID(i);
			comm.writeDouble(m_syncinfos.getSyncInfo(id).getModifiedTime());
		}

		comm.writeInt(n);
		for (i = 0; i < n; i++)
		{
			int id = m_syncinfos.getUniqueID(i);
			comm.writeInt(m_syncinfos.getSyncInfo(id).getDestID());
		}
		
		// The case flag and a constant true close the request after the six sections.
		comm.writeBoolean(m_caseSensitive);
		comm.writeBoolean(true);
		
	}
	
	protected void pop(Command comm) throws IOException
	{
		// read how many items we're getting data back for
		int count = comm.readInt();
		
		for (int i = 0; i < count; i++)
		{
			// The returned ID is a unique ID from the collection that was sent, and it is used to
			// find the record that receives the status.
			int id = comm.readInt();
			StStatusData sd = StStatusData.read(comm);
			m_syncinfos.getSyncInfo(id).setData(sd);
		}
	}
	
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	public CmdGetSyncInfo(SyncInfoCollection syncInfoCollection, boolean caseSensitive)
	{
		// save off the passed in arguments
		m_syncinfos = syncInfoCollection;
		m_caseSensitive = caseSensitive;
	}
}
