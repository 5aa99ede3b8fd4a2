/*
 * Adds new, not yet versioned files to the server from a GUI selection. performAction reads the
 * EOL and read-only settings first. It then either shows an AddFilePanel dialog, which also serves
 * as the options, or builds fixed default options. Next it warns about a locked process item,
 * checks linking and runs the inherited action. performOn passes the stored options and one file
 * to FileOperations.addNewFile and records each file that call reports as added, so the process
 * item can later be linked or marked fixed for those files.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ProcessItemUtil;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

public class AddFileOperation extends ItemAction
{
	private static final String EMPTY = "";  //$NON-NLS-1$
	/**
	 * Set by performAction before the inherited action runs; performOn reads it, so it stays null
	 * until the first performAction.
	 */
	private AddFileOptions addOptions = null;
	private boolean useSimpleDialog;
	/**
	 * Files reported as added in the current run; recreated at the start of each performAction so
	 * linking and fix-marking cover only this run.
	 */
	private Vector addedItems;

	public AddFileOperation(ItemListComponent view, boolean useSimpleDialog)
	{
		super(view);
		this.useSimpleDialog = useSimpleDialog;
		addedItems = new Vector();
	}

	// ************************* Overridden methods **********************//

	public boolean isApplicableTo(Item i) { return ((File)i).isNew(); }
	public boolean acceptsNoSelection() { return false; }
	public boolean skipItem(Item i) { return !i.isNew(); }
	public String getLabel() { return Res.getString(ResIDs.ADD_FILE_SKIPPED_MESSAGE); }

	/**
	 * Always returns true, so a file that addNewFile declines is only left out of addedItems and
	 * does not stop the run.
	 */
	public boolean performOn(Item i, ItemListHost h) throws Exception
	{
		if (FileOperations.addNewFile(addOptions, (File) i, h))
			addedItems.addElement(i);
		return true;
	}

	public String getConfirmMessage() { return Res.getString(ResIDs.ADD_FILE_OPERATION_NAME); }
	public String getItemText(Item i) { return ((File)i).getName();	}

	public boolean performAction(ItemSelection[] items, ItemListHost list, Component comp)
	{
		addedItems = new Vector();
		try
		{
            // An empty selection clears the host list and returns false before any dialog appears.
            if (items.length == 0)
            {
                list.clearItems();
                return false;
            }

			// Are we performing EOL conversion
			boolean unver = FileOperations.isPerformEOLConversion();
			Item initialItem = items[0].getItem();

            // See if we should create read-only copies of newly added files.
            Project project = initialItem.getView().getProject();
            boolean markAsReadOnly = false;
            // If either read-only lookup throws, the flag stays false.
            try
            {
                markAsReadOnly =
                FileOperations.isProjectMarkUnlockedReadOnly(project)
                    || FileOperations.isMarkUnlockedReadOnly();
            }
            catch (Exception e)
            {
                // keep the default
            }

            // Copy for the anonymous inner class.
            final boolean kMarkAsReadOnly = markAsReadOnly;

            // Process item selection and the currently active process item
			boolean isProcessSelectionEnabled = ProcessItemUtil.isProcessSelectionEnabled(project);
			Item currentActiveProcessItem = ProcessItemUtil.getActiveProcessItem(initialItem.getView());

            // The dialog is also forced when process selection is enabled, because the default
            // options below return no process item.
            if (this.useSimpleDialog || isProcessSelectionEnabled)
            {
					// The panel is the dialog content, its validator and addOptions at once, so
					// what the user enters is what performOn later reads.
					AddFilePanel p = new AddFilePanel(getItemList(), initialItem.getView(), currentActiveProcessItem, items, isProcessSelectionEnabled, true, unver);
					addOptions = p;
					OkCancelDialog dlg = OkCancelDialog.createFor(comp, getConfirmMessage(), false);
					dlg.setValidator(p);
					dlg.addContentPanel(p);
					dlg.show();
					if (! dlg.isAccepted())
						return false;
			}
			else
			{
				// Fixed defaults: empty reason and comment, zero storage type, compression and
				// lock status, status updated and no process item. Only EOL conversion and
				// read-only marking come from the settings read above.
				addOptions = new AddFileOptions()
                {
					public String getReason() { return EMPTY; }
					public String getComment() { return EMPTY; }
					public int getStorageType() { return 0; }
					public boolean getOverrideStorage() { return false; }
					public Label getRevisionLabel() { return null; }
					public boolean getConvertEOL() { return unver; }
					public boolean getUpdateStatus() { return true; }
					public boolean getForceCheckin() { return false; }
					public int getCompression() { return 0; }
					public int getLockStatus() { return 0; }
					public Item getProcessItem() { return null; }
					public boolean getLinkProcessItem() { return false; }
					public boolean getMarkProcessItemFixed() { return false; }
					public boolean getMarkUnlockedFilesReadOnly() { return kMarkAsReadOnly; }
				};
			}

			// Check to see if the selected active fix item is locked
			Item item = addOptions.getProcessItem();
			if (addOptions.getMarkProcessItemFixed() && ProcessItemUtil.isItemLocked(item))
			{
				String message = Res.getString(ResIDs.ACTIVE_PROCESS_ITEM_LOCKKED_WARNING);
				Object[] options = new Object[]{ Res.getString(ResIDs.OK), Res.getString(ResIDs.CANCEL) };
				int result = JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf(comp), message, ProductName.getProductName(), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

				// With the two custom options, Cancel is index 1, which equals NO_OPTION, so it
				// aborts; OK (0) or closing the dialog (-1) continues.
				if (result == JOptionPane.NO_OPTION)
					return false;
			}

			// Only checked when process selection is enabled
			if (isProcessSelectionEnabled)
			{
				// A false result cancels before any file is added.
				if (! FileOperations.checkItemLinked(item, addOptions.getLinkProcessItem(), isProcessSelectionEnabled, comp))
					return false;
			}

			// We came this far, launch the action
			boolean result = super.performAction(items, list, comp);

			// See if the process item needs to be linked or marked as fixed
			FileOperations.linkVectorItems(addOptions.getProcessItem(), items, addedItems, addOptions.getMarkProcessItemFixed(), addOptions.getLinkProcessItem());
			return result;
		}
		catch (Exception e) { ErrorHandler.showError(comp, e); }
		// After ErrorHandler shows an exception, the method returns true rather than false.
		return true;
	}
}
