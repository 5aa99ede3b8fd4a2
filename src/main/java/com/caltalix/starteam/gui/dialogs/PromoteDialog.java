package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Label;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.utility.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Promotes a view label from one promotion state to the state above it: the user picks the
 * view label (the one of the lower state is preselected) and, on OK, the upper state takes it.
 */
public class PromoteDialog extends OkCancelDialog
{
	/**
	 * The state the label is promoted to; its label changes only when the dialog is accepted.
	 */
	private PromotionState toState;
	private Label[] labels;
	private JComboBox labelCombo;

	public PromoteDialog(Dialog owner, Label[] labels, PromotionState fromState, PromotionState toState)
	{
		super(owner, Res.getString(ResIDs.PROMOTE_VIEW_LABEL_DIALOG_TITLE));
		this.toState = toState;
		this.labels = labels;

		JTextField fromField = new JTextField(fromState.getName());
		fromField.setEditable(false);
		JTextField toField = new JTextField(toState.getName());
		toField.setEditable(false);

		// Entry 0 stands for the current configuration (label id -1), then the view labels.
		Vector choices = new Vector();
		choices.addElement(Res.getString(ResIDs.CURRENT_PROMOTION_STATE));
		for (int i = 0; i < labels.length; i++)
		{
			if (labels[i].isViewLabel())
				choices.addElement(labels[i]);
		}
		labelCombo = new JComboBox(choices);
		Label fromLabel = findLabel(fromState.getLabelID());
		if (fromLabel != null)
			labelCombo.setSelectedItem(fromLabel);
		else
			labelCombo.setSelectedIndex(0);
		labelCombo.setPreferredSize(new Dimension(300, labelCombo.getPreferredSize().height));

		JLabel fromLabelLabel = ComponentFactory.createLabel(
			Res.getActionInfo(ResIDs.PROMOTER_DIALOG_FROM_PROMOTION_STATE_LABEL_ACTION));
		fromLabelLabel.setLabelFor(fromField);
		JLabel toLabelLabel = ComponentFactory.createLabel(
			Res.getActionInfo(ResIDs.PROMOTER_DIALOG_TO_PROMOTION_STATE_LABEL_ACTION));
		toLabelLabel.setLabelFor(toField);
		JLabel labelLabel = ComponentFactory.createLabel(
			Res.getActionInfo(ResIDs.PROMOTER_DIALOG_PROMOTE_VIEW_LABEL_ACTION));
		labelLabel.setLabelFor(labelCombo);

		Box box = Box.createVerticalBox();
		box.add(UI.left(fromLabelLabel));
		box.add(fromField);
		box.add(Box.createVerticalStrut(12));
		box.add(UI.left(toLabelLabel));
		box.add(toField);
		box.add(Box.createVerticalStrut(12));
		box.add(UI.left(labelLabel));
		box.add(labelCombo);
		box.add(Box.createVerticalStrut(6));

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(box, BorderLayout.NORTH);
		addContentPanel(contentPanel);
	}

	/**
	 * Gives the upper state the chosen label.
	 */
	protected boolean validateInput()
	{
		Object item = labelCombo.getSelectedItem();
		if (item instanceof Label)
			toState.setLabelID(((Label) item).getID());
		else
			toState.setLabelID(-1);
		return true;
	}

	/**
	 * Returns the state promoted to, with its new label.
	 */
	public PromotionState getPromotedState()
	{
		return toState;
	}

	private Label findLabel(int id)
	{
		for (int i = 0; i < labels.length; i++)
		{
			if (labels[i].getID() == id)
				return labels[i];
		}
		return null;
	}
}
