package com.caltalix.starteam.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A Swing JTable subclass with a few changes to allow column
 * grouping to work.
 */

public class ItemTable extends JTable 
{
	private PropertyItemTableModel model;
	private ItemList itemList;

    /**
     * Create an empty table with an empty item list.
     */
	public ItemTable()
	{
		super();
		model = new PropertyItemTableModel(this);
		ListSelectionModel lsm = new DefaultListSelectionModel();
		setSelectionModel(lsm);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setModel(model);
		// Columns come only from initColumns, so automatic creation stays off to keep model
		// changes from dropping the sort header renderers.
		setAutoCreateColumnsFromModel(false);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		
		GroupAwareCellRenderer cellRenderer = new GroupAwareCellRenderer(model);
		// Registered for Object, so this renderer is the fallback for every column class with no
		// more specific renderer.
		setDefaultRenderer(new Object().getClass(), cellRenderer);
		
		getTableHeader().setUpdateTableInRealTime(true);
		setShowHorizontalLines(false);
		setShowGrid(false);
		setShowVerticalLines(false);
		setIntercellSpacing(new Dimension(0,0));
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				Point p = e.getPoint();
				int row = rowAtPoint(p);
				int column = columnAtPoint(p);

				Rectangle cellRect = getCellRect(row,column,false);
				// Converts the click to coordinates relative to the cell, which handleCellClick
				// needs for the toggle hit test.
				int x = p.x - cellRect.x;
				int y = p.y - cellRect.y;
				handleCellClick(row,column,x,y);
			}
		});
		// The model and listeners must exist first; null installs an empty ItemCollection.
		setItemList((ItemList)null);
		initColumns();
	}

	/**
	 * Set the item list; null installs an empty list.
	 */
	public void setItemList(ItemList itemList)
	{
		if(itemList == null)
			this.itemList = new ItemCollection();
		else
			this.itemList = itemList;
		model.setItems(this.itemList);
		clearSelection();
	}

	public ItemList getItemList()
	{
		return itemList;
	}

	/**
	 * Builds a new column model with one column per model column.
	 * 
	 * Registers the table as a listener on the new TableColumnModel.
	 * 
	 * Also adds the appropriate headerRenderers to the columns so
	 * feedback on grouping is presented.
	 * 
	 */
	public void initColumns()
	{
		TableColumnModel tcm = new DefaultTableColumnModel();

		tcm.setColumnMargin(0);
		SortHeaderRenderer headerRenderer = new SortHeaderRenderer(model);

		for (int columnIndex = 0; columnIndex < getModel().getColumnCount(); columnIndex++) {
			TableColumn iCol = new TableColumn(columnIndex);
			iCol.setHeaderValue(getModel().getColumnName(columnIndex));
			iCol.setHeaderRenderer(headerRenderer);
			tcm.addColumn(iCol);
		}
		tcm.addColumnModelListener(this);
		setColumnModel(tcm);
	}
	/**
	 * Select the row at the given point unless it is already selected.
	 */
	public void selectRowAt(Point p)
	{
		ListSelectionModel lsm = getSelectionModel();
		
		int row = rowAtPoint(p);
		// Clicking a row that is already selected keeps the current selection instead of resetting
		// it.
		if (row >= 0
			&&
			!lsm.isSelectedIndex(row))
		{
			lsm.clearSelection();
			lsm.addSelectionInterval(row, row);
		}
	}

	/**
	 * Used to notify the table that the click occured on a group
	 * and that it should expand or collapse.
	 */
 	public void handleCellClick(int row, int col, int x, int y)
	{
		if(col == 0)
		{
			GroupRow iRow = model.getGroupHeaderAt(row);
			
			if(iRow != null)
			{
				int offset = iRow.getIndex();
				
				// The toggle zone sits after a 10-pixel margin, 16 pixels per group level: level 0
				// hits x 12 to 23, level 1 hits x 28 to 39.
				if(x >= (10+(offset*16) + 2)
						&&
					(x <= (10+(offset+1)*16 - 3)))
				{
					iRow.setExpanded(!iRow.isExpanded());
					// A full model change event is fired so the row count updates after expanding
					// or collapsing.
					tableChanged(new TableModelEvent(model));
				}
			}
		}

	}

	public ItemList getSelectedItems()
	{
		Hashtable indexTable = new Hashtable();
		ListSelectionModel model = this.selectionModel;
		ItemCollection items = new ItemCollection();

		int min = model.getMinSelectionIndex();
		int max = model.getMaxSelectionIndex();

		for(int i = min; i <= max; i++)
		{
			if(model.isSelectedIndex(i))
			{
				// The span is {start, count} into itemList; for example {4,3} adds items 4, 5 and
				// 6.
				int [] indexRange  = this.model.getItemSpan(i);
				if(indexRange!= null)
				{
					int high = (indexRange[0] + indexRange[1]);
					for(int j = indexRange[0]; j < high; j++)
					{
						Integer index = new Integer(j);
						// indexTable makes sure an item in overlapping spans is added only once.
						if(indexTable.get(index) == null)
						{
							indexTable.put(index, index);
							items.add(itemList.getItem(j));
						}
					}
				}
			}
		}
		return items;	
	}
}
