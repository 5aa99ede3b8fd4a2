/*
 * Builds a panel with a file-name label and three encoding lists, each filled from
 * FrameActions.getEncodings. The caller fills the labels and the default selection through the
 * setters. The panel listens to its own "use for all" box and disables the ancestor and base lists
 * while it is on. The ancestor and base getters then return the local encoding.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.FrameActions;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks in which encodings the three files of a merge are read: the local file, the tip of the
 * ancestor branch and the common base. With "use for all" the local file's encoding is taken for
 * all three.
 */
public class MergeEncodingPanel extends JPanel implements ActionListener
{
	private JLabel fileNameLabel = new JLabel();
	private JLabel ancestorRevisionLabel = new JLabel();
	private JLabel baseRevisionLabel = new JLabel();
	/**
	 * Each list is built from its own getEncodings call, so the three selections change
	 * independently.
	 */
	private JComboBox localCombo = new JComboBox(FrameActions.getEncodings());
	private JComboBox ancestorCombo = new JComboBox(FrameActions.getEncodings());
	private JComboBox baseCombo = new JComboBox(FrameActions.getEncodings());
	private JCheckBox useForAllBox;

	public MergeEncodingPanel()
	{
		setLayout(new BorderLayout());
		useForAllBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.MERGE_ENCODING_USE_FOR_ALL_ACTION), null);
		// The panel itself handles the check box, in actionPerformed below.
		useForAllBox.addActionListener(this);

		Box box = Box.createVerticalBox();
		box.add(UI.left(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.MERGE_ENCODING_FILE_NAME_ACTION))));
		box.add(UI.left(fileNameLabel));
		box.add(Box.createVerticalStrut(12));
		box.add(UI.left(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.MERGE_ENCODING_LOCAL_FILE_ENCODING_ACTION))));
		box.add(localCombo);
		box.add(UI.left(useForAllBox));
		box.add(Box.createVerticalStrut(12));
		box.add(UI.left(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.MERGE_ENCODING_TIP_ENCODING_ACTION))));
		box.add(UI.left(ancestorRevisionLabel));
		box.add(ancestorCombo);
		box.add(Box.createVerticalStrut(12));
		box.add(UI.left(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.MERGE_ENCODING_BASE_ENCODING_ACTION))));
		box.add(UI.left(baseRevisionLabel));
		box.add(baseCombo);
		add(box, BorderLayout.NORTH);
	}

	public void setFileName(String fileName)
	{
		fileNameLabel.setText(fileName);
	}

	public void setAncestorRevisionLabel(String label)
	{
		ancestorRevisionLabel.setText(label);
	}

	public void setBaseRevisionLabel(String label)
	{
		baseRevisionLabel.setText(label);
	}

	/**
	 * Selects the encoding in all three lists.
	 */
	public void setDefaultEncoding(String encoding)
	{
		// On a non-editable JComboBox, an encoding not in the list leaves that list's selection as
		// it was.
		localCombo.setSelectedItem(encoding);
		ancestorCombo.setSelectedItem(encoding);
		baseCombo.setSelectedItem(encoding);
	}

	public String getLocalEncoding()
	{
		return (String) localCombo.getSelectedItem();
	}

	public String getAncestorEncoding()
	{
		// With the box on and "UTF-8" selected locally, this returns "UTF-8" whatever the ancestor
		// list shows.
		return useForAllBox.isSelected() ? getLocalEncoding() : (String) ancestorCombo.getSelectedItem();
	}

	public String getBaseEncoding()
	{
		return useForAllBox.isSelected() ? getLocalEncoding() : (String) baseCombo.getSelectedItem();
	}

	/**
	 * With "use for all" the other two lists are not used.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Runs only on clicks; the box starts unchecked, so all three lists start enabled.
		ancestorCombo.setEnabled(!useForAllBox.isSelected());
		baseCombo.setEnabled(!useForAllBox.isSelected());
	}
}
