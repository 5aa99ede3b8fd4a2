/*
 * Edit form for one promotion state, with a name field, a description area and a combo box. The
 * combo's first entry is the current-state choice, followed by the view labels. The caller passes
 * the existing states and the index of the state being edited, or a null state to create a new
 * one. validateInput rejects an empty name or one already used by another state, ignoring case,
 * and maps the combo choice to a label id. Only after these checks pass does it write the name,
 * description and id into the state, creating the state from the model if it was null. getState
 * returns that state afterwards.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Label;
import com.caltalix.starteam.PromotionModel;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.TextEntryField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The promotion editor dialog.
 */
public class PromotionEditorDialog extends OkCancelDialog
{
	private static final String EMPTY_STRING = "";
	private Window 							owner4;
	/**
	 * Current promotion state.
	 */
	private PromotionState state;
	/**
	 * Model.
	 */
	private PromotionModel model;
	/**
	 * Existing promotion states.
	 */
	private Vector existingStates;
	/**
	 * Labels in the model (for the combo box).
	 */
	private Label[] labels;
	/**
	 * Field for entering the name.
	 */
	private TextEntryField nameField;
	/**
	 * Field for entering the description of the state.
	 */
	private JTextArea descriptionArea;
	/**
	 * Combo box to select the label.
	 */
	private JComboBox labelCombo;
	/**
	 * Index of the current state among the existing states.
	 */
	private int stateIndex;

	/**
	 * Constructor.
	 *
	 * @param model promotion model (parent)
	 * @param existingStates states whose names may not be used
	 * @param labels labels for the combo box
	 * @param state current state (or null, if a new state is to be edited)
	 * @param stateIndex index of current state
	 */
	public PromotionEditorDialog(DisposingDialog owner, PromotionModel model,
		Vector existingStates, Label[] labels, PromotionState state, int stateIndex)
	{
		super(owner, "");
		setTitle(Res.getString(ResIDs.PROMOTION_EDITOR_DIALOG_TITLE));
		owner4= owner;
		this.model = model;
		this.existingStates = existingStates;
		this.state = state;
		this.stateIndex = stateIndex;
		this.labels = labels;
		JLabel nameLabel =
			ComponentFactory.createLabel(
				Res.getActionInfo(ResIDs.PROMOTION_EDITOR_NAME_LABEL_ACTION));
		JLabel descriptionLabel =
			ComponentFactory.createLabel(
				Res.getActionInfo(ResIDs.PROMOTION_EDITOR_DESCRIPTION_LABEL_ACTION));
		// A null state means a new one is being created, so the fields start empty. Otherwise they
		// start from the state's name and description.
		if(isNew() == true)
		{
			nameField = new TextEntryField();
			descriptionArea = new JTextArea();
		}
		else
		{
			nameField = new TextEntryField(this.state.getName());
			descriptionArea = new JTextArea(this.state.getDescription());
		}
		JComponent descriptionScroll = new JScrollPane(descriptionArea);
		descriptionScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		descriptionScroll.setPreferredSize(new Dimension(350, 50));
		JLabel labelLabel =
			ComponentFactory.createLabel(
				Res.getActionInfo(ResIDs.PROMOTION_EDITOR_VIEW_LABEL_ACTION));
		labelCombo = new JComboBox(getViewLabels());
		// Label id -1 stands for the current-state entry at index 0, so new states and states with
		// id -1 both start on that entry.
		if(isNew() == true)
		{
			labelCombo.setSelectedIndex(0);
		}
		else if(this.state.getLabelID() == -1)
		{
			labelCombo.setSelectedIndex(0);
		}
		else
		{
			// A label id found in no view label passes null here, and validateInput then rejects the
			// empty choice with the label error.
			labelCombo.setSelectedItem(findLabelById(this.state.getLabelID()));
		}
		labelCombo.setPreferredSize(
			new Dimension(350, labelCombo.getPreferredSize().height));
		labelCombo.setMaximumSize(
			new Dimension(labelCombo.getMaximumSize().width,
			labelCombo.getPreferredSize().height));
		Box rightBox = Box.createVerticalBox();
		rightBox.add(UI.left(nameLabel));
		rightBox.add(nameField);
		rightBox.add(Box.createVerticalStrut(12));
		Box leftBox = Box.createVerticalBox();
		leftBox.add(UI.left(descriptionLabel));
		leftBox.add(descriptionScroll);
		leftBox.add(Box.createVerticalStrut(12));
		leftBox.add(UI.left(labelLabel));
		leftBox.add(labelCombo);
		leftBox.add(Box.createVerticalStrut(6));
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(rightBox, BorderLayout.NORTH);
		contentPanel.add(leftBox, BorderLayout.CENTER);
		addContentPanel(contentPanel);
	}

