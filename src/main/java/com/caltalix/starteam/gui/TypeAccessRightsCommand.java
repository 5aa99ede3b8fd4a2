/*
 * Opens the access rights dialog for the type of the item list this command belongs to, rather
 * than for any selected item. The selection plays no part: isEnabled always returns true and
 * acceptsNoSelection allows an empty selection. performAction builds a type model plus filter and
 * query models for the type's server and shows the dialog. It applies the edits under a glass pane
 * only when the dialog was accepted.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.dialogs.AccessRightsDialog;
import com.caltalix.starteam.gui.dialogs.AccessRightsModel4;
import com.caltalix.starteam.gui.dialogs.AccessRightsModel5;
import com.caltalix.starteam.gui.dialogs.FilterAclModel;
import com.caltalix.starteam.gui.dialogs.QueryAclModel;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;

/**
 * Show the access rights dialog for a Type.
 */
public class TypeAccessRightsCommand extends ItemAction
{

	/**
	 * Shared empty string.
	 */
	private static final String EMPTY_TEXT = "";


	/**
	 * Create a new TypeAccessRightsCommand.
	 */
	public TypeAccessRightsCommand(ItemListComponent target)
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
	 * Returns true.
	 */
	public boolean isEnabled(ItemSelection[] selections)
	{
		return true;
	}


	/**
	 * Launch the generic dialog.
	 */
	public boolean performAction(ItemSelection[] selections, ItemListHost listHost, final Component sender)
	{
		boolean result = false;
		if (isEnabled(selections)) {
			try {
				// The type comes from the item list, so the selections argument is not read.
				final Type type = getItemList().getType();
				String typeName = PropertyDisplayUtils.getLocalizedTypeName(type);

				AccessRightsModel5 model = new AccessRightsModel5(type);
				// These two models, built on the type's server, are passed to the dialog beside
				// the type model.
				AccessRightsModel4[] queryModels = new AccessRightsModel4[] {new FilterAclModel(type.getServer()),new QueryAclModel(type.getServer())};
				final AccessRightsDialog dlg = AccessRightsDialog.createDialog(
					sender,
					Res.formatKey(ResIDs.COMPONENT_ACCESS_RIGHTS_TITLE,new Object[] { typeName }),
                    type.getServer(),
					model,
                    queryModels
				);

				dlg.show();
				// Changes are applied only when the dialog reports acceptance; otherwise
				// applyChanges is not called.
				if (dlg.isAccepted()) {
					GuiUtils.runWithGlassPane(sender, new Runnable() {
						public void run()
						{
							dlg.applyChanges();
						}
					});
				}
			} catch (Exception e) {
				// Any exception from building or showing the dialog is reported to the user here
				// instead of propagating.
				ErrorHandler.showError(sender, e);
			}
		}
		// result is never set to true, so this always returns false.
		return result;
	}

}
