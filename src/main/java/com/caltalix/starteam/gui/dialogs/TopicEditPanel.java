/*
 * Edits a topic's recipient list and its priority and status codes. Building the panel fetches the
 * server's non-deleted users and snapshots the topic's recipients, priority and status. The Add
 * button opens a modal picker over those users and, on OK, replaces the shown recipients; Remove
 * drops the selected one. Nothing is written to the topic until applyChanges, which diffs the
 * shown state against the snapshots and, when asked, sends only the differences. reset rebuilds
 * everything for another topic.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.User;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.EnumValueModel;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TopicEditPanel extends JPanel
{
	private Server server;
	private Topic topic;
	private PropertyEnums propertyEnums;
	private PropertyNames propertyNames;
	/**
	 * Users not marked deleted, captured when the recipients panel is built; the Add dialog offers
	 * these minus the current recipients.
	 */
	private User[] allUsers;
	private Component parentComponent;
	
	/**
	 * Recipients as currently edited and shown by recipientList; Add and Remove change only this
	 * model.
	 */
	private DefaultListModel recipientsModel = new DefaultListModel();
	/**
	 * The topic's starting recipients; applyChanges compares recipientsModel against this to find
	 * additions and removals.
	 */
	private Vector originalRecipients = new Vector();
	private JList recipientList;
	private Vector spareRecipients = new Vector();
	private Vector spareUsers = new Vector();
	
	private EnumValueModel priorityField;
	private EnumValueModel statusField;
	private JButton addButton;
	private JButton removeButton;
	
	/**
	 * Codes read from the topic at build time; applyChanges writes a field only when its combo's
	 * code differs from these.
	 */
	private int originalPriority;
	private int originalStatus;
	
	
	/**
	 * Order matters here. buildRecipientsPanel sets server and allUsers and, through
	 * buildButtonPanel, creates removeButton before the list listener can use it.
	 * buildPriorityStatusPanel reads the topic and propertyNames assigned above.
	 */
	public TopicEditPanel (Component parentComponent, Topic topic, PropertyEnums propertyEnums, PropertyNames propertyNames)
	{
		this.topic = topic;
		this.parentComponent = parentComponent;
		this.propertyEnums = propertyEnums;
		this.propertyNames = propertyNames;

		this.setLayout (new BorderLayout());
		
		JPanel recipientsPanel = buildRecipientsPanel (topic);
		JPanel priorityStatusPanel = buildPriorityStatusPanel();

		add (recipientsPanel, BorderLayout.CENTER);
		add (priorityStatusPanel, BorderLayout.SOUTH);
	}

 
	/**
	 * Refreshes the server's users and keeps the ones not deleted. It then adds one Recipient per
	 * topic recipient id to both the visible model and the snapshot, naming each after the
	 * server's user for that id.
	 */
	public JPanel buildRecipientsPanel (Topic topic)
	{
		JPanel jp = new JPanel();
		jp.setLayout (new BorderLayout());
		
		// populate allUsers
		server = topic.getServer();
		server.refreshUsers();
		User users[] = server.getUsers();
		Vector goodUsers = new Vector();
		for (int i = 0; i < users.length; i++)
			if (!users[i].isDeleted())
				goodUsers.addElement (users[i]);
		
		allUsers = new User [goodUsers.size()];
		goodUsers.copyInto (allUsers);
		
		// populate recipients
		int [] recipientIDs = topic.getRecipients();
		for (int i = 0; i < recipientIDs.length; i++)
		{
			// The same id goes into both collections. Later edits touch only recipientsModel, so
			// originalRecipients keeps the starting set for applyChanges.
			recipientsModel.addElement (new Recipient (server.getUser (recipientIDs[i]).getName(), recipientIDs[i]));
			originalRecipients.addElement (new Recipient (server.getUser (recipientIDs[i]).getName(), recipientIDs[i]));
		}
		
		recipientList = new JList (recipientsModel);
		// Single selection, because Remove acts on getSelectedValue, one row at a time.
		recipientList.getSelectionModel().setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		JScrollPane jsp = new JScrollPane (recipientList);
		jsp.getViewport().setBackground (recipientList.getBackground());
		jsp.setBorder (BorderFactory.createBevelBorder (BevelBorder.LOWERED));
		

		JPanel buttonPanel = buildButtonPanel();
		
		JPanel listPanel = new JPanel();
		listPanel.setLayout (new BorderLayout());
		listPanel.add (jsp, BorderLayout.CENTER);
		
		recipientList.addListSelectionListener (new ListSelectionListener()
			{
				public void valueChanged (ListSelectionEvent e)
				{
					// An index of -1 means nothing is selected, so Remove is enabled only while a
					// row is.
					if (recipientList.getSelectedIndex() == -1)
						removeButton.setEnabled (false);
					else
						removeButton.setEnabled (true);	
				}
			});
		
		jp.add (listPanel, BorderLayout.CENTER);
		jp.add (buttonPanel, BorderLayout.EAST);
		jp.setBorder (BorderFactory.createCompoundBorder (
			BorderFactory.createTitledBorder (
				BorderFactory.createEtchedBorder(),
				Res.getString (ResIDs.RECIPIENTS_TITLE_BORDER)),
			BorderFactory.createEmptyBorder (6, 6, 6, 6)));
		
		return jp;
	} 


	/**
	 * Reads the topic's priority and status codes and records them as originals. Each is shown in
	 * an EnumValueModel combo built from the topic type's property and preset to that code.
	 */
	public JPanel buildPriorityStatusPanel()
	{
		JPanel jp = new JPanel();
		jp.setLayout (new BorderLayout());

		JLabel priorityLabel = ComponentFactory.createLabel (Res.getActionInfo (ResIDs.TOPIC_OPTIONS_PRIORITY_LABEL_ACTION));
		Property priorityProp = topic.getType().propertyForName (propertyNames.TOPIC_PRIORITY);
		int priority = topic.getInt (propertyNames.TOPIC_PRIORITY);
		originalPriority = priority;
		priorityField = new EnumValueModel (priorityProp, priority);

		JLabel statusLabel = ComponentFactory.createLabel (Res.getActionInfo (ResIDs.TOPIC_OPTIONS_STATUS_LABEL_ACTION));
		Property statusProp = topic.getType().propertyForName (propertyNames.TOPIC_STATUS);
		int status = topic.getInt (propertyNames.TOPIC_STATUS);
		originalStatus = status;
		statusField = new EnumValueModel (statusProp, status);

		// Equal label widths make both combos start at the same horizontal position.
		GuiUtils.matchSizes (new JComponent[] {priorityLabel, statusLabel});
		// Setting minimum, maximum and preferred sizes to width 150, with the combo's own
		// preferred height, fixes both combos at one width inside the box layout.
		priorityField.getComboBox().setMinimumSize (new Dimension (150, priorityField.getComboBox().getPreferredSize().height));
		statusField.getComboBox().setMinimumSize (new Dimension (150, statusField.getComboBox().getPreferredSize().height));
		priorityField.getComboBox().setMaximumSize (new Dimension (150, priorityField.getComboBox().getPreferredSize().height));
		statusField.getComboBox().setMaximumSize (new Dimension (150, statusField.getComboBox().getPreferredSize().height));
		priorityField.getComboBox().setPreferredSize (new Dimension (150, priorityField.getComboBox().getPreferredSize().height));
		statusField.getComboBox().setPreferredSize (new Dimension (150, statusField.getComboBox().getPreferredSize().height));
		
		Container priorityBox = Box.createHorizontalBox();
		priorityBox.add (priorityLabel);
		priorityBox.add (Box.createHorizontalStrut (12));
		priorityBox.add (UI.left (priorityField));
		priorityBox.add (Box.createHorizontalGlue());
		
		Container statusBox = Box.createHorizontalBox();
		statusBox.add (statusLabel);
		statusBox.add (Box.createHorizontalStrut (12));
		statusBox.add (UI.left (statusField));
		statusBox.add (Box.createHorizontalGlue());
		
		Container totalBox = Box.createVerticalBox();
		totalBox.add (priorityBox);
		totalBox.add (Box.createVerticalStrut (12));
		totalBox.add (statusBox);
		
		jp.add (totalBox, BorderLayout.NORTH);
		jp.setBorder (BorderFactory.createCompoundBorder (
			BorderFactory.createTitledBorder (
				BorderFactory.createEtchedBorder(),
				Res.getString (ResIDs.OPTIONS_TITLE_BORDER)),
			BorderFactory.createEmptyBorder (6, 6, 6, 6)));
		
		return jp;
	}
	
	
	/**
	 * Builds the Add and Remove column. Both listeners work on recipientsModel, and Add reads
	 * allUsers and server, so buildRecipientsPanel must have set those before a click.
	 */
	public JPanel buildButtonPanel()
	{
		JPanel jp = new JPanel();
		jp.setLayout (new BorderLayout());

		addButton = ComponentFactory.createButton (Res.getActionInfo (ResIDs.TOPIC_OPTIONS_ADD_BUTTON_ACTION), (Action)null);
		addButton.addActionListener (new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				// A one-element array lets the OK and Cancel listeners record the outcome through
				// a final local, which is read after the dialog returns.
				final boolean [] ok_pressed = new boolean [1];
				// Split the users into those still available and the current recipients
				Vector userVect = new Vector();
				for (int i = 0; i < allUsers.length; i++)
					userVect.addElement (allUsers[i]);
				
				Vector selected = new Vector();
				// Current recipients are looked up as User objects by id. removeElement matches
				// with User.equals, so a recipient leaves the available list only if it equals an
				// entry from allUsers.
				User [] recipients = new User [recipientsModel.size()];
				for (int i = 0; i < recipientsModel.size(); i++)
					recipients[i] = server.getUser (((Recipient)recipientsModel.elementAt (i)).getId());
				for (int i = 0; i < recipients.length; i++)
				{
					selected.addElement (recipients[i]);
					userVect.removeElement (recipients[i]);
				}
				
				// Requested as modal. The code after setVisible(true) reads ok_pressed, relying on
				// that call blocking until OK or Cancel hides the dialog.
				DisposingDialog dialog = createDialog (parentComponent, Res.getString (ResIDs.SELECT_TOPIC_RECIPIENTS_DIALOG_TITLE), true);
				final UserPickerDialog userPickDialog = new UserPickerDialog (userVect, selected, dialog);
				userPickDialog.setAllUsersLabel (Res.getActionInfo (ResIDs.USER_PICKER_ALL_LABEL_ACTION));
				userPickDialog.setSelectedUsersLabel (Res.getActionInfo (ResIDs.USER_PICKER_TOPIC_RECIPIENTS_LABEL_ACTION));
				userPickDialog.setAddButtonAction (Res.getActionInfo (ResIDs.USER_PICKER_ADD_BUTTON_ACTION));
				userPickDialog.setRemoveButtonAction (Res.getActionInfo (ResIDs.USER_PICKER_REMOVE_BUTTON_ACTION));

				JButton okButton = ComponentFactory.createButton (Res.getActionInfo (ResIDs.OK_BUTTON_ACTION), (Action)null);
				okButton.addActionListener (new ActionListener() { 
					public void actionPerformed(ActionEvent e) {
						// The flag is set before hiding, since hiding returns control to the code
						// that reads it.
						ok_pressed [0] = true;
						dialog.setVisible (false);
						dialog.dispose();
					}});

				JButton cancelButton = ComponentFactory.createButton (Res.getActionInfo (ResIDs.CANCEL_BUTTON_ACTION), (Action)null);
				cancelButton.addActionListener (new ActionListener() {
					public void actionPerformed(ActionEvent e) { 
						ok_pressed [0] = false;
						dialog.setVisible (false);
						dialog.dispose();
					}});

				okButton.setPreferredSize (cancelButton.getPreferredSize());
				okButton.setMinimumSize (cancelButton.getMinimumSize());
				okButton.setMaximumSize (cancelButton.getMaximumSize());

				JPanel dialogButtonsPanel = new JPanel();
				dialogButtonsPanel.setLayout (new BorderLayout());

				Container butBox = Box.createHorizontalBox();
				butBox.add (Box.createHorizontalGlue());
				butBox.add (okButton);
				butBox.add (Box.createHorizontalStrut (18));
				butBox.add (cancelButton);
				butBox.add (Box.createHorizontalGlue());
				
				Container compBox = Box.createVerticalBox();
				compBox.add (Box.createVerticalStrut (6));
				compBox.add (new JSeparator());
				compBox.add (Box.createVerticalStrut (6));
				compBox.add (userPickDialog);
				compBox.add (Box.createVerticalStrut (6));
				compBox.add (butBox);
				compBox.add (Box.createVerticalStrut (6));
				
				dialogButtonsPanel.add (compBox, BorderLayout.CENTER);

				dialog.getContentPane().setLayout (new BorderLayout());;
				dialog.getContentPane().add (dialogButtonsPanel, BorderLayout.CENTER);

				dialog.pack();
				dialog.setLocationRelativeTo (dialog);
				dialog.setVisible (true);
				// Only OK changes the list: the model is cleared and refilled with the picker's
				// users in its order. Cancel, or any other way the dialog closes, leaves the flag
				// false and the list as it was.
				if (ok_pressed [0])
				{
					User [] selectedUsers = userPickDialog.getSelectedUsers();
					recipientsModel.removeAllElements();
					for (int i = 0; i < selectedUsers.length; i++)
					{
						User user = selectedUsers [i];
						// These are new Recipient objects; applyChanges compares them with the
						// originals through Recipient.equals.
						Recipient recipient = new Recipient (user.getName(), user.getID());
						recipientsModel.addElement (recipient);
					}

				}
			}
		});

		removeButton = ComponentFactory.createButton (Res.getActionInfo (ResIDs.TOPIC_OPTIONS_REMOVE_BUTTON_ACTION), (Action)null);
		removeButton.setEnabled (false);
		removeButton.addActionListener (new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				// getSelectedValue is null when nothing is selected, so a click then does nothing.
				Recipient recip = (Recipient)recipientList.getSelectedValue();
				if (recip != null)
				{
					recipientsModel.removeElement (recip);
					// Disabled at once; the selection listener enables it again when another row
					// is picked.
					removeButton.setEnabled (false);
				}
			}
		});
			
		GuiUtils.matchSizes (new JComponent[] {addButton, removeButton});
		
		Container buttonBox = Box.createVerticalBox();
		buttonBox.add (addButton);
		buttonBox.add (Box.createVerticalStrut (6));
		buttonBox.add (removeButton);
		buttonBox.add (Box.createVerticalGlue());
		
		jp.add (buttonBox, BorderLayout.NORTH);
		jp.setBorder (BorderFactory.createEmptyBorder (0, 6, 0, 0));
		
		return jp;
	}
	

	/**
	 * Chooses the owner from the window containing component. A Frame or Dialog owner goes to the
	 * matching constructor; no window, or any other Window type, gives an ownerless dialog.
	 */
	public DisposingDialog createDialog (Component component, String title, boolean modal)
	{
		Window parentWindow = GuiUtils.getWindow (component);
		if (parentWindow == null)
			return new DisposingDialog ((Frame)null, title, modal);

		if (parentWindow instanceof Frame)
			return new DisposingDialog ((Frame)parentWindow, title, modal);
		
		if (parentWindow instanceof Dialog)
			return new DisposingDialog ((Dialog)parentWindow, title, modal);
		
		return new DisposingDialog ((Frame)null, title, modal);
	} 

	
	/**
	 * Rebuilds the whole panel for another topic. It removes all children, replaces the models and
	 * snapshot vectors, and reruns both build steps, which fetch the users again and reread the
	 * priority and status originals.
	 */
	public void reset (Component parentComponent, Topic topic, PropertyEnums propertyEnums, PropertyNames propertyNames)
	{
		this.removeAll();
		this.topic = topic;
		this.parentComponent = parentComponent;
		this.propertyEnums = propertyEnums;
		this.propertyNames = propertyNames;

		// Fresh collections are needed before buildRecipientsPanel appends to them; keeping the
		// old ones would mix in the previous topic's recipients.
		recipientsModel = new DefaultListModel();
		originalRecipients = new Vector();
		spareRecipients = new Vector();
		spareUsers = new Vector();
		
		this.setLayout (new BorderLayout());
		
		JPanel recipientsPanel = buildRecipientsPanel (topic);
		JPanel priorityStatusPanel = buildPriorityStatusPanel();

		add (recipientsPanel, BorderLayout.CENTER);
		add (priorityStatusPanel, BorderLayout.SOUTH);
	}
	
	
	/**
	 * With applyFlag false, nothing is written and the result only reports whether any edit
	 * exists; with true, each difference is sent to the topic. Example: with originals {A, B},
	 * shown {B, C} and unchanged codes, A is removed, C is added, and the result is true.
	 */
	public boolean applyChanges (boolean applyFlag)
	{

		boolean isModified = false;
		// check and update Recipients if needed
		for (int i = 0; i < originalRecipients.size(); i++)
		{
			// Recipients in the snapshot but no longer shown are removals; contains matches them
			// with Recipient.equals.
			Recipient recip = (Recipient)originalRecipients.elementAt (i);
			if (!recipientsModel.contains (recip))
			{
				if (applyFlag) topic.removeRecipient (recip.getId());
				isModified = true;
			}
		}	
		for (int i = 0; i < recipientsModel.size(); i++)
		{
			// Shown recipients missing from the snapshot are additions.
			Recipient recip = (Recipient)recipientsModel.elementAt (i);
			if (!originalRecipients.contains (recip))
			{
				if (applyFlag) topic.addRecipient (recip.getId());
				isModified = true;
			}
		}	
		// check and update Priority and Status if needed

		if (statusField.getSelectedCode() != originalStatus)
		{
			if (applyFlag)
				topic.put (propertyNames.TOPIC_STATUS, new Integer (statusField.getSelectedCode()));
			isModified = true;
		}
		// Priority follows the same rule as status: it is written, boxed as an Integer, only when
		// its code differs from the original.
		if (priorityField.getSelectedCode() != originalPriority)
		{
		if (applyFlag)
			topic.put (propertyNames.TOPIC_PRIORITY, new Integer (priorityField.getSelectedCode()));
		isModified = true;
		}
		return isModified;
	}
	
	
	/**
	 * Only moves the combo; the topic changes when applyChanges(true) sees the code differ from
	 * originalStatus. status must not be null, since intValue would throw.
	 */
	public void setStatus (Integer status)
	{
		statusField.setSelectedCode (status.intValue());
	}
	

	/**
	 * Works like setStatus for the priority combo; priority must not be null.
	 */
	public void setPriority (Integer priority)
	{
		priorityField.setSelectedCode (priority.intValue());
	}

	
	/**
	 * Returns the combo's selected code boxed as an Integer, not the value stored on the topic.
	 */
	public Object getStatus ()
	{
		return new Integer (statusField.getSelectedCode());
	}
	

	public Object getPriority ()
	{
		return new Integer (priorityField.getSelectedCode());
	}
	
	
	/**
	 * A list entry pairing a user's name with an id: toString gives the name the JList shows, and
	 * getId is what gets sent to the topic.
	 */
	private class Recipient
	{
		private String name;
		private int id;
		
		public Recipient (String name, int id)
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
		
		public boolean equals (Object rec)
		{
			if (rec instanceof Recipient)
			{
				Recipient recip = (Recipient)rec;
				if (recip.getName() == this.name && recip.getId() == this.id)
					return true;
			}
			return false;
		}
	}
}
