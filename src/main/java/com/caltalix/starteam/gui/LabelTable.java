/*
 * Shows labels in a single-selection table whose rows are the entries of visibleLabels. setLabels
 * first filters its input into allLabels, then rebuildVisibleLabels keeps the revision labels or
 * view labels that the two show flags allow. Both arrays are sorted by descending ID. The nested
 * model has no data of its own: it reads the table's arrays and flags directly, and gives 2 or 3
 * columns depending on extendedColumns. Each setter ends by firing a structure change, so the
 * rows, column count and column titles are read again.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Label;
import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Displays a table of labels, one column for label name, a column optionally for
 * label type if extendedColumns is set to true and a column for label description.
 */
public class LabelTable extends JTable 
{
	private static final String EMPTY_STRING = "";

	private LabelTableModel tableModel = null;

	/**
	 * Stays null until setLabels gets a non-null array; the model reports zero rows while it is
	 * null.
	 */
	private Label[] visibleLabels = null;
	private Label[] allLabels = null;

	private boolean showRevisionLabels = false;
	private boolean showViewLabels = false;
	private boolean extendedColumns = false;

	/**
	 * While this is null, popup triggers on the table do nothing.
	 */
	JPopupMenu popupMenu = null;

	public LabelTable(boolean extendedColumns, boolean showViewLabels, boolean showRevisionLabels)
	{
		this.extendedColumns = extendedColumns;
		this.showViewLabels = showViewLabels;
		this.showRevisionLabels = showRevisionLabels;
		initTable();
	}

	public void setLabels(Label[] labels)
	{
		filterLabels(labels);
		rebuildVisibleLabels();
		// A structure change, not just a data change, because the label set and the number of rows
		// can both change.
		tableModel.fireTableStructureChanged();
	}

	public void refreshData()
	{
		tableModel.fireTableDataChanged();
	}

	public void refreshStructure()
	{
		tableModel.fireTableStructureChanged();
	}

	/**
	 * Returns null instead of throwing for a null array or an index outside it.
	 */
	public Label getLabelAt(int index)
	{
		if (visibleLabels == null || index < 0 || index >= visibleLabels.length)
		{
			return null;
		}
		else
		{
			return visibleLabels[index];
		}
	}

	public void setShowRevisionLabels(boolean showRevisionLabels)
	{
		this.showRevisionLabels = showRevisionLabels;
		rebuildVisibleLabels();
		tableModel.fireTableStructureChanged();
	}

	public void setShowViewLabels(boolean showViewLabels)
	{
		this.showViewLabels = showViewLabels;
		rebuildVisibleLabels();
		tableModel.fireTableStructureChanged();
	}

	/**
	 * Only the column layout depends on this flag, so the visible label list is not rebuilt.
	 */
	public void setExtendedColumns(boolean extendedColumns)
	{
		this.extendedColumns = extendedColumns;
		tableModel.fireTableStructureChanged();
	}

	public Label getSelectedLabel()
	{
		int selectedRow = getSelectedRow();
		// The selected row is used directly as an index into visibleLabels.
		return selectedRow == -1 ? null : visibleLabels[selectedRow];
	}

	/**
	 * Linear search by ID; when no visible label matches, the current selection is left as it is.
	 */
	public void selectLabelById(int id)
	{
		int index = -1;
		for (int i = 0; i < visibleLabels.length; i++)
		{
			if (visibleLabels[i].getID() == id)
			{
				index = i;
				break;
			}
		}

		if (index != -1)
		{
			getSelectionModel().setSelectionInterval(index, index);
		}
	}

	/**
	 * A null array clears allLabels. Labels with a negative ID and deleted labels are dropped, and
	 * an array with nothing left becomes an empty array, not null.
	 */
	private void filterLabels(Label[] labels)
	{
		if (labels == null)
		{
			allLabels = null;
			return;
		}

		Vector filterSet = new Vector();
		int numLabels = labels.length;
		for (int i = 0; i < numLabels; i++)
		{
			Label label = labels[i];
			if (label.getID() >= 0 && !label.isDeleted())
			{
				filterSet.addElement(label);
			}
		}

		Label[] filtered = new Label[filterSet.size()];
		filterSet.copyInto(filtered);

		// Sorts by descending ID: IDs 3, 7, 5 come out as 7, 5, 3. Every ID here is zero or more,
		// so b - a cannot overflow.
		QuickSort.sortArray(filtered, new SortCompare()
		{
			public int compare(Object a, Object b)
			{
				return ((Label) b).getID() - ((Label) a).getID();
			}
		});

		allLabels = filtered;
	}

