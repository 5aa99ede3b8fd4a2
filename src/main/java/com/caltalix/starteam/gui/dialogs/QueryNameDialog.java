package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A name prompt dialog which is used mainly for such things as naming
 * queries or saved queries. The user must supply a name or cancel the action,
 * otherwise the dialog remains on the screen.
 */
public class QueryNameDialog extends OkCancelDialog
{
	private static final String EMPTY_STRING = "";
	
	/**
	 * Swing text field which accepts the user's answer.
	 */
	JTextField nameField;
	
	private JCheckBox publicCheckBox;
	
	/** Name passed to setName, also shown in the name field. */
	private String initialName = null;
	
	private boolean autoName = true;

	/**
	 * Constructor sets up the dialog with default widgets.
	 * @param parent the parent of the dialog.
	 * @param title the dialog title.
	 */
	public QueryNameDialog (DisposingDialog parent, String title)
	{
		super(parent, title);
		
		JPanel contentPanel = createContentPanel();
		
		addContentPanel(contentPanel);
		
		// Puts the cursor in the name field as soon as the dialog opens.
		addWindowListener (
			new WindowAdapter()
			{
				public void windowOpened (WindowEvent event)
				{
					nameField.requestFocus();
				}
			}
		);
	}
	
	/**
	 * Constructor sets up the dialog with default swing components.
	 * @param parent the parent of the dialog.
	 * @param title the dialog title.
	 */
	public QueryNameDialog (JFrame parent, String title)
	{
		super(parent, title);
		
		JPanel contentPanel = createContentPanel();
		
		addContentPanel(contentPanel);
		
		addWindowListener (
			new WindowAdapter()
			{
				public void windowOpened (WindowEvent event)
				{
					nameField.requestFocus();
				}
			}
		);
	}
	
	/**
	 * Creates the content panel of the dialog.
	 * @return the panel.
	 */
	public JPanel createContentPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout (new BorderLayout());
		
		// create the name field
		nameField = GuiUtils.createField();
		nameField.setFont(panel.getFont());
		nameField.setPreferredSize (new Dimension (200, nameField.getPreferredSize().height));
		
		JLabel nameLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.NEW_QUERY_NAME_LABEL_ACTION));
		nameLabel.setLabelFor(nameField);
		
		// Create the public check box.
		publicCheckBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.QUERY_COPY_DIALOG_PUBLIC_CHECKBOX_ACTION), null);
		
		// Assemble the content panel.
		Container queryNamePanel = Box.createVerticalBox();
		queryNamePanel.add(UI.left(nameLabel));
		queryNamePanel.add(Box.createVerticalStrut(6));
		queryNamePanel.add(nameField);
		queryNamePanel.add(Box.createVerticalStrut(6));
		queryNamePanel.add(UI.left(publicCheckBox));
		queryNamePanel.add(Box.createVerticalGlue());
		
		// add everything to the panel
		panel.add (queryNamePanel, BorderLayout.NORTH);
		
		return panel;
	}
	
	/**
	 * Sets the name in the name field.
	 * @param name the name to show
	 */
	public void setName (String name)
	{
		this.initialName = name;
		nameField.setText (name);
	}
	
	public void setPublic(boolean makePublic)
	{
		if (makePublic)
			autoName = false;
		publicCheckBox.setSelected(makePublic);
	}

	/**
	 * Returns the user's name after the dialog returns.
	 * @return the name the user entered
	 */
	public String getName()
	{
		String name = nameField.getText();
		// Trimmed, so a name made only of spaces counts as blank.
		return name.trim();
	}
	
	public boolean isPublic()
	{
		return publicCheckBox.isSelected();
	}
	
	/**
	 * Only hiding after acceptance is checked; showing the dialog and hiding after Cancel pass
	 * straight through.
	 */
	public void setVisible(boolean visible)
	{
		boolean show = true;
		
		if (!visible && isAccepted())
		{
			// If the dialog is already hidden, the blank-name warning is not shown again.
			if (!isVisible())
			{
				// someone else already "handled" this and maybe even this dialog
				// just exit if this is true
				return;
			}
			
			String name = getName();
			if (name.equals("")) //$NON-NLS-1$
			{
				// warn the user that a name is required and keep the dialog open
				String msg = Res.getString(ResIDs.QUERY_NAME_BLANK_WARNING_MSG);
				int title = JOptionPane.WARNING_MESSAGE;
				JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf((Component) this), msg, ProductName.getProductName(), title);
				nameField.requestFocus();
				// Leaves the dialog open so the user can enter a name or cancel.
				show = false;
			}
		}
		
		if (show)
		{
			super.setVisible (visible);
		}
	}
}
