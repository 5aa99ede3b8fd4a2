package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.gui.dialogs.CustomPropertiesDialog;
import com.caltalix.starteam.gui.license.LicenseManager;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.Component;

/**
 * Opens the custom properties dialog for the type of the item list.
 * Enabled only for a licensed client connected to a server with one
 * of the supported product codes.
 */
public class ServerLicensedAction extends ItemAction
{
	private static final String EMPTY_TEXT = "";

	/**
	 * Constructor
	 */
	public ServerLicensedAction( ItemListComponent itemList )
	{
		super( itemList );
	}

	//
	// ItemAction methods
	//
	public boolean isApplicableTo( Item anItem )
	{
		return true;
	}

	/**
	 * The action can be performed without a selection.
	 */
	public boolean acceptsNoSelection()
	{
		return true;
	}

	public String getLabel()
	{
		return EMPTY_TEXT;
	}

	public boolean skipItem( Item item )
	{
		return false;
	}

	public boolean performOn( Item item, ItemListHost itemHost )
		throws Exception
	{
		// The per-item hooks are unused; performAction opens the dialog once for the list's type.
		return false; 
	}

	public String getConfirmMessage()
	{
		return null;
	}

	public String getItemText( Item item )
	{
		return EMPTY_TEXT;
	}
	// end ItemAction methods

	public boolean isEnabled( ItemSelection[] aItemSelections )
	{
		LicenseManager lm = LicenseManager.getInstance();
		Server s = getItemList().getType().getServer();
		// The client must be licensed and the server must provide product code information. The
		// server check is skipped when the client is unlicensed.
		boolean elite = lm.isLicensed() && s.hasProductCodeInformation();

		// Only the listed server product codes support this action.
		if ( elite )
		{
			// Any one of these three product codes enables the action.
			elite = s.hasProductCode( 40 ) 
					|| s.hasProductCode( 36 )
					|| s.hasProductCode( 37 );
		}
		return elite;
	}

	public boolean performAction(
		ItemSelection[] aItemSelections, ItemListHost itemHost,
		Component invoker )
	{
		try {
			CustomPropertiesDialog dlg = CustomPropertiesDialog.create(
				invoker, getItemList().getType() );
			dlg.show();
		}
		catch ( final Exception e ) {
			// Errors are shown to the user, and the action still reports that it was performed.
			ErrorHandler.showError( invoker, e );
		}

		return true;
	}
}
