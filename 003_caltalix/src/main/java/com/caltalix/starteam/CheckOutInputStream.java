/*
 * Exposes a running checkout command as a byte InputStream, reading each byte from
 * CmdCheckOutInputStream and forwarding the file time, status data and revision ID it reports. The
 * command is created in the constructor, so every method needs construction to have completed.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.starteam.vts.pickle.CheckoutRequest;
import com.caltalix.starteam.vts.pickle.FileRevisionID;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.GUID;

import java.io.IOException;
import java.io.InputStream;

class CheckOutInputStream extends InputStream
{
	private CmdCheckOutInputStream	m_Cmd = null;
	
	public int read() throws IOException
	{
		return (m_Cmd.read());	
	}
	
	public double getFileTime()
	{
		return ( m_Cmd.getFileTime() );	
	}
	
	public StStatusData getStatusData()
	{
		return ( m_Cmd.getStatusData() );	
	}
	
	public FileRevisionID getFileRevisionID()
	{
		return ( m_Cmd.getFileRevisionID() );
	}
	
	public CmdCheckOutInputStream getCommand()
	{
		return ( m_Cmd );
	}
	
	public CheckOutInputStream(
		Connection		connection, 
		GUID			serverID, 
		int				viewSessionID, 
		int				routeCompID,
		CheckoutRequest	submittedCORequest,
		File			fileToCO) throws IOException
	{
		// When keywords are requested, the file, parent folder and project names are requested
		// here and their return values are thrown away.
		if (submittedCORequest.getGetKeywords())
		{
			// Fetch file, folder and project names before the command starts.
			fileToCO.getName();
			fileToCO.getParentFolder().getName();
			fileToCO.getView().getProject().getName();
		}	
		
		m_Cmd = new CmdCheckOutInputStream(
				connection,
				serverID,
				viewSessionID,
				routeCompID,
				submittedCORequest,
				fileToCO);		
	}
}
