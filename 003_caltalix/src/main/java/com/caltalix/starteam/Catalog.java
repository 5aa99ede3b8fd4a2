/*
 * Loads, on first use, a table of property values for every object of one type within a view
 * scope, keyed by object ID. populate runs CmdGetCatalog once, passing an inner CatalogMatrix
 * whose callbacks receive the column list of property IDs, a row count, and then each entry with
 * its property values, filling m_properties and m_data. get finds a row by ID and picks the slot
 * at the position of the property ID in m_properties. discard drops the cached rows, refresh
 * discards then reloads, and the primary descriptor property ID is worked out once, in the
 * constructor.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.VariantMatrix;
import com.caltalix.util.collections.HashtableKeySet;
import com.caltalix.util.collections.Set;

import java.util.Hashtable;

public class Catalog
{
	private Server m_server;
	private Type m_type;
	private int m_viewScopeID;
	private int[] m_properties;
	private int m_primary;
	private Hashtable m_data;
	/**
	 * Becomes true once populate's command has returned, and is set back to false by discard.
	 */
	private boolean m_cached;
	


	// /////////////////////////////////////////////////////////////////////
	// PROPERTIES
	// /////////////////////////////////////////////////////////////////////

	public int[] getPropertyIDs()
	{
		populate();
		// The array is the one held by the catalog, so a caller who changes it also changes later
		// property lookups.
		return (m_properties);
	}
	
	public Object get(int id, int propertyID)
	{
		populate();
		// Keys are boxed Integers, matching those stored by startEntry, so the equals-based
		// Hashtable lookup finds them.
		Object o = m_data.get(new Integer(id));
		if (o == null)
			throw new IllegalArgumentException("object with id: " + id + " not found");
		Object[] a = (Object[]) o;
		// Each row is an Object array aligned with m_properties; a column the server never sent
		// for this entry stays null.
		return (a[getPropertyIndex(propertyID)]);
	}
	
	public Object getPrimaryDescriptor(int id)
	{
		return(get(id, getPrimaryDescriptorPropertyID()));		
	}

	/**
	 * Returns the set of all object IDs in this catalog.
	 */
	public Set getIDs()
	{
		populate();
		return (new HashtableKeySet(m_data));
	}



	// /////////////////////////////////////////////////////////////////////
	// Protected/Internal Ops
	// /////////////////////////////////////////////////////////////////////

	/**
	 * Returns the cached id of the primary descriptor property.
	 */
	private int getPrimaryDescriptorPropertyID()
	{
		populate();

		// -1 is the constructor's marker for a type where no property reports itself as primary
		// descriptor.
		if (m_primary == -1)
		{
			throw new RuntimeException("no primary decriptor for: " + m_type.getName());
		}

		return m_primary;
	}



	public void populate()
	{
		if (m_cached == false)
		{
			CatalogMatrix cat = this.new CatalogMatrix();
			// m_cached is set only after execute returns, so if the command throws, the next call
			// tries again.
			new CmdGetCatalog (m_type.getClassID(), m_viewScopeID, cat).execute(m_server.useConnection(), m_server.getSession().getID(), 0, 65535);
			m_cached = true;
		}
	}
	
	public void discard()
	{
		m_cached = false;
		// A fresh table is installed so no stale rows survive; m_properties is kept until the next
		// load replaces it.
		m_data = new Hashtable();
	}
	
	public void refresh()
	{
		discard();
		populate();
	}
	
	
	private int getPropertyIndex(int propertyID)
	{
		// Linear search over the column list: with m_properties {5, 9, 12} and propertyID 9 the
		// result is 1, while 7 throws.
		int count = m_properties.length;
		int i=-1;
		for(int index=0; index < count; index++)
		{
			if(m_properties[index]==propertyID)
			{
				i = index;
				break;
			}
				
		}
		if(i==-1)
		{
			throw new IllegalArgumentException("propertyID " + propertyID + 
									" not supported in this catalog");
		}
		return(i);
	}
	
	/**
	 * Iterates over property collection to find and cache the primary
	 * descriptor property id.
	 */
	private void cachePrimaryDescriptor()
	{
		Property[] props = m_type.propertiesForNames(null);

		int primaryDesc = -1;

		for (int i = 0; i < props.length; i++)
		{
			Property prop = props[i];

			// The break keeps the first flagged property if more than one reports itself as
			// primary.
			if (prop.isPrimaryDescriptor())
			{
				primaryDesc = prop.getID();
				break;
			}
		}

		m_primary = primaryDesc;
	}



	// /////////////////////////////////////////////////////////////////////
	// Private Classes
	// /////////////////////////////////////////////////////////////////////

	private class CatalogMatrix implements VariantMatrix
	{
		public void propertyIDs(int[] propertyIDs)
		{
			// The order of these IDs fixes the slot of each property in every row array.
			m_properties = propertyIDs;
		}
		
		public void start(int numRows)
		{
			// The row count only sets the initial capacity: 0 or 1 becomes 5, and larger counts
			// pass through unchanged.
			if (numRows < 2)
				numRows = 5;
			m_data = new Hashtable(numRows);			
		}
		
		private Object m_current[] = null;
		
		private boolean isPrimary(int i) { return ((i & 0x01000000) != 0); }

		public void startEntry(int id)
		{
			// Each entry gets a row sized to the column list and is stored before its values
			// arrive; readProperty writes into m_current, so it relies on startEntry having come
			// first, and a repeated id replaces the earlier row.
			m_current = new Object[m_properties.length];
			m_data.put(new Integer(id),m_current);
		}

		public void readProperty(int propertyID, int elemVT, Object elemValue)
		{
			m_current[getPropertyIndex(propertyID)] = elemValue;
		}

		public void end() {
		}

	}
	
	
	public Catalog(Server server, Type type, int viewScopeID)
	{
		m_properties = null;
		m_primary = -1;
		m_cached = false;
		m_data = new Hashtable();		
		m_server = server;
		m_type = type;
		m_viewScopeID = viewScopeID;
		// The primary descriptor is resolved here from the type's properties, not during populate.
		cachePrimaryDescriptor();
	}
}
