package com.caltalix.starteam.gui;

/**
 * A table column with its sort order and whether the rows are grouped by it.
 */
public interface SortColumn
{
	public ColumnDefinition getColumn();

	public boolean isAscending();

	public boolean isGrouped();
}
