package com.caltalix.starteam;

import com.starteam.ViewMember;

/**
 * A Filter contains formatting and filtering information 
 * that controls and determines how a query's results are displayed to the user.
 */
public class Filter extends NamedCacheRef implements ISecurable {

    /** 
     * Wrapped object. 
     */
    protected com.starteam.Filter m_wrap = null;

	/**
	 * Every other method delegates to this wrapped filter, so a wrapper whose m_wrap is null fails
	 * on its first call.
	 */
	public com.starteam.Filter unwrap()
    { 
        return m_wrap; 
    }

	/**
	 * A null array yields an empty array, never null. Each element is wrapped separately, so null
	 * elements stay null in the result.
	 */
	static Filter[] wrap(com.starteam.Filter[] filters) 
	{
		if( filters == null ) {
			return new Filter[0];
		}
	
		Filter[] mapped = 
			new Filter[ filters.length ];
		for( int x = 0; x < filters.length; x++ ) {
			mapped[ x ] = 
				Filter.wrap( filters[ x ] );
		}
		
		return mapped;
	}
	
	public static Filter wrap(com.starteam.Filter filter) 
	{
		try {
			// Null maps to null. Otherwise Server.cloak builds the wrapper from the wrapped server
			// and both class objects. The class objects are loaded on first use and cached in
			// static fields, so a concurrent first call only repeats the same lookup.
			return filter == null ? null : (Filter)Server.cloak( 
				Server.wrap( filter.getServer() ),
				filterClass == null ? (filterClass = loadClass( "com.caltalix.starteam.Filter" )) : filterClass, 
				starteamFilterClass == null ? (starteamFilterClass = loadClass( "com.starteam.Filter" )) : starteamFilterClass, 
				filter );
		}
		catch( RuntimeException e ) {
			// Every method here sends runtime failures through Server.wrap, so callers see
			// exceptions of this package's kind.
			throw Server.wrap( e );
		}
	}
	
	protected Filter( com.starteam.Filter filter ) 
	{
		this.m_wrap = filter;
	}
	
