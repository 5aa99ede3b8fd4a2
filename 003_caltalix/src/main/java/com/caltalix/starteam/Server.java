package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import com.caltalix.starteam.vts.comm.TcpIpConnection;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;
import com.caltalix.util.Platform;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class corresponds to a <i>StarTeam Server</i>.
 * An instance of this class represents the endpoint to the network
 * connection that is used by the programmer to log on to the repository.
 * All higher level objects are 'owned' (directly or indirectly) by an
 * instance of this class.
 *
 * @see com.caltalix.starteam.Item
 * @see com.caltalix.starteam.View
 * @see com.caltalix.starteam.Type
 */
public class Server
{

	/**
	 * The {@link ServerAdministration ServerAdministration} object for
	 * this server.  This is created and initialized on initialization of
	 * the Server.
	 *
	 * @see #getAdministration()
	 */
	private ServerAdministration m_admin = new ServerAdministration(this);

    /**
     * The ID of the server.
     *
     * @see #getRepositoryID()
     */
    private GUID m_repositoryID;

    /**
     * The IP address of the Starteam Server
     *
     * @see #getAddress()
     */
    private String m_address;

    /**
     * The port number of the Starteam Server
     *
     * @see #getPort()
     */
    private int m_port;

    private Connection m_connection = null;

    /**
     * The metadata cache.
     */
    private Hashtable m_componentInfo = new Hashtable();

    /**
     * The metadata cache.
     */
    private Hashtable m_typeInfo = new Hashtable();

    /**
     * The metadata cache.
     */
    private Hashtable m_typeNameToNumberMap = new Hashtable();

    /**
     * The metadata cache.
     */
    private Hashtable m_typeNumberToNameMap = new Hashtable();

    /**
     * A cache of routing servers for a set of destination IDs.
     */
    private Hashtable m_destIDCache = new Hashtable();

    /**
     * The metadata cache.
     */
    private Hashtable m_users= null;

    /**
     * The metadata cache.
     */
    private Hashtable m_groups= null;

    /**
     * The StarTeam server revision level.
     */
    private short m_revisionLevel= -1;

    /**
     * The StarTeam server property names and numbers.
     */
    private PropertyNames m_propertyNames= null;

    /**
     * The StarTeam server type names.
     */
    private TypeNames m_typeNames= null;

    /**
     * The factory for the currently used item implementations.
     */
    private Implementations m_impl;
    
    // Miscellaneous data.	
    private String m_endpoint;
    private boolean m_userInfo_Retrieved = false;
    private boolean m_groupInfo_Retrieved = false;
    private boolean m_loggedOn = false;     // login flag
    private int m_compressionLevel = 0;     // default is no compression
    private EncryptionAlgorithm m_algorithmID = null; // default is no encrypt.

    /**
     * The file synchronization cache location.
     */
    private FileSyncCache m_syncCache;

    /**
     * The current server session.
     */
    private Session m_session;

    /**
     * The view sessions for the current session.
     */
    private Hashtable m_viewSessions;

    /**
     * Flags telling which metadata caches have been loaded.
     */
    private boolean m_componentInfo_Retrieved = false;
    private boolean m_types_Retrieved = false;
    private boolean m_typeNameToNumberMap_Retrieved = false;
    private boolean m_typeNumberToNameMap_Retrieved = false;

    /**
     * Is the server connected?
     */
    private boolean m_isConnected = false;

    /**
     * Are we in importer mode?
     */
    private boolean m_importMode = false;

    /**
     * A table of user-specific sessions for importer mode.
     */
    private Hashtable m_sessions = new Hashtable(2, (float) 0.5);

    /**
     * View sessions cached for later use.
     */
    private Hashtable m_userToViewSessionTable
            = new Hashtable(2, (float) 0.5);

    /**
     * Constructor.
     *
     * @param address IP address of the Server.
     * @param port The port number of the server application.
     *
     * @exception NullPointerException If <CODE>address</CODE> is null.
     */
    public Server(String address, int port)
    {
        Assert.argNotNull(address, "server address cannot be null");

        initialize(address, port, EncryptionAlgorithm.NULL, false);
    }

    /**
     * Constructor.
     *
     * @param address IP address of the Server.
     * @param port The port number of the server application.
     * @param algorithm The encryption algorithm to use, or null.
     * @param compress Enables compression if true, disables it if false.
     *
     * @exception NullPointerException If <CODE>address</CODE> is null.
     */
    public Server(String address, int port,
                  EncryptionAlgorithm algorithm, boolean compress)
    {
        Assert.argNotNull(address, "server address cannot be null");

        initialize(address, port, algorithm, compress);
    }

    /**
     * Makes sure all pertinent fields are re-initialized
     */
    private void initialize(String address, int port,
            EncryptionAlgorithm algorithm, boolean compress)
    {
        m_address= address;
        m_port= port;
        m_algorithmID= algorithm;
        m_compressionLevel= (compress)? 6 : 0;

        m_syncCache= new FileSyncCache(this);
        
        System.runFinalizersOnExit(true);
    }

