package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ClassInfoCommands;
import com.caltalix.starteam.vts.commands.ServiceID;
import com.caltalix.starteam.vts.pickle.PropertyInfo2;

import java.io.IOException;

/**
 Refresh the property lists. This command can be used to determine whether the lists
 on the server have been modified.
 */
class CmdRefreshClassInfo extends CommandMacro
{
    protected void push(Command theCommand) throws IOException
    {
        theCommand.writeDouble( 0.0 ); // push zero for the timestamp
    }
    protected void pop(Command theCommand) throws IOException
    { 
        //
        // read back all the items from the server
        //
        theCommand.readDouble(); // current time
        // A string server time follows the numeric current time. Both are discarded.
        theCommand.readString(); // server time
        // Sizes the result array. Each entry is preceded by an int that must be read, or every
        // later PropertyInfo2 is misaligned.
        int theCount = theCommand.readInt();
        m_properties = new PropertyInfo2[ theCount ];
        for(int i=0; i < theCount; i++)
        {
			// ignore a junk integer that the server
			// writes out to us in the matrix.
			theCommand.readInt();
			
            PropertyInfo2 propertyInfo = PropertyInfo2.read( theCommand );
            m_properties[ i ] = propertyInfo;

        }

    }

    /**
     Returns the property definitions.
     @return the property definitions
     */
    public PropertyInfo2[] getProperties() { return m_properties; }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     Constructs a command object.
     */
    public CmdRefreshClassInfo() { }

    /**
     * Only spaces change, into underscores. Other characters pass through upper-cased, so
     * "Last-Mod Time" becomes "LAST-MOD_TIME". Two spaces give two underscores, an empty name
     * gives an empty string, and null throws at length().
     */
    private static String makeName( String name )
    {
        // 
        //	translate a name like "File Name" over to "FILE_NAME".
        //  ready for use as a field name.
        //

        StringBuffer sb = new StringBuffer();
        for(int i=0, limit = name.length(); i < limit; i++)
        {
	    char next = name.charAt( i );
	    if ( next != ' ' )
	    {
		sb.append( Character.toUpperCase( next ) );
	    }
	    else
	    {
		sb.append( '_' );
	    }
        }
        return sb.toString();
    }

    /**
     * Null until pop runs.
     */
    PropertyInfo2[] m_properties;
    private static final CommandRoute m_route = new CommandRoute(
        Command.CMDFLAG_GLOBAL_SERVICE_COMMAND, ServiceID.CLASSINFO, ClassInfoCommands.PROJ_CMD_REFRESH_CLASS_INFO );

}
