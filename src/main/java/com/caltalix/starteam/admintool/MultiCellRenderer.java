package com.caltalix.starteam.admintool;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree renderer for MultiGroupMembershipTree: a check box with the group name. A group all the
 * users belong to is checked, one only some of them belong to is checked and greyed, one none of
 * them belongs to is unchecked.
 */
public class MultiCellRenderer implements TreeCellRenderer
{
    private JCheckBox m_check = new JCheckBox();
    private DefaultTreeCellRenderer m_default = new DefaultTreeCellRenderer();

    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row,
        boolean hasFocus)
    {
        if (!(value instanceof MultiGroupMembershipTree.MultiGroupNode))
            return m_default.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        int state = ((MultiGroupMembershipTree.MultiGroupNode)value).getState();
        m_check.setText(value.toString());
        m_check.setFont(tree.getFont());
        m_check.setOpaque(false);
        m_check.setForeground(UIManager.getColor("Tree.textForeground"));
        m_check.setSelected(state != MultiGroupMembershipTree.NOT_SELECTED);
        m_check.setEnabled(state != MultiGroupMembershipTree.PARTIAL);
        return m_check;
    }
}