    /**
     * Get an interface to the administration methods for this server.
     */
    public ServerAdministration getAdministration() {
        return m_admin;
    }
    /**
     * Find all Link items related to the Item.  Returns a vector of Link
     * objects that reference the input item either as source or
     * destination.
     */
    public Link[] findLinks(Item forItem)
    {
        Query qry= null;
        Vector ltmp= null;
        Link[] rc;

        qry= Query.newQueryContainedBy(getTypeNames().LINK, forItem);
        ltmp= getItems(qry);
        rc = new Link[ltmp.size()];
        ltmp.copyInto(rc);
        return rc;
    }

    public boolean equals(Object o) { return super.equals(o); }

    public int hashCode() { return super.hashCode(); }

    /**
     * Ensure that the type info is retrieved for this server.
     */
    private void ensureTypes()
    {
        if (!m_types_Retrieved)
            refreshTypes();
    }

    /**
     * Cache refresh method.  Causes all currently registered types
     * in the server repository to be reloaded.
     *
     * This cache refresh function should be called whenever the types
     * registered with a given server have changed.  The cache is automatically
     * reloaded when the server is re-connected.
     *
     * @see #disconnect()
     */
    public void refreshTypes()
    {
        discardTypes();
        initTypes();
    }

    /**
     * Discard all cached type information for this server.
     */
    private void discardTypes()
    {
        m_typeInfo = new Hashtable();
        m_types_Retrieved = false;
        m_typeNameToNumberMap = new Hashtable();
        m_typeNameToNumberMap_Retrieved = false;
        m_typeNumberToNameMap = new Hashtable();
        m_typeNumberToNameMap_Retrieved = false;
        discardUsers();
    }

    /**
     * Load the type cache.
     */
    private void initTypes()
    {
        ensureUsers();

        Query qry= null;
        Vector types= null;

        qry= Query.newQueryAllOfType(getTypeNames().TYPE);
        types= getItems(qry);
        setTypes(types);
    }

    /**
     * Get this server's 'Me' user account.
     */
    public MyUserAccount getMyUserAccount()
    {
        CmdGetUserInfo cmd= new CmdGetUserInfo(new UserAccountMarshaller(this));

        cmd.execute(useConnection(), getSession().getID(), 0, 0);
        MyUserAccount rc= cmd.getMyUserAccount();
        Assert.notNull(rc, "null UserAccount returned");
        return rc;
    }

    // Methods used to set and get properties.

    void setCommandTime(double dEndTime)
    {
        useConnection().setCommandTime(dEndTime);
    }

    void enableImportMode() { m_importMode= true; }

    void switchUserContext(int userID)
    {
        if (!m_importMode)
            throw new RuntimeException("Cannot switch user context except in import mode");
        m_session= (Session)(m_sessions.get(new Integer(userID)));
        setViewSessionTable(userID);
        if (!ping()) {
            m_session= null;
            m_sessions.remove(new Integer(userID));
            removeViewSessionTable(userID);
            throw new RuntimeException("The user could no longer access the server");
        }
    }

    public ServerSession getSession() { return m_session; }
    void setSession(Session session) { m_session= session; }

    ViewSession getViewSession(View view)
    {
        String key= "|Project"+view.getProject().getID()+"|View"+view.getViewID()+"|"+view.getConfiguration()+"|";
        ViewSession viewSession= (ViewSession)(m_viewSessions.get(key));
        if (viewSession != null && !viewSession.isAlive()) {
            m_viewSessions.remove(key);
            viewSession= null;
        }
        if (viewSession == null) {
            viewSession= new ViewSession(this, view);
            m_viewSessions.put(key, viewSession);
        }
        return viewSession;
    }

    private void setViewSessionTable(int userID)
    {
        Hashtable viewSessions= (Hashtable)(m_userToViewSessionTable.get(new Integer(userID)));
        if (viewSessions == null) {
            viewSessions= new Hashtable();
            m_userToViewSessionTable.put(new Integer(userID), viewSessions);
        }
        m_viewSessions= viewSessions;
    }

    private void removeViewSessionTable(int userID)
    { m_userToViewSessionTable.remove(new Integer(userID)); }

    /**
     * Get the file synchronization cache.
     */
    FileSyncCache getSyncCache() { return m_syncCache; }

    /**
     * Get the destination ID cache.
     */
    Hashtable getDestIDCache() { return m_destIDCache; }

    /**
     * Makes sure the specified Items are populated.  Any previous data
     * in the supplied Items will not be discarded.
     *
     * @param items The <CODE>Vector</CODE> of items to populate.
     * @param props The <CODE>String []</CODE> of property names to retrieve.
     */
    void populateValues(Vector items, String[] props)
    { PopulateMethods.populate(this, items, props); }

    /**
     * This method executes a single view-relative, database or repository
     * query and returns the contents of the result set in a <CODE>
     * Vector</CODE>.
     *
     * @see #putItems(Vector)
     */
    Vector getItems(Query query) { return GetMethods.get(this, query); }

