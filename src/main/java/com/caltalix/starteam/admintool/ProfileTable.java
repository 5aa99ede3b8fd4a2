package com.caltalix.starteam.admintool;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table used to hold the profiles view, it provides the methods
 * to display the profile icons
 *
 */
class ProfileTable extends JTable
{
	private ProfileModel	m_profileModel;

	public ProfileTable(ProfileModel model)
	{
		super(model);
		m_profileModel = model;
	}
	
	/* Override to provide profiles icon rendering */
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		// Only the name column shows the default-profile icons. A new renderer is built on each
		// call.
		if (column == ProfileModel.Column_Name)
			return new ProfileTabelCellRenderer(m_profileModel);
		return super.getCellRenderer(row, column);
	}

}
