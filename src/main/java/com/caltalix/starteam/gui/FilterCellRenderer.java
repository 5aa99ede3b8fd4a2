/*
 * Renders each filter entry as the filter's name with the public or private icon, both loaded once
 * in the constructor and shared by every cell.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Filter;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Shows a filter of the filter combo (a FilterHolder) by its name, with the public or private
 * filter icon.
 */
public class FilterCellRenderer extends DefaultListCellRenderer
{
	private static final String PRIVATE_ICON_FILE = "FilterPrivate.gif";
	private static final String PUBLIC_ICON_FILE = "FilterPublic.gif";

	private Icon publicIcon;
	private Icon privateIcon;

	public FilterCellRenderer()
	{
		super();
		publicIcon = IconLoader.loadIcon(PUBLIC_ICON_FILE);
		privateIcon = IconLoader.loadIcon(PRIVATE_ICON_FILE);
		setOpaque(true);
	}

	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	{
		// The superclass call sets colors, font and border for the selection state and, for a
		// value that is neither a FilterHolder nor a Filter, leaves its toString text with no
		// icon.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		Filter filter = null;
		if (value instanceof FilterHolder)
			filter = ((FilterHolder) value).getFilter();
		else if (value instanceof Filter)
			filter = (Filter) value;
		if (filter != null)
		{
			setText(filter.getName());
			setIcon(filter.isPublic() ? publicIcon : privateIcon);
		}
		return this;
	}
}
