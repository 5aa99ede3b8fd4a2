/*
 * Keeps a list of listener and scope pairs and sends each item update event only to the pairs
 * whose scope accepts the event's new or old item. The on... methods build events from items;
 * onItemAdded and onItemChanged can turn one version jump into a replay of every step in the
 * item's history. The class is itself an ItemUpdateListener, so its itemAdded, itemChanged,
 * itemMoved and itemRemoved pass a received event straight to the matching fire method with no
 * history expansion. Each fire method walks a clone of the list, so the list can change during
 * dispatch.
 */
package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.ItemUpdateEvent;
import com.caltalix.starteam.ItemUpdateListener;
import com.caltalix.starteam.ServerException;

import java.util.Enumeration;
import java.util.Vector;

public class ItemEventHelper
       implements ItemUpdateListener
{
    /**
     * Holds MyListener entries in the order they were added; the same listener can appear more
     * than once, with the same or different scopes.
     */
    private Vector m_listeners = new Vector();

    /**
     *  Adds a listener for item events matching specified conditions.  If
     *  scope param is null, this listener receives notification of all item
     *  events while this listener is attached.
     */
    public synchronized boolean addListener(
        ItemUpdateListener listener, ItemEventScope scope)
    {
        // Duplicates are not checked, so adding the same pair twice gives two deliveries per event
        // and needs two removals.
        m_listeners.addElement(new MyListener(listener, scope));
        // True only when the list was empty before this call.
        return (m_listeners.size() == 1);
    }

    public synchronized boolean removeListener(
        ItemUpdateListener listener, ItemEventScope scope)
    {
        // An empty list reports false, while a removal that empties the list reports true at the
        // end.
        if (m_listeners.size() == 0)
            return false;
        for (Enumeration e = m_listeners.elements(); e.hasMoreElements();)
        {
            MyListener l = (MyListener)e.nextElement();
            // The listener must be the same instance, the scopes must both be null or both
            // non-null, and non-null scopes must pass isEqualTo; only the first match is removed,
            // and the break stops the loop before the enumeration sees the shrunken vector.
            if (l.m_listener == listener &&
                (scope == null) == (l.m_scope == null) &&
                (scope == null || scope.isEqualTo(l.m_scope)))
            {
                m_listeners.removeElement(l);
                break;
            }
        }

        return (m_listeners.size() == 0);
    }

    private static class MyListener
    {
        MyListener(ItemUpdateListener listener, ItemEventScope scope)
        {
            m_listener = listener;
            m_scope = scope;
        }

        public ItemUpdateListener m_listener = null;
        public ItemEventScope m_scope = null;

        /**
         * A null scope accepts every event; otherwise the new item is tried first and then the old
         * one, each with its parent folder, so added events match on the new item and removed
         * events on the old one.
         */
        public boolean isListener(ItemUpdateEvent e)
        {
            if (m_scope == null)
                return true;
            Item i = e.getNewItem();
            if (i != null)
                if (m_scope.isMyEvent(i.getParentFolder(), i))
                    return true;
            i = e.getOldItem();
            if (i != null)
                if (m_scope.isMyEvent(i.getParentFolder(), i))
                    return true;
            return false;
        }
    }

    public void onItemAdded(Item nItem)
    {
        // If this item has a history, then spray events for entire history.
        if (nItem.getViewVersion() > 1)
        {
            Item[] history = null;
            // A ServerException leaves history null, which falls through to the single added event
            // below.
            try { history = nItem.getHistory(); } catch (ServerException e) {}
            if (history != null)
            {
                // Spray the events forward in time.
                int  jj = history.length-1;
                Item prev = history[jj];
                fireItemAdded(new ItemUpdateEvent(null, prev));
                for (int ii=jj-1; ii>=0; --ii)
                {
                    Item curr = history[ii];
                    fireItemChanged(new ItemUpdateEvent(prev, curr));
                    prev = curr;
                }
                // The replay ends at history[0], so the plain added event for nItem is not also
                // sent.
                return;
            }
        }
        // This item has no history, so just issue basic "I was added" notice.
        fireItemAdded(new ItemUpdateEvent(null, nItem));
    }

    public void itemAdded(ItemUpdateEvent e)
    {
        fireItemAdded(e);
    }

    private void fireItemAdded(ItemUpdateEvent e)
    {
        // Listeners that add or remove during a callback change only the live list, not the clone
        // this pass walks.
        for (Enumeration f = ((Vector)m_listeners.clone()).elements(); f.hasMoreElements();)
        {
            MyListener l = (MyListener)f.nextElement();
            if (l.isListener(e))
                l.m_listener.itemAdded(e);
        }
    }

    public void onItemChanged(Item oItem, Item nItem)
    {
        // If this item's history is longer than the item given, spray
        // events for entire history.  Otherwise, spray update event.

        int ourVersion  = oItem.getViewVersion();
        int thyVersion  = nItem.getViewVersion();
        // Example: old version 2 and new version 5 give 3, so history is replayed; a gap of 1, or
        // a failed history fetch, sends one changed(oItem, nItem); a gap of 0 or less sends
        // nothing.
        int num2dispatch = thyVersion - ourVersion;
        if (num2dispatch > 0)
        {
            if (num2dispatch > 1)
            {
                Item[] history = null;
                try { history = nItem.getHistory(); } catch (ServerException e) {}
                if (history != null)
                {
                    // Spray the events forward in time.
                    int  jj = history.length-1;
                    Item prev = history[jj];
                    for (int ii=jj; ii>=0; --ii)
                    {
                        Item curr = history[ii];
                        int  theVersion = curr.getViewVersion();
                        // Spray those events still needed.
                        if (theVersion > ourVersion)
                            fireItemChanged(new ItemUpdateEvent(prev, curr));
                        // Stops at the new item's version so that later entries in the history
                        // fire nothing.
                        if (theVersion >= thyVersion)
                            break;
                        prev = curr;
                    }
                    return;
                }
            }
            fireItemChanged(new ItemUpdateEvent(oItem, nItem));
        }
    }

    public void itemChanged(ItemUpdateEvent e)
    {
        fireItemChanged(e);
    }

    private void fireItemChanged(ItemUpdateEvent e)
    {
        for (Enumeration f = ((Vector)m_listeners.clone()).elements(); f.hasMoreElements();)
        {
            MyListener l = (MyListener)f.nextElement();
            if (l.isListener(e))
                l.m_listener.itemChanged(e);
        }
    }

    public void onItemMoved(Item oItem, Item nItem)
    {
        // Change events go out first, and may be none when the versions are equal; the moved event
        // always follows.
        onItemChanged(oItem, nItem);
        fireItemMoved(new ItemUpdateEvent(oItem, nItem));
    }

    public void itemMoved(ItemUpdateEvent e)
    {
        fireItemMoved(e);
    }

    private void fireItemMoved(ItemUpdateEvent e)
    {
        for (Enumeration f = ((Vector)m_listeners.clone()).elements(); f.hasMoreElements();)
        {
            MyListener l = (MyListener)f.nextElement();
            if (l.isListener(e))
                l.m_listener.itemMoved(e);
        }
    }

    public void onItemRemoved(Item oItem)
    {
        // A removal event carries only the old item; its new item is null.
        fireItemRemoved(new ItemUpdateEvent(oItem, null));
    }

    public void itemRemoved(ItemUpdateEvent e)
    {
        fireItemRemoved(e);
    }

    private void fireItemRemoved(ItemUpdateEvent e)
    {
        for (Enumeration f = ((Vector)m_listeners.clone()).elements(); f.hasMoreElements();)
        {
            MyListener l = (MyListener)f.nextElement();
            if (l.isListener(e))
                l.m_listener.itemRemoved(e);
        }
    }
}
