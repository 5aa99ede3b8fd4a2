package com.caltalix.starteam.gui;

/**
 * One group of a grouped item table: the items (a contiguous range of the sorted item list)
 * that share a value of the grouping property, and, below the last grouping level, the
 * subgroups by the next grouping property. A group shows one header row, followed when it is
 * expanded by the rows of its subgroups or of its items.
 */
public class GroupRow
{
	private final int level;
	private final Object groupValue;
	private final Object[] key;
	private final int startRow;
	private final int span;
	private GroupRow[] subGroups = null;
	private boolean expanded = false;

	/**
	 * @param level the grouping level, 0 for the top
	 * @param groupValue the value shown in the header
	 * @param key the group values from the top level down to this group
	 * @param startRow the index of the group's first item in the item list
	 * @param span the number of items of the group
	 */
	public GroupRow(int level, Object groupValue, Object[] key, int startRow, int span)
	{
		this.level = level;
		this.groupValue = groupValue;
		this.key = key;
		this.startRow = startRow;
		this.span = span;
	}

	public void setSubGroups(GroupRow[] subGroups)
	{
		this.subGroups = subGroups;
	}

	public GroupRow[] getSubGroups()
	{
		return subGroups;
	}

	public GroupRow[] getChildren()
	{
		return subGroups;
	}

	public int getLevel()
	{
		return level;
	}

	public int getDepth()
	{
		return level;
	}

	public int getIndex()
	{
		return level;
	}

	public Object getGroupValue()
	{
		return groupValue;
	}

	public Object[] getKey()
	{
		return key;
	}

	public int getStartRow()
	{
		return startRow;
	}

	public int getFirstItemIndex()
	{
		return startRow;
	}

	public int getSpan()
	{
		return span;
	}

	public int getItemCount()
	{
		return span;
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	/**
	 * The number of rows the group shows: its header, and when expanded the rows below it.
	 */
	public int getRowCount()
	{
		if (!expanded)
			return 1;
		if (subGroups == null)
			return 1 + span;
		int count = 1;
		for (int i = 0; i < subGroups.length; i++)
			count += subGroups[i].getRowCount();
		return count;
	}

	/**
	 * Resolves a displayed row: the index of the item shown on it, or -1 for a group header
	 * (then holder[0] is that group). A row past the end gives -1 with holder[0] null.
	 */
	public static int itemIndexAt(GroupRow[] groups, int row, GroupRow[] holder)
	{
		holder[0] = null;
		int offset = row;
		for (int i = 0; i < groups.length; i++)
		{
			GroupRow group = groups[i];
			int count = group.getRowCount();
			if (offset < count)
				return group.itemIndexAtOffset(offset, holder);
			offset -= count;
		}
		return -1;
	}

	private int itemIndexAtOffset(int offset, GroupRow[] holder)
	{
		if (offset == 0)
		{
			holder[0] = this;
			return -1;
		}
		if (subGroups == null)
			return startRow + offset - 1;
		return itemIndexAt(subGroups, offset - 1, holder);
	}

	/**
	 * Expands every group that holds the item of this index.
	 */
	public static void expandToRow(GroupRow[] groups, int itemIndex)
	{
		GroupRow group = findGroup(groups, itemIndex);
		while (group != null)
		{
			group.setExpanded(true);
			group = findGroup(group.subGroups, itemIndex);
		}
	}

	/**
	 * The displayed row of the item of this index, or -1 when a collapsed group hides it.
	 */
	public static int displayRowOf(GroupRow[] groups, int itemIndex)
	{
		int row = 0;
		for (int i = 0; i < groups.length; i++)
		{
			GroupRow group = groups[i];
			if (itemIndex >= group.startRow && itemIndex < group.startRow + group.span)
			{
				if (!group.expanded)
					return -1;
				if (group.subGroups == null)
					return row + 1 + itemIndex - group.startRow;
				int inner = displayRowOf(group.subGroups, itemIndex);
				return (inner == -1) ? -1 : row + 1 + inner;
			}
			row += group.getRowCount();
		}
		return -1;
	}

	/**
	 * How far the displayed row is indented: a group header by its level, an item one level
	 * deeper than the group holding it. Without groups, 0.
	 */
	public static int getIndentLevel(GroupRow[] groups, int row)
	{
		if (groups == null)
			return 0;
		GroupRow[] holder = new GroupRow[1];
		int itemIndex = itemIndexAt(groups, row, holder);
		if (itemIndex == -1)
			return (holder[0] == null) ? 0 : holder[0].level;
		int depth = 0;
		GroupRow group = findGroup(groups, itemIndex);
		while (group != null)
		{
			depth = group.level + 1;
			group = findGroup(group.subGroups, itemIndex);
		}
		return depth;
	}

	private static GroupRow findGroup(GroupRow[] groups, int itemIndex)
	{
		if (groups == null)
			return null;
		for (int i = 0; i < groups.length; i++)
		{
			GroupRow group = groups[i];
			if (itemIndex >= group.startRow && itemIndex < group.startRow + group.span)
				return group;
		}
		return null;
	}
}
