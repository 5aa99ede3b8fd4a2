package com.caltalix.starteam.gui;

import com.caltalix.starteam.Label;
import com.caltalix.starteam.View;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.dialogs.InputValidator;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.util.OLEDate;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * The properties of a label: name, description, and whether it is frozen (and, for a view
 * label, whether it is a build label). Made for a view, it creates a new view or revision label
 * when its dialog is accepted; made for a label, it shows that label and save() stores the
 * changes. A blank name is refused.
 */
public class LabelEditor extends JPanel implements InputValidator
{
	private final View view;
	private final boolean revisionLabel;
	private final Label label;
	private final JTextField nameField = GuiUtils.createField();
	private final JTextArea descriptionArea = new JTextArea(4, 30);
	private final JCheckBox frozenBox;
	private final JCheckBox buildBox;

	/**
	 * An editor that creates a label in the view.
	 */
	public LabelEditor(View view, boolean revisionLabel)
	{
		this.view = view;
		this.revisionLabel = revisionLabel;
		this.label = null;
		frozenBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION), null);
		buildBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION), null);
		build();
	}

	/**
	 * An editor that shows the label.
	 */
	public LabelEditor(Label label)
	{
		this.view = label.getView();
		this.revisionLabel = label.isRevisionLabel();
		this.label = label;
		frozenBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION), null);
		buildBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION), null);
		build();
		nameField.setText(label.getName());
		descriptionArea.setText(label.getDescription());
		frozenBox.setSelected(label.isLocked());
		buildBox.setSelected(label.isBuildLabel());
		buildBox.setEnabled(false);
	}

	private void build()
	{
		setLayout(new BorderLayout());
		JLabel nameLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LABEL_EDITOR_LABEL_NAME_LABEL_ACTION));
		nameLabel.setLabelFor(nameField);
		JLabel descriptionLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION));
		descriptionLabel.setLabelFor(descriptionArea);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setFont(nameField.getFont());
		JScrollPane scroller = new JScrollPane(descriptionArea);
		scroller.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		scroller.setPreferredSize(new Dimension(300, 80));

		Container box = Box.createVerticalBox();
		box.add(UI.left(nameLabel));
		box.add(nameField);
		box.add(Box.createVerticalStrut(6));
		box.add(UI.left(descriptionLabel));
		box.add(scroller);
		box.add(Box.createVerticalStrut(6));
		box.add(UI.left(frozenBox));
		if (!revisionLabel)
			box.add(UI.left(buildBox));
		add(box, BorderLayout.NORTH);
	}

	public void setEditable(boolean editable)
	{
		nameField.setEditable(editable);
		descriptionArea.setEditable(editable);
		frozenBox.setEnabled(editable);
		buildBox.setEnabled(editable && label == null);
	}

	/**
	 * Refuses a blank name; otherwise, for a new label, creates it.
	 */
	public boolean isValidInput()
	{
		String name = nameField.getText().trim();
		if (name.length() == 0)
		{
			JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
				com.caltalix.starteam.gui.dialogs.Res.getString(com.caltalix.starteam.gui.dialogs.ResIDs.NAME_FIELD_REQUIRED_WARNING_MSG),
				ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
			nameField.requestFocus();
			return false;
		}
		if (label != null)
			return true;
		try
		{
			String description = descriptionArea.getText();
			if (revisionLabel)
				view.createRevisionLabel(name, description, frozenBox.isSelected());
			else
				view.createViewLabel(name, description, new OLEDate(new java.util.Date()),
					buildBox.isSelected(), frozenBox.isSelected());
			return true;
		}
		catch (RuntimeException e)
		{
			ErrorHandler.showError(this, e);
			return false;
		}
	}

	/**
	 * Stores the changed name, description and frozen state of the label shown.
	 */
	public void save()
	{
		if (label == null)
			return;
		label.setName(nameField.getText().trim());
		label.setDescription(descriptionArea.getText());
		label.setLocked(frozenBox.isSelected());
		label.update();
	}
}
