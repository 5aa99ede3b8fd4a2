package com.caltalix.starteam.gui;

import javax.swing.event.EventListenerList;

/**
 * This class implements the ItemSelectable interface.  It forwards
 * selection events and data from one of two sources, and the active
 * source can be switched back and forth after starting up.
 */
public class ItemSelectionSwitch implements ItemSelectable
{
   private ItemSelectable primarySource;
   private ItemSelectable secondarySource;
   private boolean primaryActive = true;
   /**
    * Key for the listener entries. add, remove and both fire loops compare against this one Class
    * object, so only consistent use matters.
    */
   private static Class SELECTION_LISTENER_CLASS;
   private EventListenerList listenerList;
   
   static 
   {
     ItemSelectionListener zSelectionListener = new ItemSelectionListener()
     {
       public void valueChanged(ItemSelectionEvent e){};      
     };
     // The key is the superclass of an anonymous ItemSelectionListener.
     SELECTION_LISTENER_CLASS = zSelectionListener.getClass().getSuperclass();
   }
   
   /**
    * Create an instance of ItemSelectionSwitch with a primary source and
    * a secondary source.
    * @param primarySource the source of selection events and data that 
    * is active at first. 
    * @param secondarySource the second source of selection events and data.
    * The secondary source can be used to replace the primary source.
    */
   public ItemSelectionSwitch(ItemSelectable primarySource, ItemSelectable secondarySource)
   {
     listenerList = new EventListenerList();
     this.primarySource = primarySource;
     this.secondarySource = secondarySource;
     // Both sources stay subscribed for the life of the switch. forwardEvent drops events from
     // whichever source is inactive.
     this.primarySource.addSelectionListener(new ItemSelectionListener()
     {
       public void valueChanged(ItemSelectionEvent e)
       {
         forwardEvent(true, e);
       }
     });
     this.secondarySource.addSelectionListener(new ItemSelectionListener()
     {
       public void valueChanged(ItemSelectionEvent e)
       {
         forwardEvent(false, e);
       }
     });
     
     primaryActive = true; 
   }
   
   /**
    * Switch the source of itemselectionevents and itemselection data
    * between the primary source and the secondary source.  When a change
    * occurs, a dummy event is fired so that everyone using this switch as
    * their source requeries this ItemSelectable.
    * @param primaryActive switches to the primary source if true, the secondary if false.
    */
   public void setPrimaryActive(boolean primaryActive)
   {
     // Nothing is fired when the active source does not change.
     if (this.primaryActive != primaryActive)
     {
       this.primaryActive = primaryActive;
       // Passing the new flag as the source lets the event through forwardEvent's check. The event
       // carries false where setMultiSelect passes its flag.
       forwardEvent(primaryActive, new ItemSelectionEvent(this, false));
     }
    
   }
   
   /**
    * If the the source of selection changed events is currently the primary source, this method
    * will query the primary source for the selected items.  Otherwise it will return the result
    * of querying the secondary source for its selection.
    * @return whatever was returned by querying the current source for its selection.
    */
   public ItemSelection[] getSelectedItems()
   {
     if (primaryActive)
     {
       return primarySource.getSelectedItems();
     }
     else
     {
       return secondarySource.getSelectedItems();
     }
   }
   
   /**
    * Add an ItemSelectionListener to the list of those notified when
    * this ItemSelectable changes.
    * @param Listener an ItemSelectionListener to be added.
    */
   public void addSelectionListener(ItemSelectionListener Listener)
   {
     listenerList.add(SELECTION_LISTENER_CLASS, Listener);          
   }
    
   /**
    * Remove an ItemSelectionListener from the list of those notified when
    * this ItemSelectable changes.
    * @param Listener an ItemSelectionListener to be removed.
    */
   public void removeSelectionListener(ItemSelectionListener Listener)
   {
     listenerList.remove(SELECTION_LISTENER_CLASS, Listener);              
   }
   
   /**
    * Returns a boolean value telling whether or not anything is currently
    * selected. 
    */
   public boolean hasSelection()
   {
     if (primaryActive)
     {
       return primarySource.hasSelection();
     }
     else
     {
       return secondarySource.hasSelection();
     }
   }
	/**
	 * Fires an event carrying the multiselect flag on all of the listeners.
	 * @param multiSelect true if multiselection is allowed, and false otherwise.
	 */
	public void setMultiSelect(boolean multiSelect)
	{
    // necessary because we're getting the listener list by hand
    // and not calling the FireValueChangedMethod.
		Object[] listeners = listenerList.getListenerList();
    ItemSelectionEvent zEvent = null;
		// EventListenerList stores class and listener pairs, so the loop steps by two from the
		// end. The most recently added listener is notified first.
		for (int i=listeners.length-2; i >= 0; i -= 2) 
		{
			if (listeners[i] == SELECTION_LISTENER_CLASS) 
			{
				// Lazily create the event:
				if (zEvent == null)
				{
					// No event is created when there are no listeners.
					zEvent = new ItemSelectionEvent(this, multiSelect);
				}
				((ItemSelectionListener)listeners[i + 1]).valueChanged(zEvent);
			}
		}
	}
  private void forwardEvent(boolean primaryEvent, ItemSelectionEvent e)
  {
    // Events from the inactive source are dropped here.
    if (primaryActive != primaryEvent)
    {
      return;
    }
   // necessary because we're getting the listener list by hand
   // and not calling the FireValueChangedMethod.
    Object[] listeners = listenerList.getListenerList();
    for (int i=listeners.length-2; i >= 0; i -= 2) 
    {
      if (listeners[i] == SELECTION_LISTENER_CLASS) 
      {
        // event has already been created
        ((ItemSelectionListener)listeners[i + 1]).valueChanged(e);
      }
    }
  }
}
