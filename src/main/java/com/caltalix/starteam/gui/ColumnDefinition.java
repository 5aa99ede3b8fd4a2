package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;

import javax.swing.Icon;

/**
 * One column of an item table: its heading, and the value, icon and alignment of its cell for an
 * item. A column showing a property answers for that property.
 */
public interface ColumnDefinition
{
	public String getHeader();

	public Object getValue(Item item);

	public Icon getIcon(Item item);

	public int getAlignment();

	/**
	 * True when the column shows the property of this ID.
	 */
	public boolean matchesID(int id);

	/**
	 * The property shown, or null for a column that shows no single property.
	 */
	public Property getProperty();
}
