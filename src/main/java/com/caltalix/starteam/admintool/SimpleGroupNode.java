package com.caltalix.starteam.admintool;

import com.caltalix.starteam.GroupAccount;
import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;

import javax.swing.tree.DefaultMutableTreeNode;

public class SimpleGroupNode extends DefaultMutableTreeNode
    implements GroupNode
{
    private boolean hasLoaded = false;              //  True if the children have been loaded.
    private GroupAccount m_group = null;

    public SimpleGroupNode(GroupAccount grp)
    {
        m_group = grp;
    }

    public GroupAccount getGroupAccount() {
        return m_group;
    }

    public int getChildCount()
    {
        if (!hasLoaded)
            loadChildren();             //  Lazy load of the children.
        return super.getChildCount();
    }

    public boolean isLeaf()
    {
        return false;
    }

    public String getText() {
        return m_group.getName();
    }
    public String toString() {
        return getText();
    }
    //  PRIVATE METHODS

    /**
     *  Loads the children of this group into the tree.
     */
    private void loadChildren() {
        int i = 0;
            GroupAccount[] groupAccount = m_group.getSubGroupAccounts();
            groupAccount = sortGroups(groupAccount);
            //
            //  Build and insert individual group nodes.
            //
            for (int j = 0; j < groupAccount.length; j++)
                insert(new SimpleGroupNode(groupAccount[j]), i++);
        hasLoaded = true;           //  Flag the children as having been loaded.
    }
    private GroupAccount[] sortGroups(GroupAccount[] src) {
        GroupAccount[] dst = new GroupAccount[src.length];
        System.arraycopy(src, 0, dst, 0, src.length);
        QuickSort.sortArray(dst, new SortCompare() {
            public int compare(Object o1, Object o2) {
                return ((GroupAccount)o1).getName().toLowerCase().compareTo(((GroupAccount)o2).getName().toLowerCase());
            }
        });
        return dst;
    }

}
