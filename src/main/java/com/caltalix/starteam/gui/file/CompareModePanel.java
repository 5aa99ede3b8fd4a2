/*
 * Shows two radio buttons, one for checksum comparison and one for full-contents comparison,
 * stacked vertically and joined in one button group. The constructor flag picks which button
 * starts selected. Callers read the current choice back through isChecksumMode, and isAvailable
 * reports true in every case.
 */
package com.caltalix.starteam.gui.file;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.caltalix.starteam.gui.utility.ComponentFactory;

/**
 * Pair of radio buttons choosing checksum or full-contents comparison.
 */
public class CompareModePanel extends JPanel implements ToggleState
{
	private JRadioButton checksumButton;
	private JRadioButton contentsButton;
	
	public CompareModePanel(boolean isChecksumMode)
	{
		Container button1Panel, button2Panel;
		
		// setup the buttons for checksum option
		checksumButton = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.UPDATE_STATUS_COMPARE_FILE_CHECKSUM_RADIO_ACTION), null);
		// The two setSelected calls use opposite values, so exactly one button starts selected:
		// true picks checksum, false picks contents.
		checksumButton.setSelected(isChecksumMode);
		contentsButton = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.UPDATE_STATUS_COMPARE_FILE_CONTENTS_RADIO_ACTION), null);
		contentsButton.setSelected(!isChecksumMode);
		
		// The group makes the two buttons mutually exclusive.
		ButtonGroup reasonButtonGroup = new ButtonGroup();
		reasonButtonGroup.add(checksumButton);
		reasonButtonGroup.add(contentsButton);
		
		button1Panel = Box.createHorizontalBox();
		button1Panel.add(checksumButton);
		// The glue takes the row's spare width, so each button stays at the left edge.
		button1Panel.add(Box.createHorizontalGlue());
		
		button2Panel = Box.createHorizontalBox();
		button2Panel.add(contentsButton);
		button2Panel.add(Box.createHorizontalGlue());
		
		Container box = Box.createVerticalBox();
		box.add(button1Panel);
		box.add(button2Panel);
		
		this.setLayout(new BorderLayout());
		this.add(box, BorderLayout.CENTER);
	}
	
	public boolean isAvailable() { return true; }
	
	/**
	 * Only the checksum button is read, so false means contents mode is chosen.
	 */
	public boolean isChecksumMode() {return checksumButton.isSelected(); }
}
