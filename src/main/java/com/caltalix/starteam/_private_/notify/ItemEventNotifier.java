/*
 * Collects the events of one refresh into a Snapshot, keyed by item ID, between
 * onBeginRefreshItems and onEndRefreshItems, then fires them once through the inherited on...
 * methods. For an ID, an add paired with a remove becomes a move, and an add paired with a change
 * uses the change's new item. Changes and removes that are not consumed fire afterwards. Each
 * table keeps only the last event per ID, because a later put replaces an earlier one.
 */
package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.ItemUpdateEvent;
import com.caltalix.starteam.ItemUpdateListener;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  Eliminates duplicate (or excess) events and synthesizes notifies for
 *  move operations.
 */
public class ItemEventNotifier
       extends ItemEventHelper
{
    public ItemEventNotifier(Folder f)
    {
    }

    public static class Snapshot
           implements ItemUpdateListener
    {
        public void itemAdded(ItemUpdateEvent e)
        {
            // Snapshot in current notifying thread.
            Item  i = e.getNewItem();
            // Boxed item ID is the key; a later add for the same ID overwrites this one.
            m_adds.put(new Integer(i.getItemID()), e);
        }

        /**
         * A move is split into a remove under the old ID and an add under the new ID, so
         * onEndRefreshItems rebuilds it as a move when both IDs match.
         */
        public void itemMoved(ItemUpdateEvent e)
        {
            // Snapshot in current notifying thread.
            Item o = e.getOldItem();
            m_removes.put(new Integer(o.getItemID()), e);
            Item n = e.getNewItem();
            m_adds.put(new Integer(n.getItemID()), e);
        }

        public void itemChanged(ItemUpdateEvent e)
        {
            // Snapshot in current notifying thread.
            Item n = e.getNewItem();
            m_changes.put(new Integer(n.getItemID()), e);
        }

        public void itemRemoved(ItemUpdateEvent e)
        {
            // Snapshot in current notifying thread.
            Item  o = e.getOldItem();
            m_removes.put(new Integer(o.getItemID()), e);
        }

        Hashtable m_adds    = new Hashtable();
        Hashtable m_changes = new Hashtable();
        Hashtable m_removes = new Hashtable();
    };

    public Snapshot onBeginRefreshItems()
    {
        // Start a fresh snapshot for this refresh.
        return new Snapshot();
    }

    /**
     * Order is adds first (consuming matching changes and removes), then leftover changes, then
     * leftover removes; Hashtable enumeration gives no set order within each group.
     */
    public void onEndRefreshItems(Snapshot info)
    {
        ItemUpdateEvent  e = null;
        Item     n;
        Integer  itemID;
        for (Enumeration a = info.m_adds.elements(); a.hasMoreElements();)
        {
            e = (ItemUpdateEvent)a.nextElement();
            n = e.getNewItem();
            itemID = new Integer(n.getItemID()); 

            // Prefer queued change notification.
            e = (ItemUpdateEvent)info.m_changes.get(itemID);
            if (e != null)
            {
                n = e.getNewItem();
                // Dropped here so the second loop does not fire this change again.
                info.m_changes.remove(itemID);
            }

            // Move events are recorded as remove-add sequences.
            e = (ItemUpdateEvent)info.m_removes.get(itemID);
            if (e != null)
            {
                // This Item was "moved", not "added".
                Item o = e.getOldItem();
                // Example: item 7 removed from one folder, added to another and changed gives a
                // single onItemMoved(removed item, changed new item).
                onItemMoved(o, n); 
                info.m_removes.remove(itemID);
            }
            else
                onItemAdded(n);
        }
        for (Enumeration c = info.m_changes.elements(); c.hasMoreElements();)
        {
            e = (ItemUpdateEvent)c.nextElement();
            onItemChanged(e.getOldItem(), e.getNewItem()); 
        }
        for (Enumeration r = info.m_removes.elements(); r.hasMoreElements();)
        {
            e = (ItemUpdateEvent)r.nextElement();
            onItemRemoved(e.getOldItem());
        }
    }
}
