/*
 * Sends an event handler name and reads back two string arrays, profile names and profile
 * descriptions, each exposed by its own getter once pop has run.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetEventHandlerProfileNames
	extends CmdMacroServerCommand
{
	private String   m_handlerName = null;
	private String[] m_names       = null;
	private String[] m_descriptions = null;
	
	public String[] getNames() {
		return m_names;}

	public String[] getDescriptions() {
		return m_descriptions;}
	
	protected void push(Command command)
		throws IOException {
		command.writeString("Name", m_handlerName);}

	protected void pop(Command command)
		throws IOException {
		m_names = command.readStringArray("ProfileNames");
		m_descriptions = command.readStringArray("ProfileDescriptions");
	}

	/**
	 * The route is an instance field, not a static one, so it is built after the base constructor
	 * has run and picks up m_commandRouteFlag, which becomes 0x10000000 when no session exists.
	 */
	private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 107, "SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE_NAMES");
	protected CommandRoute getCommandRoute() {
		return m_route;}

	public CmdGetEventHandlerProfileNames(Server server, String name) {
		// With this mode the session ID is sent only if the server has a session; otherwise the
		// suppress flag is set.
		super(server, SECURED_OR_NONSECURED_COMMAND);
		m_handlerName = name;}
	}
