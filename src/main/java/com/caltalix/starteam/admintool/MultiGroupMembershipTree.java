/*
 * Shows the server's group hierarchy as a tree that marks, for a fixed set of user accounts,
 * whether all, some or none of them belong to each group. init first sorts every group the users
 * belong to into m_allGroups or m_someGroups, then builds nodes that read those tables to choose
 * their starting state. Selecting a node toggles its state, and toggleState records the change in
 * m_addForAll or m_removeForAll, which callers read through the two getters when the user is done.
 * Subgroup nodes are created lazily, the first time the tree asks a node for its child count.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.UserAccount;
import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** Shows a tree with membership state for all groups, relative to a given list of users
 *  Takes a set of UserAccounts
 *  Reports groups to add to all and groups from which to remove all upon completion
 */
public class MultiGroupMembershipTree extends JTree
{
        /**
         * Tree node for one group with its three-state mark. The constructor reads the owner's
         * m_someGroups and m_allGroups, so nodes can only be built after init has filled both
         * tables.
         */
        public static class MultiGroupNode extends DefaultMutableTreeNode
          implements GroupNode
        {
                private final MultiGroupMembershipTree tree;
                private boolean hasLoaded;
                
                private GroupAccount m_group = null;
                private boolean m_isPartial = false;
                private int m_state;
                
                public MultiGroupNode(MultiGroupMembershipTree owner, GroupAccount ga)
                {
                        tree = owner;
                        hasLoaded = false;
                        m_group = ga;
                        
                        // A group that some but not all users belong to starts PARTIAL and keeps
                        // m_isPartial true for its whole life. A group every user belongs to
                        // starts SELECTED, and any other group starts NOT_SELECTED. The lookups
                        // rely on GroupAccount's equals and hashCode.
                        m_isPartial =
                          (null == owner.m_someGroups.get(ga)) ? false : true;
                          
                        if (m_isPartial)
                          m_state = MultiGroupMembershipTree.PARTIAL;
                        else if (null != owner.m_allGroups.get(ga))
                          m_state = MultiGroupMembershipTree.SELECTED;
                        else
                          m_state = MultiGroupMembershipTree.NOT_SELECTED;
                }
                
                //
                // helper funcs for toggleState()
                //
                private void addToAll()
                {
                	// Removing the group from the opposite vector first keeps it in at most one of
                	// the two result vectors, and the state cycle never adds it twice to the same
                	// one.
                	tree.m_removeForAll.removeElement(m_group);
                	tree.m_addForAll.addElement(m_group);
                }
                
                private void removeFromAll()
                {
                	tree.m_addForAll.removeElement(m_group);
                	tree.m_removeForAll.addElement(m_group);
				}
				
				/**
				 * Back to PARTIAL: neither vector lists the group, so the users' mixed membership
				 * stays as it was.
				 */
				private void neutralForAll()
				{
					tree.m_addForAll.removeElement(m_group);
					tree.m_removeForAll.removeElement(m_group);
				}

                public void toggleState()
                {
//  SELECTED,NOT_SELECTED,PARTIAL

					if (m_isPartial)
					{					
						switch (m_state)
						{
							case MultiGroupMembershipTree.SELECTED:						
								m_state = MultiGroupMembershipTree.NOT_SELECTED;
								removeFromAll();
								break;
							case MultiGroupMembershipTree.PARTIAL:
								m_state = MultiGroupMembershipTree.SELECTED;
								addToAll();
								break;
							case MultiGroupMembershipTree.NOT_SELECTED:
								m_state = MultiGroupMembershipTree.PARTIAL;
								neutralForAll();
								break;
							default:
								throw new IllegalStateException("invalid state: " + m_state);
						}
					}
					else
					{
						switch (m_state)
						{
							case MultiGroupMembershipTree.SELECTED:
								m_state = MultiGroupMembershipTree.NOT_SELECTED;
								removeFromAll();
								break;
							case MultiGroupMembershipTree.PARTIAL:
								// should not be able to toggle PARTIAL status
								throw new IllegalStateException("should not be int state: " + m_state);
							case MultiGroupMembershipTree.NOT_SELECTED:
								m_state = MultiGroupMembershipTree.SELECTED;
								addToAll();
								break;
							default:
								throw new IllegalStateException("invalid state: " + m_state);
						}
					}
                }
                                        
                public int getState()
                {
                        return m_state;
                }
                
                public GroupAccount getGroupAccount()
                        { return m_group; }
                                
                /**
                 * Subgroups are fetched on the first call only; JTree asks for the count when it
                 * lays out or expands a node, so children load on demand.
                 */
                public int getChildCount()
                {
                        if (!hasLoaded)
                                loadChildren();
                        return super.getChildCount();
                }
                
                /**
                 * Always false, so every group shows an expand handle before its subgroups are
                 * known; the real count comes from getChildCount.
                 */
                public boolean isLeaf()
                        { return false; }

                public String getText()
                        { return m_group.getName(); }

                public String toString()
                        { return getText(); }

                private void loadChildren()
                {
                        // idx rises with i, so each insert appends and the children keep the
                        // sorted order. hasLoaded is set afterwards so later calls do not insert
                        // the children again.
                        int idx = 0;
                        // Show all sub groups
                        GroupAccount[] subGroups = m_group.getSubGroupAccounts();
                        subGroups = sortGroups(subGroups);
                        for (int i=0; i<subGroups.length; i++)
                                insert(new MultiGroupNode(tree, subGroups[i]), idx++);
                        hasLoaded = true;
                }
                        
                private GroupAccount[] sortGroups(GroupAccount[] a)
                {
                        // Sorts a copy and leaves the array from getSubGroupAccounts unchanged.
                        // Names are lowercased before comparing, so admins, Builders and devs sort
                        // in that order, where a plain compareTo would put Builders first.
                        GroupAccount[] sortedArray = new GroupAccount[a.length];
                        System.arraycopy(a, 0, sortedArray, 0, a.length);
                        QuickSort.sortArray(sortedArray, new SortCompare()
                        {
                                public int compare(Object elem1, Object elem2)
                                {
                                        GroupAccount ga1 = (GroupAccount)elem1;
                                        GroupAccount ga2 = (GroupAccount)elem2;        
                                        return ga1.getName().toLowerCase().compareTo(ga2.getName().toLowerCase());
                                }
                        });
                        return sortedArray;
                }
                        
        }
        
