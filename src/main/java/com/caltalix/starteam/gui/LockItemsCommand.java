/*
 * Sets a lock of a given type on each selected item. When useDialog is true, a dialog first asks
 * for the lock type and whether to break existing locks. performOn sends the lock to the item and,
 * when the project or global mark-unlocked-read-only option is on, also updates the local file.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.dialogs.LockDialog;
import com.caltalix.starteam.gui.file.FileOperations;

import java.awt.Component;

/**
 * Sets the lock on an array of StarTeam items.
 */
public class LockItemsCommand extends ItemAction
{
	private boolean useDialog = true;

	/**
	 * Passed as the second argument of putLock and taken from the dialog's break-lock choice; it
	 * stays false when no dialog is used.
	 */
	private boolean lockFlag = false;
	private int lockType = 3;

	public LockItemsCommand(ItemListComponent dataCollectable, boolean useDialog, int lockType)
	{
		super(dataCollectable);
		this.useDialog = useDialog;
		this.lockType = lockType;
	}

	public boolean isApplicableTo(Item item)
	{
		return true;
	}

	public boolean acceptsNoSelection()
	{
		return false;
	}

	public boolean skipItem(Item item)
	{
		// Items reporting isNew are skipped.
		return item.isNew();		
	}

	public String getLabel()
	{
		return Res.getString(ResIDs.ITEM_LOCK_OPERATION_SKIPPED_MSG);
	}

	public boolean performOn(Item item, ItemListHost itemListHost) throws Exception
	{
		item.putLock(lockType, lockFlag);
		// Errors from updating the local file are swallowed, so the item still counts as done once
		// putLock succeeds.
		try
		{
			if(item instanceof File && (FileOperations.isProjectMarkUnlockedReadOnly(item.getView().getProject()) ||
			                            FileOperations.isMarkUnlockedReadOnly()))
			{
				FileOperations.applyLockState((File)item, lockType);
			}
		}
		catch (Exception e)
		{
			// errors while updating the local file are ignored
		}
		return true;
	}

	public String getConfirmMessage()
	{
		return Res.getString(ResIDs.SET_MY_LOCK_STATUS_OPERATION_NAME);
	}

	public String getItemText(Item item)
	{
		return PropertyDisplayUtils.getPrimaryDescriptorText(item.getObjectID(), item.getType(), false);
	}

	public boolean performAction(ItemSelection[] itemSelections, ItemListHost itemListHost, Component comp)
	{
		if (itemSelections.length == 0)
		{
			return false;
		}
		
		if (useDialog)
		{
			// The dialog is set up from the first selected item's type only.
			Type t = itemSelections[0].getItem().getType();
			LockDialog dialog = LockDialog.create(comp, getConfirmMessage(), t, lockType);
			dialog.show();
			if (!dialog.isAccepted())
			{
				return false;
			}

			// The dialog's choices overwrite these fields, and the new values stay in place for
			// later runs of this command.
			lockType = dialog.getLockType();
			lockFlag = dialog.isBreakLock();
		}

		return super.performAction(itemSelections, itemListHost, comp);
	}
}