	private void rebuildVisibleLabels()
	{
		if (allLabels == null)
		{
			visibleLabels = null;
			return;
		}

		Vector v = new Vector();
		int numLabels = allLabels.length;
		for (int i = 0; i < numLabels; i++)
		{
			Label label = allLabels[i];
			// Each label falls into exactly one group, so with both flags false the table shows no
			// rows even though allLabels still holds data.
			if (label.isRevisionLabel())
			{
				if (showRevisionLabels)
					v.addElement(label);
			}
			else
			{
				if (showViewLabels)
					v.addElement(label);
			}
		}

		Label[] visible = new Label[v.size()];
		v.copyInto(visible);

		QuickSort.sortArray(visible, new SortCompare()
		{
			public int compare(Object a, Object b)
			{
				return ((Label) b).getID() - ((Label) a).getID();
			}
		});

		visibleLabels = visible;
	}

	private void initTable()
	{
		tableModel = new LabelTableModel(this);
		setModel(tableModel);
		getTableHeader().setUpdateTableInRealTime(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setShowGrid(false);
		// new Object().getClass() is Object.class, so this renderer covers every column whose
		// class the model reports as Object, which is the AbstractTableModel default.
		setDefaultRenderer(new Object().getClass(), new LabelCellRenderer(this));

		TableColumnModel columnModel = getColumnModel();
		// Columns 0 and 1 exist in both layouts, because the column count is never below 2.
		columnModel.getColumn(0).setPreferredWidth(100);
		columnModel.getColumn(1).sizeWidthToFit();

		// Both press and release are checked because platforms differ on which of the two events
		// is the popup trigger.
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					if (popupMenu != null)
					{
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					if (popupMenu != null)
					{
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}
		});
	}

	private int getVisibleColumnCount()
	{
		// Three columns (name, type, description) in extended mode, otherwise two (name,
		// description).
		return extendedColumns ? 3 : 2;
	}

	/**
	 * Column indexes mean different things in each mode; index 1 is the type column only when
	 * extendedColumns is true.
	 */
	private String getColumnTitle(int column)
	{
		if (extendedColumns)
		{
			switch (column)
			{
				case 0 :
					return Res.getString(ResIDs.LABEL_TABLE_NAME_COLUMN);
					
				case 1 :
					return Res.getString(ResIDs.LABEL_TABLE_TYPE_COLUMN);
					
				case 2 :
					return Res.getString(ResIDs.LABEL_TABLE_DESCRIPTION_COLUMN);
					
				default :
					return LabelTable.EMPTY_STRING;
			}
		}
		else
		{
			switch (column)
			{
				case 0 :
					return Res.getString(ResIDs.LABEL_TABLE_NAME_COLUMN);
					
				case 1 :
					return Res.getString(ResIDs.LABEL_TABLE_DESCRIPTION_COLUMN);
				
				default :
					return LabelTable.EMPTY_STRING;
			}
		}
	}

	public void setPopupMenu(JPopupMenu popupMenu)
	{
		// Making this table the invoker ties the popup menu to it for positioning and focus.
		this.popupMenu = popupMenu;
		this.popupMenu.setInvoker(this);
	}

	private static class LabelTableModel extends AbstractTableModel
	{
		private final LabelTable labelTable;

		private LabelTableModel(LabelTable labelTable)
		{
			this.labelTable = labelTable;
		}

		public int getColumnCount()
		{
			return labelTable.getVisibleColumnCount();
		}

		public int getRowCount()
		{
			if (labelTable.visibleLabels == null)
			{
				return 0;
			}
			return labelTable.visibleLabels.length;
		}

		public String getColumnName(int column)
		{
			return labelTable.getColumnTitle(column);
		}

		/**
		 * Follows the same index-to-field mapping as getColumnTitle; any column that mapping does
		 * not cover returns the empty string.
		 */
		public Object getValueAt(int row, int column)
		{
			Label label = labelTable.visibleLabels[row];

			if (column == 0)
			{
				return label.getName();
			}
			else if (labelTable.extendedColumns)
			{
				if (column == 1)
				{
					return label.isRevisionLabel()
						? Res.getString(ResIDs.REVISION)
						: Res.getString(ResIDs.VIEW);
				}
				else if (column == 2)
				{
					return label.getDescription();
				}
			}
			else
			{
				if (column == 1)
				{
					return label.getDescription();
				}
			}

			return LabelTable.EMPTY_STRING;
		}

		public void fireTableDataChanged()
		{
			super.fireTableDataChanged();
		}

		public void fireTableStructureChanged()
		{
			super.fireTableStructureChanged();
		}
	}
}
