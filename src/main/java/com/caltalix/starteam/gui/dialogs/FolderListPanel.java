package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.HistoryTable;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * Panel showing the history table of a folder.
 */
public class FolderListPanel extends JPanel
{
	/**
	 * Ctor
	 * @param f Folder whose history we want to view.
	 * @param parent The parent dialog window.
	 */
	public FolderListPanel ( Folder f, DisposingDialog parent)
	{
		super ();
		setLayout( new BorderLayout());
		// The table gets the parent dialog and null, then is loaded with the folder's history.
		HistoryTable table = new HistoryTable(parent, null);
		table.onPropertiesChanged( f, null);

		JScrollPane sp = new JScrollPane( table);
		sp.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED));
		// The viewport takes the table background, and the table's mouse handler gets clicks below
		// the last row.
		sp.getViewport().setBackground( table.getBackground());
		sp.getViewport().addMouseListener( table.getMouseHandler());
		add( sp,BorderLayout.CENTER);
	}
}
