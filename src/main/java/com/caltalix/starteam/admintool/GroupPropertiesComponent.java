package com.caltalix.starteam.admintool;

import com.caltalix.starteam.GroupAccount;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.tree.TreeNode;

/**
 * Group properties component: name, description and parent of a group on the General tab, its
 * privileges on the Privileges tab. The group is written to the server by validFieldValues().
 * Its description area is a TabOutDescLimitArea, a DescLimitArea that Tab moves focus out of.
 */
public class GroupPropertiesComponent extends JPanel implements ActionListener
{
    /**
     * Construct a GroupPropertiesComponent.
     * @param group The group to show; a new group has its parent set already.
     * @param rootNode Root of a group tree, for choosing another parent group.
     */
    public GroupPropertiesComponent(GroupAccount group, TreeNode rootNode)
    {
        m_group = group;
        m_rootNode = rootNode;
        m_parent = group.getParent();
        m_permissions[0] = group.isNew() ? 0 : group.getPermissionsFlags();
        init();
    }

    /**
     * A description area limited to 254 characters.
     */
    class DescLimitArea extends JTextArea
    {
        DescLimitArea(int columns, int rows)
        {
            super(rows, columns);
        }

        protected Document createDefaultModel()
        {
            return new LengthControlDocument(254);
        }
    }

    /**
     * A description area that Tab moves focus out of.
     */
    private class TabOutDescLimitArea extends DescLimitArea
    {
        TabOutDescLimitArea(int columns, int rows)
        {
            super(columns, rows);
        }
        
        /**
         * Returning false lets Tab move focus out of the area instead of being taken as text.
         */
        public boolean isManagingFocus()
        {
            return false;
        }
    }

    private void init()
    {
        setLayout(new BorderLayout());
        m_tabs = new JTabbedPane();

        // General tab
        m_nameField = new StTextField(64, 30);
        m_nameField.setText(m_group.getName());
        m_descField = new TabOutDescLimitArea(30, 5);
        m_descField.setFont(m_nameField.getFont());
        m_descField.setLineWrap(true);
        m_descField.setWrapStyleWord(true);
        m_descField.setText(m_group.getDescription());
        m_parentLabel = new JLabel(parentText());
        m_changeParent = new JButton("Change Parent...");
        m_changeParent.setMnemonic('P');
        m_changeParent.addActionListener(this);
        JLabel descLabel = new JLabel("Description:");
        descLabel.setLabelFor(m_descField);
        descLabel.setDisplayedMnemonic('D');
        m_tabs.add("General", UI.inset(8, UI.vert(UI.left(UI.horiz(new JLabel("Name:"), "5", m_nameField)),
                                                  "8",
                                                  UI.left(descLabel),
                                                  new JScrollPane(m_descField),
                                                  "8",
                                                  UI.horiz(new JLabel("Parent group:"), "5", m_parentLabel, "spring", m_changeParent),
                                                  "spring")));

        // Privileges tab
        m_tabs.add("Privileges", UI.inset(8, UI.vert(
            UI.left(new GroupPermissionToggle("Grant all rights to objects", 'G', ALL_RIGHTS, m_permissions)),
            UI.left(new GroupPermissionToggle("Ignore deny records on objects", 'I', IGNORE_DENY, m_permissions)),
            "spring")));

        add(m_tabs, BorderLayout.CENTER);
    }

    private String parentText()
    {
        return m_parent == null ? "(none)" : m_parent.getName();
    }

    /**
     * Change Parent: the chooser keeps the group and its subgroups from being chosen.
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            GroupAccount parent = new GroupChooser(m_rootNode, m_group).chooseGroup(this);
            if (parent != null)
            {
                m_parent = parent;
                m_parentLabel.setText(parentText());
            }
        }
        catch (Throwable t)
        {
            ErrorHandler.showError(this, t);
        }
    }

    /**
     * All properties are set and valid: copies them to the group and writes it to the server.
     */
    public boolean validFieldValues()
    {
        if (m_nameField.getText().trim().length() == 0)
        {
            m_tabs.setSelectedIndex(0);
            m_nameField.selectAll();
            m_nameField.grabFocus();
            UI.error(this, "The group name cannot be blank.", "Error");
            return false;
        }
        m_group.setName(m_nameField.getText());
        m_group.setDescription(m_descField.getText());
        if (m_parent != null)
            m_group.setParent(m_parent);
        int old = m_group.isNew() ? 0 : m_group.getPermissionsFlags();
        if ((m_permissions[0] & ~old) != 0)
            m_group.addPermission(m_permissions[0] & ~old);
        if ((old & ~m_permissions[0]) != 0)
            m_group.removePermission(old & ~m_permissions[0]);
        try
        {
            m_group.update();
        }
        catch (Exception t)
        {
            UI.error(this, t.toString(), "Error");
            return false;
        }
        return true;
    }

    /**
     * Group privilege bits.
     */
    static final int ALL_RIGHTS = 1;
    static final int IGNORE_DENY = 2;

    private GroupAccount m_group;
    private GroupAccount m_parent;
    private TreeNode m_rootNode;
    private int[] m_permissions = new int[1];
    private JTabbedPane m_tabs;
    private StTextField m_nameField;
    private JTextArea m_descField;
    private JLabel m_parentLabel;
    private JButton m_changeParent;
}
