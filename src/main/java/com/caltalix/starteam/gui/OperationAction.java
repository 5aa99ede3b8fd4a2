package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

import java.awt.Component;

import javax.swing.JComponent;

/**
  The purpose of this action (menu item) is to link the current
  selection to the current link operation.
*/
public class
OperationAction extends ItemAction
{
	/**
	   Ctor
	*/
	public
	OperationAction(ItemListComponent	inItemList)
	{
		super(inItemList);
		m_View = inItemList;
	}

	/**
	 * Never applies per item; all the work happens in performAction.
	 */
	public boolean
	isApplicableTo(Item inItem)
	{
		return false;
	}

	public boolean
	acceptsNoSelection()
	{
		return false;
	}

	public boolean 
	isEnabled(ItemSelection []	inSelection)
	{
		// Read-only views and an empty selection never enable linking.
		if (isReadOnlyView())			
			return false;
		if (inSelection.length == 0)	
			return false;
		
		// Enabled only when the browse context's link manager has links that accept this
		// selection.
		ItemLinkManager	link_op = getOperation();
		if (link_op != null)
			return link_op.hasLinksToSelection(inSelection);		
		else 
			return false;
	}

	private ItemLinkManager
	getOperation()
	{
		return getItemList().getBrowseContext();
	}

	public boolean 
	skipItem(Item inItem)
	{
		return false;
	}

	public String
	getLabel()
	{
		return EMPTY_TEXT;
	}

	/**
	  There is no operation to perform on each item.
	*/
	public boolean
	performOn(Item inItem, ItemListHost inHost)
	{
		return false;
	}

	public String
	getConfirmMessage()
	{
		return null;
	}

	public String
	getItemText(Item inItem)
	{
		return PropertyDisplayUtils.getItemDisplayName(inItem);
	}


	/**
	  Overrides performAction to pass the selection on to the
	  current link operation directly.
	*/
	public boolean 
	performAction(ItemSelection []	inSelection, 
				  ItemListHost		inHost, 
				  Component			inParentAWT)
	{
		boolean performed = false;
		
		if (inSelection.length > 0)
		{
			// Double check in case the set of links changed:
			ItemLinkManager link_op = getOperation();
			if (link_op != null && link_op.hasLinksToSelection(inSelection))
			{
				link_op.linkSelection(inSelection);
				// Link-state indicators are refreshed only when a frame encloses the parent; the
				// link still counts as performed either way.
				StarTeamFrame frame = StarTeamFrame.findFrame(inParentAWT);
				if (frame != null)
					frame.refreshLinkState();
				performed = true;
			}
		}
		return performed;
	}

	// Private data
	private JComponent			m_View;
	private static final String	EMPTY_TEXT = "";
}
