/*
 * Builds the name tab: name, description, creator labels, a working-folder group with default and
 * alternate choices, and a visibility check box. The constructor fills the widgets from its
 * arguments and the folder, then calls updateFields so that only the chosen working-folder field
 * is enabled; the radio listener and browse keep it that way. The getters read the widgets back,
 * and a name or description passed as something other than a String is returned unchanged.
 * validateName is the only check and shows its own warning.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * The name tab of a folder's properties: its name and description, who created it and when,
 * its working folder (the default name under the parent's working folder, or an alternate path)
 * and whether it is visible to this user. A blank name is refused.
 */
public class FolderPanel2 extends JPanel
{
	private static final String EMPTY = "";

	private final JTextField nameField = GuiUtils.createField();
	private final JTextArea descriptionArea = new JTextArea(4, 30);
	private final JRadioButton defaultRadio;
	private final JRadioButton alternateRadio;
	private final JTextField defaultNameField = GuiUtils.createField();
	private final JTextField alternatePathField = GuiUtils.createField();
	private final JCheckBox visibleBox;
	/**
	 * The original name and description objects are kept so that non-String placeholders pass
	 * through getAttributes and getSecondaryValue untouched.
	 */
	private final Object nameValue;
	private final Object descriptionValue;

	/**
	 * @param folder the folder shown
	 * @param name the name, or a placeholder when the type lacks it
	 * @param description the description, or a placeholder
	 * @param isDefault whether the default working folder is selected when the folder has no
	 *        alternate path
	 * @param descriptionOnly whether only the description may be changed
	 * @param dirName the default working folder name; empty for the folder's own
	 * @param dirPath the alternate working folder path; empty for the folder's own
	 */
	public FolderPanel2(Folder folder, Object name, Object description, String createdUser, String createdTime,
		boolean isDefault, boolean descriptionOnly, String dirName, String dirPath)
	{
		setLayout(new BorderLayout());
		nameValue = name;
		descriptionValue = description;
		nameField.setText(name instanceof String ? (String) name : EMPTY);
		// The name can be edited only when it is text and not in description-only mode; the
		// description stays editable whenever it is text.
		nameField.setEditable(name instanceof String && !descriptionOnly);
		descriptionArea.setText(description instanceof String ? (String) description : EMPTY);
		descriptionArea.setEditable(description instanceof String);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		// The wrapping text area takes the text field's font so both fields look alike.
		descriptionArea.setFont(nameField.getFont());

		// A non-empty dirPath wins over the folder's own alternate fragment; dirPath and dirName
		// are read with length(), so both must be non-null. A null fragment means no alternate
		// path.
		String alternate = dirPath.length() > 0 ? dirPath : folder.getAlternatePathFragment();
		// Likewise, an empty dirName falls back to the folder's default fragment.
		defaultNameField.setText(dirName.length() > 0 ? dirName : folder.getDefaultPathFragment());
		alternatePathField.setText(alternate == null ? EMPTY : alternate);
		defaultRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.WORKING_FOLDER_DEFAULT_RADIO_ACTION), null);
		alternateRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.WORKING_FOLDER_ALTERNATE_RADIO_ACTION), null);
		ButtonGroup group = new ButtonGroup();
		group.add(defaultRadio);
		group.add(alternateRadio);
		// Alternate is chosen when any alternate path exists or isDefault is false. For example,
		// empty dirPath, a null fragment and isDefault true select the default radio.
		if (alternate != null || !isDefault)
			alternateRadio.setSelected(true);
		else
			defaultRadio.setSelected(true);
		ActionListener radioListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateFields();
			}
		};
		defaultRadio.addActionListener(radioListener);
		alternateRadio.addActionListener(radioListener);
		JButton browseButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.WORKING_FOLDER_BROWSE_ALTERNATE_BUTTON_ACTION), (Action) null);
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browse();
			}
		});
		visibleBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.FOLDER_VISIBLE_LABEL_ACTION), null);
		// The check box starts from the folder's current user-visible flag and is returned as is
		// by isUserVisible.
		visibleBox.setSelected(folder.getUserVisible());

		JLabel nameLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.NAME_PROPS_NAME_LABEL_ACTION));
		nameLabel.setLabelFor(nameField);
		JLabel descriptionLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.NAME_PROPS_DESCRIPTION_LABEL_ACTION));
		descriptionLabel.setLabelFor(descriptionArea);
		JScrollPane scroller = new JScrollPane(descriptionArea);
		scroller.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// Fixes the scroller's preferred size so its size does not depend on the description's
		// length.
		scroller.setPreferredSize(new Dimension(300, 70));

		Container box = Box.createVerticalBox();
		box.add(UI.left(nameLabel));
		box.add(nameField);
		box.add(Box.createVerticalStrut(6));
		box.add(UI.left(descriptionLabel));
		box.add(scroller);
		box.add(Box.createVerticalStrut(6));
		box.add(UI.left(ComponentFactory.createFormattedLabel(Res.getActionInfo(ResIDs.NAME_PROPS_CREATED_BY_LABEL_ACTION), new Object[] { createdUser })));
		box.add(UI.left(ComponentFactory.createFormattedLabel(Res.getActionInfo(ResIDs.NAME_PROPS_CREATED_ON_LABEL_ACTION), new Object[] { createdTime })));
		box.add(Box.createVerticalStrut(6));

		JPanel workingPanel = new JPanel(new BorderLayout());
		workingPanel.setBorder(new TitledBorder(Res.getString(ResIDs.WORKING_FOLDER_TITLE_BORDER)));
		Container working = Box.createVerticalBox();
		working.add(UI.left(defaultRadio));
		working.add(defaultNameField);
		working.add(UI.left(alternateRadio));
		Container alternateRow = Box.createHorizontalBox();
		alternateRow.add(alternatePathField);
		alternateRow.add(Box.createHorizontalStrut(6));
		alternateRow.add(browseButton);
		working.add(alternateRow);
		workingPanel.add(working, BorderLayout.NORTH);
		box.add(workingPanel);
		box.add(Box.createVerticalStrut(6));
		box.add(UI.left(visibleBox));
		add(box, BorderLayout.NORTH);
		// Needed once after building, because the radio listener only runs when the user clicks.
		updateFields();
	}

	/**
	 * Enables only the field of the selected working-folder choice; the other keeps its text but
	 * cannot be edited.
	 */
	private void updateFields()
	{
		defaultNameField.setEnabled(defaultRadio.isSelected());
		alternatePathField.setEnabled(alternateRadio.isSelected());
	}

	final void browse()
	{
		// The chooser opens at the current alternate path, or at the user directory when the field
		// is empty.
		JFileChooser chooser = new JFileChooser(alternatePathField.getText().length() > 0 ? alternatePathField.getText() : GuiUtils.USER_DIR);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			// Picking a directory switches to the alternate choice. setSelected fires no action
			// event, so updateFields is called by hand.
			alternateRadio.setSelected(true);
			alternatePathField.setText(chooser.getSelectedFile().getPath());
			updateFields();
		}
	}

	/**
	 * The name entered.
	 */
	public Object getAttributes()
	{
		// The name is trimmed, so "  Docs " comes back as "Docs".
		return nameValue instanceof String ? nameField.getText().trim() : nameValue;
	}

	/**
	 * The description entered.
	 */
	public Object getSecondaryValue()
	{
		// Unlike the name, the description is returned untrimmed.
		return descriptionValue instanceof String ? descriptionArea.getText() : descriptionValue;
	}

	/**
	 * True when the alternate working folder is chosen.
	 */
	public boolean isDirectoryChecked()
	{
		return alternateRadio.isSelected();
	}

	public String getDirectoryPath()
	{
		// Returned trimmed whichever radio is selected; isDirectoryChecked tells which of this and
		// getDirectoryName applies.
		return alternatePathField.getText().trim();
	}

	public String getDirectoryName()
	{
		return defaultNameField.getText().trim();
	}

	public boolean isUserVisible()
	{
		return visibleBox.isSelected();
	}

	/**
	 * Refuses a blank name with a warning.
	 */
	public boolean validateName()
	{
		// Blank means empty after trimming, so "   " is refused. A non-String name cannot be
		// edited and always passes.
		if (nameValue instanceof String && nameField.getText().trim().length() == 0)
		{
			JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf((Component) this),
				Res.getString(ResIDs.ENTER_FOLDER_NAME_WARNING_MSG), ProductName.getProductName(),
				JOptionPane.WARNING_MESSAGE);
			// Focus goes back to the name field so the user can correct it right away.
			nameField.requestFocus();
			return false;
		}
		return true;
	}
}
