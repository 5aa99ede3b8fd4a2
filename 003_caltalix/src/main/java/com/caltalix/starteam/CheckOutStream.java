/*
 * Checks out a File's current revision from the server and presents it as a byte stream,
 * optionally with keyword expansion and line-ending conversion applied. init builds a
 * CheckoutRequest, opens a CheckOutInputStream, stacks a KeywordReader and then an EOLReader over
 * line readers as needed, and wraps the outcome in a BufferedInputStream that read and close use.
 * Only the four-argument constructor calls init; the one-argument form leaves m_source and
 * m_COstream null.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.CheckoutRequest;
import com.caltalix.starteam.vts.pickle.FileRevisionID;
import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.EOLReader;
import com.caltalix.util.LineProcessor;
import com.caltalix.util.LineReader;
import com.caltalix.util.TextInputStream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class CheckOutStream extends InputStream
{
	private File				m_File 		= null;
	private String				m_EOL		= null;
	private boolean				m_doKeywords= false;
	private int					m_LockStatus= 3; // DEFAULT
	private InputStream 		m_source 	= null;
	private CheckOutInputStream	m_COstream 	= null;

	public double getFileTime()
	{
		return( m_COstream.getFileTime() );
	}

	public StStatusData getStatusData()
	{
		return ( m_COstream.getStatusData() );	
	}
	
	public FileRevisionID getFileRevisionID()
	{
		return ( m_COstream.getFileRevisionID() );
	}	

	private void init() throws IOException
	{
		// The object ID together with the RevisionNumber property pick the exact version to check
		// out.
		int revisionID = m_File.getObjectID();
				
		int versionNumber = m_File.getInt("RevisionNumber");
		
		Server server = m_File.getServer();
		
		// create checkout request and submit it as a command
		
		CheckoutRequest coReq = new CheckoutRequest(
							m_File.getItemID(),
							m_LockStatus);
	
		coReq.setGetKeywords(m_doKeywords);	
	
		coReq.checkoutByVersion(revisionID, versionNumber);

        coReq.setFileInfo(m_File.getName(), -1, true);
		
		m_COstream = new CheckOutInputStream(
							server.useConnection(),
							server.getSession().getID(),
							server.getViewSession(m_File.getView()).getID(),
							m_File.getRoutingComponentID(),
							coReq,
							m_File);
		
		LineProcessor lp = null;
		if (m_doKeywords)
		{
			Keywords kwords = new Keywords();
			// Keyword values, history and user and view maps come from the running command, so
			// this must follow creation of m_COstream.
			kwords.setFrom(m_File, m_COstream.getCommand().getKeywordValues(),
						m_COstream.getCommand().getHistory(),
						m_COstream.getCommand().getUserMap(),
						m_COstream.getCommand().getViewMap());
			lp = new KeywordReader( new LineReader( new InputStreamReader(m_COstream)), kwords.getKeywords(), true);
		}

		// convert eols
		if (m_EOL != null && m_EOL.length() != 0)
		{
			// Keywords are expanded first, and line endings are converted on the already expanded
			// lines.
			if (lp == null)
				lp = new EOLReader(new LineReader(new InputStreamReader(m_COstream)), m_EOL);
			else
				lp = new EOLReader(new LineReader(lp), m_EOL);
		}
		
		// With neither option set, the raw checkout bytes are only buffered.
		if (lp == null)
		{
			// take the plain stream		
			m_source = new BufferedInputStream(m_COstream);
		}
		else
		{
			// TextInputStream turns the processed lines back into bytes for callers.
			m_source = new BufferedInputStream(new TextInputStream(lp));
		}		

	}
	
	public int read() throws IOException
	{
		return (m_source.read());
	}
	
	public void close() throws IOException
	{
		m_source.close();
	}
	
	public CheckOutStream(File fileToCO)
	{
		m_File = fileToCO;
	}
	
	public CheckOutStream(File fileToCO, int lockStatus, String eol, boolean doKeywords) 
																	throws IOException
	{
		m_File = fileToCO;
		m_EOL = eol;
		m_doKeywords = doKeywords;
		m_LockStatus = lockStatus;
		// init runs here, so any IOException from opening the checkout leaves this constructor.
		init();
	}
}
