package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.ACE;

import java.io.IOException;

/**
 * Replaces the access control list of one object of the given class. Nothing is read back.
 */
class CmdSetObjectACL extends CommandMacro
{
    private static final CommandRoute m_route = new CommandRoute( Integer.MIN_VALUE, 0, 10036, "PROJ_CMD_SET_OBJECT_ACL");

    /**
     * The -1 and null defaults are always overwritten by the constructor.
     */
    private int m_objectID = -1;
    private int m_classID = -1;
    private ACE[] m_acl = null;


    protected void push( Command cmd ) throws IOException
    {
        cmd.writeInt( "ObjectID",           m_objectID );
        cmd.writeInt( "ClassID",            m_classID );

        // A null ACL is sent as an empty ACE array with SaveEmptyACL off;
        // any non-null ACL is saved as given.
        if ( m_acl == null )
        {
            cmd.writeBoolean( "SaveEmptyACL", false );
            ACE.writeACL( "ACL", new ACE[0], cmd );
        }
        else
        {
            // A non-null empty array is sent with SaveEmptyACL on. Null and an empty array
            // therefore reach the server differently, although both send no entries.
            cmd.writeBoolean( "SaveEmptyACL", true );
            ACE.writeACL( "ACL", m_acl, cmd );
        }
    }


    protected void pop( Command cmd ) throws IOException 
    { 
        // executing this macro does not modify an object
    }


    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }


    public CmdSetObjectACL( int objectID, int classID, ACE[] acl )
    {
        m_objectID = objectID;
        m_classID = classID;
        m_acl = acl;
    }
}