    /**
     * Put all Items to the server repository.
     *
     * @see #deleteItems(Vector)
     * @see #getItems(Query)
     */
    void putItems(Vector items) { PutMethods.put(this, items); }

    /**
     * Deletes the supplied items from the server repository.
     *
     * @param items The <CODE>Vector</CODE> of items to be deleted.
     *
     * @see #putItems(Vector)
     */
    void deleteItems(Vector items) { DeleteMethods.delete(this, items); }

    /**
     * Gets parent folder of the specified Link or sub-Folder.
     * This method is used to retrieve the folder in which Item was
     * either placed, or in the case of a Folder object, its parent.
     *
     * @param item The <CODE>Item</CODE> whose parent we want
     *
     */
    Folder getParentFolder(Item item)
    {
        Folder rc= null;
        CmdGetParentFolders cmd= new CmdGetParentFolders(item);

        cmd.execute(useConnection(), getSession().getID(),
                    getViewSession(item.getView()).getID(),
                    getComponentID(ServerComponentInfo.PROJECT));
        rc= cmd.getFolder();
        return rc;
    }

    /**
     * This method creates an Item of the type specified and associates it with the
     * input view.
     *
     * @param type The type of item to create.
     * @param view The view in which the item will be created.
     */
    Item newItem(Type type, View view)
    {
        if (m_impl == null)
            throw new IllegalStateException("cannot create Items until you have connected to the server");
        return m_impl.createItem(type, view);
    }
    // Accessors.

    /**
     * This method retrieves the currently registered component information for
     * this server.
     */
    private Vector getComponentInfo()
    {
        Vector rc;
        Enumeration skeys;
        Object ti;

        if (!m_componentInfo_Retrieved)
                initComponentInfo();
        rc = new Vector(m_componentInfo.size());
        skeys = m_componentInfo.elements();
        while (skeys.hasMoreElements())
        {
            ti = skeys.nextElement();
            rc.addElement(ti);
        }
        Assert.notNull(rc, "post-condition failed: m_componentInfo is null");
        return rc;
    }

    /**
     * This method sets the currently registered component info for
     * this server.  Should only be called after getting a new set of
     * component information from the server cmd line connection.
     *
     * @param componentInfoList The new component info that will be used
     * for the cached component info.
     */
    private void setComponentInfo(Vector componentInfoList)
    {
        ServerComponentInfo componentInfo = null;

        for (int count = 0; count < componentInfoList.size(); count++) {
            componentInfo = (ServerComponentInfo)
                             componentInfoList.elementAt(count);
            m_componentInfo.put(componentInfo.getID(), componentInfo);
        }
        m_componentInfo_Retrieved = true;
    }

    /**
     * This method maps a component ID to its server component information.
     *
     * @param id The component ID to get the server component information
     * for.
     *
     * @exception IllegalArgumentException If input paramater is null
     */
    ServerComponentInfo componentForID(GUID id)
        throws IllegalArgumentException
    {
        ServerComponentInfo rc = null;

        Assert.argNotNull(id, "");
        if (!m_componentInfo_Retrieved)
            initComponentInfo();
        rc = (ServerComponentInfo) m_componentInfo.get(id);
        Assert.notNull(rc, "postcondition failed: component info is null");
        return rc;
    }

    /**
     * Is this type supported by the server?
     */
    public boolean isTypeSupported(String typeName)
    {
        return m_typeInfo.containsKey(typeName);
    }

    /**
     * This method retrieves the currently registered type information for
     * this server.
     */
    public Type[] getTypes()
    {
        Type[] rc = null;
        Enumeration skeys;
        int count;

        if (!m_types_Retrieved)
                initTypes();
        rc = new Type[m_typeInfo.size()];
        skeys = m_typeInfo.elements();
        count = 0;
        while (skeys.hasMoreElements())
        {
            rc[count++] = (Type)(skeys.nextElement());
        }
        Assert.notNull(rc,
                "Failed post condition check: type info list may not be null");
        return rc;
    }

    /**
     * This method sets the currently registered type info for
     * this server.  Should only be called after getting a new set of
     * type information from the server cmd line connection.
     *
     * @param typeInfoList The new type info that will be used
     * for the cached type info.
     */
    private void setTypes(Vector typeInfoList)
    {
        Type typeInfo;

        for (int count = 0; count < typeInfoList.size(); count++)
        {
            typeInfo = (Type)typeInfoList.elementAt(count);
            m_typeInfo.put(typeInfo.getName(), typeInfo);
        }
        m_types_Retrieved = true;
    }

