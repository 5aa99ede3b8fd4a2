/*
 * Builds the Project menu from resource-described items and exposes methods that attach listeners
 * or toggle items. Close and log-off start disabled, and the shortcut and recent-project entries
 * are disabled by the constructor. Properties, access rights, delete and connection properties are
 * created but kept out of the menu until showProjectItems inserts them by position.
 * hideProjectItems removes them again. Both methods depend on the exact item order that buildItems
 * produces.
 */
package com.caltalix.starteam.gui.menus;

import com.caltalix.starteam.gui.utility.ComponentFactory;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ProjectMenu extends JMenu
{

	private JMenuItem newItem;
	private JMenuItem openItem;
	private JMenuItem closeItem;
	private JMenuItem openShortcutItem;
	private JMenuItem saveShortcutAsItem;
	/**
	 * Holds the submenu from createMenu; it is typed as a JMenuItem, which JMenu extends.
	 */
	private JMenuItem recentProjectsMenu;
	private JMenuItem connectionPropertiesItem;
	private JMenuItem logOffItem;
	private JMenuItem exitItem;
	/**
	 * Created in buildItems but only added to the menu by showProjectItems, so their listeners can
	 * be attached while hidden.
	 */
	private JMenuItem propertiesItem = null;
	private JMenuItem accessRightsItem = null;
	private JMenuItem deleteItem = null;

	public ProjectMenu()
	{
		super();
    	ComponentFactory.configureMenu
    		(this, Res.getActionInfo(ResIDs.PROJECT_MENU));
		buildItems();
		disableShortcutItems();
    }

	public void disableShortcutItems()
	{
		recentProjectsMenu.setEnabled(false);
		openShortcutItem.setEnabled(false);
		saveShortcutAsItem.setEnabled(false);
	}
	
	/**
	 * Produces eleven components in this order: new 0, open 1, close 2, separator 3, open shortcut
	 * 4, save shortcut 5, separator 6, recent 7, separator 8, log off 9, exit 10. The insert and
	 * remove indices elsewhere assume exactly this layout.
	 */
	public void buildItems()
	{
        newItem = ComponentFactory.createMenuItem
        	(Res.getActionInfo(ResIDs.PROJECT_NEW_ACTION), null);
        add(newItem);
        
        openItem = ComponentFactory.createMenuItem
        	(Res.getActionInfo(ResIDs.PROJECT_OPEN_ACTION), null);
        add(openItem);

		closeItem = ComponentFactory.createMenuItem
			(Res.getActionInfo(ResIDs.PROJECT_CLOSE_ACTION), null);
		add(closeItem);
		closeItem.setEnabled(false);
		
		addSeparator();

		openShortcutItem = ComponentFactory.createMenuItem
			(Res.getActionInfo(ResIDs.PROJECT_OPEN_SHORTCUT_ACTION), null);
		add(openShortcutItem);
		
		saveShortcutAsItem = ComponentFactory.createMenuItem
			(Res.getActionInfo(ResIDs.PROJECT_SAVE_SHORTCUT_AS_ACTION), null);
		add(saveShortcutAsItem);
        
		addSeparator();
        
		recentProjectsMenu = ComponentFactory.createMenu
			(Res.getActionInfo(ResIDs.PROJECT_RECENT_PROJECT_MENU));
		add(recentProjectsMenu);

		addSeparator();

        logOffItem = ComponentFactory.createMenuItem
        	(Res.getActionInfo(ResIDs.PROJECT_LOG_OFF_ACTION), null);
        add(logOffItem);
        logOffItem.setEnabled(false);

        exitItem = ComponentFactory.createMenuItem
        	(Res.getActionInfo(ResIDs.PROJECT_EXIT_ACTION), null);
        // Exit stays disabled until addExitListener supplies its handler.
        exitItem.setEnabled(false);
        add(exitItem);

        propertiesItem = ComponentFactory.createMenuItem
        	(Res.getActionInfo(ResIDs.PROJECT_PROPERTIES_ACTION), null);
        
        accessRightsItem = ComponentFactory.createMenuItem
        	(Res.getActionInfo(ResIDs.PROJECT_ACCESS_RIGHTS_ACTION), null);
        
        deleteItem = ComponentFactory.createMenuItem
        	(Res.getActionInfo(ResIDs.PROJECT_DELETE_ACTION), null);

		connectionPropertiesItem = ComponentFactory.createMenuItem
			(Res.getActionInfo(ResIDs.PROJECT_CONNECTION_PROPERTIES_MENU_ACTION), null);
    }

	public void showProjectItems()
	{
		// The check on propertiesItem stops a second call from inserting the items twice. Each
		// insert at 9 pushes earlier ones down, giving properties 9, access rights 10, delete 11,
		// separator 12, connection properties 13, separator 14, with log off moving to 15 and exit
		// to 16.
		if(!isMenuComponent(propertiesItem))
		{
			insert(deleteItem, 9);
			insert(accessRightsItem, 9);
			insert(propertiesItem, 9);
			insertSeparator(12);
			insert(connectionPropertiesItem, 13);
			insertSeparator(14);
		}
		closeItem.setEnabled(true);
		logOffItem.setEnabled(true);
    }

	public void hideProjectItems()
	{
		// After the three items are removed by reference, the separator, connection properties and
		// separator sit at 9, 10 and 11. Three removes at index 9 delete them in turn, restoring
		// log off to 9 and exit to 10.
		if(isMenuComponent(propertiesItem))
		{
			remove(deleteItem);
			remove(accessRightsItem);
			remove(propertiesItem);
			remove(9);
			remove(9);
			remove(9);
		}
		closeItem.setEnabled(false);
		logOffItem.setEnabled(false);
    }

	public void addOpenListener(ActionListener l)
	{
		openItem.addActionListener(l);
	}

	public void addNewListener(ActionListener l)
	{
		newItem.addActionListener(l);
	}

	public void addCloseListener(ActionListener l)
	{
		closeItem.addActionListener(l);
	}
	
	public void addLogOffListener(ActionListener l)
	{
		logOffItem.addActionListener(l);
	}

	public void addExitListener(ActionListener l)
	{
		// Enabling exit here ties its availability to having a handler.
		exitItem.setEnabled(true);
		exitItem.addActionListener(l);
	}
	
	public void addDeleteListener(ActionListener l)
	{
		deleteItem.addActionListener(l);
	}

	public void addPropertiesListener(ActionListener l)
	{
		propertiesItem.addActionListener(l);
    }
	
	public void addAccessRightsListener(ActionListener l)
	{
		accessRightsItem.addActionListener(l);
	}

	public void addConnectionPropertiesListener(ActionListener l)
	{
		connectionPropertiesItem.addActionListener(l);
	}

	public void setNewEnabled(boolean enabled)
	{
		newItem.setEnabled(enabled);
	}

	public void setOpenEnabled(boolean enabled)
	{
		openItem.setEnabled(enabled);
	}
}
