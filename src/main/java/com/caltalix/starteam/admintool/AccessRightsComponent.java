/*
 * Builds a panel with a single "Server" tab for editing the server's access-control list. A table
 * backed by AclModel lists the entries, and one shared AclEntrySource holds the entry selected in
 * that table. The table's selection listener pushes the chosen entry into the source and enables
 * or disables the controls. The PermissionToggle controls, the grant and deny radios and Select
 * All or Clear All then read or change that entry through the source, firing its data-changed
 * event to keep each other in step. Edits stay in the model's array until update() applies the
 * dependency rule to every entry and sends the whole list with setACL.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.Server;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicArrowButton;

public class AccessRightsComponent extends JPanel
{
	/**
	 * Created in addServerTab during construction; update() and every handler use it, so they only
	 * work after init has run.
	 */
	private AclModel m_model				= null;
	private Server	 m_server				= null;

	public AccessRightsComponent(Server server)
	{
		m_server = server;
		// Refreshing accounts before the model is built means the name lookups in AclModel usually
		// find their account without falling back to their own refresh and retry.
		m_server.getAdministration().refreshAccounts();
		init();
	}

	/**
	 * Nothing reaches the server until this call, which first fixes each entry in place and then
	 * sends the model's current array, so reorders, additions and deletions are all included.
	 */
	public void update()
	{
		AclEntry[] list = m_model.getAcl();
		for (int i = 0; i < list.length; i++)
		{
			checkDependencies(list[i]);
		}
		// getAcl returns the same array that was just looped over, so the permissions that
		// checkDependencies added are part of what is sent.
		m_server.getAdministration().setACL(m_model.getAcl());
	}

	/**
	 * Mutates the entry in place and only adds bits: an entry holding 4194304 without 1048576
	 * gains 1048576, and entries without 4194304 are left unchanged.
	 */
	private void checkDependencies(AclEntry entry)
	{
		// Viewing the system configuration requires viewing the server log
		if (entry.hasPermission(4194304))
		{
			if (!entry.hasPermission(1048576))
				entry.addPermission(1048576);
		}
	}

	private void init()
	{
		setLayout(new BorderLayout());
		JTabbedPane tabs = new JTabbedPane();
		addServerTab(tabs);
		add(tabs, BorderLayout.CENTER);
		invalidate();
	}

	private void addServerTab(JTabbedPane tabs)
	{
		/** the ACL list */
		m_model = new AclModel(m_server.getAdministration().getACL(), m_server);

		// Columns and rows come from AclModel, so row i of the table is element i of the model's
		// array.
		final JTable table = new JTable(m_model);

		// Get rid of Swing's JTable shading
		table.setShowGrid(false);
		table.setShowVerticalLines(false);
		table.setShowHorizontalLines(false);
		table.setIntercellSpacing(new Dimension(0, 0));

		table.setPreferredScrollableViewportSize(new Dimension(250, 100));
		// With single selection, getMaxSelectionIndex in the handlers below is simply the one
		// selected row.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		/** the current selected item in the ACL  */
		final AclEntrySource source = new AclEntrySource(null);

		/** buttons */
		final JButton selectAllBtn = new JButton("Select All");

		selectAllBtn.setMnemonic('S');
		// Stays disabled until the selection listener sees a selected row; the same holds for each
		// control that is disabled below.
		selectAllBtn.setEnabled(false);

		selectAllBtn.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					try
					{
						AclEntry selectedEntry = source.getAclEntry();

						if (selectedEntry != null)
						{
							// all server-level permissions
							selectedEntry.addPermission(2147160066);
							// Firing data-changed after changing the bits makes every listener on
							// the source re-read the selected entry, including the grant and deny
							// radio sync below.
							source.fireAclEntryDataChanged();
						}
					}
					catch (Throwable e)
					{
						// Any failure is reported through ErrorHandler with this panel as the
						// parent, so a failed edit shows an error instead of escaping the event
						// thread.
						ErrorHandler.showError(AccessRightsComponent.this, e);
					}
				}
			}
		);

		final JButton clearAllBtn = new JButton("Clear All");
		clearAllBtn.setMnemonic('C');
		clearAllBtn.setEnabled(false);

		clearAllBtn.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					try
					{
						AclEntry selectedEntry = source.getAclEntry();

						if (selectedEntry != null)
						{
							// all server-level permissions
							selectedEntry.removePermission(2147160066);
							source.fireAclEntryDataChanged();
						}
					}
					catch (Throwable e)
					{
						ErrorHandler.showError(AccessRightsComponent.this, e);
					}
				}
			}
		);

		final BasicArrowButton upBtn = new BasicArrowButton(BasicArrowButton.NORTH);
		final BasicArrowButton downBtn = new BasicArrowButton(BasicArrowButton.SOUTH);
		upBtn.setEnabled(false);
		downBtn.setEnabled(false);
		upBtn.setToolTipText("move position up in list");
		downBtn.setToolTipText("move position down in list");

		((JButton)upBtn).addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					if (!table.getSelectionModel().isSelectionEmpty())
					{
						// After a successful swap the selection follows the moved entry; for
						// example, moving row 3 up reselects row 2. For row 0, moveUp returns
						// false and the selection stays where it was.
						int seletion = table.getSelectionModel().getMaxSelectionIndex();
						if (m_model.moveUp(seletion))
							table.getSelectionModel().setSelectionInterval(seletion - 1, seletion - 1);
					}
				}
			}
		);
		((JButton)downBtn).addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					if (!table.getSelectionModel().isSelectionEmpty())
					{
						int seletion = table.getSelectionModel().getMaxSelectionIndex();
						// The mirror case: row 1 moved down reselects row 2. On the last row
						// moveDown returns false and nothing changes.
						if (m_model.moveDown(seletion))
							table.getSelectionModel().setSelectionInterval(seletion + 1, seletion + 1);
					}
				}
			}
		);

		final JRadioButton grantBtn = new JRadioButton("Grant");
		grantBtn.setMnemonic('G');
		// Grant is shown selected before any entry is loaded; the source listener overwrites both
		// radios once an entry is selected.
		grantBtn.setSelected(true);

		final JRadioButton denyBtn = new JRadioButton("Deny");
		denyBtn.setMnemonic('e');
		// The group makes grant and deny mutually exclusive, so each handler can derive the
		// granted flag from its own button alone.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(grantBtn);
		buttonGroup.add(denyBtn);
		grantBtn.setEnabled(false);
		denyBtn.setEnabled(false);

		grantBtn.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					try
					{
						AclEntry selectedEntry = source.getAclEntry();

						if (selectedEntry != null)
						{
							// Refresh the table so the Access column shows the change,
							// then restore the selection
							selectedEntry.setGranted(grantBtn.isSelected());
							source.fireAclEntryDataChanged();
							// The row is read before fireTableDataChanged, because a full
							// data-change event clears the JTable selection. Setting the interval
							// again restores it, and the selection listener pushes the same entry
							// back into the source.
							int row = table.getSelectedRow();
							m_model.fireTableDataChanged();
							table.setRowSelectionInterval(row, row);
						}
					}
					catch (Throwable e)
					{
						ErrorHandler.showError(AccessRightsComponent.this, e);
					}
				}
			}
		);

		denyBtn.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					try
					{
						AclEntry selectedEntry = source.getAclEntry();

						if (selectedEntry != null)
						{
							// Refresh the table so the Access column shows the change,
							// then restore the selection
							selectedEntry.setGranted(!denyBtn.isSelected());
							source.fireAclEntryDataChanged();
							int row = table.getSelectedRow();
							m_model.fireTableDataChanged();
							table.setRowSelectionInterval(row, row);
						}
					}
					catch (Throwable e)
					{
						ErrorHandler.showError(AccessRightsComponent.this, e);
					}
				}
			}
		);

		source.addAclEntrySourceListener
		(
			new AclEntrySourceListener()
			{
				// Both callbacks only copy the entry's granted flag to the radios. setSelected
				// fires no ActionEvent, so this sync does not re-enter the grant or deny handlers.
				public void aclEntryChanged(AclEntry l)
				{
					// When the selection is cleared the source holds null, and the radios simply
					// keep their last state while they are disabled.
					if (source.getAclEntry() != null)
					{
						grantBtn.setSelected(source.getAclEntry().isGranted());
						denyBtn.setSelected(!source.getAclEntry().isGranted());
					}
				}

				public void aclEntryDataChanged()
				{
					if (source.getAclEntry() != null)
					{
						grantBtn.setSelected(source.getAclEntry().isGranted());
						denyBtn.setSelected(!source.getAclEntry().isGranted());
					}
				}
			}
		);

		AbstractButton newBtn = new JButton("New...");
		newBtn.setMnemonic('w');

		final JButton deleteEntryBtn = new JButton("Delete");
		deleteEntryBtn.setMnemonic('D');
		deleteEntryBtn.setEnabled(false);

		newBtn.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					try
					{
						// The dialog gets a fresh list of accounts and its own pair of check
						// boxes. Grouping them keeps exactly one checked, starting with Grant, so
						// grant.isSelected() alone decides the new entry's flag.
						UsersAndGroupsListModel users = new UsersAndGroupsListModel(m_server);
						AbstractButton grant = new JCheckBox("Grant");
						grant.setMnemonic('G');
						grant.setSelected(true);
						AbstractButton deny = new JCheckBox("Deny");
						deny.setMnemonic('D');
						ButtonGroup buttonGroup = new ButtonGroup();
						buttonGroup.add(grant);
						buttonGroup.add(deny);

						JList usersAndGroups = new JList(users);
						JScrollPane listPane = new JScrollPane(usersAndGroups);
						Container main = UI.horiz(listPane, "10", UI.vert(grant, "4", deny, "spring"));

						int result =
							JOptionPane.showConfirmDialog
							(
								AccessRightsComponent.this,
								main,
								"Add a User or Group",
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.PLAIN_MESSAGE
							);

						if (result == JOptionPane.OK_OPTION)
						{
							if (!(usersAndGroups.getSelectionModel().isSelectionEmpty()))
							{
								int selection = usersAndGroups.getSelectionModel().getMaxSelectionIndex();
								// The list index is mapped to an account ID by the list model, and
								// the new entry is appended at the end of the array. Selecting the
								// last row then fires the selection listener, which loads the new
								// entry into the source.
								m_model.addAclEntry(new AclEntry(users.getIDAt(selection), grant.isSelected()));
								int index = m_model.getRowCount(); // 1 based number of rows
								table.setRowSelectionInterval(index - 1, index - 1); // 0 based selection range
							}
							else
							{
								// Pressing OK with no account chosen adds nothing and only shows a
								// warning.
								UI.warn(AccessRightsComponent.this, "You must select a user or group account");
							}
						}
					}
					catch (Throwable e)
					{
						ErrorHandler.showError(AccessRightsComponent.this, e);
					}
				}
			}
		);

		deleteEntryBtn.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					try
					{
						if (!table.getSelectionModel().isSelectionEmpty())
						{
							int seletion = table.getSelectionModel().getMaxSelectionIndex();
							// The model builds a shorter array without this row. Clearing the
							// selection afterwards makes the selection listener take its empty
							// branch, which sets the source to null and disables the per-entry
							// controls.
							m_model.removeAclEntry(seletion);
							table.getSelectionModel().clearSelection();
						}
					}
					catch (Throwable e)
					{
						ErrorHandler.showError(AccessRightsComponent.this, e);
					}
				}
			}
		);

		table.getSelectionModel().addListSelectionListener
		(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// Runs for every selection change, including those made by code in this
					// method. Besides the end of this method, it is the only place that sets the
					// source.
					if (!table.getSelectionModel().isSelectionEmpty())
					{
						int selection = table.getSelectionModel().getMaxSelectionIndex();
						// The selection index is used directly as the array index, which holds
						// because the table has no sorting and rows follow array order.
						AclEntry selectedEntry = m_model.getAcl()[selection];
						source.setAclEntry(selectedEntry);
						selectAllBtn.setEnabled(true);
						clearAllBtn.setEnabled(true);
						grantBtn.setEnabled(true);
						denyBtn.setEnabled(true);
						// Up and down are enabled by position: up unless the first row is
						// selected, and down unless the last one is. With three rows and row 2
						// selected, only up is enabled.
						deleteEntryBtn.setEnabled(true);
						((JButton)upBtn).setEnabled(selection != 0);
						((JButton)downBtn).setEnabled((selection + 1) != m_model.getRowCount());
					}
					else
					{
						((JButton)upBtn).setEnabled(false);
						((JButton)downBtn).setEnabled(false);
						source.setAclEntry(null);
						selectAllBtn.setEnabled(false);
						clearAllBtn.setEnabled(false);
						grantBtn.setEnabled(false);
						denyBtn.setEnabled(false);
						deleteEntryBtn.setEnabled(false);
					}
				}
			}
		);

        // Each toggle is built from a label, a mnemonic, one numeric permission value and the
        // shared source that holds the selected entry.
        Container view = UI.vert(new PermissionToggle("View Server log", 'V', 1048576, source),
                                 new PermissionToggle("View statistics and licensing information", 'F', 1073741824, source),
                                 new PermissionToggle("View system configuration", 't', 4194304, source),
                                 new PermissionToggle("Modify system configuration", 'M', 8388608, source),
                                 new PermissionToggle("Remotely administer server", 'R', 67108864, source));

		Container policy =
			UI.vert
			(
				new PermissionToggle("Administer user accounts", 'u', 134217728, source),
				new PermissionToggle("View system policy", 'p', 16777216, source),
				new PermissionToggle("Modify system policy", 'y', 33554432, source),
				new PermissionToggle("Change server security settings", 'h', 2, source),
				new PermissionToggle("View security log", 'l', 268435456, source)
		 );

		// The view and policy columns sit side by side inside the "Server operations" border.
		Container flags = UI.horiz(view, policy);
		JPanel pnlServerFlags = new JPanel();
		pnlServerFlags.setBorder(new TitledBorder("Server operations"));
		pnlServerFlags.add(flags);

		JPanel pnlSDflags = new JPanel();
		pnlSDflags.setBorder(new TitledBorder("StarDisk operations"));
		pnlSDflags.add(UI.horiz(new PermissionToggle("Create new users", 'N', 536870912, source), "spring"));

		JPanel pnlReplicationFlags = new JPanel();
		pnlReplicationFlags.setBorder(new TitledBorder("Replication support"));
		pnlReplicationFlags.add(UI.horiz(new PermissionToggle("Change user/operation time", 'O', 524288, source), "spring"));

		JPanel pnlProjectFlags = new JPanel();
		pnlProjectFlags.setBorder(new TitledBorder("Project operations"));
		pnlProjectFlags.add(UI.horiz(new PermissionToggle("Create projects         ", 'J', 65536, source), "spring"));

		// Customization flags.
		JPanel pnlCustomFlags = new JPanel();
		pnlCustomFlags.setBorder(new TitledBorder("Customizations"));
		pnlCustomFlags.add(UI.horiz(new PermissionToggle("Add/Modify database schema", 'B', 4096, source), "spring"));

		JPanel pnlComponentFlags = new JPanel();
		pnlComponentFlags.setBorder(new TitledBorder("Component operations"));
		pnlComponentFlags.add(UI.horiz(new PermissionToggle("Administer component-level access rights", 'I', 131072, source), "spring"));

		// A 3-by-2 grid holding these five single-toggle panels leaves its last cell empty.
		Container gridArea = new JPanel(new GridLayout(3, 2, 3, 3));
		gridArea.add(pnlSDflags);
		gridArea.add(pnlReplicationFlags);
		gridArea.add(pnlProjectFlags);
		gridArea.add(pnlCustomFlags);
		gridArea.add(pnlComponentFlags);

		JScrollPane tableScroller = new JScrollPane(table);
		Container moveButtons = new JPanel();
		moveButtons.setLayout(new BorderLayout());

		moveButtons.add(UI.vert(upBtn, "10", downBtn), BorderLayout.NORTH);

		Container tabContents = new JPanel();
		JLabel lblUsersAndGroups = new JLabel("Users and groups:");
		lblUsersAndGroups.setDisplayedMnemonic('A');
		// The label's mnemonic A moves focus to the table it is set for.
		lblUsersAndGroups.setLabelFor(table);

		tabContents.add
		(
			UI.horiz
			(
				UI.vert(new JLabel(" "), moveButtons),
				"2",
				UI.vert
				(
					UI.left(lblUsersAndGroups),
					tableScroller,
					"10",
					UI.horiz("spring", newBtn, "spring", deleteEntryBtn, "spring")
				),
				UI.vert(UI.horiz("10", grantBtn, "10", denyBtn, "spring", selectAllBtn, "4", clearAllBtn), pnlServerFlags, gridArea, "spring")
			)
		);

		JPanel mainPanel = new JPanel();
		mainPanel.add(tabContents);
		tabs.add("Server", mainPanel);

		// Selecting row 0 fires the selection listener, which loads the first entry and enables
		// the controls. An empty ACL fires no event, so the same disabled state is set by hand
		// here.
		if (table.getRowCount() > 0)
			table.getSelectionModel().setSelectionInterval(0, 0);
		else
		{
			((JButton)upBtn).setEnabled(false);
			((JButton)downBtn).setEnabled(false);
			source.setAclEntry(null);
			selectAllBtn.setEnabled(false);
			clearAllBtn.setEnabled(false);
			grantBtn.setEnabled(false);
			denyBtn.setEnabled(false);
			deleteEntryBtn.setEnabled(false);
		}
	}
}
