package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * An item action that passes the current selection to the item list's
 * link manager.
 */
public class ItemActionHandler extends ItemAction
{

	/**
	 * Shared empty string.
	 */
	private static final String EMPTY_TEXT = "";


	/**
	 * The target component.
	 */
	private JComponent parentComponent;


	/**
	 * Create a new ItemActionHandler.
	 */
	public ItemActionHandler(ItemListComponent target)
	{
		super(target);
		parentComponent = target;
	}


	/**
	 * Return false.
	 */
	public boolean isApplicableTo(Item item)
	{
		return false;
	}


	/**
	 * Return false.
	 */
	public boolean acceptsNoSelection()
	{
		return false;
	}


	/**
	 * Return true if the view is writable, there is a link target without
	 * links, and at least one selected item is not new.
	 */
	public boolean isEnabled(ItemSelection[] selections)
	{
		// Checks run cheapest first, so an empty selection or a read-only view never reaches the
		// link target.
		if (isReadOnlyView())
			return false;
		if (selections.length == 0)
			return false;
		ItemLinkManager target = getTarget();
		// A missing link target, or one that already has links, disables the action; links are set
		// only once per target.
		if ((target == null) || target.hasLinks())
			return false;
		// One selected item that is not new is enough to enable the action; an all-new selection
		// stays disabled.
		for (int i = 0, len = selections.length; i < len; i++) {
			Item item = selections[i].getItem();
			if (!item.isNew())
				return true;
		}
		return false;
	}


	/**
	 * Return the default browse context as our target.
	 */
	private ItemLinkManager getTarget()
	{
		return getItemList().getBrowseContext();
	}


	/**
	 * Return false.
	 */
	public boolean skipItem(Item item)
	{
		return false;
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
	 * @see ItemAction#performOn
	 */
	public boolean performOn(Item link, ItemListHost listHost)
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
	 * Return the display name of the item.
	 */
	public String getItemText(Item item)
	{
		return PropertyDisplayUtils.getItemDisplayName(item);
	}


	/**
	 * Apply the operation to all of the selected items.
	 */
	public boolean performAction(ItemSelection[] selections, ItemListHost listHost, Component sender)
	{
		boolean result = false;
		// An empty selection, a missing target or a target that already has links leaves result
		// false and changes nothing.
		if (selections.length > 0) {
			ItemLinkManager target = getTarget();
			if ((target != null) && !target.hasLinks()) {
				target.setSelectionLinks(selections);
				result = true;
				// The refresh happens only when the sender sits in a frame; result stays true
				// either way.
				StarTeamFrame frame = StarTeamFrame.getFrame(sender);
				if (frame != null)
					frame.refresh();
			}
		}
		return result;
	}

}
