package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * First page of the new view wizard: how the new view relates to its parent. A derived view
 * takes its root folder from the parent view; a view that is not derived is a new root view with
 * a new blank root folder. A derived view is either read-only (a reference to the parent at a
 * chosen configuration) or may branch, its items starting out branching on change or not.
 */
public class ViewOptionsPage extends WizardPage
{
	private static final String TITLE = "View Options";

	private JCheckBox deriveBox;
	private JCheckBox readOnlyBox;
	private JCheckBox branchBox;
	private JRadioButton branchAllButton;
	private JRadioButton branchNoneButton;
	private boolean restricted = false;

	public ViewOptionsPage(JDialog dialog)
	{
		super(TITLE);

		JLabel propertiesLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.SPECIFY_VIEW_PROPERTIES_LABEL_ACTION));
		deriveBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.DERIVE_NEW_VIEW_CHECKBOX_ACTION), (Action) null);
		readOnlyBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.READ_ONLY_CHECKBOX_ACTION), (Action) null);
		branchBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.PERMIT_BRANCH_CHECKBOX_ACTION), (Action) null);
		branchAllButton = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.BRANCH_ALL_RADIO_ACTION), (Action) null);
		branchNoneButton = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.BRANCH_NONE_RADIO_ACTION), (Action) null);
		ButtonGroup group = new ButtonGroup();
		group.add(branchAllButton);
		group.add(branchNoneButton);

		deriveBox.setSelected(true);
		branchBox.setSelected(true);
		branchAllButton.setSelected(true);

		ActionListener stateListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateStates();
			}
		};
		deriveBox.addActionListener(stateListener);
		readOnlyBox.addActionListener(stateListener);
		branchBox.addActionListener(stateListener);

		JLabel branchingLabel = new JLabel(Res.getString(ResIDs.DEFAULT_ITEM_BRANCHING));
		JTextArea note = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.INITIAL_BRANCHING_BEHAVIOR_NOTE));
		note.setBackground(getBackground());
		note.setFont(getFont());

		Container box = Box.createVerticalBox();
		box.add(UI.left(propertiesLabel));
		box.add(Box.createVerticalStrut(6));
		box.add(UI.left(deriveBox));
		box.add(UI.left(indent(readOnlyBox)));
		box.add(UI.left(indent(branchBox)));
		box.add(Box.createVerticalStrut(12));
		box.add(UI.left(branchingLabel));
		box.add(UI.left(indent(branchAllButton)));
		box.add(UI.left(indent(branchNoneButton)));
		box.add(Box.createVerticalStrut(6));
		box.add(note);
		box.add(Box.createVerticalGlue());
		add(box, BorderLayout.NORTH);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		updateStates();
	}

	private static Container indent(java.awt.Component c)
	{
		Container row = Box.createHorizontalBox();
		row.add(Box.createHorizontalStrut(18));
		row.add(c);
		return row;
	}

	private void updateStates()
	{
		boolean derived = deriveBox.isSelected();
		readOnlyBox.setEnabled(derived && !restricted);
		branchBox.setEnabled(derived && !readOnlyBox.isSelected() && !restricted);
		boolean branching = derived && !readOnlyBox.isSelected() && branchBox.isSelected();
		branchAllButton.setEnabled(branching);
		branchNoneButton.setEnabled(branching);
	}

	/**
	 * For a parent view that is read-only or not at its tip: a view derived from it can only be
	 * read-only.
	 */
	public void restrictOptions()
	{
		restricted = true;
		readOnlyBox.setSelected(true);
		branchBox.setSelected(false);
		updateStates();
	}

	/**
	 * True when the view takes its root folder from the parent view's folders.
	 */
	public boolean isNewRootFolder()
	{
		return deriveBox.isSelected();
	}

	/**
	 * True for a view that is not derived from the parent: a new root view.
	 */
	public boolean isDynamic()
	{
		return !deriveBox.isSelected();
	}

	/**
	 * True for a derived read-only view fixed at a configuration of the parent.
	 */
	public boolean isConfigurationBased()
	{
		return deriveBox.isSelected() && readOnlyBox.isSelected();
	}

	/**
	 * True when the items of a derived view that may branch start out branching on change.
	 */
	public boolean isStartCheckIn()
	{
		return deriveBox.isSelected() && !readOnlyBox.isSelected() && branchBox.isSelected()
			&& branchAllButton.isSelected();
	}

	public void activate()
	{
		deriveBox.requestFocus();
	}

	public boolean isComplete()
	{
		return true;
	}
}
