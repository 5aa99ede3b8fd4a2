/*
 * Moves users between two lists, the available ones on the left and the chosen ones on the right,
 * each backed by a DefaultListModel. The constructor copies the given vectors into the models,
 * labels both lists and wires Add and Remove to actionPerformed, which moves the selected entries
 * from one model to the other. selectUsers splits the users into the two vectors, puts a picker
 * into an OkCancelDialog owned by the caller's window, and reads the right-hand model back through
 * getSelectedUsers once the dialog returns.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.User;
import com.caltalix.starteam.gui.utility.ActionInfo;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Picks users: the available users on the left, the chosen ones on the right, Add and Remove
 * between them. It is a panel for the caller's dialog; selectUsers shows it in a dialog of its
 * own.
 */
public class UserPickerDialog extends JPanel implements ActionListener
{
	/**
	 * Action commands that actionPerformed uses to tell the two buttons apart.
	 */
	private static final String ADD_COMMAND = "add";
	private static final String REMOVE_COMMAND = "remove";

	private DefaultListModel availableModel = new DefaultListModel();
	private DefaultListModel selectedModel = new DefaultListModel();
	private JList availableList = new JList(availableModel);
	private JList selectedList = new JList(selectedModel);
	private JLabel availableLabel = new JLabel();
	private JLabel selectedLabel = new JLabel();
	private JButton addButton = new JButton();
	private JButton removeButton = new JButton();

	/**
	 * @param available the users offered (User objects)
	 * @param selected the users already chosen (User objects)
	 * @param owner the dialog the panel is shown in
	 */
	public UserPickerDialog(Vector available, Vector selected, Dialog owner)
	{
		super(new BorderLayout());
		// The vectors are copied element by element, so later changes to them do not affect the
		// lists.
		for (int i = 0; i < available.size(); i++)
			availableModel.addElement(available.elementAt(i));
		for (int i = 0; i < selected.size(); i++)
			selectedModel.addElement(selected.elementAt(i));

		// One renderer instance serves both lists.
		UserRenderer renderer = new UserRenderer();
		availableList.setCellRenderer(renderer);
		selectedList.setCellRenderer(renderer);
		availableLabel.setLabelFor(availableList);
		selectedLabel.setLabelFor(selectedList);
		// Labels and buttons get their text through the same public setters callers can use to
		// relabel the picker.
		setAllLabel(Res.getActionInfo(ResIDs.USER_PICKER_AVAILABLE_USERS_LABEL_ACTION));
		setAssignedLabel(Res.getActionInfo(ResIDs.USER_PICKER_SELECTED_USERS_LABEL_ACTION));
		setAddButton(Res.getActionInfo(ResIDs.USER_PICKER_ADD_BUTTON_ACTION));
		setRemoveButton(Res.getActionInfo(ResIDs.USER_PICKER_REMOVE_BUTTON_ACTION));
		addButton.setActionCommand(ADD_COMMAND);
		removeButton.setActionCommand(REMOVE_COMMAND);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);

		JPanel left = new JPanel(new BorderLayout());
		left.add(availableLabel, BorderLayout.NORTH);
		left.add(scroll(availableList), BorderLayout.CENTER);
		JPanel right = new JPanel(new BorderLayout());
		right.add(selectedLabel, BorderLayout.NORTH);
		right.add(scroll(selectedList), BorderLayout.CENTER);

		Box buttons = Box.createVerticalBox();
		buttons.add(Box.createVerticalGlue());
		buttons.add(addButton);
		buttons.add(Box.createVerticalStrut(6));
		buttons.add(removeButton);
		buttons.add(Box.createVerticalGlue());
		GuiUtils.matchSizes(new javax.swing.JComponent[] { addButton, removeButton });

