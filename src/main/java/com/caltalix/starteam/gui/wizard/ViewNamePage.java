package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Project;
import com.caltalix.starteam.View;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.DescriptionArea;
import com.caltalix.starteam.gui.utility.EditableTextField;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * Gets the view name.
 */
public class ViewNamePage extends WizardPage
{
	public ViewNamePage (JDialog dialog, Project project)
	{
		// A null dialog is replaced by a new JDialog so validatePage always has a component to
		// find an owner window from.
		super(VIEW_NAME_TITLE);
		if (dialog == null)
			this.dialog = new JDialog();
		else
			this.dialog = dialog;
		this.project = project;
		
		// Create the view name label and text field.	
		JLabel nameLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.VIEW_NAME_LABEL_ACTION));

		nameField = new EditableTextField(Res.getString(ResIDs.NEW_VIEW));
		nameField.setEditable(true);
		nameField.setFont(this.getFont());
		nameLabel.setLabelFor(nameField);
		Container nameBox = Box.createVerticalBox();
		nameBox.add(UI.left(nameLabel));
		nameBox.add(nameField);
		
		// Create the description label and text area.
		JLabel descriptionLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.VIEW_DESCRIPTION_LABEL_ACTION));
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
		// Only the height is fixed at 150. The width keeps the scroll pane's own preferred width.
		descriptionFieldScrollPane
				.setPreferredSize(new Dimension(descriptionFieldScrollPane
						.getPreferredSize().width, 150));
		Container descriptionBox = Box.createVerticalBox();
		descriptionBox.add(descriptionRow);
		descriptionBox.add(descriptionFieldScrollPane);
		
		// Label/field/description rows will be stacked vertically
		// with struts in between them.
		Container contentPanel = Box.createVerticalBox();
		contentPanel.add(nameBox);
		contentPanel.add(Box.createVerticalStrut(12));
		contentPanel.add(descriptionBox);
		contentPanel.add(Box.createVerticalGlue());
		
		// Add the content panel to the central region.
		this.add(contentPanel, BorderLayout.NORTH);		
	}
	
	/**
	 * Gets the user entered view name.
	 * 
	 * @return The view name.
	 */
	public String getViewName()
	{
		return nameField.getText().trim();
	}
	
	/**
	 * Gets the user entered description for the view.
	 * 
	 * @return The description text.
	 */
	public String getDescription()
	{
		return descriptionField.getText().trim();
	}
	
	/**
	 * Give the focus to the view name field.
	 */
	public void activate()
	{
		nameField.requestFocus();
	}
	
	/**
	 * Determines if the user entered a view name.
	 * 
	 * @return True if the name field is not empty, false otherwise.
	 */
	public boolean isComplete()
	{
		// A name made only of whitespace counts as empty, matching the trim in getViewName.
		if (nameField.getText().trim().equals(EMPTY_STRING))
			return false;
		else return true;
	}
	
	/**
	 * Validates the name entered by user. If the view is not unique, shows an
	 * error message to ask user to choose another name.
	 * 
	 * @return <code>true</code> if the name is unique;
	 *         <code>false</code> otherwise.
	 */
	public boolean validatePage()
	{
		// Names are compared in lower case, so uniqueness ignores case. Both sides of the
		// comparison must be lowercased.
		String viewName = nameField.getText().trim().toLowerCase();
		// Only views derived from the default view are checked, at any depth. The default view's
		// own name is not compared.
		boolean uniqueName = isUniqueName(project.getDefaultView(), viewName);
		
		if (!uniqueName)
		{
			// A view already has the same name.
			// Notify user if the view is duplicate.
			Object[] opts = { Res.getString(ResIDs.OK) };
			// The dialog is modal, so false is returned only after the user dismisses it.
			JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf((Component)dialog),
				Res.getString(ResIDs.ENTER_DIFFERENT_VIEW_NAME_ERROR_MSG),
				ProductName.getProductName(), JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE, null, opts, opts[0]);
		}
		return uniqueName;
	}

	/**
	 * Determines if the view name is unique among the derived views under the
	 * parent view. This method uses recursion to go through the view sub-tree.
	 * 
	 * @param parentView
	 *            The parent view.
	 * @param viewName
	 *            The name of the view that is to be checked.
	 * @return True if the view name is unique.
	 */
	public boolean isUniqueName(View parentView, String viewName)
	{
		// Recursion depth equals the depth of view derivation. The first match anywhere in the
		// subtree ends the search.
		View childViews[] = parentView.getDerivedViews();
		for (int i = 0; i < childViews.length; i++)
		{
			View view = childViews[i];
			if (view.getName().toLowerCase().equals(viewName))
				return false;
			if (!isUniqueName(view, viewName))
				return false;
		}
		return true;
	}
	
	/**
	 * Adds a key listener to the view name field.
	 * 
	 * @param listener
	 *            The listener object.
	 */
	public void addNameKeyListener(KeyListener listener)
	{
		nameField.addKeyListener(listener);
	}
	
	private static final String VIEW_NAME_TITLE = "View Name";
	private static final String EMPTY_STRING = "";
	
	/**
	 * View name field.
	 */
	private EditableTextField nameField;
	
	/**
	 * View description field.
	 */
	private DescriptionArea descriptionField;

	/**
	 * The parent dialog for this page.
	 */
	private JDialog dialog;
	
	/**
	 * The project object.
	 */
	private Project project;
}
