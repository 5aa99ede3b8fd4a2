/*
 * Checks out existing files from a GUI selection. performAction reads the EOL, timestamp and
 * read-only settings. It takes checkout options either from a CheckoutOptionsPanel dialog, also
 * validating or creating an alternate target directory, or from a fixed anonymous
 * FileActionOptions built around the constructor's lock level. The chosen options are wrapped in a
 * CheckoutSettingsCopy and stored, and performOn passes them with one file to
 * FileOperations.checkoutFile.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;

import javax.swing.JOptionPane;

public class CheckoutOperation extends ItemAction
{
	/**
	 * Null until performAction sets it; performOn reads it for every file.
	 */
	private FileActionOptions options = null;
    private boolean alternateLocation;
    private int lockLevel;

    /**
     * alternateLocation selects the dialog path; lockLevel is the mode the default options report.
     */
    public CheckoutOperation(ItemListComponent view, boolean alternateLocation, int lockLevel)
	{
		super(view);
        this.alternateLocation = alternateLocation;
        this.lockLevel = lockLevel;
	}

	// ************************* Overridden methods **********************//

	public boolean isApplicableTo(Item i) { return !((File)i).isNew(); }

    /**
     * True for the alternate-location form or when lockLevel is 3; every other lock level needs a
     * selection.
     */
    public boolean acceptsNoSelection()
    {
        if (this.alternateLocation)
            return true;
        return this.lockLevel == 3;
    }

	public boolean skipItem(Item i) { return i.isNew(); }

	public String getLabel() { return Res.getString(ResIDs.CHECKOUT_SKIPPED_MESSAGE); }

	public boolean performOn(Item i, ItemListHost h) throws Exception
	{
		FileOperations.checkoutFile(options,(File)i, h);
		return true;
	}

	public String getConfirmMessage() { return Res.getString(ResIDs.CHECKOUT_OPERATION_NAME); }

	public String getItemText(Item i) { return ((File)i).getName(); }

	public boolean performAction(ItemSelection[] items, ItemListHost list, Component comp)
	{
		try
		{
            // An empty selection clears the host list and returns false.
            if (items.length == 0)
            {
                list.clearItems();
                return false;
            }

			int lockStatus = FileOperations.getCheckoutLockMode();
            String eolToUse;
            boolean useTimestamp;
            boolean markAsReadOnly;
            // A failure reading any of these settings is shown and aborts with false, rather than
            // falling back to a default as the add and check-in actions do.
            try
            {
                eolToUse = FileOperations.getEOLFromOptions();
                useTimestamp = FileOperations.shouldUseCurrentTimeStamp();
                markAsReadOnly = FileOperations.isProjectMarkUnlockedReadOnly(
                    items[0].getItem().getView().getProject())
                    || FileOperations.isMarkUnlockedReadOnly();
            }
            catch (Exception e)
            {
                ErrorHandler.showError(comp, e);
                return false;
            }

            // Copy constant local values for use in anon classes.
            final String kEOLToUse = eolToUse;
            final boolean kUseTimeStamp = useTimestamp;
            final boolean kMarkAsReadOnly = markAsReadOnly;

            if (this.alternateLocation)
            {
                // Alternate location: let the user choose the options in a dialog.
                View view = items[0].getItem().getView();
                // The panel receives the timestamp, EOL and lock mode from settings; the
                // constructor's lockLevel plays no part on this path.
                this.options = new CheckoutOptionsPanel(
                    view, useTimestamp, true, eolToUse, lockStatus);
                OkCancelDialog dialog = OkCancelDialog.createFor(
                    comp, getConfirmMessage(), false);
		dialog.addContentPanel((CheckoutOptionsPanel) this.options);
		dialog.show();
                if (! dialog.isAccepted())
                    return false;

                // Make sure the selected directory exists
				if (((CheckoutOptionsPanel) this.options).isToLocationSelected())
				{
					java.io.File f = this.options.getFile();
					if (f == null)
					{
						JOptionPane.showMessageDialog(
							GuiUtils.getWindowOrSelf(comp),
							Res.getString(ResIDs.CHECKOUT_ALTERNATE_PATH_IS_EMPTY_ERROR_MSG),
							ProductName.getProductName(),
							JOptionPane.ERROR_MESSAGE);

						return false;
					}
					if (f.exists())
					{
						if (!f.isDirectory())
						{
							JOptionPane.showMessageDialog(
								GuiUtils.getWindowOrSelf(comp),
								Res.getString(ResIDs.CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG),
								ProductName.getProductName(),
								JOptionPane.ERROR_MESSAGE);

							return false;
						}
					}
					else
					{
						// mkdirs also creates missing parent directories; if it returns false, the
						// checkout stops before any file is touched.
						if (!f.mkdirs())
						{
							JOptionPane.showMessageDialog(
								GuiUtils.getWindowOrSelf(comp),
								Res.getString(ResIDs.CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG),
								ProductName.getProductName(),
								JOptionPane.ERROR_MESSAGE);

							return false;
						}
					}
				}
            }
            else
            {
                // Create local implementation.
                this.options = new FileActionOptions()
                {
                	// These members carry the checkout settings: getMode the lock level, isNew the
                	// timestamp flag, getTitle the EOL string, isEnabledForAll read-only marking
                	// and getDescription the default encoding. It also reports the tip
                	// configuration and no target file.
                	public boolean isEnabled() { return false; }
                	public ViewConfiguration getViewConfiguration()
                    { return ViewConfiguration.createTip(); }
                	public int getMode() {return CheckoutOperation.this.lockLevel; }
                	public java.io.File getFile() { return null; }
                	public boolean isSelected() { return true; }
                	public boolean isNew() { return kUseTimeStamp; }
                    public String getTitle() { return kEOLToUse; }
                    public boolean isEnabledForAll() { return kMarkAsReadOnly; }
                	public String getDescription() { return FileOperations.defaultEncoding(); }
                    public boolean isReadOnly() { return true; }
                };
            }

            // Wrap the chosen options for the per-item operations.
            this.options = new CheckoutSettingsCopy(this.options);

            // Both branches wrap the options before this call, so performOn only sees the
            // CheckoutSettingsCopy.
            return super.performAction(items, list, comp);
		}
		catch (Exception e) { ErrorHandler.showError(comp, e); }
		// After ErrorHandler shows an exception, the method returns true.
		return true;
	}
}
