/*
 * Table column showing an item's view name, preferring the item's view ID property when the type
 * defines one; it has no icon, property, ID match or sorting.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class ViewNameColumn implements ColumnDefinition
{
    /**
     * This method will be called once for each item in the list for each item
     * being displayed in the table.
     */
    public Object getValue(Item item)
    {
        // A null result, from either lookup failure or a missing property, makes the column fall
        // back to the view's plain name.
        Property viewID = findViewIdProperty(item);
        if (viewID == null)
            return item.getView().getName();
        else
            return PropertyDisplayUtils.getPropertyValueUtc(item, viewID);
    }

	public String getHeader()
	{
	    return Res.getString(ResIDs.VIEW_NAME_COLUMN_HEADING);
	}

    public int getAlignment()
    {
        return SwingConstants.LEFT;
    }

    public Icon getIcon(Item Item)
    {
        return null;
    }

    public boolean matchesID(int id)
    {
        return false;
    }

    public Property getProperty()
    {
        return null;
    }

    public boolean isSortable(int index)
    {
        return false;
    }

    private static Property findViewIdProperty(Item item)
    {
        try
        {
            // Any exception from the lookup is treated as the property being absent rather than
            // breaking the table.
            return item.getType().propertyForName(item.getPropertyNames().VIEW_ID);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
