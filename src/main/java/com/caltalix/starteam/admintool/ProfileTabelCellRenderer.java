/*
 * Renders profile table cells with the default text and colors, plus an icon showing whether the
 * row's profile is the server default, the client default, or neither. The icons are loaded once
 * from class-relative resources, and the ProfileModel is asked about each row every time a cell is
 * painted.
 */
package com.caltalix.starteam.admintool;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Class to render a cell in the Profiles Table
 */
class ProfileTabelCellRenderer extends DefaultTableCellRenderer
{
	private ProfileModel	m_profileModel;
	private ImageIcon 		m_server;
	private ImageIcon 		m_client;
	private ImageIcon 		m_empty;
	public ProfileTabelCellRenderer(ProfileModel profileModel)
	{
		super();
		m_profileModel = profileModel;
		// set up the profiles table renderer
		m_server = new ImageIcon( getClass().getResource("icons/profiles.gif"));
		m_client = new ImageIcon( getClass().getResource("icons/profilec.gif"));
		m_empty = new ImageIcon( getClass().getResource("icons/empty.gif"));
	}
	
	public Component getTableCellRendererComponent(JTable table, 
				Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Sets the text and the selection and focus colors first; the icon below is then added on
		// top of that state.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The server check comes first, so a profile that is both defaults shows the server icon.
		if (m_profileModel.isProfileServerDefault(row))
			setIcon(m_server);
		else if (m_profileModel.isProfileClientDefault(row))
			setIcon(m_client);
		else
			setIcon(m_empty);
		return this;
	}
	
}
