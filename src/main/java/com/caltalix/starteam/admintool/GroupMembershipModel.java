package com.caltalix.starteam.admintool;

import com.caltalix.starteam.GroupAccount;
import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;

import java.text.CollationKey;
import java.text.Collator;

import javax.swing.AbstractListModel;

/**
 * Simple list model to support group membership.
 */
public class GroupMembershipModel extends AbstractListModel
{
    /**
     * Construct a GroupMembershipModel.
     * @param groups An array of GroupAccount objects.
     */
    public GroupMembershipModel(GroupAccount[] groups)
    {
        m_groups = groups;
        init();
    }
    
    /**
     * Get the array of GroupAccounts.
     * @return The array of GroupAccounts.
     */
    public GroupAccount[] getGroupAccounts()
    {
        // Returns the internal array in its original order, not in display order.
        return m_groups;
    }
    
    /**
     * Remove a group at the given index.
     * @param i The index to remove.
     */
    public void removeGroupAt(int i)
    {
        if (i < 0 || i >= m_groups.length)
            return;
        // i is a position in the sorted display list, so it is mapped back to the group's slot in
        // m_groups.
        int groupIndex = findGroupIndex(m_info[i].group);
        // Copies around the removed slot, e.g. length 4 and groupIndex 1 copy element 0, then
        // elements 2..3 into 1..2.
        GroupAccount[] newArr = new GroupAccount[m_groups.length - 1];
        if (groupIndex != 0)
            System.arraycopy(m_groups, 0, newArr, 0, groupIndex);
        if (groupIndex != m_groups.length - 1)
        {
            System.arraycopy(m_groups, groupIndex + 1, newArr, groupIndex,
                m_groups.length - groupIndex - 1);
        }
        m_groups = newArr;
        init();
        // Fired after init() so listeners already see the smaller size.
        fireIntervalRemoved(this, i, i);
    }
    
    // ListModel Methods
    
    /**
     * Get the size of the list.
     * @return The number of GroupAccount items in the list.
     */
    public int getSize()
    {
        return m_info.length;
    }
    
    /**
     * Get the element at the index.
     * @param i The index.
     * @return The String at the index.
     */
    public Object getElementAt(int i)
    {
        return m_info[i].key.getSourceString();
    }
    
    // Private methods
    
    // Find the index of a GroupAccount.
    private int findGroupIndex(GroupAccount g)
    {
        int idx = -1;
        for (int i = 0; i < m_groups.length; i++)
        {
            // Matches by identity, so two equal but distinct groups are never confused.
            if (m_groups[i] == g)
            {
                idx = i;
                break;
            }
        }
        return idx;
    }
    
    // Init the list model.
    private void init()
    {
        int len = m_groups.length;
        m_info = new Pair[len];
        // Sorts names with the default locale's collation rules rather than raw character order.
        Collator collator = Collator.getInstance();
        for (int i = 0; i < len; i++)
        {
            String name = m_groups[i].getName();
            m_info[i] = new Pair(collator.getCollationKey(name), m_groups[i]);
        }
        QuickSort.sortArray(m_info, new SortCompare()
        {
            public int compare(Object o1, Object o2)
            {
                Pair p1 = (Pair)o1, p2 = (Pair)o2;
                return p1.key.compareTo(p2.key);
            }
        });
    }


    
    private class Pair
    {
        Pair(CollationKey k, GroupAccount g)
        {
            key = k;
            group = g;
        }
        CollationKey key;
        GroupAccount group;
    }

    // Private members
    private Pair[] m_info;
    private GroupAccount[] m_groups;
}
