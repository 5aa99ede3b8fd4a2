package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.gui.PropertyGroupSortInfo;

import java.awt.Component;

/**
 * The sort and group dialog for a table of properties (see SortGroupDialog); without a type the
 * type of the properties is used.
 */
public class SortOrderDialog
{
    private SortOrderDialog()
    {
    }

    public static SortGroupDialog create(Component parent, PropertyGroupSortInfo[] sortInfo,
        Property[] properties, com.caltalix.starteam.Type type)
    {
        if (type == null && properties != null && properties.length > 0)
            type = properties[0].getType();
        return SortGroupDialog.createForComponent(parent, sortInfo, properties, type);
    }
}
