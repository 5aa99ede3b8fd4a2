package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.WorkRecord;
import com.caltalix.starteam.gui.dialogs.WorkRecordDialog;
import com.caltalix.util.OLEDate;

import java.awt.Component;
import java.util.Date;

public class LogWorkAction extends ItemAction
{
    private static final String EMPTY_STRING = "";    
    private ItemListComponent owner;

    public LogWorkAction(ItemListComponent owner)
    {
        super(owner);         
        this.owner = owner;
    }

    public boolean isApplicableTo(Item item)
    {
        return false;
    }
    
    public boolean acceptsNoSelection()
    {
        return false;
    }

    public boolean isEnabled(ItemSelection[] selection)
    {
    	// Requires exactly one selected task that passes canLogWork, outside read-only views.
    	if (selection.length != 1)
        {
    		return false;
        }
        
        Item firstItem = selection[0].getItem();
        if ((firstItem instanceof Task) && canLogWork((Task) firstItem) && !isReadOnlyView())
        {
            return true;
        }
        else
        {
        	return false;
        }
    }

    public boolean skipItem(Item item)
    {
        return false;
    }

    /**
     * Return the label for displaying if an item is skipped
     *
     * @return Skipped message
     */
    
    public String getLabel()
    {
        return EMPTY_STRING;
    }    

    public boolean performOn(Item item, ItemListHost lockState)
    {
        return false;
    }

    /**
     * getConfirmMessage
     * 
     * @return The confirm message for the operation
     */
    
    public String getConfirmMessage()
    {
        return null;
    }

    /**
     * getItemText 
     * 
     * @param item the item used to compute the display text
     * 
     * @return The text to place into a prompt for the given action and the
     *		given single subject item 
     */
    
    public String getItemText(Item item)
    {
        return PropertyDisplayUtils.getItemDisplayName(item);
    }
    
    public boolean performAction(ItemSelection[] selection, ItemListHost lockState, Component parent)
    {
        // Only the first selected item is used; any others are ignored.
        if (selection.length == 0)
        {
            return false;
        }

        Item firstItem = selection[0].getItem();

        if (firstItem instanceof Task)
        {
            // create a new record
            Server server = firstItem.getServer();
            // The new record belongs to the session's user and starts at the current time.
            int curUserID = server.getSession().getUserID();
            WorkRecord newRecord = new WorkRecord((Task)firstItem, curUserID);   
            newRecord.setDateWorkBegan(new OLEDate(new java.util.Date()));
            
            // configure and show the dialog, passing in new record
            
            WorkRecordDialog dialog = WorkRecordDialog.create(parent, (Task)firstItem, newRecord);
            
            // pass the task's existing records to the dialog
            dialog.setRecords(((Task)firstItem).getWorkRecords(), true);
            dialog.show();
            
            // The record is added and the task updated only when the dialog is accepted. Otherwise
            // nothing reaches the task.
            if (dialog.isAccepted())
            {
                // use the dialog to update our work record, add the record to 
                // the task item, and then update the task item
                newRecord = dialog.applyToWorkRecord();      
                ((Task)firstItem).addWorkRecord(newRecord);
                ((Task)firstItem).update();                
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Check to see if work can be logged for this task
     * @param task, a task
     * @return true if work can be logged
     */
    private boolean canLogWork(Task task)
    {
        // New tasks can always log work. Disembodied tasks can only if they already hold records.
        if(task.isNew())
        {
            return true;
        }
        else if(task.isDisembodied())
        {
            // log work is allowed if the task has records
            return (task.getWorkRecordCount() > 0);
        }

        PropertyEnums pEnums = task.getServer().getPropertyEnums();
        PropertyNames pNames = task.getServer().getPropertyNames();
        task.getType().propertyForName(pNames.TASK_STATUS);
        int status = task.getInt(pNames.TASK_STATUS);

        // Finished or closed tasks never log work. A task without records also cannot log work if
        // it has child tasks. For example, an open task with 2 children and 0 records gives false;
        // with 1 record it gives true.
        if(task.getWorkRecordCount() > 0)
        {
           // these tasks can log work if the task is not finished or closed
           return ((status != pEnums.TASK_STATUS_FINISHED) && (status != pEnums.TASK_STATUS_CLOSED));
        }
        else
        {
           // these tasks can not log work if the task is finished or closed
           // these tasks can not log work if the task has child tasks
           return ((status != pEnums.TASK_STATUS_FINISHED) &&
                       (status != pEnums.TASK_STATUS_CLOSED)) &&
                       (task.getChildrenCount() <= 0);
        }
   } 
}
