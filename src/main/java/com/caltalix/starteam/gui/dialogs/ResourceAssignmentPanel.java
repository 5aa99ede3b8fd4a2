package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.User;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
  * The ResourceAssignmentPanel class is a panel that shows the resources assigned
  * to a task and lets the user add or remove them.
  */

public class ResourceAssignmentPanel extends JPanel
{
	private Task task;

	private Server server;

	private PropertyEnums propertyEnums;

	/**
	 * Snapshot of the non-deleted users, taken when the list panel is built. The add dialog draws
	 * its candidates from it.
	 */
	private User[] users;

	private Component parent;

	private DefaultListModel resourceListModel = new DefaultListModel();

	/**
	 * The task's resources as loaded. applyResourceChanges compares the list model against this
	 * baseline.
	 */
	private Vector originalResources = new Vector();

	private JList resourceList;

	private Vector pendingAdds = new Vector();

	private Vector pendingRemovals = new Vector();

	private JButton addButton;

	private JButton removeButton;

	//-----------------------------------------------------------------------

	/**
	 * Creates a ResourceAssignmentPanel.
	 *
	 * @param parent component that is to serve as the parent for the dialog that 
	 * the resource assignment panel creates.  This panel uses this as a hint to find 
	 * proper parent window.
	 * 
	 * @param task task that must be provided in order to construct this panel.
	 *  
	 * @param propertyEnums is common place to store known namiespace values for the 
	 * application property.  If you do not know or do not have a reference to this 
	 * data, you can input the value null.
	 */

