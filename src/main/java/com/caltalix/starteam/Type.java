package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.FilterListenerImpl;
import com.caltalix.starteam._private_.notify.QueryListenerImpl;
import com.caltalix.starteam._private_.notify.TypeListenerImpl;
import com.caltalix.util.GUID;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents a type (aka variant, custom type) containing a set of
 * {@link com.starteam.Property custom properties} for an item or for a
 * component such as a file folder, filter, etc.
 * @see com.starteam.Property
 */
public class Type extends NamedCacheRef implements ISecurableContainer
{
    /**
     * The object that this object wraps (delegates to).
     */
    com.starteam.Type m_wrap = null;

    /**
     * @return The object that this object wraps
     */
    public com.starteam.Type unwrap()
    {
        return m_wrap;
    }

    //////////////////////////////////////////////////////////////////
    // 
    // TEN TO ONE MAPPING METHODS
    // 

    /**
     * Wrap the provided object and return a wrapper.
     * @param obj The object to be wrapped
     * @return The wrapped object.
     */
    public static Type wrap(com.starteam.Type obj)
    {
        try
        {
            // The wrapper comes from Server.cloak, which is given the wrapped server and both the
            // public and the wrapped class. A null obj fails on getServer(), and that
            // NullPointerException is rethrown through Server.wrap, so wrap(null) never returns
            // null.
            return (Type) Server.cloak(Server.wrap(obj.getServer()), com.caltalix.starteam.Type.class, com.starteam.Type.class, obj);
        }
        catch (RuntimeException e)
        {
            // Like every delegating method in this class, runtime failures from the wrapped layer
            // are rethrown through Server.wrap rather than passed on as they are.
            throw Server.wrap(e);
        }
    }

    /**
     * Wrap an array of objects and return a new array of wrappers.
     * @param obj The array of objects to be wrapped
     * @return The array of wrapped objects.
     */
    static Type[] wrap(com.starteam.Type[] obj)
    {
        // A null input yields an empty array, never null, so callers can iterate without a check.
        // Null elements are not skipped; each one fails inside wrap(Type).
        if (obj == null)
            return new Type[0];
        else
        {
            Type[] ret = new Type[obj.length];
            for (int n = 0; n < obj.length; ++n)
                ret[n] = wrap(obj[n]);
            return ret;
        }
    }

    //
    // END TEN TO ONE MAPPING
    //////////////////////////////////////////////////////////////////

    /**
     * Cache of created adapter listeners, keyed by the listener object that
     * was passed in. Entries contain either a Vector of adapters or a
     * TypeListenerImpl, depending on the kind of listener.
     */
    private Hashtable m_listeners = new Hashtable();

    /**
     * Wrap constructor for use by subclasses
     * @param obj com.starteam.Type object to wrap
     */
    protected Type(com.starteam.Type obj)
    {
        // The base NamedCacheRef is given null, and everything this class reports is read from
        // m_wrap.
        super(null);
        this.m_wrap = obj;
    }

    ////////////////////////////////////////////////////////////////////////
    // 
    // PROTOCOL FOR CONVERTED METHODS FOR WHICH THERE MAY BE SOME
    // COMMON CODE SHARED ACROSS MULTIPLE METHODS. THESE METHODS
    // INVOKE THE ONE MAPPING METHOD TO SEE IF THEY NEED TO DO
    // ANYTHING SPECIAL, AND IF THERE IS NOTHING, THEY INVOKE THE
    // CONVERSION PROCEDURE.
    // 

    public int pidForIndex(int index)
    {
        throw new UnsupportedOperationException();
    }

    //
    // END MISCELLANEOUS METHODS
    // 
    ////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////
    // 
    // THE METHODS
    // 

