/*
 * Reloads the items of the current view and, when the action's window is a StarTeamFrame, tells
 * that frame to refresh its current view. The current view comes from the component's item list.
 * The action can run with no selection. It is enabled only when that view is non-null and
 * getViewIndex does not return -1. Errors during a reload are shown through ErrorHandler.
 * performAction always returns false, and the per-item hooks do nothing.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.awt.Window;

public class RefreshViewAction extends ItemAction
{
	private static final String EMPTY_TEXT = "";

	/**
	 * Constructor.
	 *
	 * @param component The component containing the selected Item(s).
	 */
	public RefreshViewAction( ItemListComponent component )
	{
		super(component);
	}

	public boolean isApplicableTo( Item item )
	{
		return false;
	}

	public boolean acceptsNoSelection()
	{
		return true;
	}

	@Override
	public boolean isEnabled(ItemSelection[] selections)
	{
		View view = getCurrentView();

		try
		{
			if (view == null || ProcessItemUtil.getViewIndex(view) == -1)
				return false;
		}
		catch (Exception e)
		{
			// Any failure while checking the view index disables the action instead of
			// propagating.
			return false;
		}

		return true;
	}
	
	public boolean skipItem( Item item )
	{
		return false;
	}

	public String getLabel()
	{
		return EMPTY_TEXT;
	}

	public boolean performOn( Item item, ItemListHost itemListHost )
	{
		return false;
	}

	public String getConfirmMessage()
	{
		return null;
	}

	public String getItemText( Item item )
	{
		return PropertyDisplayUtils.getItemDisplayName(item);
	}

	public boolean performAction( ItemSelection[] selectionGroups, ItemListHost itemListHost,
								  Component guiMediator )
	{
		try
		{
			if (getCurrentView() != null)
			{
				// The items are reloaded first, so the frame refresh below runs after the reload.
				ProcessItemUtil.reloadItems(getCurrentView());
				
				Window window = GuiUtils.getWindow(guiMediator);
				// The instanceof test alone already rejects null; a window of any other type is
				// left unrefreshed.
				if (window != null && window instanceof StarTeamFrame)
				{
					((StarTeamFrame)window).refreshCurrentView();
				}
			}
		}
		catch (Exception e)
		{
			ErrorHandler.showError(guiMediator, e);
		}
		
		// The action returns false whether the reload succeeded or failed.
		return false;
	}
	
	private View getCurrentView()
	{
		return getItemList().getView();
	}
}
