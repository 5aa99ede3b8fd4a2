/*
 * Collects the data for a new label (name, description and a frozen flag) plus a target that
 * depends on the mode. In revision mode the caller picks an existing label from a choice panel;
 * otherwise a view configuration panel selects the items to attach to. Each constructor stores the
 * mode and view before calling buildUI, which reads both to build the layout. The static create
 * method picks an owner window for the dialog. After the dialog is shown, callers read the results
 * through the getter methods.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.DescriptionArea;
import com.caltalix.starteam.gui.utility.EditableTextField;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog for creating a label and choosing where to attach it.
 */
public class AttachLabelDialog extends OkCancelDialog
{
	private static final String EMPTY_STRING = "";

	private View view;
	/**
	 * Selects the mode: true adds the label choice panel and makes getSelectedLabelId return its
	 * selection, false adds the item configuration panel instead.
	 */
	private boolean attachToRevision = false;

	private ViewConfigurationPanel itemPanel;
	private ChoicePanel labelPanel;
	private JCheckBox frozenCheckBox;
	private JTextField nameField;
	private JTextArea descriptionArea;

	public AttachLabelDialog(Frame parent, View view, boolean attachToRevision)
	{
		// The superclass receives an empty title and setTitle then applies the localized one.
		super(parent, AttachLabelDialog.EMPTY_STRING);
		setTitle(Res.getString(ResIDs.ATTACH_A_NEW_REVISION_LABEL_TITLE));
		// Both fields have to be assigned before buildUI runs, because buildUI branches on
		// attachToRevision and hands view to ViewConfigurationPanel.
		this.attachToRevision = attachToRevision;
		this.view = view;
		buildUI();
	}

	public AttachLabelDialog(Dialog parent, View view, boolean attachToRevision)
	{
		super(parent, AttachLabelDialog.EMPTY_STRING);
		setTitle(Res.getString(ResIDs.ATTACH_A_NEW_REVISION_LABEL_TITLE));
		this.attachToRevision = attachToRevision;
		this.view = view;
		buildUI();
	}

	/**
	 * Finds the window that holds comp and calls the constructor that matches its type, so the
	 * dialog is owned by that window whenever it is a Frame or a Dialog.
	 */
	public static AttachLabelDialog create(Component comp, View view, boolean attachToRevision)
	{
		Window parent = GuiUtils.getWindow(comp);
		if (parent == null)
		{
			return new AttachLabelDialog((Frame) null, view, attachToRevision);
		}
		else if (parent instanceof Frame)
		{
			return new AttachLabelDialog((Frame) parent, view, attachToRevision);
		}
		else if (parent instanceof Dialog)
		{
			return new AttachLabelDialog((Dialog) parent, view, attachToRevision);
		}
		else
		{
			// A window that is neither a Frame nor a Dialog gets the same ownerless dialog as a
			// null parent.
			return new AttachLabelDialog((Frame) null, view, attachToRevision);
		}
	}

	private void buildUI()
	{
		JLabel nameLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LABEL_NAME_LABEL_ACTION));
		nameField = new EditableTextField();
		// A small preferred width means the field does not set the dialog's width; the box layout
		// stretches it across the panel, and it keeps its own preferred height.
		nameField.setPreferredSize(new Dimension(10, nameField.getPreferredSize().height));
		nameLabel.setLabelFor(nameField);
		
		JLabel descriptionLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LABEL_DESCRIPTION_LABEL_ACTION));
		descriptionArea = new DescriptionArea(3, 50)
		{
			// Returning false makes the text area give up its hold on Tab and Shift+Tab, so those
			// keys move focus out of the description instead of typing into it.
			public boolean isManagingFocus()
			{
				return false;
			}
		};
		
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		// Uses the label's font rather than the text area's default, which is often monospaced.
		descriptionArea.setFont(descriptionLabel.getFont());
		JComponent scrollPane = new JScrollPane(descriptionArea);
		scrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		scrollPane.setPreferredSize(new Dimension(300, 80));
		descriptionLabel.setLabelFor(descriptionArea);
		
		frozenCheckBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.FROZEN_CHECK_BOX_ACTION), null);
		
		labelPanel = new ChoicePanel(0);
		// Both panels are always created, but only the one for the current mode is added to the
		// layout.
		itemPanel = new ViewConfigurationPanel(view, true, ViewConfiguration.createTip());
		
		Box labelInfoPanel = Box.createVerticalBox();
		Box nameBox = Box.createHorizontalBox();
		nameBox.add(nameLabel);
		nameBox.add(Box.createHorizontalGlue());
		
		Box namePanel = Box.createVerticalBox();
		namePanel.add(nameBox);
		namePanel.add(nameField);
		namePanel.add(Box.createVerticalStrut(6));
		
		Box descriptionBox = Box.createHorizontalBox();
		descriptionBox.add(descriptionLabel);
		descriptionBox.add(Box.createHorizontalGlue());
		Box descriptionPanel = Box.createVerticalBox();
		descriptionPanel.add(descriptionBox);
		descriptionPanel.add(scrollPane);
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add(namePanel, BorderLayout.NORTH);
		topPanel.add(descriptionPanel, BorderLayout.CENTER);
		
		labelInfoPanel.add(Box.createVerticalStrut(6));
		Box frozenBox = Box.createHorizontalBox();
		frozenBox.add(frozenCheckBox);
		frozenBox.add(Box.createHorizontalGlue());
		labelInfoPanel.add(frozenBox);

		// Only one target panel goes under the frozen check box, each with its own titled border.
		if (attachToRevision)
		{
			labelPanel.setBorder(new TitledBorder(Res.getString(ResIDs.ATTACH_LABEL_TITLE_BORDER)));
			labelInfoPanel.add(labelPanel);
		}
		else
		{
			itemPanel.setBorder(new TitledBorder(Res.getString(ResIDs.ATTACH_TO_ITEMS_TITLE_BORDER)));
			labelInfoPanel.add(itemPanel);
		}

		JPanel labelInfoTopPanel = new JPanel();
		labelInfoTopPanel.setLayout(new BorderLayout());
		labelInfoTopPanel.add(topPanel, BorderLayout.CENTER);
		labelInfoTopPanel.add(labelInfoPanel, BorderLayout.SOUTH);
		
		addContentPanel(labelInfoTopPanel);
	}

	/**
	 * Returns -1 in item mode, where there is no label choice panel on screen.
	 */
	public int getSelectedLabelId()
	{
		if (attachToRevision)
		{
			return labelPanel.getSelectedId();
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Works in either mode because itemPanel is always constructed, but only item mode lets the
	 * user see and edit it.
	 */
	public ViewConfiguration getItemViewConfiguration()
	{
		return itemPanel.getConfiguration();
	}

	public String getLabelName()
	{
		return nameField.getText();
	}

	public String getLabelDescription()
	{
		return descriptionArea.getText();
	}

	public boolean isFrozen()
	{
		return frozenCheckBox.isSelected();
	}

	/**
	 * Asking for focus before the dialog appears makes the name field the first to take typing.
	 */
	public void show()
	{
		nameField.requestFocus();
		super.show();
	}

	/**
	 * Focus is requested only when showing; hiding passes straight to the superclass.
	 */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			nameField.requestFocus();
		}
		super.setVisible(visible);
	}
}
