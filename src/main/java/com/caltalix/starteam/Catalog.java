package com.caltalix.starteam;

import com.caltalix.util.collections.HashtableKeySet;
import com.caltalix.util.collections.Set;
import com.starteam.PropertyCollection;

import java.util.Hashtable;

/**
* Caches data required to display different types of artifacts within a table,
* such as a query or folder item list. All calls are forwarded to the
* StarTeam SDK.
*/
public class Catalog extends CatalogBase
{
	/*
     * Support for wrapping.
     */
    protected com.starteam.Catalog m_wrap = null;
    public com.starteam.Catalog unwrap() { return m_wrap; }
    protected Catalog(com.starteam.Catalog t) { m_wrap = t; }
    /**
     * A null delegate yields null, so callers must check the result before use. Runtime exceptions
     * are rethrown as the result of Server.wrap.
     */
    public static Catalog wrap(com.starteam.Catalog t) 
		{ try { return t == null ? null : new Catalog(t); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Constructs a <code>Catalog</code> of artifacts of the specified type.
	 * The server and id arguments are not used.
	 */
	public Catalog(Server server, Type type, int id)
		{ try { m_wrap = type == null ? null : type.unwrap().getCatalog(); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Returns the type of artifacts in the <code>Catalog</code>.
	 */
	public Type getType()
		{ try { return Type.wrap( unwrap().getType() ); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Populates the <code>Catalog</code> with data.
	 */
	public void populate()
		{ try { unwrap().populate(); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Refreshes the <code>Catalog</code> for the given IDs.
	 */
	 public void refreshIDs( int[] ids )
		 { try { unwrap().refreshIDs( ids ); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Discards any <code>Catalog</code> data.
	 */
	 public void discard()
		 { try { unwrap().discard(); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Refreshes the <code>Catalog</code>.
	 */
	 public void refresh()
		 { try { unwrap().refresh(); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Returns the IDs of the properties for which this <code>Catalog</code>
	 * stores data, in the order of its property collection.
	 */
	public int[] getPropertyIDs()
		{ 
		try { 
		   	// IDs are copied in collection order, so index i matches property i of the SDK
		   	// collection. An empty collection gives an empty array.
		   	PropertyCollection props = unwrap().getProperties();
		   	int[] rval = new int[ props.size() ];
		   	for( int i=0; i<rval.length; i++ ) rval[ i ] = ((com.starteam.Property) props.get( i )).getID();
		   	return rval;
		 } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Gets the property of the specified artifact. */
	public Object get(int id, int propertyID)
		{
		try { 
			// The SDK property is found by ID among the type's properties, and the raw value it
			// returns is converted by this package's property for the same ID. Both lookups must
			// resolve the same propertyID.
			com.starteam.Property property = unwrap().getType().getProperties().find( propertyID );
		   	Object o = unwrap().get( id, property );
			return getType().propertyForPID( propertyID ).toValue( o );
		} catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Gets the primary descriptor value */
	public Object getPrimaryDescriptor(int id)
		{ 
		try { 
			Object o = unwrap().getPrimaryDescriptor( id );
			// The raw descriptor value is converted through the type's primary descriptor
			// property, so callers get this package's value form.
			return getType().getPrimaryDescriptor().toValue( o );
		} catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Determines whether the artifact is in the catalog or not.  */
	public boolean hasID(int id)
		{ try { return unwrap().hasID( id ); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Gets all the IDs in the catalog as a set. */
	public Set getIDs()
		{ 
		try { 
		   	int[] ids = unwrap().getAllIDs();
		   	Hashtable h = new Hashtable();
		   	// Each ID is stored as both key and value, so the key set holds every ID once.
		   	// Repeated IDs collapse to a single entry, and an empty array gives an empty set.
		   	for( int i=0; i<ids.length; i++ ) h.put( new Integer( ids[ i ] ), new Integer( ids[ i ] ) );
		   	return new HashtableKeySet( h );
		 } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Gets all the IDs in the catalog. */
	public int[] getAllIDs()
		{ try { return unwrap().getAllIDs(); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Checks whether a refresh is needed. */
	public boolean isRefreshRequired()
		{ try { return unwrap().isRefreshRequired(); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Determines whether refreshIDs() needs to be called
	 * for the given IDs. */
	public boolean isRefreshIDsRequired(int[] ids)
		{ try { return unwrap().isRefreshIDsRequired( ids ); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	public boolean equals(java.lang.Object o)
		{ 
		try { 
		 	// A null or non-Catalog argument gives false. Otherwise the wrapped catalogs are
		 	// compared, consistent with hashCode, which also delegates.
		 	return !(o instanceof Catalog) ? false :
		 	unwrap().equals( ((Catalog)o).unwrap() ); } 
		catch (RuntimeException $ex) { throw Server.wrap($ex); }}

 	public int hashCode()
 		{ try { return unwrap().hashCode(); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}
}