    /**
     * This method maps a type name to a Type object.  A Type object is then
     * used to create new items or retrieve other information about such items.
     *
     * @param typeName The type name to map to a type ID.
     *
     * @exception IllegalArgumentException If input paramater is null
     * @exception TypeNotFoundException If no matching type could be found.
     *
     * @see com.caltalix.starteam.Type
     */
    public Type typeForName(String typeName)
        throws IllegalArgumentException, TypeNotFoundException
    {
        Type typeInfo = null;
        Type[] types = null;
        String message = null;

        Assert.argNotNull(typeName, "");
        if (!m_types_Retrieved)
            initTypes();
        typeInfo = (Type) m_typeInfo.get(typeName);
        if (typeInfo == null)
        {
            types = getTypes();
            message = typeName+
                            " is not a valid type in this namespace.  Must be one of (";

            for (int i = 0; i < types.length; i++)
            {
                message += types[i].getName() + " ";
            }
            message += ").  This problem may be caused by a missing component or component with an expired license.";
            throw new TypeNotFoundException(message);
        }

        return typeInfo;
    }

    /**
     * This method maps a type name to a type number.
     *
     * @param typeName The type name to map to a type ID.
     *
     * @exception IllegalArgumentException If input paramater is null
     * @exception TypeNotFoundException If no matching type number could be found.
     *
     * @see com.caltalix.starteam.Type
     */
    int typeNumberForName(String typeName)
        throws IllegalArgumentException, TypeNotFoundException
    {
        Integer rc = null;
        Enumeration skeys = null;
        String message = null;

        if (!m_typeNameToNumberMap_Retrieved)
            initTypeNumbers();
        Assert.argNotNull(typeName, "");
        rc = (Integer) m_typeNameToNumberMap.get(typeName);
        if (rc == null)
        {
            skeys = m_typeNameToNumberMap.keys();
            message = typeName+
                               " is not a valid type in this namespace.  Must be one of (";

            while (skeys.hasMoreElements())
            {
                message += (String) skeys.nextElement() + " ";
            }
            message += ").";
            throw new TypeNotFoundException(message);
        }
        return rc.intValue();
    }

    /**
     * This method maps a type ID to a type name.  Reverse mapping of the
     * <CODE>typeNumberForName()</CODE> method.
     *
     * @param typeID The type number to map to a type name
     *
     * @exception TypeNotFoundException If no matching item types can be
     * found.
     *
     * @see com.caltalix.starteam.Type
     */
    String typeNameForNumber(int typeID)
        throws IllegalArgumentException, TypeNotFoundException
    {
        String rc = null;
        Enumeration skeys = null;
        String message = null;

        if (!m_typeNumberToNameMap_Retrieved)
            initTypeNumbers();
        rc = (String) m_typeNumberToNameMap.get(new Integer(typeID));
        if (rc == null)
        {
            skeys = m_typeNumberToNameMap.keys();
            message = typeID+
                " is not a valid type in this namespace.  Must be one of (";

            while (skeys.hasMoreElements())
            {
                message += skeys.nextElement() + " ";
            }
            message += ").";
            throw new TypeNotFoundException(message);
        }
        return rc;
    }

    /**
     * This method returns the supported type numbers.
     *
     * @see #typeNameForNumber(int)
     * @see com.caltalix.starteam.Type
     */
    Enumeration getTypeNumbers()
    {
        if (!m_typeNameToNumberMap_Retrieved)
            initTypeNumbers();
        return m_typeNameToNumberMap.elements();
    }

    /**
     * Loads the mapping between registered class names and class numbers.
     */
    private void initTypeNumbers()
    {
        CmdLoadRegisteredClasses cmd= new CmdLoadRegisteredClasses();

        cmd.execute(useConnection(), getSession().getID(), 0, 0xffff);
        String[] names= cmd.getClassNames();
        int[] numbers= cmd.getClassNumbers();
        Assert.isTrue(names.length == numbers.length, "got different number of names than classIDs");
        for (int i= 0; i < names.length; i++)
        {
            String name= getTypeNames().getCanonicalName(names[i]);
            m_typeNameToNumberMap.put(name, new Integer(numbers[i]));
            m_typeNumberToNameMap.put(new Integer(numbers[i]), name);
        }
        m_typeNameToNumberMap_Retrieved = true;
        m_typeNumberToNameMap_Retrieved = true;
    }

    /**
     * Returns a <TT>Type</TT> instance for a given class ID.
     * 
     * @param typeNumber The class ID to search for.
     * 
     * @return <TT>Type</TT> object containing metadata for the specified class ID.
     * 
     * @exception TypeNotFoundException If the type is not valid.
     * 
     * @see com.caltalix.starteam.Type
     */
    public Type typeForClassID(int typeNumber) throws TypeNotFoundException
    {
        Type rc= null;
        Type[] types= getTypes();
        int cnt= types.length;

        for (int x= 0; x < cnt; x++)
        {
            Type type= types[x];

            if (type.getClassID() == typeNumber)
            { rc= type; break; }
        }
        if (rc == null)
        {
            String msg;

            msg= typeNumber+" is not a valid type in this namespace.  Must be one of (";
            for (int x= 0; x < cnt; x++)
            {
                Type type= types[x];

                msg += type.getClassID()+" ";
            }
            msg += ").";
            throw new TypeNotFoundException(msg);
        }
        return rc;
    }

