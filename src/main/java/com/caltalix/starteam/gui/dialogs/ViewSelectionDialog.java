package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.wizard.ViewSelectionPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

public class ViewSelectionDialog extends OkCancelDialog
{
	private ViewSelectionPage wizardPanel;

	/**
	 * Create a dialog that allows the user to select one 
	 * of the available Views in the current view tree.
	 * 
	 * @param	parent 		Frame over which to locate the dialog
	 * @param	title 		Text to be placed in the dialog's title bar
	 * @param	selectedView	View from which to supply the view tree for selection.
	 */
	public ViewSelectionDialog(JFrame parent, String title, View selectedView)
	{
		super(parent, title);
		addContentPanel(createPanel(parent, selectedView));
	}

	public JPanel createPanel(JFrame parent, View selectedView)
	{
		JPanel upper = new JPanel();
		upper.setLayout(new BorderLayout());
		
		// create a field for the instructional text
		ViewSelectionInstructionArea instructionArea =
			new ViewSelectionInstructionArea(this, Res.getString(ResIDs.SWITCH_VIEWS_INSTRUCTIONS));
		// make it look like a label
		instructionArea.setBorder(BorderFactory.createEmptyBorder());
		instructionArea.setLineWrap(true);
		instructionArea.setWrapStyleWord(true);
		instructionArea.setEditable(false);
		instructionArea.setForeground(Color.black);
		instructionArea.setBackground(upper.getBackground());
		instructionArea.setFont(upper.getFont());
		
		ViewDetailInstructionArea viewDetailInstructionArea =
			new ViewDetailInstructionArea(this, Res.getString(ResIDs.VIEW_DETAIL_INSTRUCTIONS));
		// make it look like a label
		viewDetailInstructionArea.setBorder(BorderFactory.createEmptyBorder());
		viewDetailInstructionArea.setLineWrap(true);
		viewDetailInstructionArea.setWrapStyleWord(true);
		viewDetailInstructionArea.setEditable(false);
		viewDetailInstructionArea.setForeground(Color.black);
		viewDetailInstructionArea.setBackground(upper.getBackground());
		viewDetailInstructionArea.setFont(upper.getFont());

		Container instructions = Box.createVerticalBox();
		instructions.add(instructionArea);
		instructions.add(Box.createVerticalStrut(6));
		instructions.add(viewDetailInstructionArea);
		instructions.add(Box.createVerticalStrut(6));
		
		upper.add(instructions, BorderLayout.CENTER);

		View defaultView = selectedView.getProject().getDefaultView();
		wizardPanel = new ViewSelectionPage(parent, upper);

		wizardPanel.addSelectionListener(new ViewSelectionListener());
		wizardPanel.setSelectedView(defaultView);
		wizardPanel.selectView(selectedView);
		wizardPanel.setPreferredSize(new Dimension(400, 250));
		
		return wizardPanel;
	}

	public View getSelectedView()
	{
		return wizardPanel.getSelectedView();
	}

	private class ViewSelectionListener 
		implements TreeSelectionListener
	{
		public ViewSelectionListener()
		{
		}

		public void valueChanged(TreeSelectionEvent event)
		{
			// find the current selection
			TreeSelectionModel selectionModel = wizardPanel.getTree().getSelectionModel();

			// never allow the selection to be cleared
			if (selectionModel.getSelectionPath() == null)
			{
				selectionModel.setSelectionPath(event.getOldLeadSelectionPath());
				return;
			}

			// the OK button is only enabled for a selected view
			// the user has access rights to
			if (getSelectedView() == null)
			{
				setOkEnabled(false);
			}
			else if (getSelectedView().getHaveAccessRights())
			{
				setOkEnabled(true);
			}
			else
			{
				setOkEnabled(false);
			}

			wizardPanel.refresh();
		}
	}
}