	public ResourceAssignmentPanel(Component parent, Task task, PropertyEnums propertyEnums)
	{
		this.task = task;
		this.parent = parent;
		this.propertyEnums = propertyEnums;
		setLayout(new BorderLayout());
		// Built before the label because createListPanel assigns resourceList, which setLabelFor
		// needs.
		JPanel listPanel = createListPanel(task);
		JLabel label = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_RESOURCE_ASSIGNMENTS_LABEL_ACTION));

		label.setLabelFor(resourceList);
		add(label, BorderLayout.NORTH);
		add(listPanel, BorderLayout.CENTER);
	}

	//-----------------------------------------------------------------------

	public JPanel createListPanel(Task task)
	{
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BorderLayout());

		server = task.getServer();

		//make sure users list is up to date
		server.refreshUsers();

		//get all of the non-deleted users off the server and copy them into our own array
		User[] users = server.getUsers();
		Vector userVector = new Vector();

		for (int i = 0; i < users.length; i++)
		{
			User user = users[i];

			if (!user.isDeleted())
				userVector.addElement(user);
		}

		this.users = new User[userVector.size()];
		userVector.copyInto(this.users);

		int[] resources = task.getResources();

		// Separate but equal items go into the model and the baseline, so later list edits leave
		// the baseline unchanged.
		for (int i = 0; i < resources.length; i++)
		{
			resourceListModel.addElement(new ResourceItem(server.getUser(resources[i]).getName(), resources[i]));
			originalResources.addElement(new ResourceItem(server.getUser(resources[i]).getName(), resources[i]));
		}

		resourceList = new JList(resourceListModel);
		// Single selection, because Remove acts only on getSelectedValue.
		resourceList.getSelectionModel().setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

		JScrollPane listScroller = new JScrollPane(resourceList);
		listScroller.getViewport().setBackground(resourceList.getBackground());
		listScroller.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		JPanel buttonPanel = createButtonPanel();
		Container listPane = new JPanel();
		listPane.setLayout(new BorderLayout());
		listPane.add(listScroller, BorderLayout.CENTER);

		resourceList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Remove is enabled only while a row is selected.
				if (resourceList.getSelectedIndex() == -1)
					removeButton.setEnabled(false);
				else
					removeButton.setEnabled(true);
			}
		});

		listPanel.add(listPane, BorderLayout.CENTER);
		listPanel.add(buttonPanel, BorderLayout.EAST);

		return listPanel;
	}

	//-----------------------------------------------------------------------

	public JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();

		buttonPanel.setLayout(new BorderLayout());
		addButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.TASK_RESOURCE_ADD_BUTTON_ACTION), (Action) null);
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A one-element array lets the anonymous OK and Cancel listeners set the result,
				// which is read after the modal dialog returns.
				final boolean[] ok = { false };
				Vector assignedResources = new Vector();
				Vector unassignedResources = new Vector();

				// This is the users field, holding all non-deleted users. The local array declared
				// below shadows it for the rest of this method.
				for (int i = 0; i < users.length; i++)
				{
					unassignedResources.addElement(users[i]);
				}

				User[] users = new User[resourceListModel.size()];

				for (int i = 0; i < resourceListModel.size(); i++)
				{
					users[i] = server.getUser(((ResourceItem)resourceListModel.elementAt(i)).getId());
				}

				// Anyone already listed goes to the assigned side and is dropped from the
				// candidates, matched through User.equals.
				for (int i = 0; i < users.length; i++)
				{
					assignedResources.addElement(users[i]);
					unassignedResources.removeElement(users[i]);
				}

				// Modal, so setVisible(true) below blocks until OK or Cancel hides the dialog.
				final DisposingDialog dialog = createDialog(parent, Res.getString(ResIDs.TASK_RESOURCE_DIALOG_TITLE), true);

				final UserPickerDialog userPicker = new UserPickerDialog(unassignedResources, assignedResources, dialog);
				userPicker.setAllLabel(Res.getActionInfo(ResIDs.USER_PICKER_ALL_LABEL_ACTION));
				userPicker.setAssignedLabel(Res.getActionInfo(ResIDs.USER_PICKER_ASSIGNED_RESOURCES_LABEL_ACTION));
				userPicker.setAddButton(Res.getActionInfo(ResIDs.USER_PICKER_ADD_BUTTON_ACTION));
				userPicker.setRemoveButton(Res.getActionInfo(ResIDs.USER_PICKER_REMOVE_BUTTON_ACTION));

				final JButton okButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.OK_BUTTON_ACTION), (Action) null);
				okButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						ok[0] = true;
						dialog.setVisible(false);
						dialog.dispose();
					}
				});

				final JButton cancelButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION), (Action) null);
				cancelButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						ok[0] = false;
						dialog.setVisible(false);
						dialog.dispose();
					}
				});
				// OK takes on Cancel's sizes so the two buttons match.
				okButton.setPreferredSize(cancelButton.getPreferredSize());
				okButton.setMinimumSize(cancelButton.getMinimumSize());
				okButton.setMaximumSize(cancelButton.getMaximumSize());

				Container buttonPanel = new JPanel();
				buttonPanel.setLayout(new BorderLayout());

				Container buttonHBox = Box.createHorizontalBox();
				buttonHBox.add(Box.createHorizontalGlue());
				buttonHBox.add(okButton);
				buttonHBox.add(Box.createHorizontalStrut(18));
				buttonHBox.add(cancelButton);
				buttonHBox.add(Box.createHorizontalGlue());

				Container tempVBox = Box.createVerticalBox();
				tempVBox.add(Box.createVerticalStrut(6));
				tempVBox.add(new JSeparator());
				tempVBox.add(Box.createVerticalStrut(6));
				tempVBox.add(userPicker);
				tempVBox.add(Box.createVerticalStrut(6));
				tempVBox.add(buttonHBox);
				tempVBox.add(Box.createVerticalStrut(6));
				buttonPanel.add(tempVBox, BorderLayout.CENTER);

				dialog.getContentPane().setLayout(new BorderLayout());
				dialog.getContentPane().add(buttonPanel, BorderLayout.CENTER);
				dialog.pack();
				dialog.setLocationRelativeTo(parent);
				dialog.setVisible(true);

				// Only OK replaces the list, wholesale, with the picker's assigned users. Any
				// other close leaves the list unchanged.
				if (ok[0])
				{
					User[] newResources = userPicker.getSelectedUsers();

					resourceListModel.removeAllElements();

					for (int i = 0; i < newResources.length; i++)
					{
						User workUser = newResources[i];
						ResourceItem item = new ResourceItem(workUser.getName(), workUser.getID());
						resourceListModel.addElement(item);
					}
				}
			}
		});

		removeButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.TASK_RESOURCE_REMOVE_BUTTON_ACTION), (Action) null);
		removeButton.setEnabled(false);
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ResourceItem item = (ResourceItem)resourceList.getSelectedValue();

				// Null when nothing is selected.
				if (item != null)
				{
					resourceListModel.removeElement(item);
					// No row is selected after removal, so Remove stays off until the next
					// selection.
					removeButton.setEnabled(false);
				}
			}
		});

		GuiUtils.matchSizes(new JComponent[] { addButton, removeButton });

		Container buttonVBox = Box.createVerticalBox();
		buttonVBox.add(addButton);
		buttonVBox.add(Box.createVerticalStrut(6));
		buttonVBox.add(removeButton);
		buttonVBox.add(Box.createVerticalGlue());

		buttonPanel.add(buttonVBox, BorderLayout.NORTH);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));

		return buttonPanel;
	}

	//-----------------------------------------------------------------------

	/**
	 * Find the best parent Window to use for a Dialog, and create the Dialog.
	 * 
	 * @param parent component to be used as the center point
	 *
	 * @param title title to use if necessary
	 * 
	 * @param modal true if the dialog should be modal or false if modeless
	 * 
	 * @return an instance of a DisposingDialog
	 */

	public DisposingDialog createDialog(Component parent, String title, boolean modal)
	{
		// Same owner choice as ConvertArchiveDialog.create. No enclosing Frame or Dialog means no
		// owner.
		Window ownerWindow = GuiUtils.getWindow(parent);
		
		if (ownerWindow == null)
			return new DisposingDialog((Frame)null, title, modal);
		
		if (ownerWindow instanceof Frame)
			return new DisposingDialog((Frame)ownerWindow, title, modal);
			
		if (ownerWindow instanceof Dialog)
			return new DisposingDialog((Dialog)ownerWindow, title, modal);
		
		return new DisposingDialog((Frame)null, title, modal);
	}

	//-----------------------------------------------------------------------

	/**
	 * Method for re-initializing this panel.
	 * 
	 * @param parent component that is to serve as the parent for the dialog that the panel creates.  This panel uses this as a hint to find proper parent window.
	 * 
	 * @param task task that must be provided in order to construct this panel.
	 * 
	 * @param propertyEnums is common place to store known namiespace values for the application property.  If you do not know or do not have a reference to this data, you can input the value null.  
	 */

	public void reinitialize(Component parent, Task task, PropertyEnums propertyEnums)
	{
		// All components are dropped and the model and baseline are replaced, so nothing from the
		// previous task carries over. createListPanel then refreshes users and rebuilds the list.
		this.removeAll();
		this.task = task;
		this.parent = parent;
		this.propertyEnums = propertyEnums;
		this.resourceListModel = new DefaultListModel();
		this.originalResources = new Vector();
		this.pendingAdds = new Vector();
		this.pendingRemovals = new Vector();
		
		setLayout(new BorderLayout());
		JPanel listPanel = createListPanel(task);
		JLabel label = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.TASK_RESOURCE_ASSIGNMENTS_LABEL_ACTION));

		label.setLabelFor(resourceList);
		add(label, BorderLayout.NORTH);
		add(listPanel, BorderLayout.CENTER);
	}		
	
	//-----------------------------------------------------------------------

	/**
	 * Compares the listed resources with the task's original resources and,
	 * if realUpdate is true, adds and removes resources on the task accordingly.
	 * @param realUpdate true to apply the changes to the task, false to only check for them
	 * @return true if any resource was added or removed
	 */

	public boolean applyResourceChanges(boolean realUpdate)
	{
		boolean changed = false;

		for (int i = 0; i < originalResources.size(); i++)
		{
			ResourceItem removed = (ResourceItem)originalResources.elementAt(i);

			// Membership uses ResourceItem.equals, which requires the id and the name to match.
			if (!resourceListModel.contains(removed))
			{
				if (realUpdate)
					task.removeResource(removed.getId());

				changed = true;
			}
		}

		for (int i = 0; i < resourceListModel.size(); i++)
		{
			ResourceItem added = (ResourceItem)resourceListModel.elementAt(i);

			if (!originalResources.contains(added))
			{
				if (realUpdate)
					task.addResource(added.getId());

				changed = true;
			}
		}

		return changed;
	}

	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------

	private class ResourceItem
	{
		private int id;

		private String name;

		public ResourceItem(String name, int id)
		{
			this.name = name;
			this.id = id;
		}

		public String getName()
		{
			return name;
		}

		public int getId()
		{
			return id;
		}

		public String toString()
		{
			return name;
		}

		public boolean equals(Object obj)
		{

			if (obj instanceof ResourceItem)
			{
				ResourceItem that = (ResourceItem)obj;

				if ((that.getName() == this.name || (this.name != null && this.name.equals(that.getName()))) && (that.getId() == this.id))
					return true;
			}

			return false;
		}
	}
}