    /**
     * Get all loaded user accounts.
     *
     * @return All users known to this server.
     *
     * @see com.caltalix.starteam.User
     * @see #getUser(int)
     */
    public User[] getUsers()
    {
        ensureUsers();
        Assert.notNull(m_users, "");
        User[] rc= new User[m_users.size()];
        Enumeration skeys= m_users.elements();
        int count= 0;
        while (skeys.hasMoreElements())
        {
            rc[count++]= (User)skeys.nextElement();
        }
        return rc;
    }

    /**
     * Get all user groups known to this server.
     *
     * @return All groups known to this server.
     *
     * @see com.caltalix.starteam.Group
     */
    public Group[] getGroups()
    {
        ensureGroups();
        Assert.notNull(m_groups, "");
        Group[] rc= new Group[m_groups.size()];
        Enumeration skeys= m_groups.elements();
        int count= 0;
        while (skeys.hasMoreElements())
        {
            rc[count++]= (Group)skeys.nextElement();
        }
        return rc;
    }

    private void ensureUsers()
    {
        if (!m_userInfo_Retrieved)
                refreshUsers();
    }
    private void discardUsers()
    {
        m_userInfo_Retrieved= false;
        m_users= null;
    }
    private void ensureGroups()
    {
        if (!m_groupInfo_Retrieved)
                refreshGroups();
    }
    private void discardGroups()
    {
        m_groupInfo_Retrieved= false;
        m_groups= null;
    }

    private void initUserInfo()
    {
        Enumeration users= null;
        User user;
        Query qry= null;
        Vector utmp= null;

        m_users= new Hashtable();
        qry= Query.newQueryAllOfType(getTypeNames().USER);
        utmp= getItems(qry);

        users= utmp.elements();
        while (users.hasMoreElements())
        {
            user= (User)users.nextElement();
            m_users.put(new Integer(user.getID()), user);
        }
        m_userInfo_Retrieved = true;
    }

    private Vector fetchGroups()
    {
        CmdGetUsersAndGroups cmd;
        CmdGetUsersAndGroups uCmd;
        Object key;
        Enumeration keys;
        Hashtable grpHash;
        Hashtable uHash;
        Group group;
        Vector rc= new Vector();

        cmd= new CmdGetUsersAndGroups(2, true);
        cmd.execute(useConnection(), getSession().getID(), 0, 0xffff);
        grpHash= cmd.getGroups();
        uCmd= new CmdGetUsersAndGroups(2, false);
        uCmd.execute(useConnection(), getSession().getID(), 0, 0xffff);
        uHash= uCmd.getGroups();

        keys= uHash.keys();
        while (keys.hasMoreElements())
        {
            key= keys.nextElement();
            group= new Group(this, (Integer)key, (String)uHash.get(key), true);
            rc.addElement(group);
        }

        keys= grpHash.keys();
        while (keys.hasMoreElements()) {
            key= keys.nextElement();
            if (uHash.get(key) == null) {
                group= new Group(this, (Integer)key, (String)grpHash.get(key), false);
                rc.addElement(group);
            }
        }
        return rc;
    }

    /**
     * Cache refresh method.  Causes all user and group properties to
     * be reloaded and repopulated into the given server's
     * <CODE>User</CODE> and <CODE>Group</CODE> objects.
     * <p>
     *
     * @see #disconnect()
     * @see com.caltalix.starteam.User
     * @see com.caltalix.starteam.Group
     */
    public void refreshUsers()
    {
        Enumeration users= null;
        User user;
        Hashtable utmp= new Hashtable();

        users= getItems(Query.newQueryAllOfType(getTypeNames().USER)).elements();
        while (users.hasMoreElements())
        {
            user= (User)users.nextElement();
            utmp.put(new Integer(user.getID()), user);
        }
        m_users= utmp;
        m_userInfo_Retrieved= true;
    }

    /**
     * Cache refresh method.  Causes all user groups to
     * be reloaded and repopulated into the given server's
     * <CODE>Group</CODE> objects.
     * <p>
     *
     * @see #disconnect()
     * @see com.caltalix.starteam.Group
     */
    public void refreshGroups()
    {
        Enumeration groups= null;
        Group group;
        Hashtable utmp= new Hashtable();

        groups= fetchGroups().elements();
        while (groups.hasMoreElements())
        {
            group= (Group)groups.nextElement();
            utmp.put(new Integer(group.getID()), group);
        }
        m_groups= utmp;
        m_groupInfo_Retrieved= true;
    }

    /**
     * This method retrieves the <CODE>User</CODE> object corresponding
     * to the given user id.  If no such user object exists for the input
     * user id, this method returns null.
     *
     * @param userID The user id of the user to retrieve.
     *
     * @return The user corresponding to the given user id; null
     * if no such <CODE>User</CODE> object exists.
     *
     * @see #getUsers()
     * @see com.caltalix.starteam.User
     */
    public User getUser(int userID)
    {
        ensureUsers();
        return (User) m_users.get(new Integer(userID));
    }

    /**
     * Get the repository revision level.  This is -1 until a connection
     * to the repository has been opened.
     */
    public short getRevisionLevel() { return m_revisionLevel; }

