/*
 * Chooses the tool menu provider for an item list: FileActions when the component's type name
 * equals its server's file type name, otherwise ItemToolBarFactory.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.gui.file.FileActions;

public class NodeFactory
{
    public NodeFactory()
    {
    }

    public static ToolMenuProvider create(ItemListComponent component)
    {
        if (component.getType().getName().equals(component.getType().getServer().getTypeNames().FILE))
            return new FileActions(component);
        else
            return new ItemToolBarFactory(component);
    }
}
