package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An ItemList is a Vector of Items that has certain useful property management
 * abilities.  Instances of ItemList fetch property values on-demand, only for
 * Items that don't already have that data.  An ItemList can also prefetch data,
 * either all at once or a chunk at a time, and can fetch the data in a
 * background thread.
 */
public class ItemList implements Runnable
{
    /**
     * Non-null only while a background thread exists. run clears it on exit, so the next
     * startThread creates a new thread instead of resuming a finished one.
     */
    private volatile Thread m_Thread = null;
    private Vector m_Items = new Vector();
    private String m_Properties[] = null;
    private boolean m_RunInBackground = false;
    /**
     * -1 means no request is pending. getItemsFrom stores an index here for the thread to take
     * next, and run resets it to -1 once taken.
     */
    private int m_ThreadStartFrom = -1;
    /**
     * A positive value fetches that many items per round, a negative one fetches every item, and
     * zero fetches none (see fetchChunk).
     */
    private int m_ChunkSize = 0;

    /**
     * Adds an Item to this ItemList
     */
    public void addItem(Item item)
    {
        m_Items.addElement(item);
    }

    /**
     * Removes an Item from this collection
     */
    public void removeItem(Item item)
    {
        m_Items.removeElement(item);
    }

    /**
     * Copies the contents of this ItemList into the target ItemList
     */
    public void copyInto(ItemList target)
    {
        for(Enumeration iterator = m_Items.elements(); iterator.hasMoreElements(); )
            target.addItem((Item)iterator.nextElement());
    }

    /**
     * This ItemList represented as an array of Items
     */
    Item[] toArray()
    {
        // The array is a snapshot; later adds or removes on this list do not change it.
        Item result[] = new Item[m_Items.size()];
        m_Items.copyInto(result);
        return result;
    }

    /**
     * How many Items are in this ItemList
     */
    public int size()
    {
        return m_Items.size();
    }

    /**
     * Retrieves an Item at a known position within the ItemList
     *
     * @exception NoSuchPropertyException Could not fetch data for
     *      an Item at this position
     */
    public Item getAt(int index) throws NoSuchPropertyException
    {
        Item item = (Item)m_Items.elementAt(index);
        // NOTE: Just to be clear, this next bit is the one that implements
        //       all the on-demand property management.  If the item
        //       doesn't have all the values, the ItemList will take
        //       care of fetching them from the server.
        if(item.hasValues(m_Properties) == false)
        {
            // Only the item at index was checked, but a whole chunk starting at that position is
            // fetched.
            getItemsFrom(index);
        }
        return item;
    }

    /**
     * Swaps the place of two elements within this ItemList
     *
     * @param index1 The position in this ItemList of an element which will be swapped
     * @param index2 The position in this ItemList of an element which will be swapped
     */
    public synchronized void swap(int index1, int index2)
    {
        // Both indices must be valid; otherwise elementAt throws before either slot is changed.
        Object item = m_Items.elementAt(index1);
        m_Items.setElementAt(m_Items.elementAt(index2), index1);
        m_Items.setElementAt(item, index2);
    }

    /**
     * Returns a cursory enumeration of the objects contained in this ItemList
     */
    public synchronized Enumeration elements()
    {
        return new ListEnumerator(this);
    }

    /**
     * Populates all the items in this collection with the specified properties
     *
     * @param properties The names of properties to fetch for all the items
     * @exception NoSuchPropertyException Could not fetch data for all the
     *      properties of the Item
     */
    public void populateNow(String properties[]) throws NoSuchPropertyException
    {
        // -1 makes fetchChunk treat the whole list as one chunk, so a single call loads every item
        // that lacks values.
        m_ChunkSize = -1;
        m_RunInBackground = false;
        this.m_Properties = properties;
        fetchChunk(0, m_ChunkSize);
    }

    /**
     * Populates all the items in this collection with the specified properties
     * Gets the property data for the Items in this collection in units of
     * <code>chunk</code>.
     *
     * @param properties The names of properties to fetch for all the items
     * @param chunk The size of chunks they should be fetched in
     * @exception NoSuchPropertyException Could not fetch data for all the
     *      properties of the Item
     */
    public void populateAsNeeded(String properties[], int chunk)
        throws NoSuchPropertyException
    {
        this.m_ChunkSize = chunk;
        m_RunInBackground = false;
        this.m_Properties = properties;
        fetchChunk(0, m_ChunkSize);
    }

