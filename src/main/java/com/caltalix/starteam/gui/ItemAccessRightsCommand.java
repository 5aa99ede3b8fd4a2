package com.caltalix.starteam.gui;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Status;
import com.caltalix.starteam.gui.dialogs.AccessRightsDialog;
import com.caltalix.starteam.gui.dialogs.AccessRightsModel3;
import com.caltalix.starteam.gui.dialogs.FileRightsDialog;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.io.IOException;

/**
 * Show the access rights dialog for an Item.
 */
public class ItemAccessRightsCommand extends ItemAction
{

	/**
	 * Shared empty string.
	 */
	private static final String EMPTY_TEXT = "";


	/**
	 * Create a new ItemAccessRightsCommand.
	 */
	public ItemAccessRightsCommand(ItemListComponent target)
	{
		super(target);
	}


	/**
	 * Return true.
	 */
	public boolean isApplicableTo(Item item)
	{
		return true;
	}


	/**
	 * Return true.
	 */
	public boolean acceptsNoSelection()
	{
		return true;
	}


	/**
	 * Return an empty string.
	 */
	public String getLabel()
	{
		return EMPTY_TEXT;
	}


	/**
	 * Return false.
	 */
	public boolean skipItem(Item item)
	{
		return false;
	}


	/**
	 * Return false.
	 * @see ItemAction#performOn
	 */
	public boolean performOn(Item link, ItemListHost listHost)
		throws Exception
	{
		return false;
	}


	/**
	 * Return null.
	 */
	public String getConfirmMessage()
	{
		return null;
	}


	/**
	 * Return an empty string.
	 */
	public String getItemText(Item item)
	{
		return EMPTY_TEXT;
	}


	/**
	 * Returns true if exactly one item is selected and it is not a file
	 * with status 4.
	 */
	public boolean isEnabled(ItemSelection[] selections)
	{
		// Exactly one selected item is required; zero or several selections disable the command.
		if (selections.length == 1) {
			Item selectedItem = selections[0].getItem();
			Server server = selectedItem.getServer();
			// A file is recognised by comparing the type name with the server's FILE type name,
			// not by instanceof.
			if (selectedItem.getType().getName().equals(server.getTypeNames().FILE)) {
				try {
				// Files with status 4 can't have their rights changed.
				if (((File)selectedItem).getStatus() == Status.NEW)
					return false;
				} catch (IOException ignored) {
					// If the status cannot be read, the command is disabled rather than failing.
					return false;
				}
			}
			return true;
		}
		return false;
	}


	/**
	 * Launch the appropriate dialog for the type being viewed.
	 */
	public boolean performAction(ItemSelection[] selections, ItemListHost listHost, final Component sender)
	{
		boolean result = false;
		// The guard is repeated so that selections[0] exists and the cast to File is reached only
		// for file items.
		if (isEnabled(selections)) {
			try {
				Item selectedItem = selections[0].getItem();
				Server server = selectedItem.getServer();
				AccessRightsModel3 model;
				// Files get a FileRightsDialog as their model; every other item gets a plain
				// AccessRightsModel3.
				if (selectedItem.getType().getName().equals(server.getTypeNames().FILE))
					model = new FileRightsDialog((File)selectedItem);
				else
					model = new AccessRightsModel3(selectedItem);

				// null is passed for the extra models, so unlike the type command there are no
				// filter or query models.
				final AccessRightsDialog dlg = AccessRightsDialog.createDialog(
					sender,
                    Res.formatKey(
                        ResIDs.ITEM_ACCESS_RIGHTS_TITLE,
                        new Object[] {
                            PropertyDisplayUtils.getLocalizedTypeName(selectedItem.getType()),
                            PropertyDisplayUtils.getItemPrimaryValue(selectedItem)
                        }
                    ),
                    server,
					model,
					null
				);

				dlg.show();
				if (dlg.isAccepted()) {
					GuiUtils.runWithGlassPane(sender, new Runnable() {
						public void run()
						{
							dlg.applyChanges();
						}
					});
				}
			} catch (Exception e) {
				ErrorHandler.showError(sender, e);
			}
		}
		// Always false, whether or not changes were applied.
		return result;
	}

}
