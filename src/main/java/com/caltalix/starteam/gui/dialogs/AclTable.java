package com.caltalix.starteam.gui.dialogs;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Table of the ACL entries of an EntryTableModel; one row is selected at a time.
 */
public class AclTable extends JTable
{
	public AclTable(EntryTableModel model)
	{
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setShowGrid(false);
		getTableHeader().setReorderingAllowed(false);
	}
}
