/*
 * Builds the wizard page that collects a new project's name and description and decides whether
 * the page can be left. isComplete only asks for a non-blank name. validatePage compares that name
 * with the projects of the server set through setServer, and shows a warning when one matches.
 * activate first sends an "initialize" event to the action given to setServerAction, then focuses
 * the name field, so the owner has a chance to call setServer before validation runs.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.DescriptionArea;
import com.caltalix.starteam.gui.utility.EditableTextField;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * Gets the name and description of a new project. The name must not be empty, and no other
 * project of the server may have it.
 */
public class ProjectNamePage extends WizardPage
{
	private static final String PROJECT_NAME_TITLE = "Project Name";
	private static final String INITIALIZE_COMMAND = "initialize";
	private static final String EMPTY_STRING = "";

	private EditableTextField nameField;
	private DescriptionArea descriptionField;
	private JDialog dialog;
	private Server server = null;
	private Action serverAction = null;

	public ProjectNamePage(JDialog dialog)
	{
		super(PROJECT_NAME_TITLE);
		// With no dialog given, a fresh JDialog is kept so validatePage always passes a non-null
		// dialog to GuiUtils.getWindowOrSelf for its warning.
		this.dialog = (dialog == null) ? new JDialog() : dialog;

		JLabel nameLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.PROJECT_NAME_LABEL_ACTION));
		nameField = new EditableTextField(EMPTY_STRING);
		nameField.setEditable(true);
		nameField.setFont(this.getFont());
		nameLabel.setLabelFor(nameField);
		Container nameBox = Box.createVerticalBox();
		nameBox.add(UI.left(nameLabel));
		nameBox.add(nameField);

		JLabel descriptionLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.PROJECT_DESCRIPTION_LABEL_ACTION));
		Container descriptionRow = Box.createHorizontalBox();
		descriptionRow.add(descriptionLabel);
		descriptionRow.add(Box.createHorizontalGlue());

		descriptionField = new DescriptionArea();
		descriptionField.setLineWrap(true);
		descriptionField.setWrapStyleWord(true);
		descriptionField.setEditable(true);
		descriptionField.setFont(this.getFont());
		descriptionLabel.setLabelFor(descriptionField);
		JComponent descriptionFieldScrollPane = new JScrollPane(descriptionField);
		descriptionFieldScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// Keeps the scroll pane's natural width but fixes its preferred height at 150 pixels, so
		// the description gets room for several lines.
		descriptionFieldScrollPane.setPreferredSize(new Dimension(descriptionFieldScrollPane.getPreferredSize().width, 150));
		Container descriptionBox = Box.createVerticalBox();
		descriptionBox.add(descriptionRow);
		descriptionBox.add(descriptionFieldScrollPane);

		Container contentPanel = Box.createVerticalBox();
		contentPanel.add(nameBox);
		contentPanel.add(Box.createVerticalStrut(12));
		contentPanel.add(descriptionBox);
		contentPanel.add(Box.createVerticalGlue());
		// NORTH keeps the fields at their preferred heights at the top of the page instead of
		// stretching them.
		this.add(contentPanel, BorderLayout.NORTH);
	}

	public String getProjectName()
	{
		// Trimmed, so "  Alpha " is reported as "Alpha" and a name of spaces only counts as empty.
		return nameField.getText().trim();
	}

	public String getProjectDescription()
	{
		return descriptionField.getText().trim();
	}

	/**
	 * The server on which the project will be created; the name is checked against its projects.
	 */
	public void setServer(Server server)
	{
		this.server = server;
	}

	/**
	 * Sets the action told (command "initialize") each time the page is shown, so the owner can
	 * pass the selected server.
	 */
	public void setServerAction(Action action)
	{
		serverAction = action;
	}

	public void addNameKeyListener(KeyListener listener)
	{
		nameField.addKeyListener(listener);
	}

	public void activate()
	{
		if (serverAction != null)
			serverAction.actionPerformed(new ActionEvent(this, 0, INITIALIZE_COMMAND));
		nameField.requestFocus();
	}

	public boolean isComplete()
	{
		// Uses the trimmed name, so typing only spaces leaves the page incomplete.
		return !getProjectName().equals(EMPTY_STRING);
	}

	/**
	 * Refuses a name that a project of the server already has (case is ignored).
	 */
	public boolean validatePage()
	{
		// With no server set, the name cannot be checked against anything, so it is accepted.
		if (server == null)
			return true;
		String name = getProjectName();
		Project[] projects = server.getProjects();
		for (int i = 0; i < projects.length; i++)
		{
			// Compares the trimmed name without case: an existing "Alpha" refuses a typed " alpha
			// ". The first match shows the warning and ends the check.
			if (projects[i].getName().equalsIgnoreCase(name))
			{
				Object[] opts = { Res.getString(ResIDs.OK) };
				JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf(dialog),
					Res.getString(ResIDs.PROJECT_EXISTS_ERROR_MSG),
					ProductName.getProductName(), JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE, null, opts, opts[0]);
				return false;
			}
		}
		return true;
	}
}