        /**
         * m_allGroups holds the groups every given user belongs to, and m_someGroups those only
         * some of them belong to; each maps a group to itself and serves as a set.
         */
        private Hashtable m_allGroups;
        private Hashtable m_someGroups;
        private UserAccount[] m_accounts;

        private Server m_server;
        
        /** prevent recusive cascading */
        private boolean  m_inValueChanged = false;

		private TreeNode m_rootNode;
		
		// result vectors
		private Vector m_addForAll = new Vector(), m_removeForAll = new Vector();

		/**
		 * State codes kept in each node's m_state and switched on in toggleState.
		 */
		public static final int SELECTED = 0;
		public static final int PARTIAL = 1;
		public static final int NOT_SELECTED = 2;
		
        /** Initialize the tree
         *  @param server the server
         *  @param accounts an array of UserAccounts
         */
        public MultiGroupMembershipTree(Server server, UserAccount[] accounts)
        {
        	m_server = server;
			m_accounts = accounts;
            init();
        }

 
        private void init()
        {
                // A hidden root with root handles shown makes each top-level group look like a
                // root of its own, with an expand handle.
                setRootVisible(false);
                setShowsRootHandles(true);

				m_allGroups = new Hashtable();
				m_someGroups = new Hashtable();
                // Maps each group to a Hashtable used as the set of given users that belong to it;
                // keying by account counts an account listed twice only once.
                Hashtable records = new Hashtable();
                
				// build the two tables
                for (int i=0; i<m_accounts.length; i++)
                {
                	GroupAccount ga[] = m_accounts[i].getGroupAccounts();
                	
					// add each account's groups to the all group
					for (int j=0; j<ga.length; j++)
					{
						Hashtable a = (Hashtable)records.get(ga[j]);
						if (null == a)
						{
							a = new Hashtable();
							records.put(ga[j], a);
						}
						a.put(m_accounts[i], m_accounts[i]);
					}
				}
							
				// determine the all and some lists
				Enumeration e = records.keys();
				while (e.hasMoreElements())
				{
					GroupAccount ga = (GroupAccount) e.nextElement();
					
					// A group counts as all only if every account appears in its set. With users A
					// and B, where A is in G1 and G2 and B is in G1, G1 goes to m_allGroups and G2
					// to m_someGroups. Groups no user belongs to are in neither table, and an
					// empty accounts array leaves both tables empty.
					boolean inAll = true;
					for (int i=0; i<m_accounts.length; i++)
						if (null == ((Hashtable)records.get(ga)).get(m_accounts[i]))
						{
							inAll = false;
							break;
						}
					if (inAll)
						m_allGroups.put(ga, ga);
					else
						m_someGroups.put(ga, ga);
				}
 
                addTreeSelectionListener(new TreeSelectionListener()
                {
                        // Detect click that hit the box and update group membership
                        public void valueChanged(TreeSelectionEvent evt)
                        {
                                // clearSelection below fires valueChanged again. The flag makes
                                // that nested call return at once, and the finally block resets
                                // the flag even if toggleState throws.
                                if (m_inValueChanged)
                                        return;
                                try
                                {
                                        m_inValueChanged = true;

                                        TreePath path = evt.getPath();
                                        if (path != null && 
                                         path.getLastPathComponent() instanceof MultiGroupNode)
                                        {
                                                MultiGroupNode node = (MultiGroupNode)
                                                  path.getLastPathComponent();
                                                node.toggleState();
                                                
                                                // Clearing the selection lets the next click on the
                                                // same node produce a new selection event, because
                                                // selecting a path that is already selected fires
                                                // none.
                                                clearSelection();
                                        }
                                }
                                finally
                                {
                                        m_inValueChanged = false;
                                }
                        }
                });

				Enumeration keys;
				
				// The root is built only after both tables exist, because each MultiGroupNode
				// reads them in its constructor.
				m_rootNode = createTreeRoot();
                setModel(new DefaultTreeModel(m_rootNode));
                setCellRenderer(new MultiCellRenderer());
                
				// expand the paths to the ALL groups
				keys = m_allGroups.keys();
				while (keys.hasMoreElements())
				{
					GroupAccount ga = (GroupAccount) keys.nextElement();
					TreePath tp = UserManagerDialog.getPathForGroup(m_rootNode, ga);
					expandPath(tp);
				}
				
				// expand the paths to the SOME groups
				keys = m_someGroups.keys();
				while (keys.hasMoreElements())
				{
					GroupAccount ga = (GroupAccount) keys.nextElement();
					TreePath tp = UserManagerDialog.getPathForGroup(m_rootNode, ga);
					expandPath(tp);
				}				
 		}
		
		/**
		 * Returns the live Vector, which keeps changing while the user is still clicking in the
		 * tree.
		 */
		public Vector getGroupsToAddToAll()
			{ return m_addForAll; }
		
		public Vector getGroupsToRemoveFromAll()
			{ return m_removeForAll; }

        /** Create the root node for the tree.
         *  The root node holds all top-level groups
         */
        private TreeNode createTreeRoot()
        {
                //Create the root node
                DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
                // List all top-levle groups
                GroupAccount[] rootGroups = m_server.getAdministration().getGroupAccounts();
                // Only groups whose isRoot is true go under the hidden root. Apart from the
                // first-place rule below, they keep the order the server returns; unlike subgroups
                // they are not sorted by name.
                for (int i=0; i<rootGroups.length; i++)
                {
                        if (rootGroups[i].isRoot())
                        {
                                // the group with ID Integer.MIN_VALUE goes first
                                if (rootGroups[i].getID() == Integer.MIN_VALUE)
                                        rootNode.insert(new MultiGroupNode(this, rootGroups[i]), 0);
                                else
                                        rootNode.add(new MultiGroupNode(this, rootGroups[i]));
                        }
                }
                return rootNode;
        }
}
