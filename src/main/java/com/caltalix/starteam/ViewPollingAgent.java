package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.FolderUpdateListenerImpl;
import com.caltalix.starteam._private_.notify.ItemUpdateListenerImpl;
import com.caltalix.util.OLEDate;
import com.starteam.PropertyCollection;

import java.util.Hashtable;

/**
 * The client can set up a ViewPollingAgent to check for object changes in a
 * view.  The client registers folder and item update listeners with the agent
 * to receive notifications of any changes in the view.
 */
public class ViewPollingAgent
{
	/**
	 * The object wrapped by this object.
	 */
	protected com.starteam.ViewPollingAgent m_wrap = null;
	/**
	 * Returns the object that this object wraps.  Included for completeness and
	 * does not generally need to be called.
	 * @return The object that this object wraps.
	 * @exclude
	 */
	public com.starteam.ViewPollingAgent unwrap()
	{
		return m_wrap;
	}
	/**
	 * Constructs an instance of this object with the specified object to wrap.
	 * @param obj The ViewPollingAgent object to wrap.
	 */
	private ViewPollingAgent(com.starteam.ViewPollingAgent obj)
	{
		m_wrap = obj;
	}
	/**
	 * Factory method that returns a ViewPollingAgent object that wraps the one
	 * passed in.
	 * @param obj ViewPollingAgent object to wrap.
	 * @return Wrapper for the object passed in or null if a null object is
	 * passed in.
	 */
	public static ViewPollingAgent wrap(com.starteam.ViewPollingAgent obj)
	{
		try
		{
			// A null input gives a null result rather than an empty wrapper.
			return obj == null ? null : new ViewPollingAgent(obj);
		}
		catch (java.lang.RuntimeException ex)
		{
			// Every public method here converts runtime exceptions through Server.wrap.
			throw Server.wrap(ex);
		}
	}
	/**
	 * Creates a ViewPollingAgent for the given view.
	 * @param view The View to poll.
	 * @param initialPollTime The date/time from which polling starts; may be null.
	 */
	public ViewPollingAgent(View view, OLEDate initialPollTime)
	{
		try
		{
			// The view is kept because the folder listener methods look up the folder type through
			// its server.
			m_view = view;
			// A null view or a null initial poll time is passed on as null.
			m_wrap = new com.starteam.ViewPollingAgent(view == null ? null : view.unwrapVw(), initialPollTime == null ? null : initialPollTime.unwrap());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * Registered listener wrappers, keyed by item type and then by listener.
	 */
	private Hashtable m_listeners = new Hashtable();
	/**
	 * Set only by the public constructor; instances made by wrap() leave it null.
	 */
	private View m_view = null;

	/**
	 * Adds the specified object to the FolderUpdateListener collection.  The caller
	 * of this method will receive the folder events that occur within the
	 * agent.
	 * @param ftl FolderUpdateListener to add to the internal list of owners.
	 */
	public synchronized void addFolderUpdateListener(FolderUpdateListener ftl)
	{
		try
		{
			Server server = m_view == null ? null : m_view.getServer();
			// Folder listeners are filed under the folder Type (or, with no view, under the
			// FolderUpdateListener class) in the same table that holds item listeners by item type.
			Object ft = server == null ? (Object)FolderUpdateListener.class : server.typeForName(m_view.getServer().getTypeNames().FOLDER);
			// The inner table for a type is created on its first registration and is never removed
			// afterwards.
			if (!m_listeners.containsKey(ft))
		    	m_listeners.put(ft, new Hashtable());
		    Hashtable hFolder = (Hashtable)m_listeners.get(ft);
		    // Adding the same listener again does nothing. One adapter is kept per listener so
		    // that removal can pass the agent the exact instance it registered.
		    if (!hFolder.containsKey(ftl))
		    {
		    	FolderUpdateListenerImpl impl = new FolderUpdateListenerImpl(ftl);
		    	hFolder.put(ftl, impl);
			    // The adapter is recorded before it is registered with the wrapped agent.
			    unwrap().addFolderUpdateListener(impl);
			}
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Removes the specified object from the list of folder update listeners.
	 * @param ftl FolderUpdateListener to remove from the internal list.
	 */
	public synchronized void removeFolderUpdateListener(FolderUpdateListener ftl)
	{
		try
		{
			Server server = m_view == null ? null : m_view.getServer();
			Object ft = server == null ? (Object)FolderUpdateListener.class : server.typeForName(m_view.getServer().getTypeNames().FOLDER);
			// A type with no registrations, or a listener never added, returns without error.
			if (!m_listeners.containsKey(ft))
		    	return;
		    Hashtable hFolder = (Hashtable)m_listeners.get(ft);
		    if (!hFolder.containsKey(ftl))
		    	return;
		    // The entry is dropped but its inner table stays in m_listeners, even when empty.
		    FolderUpdateListenerImpl impl = (FolderUpdateListenerImpl)hFolder.remove(ftl);
			unwrap().removeFolderUpdateListener(impl);
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Adds the specified object to the ItemUpdateListener collection.  The caller
	 * of this method will receive only those events that are of the specified
	 * data type.
	 * @param listener ItemUpdateListener to add to the internal collection.
	 * @param type The item type.
	 */
	public synchronized void addItemUpdateListener(ItemUpdateListener listener, Type type)
	{
		try
		{
			// type and listener must not be null: Hashtable rejects null keys.
			if (!m_listeners.containsKey(type))
		    	m_listeners.put(type, new Hashtable());
		    Hashtable hItem = (Hashtable)m_listeners.get(type);
		    if (!hItem.containsKey(listener))
		    {
		    	ItemUpdateListenerImpl impl = new ItemUpdateListenerImpl(listener);
		    	hItem.put(listener, impl);
			    // The adapter is registered for the unwrapped item type, so it receives only
			    // events of that type.
			    unwrap().addItemUpdateListener(impl, type == null ? null : (com.starteam.Item.Type)type.unwrap());
			}
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Removes the specified object from the ItemUpdateListener list.  Once the
	 * object is removed, it will not receive any further notification.
	 * @param listener ItemUpdateListener to remove from the internal list.
	 * @param type The item type.
	 */
	public synchronized void removeItemUpdateListener(ItemUpdateListener listener, Type type)
	{
		try
		{
			if (!m_listeners.containsKey(type))
		    	return;
		    Hashtable hItem = (Hashtable)m_listeners.get(type);
		    if (!hItem.containsKey(listener))
		    	return;
		    ItemUpdateListenerImpl impl = (ItemUpdateListenerImpl)hItem.remove(listener);
			// The adapter removed from the table is the same instance that was registered for this
			// type.
			unwrap().removeItemUpdateListener(impl, type == null ? null : (com.starteam.Item.Type)type.unwrap());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Adds the named property to the list of those that are required.
	 * @param type The type of object for which the property should be added.
	 * @param name The property string to add to the internal list.
	 */
	public void addRequiredPropertyName(Type type, String name)
	{
		try
		{
			// The name is resolved to a Property of this type before its unwrapped form is passed
			// on.
			Property prop = type.propertyForName(name);
			unwrap().addRequiredProperty(type == null ? null : (com.starteam.Item.Type)type.unwrap(), prop.unwrap());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Adds each named property in the specified list to the required properties.
	 * @param type The item type of the properties.
	 * @param properties The property names to add to the internal list.
	 */
	public void addRequiredPropertyNames(Type type, String[] properties)
	{
		try
		{
			Property[] props = type.propertiesForNames(properties);
			// All names are resolved as one batch, then unwrapped into a single
			// PropertyCollection.
			unwrap().addRequiredProperties(type == null ? null : (com.starteam.Item.Type)type.unwrap(), new PropertyCollection(Property.unwrap(props)));
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Marks all properties of the given item type as required.
	 * @param type The item type to pass into the setAllPropertiesRequired method.
	 */
	public void setAllPropertyNamesRequired(Type type)
	{
		try
		{
			unwrap().setAllPropertiesRequired(type == null ? null : (com.starteam.Item.Type)type.unwrap());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Polls the view for changes and notifies the registered listeners.
	 * @return OLEDate time of the refresh.
	 */
	public synchronized OLEDate refresh()
	{
		try
		{
			// Being synchronized, a poll cannot interleave with listener changes on this object.
			// Changes go to the listeners, and the poll time is returned as an OLEDate.
			return OLEDate.wrap(unwrap().refresh());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Object equality method used to compare the object that this wraps to
	 * another object that may be of ViewPollingAgent type.
	 * @param obj Object to equate this object with.
	 * @return true if the other object is equivalent in value to this object;
	 * otherwise false.
	 * @exclude
	 */
	public boolean equals(java.lang.Object obj)
	{
		try
		{
			if (!(obj instanceof ViewPollingAgent))
				return false;
			// Equality and hashing both delegate to the wrapped agent.
			return unwrap().equals(((ViewPollingAgent)obj).unwrap());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Object hash code method used to get the hash code value for the object that
	 * this wraps.
	 * @return Hash code value for this object.
	 * @exclude
	 */
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Disposes of resources used by the object outside of the memory pool.
	 * @exclude
	 */
	public void close()
	{
		// Exceptions from close are not passed through Server.wrap.
		unwrap().close();
	}
}
