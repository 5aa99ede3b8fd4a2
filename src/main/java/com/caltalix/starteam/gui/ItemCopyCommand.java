package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.gui.dialogs.EditorLauncher;

import java.awt.Component;

/**
 * An itemCommand for copying items in an itemlist
 */
public class ItemCopyCommand extends ItemAction
{

  /**
   * isApplicableTo and performOn always return false. The copy is done only in performAction.
   */
  private static final String EMPTY_LABEL = "";

  public ItemCopyCommand(ItemListComponent itemList)
  {
     super(itemList);
  }

  public boolean isApplicableTo(Item item)
  {
     return false;
  }

  public boolean acceptsNoSelection()
  {
     return false;
  }

  /**
   * For this method to return true, there must be exactly one item selected in the itemList.
   * A selected task must have no work records and must not be an MS Project task.
   * A selected requirement must not be disabled.
   * The view must not be read-only.
   */
  public boolean isEnabled(ItemSelection[] itemSelections)
  {
     //executable with exactly one object present and selected
     if (itemSelections.length !=1)
     {
        // Copying requires exactly one selection. An empty or multiple selection disables the
        // command.
        return false;
     }

     //if it is a task, it must have no work records.
     Item item = itemSelections[0].getItem();

     if (item instanceof Task)
     {
        Task task = (Task)item;
        // cannot copy a task with work records
        if (task.getWorkRecordCount() > 0)
        {
           return false;
        }
           // Can't copy MSproject tasks
        if (task.getOrigin() == item.getServer().getPropertyEnums().TASK_ORIGIN_MSPROJECT)
          return false;

     }

     // Can't copy disabled items in a requirement view
     if (EliteSupport.isRequirementType(item.getType()) && EliteSupport.isDisabled(item))
     {
        return false;
     }

     //if we are in readOnlyView then we can return false
     if (!isReadOnlyView())
     {
        return true;
     }
     else
        return false;
  }

    public boolean skipItem( Item item )
    {
        return false;
    }

  /**
   * An empty string is used as the menu label.
   *
   * @return the empty string.
   */
  public String getLabel()
  {
     return EMPTY_LABEL;
  }

  public boolean performOn(Item item, ItemListHost host)
  {
     return false;
  }

  /**
   * Return the null
   * @return null
   */
  public String getConfirmMessage()
  {
     return null;
  }

 /**
  * Returns the text for the specified item.
  *
  * @param item the item to get the text for.
  * @return the formatted text for the item.
  */
 public String getItemText(Item item)
 {
   return
       PropertyDisplayUtils.getItemDisplayName(item);
 }

  /**
   * Creates a copy of the first selected item and opens it in an editor.
   * @param items The array of selections representing the source items.
   * @param host Unused
   * @param parent the parent component of the editor.
   */
  public boolean performAction(ItemSelection[] items, ItemListHost host, Component parent)
  {
    // Only the first selection is copied.
    if (items.length == 0)
        return false;

    Item newItem = copyItem(items[0].getItem());
    // copyItem returns null when there is no item list or when the item is not a task, topic or
    // requirement.
    if ( newItem == null )
    {
        Log.debug( "no new item" );
        return false;
    }

     EditorLauncher.openEditor(parent, new ItemListWrapper2(newItem), 0, false);

     // if the user saved their new item, discard the local copy and refresh it in the item list.
     if (!newItem.isNew())
     {
         newItem.discard();
         getItemList().refreshItem( newItem );
     }
    // Returns false whether or not the copy was saved.
    return false;
  }

  /**
   * Tasks and topics are copied with their copy constructors, chosen by matching the type name.
   * Requirements get a new child through EliteSupport. Any other type yields null.
   */
  private Item copyItem(Item sourceItem)
   {
       Item newItem = null;
       if (getItemList() != null)
       {
          //if this is a task
          if (sourceItem.getType().getName().equals(
              sourceItem.getServer().getTypeNames().TASK))
          {
             //create the new item
             newItem = new Task((Task)sourceItem );

          }
          //if this is a topic
          else if (sourceItem.getType().getName().equals(
              sourceItem.getServer().getTypeNames().TOPIC))
          {
             //create the new item
             newItem = new Topic((Topic)sourceItem);
          }
          else if (EliteSupport.isRequirementType(sourceItem.getType()))
          {
              newItem = EliteSupport.createRequirementChild(sourceItem);
          }
       }
       else
       {
           Log.warn( "no itemlist" );
       }
       return newItem;
   }
}
