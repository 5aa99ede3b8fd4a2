/*
 * Table model whose cells come either from per-column value vectors supplied through setCellValues
 * or from each column's definition applied to the row's item. When rows are grouped, a table row
 * is mapped to an item index, and group header rows show the group object. getColumnSortDirection
 * matches a column to the stored sort infos by property type name and ID.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.GroupSortInfo;
import com.caltalix.starteam.Property;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Table model implementation for a lock list table.
 */

public class PropertyItemTableModel extends ItemTableModel
{
	private static final String emptyText = "";

	private ItemTable owner2 = null;

	private Hashtable cellValues;

	private GroupRow[] groupHolder2 = new GroupRow[1];

	public PropertyItemTableModel(ItemTable owner2)
	{
		// owner2 must be assigned before setColumns runs, because setColumns calls
		// owner2.initColumns.
		this.owner2 = owner2;
		clearSortInfos();
		setColumns((ColumnDefinition[])null);
		setCellValues((Hashtable) null);
	}

	public void setColumns(ColumnDefinition[] columns)
	{
		// A null array becomes an empty one, so later code indexing or looping over columns sees
		// zero columns instead of null.
		if(columns == null)
			this.columns = new ColumnDefinition[0];
		else
			this.columns = columns;

		owner2.initColumns();

		fireTableStructureChanged();
	}

	public void setCellValues(Hashtable values)
	{
		if(values == null)
			values = new Hashtable();
		this.cellValues = values;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try
		{
			Object value;
			GroupRow[] groups = getGroups();

			if(groups == null)
			{
				// A stored vector for this column overrides the column definition; if column 2
				// maps to a vector, row 5 shows that vector's element at index 5.
				Object obj = cellValues.get(new Integer(columnIndex));
				if(obj != null)
					return ((Vector) obj).elementAt(rowIndex);
				value = columns[columnIndex].getValue(items.getItem(rowIndex));
			}
			else
			{
				int itemIndex = GroupRow.itemIndexAt(groups, rowIndex, groupHolder2);
				// -1 means the row is not an item, and the value left in groupHolder2[0] is shown
				// instead.
				if(itemIndex != -1)
				{
					Object obj = cellValues.get(new Integer(columnIndex));
					if(obj != null)
						return ((Vector) obj).elementAt(itemIndex);
					value = columns[columnIndex].getValue(items.getItem(itemIndex));
				}
				else
				{
					value = groupHolder2[0];
				}
			}
			return value;
		}
		catch(Exception ex)
		{
			// Any failure, such as a short vector or a bad index, shows an empty cell instead of
			// throwing.
			return emptyText;
		}
	}

	public void clearSortInfos()
	{
		setSortInfos(new PropertyGroupSortInfo[0]);
	}

	public Property[] getProperties()
	{
		// Each element is cast to LockPropertyColumn; the array's runtime type may be
		// ColumnDefinition[].
		ColumnDefinition[] columns = getColumns();
		Property[] props = new Property[columns.length];
		for(int i = 0; i < columns.length; i++)
			props[i] = ((LockPropertyColumn)columns[i]).getProperty();
		return props;
	}

	public int getColumnSortDirection(int columnIndex)
	{
		int direction = 0;
		LockPropertyColumn pict = (LockPropertyColumn)columns[columnIndex];
		GroupSortInfo[] sortInfos = getSortInfos();
		for(int k = 0; k < sortInfos.length; k++)
		{
			GroupSortInfo rawTestInfo = sortInfos[k];
			PropertyGroupSortInfo testInfo = (PropertyGroupSortInfo)rawTestInfo;
			if(pict.getProperty().getType().getName().equals(testInfo.getProperty().getType().getName()) && pict.matchesID(testInfo.getPropertyID()))
			{
				// 1 means ascending and -1 descending; 0 is returned when no sort info matches the
				// column.
				direction = testInfo.isAscending() ? 1 : -1;
				break;
			}
		}
		return direction;
	}
}
