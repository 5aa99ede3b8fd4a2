/*
 * Builds a Swing panel that shows one file's properties and lets the user edit its name and
 * description when they are given as strings. The constructor and refresh assemble the same
 * vertical stack: a name row, a description area in a scroll pane, a status and size row, and
 * titled groups for modification and lock details built by the three private helpers, with the
 * executable check box added only when asked. refresh clears the panel and rebuilds every
 * component except the check box, which is created once in the constructor and reused. Callers
 * then read values back through getFileName, getDescription and getExecutableFlag, and
 * validateName checks the name and may show dialogs.
 */
package com.caltalix.starteam.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class FilePropertiesPanel extends JPanel
{
	/**
	 * Characters that validateName looks for in a name; any one of them leads to a yes/no
	 * confirmation, while EMPTY_STRING marks a blank name, which is rejected outright.
	 */
	private final static String QUOTE="\"";
	private final static String SLASH="/";
	private final static String QUESTION_MARK="?";
	private final static String COLON=":";
	private final static String LESS_THAN="<";
	private final static String PIPE="|";
	private final static String BACKSLASH="\\";
	private final static String GREATER_THAN=">";
	private final static String ASTERISK="*";
	private final static String EMPTY_STRING="";

	/**
	 * The values passed in last. A String makes the matching field editable and is replaced by the
	 * field's text when read; any other object disables the field and is handed back unchanged by
	 * the getter.
	 */
	Object fileName;
	Object description;

	/**
	 * Both fields are replaced on every refresh, so text typed before a refresh is dropped and the
	 * getters read the newest fields.
	 */
	private com.caltalix.starteam.gui.utility.EditableTextField nameField;
	private com.caltalix.starteam.gui.utility.DescriptionArea descriptionField;
	/**
	 * Created once in the constructor and reused by refresh, which only updates its selection and
	 * adds it to the new stack.
	 */
	private JCheckBox executableCheckBox;

	/**
	 * Create a panel showing a file's name, description, status, size, last-modified and
	 * lock details, with an optional executable check box. Name and description are
	 * editable only when passed as strings.
	 */
	public FilePropertiesPanel(
	Object fileName,
	Object description,
    String status,
    String size,
    String modifiedBy,
    String modifiedOn,
	String timeStamp,
    String lockedBy,
    String nonExclusiveLockedBy,
	boolean executableIsVisible,
	boolean executableState)
	{
		this.fileName = fileName;
		this.description = description;
		executableCheckBox = com.caltalix.starteam.gui.utility.ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.FILE_EXECUTABLE_CHECKBOX_ACTION),null);
		executableCheckBox.setSelected(executableState);
		
		setLayout(new BorderLayout());

		// Name field and label.

		JLabel nameLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_NAME_LABEL_ACTION));

		// Only a String value gives an editable field prefilled with it. Any other value, null
		// included (instanceof is false for null), leaves an empty, disabled field.
		if (fileName instanceof String)
		{
			nameField = new com.caltalix.starteam.gui.utility.EditableTextField((String)fileName);
			nameField.setEditable(true);
		}
		else
		{
			nameField = new com.caltalix.starteam.gui.utility.EditableTextField();
			nameField.setEnabled(false);
			nameField.setEditable(false);
		}

		nameField.setFont(nameLabel.getFont());
		nameLabel.setLabelFor(nameField);

		Box nameBox = Box.createHorizontalBox();
		nameBox.add(nameLabel);
		nameBox.add(Box.createHorizontalStrut(6));
		nameBox.add(nameField);

		// Description field and label.

		JLabel descLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_DESCRIPTION_LABEL_ACTION));

		// Same rule as for the name: only a String description is shown and editable, and anything
		// else gives an empty disabled area.
		if (description instanceof String)
		{
			descriptionField = new com.caltalix.starteam.gui.utility.DescriptionArea((String)description);
			descriptionField.setEditable(true);
		}
		else
		{
			descriptionField = new com.caltalix.starteam.gui.utility.DescriptionArea();
			descriptionField.setEnabled(false);
			descriptionField.setEditable(false);
		}

		descriptionField.setLineWrap(true);
		descriptionField.setWrapStyleWord(true);
		descriptionField.setFont(descLabel.getFont());

		// The area sits in a scroll pane with a preferred size of 500 by 100 pixels; with word
		// wrapping on, long descriptions scroll vertically instead of stretching the dialog.
		JScrollPane descScroll = new JScrollPane(descriptionField);
		descScroll.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		descScroll.setPreferredSize(new Dimension(500, 100));

		descLabel.setLabelFor(descriptionField);

		// Glue after the label pushes it to the left of its own row, so the label sits above the
		// scroll pane rather than beside it.
		Box descBox = Box.createHorizontalBox();
		descBox.add(descLabel);
		descBox.add(Box.createHorizontalGlue());

		// Status and size fields.

		Box statusBox = statusAndSizeRow(status, size);

		// Last modified field and label.

		JPanel modifiedPanel = lastModifiedPanel(modifiedBy, modifiedOn, timeStamp);

		// Locker field and label.

		JPanel lockerPanel = lockedPanel(lockedBy, nonExclusiveLockedBy);

		// Stack the various component groups vertically in a box.
		Box vbox = Box.createVerticalBox();
		vbox.add(nameBox);
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(descBox);

		vbox.add(descScroll);
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(statusBox);
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(modifiedPanel);
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(lockerPanel);
		// The strut above the check box is added only together with it, so a hidden check box
		// leaves no extra gap at the bottom.
		if(executableIsVisible)
		{
			Box executableBox = Box.createHorizontalBox();
			executableBox.add(executableCheckBox);
			executableBox.add(Box.createHorizontalGlue());
			vbox.add(Box.createVerticalStrut(6));
		    vbox.add(executableBox);
		}
		// The stack is placed at NORTH, so it keeps its preferred height and any extra space in a
		// taller dialog stays below it.
		vbox.add(Box.createVerticalGlue());

		// Place the stacked groups at the top of the panel.

		add(vbox, BorderLayout.NORTH);
	}

	// Private helper to create box containing "Status" and "Size" field and labels.

	private Box statusAndSizeRow(String status, String size)
	{
		JLabel statusLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_STATUS_LABEL_ACTION));
		JTextField statusField = com.caltalix.starteam.gui.utility.GuiUtils.createReadOnlyField(status, this);

		JLabel sizeLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_SIZE_LABEL_ACTION));
		JComponent sizeField = com.caltalix.starteam.gui.utility.GuiUtils.createReadOnlyField(size, this);

		// The size field takes the status field's preferred size so the two read-only fields in
		// this row ask for the same width and height.
		sizeField.setPreferredSize(statusField.getPreferredSize());

		Box statusBox = Box.createHorizontalBox();
		statusBox.add(statusLabel);
		statusBox.add(Box.createHorizontalStrut(6));
		statusBox.add(statusField);
		statusBox.add(Box.createHorizontalStrut(30));
		statusBox.add(sizeLabel);
		statusBox.add(Box.createHorizontalStrut(6));
		statusBox.add(sizeField);

		return statusBox;
	}

	// Private helper to create box containing "Modified" field and labels.

	private JPanel lastModifiedPanel(String modifiedBy, String modifiedOn, String timeStamp)
	{
		JLabel modifiedByLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_MODIFIED_BY_LABEL_ACTION));
		JComponent modifiedByField = com.caltalix.starteam.gui.utility.GuiUtils.createReadOnlyField(modifiedBy, this);

		JLabel modifiedOnLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_MODIFIED_ON_LABEL_ACTION));
		JTextField modifiedOnField = com.caltalix.starteam.gui.utility.GuiUtils.createReadOnlyField(modifiedOn, this);

		JLabel timeStampLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_TIME_STAMP_LABEL_ACTION));
		JTextField timeStampField = com.caltalix.starteam.gui.utility.GuiUtils.createReadOnlyField(timeStamp, this);

		// As in the status row, the "modified by" field copies the "modified on" field's preferred
		// size so both fields in the first row match.
		modifiedByField.setPreferredSize(modifiedOnField.getPreferredSize());

		Box row1 = Box.createHorizontalBox();
		row1.add(modifiedByLabel);
		row1.add(Box.createHorizontalStrut(6));
		row1.add(modifiedByField);
		row1.add(Box.createHorizontalStrut(30));
		row1.add(modifiedOnLabel);
		row1.add(Box.createHorizontalStrut(6));
		row1.add(modifiedOnField);

		Box row2 = Box.createHorizontalBox();
		row2.add(timeStampLabel);
		row2.add(Box.createHorizontalStrut(6));
		row2.add(timeStampField);

		Box box = Box.createVerticalBox();
		box.add(row1);
		box.add(Box.createVerticalStrut(6));
		box.add(row2);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(box, BorderLayout.CENTER);

		Border modifiedTitledBorder = BorderFactory.createEtchedBorder();
		// The two rows are wrapped in a panel with an etched, titled border whose title comes from
		// the resource strings; lockedPanel builds its group the same way.
		panel.setBorder(BorderFactory.createTitledBorder(modifiedTitledBorder, Res.getString(ResIDs.LAST_MODIFIED_TITLE_BORDER)));
		return panel;
	}

	// Private helper to create box and labels containing the exclusive and
	// non-exclusive lock information.

	private JPanel lockedPanel(String lockedBy, String nonExclusiveLockedBy)
	{
		JLabel lockedByLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_LOCKED_EXCLUSIVELY_BY_LABEL_ACTION));
		JTextField lockedByField = com.caltalix.starteam.gui.utility.GuiUtils.createReadOnlyField(lockedBy, this);

		JLabel nonExclusiveLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_LOCKED_NON_EXCLUSIVELY_BY_LABEL_ACTION));
		JTextField nonExclusiveField = com.caltalix.starteam.gui.utility.GuiUtils.createReadOnlyField(nonExclusiveLockedBy, this);

		com.caltalix.starteam.gui.utility.GuiUtils.matchSizes(new JComponent[] { lockedByLabel, nonExclusiveLabel });

		Box row1 = Box.createHorizontalBox();
		row1.add(lockedByLabel);
		row1.add(Box.createHorizontalStrut(6));
		row1.add(lockedByField);

		Box row2 = Box.createHorizontalBox();
		row2.add(nonExclusiveLabel);
		row2.add(Box.createHorizontalStrut(6));
		row2.add(nonExclusiveField);

		Box box = Box.createVerticalBox();
		box.add(row1);
		box.add(Box.createVerticalStrut(6));
		box.add(row2);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(box, BorderLayout.CENTER);

		Border lockInfoTitledBorder = BorderFactory.createEtchedBorder();
		panel.setBorder(BorderFactory.createTitledBorder(lockInfoTitledBorder, Res.getString(ResIDs.LOCKED_TITLE_BORDER)));
		return panel;
	}

	/**
	 * Rebuilds the whole panel for new values with the same layout as the constructor. removeAll
	 * must run first, or the new stack would be added beside the old one; the name and description
	 * fields become new objects, while the check box is the same one with its selection reset.
	 */
	public void refresh(
	Object fileName,
    Object description,
    String status,
    String size,
    String modifiedBy,
    String modifiedOn,
    String timeStamp,
    String lockedBy,
    String nonExclusiveLockedBy,
    boolean executableIsVisible,
    boolean executableState)
    {
		removeAll();

		this.fileName = fileName;
		this.description = description;

		setLayout(new BorderLayout());

		// Name field and label.

		JLabel nameLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_NAME_LABEL_ACTION));

		if (fileName instanceof String)
		{
			nameField = new com.caltalix.starteam.gui.utility.EditableTextField((String)fileName);
			nameField.setEditable(true);
		}
		else
		{
			nameField = new com.caltalix.starteam.gui.utility.EditableTextField();
			nameField.setEnabled(false);
			nameField.setEditable(false);
		}

		nameField.setFont(nameLabel.getFont());
		nameLabel.setLabelFor(nameField);

		Box nameBox = Box.createHorizontalBox();
		nameBox.add(nameLabel);
		nameBox.add(Box.createHorizontalStrut(6));
		nameBox.add(nameField);

		// Description field and label.

		JLabel descLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_DESCRIPTION_LABEL_ACTION));

		if (description instanceof String)
		{
			descriptionField = new com.caltalix.starteam.gui.utility.DescriptionArea((String)description);
			descriptionField.setEditable(true);
		}
		else
		{
			descriptionField = new com.caltalix.starteam.gui.utility.DescriptionArea();
			descriptionField.setEnabled(false);
			descriptionField.setEditable(false);
		}

		descriptionField.setLineWrap(true);
		descriptionField.setWrapStyleWord(true);
		descriptionField.setFont(descLabel.getFont());

		JScrollPane descScroll = new JScrollPane(descriptionField);
		descScroll.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		descScroll.setPreferredSize(new Dimension(500, 100));

		descLabel.setLabelFor(descriptionField);

		Box descBox = Box.createHorizontalBox();
		descBox.add(descLabel);
		descBox.add(Box.createHorizontalGlue());

		// Status and size fields.

		Box statusBox = statusAndSizeRow(status, size);

		// Last modified field and label.

		JPanel modifiedPanel = lastModifiedPanel(modifiedBy, modifiedOn, timeStamp);

		// Locker field and label.

		JPanel lockerPanel = lockedPanel(lockedBy, nonExclusiveLockedBy);

		// Stack the various component groups vertically in a box.
		Box vbox = Box.createVerticalBox();

		vbox.add(nameBox);
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(descBox);
		vbox.add(descScroll);
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(statusBox);
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(modifiedPanel);
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(lockerPanel);
		executableCheckBox.setSelected(executableState);
		if(executableIsVisible)
		{
			Box executableBox = Box.createHorizontalBox();
			// This is the check box created in the constructor, not a new one; its selection
			// is set from executableState above.
			executableBox.add(executableCheckBox);
			executableBox.add(Box.createHorizontalGlue());
			vbox.add(Box.createVerticalStrut(6));
		    vbox.add(executableBox);
		}
		vbox.add(Box.createVerticalGlue());

		// Place the stacked groups at the top of the panel.

		add(vbox, BorderLayout.NORTH);
    }

	/**
	 * Return contents of the name field. We do not allow users to edit fields initialized with
	 * non-strings.
	 * 
	 * @return Value of name field text field.
	 */
	public Object getFileName()
	{
		// Only a String original yields the edited text. Example: three typed spaces trim to ""
		// and that empty string is returned, while " a.txt " comes back untrimmed with its spaces.
		if (fileName instanceof String)
		{
			String text = nameField.getText();
			if (text.trim().equals(""))
			{
				return text.trim(); // a whitespace-only name is returned as empty
			}
			return text;
		}

		return fileName;
	}
	
	/**
	 * Encodes the check box as an Integer, 1 when selected and 0 when not, whether or not the box
	 * was shown in the panel.
	 */
	public Object getExecutableFlag()
	{
		return executableCheckBox.isSelected()?new Integer(1):new Integer(0);
	}

	/**
	 * Return contents of the description field. We do not allow users to edit fields initialized
	 * with non-strings.
	 * 
	 * @return Value of description field text field.
	 */
	public Object getDescription()
	{
		// Unlike the name, the description text is returned exactly as typed with no trimming, so
		// a whitespace-only description stays as it is.
		if (description instanceof String)
			return descriptionField.getText();
		else
			return description;
	}


	/**
	 * Returns false only when the user must fix the name. A blank name always fails after a
	 * warning, and a name with any listed character fails only if the user answers No. Non-String
	 * names skip all checks and pass.
	 */
	public boolean validateName()
	{
		if (getFileName() instanceof String)
		{
			String name = (String) getFileName();

			// Example: "   " comes back from getFileName as "" and takes the blank branch;
			// "a:b.txt" contains a colon and reaches the yes/no dialog.
			if (name.equals(EMPTY_STRING)
					|| name.indexOf(BACKSLASH) != -1
					|| name.indexOf(QUOTE) != -1
					|| name.indexOf(SLASH) != -1
					|| name.indexOf(ASTERISK) != -1
					|| name.indexOf(COLON) != -1
					|| name.indexOf(LESS_THAN) != -1
					|| name.indexOf(GREATER_THAN) != -1
					|| name.indexOf(PIPE) != -1
					|| name.indexOf(QUESTION_MARK) != -1)
			{
				if (name.equals(EMPTY_STRING))
				{
					JOptionPane.showMessageDialog(
							com.caltalix.starteam.gui.utility.GuiUtils.getWindowOrSelf(this),
							Res.getString(ResIDs.FILENAME_BLANK_WARNING_MSG),
							com.caltalix.starteam.gui.ProductName.getProductName(),
							JOptionPane.WARNING_MESSAGE);
					// Focus goes back to the name field so the user can correct it straight away.
					nameField.requestFocus();
					return false;
				}

				int index = JOptionPane.showConfirmDialog(
						com.caltalix.starteam.gui.utility.GuiUtils.getWindowOrSelf(this),
						Res.getString(ResIDs.INVALID_FILENAMES_WARNING_MSG),
						com.caltalix.starteam.gui.ProductName.getProductName(),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
	
				// Only an explicit No rejects the name. Yes returns true with the name unchanged,
				// and closing the dialog gives CLOSED_OPTION, which also falls through to true.
				if (index == JOptionPane.NO_OPTION)
				{
					nameField.requestFocus();
					return false;
				}

			}

		}

		return true;
	}

}
