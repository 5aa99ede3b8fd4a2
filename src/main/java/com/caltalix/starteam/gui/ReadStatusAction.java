package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.TreeItem;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Marks as read or unread the whole threads of the selected items: every item of the list that
 * has the same root item (found through the parent IDs) as a selected item.
 */
public class ReadStatusAction extends ReadStatusAction2
{
	private final boolean markRead;

	public ReadStatusAction(ItemListComponent context, boolean read)
	{
		super(context, read);
		markRead = read;
	}

	/**
	 * Only items that form threads (tree items) have threads to mark.
	 */
	public boolean isEnabled(ItemSelection[] selections)
	{
		return selections.length > 0 && selections[0].getItem() instanceof TreeItem && super.isEnabled(selections);
	}

	public boolean performAction(ItemSelection[] selections, ItemListHost host, Component context)
	{
		if (selections.length == 0)
			return false;
		ItemList listed = getItemList().getItemList();
		Hashtable byID = new Hashtable();
		for (int i = 0; i < listed.size(); i++)
			byID.put(new Integer(listed.getItem(i).getItemID()), listed.getItem(i));

		Hashtable roots = new Hashtable();
		for (int i = 0; i < selections.length; i++)
			roots.put(new Integer(rootOf(selections[i].getItem(), byID)), Boolean.TRUE);

		Vector ids = new Vector();
		for (int i = 0; i < listed.size(); i++)
		{
			Item item = listed.getItem(i);
			if (!item.isNew() && roots.containsKey(new Integer(rootOf(item, byID))))
				ids.addElement(new Integer(item.getItemID()));
		}
		if (ids.size() == 0)
			return false;
		int[] itemIDs = new int[ids.size()];
		for (int i = 0; i < itemIDs.length; i++)
			itemIDs[i] = ((Integer) ids.elementAt(i)).intValue();
		Item first = selections[0].getItem();
		first.getView().modifyItemsReadStatusForUser(itemIDs, first.getType(), markRead);
		return true;
	}

	/**
	 * The ID of the topmost listed ancestor of the item (the item's own ID when it has none).
	 */
	private static int rootOf(Item item, Hashtable byID)
	{
		Item current = item;
		int guard = byID.size();
		while (current instanceof TreeItem && guard-- >= 0)
		{
			Item parent = (Item) byID.get(new Integer(((TreeItem) current).getParentID()));
			if (parent == null)
				break;
			current = parent;
		}
		return current.getItemID();
	}
}
