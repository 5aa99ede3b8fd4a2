package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.FolderUpdateListenerImpl;
import com.caltalix.starteam._private_.notify.ItemUpdateListenerImpl;
import com.starteam.PropertyCollection;

import java.util.Hashtable;

/**
 * This object compares two view configurations and notifies the registered
 * folder and item update listeners of the differences it finds.
 * @see View
 */
public class ViewConfigurationDiffer
{
	/**
	 * The object that this object wraps.
	 */
	protected com.starteam.ViewConfigurationDiffer m_wrap = null;
	/**
	 * Returns the object that this object wraps.  Included for completeness and
	 * does not generally need to be called.
	 * @return The object that this object wraps.
	 * @exclude
	 */
	public com.starteam.ViewConfigurationDiffer unwrap()
	{
		return m_wrap;
	}
	/**
	 * Constructs a new instance of this object with the specified wrapped object.
	 * @param obj Object to wrap.
	 */
	private ViewConfigurationDiffer(com.starteam.ViewConfigurationDiffer obj)
	{
		m_wrap = obj;
	}
	/**
	 * Factory method to obtain a ViewConfigurationDiffer object that wraps the
	 * one passed in.
	 * @param obj ViewConfigurationDiffer object to wrap.
	 * @return Wrapper for the object passed in or null if a null object is
	 * passed in.
	 */
	public static ViewConfigurationDiffer wrap(com.starteam.ViewConfigurationDiffer obj)
	{
		try
		{
			// A null input gives a null result rather than an empty wrapper, so absent values pass
			// straight through.
			return obj == null ? null : new ViewConfigurationDiffer(obj);
		}
		catch (java.lang.RuntimeException ex)
		{
			// Every public method here converts runtime exceptions through Server.wrap, so callers
			// see them in this package's exception form.
			throw Server.wrap(ex);
		}
	}
	/**
	 * Constructs a ViewConfigurationDiffer object for the given view.
	 *
	 * @param sourceView The base view.
	 */
	public ViewConfigurationDiffer(View sourceView)
	{
		try
		{
			// The view is kept because the folder listener methods look up the folder type through
			// its server, and compare unwraps both configurations against it.
			m_view = sourceView;
			// A null view is passed on to the wrapped differ as null.
			m_wrap = new com.starteam.ViewConfigurationDiffer(sourceView == null ? null : sourceView.unwrapVw());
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
	 * analyzer.
	 * @param ftl The folder event listener to add to the internal list.
	 */
	public synchronized void addFolderUpdateListener(FolderUpdateListener ftl)
	{
		try
		{
			Server server = m_view.getServer();
			// Folder listeners are filed under the folder Type, so they share m_listeners with
			// item listeners, which are keyed by their own item type.
			Type ft = server.typeForName(m_view.getServer().getTypeNames().FOLDER);
			// The inner table for a type is created on its first registration and is never removed
			// afterwards.
			if (!m_listeners.containsKey(ft))
		    	m_listeners.put(ft, new Hashtable());
		    Hashtable hFolder = (Hashtable)m_listeners.get(ft);
		    // Adding the same listener again does nothing. One adapter is kept per listener so
		    // that removal hands the wrapped differ the exact instance it was given.
		    if (!hFolder.containsKey(ftl))
		    {
		    	FolderUpdateListenerImpl impl = new FolderUpdateListenerImpl(ftl);
		    	hFolder.put(ftl, impl);
			    // The adapter is recorded before it is registered with the wrapped differ.
			    unwrap().addFolderUpdateListener(impl);
			}
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Removes the specified object from the FolderUpdateListener collection.  The
	 * caller of this method will NOT receive ANY folder events from the analyzer
	 * until it is re-added to the list.
	 * @param ftl The folder event listener to remove to the internal list.
	 */
	public synchronized void removeFolderUpdateListener(FolderUpdateListener ftl)
	{
		try
		{
			Server server = m_view.getServer();
			Type ft = server.typeForName(m_view.getServer().getTypeNames().FOLDER);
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
	 * @param ftl The item update event listener to add to the internal collection.
	 * @param ft The item type.
	 */
	public synchronized void addItemUpdateListener(ItemUpdateListener ftl, Type ft)
	{
		try
		{
			// ft and ftl must not be null: Hashtable rejects null keys.
			if (!m_listeners.containsKey(ft))
		    	m_listeners.put(ft, new Hashtable());
		    Hashtable hItem = (Hashtable)m_listeners.get(ft);
		    if (!hItem.containsKey(ftl))
		    {
		    	ItemUpdateListenerImpl impl = new ItemUpdateListenerImpl(ftl);
		    	hItem.put(ftl, impl);
			    unwrap().addItemUpdateListener(impl, ft == null ? null : (com.starteam.Item.Type)ft.unwrap());
			}
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Removes the specified object from the ItemUpdateListener collection.  The
	 * caller of this method will NOT receive ANY events of this type from the
	 * analyzer until it is re-added to the list.
	 * @param ftl The item update listener to remove from the internal list.
	 * @param ft The item type.
	 */
	public synchronized void removeItemUpdateListener(ItemUpdateListener ftl, Type ft)
	{
		try
		{
			if (!m_listeners.containsKey(ft))
		    	return;
		    Hashtable hItem = (Hashtable)m_listeners.get(ft);
		    if (!hItem.containsKey(ftl))
		    	return;
		    ItemUpdateListenerImpl impl = (ItemUpdateListenerImpl)hItem.remove(ftl);
			// The adapter removed from the table is the same instance that was registered for this
			// type.
			unwrap().removeItemUpdateListener(impl, ft == null ? null : (com.starteam.Item.Type)ft.unwrap());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Adds the named property to the list of those that are required for the
	 * comparison.
	 * @param type The type of object for which the property should be added.
	 * @param name The property to add to the internal list.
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
	 * @param type The item type associated with the list of properties.
	 * @param properties A list of property names to add to the internal list.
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
	 * @param type The item type associated with this object.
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
	 * Compares a base view configuration to a new one.
	 * @param baseView The source of the comparison; the "old" object values.
	 * @param newView The newer object values that should be compared to the base
	 * objects.
	 */
	public synchronized void compare(ViewConfiguration baseView, ViewConfiguration newView)
	{
		try
		{
			// Both configurations are unwrapped against this differ's view. Differences are
			// reported to the registered listeners, not returned. Being synchronized, this cannot
			// interleave with listener changes on this object.
			unwrap().compare(baseView == null ? null : baseView.unwrap(m_view.unwrapVw()), newView == null ? null : newView.unwrap(m_view.unwrapVw()));
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Object equality method used to compare the object that this wraps to
	 * another object that may be of ViewConfigurationDiffer type.
	 * @return true if the other object is equal in value and false if not.
	 * @param obj Object to compare this object with.
	 * @exclude
	 */
	public boolean equals(java.lang.Object obj)
	{
		try
		{
			if (!(obj instanceof ViewConfigurationDiffer))
				return false;
			// Equality and hashing both delegate to the wrapped object, so two wrappers of the
			// same object are equal and hash alike.
			return unwrap().equals(((ViewConfigurationDiffer)obj).unwrap());
		}
		catch (java.lang.RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	/**
	 * Object hash code method used to get the hash code value for the object that
	 * this wraps.
	 * @return Hash code for this object.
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
	 * Disposes of any object resources outside of the memory pool.
	 * @exclude
	 */
	public void close()
	{
		// Unlike the other methods, exceptions from close are not passed through Server.wrap.
		unwrap().close();
	}
}
