/*
 * Builds a modal choice of lock status on top of OkCancelDialog. Both constructors pass the owner
 * up and then call build, which creates the three radios with one preselected from the lock type,
 * adds the break-lock box and installs the content. create picks the constructor that matches the
 * component's window. getLockType and isBreakLock read the choices back.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Chooses the lock status to set on items of one type (unlocked, exclusive or non-exclusive) and
 * whether to break another user's lock.
 */
public class LockDialog extends OkCancelDialog
{
	private JRadioButton unlockedButton;
	private JRadioButton exclusiveButton;
	private JRadioButton nonExclusiveButton;
	private JCheckBox breakLockBox;

	public LockDialog(Frame owner, String title, com.caltalix.starteam.Type type, int lockType)
	{
		super(owner, title);
		build(type, lockType);
	}

	public LockDialog(Dialog owner, String title, com.caltalix.starteam.Type type, int lockType)
	{
		super(owner, title);
		build(type, lockType);
	}

	/**
	 * The owner is the component's Frame or Dialog; any other window, or none, gives a dialog with
	 * a null Frame owner.
	 */
	public static LockDialog create(Component component, String title, com.caltalix.starteam.Type type, int lockType)
	{
		Window window = GuiUtils.getWindow(component);
		if (window instanceof Frame)
			return new LockDialog((Frame) window, title, type, lockType);
		if (window instanceof Dialog)
			return new LockDialog((Dialog) window, title, type, lockType);
		// The cast makes the null call use the Frame constructor.
		return new LockDialog((Frame) null, title, type, lockType);
	}

	private void build(com.caltalix.starteam.Type type, int lockType)
	{
		unlockedButton = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.ITEM_LOCK_DIALOG_UNLOCKED_RADIO_ACTION), null);
		exclusiveButton = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.ITEM_LOCK_DIALOG_EXCLUSIVE_RADIO_ACTION), null);
		nonExclusiveButton = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.ITEM_LOCK_DIALOG_NON_EXCLUSIVE_RADIO_ACTION), null);
		ButtonGroup group = new ButtonGroup();
		group.add(unlockedButton);
		group.add(exclusiveButton);
		group.add(nonExclusiveButton);
		// Any lock type other than UNLOCKED or NONEXCLUSIVE preselects exclusive.
		if (lockType == Item.LockType.UNLOCKED)
			unlockedButton.setSelected(true);
		else if (lockType == Item.LockType.NONEXCLUSIVE)
			nonExclusiveButton.setSelected(true);
		else
			exclusiveButton.setSelected(true);
		// The break-lock box starts unchecked whatever the lock type.
		breakLockBox = ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.ITEM_LOCK_DIALOG_BREAK_LOCK_CHECKBOX_ACTION), null);

		Container box = Box.createVerticalBox();
		// The heading is formatted with the localized name of the item type.
		box.add(UI.left(ComponentFactory.createFormattedLabel(
			Res.getActionInfo(ResIDs.ITEM_LOCK_DIALOG_LOCK_STATUS_FORMAT_LABEL_ACTION),
			new Object[] { PropertyDisplayUtils.getLocalizedTypeName(type) })));
		box.add(UI.left(unlockedButton));
		box.add(UI.left(exclusiveButton));
		box.add(UI.left(nonExclusiveButton));
		box.add(Box.createVerticalStrut(6));
		box.add(UI.left(breakLockBox));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(box, BorderLayout.NORTH);
		addContentPanel(panel);
	}

	/**
	 * The chosen lock status, an Item.LockType value.
	 */
	public int getLockType()
	{
		// This reverses the mapping in build. Because the group keeps one radio selected, falling
		// through means exclusive.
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
}
