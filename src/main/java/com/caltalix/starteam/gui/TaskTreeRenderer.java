/*
 * Supplies the task-specific hooks that an ItemTree uses to build and draw a task hierarchy. These
 * cover the type name to query, the object and parent IDs that place each node, a formatted label,
 * the icon, the property columns to fetch and an ordering by task number. Every hook that takes an
 * Item casts it to Task, so only tasks may be passed in. All eight icons are cut once, in the
 * constructor, from a single image strip and then reused for every node.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.gui.utility.IconStrip;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The task tree component.
 */
public class TaskTreeRenderer extends ItemTree
{
	//
	// Private data members
	//

    /** the task tree icon */
    private static final String TASK_ICON_PATH = "/com/caltalix/starteam/gui/images/TaskTree.gif";
    private Icon parentIcon = null;   
    private Icon parentSelectedIcon = null;
    private Icon taskIcon = null;
    private Icon taskSelectedIcon = null;
    private Icon replicatedParentIcon = null;   
    private Icon replicatedParentSelectedIcon = null;
    private Icon replicatedTaskIcon = null;
    private Icon replicatedTaskSelectedIcon = null;

	//
	// Constructor(s)
	//

    public TaskTreeRenderer()
    {
        // The path starts with a slash, so it is resolved from the classpath root rather than from
        // this package.
        ImageIcon icons = new ImageIcon(getClass().getResource(TASK_ICON_PATH));

        // The strip is split into eight equal sections, indexed 0 to 7. Each pair holds a plain
        // icon and its alternate form, in this order: parent, task, replicated parent, replicated
        // task.
        int sections = 8;
        
    	parentIcon = new IconStrip(icons, 0, sections, true);
    	parentSelectedIcon = new IconStrip(icons, 1, sections, true);
    	taskIcon = new IconStrip(icons, 2, sections, true);
    	taskSelectedIcon = new IconStrip(icons, 3, sections, true);
    	replicatedParentIcon = new IconStrip(icons, 4, sections, true);   
    	replicatedParentSelectedIcon = new IconStrip(icons, 5, sections, true);
    	replicatedTaskIcon = new IconStrip(icons, 6, sections, true);
    	replicatedTaskSelectedIcon = new IconStrip(icons, 7, sections, true);
    }

	//
	// Public methods
	//    
    
    /**
     * Returns the id of an item.
     */
    
    public int getItemId(Item item)
    {
        return item.getObjectID();
    }

    /**
     * Returns the id of the parent task of the given item.
     */
    
    public int getParentItemId(Item item)
    {
        // This throws a ClassCastException if the item is not a Task.
        Task task = (Task)item;
        return task.getParentID();
    }    
    
    public String getItemQuery(Server server)
    {
        return server.getTypeNames().TASK;
    }    
    
    public String getItemLabel(Item item)
    {
        Task task = (Task)item;
        PropertyNames pNames = item.getServer().getPropertyNames();
        // A responsibility code of -1 shows the not-assigned text instead of a user name.
        int respCode = task.getResponsibility();

        // The format receives four arguments in order: task number, name, responsible user or
        // not-assigned text, and created time as a date-time string.
        return Res.formatKey(ResIDs.TASK_ITEM_DISPLAY, 
            new Object[]
            {
                new Integer(task.getNumber()),
                task.getName(), 
                (respCode == -1 ?
                Res.getString(ResIDs.NOT_ASSIGNED_TASK_ITEM_DISPLAY) :
                PropertyDisplayUtils.getUserName(item.getServer(), respCode)),
                PropertyDisplayUtils.getDateTimeString(task.getCreatedTime())
            });
    }    
    
    public Icon getItemIcon(DefaultMutableTreeNode node, Item item)
    {
        Task task = (Task)item;
        
        // The alternate icon of each pair is chosen when the node has an unread descendant, not
        // when the node is selected.
        boolean hasUnread = hasUnreadDescendant(node);
        // A task whose parent ID is -1 has no parent task, so it gets the parent icon.
        boolean isParent = (task.getParentID() == -1);

        // The replicated check runs first, so replicated tasks always get one of the replicated
        // icons.
        if (task.isReplicated())
        {
            if (isParent)
            {
                return (hasUnread ? replicatedParentSelectedIcon : replicatedParentIcon);
            }
            else
            {
                return (hasUnread ? replicatedTaskSelectedIcon : replicatedTaskIcon);
            }            
        }

        if (isParent)
        {
            return (hasUnread ? parentSelectedIcon : parentIcon);
        }
        else
        {
            return (hasUnread ? taskSelectedIcon : taskIcon);
        }
    }
    
    public String[] getDisplayColumns(Server server)
    {
        PropertyNames pNames = server.getPropertyNames();
        
        // These are the task properties the tree requests for display and for building the
        // hierarchy.
        return new String[] {pNames.OBJECT_ID,
                             pNames.READ_STATUS,
                             pNames.TASK_NAME,
                             pNames.TASK_NUMBER,
                             pNames.TASK_PARENT_ID,
                             pNames.TASK_ORIGIN,
                             pNames.CREATED_USER_ID,
                             pNames.CREATED_TIME
                            };
    }
    
    public int compareItems(Item item1, Item item2)
    {
        Task t1 = (Task)item1;
        Task t2 = (Task)item2;
        // Orders tasks by ascending number. For example, tasks 5 and 12 give -7, so task 5 sorts
        // first.
        return (t1.getNumber() - t2.getNumber());
    }  
}
