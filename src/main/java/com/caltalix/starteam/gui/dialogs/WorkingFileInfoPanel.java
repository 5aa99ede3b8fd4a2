/*
 * Shows four facts about a file's working file, each as a caption with its value beneath, stacked
 * at the top of the panel. The constructor builds the rows once and then fills them through
 * setFileInfo, which a caller can call again to show other values without rebuilding anything. The
 * values arrive as ready-made strings, and the panel does no formatting.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.utility.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The working file tab of a file's properties: where its working file is, whether it exists,
 * its size and its time stamp.
 */
public class WorkingFileInfoPanel extends JPanel
{
	/**
	 * The value labels are fields so that setFileInfo can replace their text after construction.
	 */
	private final JLabel pathLabel = new JLabel();
	private final JLabel existsLabel = new JLabel();
	private final JLabel sizeLabel = new JLabel();
	private final JLabel timeLabel = new JLabel();

	public WorkingFileInfoPanel(String path, String exists, String size, String timeStamp)
	{
		setLayout(new BorderLayout());
		Container box = Box.createVerticalBox();
		box.add(row(ResIDs.WORKING_FILE_PATH_LABEL_ACTION, pathLabel));
		box.add(Box.createVerticalStrut(6));
		box.add(row(ResIDs.WORKING_FILE_EXISTS_LABEL_ACTION, existsLabel));
		box.add(Box.createVerticalStrut(6));
		box.add(row(ResIDs.WORKING_FILE_SIZE_LABEL_ACTION, sizeLabel));
		box.add(Box.createVerticalStrut(6));
		box.add(row(ResIDs.WORKING_FILE_TIME_STAMP_LABEL_ACTION, timeLabel));
		// NORTH keeps the box at its preferred height instead of stretching the rows over the
		// panel.
		add(box, BorderLayout.NORTH);
		setFileInfo(path, exists, size, timeStamp);
	}

	private static Container row(String labelKey, JLabel value)
	{
		Container row = Box.createVerticalBox();
		JLabel label = ComponentFactory.createLabel(Res.getActionInfo(labelKey));
		// Tying the caption to its value label lets Swing's mnemonic and accessibility support
		// point at the value.
		label.setLabelFor(value);
		row.add(UI.left(label));
		row.add(UI.left(value));
		return row;
	}

	public void setFileInfo(String path, String exists, String size, String timeStamp)
	{
		pathLabel.setText(path);
		existsLabel.setText(exists);
		sizeLabel.setText(size);
		timeLabel.setText(timeStamp);
	}
}
