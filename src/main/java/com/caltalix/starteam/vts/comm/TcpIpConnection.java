package com.caltalix.starteam.vts.comm;

import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

import java.io.IOException;
import java.net.Socket;

/**
 * A TcpIpConnection encapsulates all of the state information for an active
 * StarTeam server connection.
 */
public class TcpIpConnection extends Connection
{
    protected Socket m_Socket = null;
    private Command m_command = null;

    protected String m_hostName = null;
    protected int m_port = 0;

    /**
     * Tries to connect to the server configured with the TcpIpConnection.
     * @exception RuntimeException if the connection could not be established.
     */
    public void connect()
    {
	// Only one socket per connection; disconnect must clear m_Socket before connect can run again.
	Assert.isTrue( m_Socket == null, "tried to connect when socket exists" );
	
	try
	{
	    m_Socket = new Socket(getHostName(), getPort());
	    // The Command is tied to this socket, and prepareCommand uses it, so connect must come
	    // first.
	    m_command = new Command( m_Socket );
	}
	catch (NumberFormatException nfe)
	{
	    // Both failures become unchecked RuntimeExceptions; the IOException is kept only as text
	    // in the message.
	    throw new RuntimeException( "invalid port number: "+getPort() );
	}
	catch (IOException e)
	{
	    throw new RuntimeException( e.toString() );
	}
    }
    /**
     * Closes the temporary connection to the server in the TcpIpConnection.
     */
    public void disconnect()
    {
	if (m_Socket != null)
	{
	    try
	    {
		m_Socket.close();
		m_command = null;
	    }
	    catch (IOException e)
	    {
                //  nothing to do if we cant' close the socket.
	    }
	    // Cleared even if close fails, so a later connect is not blocked by the assertion.
	    m_Socket = null;
	}
    }

    public 
	Command 
	prepareCommand(int commandType,						
		       int subCommand,						
		       Cipher outgoingCipher,
		       Cipher incomingCipher,
		       GUID MessageID, 
		       int ObjectTypeID, 
		       int ObjectProjectID, 
		       int ObjectViewID, 
		       int ObjectID)
	throws IOException
    {
	// Every call reuses and returns the same Command object, so preparing a new command resets the
	// one before.
	m_command.setRevisionLevel( getRevisionLevel() );
	m_command.resetForNewCommand( getSessionTag(),
				      0,
				      commandType, 							// command type ID
				      subCommand, 						// command type
				      getCompressionLevel(),
				      outgoingCipher,
				      incomingCipher
				      );
	
	SendCommandFile sendFile = m_command.getSendFile();
	
	// The order of these five ints is part of the message layout; reordering them changes what is
	// sent.
	sendFile.writeInt(  m_command.getSessionTag() );							
	sendFile.writeInt(  m_command.getClientTimestamp() );	
	sendFile.writeInt(  m_command.getFlags() );			
	sendFile.writeInt(  m_command.getKeyID() );			
	// For the packed ID below, project ID 0x00012345 and object ID 0x00AB0007 give 0x00AB2345.
	sendFile.writeInt(  0 );			
	// key crc, currently 0
	

	// low word of the project id, high word of the object id
	m_command.pushIDs( MessageID, 
			   ObjectTypeID,
			   (ObjectProjectID & 0xffff) | (ObjectID & 0xffff0000),
			   ObjectViewID,
			   getCommandTime() );
	
	return( m_command );
    }
 
    public void execCommand( Command command )
	throws IOException
    {
	Assert.argNotNull( command, "null command to execute" );
	command.terminatePush();
    }

    public void terminateCommand( Command command )
	throws IOException
    {
	Assert.argNotNull( command, "null command to terminate" );
	command.terminatePop();
    }

    /**
     * Required method for any exceptions thrown in prepareCommand
     */
    public void onCommandException( Exception e )
    {
    }

    /**
     * Constructs a new TcpIpConnection object.
     * @param hostString the name of the machine the server is running on.
     * @param portString the port the server is listening on.
     */
    public TcpIpConnection(String hostString, int portString)
    {
	super(hostString, portString);
    }

}
