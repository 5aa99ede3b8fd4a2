/*
 * Shows the group tree in an OK/Cancel option pane so the user can pick a new parent for a given
 * group. The selection listener rejects the current group and any group beneath it by putting the
 * last accepted selection back. The m_reverting flag stops that put-back from being handled as a
 * new choice. The constructor expands and selects the current parent, and chooseGroup shows the
 * pane and returns the accepted group or null.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.GroupAccount;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Group Chooser Dialog.
 */
public class GroupChooser
{
    /**
     * Construct a GroupChooser.
     * @param rootNode The root node.
     * @param currentGroup The group whose new parent is being chosen.
     */
    public GroupChooser(TreeNode rootNode, GroupAccount currentGroup)
    {
        m_currentGroup = currentGroup;
        m_groupTree = new JTree(new DefaultTreeModel(rootNode));
        TreeSelectionModel selectionModel = m_groupTree.getSelectionModel();
        // Single selection means only paths[0] ever needs to be read.
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        m_groupTree.setRootVisible(false);
        m_groupTree.setShowsRootHandles(true);
        selectionModel.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                // While m_reverting is true, the nested event raised by setSelectionPath is
                // ignored, so the stored choice stays as it was.
                if (!m_reverting)
                {
                    TreePath[] paths = m_groupTree.getSelectionPaths();
                    if (paths == null || paths.length == 0)
                    {
                        m_selectedGroup = null;
                        m_selectedTreePath = null;
                    }
                    else
                    {
                        Object o = paths[0].getLastPathComponent();
                        if (o instanceof SimpleGroupNode)
                        {
                            SimpleGroupNode node = (SimpleGroupNode)o;
                            GroupAccount struct = node.getGroupAccount();
                            // Choosing the group itself or one of its descendants as the new
                            // parent would make the group its own ancestor.
                            if (isDescendant(struct, m_currentGroup))
                            {
                                try
                                {
                                    m_reverting = true;
                                    // Restores the last accepted path, so the rejected node never
                                    // remains selected.
                                    m_groupTree.setSelectionPath(m_selectedTreePath);
                                }
                                finally
                                {
                                    // The finally block clears the flag even if restoring the
                                    // selection throws.
                                    m_reverting = false;
                                }
                            }
                            else
                            {
                                m_selectedGroup = struct;
                                m_selectedTreePath = paths[0];
                            }
                        }
                        else // Not a group
                        {
                            // Non-group nodes clear the choice, so OK then returns null.
                            m_selectedGroup = null;
                            m_selectedTreePath = null;
                        }
                    }
                }
            }
        });
        
        // Expand to ensure currentGroup is visible
        TreePath path = UserManagerDialog.getPathForGroup(rootNode,
            currentGroup.getParent());
        // The listener also fires for this selection, so the current parent becomes the initial
        // choice when its node is a SimpleGroupNode.
        m_groupTree.expandPath(path);
        m_groupTree.setSelectionPath(path);
        
        m_mainComponent = new JScrollPane(m_groupTree);
        m_mainComponent.setPreferredSize(new Dimension(300, 200));
    }
    
    /**
     * Select a group from an already open frame.
     * @param parent The parent component of the dialog.
     * @return The selected GroupAccount.
     */
    public GroupAccount chooseGroup(Component parent)
    {
        int result = JOptionPane.showConfirmDialog(parent, m_mainComponent,
            "Change Parent Group", JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE);
        // Returns null on Cancel, on closing the pane, or when no acceptable group is selected.
        if (result == JOptionPane.OK_OPTION)
            return m_selectedGroup;
        return null;
    }
    
    private boolean isDescendant(GroupAccount check, GroupAccount descendantOf)
    {
        // Walks up through getParent until it reaches null; for example, with A above B above C,
        // checking C against B fails at C, then matches at B, giving true.
        if (check == null)
        {
            return false;
        }
        else if (check.equals(descendantOf))
        {
            return true;
        }
        else
        {
            return isDescendant(check.getParent(), descendantOf);
        }
    }
    
    // Private members
    private JComponent m_mainComponent;
    private JTree m_groupTree;
    private GroupAccount m_currentGroup;
    private GroupAccount m_selectedGroup = null;
    private TreePath m_selectedTreePath = null;
    private boolean m_reverting = false;
}