    public Filter(Type m_type, String name, int context, boolean isPublic)
    {
		try {
			// The context is converted with Context.fromID, so it should be one of the CONTEXT_
			// constants below. A null type is passed on as null.
			this.m_wrap = new com.starteam.Filter((ViewMember.Type)(m_type==null ? null : m_type.unwrap()), name, com.starteam.Filter.Context.fromID(context), isPublic);
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

    /**
     * These IDs go through Context.fromID here and in FolderListManager.includeFolders and
     * excludeFolders.
     */
    public static final int CONTEXT_SERVER = 1;

    public static final int CONTEXT_LOCAL = 2;

    public static final int CONTEXT_LOCAL_AND_SERVER = 3;

	/** 
	 * Returns a copy of the filter. 
	 */
	public Filter copy()
	{
		try {
			return Filter.wrap(unwrap().copy());
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

    /**
	 * Returns true if the passed Filter has the same attributes as this Filter and 
	 * returns false if any of its attributes are not the same. 
	 */
    public boolean isEqualTo(Filter filter)
    {
		try {
			return unwrap().isEqualTo(filter==null ? null : filter.unwrap());
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

	/** 
	 * Indicates whether the filter has been modified.
	 */
	public boolean isDirty()
	{
		try {
			return unwrap().isDirty();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

    /** 
     * True if the filter is public, false if private.
     */
    public boolean isPublic()
    {
		try {
			return unwrap().isPublic();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

	/**
	 * Reads the type from the wrapped filter, so filters obtained through wrap know it too.
	 */
	public Type getType()
	{
		try {
			return Type.wrap(unwrap().getType());
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

    /** 
     * Returns an array of the properties of this filter. 
     */
    public Property[] getProperties()
    {
		try {
			return Property.wrap((com.starteam.Property[])unwrap().getProperties().toArray(new com.starteam.Property[0]));
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

    /**
     * Returns the ID for the filter.
     */
    public int getID()
    {
		try {
			return unwrap().getID();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

	/** 
	 * Returns the ID of the user who owns the filter, or -1 if there is none. 
	 */
	public int getUserID()
	{
		try {
			// Returns -1 when the filter has no owner.
			return unwrap().getOwnedBy()!=null ? unwrap().getOwnedBy().getID() : -1;
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}
	
    /**
	 * Makes the filter public.
     */
    public void makePublic()
    {
		try {
			unwrap().makePublic();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

	/**
	 * Gets the filter name. 
	 */
	public String getName()
	{
		try {
			return unwrap().getName();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

	/**
	 * Sets the filter name. 
	 */
	public void setName(String name)
	{
		try {
			unwrap().setName(name);
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

	/**
	 * Returns the ID for the query assigned to this filter, or -1 if there is none. 
	 */
    public int getQueryID()
    {
		try {
			// Returns -1 when no query is assigned, matching setQueryID, where -1 clears the
			// query.
			return (unwrap().getQuery()==null) ? -1 : unwrap().getQuery().getID();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

	/**
	 * Assigns a query to this filter. 
	 * @param queryID Identifies the query to apply to this filter; -1 clears it. 
	 */
    public void setQueryID(int queryID)
    {
		try {
			// Any ID other than -1 is looked up among the queries of this filter's type.
			unwrap().setQuery((queryID==-1) ? null : getType().getQueryForID(queryID).unwrap());
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }
    
    /**
	 * Returns the filter context. 
	 */
	public int getContext()
	{
		try {
			return unwrap().getContext().getID();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

	/**
	 * Sets the filter context. 
	 * @param context Specifies whether the filter should be applied on the server, locally, or both.
	 */
	public void setContext(int context)
	{
		try {
			unwrap().setContext(com.starteam.Filter.Context.fromID(context));
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

    /**
	 * Gets an array of all GroupSortInfo objects, which provide 
	 * information about how the item records are grouped.
	 */
    public GroupSortInfo[] getGroupSortInfo()
    {
		try {
			return GroupSortInfo.wrap(unwrap().getGroupings());
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

	/**
	 * Sets all grouping information. 
	 */
    public void setGroupSortInfo(GroupSortInfo[] groupings)
    {
		try {
			// Create the wrapped grouping for entries built without one.
			if( groupings != null ) {
				// These fill-ins set m_wrap on the caller's own array elements, so the caller's
				// objects are changed.
				for( int x = 0; x < groupings.length; x++ ) {
					if( groupings[ x ].m_wrap == null ) {
						groupings[ x ].newGroupSortInfoInfo( getType() );
					}
				}
			}
			
			// A null array is passed on as null, not turned into an empty array.
			unwrap().setGroupings(groupings==null ? null : GroupSortInfo.unwrap(groupings));
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

    /**
	 * Gets the level of recursion for the grouping criteria.
     */
    public int getGroupingDepth()
    {
		try {
			return unwrap().getGroupingDepth();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

    /**
	 * Gets a collection of ColumnInfo data for the filter.
     */
    public ColumnInfo[] getColumnInfo()
    {
		try {
			return ColumnInfo.wrap(unwrap().getColumns());
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

	/**
	 * Sets column information for the filter. 
	 */
    public void setColumnInfo(ColumnInfo[] columns)
    {
		try {
			// Create the wrapped column for entries built without one.
			if( columns != null ) {
				for( int x = 0; x < columns.length; x++ ) {
					if( columns[ x ].m_wrap == null ) {
						// This builds a wrapped column from the filter's type for any entry created
						// without one.
						columns[ x ].newColumnInfo( getType() );
					}
				}
			}

			unwrap().setColumns(columns==null ? null : ColumnInfo.unwrap(columns));
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

    /**
	 * Appends a column to the filter.
     */
    public void appendColumn(String propertyName, int width)
    {
		try {
			// The property name is resolved against this filter's type. The width is passed on
			// unchanged.
			unwrap().appendColumn(getType().propertyForName(propertyName).unwrap(), width);
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

    /**
	 * Clears all column information for the filter.
     */
	public void clearColumns()
	{
		try {
			unwrap().clearAllColumns();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

    /**
	 * Clears all grouping information for the filter.
     */
	public void clearGroupSortInfo()
	{
		try {
			unwrap().clearAllGroupings();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

    /**
	 * Appends a grouping to the filter.
     */
    public void appendGroupSortInfo(boolean keepIt, String propertyName, boolean ascending)
    {
		try {
			// The sort direction is set on the grouping that appendGrouping returns, after keepIt
			// has been applied.
			unwrap().appendGrouping(getType().propertyForName(propertyName).unwrap(), keepIt).setAscending(ascending);
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }
	
	/** 
     * True if the filter has yet to be saved to the Server, false if it already exists in the repository. 
	 */
	public boolean isNew()
	{
		try {
			return unwrap().isNew();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

	/** 
	 * Indicates whether the filter has been deleted. 
	 */
	public boolean isDeleted()
	{
		try {
			return unwrap().isDeleted();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}
	
	/**
	 * Saves the filter to the repository.
	 */
    public void update()
    {
		try {
			unwrap().update();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

	/** 
	 * Deletes the filter.
	 */
    public void delete()
    {
		try {
			unwrap().delete();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

	/** 
	 * Returns the collection of AclEntry properties for the filter. 
	 */
	public AclEntry[] getACL()
	{
		try {
			return AclEntry.wrap(unwrap().getRights());
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

	/** 
	 * Sets the collection of AclEntry properties for the filter. 
	 */
	public void setACL(AclEntry[] inEntries)
	{
		try {
			unwrap().setRights(inEntries==null ? null : AclEntry.unwrap(inEntries));
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

	/** 
	 * returns true if the filter grants the specified permissions to
     * the current authenticated user, false if not.
	 */
	public boolean hasPermission(int deprecatedPerms)
	{
		try {
			// The permission bits are converted by Server.getPermissions before the check.
			return unwrap().hasPermissions(Server.getPermissions(deprecatedPerms));
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

	public String toString()
	{
		try {
			return unwrap().toString();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}

    public String toDebugString()
    {
		try {
			return unwrap().getDebugString();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

    public ISecurableContainer getParentContainer()
    {
		try {
			// Each call wraps the parent in a new adapter. A null parent yields null.
			return unwrap().getParentContainer()==null ? null : new SecurableContainerAdapter(unwrap().getParentContainer());
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
    }

	protected String getRefName()
	{
		return "";
	}

	public boolean equals(Object obj) 
	{
		try {
			if( !(obj instanceof Filter) ) {
				return false;
			}
			// Equality and hashCode both delegate to the wrapped filter, so two wrappers of one
			// wrapped filter compare equal and hash alike.
			return unwrap().equals(((Filter)obj).unwrap());
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}	
	
	public int hashCode() 
	{
		try {
			return unwrap().hashCode();
		}
		catch( RuntimeException e ) {
			throw Server.wrap( e );
		}
	}
	/**
	 * These fields cache the class objects used by wrap and are filled on first use.
	 */
	static Class filterClass;
	static Class starteamFilterClass;

	/**
	 * Loads a class by name, reporting a missing class as NoClassDefFoundError. 
	 */
	static Class loadClass( String className ) 
	{
		try {
			return Class.forName( className );
		}
		catch( ClassNotFoundException e ) {
			NoClassDefFoundError error = 
				new NoClassDefFoundError();
			// The original ClassNotFoundException is kept as the cause. The unchecked error lets
			// wrap avoid declaring a checked exception.
			error.initCause( e );
			throw error;
		}
	}	
}