    /**
     * Get the property names support instance.
     *
     * @see com.caltalix.starteam.PropertyNames
     */
    public PropertyNames getPropertyNames()
    {
        if (m_propertyNames == null)
            throw new IllegalStateException("PropertyNames is not available until you have connected to the server");
        return m_propertyNames;
    }

    /**
     * Get the type names support instance.
     *
     * @see com.caltalix.starteam.TypeNames
     */
    public TypeNames getTypeNames()
    {
        if (m_typeNames == null)
            throw new IllegalStateException("TypeNames is not available until you have connected to the server");
        return m_typeNames;
    }

    /**
     * Get the address of the server.
     */
    public String getAddress()
    {
        Assert.notNull(m_address, "post-condition failed: m_address is null");
        return m_address;
    }

    /**
     * Get the port number of the server.
     */
    public int getPort() { return m_port; }

    /**
     * Get the ID of the server repository.  Only available after logging on.
     */
    public GUID getRepositoryID()
    {
        Assert.notNull(m_repositoryID, "Must log on to the server before accessing the 'repositoryID property'");
        return m_repositoryID;
    }

    /** Returns true if the server is connected. */
    public boolean isConnected() { return m_isConnected; }

    /** Returns the connection to the server. */
    public Connection useConnection() { return m_connection; }

    // Accessable methods.

    /** Open an I/O connection to the repository. */
    public void connect()
    {
        m_connection = new TcpIpConnection(getAddress(), getPort());

        if (m_connection.open())
        {
            m_isConnected = true;
            m_connection.setCompressionLevel(m_compressionLevel);
            m_revisionLevel= m_connection.getRevisionLevel();
            m_propertyNames= new PropertyNames(m_revisionLevel);
            m_typeNames= new TypeNames(m_revisionLevel);
            m_impl= new Implementations(this);
        }
        else
        {
            m_isConnected = false;
            throw new RuntimeException(
                "Could not connect to: "+getAddress()+" port: "+getPort());
        }
    }


    /**
     * This method closes the network connection to the StarTeam Server.
     * The server must <I>always</I> be disconnected when the client is
     * finished (even if connected to another server).
     *
     * @see #connect()
     */
    public void disconnect()
    {
        // It should be safe to call this method even if the network
        // connection is not open.
        if (isConnected()) {
            try
            {
                terminate();
                if (m_importMode) {
                    for (Enumeration e= m_sessions.elements(); e.hasMoreElements(); ) {
                        Session session= (Session)(e.nextElement());
                        CmdServerLogOff cmd= new CmdServerLogOff();
                        cmd.execute(useConnection(), session.getID(), 0, 0);
                    }
                } else
                    if (m_loggedOn) {
                        CmdServerLogOff cmd= new CmdServerLogOff();
                        cmd.execute(useConnection(), getSession().getID(), 0, 0);
                    }
            }
            catch (Throwable t) // swallow
            {
            }
            m_connection.disconnect();
            m_isConnected = false;
            m_loggedOn = false;
            m_propertyNames= null;
            m_revisionLevel= -1;
        }

        // Reset all cached server information.
        discardTypes();
        discardGroups();
        discardUsers();
        m_componentInfo = new Hashtable();
        m_componentInfo_Retrieved = false;
        m_revisionLevel= -1;
        m_propertyNames= null;
        m_typeNames= null;
        m_impl= null;
    }

    /**
     * This method begins a session with the server, with the specified
     * login credentials.  The username and password are case sensitive.
     *
     * @param username The account to use to log on with.
     * @param password The password to use for this account.
     *
     * @exception IllegalArgumentException If <CODE>username</CODE> or
     * <CODE>password</CODE> is null
     */
    public int logOn(String username, String password)
    {
        Assert.argNotNull(username, "precondition failed: logOnName is null");
        Assert.argNotNull(password, "precondition failed: password is null");

        int rc = -1;
        if (!isConnected())
            connect();

        // The LogOn logic is implemented in another subroutine
        rc = logOnImpl(username, password);
        return rc;
    }

    /** This method verifies that the server connection is still alive. */
    public boolean ping()
    {
        CmdPingServer cmd;
        GUID csid;
        boolean rc = false;

        try
        {
            if (isConnected())
            {
                cmd= new CmdPingServer();
                csid= (getSession() == null)? new GUID() : getSession().getID();
                cmd.execute(useConnection(), csid, 0, 0);
                rc = true;
            }
        }
        catch (Throwable t)
        {
            rc = false;
        }

        return rc;
    }

    /**
     * Returns a human-readable representation of the server.
     */
    public String toString()
    {
        StringBuffer rc;

        rc= new StringBuffer(500);
        rc.append("Server: ");
        rc.append(m_repositoryID);
        rc.append(", ");
        rc.append(getAddress());
        rc.append(", ");
        rc.append(getPort());
        return rc.toString();
    }

