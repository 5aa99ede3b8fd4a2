/*
 * Sends a request to add a custom field to the class info service and receives the new property's
 * ID. push writes the SQL name, display name, type code and default value, and for an enumerated
 * type two length-prefixed lists: the codes, then the descriptions. pop reads a single int, which
 * getPropertyID returns; before the reply it stays -1.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ClassInfoCommands;
import com.caltalix.starteam.vts.commands.ServiceID;
import com.caltalix.starteam.vts.pickle.Variant;

import java.io.IOException;

class CmdAddCustomField extends CommandMacro
{
	private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_GLOBAL_SERVICE_COMMAND, ServiceID.CLASSINFO, ClassInfoCommands.PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO);

	private String					m_SQLName	= null;
	private String					m_displayName	= null;
	private int 					m_type		= -1;
	private Variant					m_default	= null;
	private com.caltalix.starteam.vts.pickle.Enum[]	m_enums		= null;
	private int						m_propertyID	= -1;

	public int getPropertyID()
	{
		return(m_propertyID);
	}

	protected void push(Command cmd) throws IOException
	{
		cmd.writeString(m_SQLName);
		cmd.writeString(m_displayName);
		cmd.writeInt(m_type);		
		// m_default must be non-null; it serialises itself straight into the command.
		m_default.writeGuts(cmd);
		
		// enumerated type
		if (m_type == Property.Types.ENUMERATED)
		{
			// Send enumerations
			int count = m_enums.length;
			// The count appears twice, once before each parallel list: two entries give 2, code1,
			// code2, 2, desc1, desc2.
			cmd.writeInt(count);
			for (int i = 0; i < count; i++)
			{
				cmd.writeInt(m_enums[i].m_code);
			}		
			cmd.writeInt(count);
			for (int i = 0; i < count; i++)
			{
				cmd.writeString(m_enums[i].m_description);
			}		
		}
	}

	protected void pop(Command cmd) throws IOException
	{
		m_propertyID = cmd.readInt();
	}

	protected CommandRoute getCommandRoute()
	{
		return (m_route);
	}

	public CmdAddCustomField(String sqlName, String displayName, int type, Variant def, com.caltalix.starteam.vts.pickle.Enum[] enums)
	{
		m_SQLName = sqlName;
		m_displayName = displayName;
		m_type = type;
		m_default = def;
		m_enums = enums;
	}
}
