/*
 * Checks in existing files from a GUI selection. performAction reads the check-in lock mode, EOL
 * and read-only settings. It then shows a CheckinContextComponent dialog, which also serves as the
 * options, or builds fixed defaults, and runs the inherited action after a locked-process-item
 * warning. performOn passes the stored options and one file to FileOperations.checkinFile and
 * keeps each completed file in checkedInItems. That list then drives linking the process item and
 * marking change requests fixed.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ProcessItemUtil;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

public class CheckinOperation extends ItemAction
{
	private static final String EMPTY = ""; //$NON-NLS-1$

	/**
	 * Assigned in performAction before the inherited action runs; performOn depends on it being
	 * set.
	 */
	private CheckinOptions checkinOptions = null;
	private boolean silent;
	/**
	 * Only the default options return this value; the dialog path uses the lock mode read from
	 * settings instead.
	 */
	private int lockStatus;
	/**
	 * Recreated at the start of each performAction so linking and fix-marking cover only this
	 * run's check-ins.
	 */
	private Vector checkedInItems;

	public CheckinOperation(ItemListComponent view, boolean silent, int lockStatus)
	{
		super(view);
		this.silent = silent;
		this.lockStatus = lockStatus;
		checkedInItems = new Vector();
	}

	// ************************* Overridden methods **********************//

	public boolean isApplicableTo(Item i) { return !((File)i).isNew(); }
	public boolean acceptsNoSelection() { return false; }
	public boolean skipItem(Item i) { return false; }
	public String getLabel() { return EMPTY; }

	/**
	 * New items get the options wrapped in a ProcessOptionsWrapper; others get them unchanged. It
	 * returns true either way, so an incomplete check-in is only left out of checkedInItems.
	 */
	public boolean performOn(Item i, ItemListHost h) throws Exception
    {
		boolean completed;
        if (i.isNew())
			completed = FileOperations.checkinFile(new ProcessOptionsWrapper(checkinOptions), (File) i, h);
        else
            completed = FileOperations.checkinFile(checkinOptions, (File) i, h);
        if (completed)
            checkedInItems.addElement(i);
        return true;
    }

	public String getConfirmMessage() { return Res.getString(ResIDs.CHECK_IN_OPERATION_NAME); }
	public String getItemText(Item i){ return ((File)i).getName(); }

	public boolean performAction(ItemSelection[] items, ItemListHost list, Component comp)
	{
		checkedInItems = new Vector();
		try
		{
			if (items.length == 0)
			{
				list.clearItems();
				return false;
			}
			// Lock mode from settings, passed to the dialog panel.
			int childLockStatus = FileOperations.getCheckinLockMode();
			boolean unver = FileOperations.isPerformEOLConversion();
			Project project = items[0].getItem().getView().getProject();
            boolean markAsReadOnly = false;
            try
            {
                // If either lookup throws, read-only marking stays false.
                markAsReadOnly =
                    FileOperations.isProjectMarkUnlockedReadOnly(project) ||
                    FileOperations.isMarkUnlockedReadOnly();
            }
            catch (Exception e)
            {
                // keep the default
            }
            final boolean kMarkAsReadOnly = markAsReadOnly; // anon inner class
            // Process item selection, forced check-in and the active process item
			boolean isProcessSelectionEnabled = ProcessItemUtil.isProcessSelectionEnabled(project);
			boolean isForcingCheckin = PropertyDisplayUtils.requiresForceCheckin(project);
			Item currentActiveProcessItem = ProcessItemUtil.getActiveProcessItem(items[0].getItem().getView());
			// The dialog is shown when silent is set, or when the project needs process selection
			// or forced check-in, because the defaults supply neither a process item nor forced
			// check-in.
			if (this.silent || isProcessSelectionEnabled || isForcingCheckin)
			{
				View v = items[0].getItem().getView();
				CheckinContextComponent panel = new CheckinContextComponent(getItemList(), v, currentActiveProcessItem, items, true, unver, childLockStatus, isProcessSelectionEnabled, isForcingCheckin);
				this.checkinOptions = panel;
				// The panel is content, validator and options at once; a rejected dialog returns
				// false with nothing checked in.
				if (!OkCancelDialog.showModalWithValidator(comp, panel, panel, getConfirmMessage(), false))
					return false;
			}
			else
			{
				// Defaults: empty reason, the constructor's lock status, no label, no forced
				// check-in, no process item or change requests, status updated. EOL conversion and
				// read-only marking follow the settings read above.
				this.checkinOptions = new CheckinOptions()
				{
					public String getReason() { return EMPTY; }
					public int getLockStatus() { return CheckinOperation.this.lockStatus; }
					public boolean getForceCheckin() { return false; }
                    public boolean getDeleteWorkingFiles() { return false; }
					public Label getRevisionLabel() { return null; }
					public boolean getMoveLabelIfAssigned() { return false; }
					public boolean getConvertEOL() { return unver; }
					public boolean getUpdateStatus() { return true; }
					public boolean getOverrideStorageOptions() { return false; }
					public int getCompression() { return 0; }
					public int getStorageType() { return 0; }
					public ChangeRequest[] getMarkAsFixed() { return null; }
					public Item getProcessItem() { return null; }
					public boolean getLinkProcessItem() { return false; }
					public boolean getMarkProcessItemFixed() { return false; }
					public boolean getMarkUnlockedFilesReadOnly() { return kMarkAsReadOnly; }
				};
			}

			// Warn if the process item to be marked as fixed is locked
			Item item = this.checkinOptions.getProcessItem();

			if (this.checkinOptions.getMarkProcessItemFixed() && ProcessItemUtil.isItemLocked(item))
			{
				String message = Res.getString(ResIDs.ACTIVE_PROCESS_ITEM_LOCKKED_WARNING);
				Object[] options = new Object[]{ Res.getString(ResIDs.OK), Res.getString(ResIDs.CANCEL) };
				int result = JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf(comp), message, ProductName.getProductName(), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
				// Cancel is option index 1, equal to NO_OPTION, so it stops the check-in; OK (0)
				// or closing the dialog (-1) continues.
				if (result == JOptionPane.NO_OPTION)
					return false;
			}

			// We came this far, launch the action
			boolean result = super.performAction(items, list, comp);

			// See if we need to mark as fixed or link
			FileOperations.linkVectorItems(this.checkinOptions.getProcessItem(), items, checkedInItems, this.checkinOptions.getMarkProcessItemFixed(), this.checkinOptions.getLinkProcessItem());
			// Uses the change requests chosen in the dialog together with this run's checked-in
			// files; the default options return null here.
			FileOperations.markRequestsFixed(this.checkinOptions.getMarkAsFixed(), items, checkedInItems);
            return result;
		}
		catch (Exception e) { ErrorHandler.showError(comp, e); }
		// An exception is reported through ErrorHandler, and the method then returns true.
		return true;
	}
}