		// Two equal-width columns with a 6-pixel gap; the button column sits to the right of both
		// lists.
		JPanel lists = new JPanel(new GridLayout(1, 2, 6, 0));
		lists.add(left);
		lists.add(right);
		add(lists, BorderLayout.CENTER);
		Box middle = Box.createHorizontalBox();
		middle.add(Box.createHorizontalStrut(6));
		middle.add(buttons);
		add(middle, BorderLayout.EAST);
	}

	private static JScrollPane scroll(JList list)
	{
		JScrollPane pane = new JScrollPane(list);
		pane.setPreferredSize(new Dimension(180, 200));
		return pane;
	}

	/**
	 * Shows the picker in a modal dialog. Returns the chosen users, or null when the user
	 * cancelled.
	 */
	public static User[] selectUsers(Component parent, String title, User[] allUsers, User[] selectedUsers)
	{
		Vector selected = new Vector();
		Vector available = new Vector();
		// Users already selected are left out of the available list using Vector.contains, which
		// compares with equals; for example with all users A, B, C and selected B, the left shows
		// A and C and the right shows B.
		for (int i = 0; i < selectedUsers.length; i++)
			selected.addElement(selectedUsers[i]);
		for (int i = 0; i < allUsers.length; i++)
		{
			if (!selected.contains(allUsers[i]))
				available.addElement(allUsers[i]);
		}

		Window window = GuiUtils.getWindow(parent);
		OkCancelDialog dialog;
		// The owner is the caller's window if it is a Dialog or Frame; any other window, or none,
		// gives a dialog with a null Frame owner.
		if (window instanceof Dialog)
			dialog = new OkCancelDialog((Dialog) window, title);
		else
			dialog = new OkCancelDialog((java.awt.Frame) (window instanceof java.awt.Frame ? window : null), title);
		UserPickerDialog picker = new UserPickerDialog(available, selected, dialog);
		JPanel content = new JPanel(new BorderLayout());
		content.add(picker, BorderLayout.CENTER);
		dialog.addContentPanel(content);
		dialog.show();
		// Cancelling returns null rather than an empty array, so callers must tell null apart from
		// a zero-length result, which means no users chosen.
		return dialog.isAccepted() ? picker.getSelectedUsers() : null;
	}

	public User[] getSelectedUsers()
	{
		// Copies the right-hand model into a new array in list order; an empty list gives a
		// zero-length array.
		User[] users = new User[selectedModel.size()];
		selectedModel.copyInto(users);
		return users;
	}

	public void setAllLabel(ActionInfo info)
	{
		ComponentFactory.configureLabel(availableLabel, info);
	}

	/**
	 * Alias of setAllLabel; each of the other setter pairs below likewise forwards to one method.
	 */
	public void setAllUsersLabel(ActionInfo info)
	{
		setAllLabel(info);
	}

	public void setAssignedLabel(ActionInfo info)
	{
		ComponentFactory.configureLabel(selectedLabel, info);
	}

	public void setSelectedUsersLabel(ActionInfo info)
	{
		setAssignedLabel(info);
	}

	public void setAddButton(ActionInfo info)
	{
		ComponentFactory.configureButton(addButton, info);
	}

	public void setAddButtonAction(ActionInfo info)
	{
		setAddButton(info);
	}

	public void setRemoveButton(ActionInfo info)
	{
		ComponentFactory.configureButton(removeButton, info);
	}

	public void setRemoveButtonAction(ActionInfo info)
	{
		setRemoveButton(info);
	}

	/**
	 * Add moves the users selected on the left to the right; Remove moves them back.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (ADD_COMMAND.equals(e.getActionCommand()))
			move(availableList, availableModel, selectedModel);
		else if (REMOVE_COMMAND.equals(e.getActionCommand()))
			move(selectedList, selectedModel, availableModel);
	}

	private static void move(JList from, DefaultListModel fromModel, DefaultListModel toModel)
	{
		// getSelectedValues returns the selected entries in index order, so they keep their
		// relative order when appended to the end of the other list; with nothing selected nothing
		// moves.
		Object[] values = from.getSelectedValues();
		for (int i = 0; i < values.length; i++)
		{
			// removeElement drops the first equal entry before the user is added to the target.
			fromModel.removeElement(values[i]);
			toModel.addElement(values[i]);
		}
	}

	private static class UserRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Values that are not User keep the text the default renderer set from toString.
			if (value instanceof User)
				setText(((User) value).getName());
			return this;
		}
	}
}