    /**
     * Populates the items in this collection in a background thread,
     * in units of <code>chunk</code>
     *
     * @param properties The names of properties to fetch for all the items
     * @param chunk The size of chunks they should be fetched in
     */
    public void populateInBackground(String properties[], int chunk)
    {
        this.m_ChunkSize = chunk;
        m_RunInBackground = true;
        this.m_Properties = properties;
        startThread();
    }

    public void startThread()
    {
        // With zero, fetchChunk would return without fetching, and run would keep finding the same
        // unloaded item forever. -1 loads everything instead.
        if(m_ChunkSize == 0)
            m_ChunkSize = -1;
        if(m_Thread == null)
        {
            m_Thread = new Thread(this);
            m_Thread.start();
        }
        else
        {
            // An existing thread was paused by endThread, so it is resumed rather than a second
            // thread being started.
            m_Thread.resume();
        }
    }

    public void endThread()
    {
        // Pauses the thread where it is; startThread resumes it.
        if(m_Thread != null)
            m_Thread.suspend();
    }

    public void killThread()
    {
        if(m_Thread != null)
        {
            m_Thread.stop();
            m_Thread = null;
        }
    }

    private void getItemsFrom(int index) throws NoSuchPropertyException
    {
        if(m_RunInBackground)
        {
            // Sets a flag to indicate which position the
            // thread should start fetching from, since the
            // requested item was not yet loaded.
            this.m_ThreadStartFrom = index;
            // m_ThreadStartFrom must be set before the thread is started or resumed, or run may
            // pick the first unloaded item instead of this one.
            startThread();
            // The loop below yields repeatedly and returns only once this item reports all values.
            Item item = (Item)m_Items.elementAt(index);
            // Wait until the background thread has fetched this item's values.
            while(item.hasValues(m_Properties) == false)
            {
                // A worker that finished just before the request exits without taking it; start a
                // new one then.
                if(m_Thread == null)
                    startThread();
                Thread.currentThread().yield();
            }
        }
        else
        {
            fetchChunk(index, m_ChunkSize);
        }
    }

    /**
     * Fetches field data for <code>chunk</code>
     * number of items in this list starting at <code>startingAt</code>,
     * wrapping around to the start of the list, and skipping items that
     * already have field data.  A chunk-size of zero fetches nothing, a
     * negative chunk-size fetches all of the items.
     */
    private void fetchChunk(int startingAt, int chunk)
        throws NoSuchPropertyException
    {
        // Returns at once with nothing fetched; startThread turns a zero chunk into -1 for this
        // reason.
        if(chunk == 0)
            return;

        Vector list = new Vector();
        int index = startingAt;
        int size = m_Items.size();
        int count = 0;
        int processed = 0;
        // Example: 10 items, start 8, chunk 2, with items 9 and 2 unloaded. The scan visits 8, 9,
        // 0, 1, 2 and stops with list [9, 2].
        int chunkSize = chunk > 0 ? chunk : size;
        // count limits the scan to one lap, so the loop ends even when fewer than chunkSize items
        // lack values. With an empty list the loop never runs, so the modulo by zero is never
        // reached.
        while((count < size) && (processed < chunkSize))
        {
            // Get the next Item from the list of Vector of Items.
            Item item = (Item)m_Items.elementAt(index);
            if(item.hasValues(m_Properties) == false)
            {
                list.addElement(item);
                processed++;
            }
            count++;
            index = (index + 1) % size;
        } // while there are items left to process
        // An empty list still reaches here, and then no server calls are made.
        fetchThisChunk(list);
    } // fetchChunk method