    /**
     * Create an item-to-folder link.
     */
    Item addItemToFolder(Folder folder, Item item)
    {
        CmdFolderToItemLink cmdAdd;
        Item rc;

        cmdAdd= new CmdFolderToItemLink(folder, item);
        cmdAdd.execute(
                useConnection(),
                getSession().getID(),
                getViewSession(folder.getView()).getID(),
                getClassID(item.getType().getName())
        );
        rc= newItem(item.getType(), folder.getView());
        rc.setItemID(cmdAdd.getItemID());
        return rc;
    }

    /** Terminates all cached view sessions, ignoring any failures. */
    private void terminate()
    {
        Enumeration sessions= m_userToViewSessionTable.elements();
        Enumeration viewSessions= null;

        while (sessions.hasMoreElements()) {
            viewSessions= ((Hashtable)(sessions.nextElement())).elements();
            while (viewSessions.hasMoreElements()) {
                try { ((ViewSession)(viewSessions.nextElement())).terminate(); }
                catch (Throwable t) { }
            }
        }
    }

    /**
     * This method retrieves a list of Views available to this user.
     *
     * @return A list of views that this user may access.
     * @param project The project in which to retrieve View objects form
     *
     * @see View
     */
    View[] getViews(Project project)
    {
        View[] viewList = null;
        int[] ids = null;
        View view = null;

        CmdProjectViews cmd= new CmdProjectViews(project, getRevisionLevel());
        if (getRevisionLevel() >= 66) {
			Assert.notNull(getSession(), "You must log on to the server before accessing the 'Views' property.");
			Assert.notNull(getSession().getID(), "You must log on to the server before accessing the 'Views' property.");
            cmd.execute(
                useConnection(),
                getSession().getID(),
                0,
                0
            );
        } else {
            cmd.execute(
                useConnection(),
                null, // no session for older servers
                0,
                0
            );
        }

        String[] names = cmd.getViewNames();
        String[] fullNames = cmd.getFullNames();
        int[] viewCounts = cmd.getViewChildCounts();
        String[] comments = cmd.getViewDescriptions();

        ids = cmd.getViewIDs();

        // Make arrays of correct size
        viewList = new View[ids.length];
        for (int count = 0; count < ids.length; count++)
        {
            view = new View(this, project, ids[count], names[count], comments[count]);
            view.setFullName(fullNames[count]);
            viewList[count] = view;
        }
        buildViewHierarchy(0, viewList, viewCounts);
        return viewList;
    }

    /**
     *
     * Recurse views and build a hierachical list of views.
     *
     * The views are expected in depth-first order, each view followed
     * by its derived views.  Returns the index following the subtree.
     */
    private int buildViewHierarchy(int cursor, View[] viewList,
                                   int[] viewCounts)
    {
        View parentView;
        View childView;
        int childCount;
        View[] childViews;

        parentView = viewList[cursor];
        childCount = viewCounts[cursor++];
        childViews = new View[childCount];
        for (int count = 0; count < childCount; count++)
        {
            childView = viewList[cursor];
            childView.setParentView(parentView);
            childViews[count] = childView;
            cursor = buildViewHierarchy(cursor, viewList, viewCounts);
        }
        parentView.setDerivedViews(childViews);
        return cursor;
    }

    /**
     * This method maps a component ID to its routing ordinal.
     */
    int getComponentID(GUID id)
    {
        return componentForID(id).getRoutingOrdinal();
    }

    /**
     * Convert a type class name a corresponding class ID.
     */
    int getClassID(String typeName)
    { return typeNumberForName(typeName); }

    // Internal Routines.

    //***************************************************************************
    //
    //                        L O G I N   M E T H O D S
    //
    //***************************************************************************

    /**
     * This internal routine implements the logon logic.
     *
     * @precondition logOnName != null
     * @precondition password != null
     */
    private int logOnImpl(String logonName, String password)
    {
        // If the user is already logged on within this session,
        // warn them and bail.
        if (m_loggedOn && !m_importMode)
            throw new RuntimeException("A user has already been logged on for this session");
        int userID = -1;

        // execute the 1st part of the logon logic
        CmdBeginLogin cmd = new CmdBeginLogin();

        cmd.execute(
            useConnection(),   // connection
            null,                                     // client spec. ID
            0,                                        // view ID
            0                                         // class ID
        );

        int loginID= cmd.getLoginID();

        // Establish encryption.
        EncryptionAlgorithm alg= null;
        alg= EncryptionAlgorithm.maxSecurity(getRequiredEncryptionLevel(), m_algorithmID);
        if (alg != null && alg != EncryptionAlgorithm.NULL)
            useConnection().enableEncryption(loginID, alg, 40);

        // Execute the second part of the logon logic
        CmdServerLogin logon= new CmdServerLogin(
            loginID, Platform.getWorkStationID(), logonName, UserAccount.manglePassword(password));

        logon.execute(
            useConnection(),   // connection
            null,              // client spec. ID
            0,                 // view ID
            0                  // class ID
        );

        // Retrieve the repository instance GUID.
        m_repositoryID= logon.getServerGuid();
        userID= logon.getUserID();
        setSession(this.new Session(logon.getClientID(), userID));
        if (m_importMode)
            m_sessions.put(new Integer(userID), getSession());
        setViewSessionTable(userID);
        m_loggedOn= true;

        initTypes();
        return userID;
    }

