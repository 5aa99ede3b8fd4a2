/*
 * Lets the user pick one lock status and whether to break an existing lock, and hands the choice
 * to callers through the StatusOptions getters. The read-only flag is not a control: the
 * constructor works it out once from the project setting or the user setting. It then stays fixed
 * for the panel's life. Lock statuses map to Item.LockType values on the way in, in the
 * constructor, and on the way out, in getLockStatus. In both directions exclusive is the fallback.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.utility.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Chooses the lock status to set on files (unlocked, exclusive or non-exclusive) and whether to
 * break another user's lock. Whether unlocked files become read-only follows the project's and
 * the user's settings.
 */
public class LockOptionsPanel extends JPanel implements StatusOptions
{
	private final JRadioButton unlockedButton;
	private final JRadioButton exclusiveButton;
	private final JRadioButton nonExclusiveButton;
	private final JCheckBox breakLockBox;
	/**
	 * Computed once in the constructor. It does not follow later changes to the settings.
	 */
	private final boolean markReadOnly;

	/**
	 * @param lockMode the lock status selected first (an Item.LockType value)
	 */
	public LockOptionsPanel(Project project, int lockMode)
	{
		super(new BorderLayout());
		boolean readOnly;
		try
		{
			// Either setting being true is enough. If the project setting is true, the user
			// setting is not read.
			readOnly = FileOperations.isProjectMarkUnlockedReadOnly(project) || FileOperations.isMarkUnlockedReadOnly();
		}
		catch (Exception e)
		{
			// Any failure while reading the settings counts as not read-only, so the panel still
			// builds.
			readOnly = false;
		}
		markReadOnly = readOnly;

		unlockedButton = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.FILE_LOCK_UNLOCKED_RADIO_ACTION), null);
		exclusiveButton = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.FILE_LOCK_EXCLUSIVE_RADIO_ACTION), null);
		nonExclusiveButton = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.FILE_LOCK_NON_EXCLUSIVE_RADIO_ACTION), null);
		ButtonGroup group = new ButtonGroup();
		group.add(unlockedButton);
		group.add(exclusiveButton);
		group.add(nonExclusiveButton);
		// A lockMode of EXCLUSIVE, or any value other than UNLOCKED or NONEXCLUSIVE, selects the
		// exclusive button.
		if (lockMode == Item.LockType.UNLOCKED)
			unlockedButton.setSelected(true);
		else if (lockMode == Item.LockType.NONEXCLUSIVE)
			nonExclusiveButton.setSelected(true);
		else
			exclusiveButton.setSelected(true);
		// The check box starts unchecked, so breaking a lock must be chosen explicitly.
		breakLockBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.FILE_LOCK_BREAK_EXISTING_LOCK_CHECKBOX_ACTION), null);

		Container box = Box.createVerticalBox();
		box.add(UI.left(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILE_LOCK_SET_LOCK_STATUS_LABEL_ACTION))));
		box.add(UI.left(unlockedButton));
		box.add(UI.left(exclusiveButton));
		box.add(UI.left(nonExclusiveButton));
		box.add(Box.createVerticalStrut(6));
		box.add(UI.left(breakLockBox));
		add(box, BorderLayout.NORTH);
	}

	/**
	 * The checks follow the constructor's mapping in reverse, and exclusive answers when neither
	 * other button is selected.
	 */
	public int getLockStatus()
	{
		if (unlockedButton.isSelected())
			return Item.LockType.UNLOCKED;
		if (nonExclusiveButton.isSelected())
			return Item.LockType.NONEXCLUSIVE;
		return Item.LockType.EXCLUSIVE;
	}

	public boolean isBreakLock()
	{
		return breakLockBox.isSelected();
	}

	public boolean getMarkUnlockedFilesReadOnly()
	{
		return markReadOnly;
	}
}
