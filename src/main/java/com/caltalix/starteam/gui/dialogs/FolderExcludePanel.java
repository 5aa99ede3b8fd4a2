/*
 * Builds the exclude tab as three radio buttons for the mode, an editable local pattern field and
 * a read-only field with the inherited list. The constructor keeps the flags and spec objects it
 * was given. getExcludeFlags and getExcludeSpec compare the widgets against those objects and hand
 * them back unchanged when they are not an Integer or a String. One shared radio listener enables
 * the local field only while the local mode is chosen.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The exclude tab of a folder's properties: which files of the working folder are left out of
 * the folder's file list. The folder inherits its parent's exclude list (flags 0), uses its own
 * list (1) or excludes nothing (2). The inherited list is shown for reference. Values the type
 * lacks (not a number or not text) are returned as given.
 */
public class FolderExcludePanel extends JPanel
{
	/**
	 * These mode codes are compared with the Integer value of the flags, both on load and when the
	 * result is built.
	 */
	private static final int INHERIT = 0;
	private static final int USE_LOCAL = 1;
	private static final int NO_LIST = 2;
	private static final String EMPTY = "";

	/**
	 * Kept so the getters can return a value of any other type as it came, and return the same
	 * object when nothing changed.
	 */
	private final Object originalFlags;
	private final Object originalSpec;
	private final JRadioButton inheritRadio;
	private final JRadioButton localRadio;
	private final JRadioButton noListRadio;
	private final JTextField localField = GuiUtils.createField();
	/**
	 * The mode shown at start, which getExcludeFlags uses to tell whether the user changed it.
	 */
	private final int initialCode;

	public FolderExcludePanel(Object flags, Object spec, String inheritedList)
	{
		setLayout(new BorderLayout());
		originalFlags = flags;
		originalSpec = spec;
		// Flags that are not an Integer, such as null, fall back to the inherit mode, and the
		// radios are then disabled.
		initialCode = (flags instanceof Integer) ? ((Integer) flags).intValue() : INHERIT;

		inheritRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.FOLDER_EXCLUDE_INHERIT_RADIO_ACTION), null);
		localRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.FOLDER_EXCLUDE_USE_LOCAL_RADIO_ACTION), null);
		noListRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.FOLDER_EXCLUDE_NO_LIST_RADIO_ACTION), null);
		ButtonGroup group = new ButtonGroup();
		group.add(inheritRadio);
		group.add(localRadio);
		group.add(noListRadio);
		// An Integer other than 1 or 2, such as 7, selects the inherit radio; because 0 differs
		// from 7, getExcludeFlags then returns a new 0 even if the user touched nothing.
		if (initialCode == USE_LOCAL)
			localRadio.setSelected(true);
		else if (initialCode == NO_LIST)
			noListRadio.setSelected(true);
		else
			inheritRadio.setSelected(true);
		// With non-Integer flags the selection cannot change, so getExcludeFlags has nothing to
		// report but the original object.
		boolean editable = flags instanceof Integer;
		inheritRadio.setEnabled(editable);
		localRadio.setEnabled(editable);
		noListRadio.setEnabled(editable);
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Runs on every radio click, so the field follows the mode; it stays disabled when
				// the spec was not text, because getExcludeSpec would ignore it.
				localField.setEnabled(localRadio.isSelected() && originalSpec instanceof String);
			}
		};
		inheritRadio.addActionListener(listener);
		localRadio.addActionListener(listener);
		noListRadio.addActionListener(listener);
		localField.setText(spec instanceof String ? (String) spec : EMPTY);
		// Sets the same rule once at start, since the listener only fires on clicks.
		localField.setEnabled(localRadio.isSelected() && spec instanceof String);

		JTextField inheritedField = GuiUtils.createField();
		inheritedField.setText(inheritedList == null ? EMPTY : inheritedList);
		inheritedField.setEditable(false);

		JLabel localLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FOLDER_EXCLUDE_LOCAL_EXCLUDE_LIST_LABEL_ACTION));
		localLabel.setLabelFor(localField);
		JLabel inheritedLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FOLDER_EXCLUDE_INHERITED_EXCLUDE_LIST_LABEL_ACTION));
		inheritedLabel.setLabelFor(inheritedField);

		Container box = Box.createVerticalBox();
		box.add(UI.left(inheritRadio));
		box.add(UI.left(localRadio));
		box.add(UI.left(noListRadio));
		box.add(Box.createVerticalStrut(6));
		box.add(UI.left(localLabel));
		box.add(localField);
		box.add(UI.left(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FOLDER_EXCLUDE_EXAMPLE_LABEL_ACTION))));
		box.add(Box.createVerticalStrut(6));
		box.add(UI.left(inheritedLabel));
		box.add(inheritedField);
		JPanel titled = new JPanel(new BorderLayout());
		titled.setBorder(new TitledBorder(Res.getString(ResIDs.EXCLUDED_FILES_TITLE_BORDER)));
		titled.add(box, BorderLayout.NORTH);
		add(titled, BorderLayout.NORTH);
	}

	public Object getExcludeFlags()
	{
		if (!(originalFlags instanceof Integer))
			return originalFlags;
		int code = localRadio.isSelected() ? USE_LOCAL : (noListRadio.isSelected() ? NO_LIST : INHERIT);
		// An unchanged mode returns the very object given: Integer(1) with local still chosen
		// comes back as that instance, while switching to no list gives a new Integer(2).
		return (code == initialCode) ? originalFlags : new Integer(code);
	}

	public Object getExcludeSpec()
	{
		if (!(originalSpec instanceof String))
			return originalSpec;
		// The field's text is returned untrimmed, and whatever mode is selected.
		return localField.getText();
	}
}