    /**
     * Responsible for fetching a chunk of items which
     * is organized in way that ensures the minimum number
     * of server transactions.  Does not depend on the chunk size
     */
    private void fetchThisChunk(Vector list) throws NoSuchPropertyException
    {
        // Group the Items in this Vector first by type:
        //     Map key: Type
        //     Map value: Vector of Items
        Hashtable listOfListsByType = new Hashtable();
        // Grouping relies on the equals and hashCode of Type and Server to merge items into one
        // group.
        Type type;
        Enumeration iterator = list.elements();
        // While there are still Items to process:
        while(iterator.hasMoreElements())
        {
            // Get the next Item from the Vector:
            Item item = (Item)iterator.nextElement();
            // Get its Type:
            type = item.getType();
            // Get the Vector of the Items we've seen, organized by this Type:
            Object listOfSimilarTypedItems = listOfListsByType.get(type);
            if(listOfSimilarTypedItems == null)
            {
                // Our Map doesn't have an entry for this Type, so create one:
                listOfSimilarTypedItems = new Vector();
                // Add the mapping to the Table:
                listOfListsByType.put(type, listOfSimilarTypedItems);
            }
            // Add this item to the list:
            ((Vector)listOfSimilarTypedItems).addElement(item);
        } // while there are still Items to process

        // For each Type we have encountered:
        iterator = listOfListsByType.keys();
        // Each (Type, Server) pair gets exactly one populateValues call. Calls follow Hashtable
        // key order, not list order.
        while(iterator.hasMoreElements())
        {
            // Get the next Type from the Keys enumeration:
            type = (Type)iterator.nextElement();
            // Group the Vector of Items by Server:
            //     Map key: Server
            //     Map value: Vector of Items
            Hashtable listOfListsByServer = new Hashtable();
            // Get the Vector of Items with this Type:
            Vector listOfSimilarTypedItems =
                (Vector)listOfListsByType.get(type);
            // While there are still Items with this type:
            Enumeration innerIterator = listOfSimilarTypedItems.elements();
            while(innerIterator.hasMoreElements())
            {
                // Get the next Item from the Enumeration:
                Item item = (Item)innerIterator.nextElement();
                // Get its Server:
                Server server = item.getServer();
                // Get the Vector of the Items we've seen, organized by this Server:
                Object listOfSimilarServeredItems = listOfListsByServer.get(server);
                if(listOfSimilarServeredItems == null)
                {
                    // Our Map doesn't have an entry for this Server, so create one:
                    listOfSimilarServeredItems = new Vector();
                    // Add the mapping to the Map:
                    listOfListsByServer.put(server, listOfSimilarServeredItems);
                }
                // Add this item to the list:
                ((Vector)listOfSimilarServeredItems).addElement(item);
            } // while there are still Items with this type
            // For each Server for the current Type:
            Enumeration enum2 = listOfListsByServer.keys();
            while(enum2.hasMoreElements())
            {
                // Get the next Server
                Server server = (Server)enum2.nextElement();
                // Get the list of items with that Server
                Vector itemsWithThatServer = (Vector)listOfListsByServer.get(server);
                // Populate the values for that Server with the given
                // list of field names
                server.populateValues(itemsWithThatServer, m_Properties);
            } // while there are items left of that type, organized by Server
        } // while there are items left of a type
    } // fetchThisChunk method

    /**
     * Background thread runnable implementation
     */
    public void run()
    {
        boolean running = true;
        // Returns at once if run is called directly rather than through startThread.
        if(m_Thread == null)
            return;
        while(running)
        {
            int itemToTry = -1;
            // A request from getItemsFrom takes priority over scanning from the front.
            if(m_ThreadStartFrom == -1)
            {
                int size = m_Items.size();
                for(int i = 0; i < size; i++)
                {
                    Item item = (Item)m_Items.elementAt(i);
                    if(item.hasValues(m_Properties) == false)
                    {
                        itemToTry = i;
                        break;
                    }
                }
            }
            else
            {
                itemToTry = m_ThreadStartFrom;
                m_ThreadStartFrom = -1;
            }

            if(itemToTry == -1)
            {
                // The loop ends only when a scan finds every item loaded.
                running = false; // Fall out of the loop when there's no work left.
            }
            else
            {
                fetchChunk(itemToTry, m_ChunkSize);
            }
        } // while there is still work to do
        // Cleared so the next startThread creates a new thread.
        m_Thread = null;
    } // run method
} // ItemList class