	/**
	 * isNew stays true until validateInput succeeds for a new state, because that is where state
	 * is assigned.
	 */
	private boolean isNew()
	{
		return (state == null) ? true : false;
	}

	protected boolean validateInput()
	{
		// -2 marks that no recognized choice was found. It survives only when the selected item is
		// a String other than the current-state text, and then the method returns false without
		// showing a message.
		int labelId = -2;
		// Each failed check shows an error box and returns false before state is touched, so a
		// rejected edit leaves the state unchanged.
		if(nameField.getText().equals(EMPTY_STRING))
		{
			showError(Res.getString(ResIDs.PROMOTION_NAME_REQUIRED_ERROR_MSG));
			return false;
		}
		if(existingStates != null)
		{
			for(int i = 0; i < existingStates.size(); i++)
			{
				PromotionState state = (PromotionState)existingStates.elementAt(i);
				if(nameField.getText().equalsIgnoreCase(state.getName()))
				{
					// A name match is allowed only for the edited state at its own index. For
					// example, renaming the state at index 2 from QA to qa matches at i=2 and
					// passes, while typing Build when index 0 is Build fails.
					if(isNew() || stateIndex != i)
					{
						showError(Res.getString(ResIDs.PROMOTION_NAME_USED_ERROR_MSG));
						return false;
					}
				}
			}
		}
		Object item = labelCombo.getSelectedItem();
		if(item == null)
		{
			showError(Res.getString(ResIDs.PROMOTION_LABEL_ERROR_MSG));
			return false;
		}
		else
		{
			// A Label entry gives its own id, while the leading String entry maps to -1 for the
			// current state.
			if(item instanceof Label)
			{
				labelId = ((Label)item).getID();
			}
			else if(item instanceof String)
			{
				if(((String) item).equals(
					Res.getString(ResIDs.CURRENT_PROMOTION_STATE)))
				{
					labelId = -1;
				}
			}
		}
		if(labelId == -2)
		{
			return false;
		}
		// The new state is created only after every check passes, so getState stays null after a
		// failed validation of a new state.
		if(isNew())
		{
			state = new PromotionState(model);
		}
		state.setName(nameField.getText());
		state.setDescription(descriptionArea.getText());
		state.setLabelID(labelId);
		return true;
	}

	/**
	 * Builds the combo items. The current-state text comes first, so it always sits at index 0,
	 * followed only by the labels whose isViewLabel is true, in array order.
	 */
	private Vector getViewLabels()
	{
		Vector viewLabels = new Vector();
		viewLabels.addElement(Res.getString(ResIDs.CURRENT_PROMOTION_STATE));
		for(int i = 0; i < labels.length; i++)
		{
			if(labels[i].isViewLabel())
			{
				viewLabels.addElement(labels[i]);
			}
		}
		return viewLabels;
	}

	/**
	 * Matches only view labels, so an id that belongs to a non-view label yields null, just as an
	 * unknown id does.
	 */
	private Label findLabelById(int id)
	{
		for(int i = 0; i < labels.length; i++)
		{
			if(labels[i].getID() == id && labels[i].isViewLabel())
			{
				return labels[i];
			}
		}
		return null;
	}

	private void showError(String message)
	{

		// Parents the message box on the window that contains this dialog and titles it with the
		// product name.
		JOptionPane.showMessageDialog(
			GuiUtils.getWindowOrSelf((Component) this), message,
			ProductName.getProductName(),
			JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns the edited promotion state.
	 *
	 * @return the promotion state.
	 */
	public PromotionState getState()
	{
		return state;
	}

	private static class LabelCellRenderer extends DefaultListCellRenderer
	{
		public java.awt.Component getListCellRendererComponent(JList list,
				 Object value, int index, boolean isSelected,
				 boolean cellHasFocus)
		{
			if(value instanceof Label)
			{
				setText(((Label)value).getName());
			}
			else if(value instanceof String)
			{
				setText( (String) value);
			}
			return this;
		}
	}
}
