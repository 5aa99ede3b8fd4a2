/*
 * Sets the read status of the selected items for the current user in one batch call, marking them
 * read when markRead is true and unread when it is false. isEnabled and performAction both take
 * the type and view from the first selection and the ids from ItemAction.getNonNewItemIds, so new
 * items are left out; the per-item methods return fixed values.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.View;

import java.awt.Component;

/**
 * Mark an Item as having been read or unread, depending on the markRead flag.
 */
public class ReadStatusAction2 extends ItemAction
{
	private static final String EMPTY_TEXT = "";

	//
	// Instance variables
	//
	private boolean markRead = false;

	public ReadStatusAction2( ItemListComponent context, boolean read )
	{
		super( context );
		// Fixed at construction; performAction passes it unchanged to every batch call.
		markRead = read;
	}

	//
	// ItemAction methods
	//
	public boolean isApplicableTo( Item item )
	{
		return false;
	}

	/**
	 * The action may be offered with an empty selection.
	 */
	public boolean acceptsNoSelection()
	{
		return true;
	}

	public boolean isEnabled( ItemSelection[] sel )
	{
		boolean ret = false;
		ItemSelection first = null;

		if ( sel.length > 0 )
		{
			first = sel[0];
			Item item = first.getItem();

			if ( item.getType().hasPropertyForName( 
				item.getView().getServer().getPropertyNames().READ_STATUS ) )
			{
				// Enabled only if at least one selected item is not new; for example, two new
				// items and one saved item give one id and enable the action.
				ret = ( ItemAction.getNonNewItemIds( sel ).length > 0 );
			}
		}

		return ret;
	}

	public boolean skipItem( Item item )
	{
		return false;
	}

	public String getLabel()
	{
		return EMPTY_TEXT;
	}

	public boolean performOn( Item item, ItemListHost itemHost )
	{
		return false;
	}

	public String getConfirmMessage()
	{
		return null;
	}

	public String getItemText( Item item )
	{
		return PropertyDisplayUtils.getItemDisplayName( item );
	}
	// end ItemAction methods

	/**
	 * @see ItemAction
	 */
	public boolean performAction( ItemSelection[] aItemSelections,
		ItemListHost itemHost, Component context )
	{
		boolean changed = false;
		ItemSelection is = null;

		if ( aItemSelections.length > 0 )
		{
			is = aItemSelections[0];
			Item item = is.getItem();
			View view = item.getView();
			int aIDs[] = ItemAction.getNonNewItemIds( aItemSelections );
			Type type = item.getType();

			if ( aIDs.length > 0 )
			{
				// All ids are sent under the first item's type and view.
				view.modifyItemsReadStatusForUser( aIDs, type, markRead );
				changed = true;
			}
		}
		return changed;
	}
}
