/*
 * A small form for a filter's name and its public flag; FiltersDialog's newFilter reads getName
 * and isPublic after it closes. build lays out a label, the name field and a public check box, and
 * moves focus to the name field once the window opens. setName and setPublic preset the fields,
 * and validateInput keeps the dialog open on an empty trimmed name.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name of a filter and whether it is public. OK is refused while the name is blank.
 */
public class FilterDialog extends OkCancelDialog
{
	private JTextField nameField;
	private JCheckBox publicCheckBox;

	public FilterDialog(Frame owner, String title)
	{
		super(owner, title);
		build();
	}

	public FilterDialog(Dialog owner, String title)
	{
		super(owner, title);
		build();
	}

	public static FilterDialog createFor(Component component, String title)
	{
		Window window = GuiUtils.getWindow(component);
		if (window instanceof Frame)
			return new FilterDialog((Frame) window, title);
		if (window instanceof Dialog)
			return new FilterDialog((Dialog) window, title);
		return new FilterDialog((Frame) null, title);
	}

	private void build()
	{
		JPanel panel = new JPanel(new BorderLayout());
		nameField = GuiUtils.createField();
		// Widens the name field to 200 pixels while keeping its own preferred height.
		nameField.setPreferredSize(new Dimension(200, nameField.getPreferredSize().height));
		JLabel nameLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILTER_NAME_LABEL_ACTION));
		nameLabel.setLabelFor(nameField);
		publicCheckBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.FILTER_DIALOG_PUBLIC_CHECKBOX_ACTION), null);

		Container box = Box.createVerticalBox();
		box.add(UI.left(nameLabel));
		box.add(Box.createVerticalStrut(6));
		box.add(nameField);
		box.add(Box.createVerticalStrut(6));
		box.add(UI.left(publicCheckBox));
		box.add(Box.createVerticalGlue());
		panel.add(box, BorderLayout.NORTH);
		addContentPanel(panel);

		// Focus is requested only once the window has opened, so typing starts in the name field.
		addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent event)
			{
				nameField.requestFocus();
			}
		});
	}

	/**
	 * Overrides Component.setName and getName, so this dialog's component name is the text of the
	 * name field.
	 */
	public void setName(String name)
	{
		nameField.setText(name);
	}

	/**
	 * The name entered, trimmed.
	 */
	public String getName()
	{
		return nameField.getText().trim();
	}

	public void setPublic(boolean isPublic)
	{
		publicCheckBox.setSelected(isPublic);
	}

	public boolean isPublic()
	{
		return publicCheckBox.isSelected();
	}

	/**
	 * Refuses a blank name with a warning, leaving the dialog open.
	 */
	protected boolean validateInput()
	{
		// getName trims, so a name of only spaces is refused too, and focus returns to the name
		// field.
		if (getName().length() == 0)
		{
			JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf((Component) this),
				Res.getString(ResIDs.FILTER_NAME_BLANK_WARNING_MSG),
				ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
			nameField.requestFocus();
			return false;
		}
		return super.validateInput();
	}
}
