/*
 * Builds an OK/Cancel dialog that names the label being detached and, when a folder is selected,
 * offers a bordered panel of detach options. The static factory picks a constructor by the type of
 * the owning window. Both constructors record the label's kind and the folder flag before
 * buildLayout, which reads them to set the default choice and whether the panel is enabled.
 * Callers read the outcome through getSelectedChoice.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Label;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DetachLabelDialog extends OkCancelDialog
{

	private static final String EMPTY = "";

	private boolean isFolder = false;
	
	private boolean isRevisionLabel = false;

	private Label label;
	
	private ChoicePanel choicePanel;


	public DetachLabelDialog(Frame parent, Label label, boolean folderSelected)
	{
		super(parent, EMPTY);
		setTitle(Res.getString(ResIDs.DETACH_A_LABEL_TITLE));
		isRevisionLabel = label.isRevisionLabel();
		isFolder = folderSelected;
		this.label = label;
		buildLayout();
	}

	public DetachLabelDialog(Dialog parent, Label label, boolean folderSelected)
	{
		super(parent, EMPTY, true);
		setTitle(Res.getString(ResIDs.DETACH_A_LABEL_TITLE));
		isRevisionLabel = label.isRevisionLabel();
		isFolder = folderSelected;
		this.label = label;
		buildLayout();
	}

	public static DetachLabelDialog create(Component dialogParent, Label label, boolean folderSelected)
	{
		// A null window, or one that is neither a Frame nor a Dialog, falls back to an unowned
		// dialog built with a null Frame.
		Window parent = GuiUtils.getWindow(dialogParent);
		if(parent == null)
		{
			return new DetachLabelDialog((Frame)null, label, folderSelected);
		}
		if(parent instanceof Frame)
		{
			return new DetachLabelDialog((Frame)parent, label, folderSelected);
		}
		else if(parent instanceof Dialog)
		{
			return new DetachLabelDialog((Dialog)parent, label, folderSelected);
		}
		else
		{
			return new DetachLabelDialog((Frame)null, label, folderSelected);
		}
	}


	public int getSelectedChoice()
	{
		// When no folder is selected the panel is never added to the layout, so this returns its
		// default of 0.
		return choicePanel.getChoice();
	}


	private void buildLayout()
	{
		// create parameters panel
		int defaultChoice = 0;
		// A folder with a non-revision label forces choice 2 and disables the panel below, so the
		// user cannot change it. Every other case starts at 0.
		if (isFolder && !isRevisionLabel)
		{
			defaultChoice = 2;
		}
		choicePanel = new ChoicePanel(defaultChoice);
		
		// disable the choices if a folder is selected and the label is not a revision label
		if (isFolder && !isRevisionLabel)
		{
			 choicePanel.setEnabled(false);
		}

		Container controlContainer = Box.createVerticalBox();
		
		// describe the label being detached
		Container labelContainer = Box.createHorizontalBox();
		// The message is filled with the label name and a lower-case word for folder or item; the
		// glue after it keeps the text at the left.
		labelContainer.add(ComponentFactory.createFormattedLabel(Res.getActionInfo(ResIDs.DETACH_LABEL_LABEL_ACTION), new Object[] { label.getName(), isFolder ? Res.getString(ResIDs.DETACH_LABEL_FOLDER_LOWER_CASE) : Res.getString(ResIDs.DETACH_LABEL_ITEM_LOWER_CASE) }));
		labelContainer.add(Box.createHorizontalGlue());
		controlContainer.add(labelContainer);
		
		//	add padding to separate the sections
		controlContainer.add(Box.createVerticalStrut(12));
		
		// create the "detach label from" panel
		if (isFolder)
		{
			choicePanel.setBorder(new TitledBorder(Res.getString(ResIDs.DETACH_LABEL_FROM_BORDER)));
			controlContainer.add(choicePanel);
		}
		JPanel dialogPanel = new JPanel();
		dialogPanel.setLayout(new BorderLayout());
		dialogPanel.add(controlContainer, BorderLayout.CENTER);
		// add the dialog panel 
		addContentPanel(dialogPanel);
	}
}
