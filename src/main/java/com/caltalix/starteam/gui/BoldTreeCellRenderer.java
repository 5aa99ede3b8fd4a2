package com.caltalix.starteam.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The <code>BoldTreeCellRenderer</code> is a simple extension of
 * DefaultTreeCellRenderer that uses the <code>StyledTreeNode</code>'s
 * bold property.
 */
public class BoldTreeCellRenderer
    extends DefaultTreeCellRenderer
{

    //
    // Instance variables
    //
    private Font boldFont = null;
    private Font plainFont = null;

    public Component getTreeCellRendererComponent( JTree tree, Object value, 
            final boolean sel, final boolean expanded, final boolean leaf, final int row,
            final boolean hasFocus )
    {
        // First, call the superclass. Discard the return result. We get a
        // "this" object, which we can then modify as needed.
        super.getTreeCellRendererComponent( tree, value, 
            sel, expanded, leaf, row, hasFocus );
        // The fonts come from the font the superclass call just applied. Once a non-null font is
        // seen, it is kept and later changes are ignored.
        initFonts();

        if( value instanceof StyledTreeNode )
        {
            // Use the node's icon, text and bold style.
            StyledTreeNode styledNode = ( StyledTreeNode )value;
            setIcon( styledNode.getIcon() );
            setText( styledNode.getText() );
            // If no font was available yet, both fonts stay null and are looked up again on the
            // next call.
            setFont( styledNode.isBold() ? boldFont : plainFont );
        }

        // The same component is returned for every cell and reconfigured on each call.
        return this;
    }

    private void initFonts()
    {
        if( plainFont == null )
        {
            plainFont = getFont();
            if( plainFont != null )
            {
                boldFont = new Font( plainFont.getName(),
                    Font.BOLD, plainFont.getSize() );
            }
        }
    }
}
