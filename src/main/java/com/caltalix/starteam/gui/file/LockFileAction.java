package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;

import java.awt.Component;

/**
 * Action that locks the selected files.
 * <P>
 */
public class
	LockFileAction
	extends ItemAction
{
	/**
	 * Only used by performOn; performAction assigns it before delegating to super.performAction,
	 * so it is null until then.
	 */
	private StatusOptions options   = null;
	private boolean showDialog      = true;
	private int     lockMode        = 3;

	/**
	 * Constructor.
	 * @param itemListComponent
	 *        The component whose items this action works on.
	 * @param showDialog
	 *        Whether the lock options are asked for in a dialog.
	 * @param lockMode
	 *        The lock mode to use.
	 */
	public
		LockFileAction(
			ItemListComponent	itemListComponent,
			boolean				showDialog,
			int					lockMode)
	{
		super(itemListComponent);
		this.showDialog = showDialog;
		this.lockMode   = lockMode;
	}

	// ----------------------------------------------- Item Action interface --

	public boolean isApplicableTo(Item item)
	{
	    // The cast means only File items are expected, and any other Item type throws. New files
	    // are not applicable.
	    return !((com.caltalix.starteam.File) item).isNew();
	}

	public boolean
		acceptsNoSelection()
	{
		return false;
	}

	public boolean
		skipItem(Item item)
	{
		return item.isNew();
	}

	public String
		getLabel()
	{
		return Res.getString(ResIDs.LOCK_SKIPPED_MESSAGE);
	}

	public boolean
		performOn(Item item, ItemListHost host)
		throws Exception
	{
		FileOperations.applyLock(options, (com.caltalix.starteam.File)item);
		return true;
	}

	public String
		getConfirmMessage()
	{
		return Res.getString(ResIDs.LOCK_OPERERATION_NAME);
	}

	public String
		getItemText(Item item)
	{
		return ((com.caltalix.starteam.File)item).getName();
	}

	public boolean
		performAction(ItemSelection [] selection, ItemListHost host, Component context)
	{
		// With an empty selection the host is told and nothing is locked.
		if  ( selection.length == 0 )
		{
			host.clearItems();
			return false;
		}

		Project project = selection[0].getItem().getView().getProject();
		boolean markReadOnly = false;

		try
		{
			// Any failure reading the read-only setting is treated as "do not mark read-only".
			markReadOnly = FileOperations.isProjectMarkUnlockedReadOnly(project) || FileOperations.isMarkUnlockedReadOnly();
		}
		catch  ( Exception ex )
		{
			markReadOnly = false;
		}

		// A final copy is needed so the anonymous StatusOptions below can capture it.
		final boolean markRO = markReadOnly;

		if  ( this.showDialog )
		{
			// A cancelled dialog returns false, but options still holds the new panel.
			options = new LockOptionsPanel(project,this.lockMode);
			OkCancelDialog lockDialog =
				OkCancelDialog.createFor(context, this.getConfirmMessage(),false);
			lockDialog.addContentPanel((LockOptionsPanel)options);
			lockDialog.setLocationRelativeTo(context);
			lockDialog.show();
			if  ( !lockDialog.isAccepted() )
				return false;
		}
		else
		{
			// Without a dialog no existing lock is broken, the lock status is the constructor's
			// lockMode, and unlocked files are marked read-only as the settings say.
			options = new StatusOptions()
				{
					public boolean isBreakLock()
					{
						return false;
					}

					public int getLockStatus()
					{
						return lockMode;
					}

					public boolean getMarkUnlockedFilesReadOnly()
					{
						return markRO;
					}
				};
		}

		return super.performAction(selection, host, context);
	}
}
