/*
 * Modal dialog for managing a server's groups and users. createGroupTreeRoot builds the group
 * tree, and selecting a node runs loadUsers, which fills the table model with that group's users
 * or with every user. The buttons act on the selected group or users and open property dialogs.
 * After a change they call refresh, which re-reads accounts from the server, rebuilds the tree,
 * reselects a group by ID and reloads the table. Handlers other than Close catch any Throwable and
 * show it through ErrorHandler, so a server error never escapes a Swing listener.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerLicenseInfo;
import com.caltalix.starteam.UserAccount;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * User manager: the group tree on the left, the users of the selected group (all users when no
 * group is selected) on the right. Groups and users are added, edited and deleted here, and the
 * group membership of the selected users is changed.
 */
public class UserManagerDialog extends JDialog
{
    /**
     * The dialog is modal, and m_server must be set before init runs because init reads it to
     * build the tree and the table.
     */
    public UserManagerDialog(Frame owner, String title, Server server)
    {
        super(owner, title, true);
        m_server = server;
        init();
    }

    public UserManagerDialog(Dialog owner, String title, Server server)
    {
        super(owner, title, true);
        m_server = server;
        init();
    }

    /**
     * Returns the path from root down to the node of group, walking the group's parents. Nodes
     * are matched by group ID. A null group, or one not found, gives the path as far as it goes
     * (the root alone at least).
     */
    public static TreePath getPathForGroup(TreeNode root, GroupAccount group)
    {
        // Builds the ancestor chain root first by inserting each parent at index 0. For example,
        // group C with parent B whose parent is A gives [A, B, C], which is then matched one level
        // at a time from the tree root.
        Vector chain = new Vector();
        for (GroupAccount g = group; g != null; g = g.getParent())
            chain.insertElementAt(g, 0);

        TreePath path = new TreePath(root);
        TreeNode node = root;
        for (int i = 0; i < chain.size(); i++)
        {
            // Matching is by ID rather than by object, because refresh passes GroupAccount objects
            // from before refreshAccounts while the tree is built from fresh ones.
            int id = ((GroupAccount)chain.elementAt(i)).getID();
            TreeNode next = null;
            // getChildCount() loads the children of a lazy node before getChildAt() reads them.
            int n = node.getChildCount();
            for (int j = 0; j < n; j++)
            {
                TreeNode child = node.getChildAt(j);
                // Children that are not GroupNode are skipped, since they carry no group to
                // compare.
                if (child instanceof GroupNode && ((GroupNode)child).getGroupAccount().getID() == id)
                {
                    next = child;
                    break;
                }
            }
            // When a level has no match, the walk stops and the path so far is returned. A path
            // holding only the hidden root makes getSelectedGroup return null, so the dialog shows
            // all users.
            if (next == null)
                break;
            path = path.pathByAddingChild(next);
            node = next;
        }
        return path;
    }

    /**
     * Root of a group tree: the root groups of the server, the group with ID
     * GroupNode.ROOT_GROUP_ID first. Subgroups load when their node is opened.
     */
    static TreeNode createGroupTreeRoot(Server server)
    {
        // The root is a plain DefaultMutableTreeNode, not a GroupNode, and init hides it.
        // Selecting it therefore counts as no group.
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
        GroupAccount[] groups = server.getAdministration().getGroupAccounts();
        for (int i = 0; i < groups.length; i++)
        {
            // Groups that are not root groups are skipped here and appear only beneath their
            // parents' nodes.
            if (groups[i].isRoot())
            {
                // insert at index 0 puts this group first wherever the server lists it. The other
                // root groups keep the server's order.
                if (groups[i].getID() == GroupNode.ROOT_GROUP_ID)
                    rootNode.insert(new SimpleGroupNode(groups[i]), 0);
                else
                    rootNode.add(new SimpleGroupNode(groups[i]));
            }
        }
        return rootNode;
    }

