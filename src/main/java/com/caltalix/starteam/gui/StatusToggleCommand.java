/*
 * Drives the list's link toggle button through the list's ItemLinkManager. isEnabled also sets the
 * button's selected state. performAction either makes the selection the link source or links it to
 * the existing links, then refreshes the frame's view.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

import java.awt.Component;

import javax.swing.JToggleButton;

/**
 * Performs an ItemLinkManager linkSelection() operation
 */

public class StatusToggleCommand extends ItemAction
{
	private static final String emptyText = "";

	public StatusToggleCommand(ItemListComponent list)
	{
		super(list);
	}

	public boolean isApplicableTo(Item item)
	{
		return false;
	}

	public boolean acceptsNoSelection()
	{
		return false;
	}

	public boolean isEnabled(ItemSelection[] sel)
	{
		// The toggle is cleared first, so every early return leaves it unselected; it is selected
		// again only when links already exist.
		getToggleButton().setSelected(false);

		if(isReadOnlyView())
			return false;

		if(sel.length == 0)
			return false;

		ItemLinkManager handler = getActionHandler();

		if(handler == null)
			return false;

		// No links yet: enabled if the selection contains any item that is not new
		if(!handler.hasLinks())
		{
			// Only items that are not new can start links, so a selection made up only of new
			// items disables the command.
			for(int i = 0; i < sel.length; ++i)
				if(!sel[i].getItem().isNew())
					return true;
			return false;
		}

		// otherwise, not a new selection
		handler.hasLinksToSelection(sel);
		getToggleButton().setSelected(true);
		return true;
	}

	private ItemLinkManager getActionHandler()
	{
		return getItemList().getBrowseContext();
	}

	private JToggleButton getToggleButton()
	{
		return getItemList().getLinkToggle();
	}

	public boolean skipItem(Item item)
	{
		return false;
	}

	public String getLabel()
	{
		return emptyText;
	}

	public boolean performOn(Item listElement, ItemListHost host)
	{
		return false;
	}

	public String getConfirmMessage()
	{
		return null;
	}

	public String getItemText(Item item)
	{
		return PropertyDisplayUtils.getItemDisplayName(item);
	}

	public boolean performAction(ItemSelection[] selectionSet, ItemListHost itemList, Component parentControl)
	{
		if(selectionSet.length > 0)
		{
			ItemLinkManager handler = getActionHandler();
			if(handler == null)
				return false;

			StarTeamFrame frame = StarTeamFrame.findFrame(parentControl);

			// With no links yet, the selection becomes the link source; otherwise it is linked to
			// the existing links.
			if(!handler.hasLinks())
			{
				handler.setSelectionLinks(selectionSet);
				// If no frame is found from parentControl, the view is not refreshed, but true is
				// still returned.
				if(frame != null)
					frame.refreshView();
				return true;
			}

			handler.linkSelection(selectionSet);
			if(frame != null)
				frame.refreshView();
			return true;
		}

		return false;
	}
}
