package com.caltalix.starteam.admintool;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree renderer for the nodes in the tree.
 * Allows the icons to be set.
 */
public class GroupTreeRenderer extends DefaultTreeCellRenderer
{
    
    public GroupTreeRenderer()
    {

    }
    
    /**
     * Return a rendered component for the specified object in its
     * entirety.
     * @param tree The tree.
     * @param value The Object to be rendered.
     * @param sel Boolean indicating selected state.
     * @param expanded Boolean indicating expanded state.
     * @param leaf Boolean indicating leaf node or not.
     * @param row Int indicating the row in the tree.
     * @param hasFocus Boolean indicating focus state..
     * @return A Component used to display the Object.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row,
        boolean hasFocus)
    {
        // The superclass sets text, colors and default icons first. Both icons are then replaced,
        // so every node shows the group icon whether it is a leaf, expanded or disabled.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
            row, hasFocus);
        
        this.setIcon(loadImageIcon(m_group, "icons/group.gif"));
        this.setDisabledIcon(loadImageIcon(m_group, "icons/group.gif"));
            
        return this;
    }
    
    /**
     * Load an ImageIcon if the icon is null.
     * @param icon An ImageIcon to test against and possibly load into.
     * @param path The path of the resource to load.
     * @return A loaded ImageIcon
     */
    public ImageIcon loadImageIcon(ImageIcon icon, String path)
    {
        // Loads the resource relative to this class's package only when no icon is given.
        if (icon == null)
            icon = new ImageIcon(getClass().getResource(path));
        return icon;
    }
    
    private ImageIcon m_group = null;
}