    private void init()
    {
        //
        // Group tree
        //
        m_tree = new JTree(new DefaultTreeModel(createGroupTreeRoot(m_server)));
        // The root is hidden and handles are shown, so the top-level groups appear as expandable
        // first-level rows.
        m_tree.setRootVisible(false);
        m_tree.setShowsRootHandles(true);
        m_tree.setCellRenderer(new GroupTreeRenderer());
        // Single selection matches getSelectedGroup, which reads only one selection path.
        m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        m_tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                try
                {
                    // Every selection change reloads the table, including a change to an empty
                    // selection, which lists all users.
                    loadUsers();
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(UserManagerDialog.this, t);
                }
            }
        });

        //
        // Users table
        //
        m_model = new UsersTableModel(new UserAccount[0], isFloatingLicenseSupport());
        m_table = new JTable(m_model);
        m_table.setDefaultRenderer(Object.class, new UserTableCellRenderer());
        m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_table.getTableHeader().addMouseListener(new MouseAdapter()
        {
            // A click on a column header sorts by that column, a second click on it reverses.
            public void mouseClicked(MouseEvent e)
            {
                // The header's view column is converted to a model column so that sorting still
                // targets the right data after columns are dragged. columnAtPoint returns -1 when
                // the click is outside every column.
                int col = m_table.convertColumnIndexToModel(m_table.getTableHeader().columnAtPoint(e.getPoint()));
                if (col < 0)
                    return;
                // With the starting state (column 0, ascending), a first click on column 0 sorts
                // descending. A click on column 2 then sorts it ascending, and a second click on
                // column 2 flips it to descending.
                m_ascending = (col == m_sortColumn) ? !m_ascending : true;
                m_sortColumn = col;
                m_model.sort(col, m_ascending);
            }
        });
        m_table.addKeyListener(new KeyAdapter()
        {
            // Typing a letter selects the first user whose name starts with it.
            public void keyTyped(KeyEvent e)
            {
                char c = e.getKeyChar();
                if (Character.isLetterOrDigit(c))
                {
                    // getStartsWithRow returns -1 when no row matches. In that case the selection
                    // and scroll position are left unchanged.
                    int row = m_model.getStartsWithRow(String.valueOf(c));
                    if (row != -1)
                    {
                        // Any multi-row selection is replaced by the single matched row, which is
                        // then scrolled into view.
                        m_table.setRowSelectionInterval(row, row);
                        m_table.scrollRectToVisible(m_table.getCellRect(row, 0, true));
                    }
                }
            }
        });
        // The label starts as a space rather than empty text, so it takes its line height before
        // loadUsers sets the real caption.
        m_usersLabel = new JLabel(" ");

        //
        // Buttons
        //
        JButton addGroup = new JButton("Add Group...");
        addGroup.setMnemonic('A');
        addGroup.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The new group takes the selected group as its parent. With nothing selected
                    // it gets no parent and becomes a root group. Nothing reaches the server
                    // unless the properties dialog is confirmed.
                    GroupAccount group = new GroupAccount(m_server);
                    GroupAccount parent = getSelectedGroup();
                    if (parent != null)
                        group.setParent(parent);
                    editGroup(group, "New Group Properties");
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(UserManagerDialog.this, t);
                }
            }
        });

        JButton groupProps = new JButton("Group Properties...");
        groupProps.setMnemonic('G');
        groupProps.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    GroupAccount group = getSelectedGroup();
                    if (group == null)
                        UI.warn(UserManagerDialog.this, "No group has been selected");
                    else
                        editGroup(group, "Group Properties");
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(UserManagerDialog.this, t);
                }
            }
        });

        JButton deleteGroup = new JButton("Delete Group");
        deleteGroup.setMnemonic('D');
        deleteGroup.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    GroupAccount group = getSelectedGroup();
                    if (group == null)
                        UI.warn(UserManagerDialog.this, "No group has been selected");
                    else if (!group.canRemove())
                        UI.error(UserManagerDialog.this, "The group " + group.getName() + " cannot be deleted.", "Error");
                    else if (UI.confirmDefaultCancel(UserManagerDialog.this,
                                                     "Are you sure you want to permanently delete the group " + group.getName() + "?",
                                                     "Confirm Delete"))
                    {
                        // The parent is read before remove so that refresh can select it
                        // afterwards, because the deleted group no longer has a node. For a root
                        // group the parent is null, and the table then shows all users.
                        GroupAccount parent = group.getParent();
                        group.remove();
                        refresh(parent);
                    }
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(UserManagerDialog.this, t);
                }
            }
        });

        JButton addUser = new JButton("Add User...");
        addUser.setMnemonic('U');
        addUser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    GroupAccount group = getSelectedGroup();
                    if (group == null)
                        UI.warn(UserManagerDialog.this, "Select the group the new user is to belong to");
                    else
                    {
                        // A new user must start in a group. It is added to the selected group
                        // before the properties dialog opens, so after saving it is listed under
                        // that group.
                        UserAccount account = new UserAccount(m_server);
                        account.addToGroupAccount(group);
                        editUser(account, "New User Properties");
                    }
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(UserManagerDialog.this, t);
                }
            }
        });

        JButton userProps = new JButton("User Properties...");
        userProps.setMnemonic('P');
        userProps.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    UserAccount[] accounts = getSelectedUsers();
                    if (accounts.length == 0)
                        UI.warn(UserManagerDialog.this, "No user has been selected");
                    else
                        editUser(accounts[0], "User Properties");
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(UserManagerDialog.this, t);
                }
            }
        });

        JButton deleteUser = new JButton("Delete User");
        deleteUser.setMnemonic('e');
        deleteUser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    UserAccount[] accounts = getSelectedUsers();
                    if (accounts.length == 0)
                        UI.warn(UserManagerDialog.this, "No user has been selected");
                    else if (UI.confirmDefaultCancel(UserManagerDialog.this,
                                                     "Are you sure you want to permanently delete the selected user accounts?",
                                                     "Confirm Delete"))
                    {
                        // Users are removed one at a time. If one removal throws, the catch below
                        // shows the error, refresh is skipped, and users removed before it stay
                        // removed.
                        for (int i = 0; i < accounts.length; i++)
                            accounts[i].remove();
                        // Refreshing with the current group keeps the same group selected and
                        // reloads its shorter user list.
                        refresh(getSelectedGroup());
                    }
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(UserManagerDialog.this, t);
                }
            }
        });

        JButton membership = new JButton("Group Membership...");
        membership.setMnemonic('M');
        membership.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    UserAccount[] accounts = getSelectedUsers();
                    if (accounts.length == 0)
                        UI.warn(UserManagerDialog.this, "No user has been selected");
                    else
                        changeMembership(accounts);
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(UserManagerDialog.this, t);
                }
            }
        });

        JButton close = new JButton("Close");
        close.setMnemonic('C');
        close.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Close also acts as the root pane's default button, so pressing Enter disposes
                // the dialog.
                dispose();
            }
        });

        //
        // Layout
        //
        JPanel groupPanel = new JPanel(new BorderLayout());
        groupPanel.setBorder(new TitledBorder("Groups"));
        JScrollPane treeScroll = new JScrollPane(m_tree);
        treeScroll.setPreferredSize(new Dimension(250, 300));
        groupPanel.add(treeScroll, BorderLayout.CENTER);
        // A 2 by 2 grid with three group buttons leaves one cell empty, so the button sizes line
        // up with the four user buttons.
        JPanel groupButtons = new JPanel(new GridLayout(2, 2, 5, 5));
        groupButtons.add(addGroup);
        groupButtons.add(groupProps);
        groupButtons.add(deleteGroup);
        groupPanel.add(UI.vert("5", groupButtons), BorderLayout.SOUTH);

        JPanel userPanel = new JPanel(new BorderLayout());
        userPanel.setBorder(new TitledBorder("Users"));
        userPanel.add(UI.left(m_usersLabel), BorderLayout.NORTH);
        JScrollPane tableScroll = new JScrollPane(m_table);
        tableScroll.setPreferredSize(new Dimension(450, 300));
        userPanel.add(tableScroll, BorderLayout.CENTER);
        JPanel userButtons = new JPanel(new GridLayout(2, 2, 5, 5));
        userButtons.add(addUser);
        userButtons.add(userProps);
        userButtons.add(deleteUser);
        userButtons.add(membership);
        userPanel.add(UI.vert("5", userButtons), BorderLayout.SOUTH);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // The split pane lets the user resize the group and user panels against each other.
        mainPanel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, groupPanel, userPanel), BorderLayout.CENTER);
        mainPanel.add(UI.vert("5", UI.horiz("spring", close)), BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
        getRootPane().setDefaultButton(close);

        // At this point nothing is selected, so the table first shows every user. pack runs last
        // so that it sizes the dialog to the filled contents.
        loadUsers();
        pack();
    }

    /**
     * Fixed licenses are marked in the users table when the server has floating licenses.
     */
    private boolean isFloatingLicenseSupport()
    {
        try
        {
            ServerLicenseInfo info = m_server.getAdministration().getLicenseInformation();
            // The result is true only when license information exists and reports more than zero
            // floating licenses. Any exception counts as no support, so the dialog still opens.
            return info != null && info.getTotalFloatingLicenses() > 0;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private GroupAccount getSelectedGroup()
    {
        // Returns null when nothing is selected and when the selected node is not a GroupNode,
        // such as the hidden root.
        TreePath path = m_tree.getSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof GroupNode)
            return ((GroupNode)path.getLastPathComponent()).getGroupAccount();
        return null;
    }

    private UserAccount[] getSelectedUsers()
    {
        // Table rows are used directly as model indices. Sorting happens inside the model and no
        // row sorter is set, so view rows and model rows are the same. An empty selection gives an
        // empty array, which callers check for.
        int[] rows = m_table.getSelectedRows();
        UserAccount[] accounts = new UserAccount[rows.length];
        for (int i = 0; i < rows.length; i++)
            accounts[i] = m_model.getAccountAt(rows[i]);
        return accounts;
    }

    /**
     * Shows the users of the selected group, or all users when no group is selected.
     */
    private void loadUsers()
    {
        // The label text and the account list are always switched together, so the caption names
        // whatever the table holds.
        GroupAccount group = getSelectedGroup();
        if (group == null)
        {
            m_usersLabel.setText("All users");
            m_model.setAccounts(m_server.getAdministration().getUserAccounts());
        }
        else
        {
            m_usersLabel.setText("Users in group " + group.getName());
            m_model.setAccounts(group.getUserAccounts());
        }
    }

    /**
     * Reads the accounts from the server again, rebuilds the tree and selects the given group.
     */
    private void refresh(GroupAccount select)
    {
        // refreshAccounts runs before the tree is rebuilt, so new, edited or deleted groups and
        // users show up in both the tree and the table.
        m_server.getAdministration().refreshAccounts();
        TreeNode root = createGroupTreeRoot(m_server);
        // The new model replaces the whole tree, so earlier expansion state is lost. Only the path
        // to the chosen group is expanded again.
        m_tree.setModel(new DefaultTreeModel(root));
        if (select != null)
        {
            TreePath path = getPathForGroup(root, select);
            // The path is expanded before it is selected, so the selected node is visible and not
            // hidden inside a collapsed parent.
            m_tree.expandPath(path);
            m_tree.setSelectionPath(path);
        }
        // The table is reloaded explicitly, which also covers the case where select is null and no
        // new selection is made.
        loadUsers();
    }

    private int getMinimumPasswordLength()
    {
        return m_server.getAdministration().getPolicy().getMinimumPasswordLength();
    }

    private void editGroup(GroupAccount group, String title)
    {
        // The properties component gets its own freshly built group tree, separate from this
        // dialog's tree, for choosing the parent.
        GroupPropertiesComponent comp = new GroupPropertiesComponent(group, createGroupTreeRoot(m_server));
        GroupPropertiesDialog dlg = new GroupPropertiesDialog(this, title, comp);
        dlg.setLocationRelativeTo(this);
        // Only a confirmed dialog triggers a refresh, and the edited or new group is then selected
        // by ID.
        if (dlg.confirm())
            refresh(group);
    }

    private void editUser(UserAccount account, String title)
    {
        // isNew is read before the dialog, so the notice about settings taking effect at the next
        // login is shown only for existing users.
        boolean isNew = account.isNew();
        UserPropertiesComponent comp = new UserPropertiesComponent(account, getMinimumPasswordLength());
        UserPropertiesDialog dlg = new UserPropertiesDialog(this, title, comp);
        dlg.setLocationRelativeTo(this);
        if (dlg.confirm())
        {
            // The ID is kept because refresh replaces every account in the table. The same user is
            // then found again by ID. If the user is not in the selected group's list,
            // findAccountIndex gives -1 and no row is selected.
            int id = account.getID();
            refresh(getSelectedGroup());
            int row = m_model.findAccountIndex(id);
            if (row != -1)
                m_table.setRowSelectionInterval(row, row);
            // The notice appears only when the component reports a change to an existing account,
            // not for a new user or an unchanged one.
            if (comp.isModified() && !isNew)
            {
                String message = UI.processMsgText("The new settings will be active next time the affected users log in." +
                                                   " To make changes effective right away, force logout the users affected by this change.");
                UI.showMultLineOptionDlg(this, "User Properties", message,
                                         javax.swing.JOptionPane.INFORMATION_MESSAGE, javax.swing.JOptionPane.DEFAULT_OPTION);
            }
        }
    }

    /**
     * Shows the membership tree for the given users. On OK each user joins the groups checked
     * for all and leaves the groups cleared for all; partly checked groups stay as they were.
     */
    private void changeMembership(UserAccount[] accounts)
    {
        MultiGroupMembershipTree tree = new MultiGroupMembershipTree(m_server, accounts);
        JScrollPane scroll = new JScrollPane(tree);
        scroll.setPreferredSize(new Dimension(300, 250));
        // A false result from showDialog leaves every user unchanged and skips the refresh.
        if (!ServerPicker.showDialog(this, "Group Membership", scroll))
            return;

        Vector add = tree.getGroupsToAddToAll();
        Vector remove = tree.getGroupsToRemoveFromAll();
        for (int i = 0; i < accounts.length; i++)
        {
            // The changed flag ensures update is called only for users whose membership really
            // differs. For example, a user who is already in every group to add, and in no group
            // to remove, is not written back.
            boolean changed = false;
            for (int j = 0; j < add.size(); j++)
            {
                GroupAccount g = (GroupAccount)add.elementAt(j);
                // Membership is tested by group ID, so adding a group the user already has, or
                // removing one the user lacks, is skipped.
                if (!isMember(accounts[i], g))
                {
                    accounts[i].addToGroupAccount(g);
                    changed = true;
                }
            }
            for (int j = 0; j < remove.size(); j++)
            {
                GroupAccount g = (GroupAccount)remove.elementAt(j);
                if (isMember(accounts[i], g))
                {
                    accounts[i].removeFromGroupAccount(g);
                    changed = true;
                }
            }
            if (changed)
                accounts[i].update();
        }
        // The refresh runs once, after every user has been processed, and keeps the current group
        // selected.
        refresh(getSelectedGroup());
    }

    private static boolean isMember(UserAccount account, GroupAccount group)
    {
        // Groups are compared by ID rather than by reference, because the account's groups and the
        // tree's groups may be different objects for the same group.
        GroupAccount[] groups = account.getGroupAccounts();
        for (int i = 0; i < groups.length; i++)
            if (groups[i].getID() == group.getID())
                return true;
        return false;
    }

    /**
     * The server supplies every account, group, policy and license query made in this dialog.
     */
    private Server m_server;
    private JTree m_tree;
    private JTable m_table;
    /**
     * Both loadUsers and the sort and key handlers act on this model, which holds the rows the
     * table shows.
     */
    private UsersTableModel m_model;
    private JLabel m_usersLabel;
    /**
     * m_sortColumn and m_ascending hold the last header sort. They start at column 0, ascending,
     * so the first click on column 0 reverses it.
     */
    private int m_sortColumn = 0;
    private boolean m_ascending = true;
}
