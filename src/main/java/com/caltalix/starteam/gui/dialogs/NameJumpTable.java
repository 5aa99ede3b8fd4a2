/*
 * Swing table with no header or grid lines that jumps to a row by its first letter. On each key
 * press it lowercases the key and compares it with the lowercased first character of each user
 * name in the model. The first row that matches becomes the only selected row and is scrolled into
 * view.
 */
package com.caltalix.starteam.gui.dialogs;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table that selects the first row whose name starts with a typed character.
 */
public class NameJumpTable extends JTable
{
	/**
	 * Constructor 
	 * @param model table model; key navigation expects a UserTableModel
	 */
	public NameJumpTable(TableModel model)
	{
		super(model);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0,0));
		TableColumn column = null;
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			column = getColumnModel().getColumn(i);
		}
		setTableHeader(null);
		addKeyListener(
			new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					char key = e.getKeyChar();
					key = Character.toLowerCase(key);
					// Rows are scanned from the top, so with names Ann, Bob and bill a press of B
					// selects Bob, never bill.
					for(int i = 0; i < model.getRowCount(); i++)
					{
						String compare = ( (UserTableModel) model).getUser(i).
							getName().toLowerCase();
						char first = compare.charAt(0);
						if(first == key)
						{
							setRowSelectionInterval(i, i);
							scrollRectToVisible(getCellRect(i, 0, true));
							break;
						}
					}
				}
			}
		);
	}

	/**
	 * Lets outside listeners see every row selection change, including the ones made by the key
	 * jump.
	 */
	public void addSelectionListener(ListSelectionListener listener)
	{
		getSelectionModel().addListSelectionListener(listener);
	}
}
