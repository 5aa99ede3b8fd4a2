/*
 * Wraps a ServerConfigurationComponent in an OK/Cancel dialog and links the component back to it,
 * vetting OK through the component's checks and resetting its event handlers on cancel.
 */
package com.caltalix.starteam.admintool;

import java.awt.Dialog;
import java.awt.Frame;

public class ServerConfigurationDialog extends OKCancelDialog
{
	private ServerConfigurationComponent m_serverconfig;

	public ServerConfigurationDialog(Frame parent, String title,
		ServerConfigurationComponent config)
  {
  	super(parent, title, config);
  	m_serverconfig = config;
		m_serverconfig.setParent(this);
  }

	public ServerConfigurationDialog(Dialog parent, String title,
		ServerConfigurationComponent config)
  {
  	super(parent, title, config);
  	m_serverconfig = config;
		m_serverconfig.setParent(this);
  }
  
	public boolean validateOKHook()
	{
		// The path is checked first; field values are checked only when the path passes, and OK
		// succeeds only if both do.
		if (m_serverconfig.validatePath())
			return m_serverconfig.validFieldValues();
		else
			return false;
	}
	
	public boolean validateCancelHook()
	{
		// restore the component's event handlers before closing
		m_serverconfig.resetEventHandlers();
		return true;
	}
}
