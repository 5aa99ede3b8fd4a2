/*
 * Converts the archive of each selected file that is not new, with one set of settings from a
 * dialog. performAction shows the dialog for the first selected file and stores the chosen values
 * in two fields. It then calls the inherited performAction, whose calls to performOn read those
 * fields. The fields must therefore be set before that call.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.ItemAction;
import com.caltalix.starteam.gui.ItemSelection;
import com.caltalix.starteam.gui.ItemListComponent;
import com.caltalix.starteam.gui.ItemListHost;
import com.caltalix.starteam.gui.dialogs.ConvertArchiveDialog;

import java.awt.Component;

public class ConvertArchiveAction
	extends ItemAction
{
	/**
	 * Filled from the dialog's store-revisions-as-deltas choice and passed to convertArchive as
	 * its first argument.
	 */
	private boolean   convertEol;
	private int       compression;

	public ConvertArchiveAction(ItemListComponent ilc)
	{
		super(ilc);
	}

	// --------------------------------------------- ItemAction Subclassing --

	public boolean acceptsNoSelection()
	{
		return false;
	}

	public boolean isApplicableTo(Item item)
	{
        // Casts without a check, so only File items may be passed in.
        return !((com.caltalix.starteam.File) item).isNew();
	}

	public String getLabel()
	{
		return Res.getString(ResIDs.CONVERT_ARCHIVE_SKIPPED_MESSAGE);
	}

	public boolean skipItem(Item item)
	{
	    return item.isNew();
	}
	
	public String getItemText(Item item)
	{
	    return ((com.caltalix.starteam.File) item).getName();
	}
	
	public String getConfirmMessage()
	{
		return Res.getString(ResIDs.CONVERT_ARCHIVE_OPERATION_NAME);
	}

	public boolean
		performOn(Item item, ItemListHost host)
		throws Exception
	{
		((com.caltalix.starteam.File)item).convertArchive(convertEol,compression);
		return false;
	}

	public boolean
		performAction(ItemSelection [] selections, ItemListHost host, Component context)
	{
		// With nothing selected, no dialog is shown and false is returned.
		if  ( selections.length == 0 )
			return false;

		// Only the first selection's item is type-checked, and the dialog is built for that file
		// alone.
		if  ( !(selections[0].getItem() instanceof File) )
			return false;

		ConvertArchiveDialog cad = ConvertArchiveDialog.create(context,(File)selections[0].getItem(),
													                       this.getItemList().getType().getServer().getPropertyEnums(),
													                       this.getItemList().getType().getServer().getPropertyNames());
		cad.show();
		
		// On cancel the fields keep their earlier values and no file is converted.
		if  ( cad.isConfirmed() )
		{
		   this.convertEol   = cad.isStoreRevisionsAsDeltas();
		   this.compression  = cad.getCompressionLevel();
		   return super.performAction(selections,host,context);
		}
		else
		   return false;
	}
}
