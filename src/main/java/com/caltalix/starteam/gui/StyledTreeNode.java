package com.caltalix.starteam.gui;

import javax.swing.Icon;

/**
 * A tree node that gives its own icon and text, shown bold or plain by BoldTreeCellRenderer.
 */
public interface StyledTreeNode
{
    public Icon getIcon();

    public String getText();

    public boolean isBold();
}