    /* 
     * Method
     *  returns: com.caltalix.starteam.Property
     *  name: getPrimaryDescriptor
     */
    public Property getPrimaryDescriptor()
    {
        try
        {
            return Property.wrap(this.unwrap().getPrimaryDescriptor());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: void
     *  name: discardFiltersAndQueries
     */
    public void discardFiltersAndQueries()
    {
        try
        {
            this.unwrap().discardFiltersAndQueries();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: Type
     *  name: copy
     */
    public Type copy()
    {
        try
        {
            return Type.wrap(this.unwrap().copy());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: boolean
     *  param: Type obj
     *  name: isEqualTo
     */
    public boolean isEqualTo(Type obj)
    {
        try
        {
            // A null argument is passed on as null, so the wrapped isEqualTo decides how null
            // compares.
            return this.unwrap().isEqualTo((obj == null ? null : obj.unwrap()));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: com.caltalix.starteam.Server
     *  name: getServer
     */
    public Server getServer()
    {
        try
        {
            return Server.wrap(this.unwrap().getServer());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: com.caltalix.starteam.Catalog
     *  name: getCatalog
     */
    public Catalog getCatalog()
    {
        try
        {
            return Catalog.wrap(this.unwrap().getCatalog());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: String
     *  name: getDisplayName
     */
    public String getDisplayName()
    {
        try
        {
            return this.unwrap().getDisplayName();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: String
     *  name: getName
     */
    public String getName()
    {
        try
        {
            return this.unwrap().getName();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: String
     *  name: getDBTableName
     */
    public String getDBTableName()
    {
        try
        {
            return this.unwrap().getName();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: int
     *  name: getClassID
     */
    public int getClassID()
    {
        try
        {
            return this.unwrap().getClassID();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: String
     *  name: toString
     */
    public String toString()
    {
        try
        {
            return this.unwrap().toString();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: boolean
     *  name: isComponentType
     */
    public boolean isComponentType()
    {
        try
        {
            return this.unwrap().isComponentType();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: boolean
     *  name: isItemType
     */
    public boolean isItemType()
    {
        try
        {
            com.starteam.Type _this = this.unwrap();
            // Whether this is an item type is decided here by runtime class, not by asking the
            // wrapped type. Only File, ChangeRequest, TreeItem and Audit types, or their
            // subclasses, count; everything else returns false. The casts to Object stop the
            // compiler from rejecting the last two tests as checks between inconvertible types, so
            // removing them can break compilation.
            return _this instanceof com.starteam.File.Type || _this instanceof com.starteam.ChangeRequest.Type || (Object) _this instanceof com.starteam.TreeItem.Type || (Object) _this instanceof com.starteam.Audit.Type;
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: boolean
     *  name: isMPXSupported
     */
    public boolean isMPXSupported()
    {
        try
        {
            return this.unwrap().isMPXSupported();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: com.caltalix.util.GUID
     *  name: getComponentGUID
     */
    public GUID getComponentGUID()
    {
        try
        {
            return GUID.wrap(this.unwrap().getComponentGUID());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: Property
     *  name: propertyForName
     */
    public Property propertyForName(String name_)
    {
        // Special-case: "Flag" is looked up as "Bookmark"
        if ("Flag".equals(name_))
            name_ = "Bookmark";

        Property property_ = null;
        try
        {
            property_ = Property.wrap(this.unwrap().getProperties().find(name_));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
        // A miss shows up as a null lookup result. NoSuchPropertyException is thrown after the try
        // block, so it reaches the caller as it is and is not converted by Server.wrap.
        if (property_ != null)
            return property_;
        else
            throw new NoSuchPropertyException(this.getName(), name_);
    }

    /* 
     * Method
     *  returns: boolean
     *  name: hasPropertyForName
     */
    public boolean hasPropertyForName(String name_)
    {
        boolean ret = false;
        try
        {
            // Existence is tested by attempting the lookup. Only NoSuchPropertyException means
            // absent; any other failure still propagates. The Flag-to-Bookmark alias in
            // propertyForName applies here too.
            this.propertyForName(name_);
            ret = true;
        }
        catch (NoSuchPropertyException e)
        {
            //Ignore exception
        }
        return ret;
    }

    /* 
     * Method
     *  returns: Property
     *  name: propertyForPID
     */
    public Property propertyForPID(int pid_)
    {
        // Unlike propertyForName, this does not ask the wrapped property collection. It scans the
        // IDs of the wrapped property array instead.
        Property property_ = find(this, pid_);
        if (property_ != null)
            return property_;
        else
            throw new NoSuchPropertyException(this.getName(), pid_);
    }

    /**
     * Search a type's properties for the property with the given ID.
     * @param type the type to search.
     * @param pid the property identifier to look for.
     * @return The property object if found or null if not found.
     */
    private Property find(Type type, int pid)
    {
        // find always receives this type from propertyForPID. It fetches and wraps all properties
        // again on every call and returns the first one whose ID matches, so each lookup walks the
        // whole list plus the wrapping cost.
        Property[] properties = type.getProperties();
        for (int i = 0; i < properties.length; ++i)
        {
            if (properties[i].getID() == pid)
                return properties[i];
        }
        return null;
    }

    /* 
     * Method
     *  returns: boolean
     *  name: hasPropertyForPID
     */
    public boolean hasPropertyForPID(int pid_)
    {
        boolean ret = false;
        try
        {
            // Same pattern as hasPropertyForName: only NoSuchPropertyException means absent.
            this.propertyForPID(pid_);
            ret = true;
        }
        catch (NoSuchPropertyException e)
        {
            //Ignore exception
        }
        return ret;
    }

    /* 
     * Method
     *  returns: Property[]
     *  name: propertiesForNames
     */
    public Property[] propertiesForNames(String[] names_)
    {
        // With names, the result holds one property per name, in the given order. Duplicate names
        // give duplicate entries, an empty array gives an empty result, and a single unknown name
        // aborts the whole call with NoSuchPropertyException. With null, every property of the
        // type is returned.
        if (names_ != null)
        {
            // Use the given filter of names.
            int length_ = names_.length;
            Property[] props_ = new Property[length_];
            for (int n = 0; n < length_; ++n)
                props_[n] = this.propertyForName(names_[n]);
            return props_;
        }
        else
        {
            // No filter specified, pass them all
            return this.getProperties();
        }
    }

    /* 
     * Method
     *  returns: int
     *  name: getPropertyCount
     */
    public int getPropertyCount()
    {
        // This builds the full wrapped property array only to read its length.
        return this.getProperties().length;
    }

    /* 
     * Method
     *  returns: Property[]
     *  name: getProperties
     */
    public Property[] getProperties()
    {
        try
        {
            // Passing a zero-length com.starteam.Property[] makes toArray return an array of that
            // runtime type, which the cast requires. A plain toArray() would return Object[], and
            // the cast would fail.
            return Property.wrap((com.starteam.Property[]) this.unwrap().getProperties().toArray(new com.starteam.Property[0]));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: void
     *  name: refreshFiltersAndQueries
     */
    public void refreshFiltersAndQueries()
    {
        try
        {
            this.unwrap().refreshFiltersAndQueries();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: Filter[]
     *  name: getFilters
     */
    public Filter[] getFilters()
    {
        try
        {
            return Filter.wrap(this.unwrap().getFilters());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: boolean
     *  param: String name
     *  name: hasFilterForName
     */
    public boolean hasFilterForName(String name)
    {
        try
        {
            return this.unwrap().hasFilter(name);
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: Filter
     *  param: String name
     *  name: getFilterForName
     */
    public Filter getFilterForName(String name)
    {
        try
        {
            return Filter.wrap(this.unwrap().getFilter(name));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: boolean
     *  param: int id
     *  name: hasFilterForID
     */
    public boolean hasFilterForID(int id)
    {
        try
        {
            return this.unwrap().hasFilter(id);
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: Filter
     *  param: int id
     *  name: getFilterForID
     */
    public Filter getFilterForID(int id)
    {
        try
        {
            return Filter.wrap(this.unwrap().getFilter(id));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: QueryInfo[]
     *  name: getQueries
     */
    public QueryInfo[] getQueries()
    {
        try
        {
            return QueryInfo.wrap(this.unwrap().getQueries());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: boolean
     *  param: String queryName_
     *  name: hasQueryForName
     */
    public boolean hasQueryForName(String queryName_)
    {
        try
        {
            // Absence is detected by the IllegalArgumentException that getQueryForName throws on a
            // miss. That catch must stay ahead of the RuntimeException one:
            // IllegalArgumentException is a subclass, and the reverse order does not compile.
            this.getQueryForName(queryName_);
            return true;
        }
        catch (IllegalArgumentException ex_)
        {
            return false;
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: QueryInfo
     *  exception: IllegalArgumentException
     *  param: String queryName_
     *  name: getQueryForName
     */
    public QueryInfo getQueryForName(String queryName_)
    {
        QueryInfo gqi_ = null;
        try
        {
            gqi_ = QueryInfo.wrap(this.unwrap().getQuery(queryName_));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
        // The miss check runs after the try, so this IllegalArgumentException is not passed
        // through Server.wrap. hasQueryForName depends on receiving exactly this type.
        if (gqi_ == null)
            throw new IllegalArgumentException(Res.formatKey("NO_SUCH_QUERY_NAME_FMT", new Object[] { queryName_ }));
        return gqi_;
    }

    /* 
     * Method
     *  returns: boolean
     *  param: int queryID_
     *  name: hasQueryForID
     */
    public boolean hasQueryForID(int queryID_)
    {
        try
        {
            // Same pattern as hasQueryForName; it relies on getQueryForID throwing
            // IllegalArgumentException on a miss.
            this.getQueryForID(queryID_);
            return true;
        }
        catch (IllegalArgumentException ex_)
        {
            return false;
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: QueryInfo
     *  param: int queryID_
     *  name: getQueryForID
     */
    public QueryInfo getQueryForID(int queryID_)
    {
        QueryInfo gqi_ = null;
        try
        {
            gqi_ = QueryInfo.wrap(this.unwrap().getQuery(queryID_));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
        if (gqi_ == null)
            throw new IllegalArgumentException(Res.formatKey("NO_SUCH_QUERY_ID_FMT", new Object[] { new Integer(queryID_) }));
        return gqi_;
    }

    /* 
     * Method
     *  returns: AclEntry[]
     *  name: getACL
     */
    public AclEntry[] getACL()
    {
        try
        {
            // getACL and getComponentACL both read the component ACL. Likewise, setACL and
            // setComponentACL write the same one.
            return AclEntry.wrap(this.unwrap().getComponentACL());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: AclEntry[]
     *  name: getComponentACL
     */
    public AclEntry[] getComponentACL()
    {
        try
        {
            return AclEntry.wrap(this.unwrap().getComponentACL());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: void
     *  param: AclEntry[] entries_
     *  name: setACL
     */
    public void setACL(AclEntry[] entries_)
    {
        try
        {
            // A null array is passed on as null instead of being unwrapped.
            this.unwrap().setComponentACL((entries_ == null ? null : AclEntry.unwrap(entries_)));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: void
     *  param: AclEntry[] entries_
     *  name: setComponentACL
     */
    public void setComponentACL(AclEntry[] entries_)
    {
        try
        {
            this.unwrap().setComponentACL((entries_ == null ? null : AclEntry.unwrap(entries_)));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: AclEntry[]
     *  name: getFilterACL
     */
    public AclEntry[] getFilterACL()
    {
        try
        {
            return AclEntry.wrap(this.unwrap().getFilterACL());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: void
     *  param: AclEntry[] entries_
     *  name: setFilterACL
     */
    public void setFilterACL(AclEntry[] entries_)
    {
        try
        {
            this.unwrap().setFilterACL((entries_ == null ? null : AclEntry.unwrap(entries_)));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: AclEntry[]
     *  name: getQueryACL
     */
    public AclEntry[] getQueryACL()
    {
        try
        {
            return AclEntry.wrap(this.unwrap().getQueryACL());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: void
     *  param: AclEntry[] array_
     *  name: setQueryACL
     */
    public void setQueryACL(AclEntry[] array_)
    {
        try
        {
            this.unwrap().setQueryACL((array_ == null ? null : AclEntry.unwrap(array_)));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: boolean
     *  name: isRefreshFiltersAndQueriesRequired
     */
    public boolean isRefreshFiltersAndQueriesRequired()
    {
        try
        {
            return this.unwrap().isRefreshFiltersAndQueriesRequired();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    //
    // EVENT DISTRIBUTION METHODS
    //

    /**
     * Type Changed Event Notification
     * precondition: listener != null
     * param: TypeListener listener
     * name: addTypeListener
     */
    public void addTypeListener(TypeListener listener)
    {
        // m_listeners is shared with addFilterQueryListener and keyed by the caller's object. An
        // object already registered by either method is therefore skipped here, and adding the
        // same listener twice registers it once. A null listener makes Hashtable throw
        // NullPointerException, which is rethrown through Server.wrap.
        try
        {
            // Only add if not already present 
            // (we use the incoming listener object as the hash key)
            if (m_listeners.containsKey(listener))
                return;

            // Create a listener adapter
            TypeListenerImpl impl = new TypeListenerImpl(listener);

            // Add listener to the local hash for later use by remove method
            m_listeners.put(listener, impl);

            // Add adapter listener to contained object
            this.unwrap().addTypeListener(impl);
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: void
     *  precondition: listener != null
     *  param: TypeListener listener
     *  name: removeTypeListener
     */
    public void removeTypeListener(TypeListener listener)
    {
        try
        {
            // The adapter stored at add time must be handed back, because the wrapped object holds
            // the adapter, not the caller's listener.
            TypeListenerImpl impl = null;

            // Find previously added listener in hash
            if (m_listeners.containsKey(listener))
                impl = (TypeListenerImpl) m_listeners.remove(listener);

            // Remove adapter from contained object (null if not found in local hash)
            this.unwrap().removeTypeListener(impl);
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: void
     *  precondition: listener != null
     *  param: IFilterQueryListener listener
     *  name: addFilterQueryListener
     */
    public void addFilterQueryListener(IFilterQueryListener listener)
    {
        try
        {
            // Only add if not already present 
            // (we use the incoming listener object as the hash key)
            if (m_listeners.containsKey(listener))
                return;

            Object adapter = null;

            // Collect the adapters created for this listener for later removal
            Vector listeners = new Vector();

            // FilterListener and QueryListener are tested separately, not with else-if. A listener
            // implementing both gets two adapters, both registered and both kept in the Vector. A
            // listener implementing neither still gets an empty Vector entry, which turns later
            // adds of that object into no-ops until it is removed.
            if (listener instanceof FilterListener)
            {
                // Create a listener adapter
                adapter = new FilterListenerImpl(listener);

                // Add listener to the local collection
                listeners.add(adapter);

                // Add adapter listener to contained object
                this.unwrap().addFilterQueryListener((com.starteam.events.IFilterQueryListener) adapter);
            }
            if (listener instanceof QueryListener)
            {
                // Create a listener adapter
                adapter = new QueryListenerImpl(listener);

                // Add listener to the local collection
                listeners.add(adapter);

                // Add adapter listener to contained object
                this.unwrap().addFilterQueryListener((com.starteam.events.IFilterQueryListener) adapter);
            }
            m_listeners.put(listener, listeners);
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /* 
     * Method
     *  returns: void
     *  precondition: listener != null
     *  param: IFilterQueryListener listener
     *  name: removeFilterQueryListener
     */
    public void removeFilterQueryListener(IFilterQueryListener listener)
    {
        // Each adapter created at add time is unregistered from the wrapped object. A listener
        // that was never added is ignored, whereas removeTypeListener still forwards null in that
        // case.
        try
        {
            Object adapter = null;

            Vector listeners = new Vector();

            // Find previously added listener in hash
            if (m_listeners.containsKey(listener))
            {
                // For each of the adapter listener in the collection
                for (Iterator i = ((Vector) m_listeners.remove(listener)).iterator(); i.hasNext(); adapter = null)
                {
                    // Get the adapter listener
                    adapter = i.next();

                    // Remove adapter listener from contained object
                    this.unwrap().removeFilterQueryListener((com.starteam.events.IFilterQueryListener) adapter);
                }
            }
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    //
    // END EVENT DISTRIBUTION METHODS
    //

    /* 
     * Method
     *  returns: String
     *  name: toDebugString
     */
    public String toDebugString()
    {
        try
        {
            return this.unwrap().getDebugString();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /**
     * Method
     *  returns: ISecurableContainer
     *  name: getParentContainer
     */
    public ISecurableContainer getParentContainer()
    {
        try
        {
            return _PrivateMethods_.wrapSecurableContainer(this.unwrap().getParentContainer());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /**
     * Method
     *  returns: AclEntry[]
     *  param: String typeName
     *  name: getContainerLevelACL
     */
    public AclEntry[] getContainerLevelACL(String typeName)
    {
        try
        {
            // The type name is resolved through the server on every call. An empty rights array is
            // returned as null, so callers get null rather than an empty array when the wrapped
            // call returns no entries.
            AclEntry[] aclEntries = AclEntry.wrap(this.unwrap().getRights(this.getServer().typeForName(typeName).unwrap()));
            return aclEntries.length == 0 ? null : aclEntries;
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /**
     * Method
     *  returns: void
     *  param: AclEntry[] aclEntries
     *  param: String typeName
     *  name: setContainerLevelACL
     */
    public void setContainerLevelACL(AclEntry[] aclEntries, String typeName)
    {
        try
        {
            // A null aclEntries is passed on as null.
            this.unwrap().setRights(this.getServer().typeForName(typeName).unwrap(), (aclEntries == null ? null : AclEntry.unwrap(aclEntries)));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /**
     * Method
     *  returns: boolean
     *  param: int permissions
     *  name: hasPermission
     */
    public boolean hasPermission(int permissions)
    {
        try
        {
            // The int permission value is translated by Server.getPermissions before the wrapped
            // check runs.
            return this.unwrap().hasPermissions(Server.getPermissions(permissions));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /**
     * Method
     *  returns: boolean
     *  param: int permissions
     *  param: String typeName
     *  name: hasPermission
     */
    public boolean hasPermission(int permissions, String typeName)
    {
        try
        {
            return this.unwrap().hasPermissions(Server.getPermissions(permissions), this.getServer().typeForName(typeName).unwrap());
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /**
     * required method for overriding in NamedCacheRef
     * @return an empty name
     */
    protected String getRefName()
    {
        return (""); //$NON-NLS-1$
    }

    //
    // END THE METHODS
    //
    //////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////
    // 
    // MISC. PROTOCOL FOR CLASSES THAT WRAP OTHER CLASSES
    //

    /**
     * Compare the two objects for logical equality.
     * @param o the object to compare this object with
     * @return true if the objects are equal. Note that if you use
     * different proxies to access the same wrapped object, there may
     * be a problem determining equality based on object identity. If
     * this is the case one would have to override this method, but be
     * sure to override hashCode at the same time, so that the object
     * can continue to be used in collections which require unique keys.
     * @see Object#equals(Object)
    */
    public boolean equals(Object o)
    {
        try
        {
            // Any non-Type, including null, is unequal. Otherwise equality is that of the wrapped
            // objects, so two wrappers around the same wrapped type compare equal. hashCode below
            // uses the wrapped hash to stay consistent with this.
            if (!(o instanceof Type))
                return false;

            return (this.unwrap().equals(((Type) o).unwrap()));
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /**
     * Return the wrapped type's hash code as the
     * hash code for this com.caltalix.starteam.Type object.
     * @see Object#hashCode()
     */
    public int hashCode()
    {
        try
        {
            return this.unwrap().hashCode();
        }
        catch (RuntimeException e_)
        {
            throw Server.wrap(e_);
        }
    }

    /**
     * Refreshes the wrapped type.
     */
    public void refresh()
    {
        // Unlike the other delegating methods, refresh and discard do not route exceptions through
        // Server.wrap; callers receive them as the wrapped type throws them.
        unwrap().refresh();
    }
    
    public void discard()
    {
    	unwrap().discard();
    }

    //
    // END MISC. PROTOCOL FOR CLASSES THAT WRAP OTHER CLASSES
    // 

}
