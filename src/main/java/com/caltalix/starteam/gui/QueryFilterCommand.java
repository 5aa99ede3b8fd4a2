package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.QueryInfo;
import com.caltalix.starteam.gui.dialogs.SelectQueryDialog;

import java.awt.Component;
import java.util.Vector;

/**
 * This class implements an operation that brings up a query
 * dialog and selects the listed items that match the chosen query.
 */

public class QueryFilterCommand extends ItemAction
{
	private static final String emptyText = "";

	public QueryFilterCommand(ItemListComponent list)
	{
		super(list);
	}

	/**
	 * Returns true if this action will act on the type
	 * of item surrounding the currently selected item list.
	 */
	public boolean isApplicableTo(Item item)
	{
		return true;
	}

	public boolean acceptsNoSelection()
	{
		return true;
	}

	public String getLabel()
	{
		return emptyText;
	}

	public boolean skipItem(Item item)
	{
		return false;
	}

	public boolean performOn(Item listElement, ItemListHost host) throws Exception
	{
		return false;
	}

	public String getConfirmMessage()
	{
		return null;
	}

	public String getItemText(Item item)
	{
		return emptyText;
	}

	public boolean isEnabled( ItemSelection[] selection )
	{
		// Enabled only when the list is showing and has items. The selection does not matter.
		return getItemList().isListShowing() && (getItemList().getItemList().size( ) > 0);
	}

	public boolean performAction(ItemSelection[] selectionSet, ItemListHost itemListHost, Component parentControl)
	{
		SelectQueryDialog dlg = null;
		dlg = SelectQueryDialog.createForComponent(parentControl, getItemList().getType());

		// Blocks until the dialog closes. A cancelled dialog changes nothing.
		dlg.show(); // modal dialog
		if(dlg.isAccepted())
		{
			// Cleared before matching, so an accepted query with no matches leaves nothing
			// selected.
			getItemList().getTable().clearSelection( );

			QueryInfo info = dlg.getSelectedQuery();
			ItemList items = getItemList().getItemList();
			Vector indices = new Vector();
			// Collects the matching Item objects in list order.
			for( int i = 0; i < items.size(); i++ )
			{
				if(info.evaluate(items.getItem(i)))
					indices.addElement(items.getItem(i));
			}

			if(indices.size() > 0)
			{
				com.caltalix.starteam.Item [] list = new Item[indices.size()];
				indices.copyInto(list);
				getItemList().selectItems(list);
			}
		}

		// Always false, whatever was selected.
		return false;
	}

}