    /** Returns true if we are logged on. */
    public boolean isLoggedOn() { return m_loggedOn; }

    /**
     * This method retrieves the encryption algorithm required by the
     * StarTeam Server repository.
     *
     * @return the encryption algorithm required by this server.
     */
    public EncryptionAlgorithm getRequiredEncryptionLevel()
    {
        EncryptionAlgorithm rc= null;

        CmdRequiredEncryption cmd = new CmdRequiredEncryption();
        cmd.execute(
                useConnection(), // connection
                null, //  client spec. ID
                0,        // view ID
                0         // class ID
        );
        rc= cmd.getEncryptionAlgorithm();

        Assert.notNull(rc,
            "post-condition failed: EncryptionAlgorithm is null");
        return rc;
    }

    /**
     * This method retrieves all projects from the StarTeam server.
     *
     * @return all projects defined in the server.
     * @see Project
     */
    public Project[] getProjects()
    {
        Project[] rc= null;

        CmdProjectList cmd;

        short rev_level = getRevisionLevel();

        cmd = new CmdProjectList(rev_level);
        if (rev_level >= 66) {
			Assert.notNull(getSession(), "You must log on to the server before accessing the 'Projects' property.");
			Assert.notNull(getSession().getID(), "You must log on to the server before accessing the 'Projects' property.");
        	cmd.execute(
        		useConnection(),
        		getSession().getID(),
                0,
                0
            );
        } else {
            cmd.execute(
                useConnection(),
                null, //  client spec. ID
                0,        // view ID
                0         // class ID
            );
        }

        String[] projectList = cmd.getProjectList();
        int[] projectIDs = cmd.getProjectIDs();

        // Count the projects with a valid ID.
        int validProjects = 0;
        for (int i = 0; i < projectList.length; i++)
        {
            if (projectIDs[i] != -1)
            {
                validProjects++;
            }
        }
        rc = new Project[validProjects];
        int index = 0;

        for (int i = 0; i < projectList.length; i++)
        {
            if (projectIDs[i] != -1)
            {
                rc[index++] = new Project(this, projectList[i], projectIDs[i]);
            }
        }
        Assert.notNull(rc,
            "post-condition failed: projects is null");
        return rc;
    }

    /**
     * This private method initializes the component information for the
     * server.
     */
    private void initComponentInfo()
    {
        Vector componentInfo = null;
        ServerComponentInfo info = null;
        Type typeInfo = null;
        CmdGetComponentList compListCmd;

        // If we haven't retrieved type info yet, do it now.
        // Otherwise we won't be able to map from server type ids.
        if (!m_types_Retrieved) initTypes();

        compListCmd= new CmdGetComponentList();
        compListCmd.execute(useConnection(), getSession().getID(), 0, 0);

        // Setup the basic project info
        GUID[] guids= compListCmd.getComponentGuids();
        int[] types= compListCmd.getPrimaryClassIDs();
        componentInfo = new Vector();

        typeInfo = typeForName(getTypeNames().PROJECT);
        info = new ServerComponentInfo(
            ServerComponentInfo.PROJECT,
            0, typeInfo);
        componentInfo.addElement(info);
        for (int j= 0; j < guids.length; j++)
        {
            GUID guid= guids[j];
            typeInfo= typeForClassID(types[j]);
            info = new ServerComponentInfo(guid, j + 1, typeInfo);
            // The +1 is there because the project component occupies
            // ordinal 0 ahead of the components listed by the server.
            componentInfo.addElement(info);
        }
        setComponentInfo(componentInfo);
    }

    /**
     * Disconnects from the server when this object is finalized.
     */
    protected void finalize() { disconnect(); }


    // Inner classes.

    /**
     * A Session instance represents a server-specific session
     * containing credentials of a logged on user.
     */
    class Session implements ServerSession
    {
        /**
         * The client ID.
         */
        private GUID m_clientID;

        /**
         * The user ID under which this session is logged on.
         */
        private int m_userID;

        /**
         * Get the ID for this server session.
         * <p>
         * @return the ID for this server session.
         */
        public GUID getID() { return m_clientID; }

        /**
         *  Gets the user ID under which this session is logged on.
         * <p>
         * @return the user ID under which this session is logged on.
         */
        public int getUserID() { return m_userID; }

        /**
         * Returns a human-redable representation of this server session.
         */
        public String toString()
        {
            StringBuffer result;

            result= new StringBuffer(200);
            result.append("Server session: ID=");
            result.append(getID());
            result.append(", UserID=");
            result.append(getUserID());
            return result.toString();
        }

        /**
         * Constructor.
         *
         * @param clientID The client ID.
         * @param userID The user ID under which this session is logged on.
         */
        Session(GUID clientID, int userID)
        {
            m_clientID= clientID;
            m_userID= userID;
        }
    }
}
