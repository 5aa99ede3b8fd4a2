/*
 * Validates activation-key entry for the license dialog: on OK, validateInput passes the text of a
 * caller-supplied key field to the license manager of the owning LicenseDialog. The manager's
 * answer is returned to OkCancelDialog, and a rejected key triggers a warning message.
 */
package com.caltalix.starteam.gui.license;

import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.dialogs.OkCancelDialog;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Dialog;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Sub-class to handle the validation of activation key entry.
 */

class ActivationKeyDialog extends OkCancelDialog 
{
	private final JTextField keyField;
	private final LicenseDialog licenseDialog;
	
	ActivationKeyDialog(LicenseDialog licenseDialog, JTextField keyField, Dialog owningDlg, String dlgTitle)
	{
		super(owningDlg, dlgTitle);
		this.licenseDialog = licenseDialog;
		this.keyField = keyField;
	}
	
	/**
	 * Returns true only when addActivationKey accepts the key. A false result shows a warning
	 * owned by this dialog's window, and any exception is reported through ErrorHandler and also
	 * yields false.
	 */
	public boolean validateInput() {
		String activationKey = keyField.getText();
		boolean result = false;
		try {
			result = licenseDialog.licenseManager.addActivationKey(activationKey);
			if(!result) {
				JOptionPane.showMessageDialog
				(
					GuiUtils.getWindowOrSelf(this), 
					Res.getString(ResIDs.INVALID_ACTIVATION_KEY),
					ProductName.getProductName(), 
					JOptionPane.WARNING_MESSAGE
				);
			}
		}
		catch(Exception e) {
			ErrorHandler.showError(this, e);
		}
		return result;
	}			
}
