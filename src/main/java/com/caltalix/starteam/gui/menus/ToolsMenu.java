/*
 * Builds the Tools menu with personal-options and server-administration items described by menu
 * resources, then calls the extraSetup hook. Callers attach behaviour through the add-listener
 * methods and can toggle server administration separately.
 */
package com.caltalix.starteam.gui.menus;

import com.caltalix.starteam.gui.Log;
import com.caltalix.starteam.gui.utility.ComponentFactory;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ToolsMenu extends JMenu
{

    private JMenuItem personalOptionsItem;
    private JMenuItem serverAdminItem;

	public ToolsMenu()
	{
		super();
    	ComponentFactory.configureMenu
    		(this, Res.getActionInfo(ResIDs.TOOLS_MENU));
		buildItems();
		// extraSetup runs from this constructor, so a subclass override executes before that
		// subclass's own field initializers have run.
		extraSetup();
    }

	public void extraSetup()
	{
		//implement this in a subclass, if you wish to add items 
		//to the tool menu
	}
    
	public void buildItems()
	{
        personalOptionsItem = ComponentFactory.createMenuItem
        	(Res.getActionInfo(ResIDs.TOOLS_PERSONAL_OPTIONS_ACTION), null);
        this.add(personalOptionsItem);

        serverAdminItem = ComponentFactory.createMenuItem
			(Res.getActionInfo(ResIDs.TOOLS_SERVER_ADMIN_ACTION), null);
		this.add(serverAdminItem);
    }

	public void addServerAdminListener(ActionListener l)
	{
		Log.debug("Adding admin actionListener");
		serverAdminItem.addActionListener(l);
	}

	public void addPersonalOptionsListener(ActionListener l)
	{
		personalOptionsItem.addActionListener(l);
	}

	/**
	 * Only the server-administration item can be enabled or disabled through this class.
	 */
	public void setServerAdminEnabled(boolean enabled)
	{
		serverAdminItem.setEnabled(enabled);
	}
}
