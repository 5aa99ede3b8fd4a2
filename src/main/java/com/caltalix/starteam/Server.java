package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The wrapper class for <code>com.starteam.Server</code>, the endpoint to one server. Use its
 * {@link #unwrap} method to get the <code>com.starteam.Server</code> instance. It is also the
 * hub of the wrappers of this package: {@link #wrap(RuntimeException)} turns the exceptions of
 * the wrapped classes into the exceptions of this package, and {@link #cloak} builds the wrapper
 * of a wrapped object.
 */
public class Server
{
    /**
     * The principals (users and groups) fetched so far, by their boxed IDs.
     */
    static Hashtable m_principals = new Hashtable();

    /**
     * The wrapper of each wrapped server, so that one server has one wrapper.
     */
    private static final Map s_servers = new IdentityHashMap();

    protected com.starteam.Server m_wrap = null;

    /**
     * The wrappers {@link #cloak} built for this server, so that one wrapped object has one
     * wrapper of each class: {@link CloakKey}s to weak references to the wrappers.
     */
    private final Map m_cloaked = new HashMap();
    private final ReferenceQueue m_cloakedQueue = new ReferenceQueue();

    private PropertyNames m_propertyNames = null;
    private TypeNames m_typeNames = null;
    private PropertyEnums m_propertyEnums = null;

    /**
     * Get the object we wrap.
     */
    public com.starteam.Server unwrap()
    {
        return m_wrap;
    }

    private Server(com.starteam.Server wrap)
    {
        m_wrap = wrap;
    }

    /**
     * Returns the one wrapper of the given server; null for null.
     */
    public static Server wrap(com.starteam.Server server)
    {
        if (server == null)
            return null;
        synchronized (s_servers)
        {
            Server wrapper = (Server) s_servers.get(server);
            if (wrapper == null)
            {
                wrapper = new Server(server);
                s_servers.put(server, wrapper);
            }
            return wrapper;
        }
    }

    /**
     * Turns an exception of the wrapped classes into the exception of this package that wraps it.
     * Any other exception is returned as it is. Callers throw the result.
     */
    public static RuntimeException wrap(RuntimeException e)
    {
        if (e instanceof com.starteam.exceptions.PasswordExpiredException)
            return PasswordExpiredException.wrap((com.starteam.exceptions.PasswordExpiredException) e);
        if (e instanceof com.starteam.exceptions.LogonException)
            return LogonException.wrap((com.starteam.exceptions.LogonException) e);
        if (e instanceof com.starteam.exceptions.ItemNotFoundException)
            return ItemNotFoundException.wrap((com.starteam.exceptions.ItemNotFoundException) e);
        if (e instanceof com.starteam.exceptions.ServerUnavailableException)
            return ServerUnavailableException.wrap((com.starteam.exceptions.ServerUnavailableException) e);
        if (e instanceof com.starteam.exceptions.CommandAbortedException)
            return CommandAbortedException.wrap((com.starteam.exceptions.CommandAbortedException) e);
        if (e instanceof com.starteam.exceptions.ServerException)
            return ServerException.wrap((com.starteam.exceptions.ServerException) e);
        if (e instanceof com.starteam.exceptions.ConnectionException)
            return com.caltalix.starteam.vts.comm.ConnectionException.wrap((com.starteam.exceptions.ConnectionException) e);
        if (e instanceof com.starteam.exceptions.CommandException)
            return com.caltalix.starteam.vts.comm.CommandException.wrap((com.starteam.exceptions.CommandException) e);
        if (e instanceof com.starteam.exceptions.DisembodiedException)
            return DisembodiedItemException.wrap((com.starteam.exceptions.DisembodiedException) e);
        if (e instanceof com.starteam.exceptions.NoSuchPropertyException)
            return NoSuchPropertyException.wrap((com.starteam.exceptions.NoSuchPropertyException) e);
        if (e instanceof com.starteam.exceptions.PropertyNotWritableException)
            return PropertyNotWritableException.wrap((com.starteam.exceptions.PropertyNotWritableException) e);
        if (e instanceof com.starteam.exceptions.TypeNotFoundException)
            return TypeNotFoundException.wrap((com.starteam.exceptions.TypeNotFoundException) e);
        if (e instanceof com.starteam.exceptions.WorkStationException)
            return com.caltalix.util.WorkStationException.wrap((com.starteam.exceptions.WorkStationException) e);
        if (e instanceof com.starteam.exceptions.DuplicateServerListEntryException
                || e instanceof com.starteam.exceptions.MPXException)
            return e;
        if (e instanceof com.starteam.exceptions.SDKRuntimeException)
            return SDKRuntimeException.wrap((com.starteam.exceptions.SDKRuntimeException) e);
        return e;
    }

    /**
     * Returns the wrapper of class apiClass for the object sdkObj of class sdkClass, built through
     * the constructor of apiClass that takes sdkClass. The server is the one of the wrapped object;
     * it keeps the wrapper for as long as the wrapper is in use, so the same object gives the same
     * wrapper.
     */
    static Object cloak(Server server, Class apiClass, Class sdkClass, Object sdkObj)
    {
        if (sdkObj == null)
            return null;
        if (server == null)
            return newWrapper(apiClass, sdkClass, sdkObj);
        Object wrapper = server.cloaked(apiClass, sdkObj);
        if (wrapper != null)
            return wrapper;
        wrapper = newWrapper(apiClass, sdkClass, sdkObj);
        synchronized (server.m_cloaked)
        {
            Object other = server.cloaked(apiClass, sdkObj);
            if (other != null)
                return other;
            server.m_cloaked.put(new CloakKey(apiClass, sdkObj, server.m_cloakedQueue), new WeakReference(wrapper));
            return wrapper;
        }
    }

    /**
     * The wrapper of class apiClass this server keeps for sdkObj, or null.
     */
    private Object cloaked(Class apiClass, Object sdkObj)
    {
        synchronized (m_cloaked)
        {
            for (Object gone = m_cloakedQueue.poll(); gone != null; gone = m_cloakedQueue.poll())
                m_cloaked.remove(gone);
            WeakReference ref = (WeakReference) m_cloaked.get(new CloakKey(apiClass, sdkObj, null));
            return ref == null ? null : ref.get();
        }
    }

    private static Object newWrapper(Class apiClass, Class sdkClass, Object sdkObj)
    {
        try
        {
            Constructor c = apiClass.getDeclaredConstructor(new Class[] { sdkClass });
            c.setAccessible(true);
            return c.newInstance(new Object[] { sdkObj });
        }
        catch (InvocationTargetException e)
        {
            if (e.getTargetException() instanceof RuntimeException)
                throw (RuntimeException) e.getTargetException();
            throw new SDKRuntimeException(e.getTargetException().toString());
        }
        catch (Exception e)
        {
            throw new SDKRuntimeException(e.toString());
        }
    }

    /**
     * A key of {@link #m_cloaked}: the wrapper class and the wrapped object, by its identity (the
     * wrapped classes compare by ID, and revisions of one item are different objects). It holds
     * the object weakly and is queued once the object is gone.
     */
    private static class CloakKey extends WeakReference
    {
        private final Class m_apiClass;
        private final int m_hash;

        CloakKey(Class apiClass, Object sdkObj, ReferenceQueue queue)
        {
            super(sdkObj, queue);
            m_apiClass = apiClass;
            m_hash = System.identityHashCode(sdkObj) ^ apiClass.hashCode();
        }

        public int hashCode()
        {
            return m_hash;
        }

        public boolean equals(Object o)
        {
            if (o == this)
                return true;
            if (!(o instanceof CloakKey))
                return false;
            CloakKey key = (CloakKey) o;
            Object sdkObj = get();
            return sdkObj != null && sdkObj == key.get() && m_apiClass == key.m_apiClass;
        }
    }

    /**
     * Turns permission flags (the bits of {@link Permission}) into the permissions they name.
     */
    static com.starteam.PermissionCollection getPermissions(int flags)
    {
        com.starteam.PermissionCollection permissions = new com.starteam.PermissionCollection();
        for (int bit = 1; bit != 0; bit <<= 1)
        {
            if ((flags & bit) != 0)
                permissions.add(com.starteam.Permission.fromFlag(bit));
        }
        return permissions;
    }

    /**
     * Turns permissions into the permission flags (the bits of {@link Permission}) they stand for.
     */
    static int getPermissions(com.starteam.PermissionCollection permissions)
    {
        int flags = 0;
        for (int i = 0; permissions != null && i < permissions.size(); i++)
            flags |= ((com.starteam.Permission) permissions.get(i)).getFlag();
        return flags;
    }

    /**
     * Creates the endpoint to the server at the given address and port.
     */
    public Server(String address, int port)
    {
        try
        {
            m_wrap = new com.starteam.Server(address, port);
            register();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Creates the endpoint to the server at the given address and port, with the given
     * encryption, compression and connection type (protocol).
     */
    public Server(String address, int port, EncryptionAlgorithm encryption, boolean compress, int protocol)
    {
        try
        {
            com.starteam.ServerInfo info = new com.starteam.ServerInfo();
            info.setConnectionType(protocol);
            info.setHost(address);
            info.setPort(port);
            info.setCompression(compress);
            info.setEncryption(encryption == null ? null : encryption.unwrap());
            m_wrap = new com.starteam.Server(info);
            register();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    private void register()
    {
        synchronized (s_servers)
        {
            s_servers.put(m_wrap, this);
        }
    }

    /**
     * Connects to the server.
     */
    public void connect()
    {
        try
        {
            unwrap().connect();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Disconnects from the server.
     */
    public void disconnect()
    {
        try
        {
            unwrap().disconnect();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Returns true if the server is connected.
     */
    public boolean isConnected()
    {
        try
        {
            return unwrap().isConnected();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Logs on to the server, connecting first if needed.
     * @return the ID of the user logged on
     */
    public int logOn(String userName, String password)
    {
        try
        {
            return unwrap().logOn(userName, password);
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Returns true if a user is logged on.
     */
    public boolean isLoggedOn()
    {
        try
        {
            return unwrap().isLoggedOn();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Returns true if the server answers.
     */
    public boolean ping()
    {
        try
        {
            return unwrap().ping();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the address of the server.
     */
    public String getAddress()
    {
        try
        {
            return unwrap().getAddress();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the port number of the server.
     */
    public int getPort()
    {
        try
        {
            return unwrap().getPort();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the ID of the server repository.
     */
    public String getRepositoryID()
    {
        try
        {
            return unwrap().getRepositoryID().toString();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the repository revision level.
     */
    public short getRevisionLevel()
    {
        try
        {
            return (short) unwrap().getRevisionLevel();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the encryption the server requires of its clients.
     */
    public EncryptionAlgorithm getRequiredEncryptionLevel()
    {
        try
        {
            return EncryptionAlgorithm.wrap(unwrap().getRequiredEncryptionLevel());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the projects of the server.
     */
    public Project[] getProjects()
    {
        try
        {
            return Project.wrap(unwrap().getProjects());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get an interface to the administration methods for this server.
     */
    public ServerAdministration getAdministration()
    {
        try
        {
            return ServerAdministration.wrap(unwrap().getAdministration());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the account of the user logged on.
     */
    public MyUserAccount getMyUserAccount()
    {
        try
        {
            return MyUserAccount.wrap(unwrap().getMyUserAccount());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the session of the user logged on.
     */
    public ServerSession getSession()
    {
        return new ServerSession()
        {
            public com.caltalix.util.GUID getID()
            {
                try
                {
                    return com.caltalix.util.GUID.wrap(unwrap().getSessionID());
                }
                catch (RuntimeException e)
                {
                    throw wrap(e);
                }
            }

            public int getUserID()
            {
                try
                {
                    return unwrap().getLoggedInUserID();
                }
                catch (RuntimeException e)
                {
                    throw wrap(e);
                }
            }
        };
    }

    /**
     * Get the workstation context of this server.
     */
    public ClientContext getClientContext()
    {
        try
        {
            return ClientContext.wrap(unwrap().getClientContext());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the features the server supports.
     */
    public SupportedFeatures getSupportedFeatures()
    {
        try
        {
            return SupportedFeatures.wrap(unwrap().getSupportedFeatures());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Returns true if the server reports which product codes it holds.
     */
    public boolean hasProductCodeInformation()
    {
        try
        {
            return unwrap().hasProductCodeInformation();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Returns true if the server holds the given product code ({@link ProductCodes}).
     */
    public boolean hasProductCode(int productCode)
    {
        try
        {
            return unwrap().hasProductCode(productCode);
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the types registered on this server.
     */
    public Type[] getTypes()
    {
        try
        {
            com.starteam.TypeCollection types = unwrap().getTypes();
            Type[] wrapped = new Type[types.size()];
            for (int i = 0; i < wrapped.length; i++)
                wrapped[i] = Type.wrap((com.starteam.Type) types.get(i));
            return wrapped;
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Is this type supported by the server?
     */
    public boolean isTypeSupported(String typeName)
    {
        try
        {
            return unwrap().getTypes().find(typeName) != null;
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Returns the type of the given name.
     * @exception TypeNotFoundException if the server has no such type
     */
    public Type typeForName(String typeName)
    {
        com.starteam.Type type;
        try
        {
            type = unwrap().getTypes().find(typeName);
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
        if (type == null)
            throw new TypeNotFoundException(typeName);
        return Type.wrap(type);
    }

    /**
     * Returns the type of the given class ID.
     * @exception TypeNotFoundException if the server has no such type
     */
    public Type typeForClassID(int classID)
    {
        Type[] types = getTypes();
        for (int i = 0; i < types.length; i++)
        {
            if (types[i].getClassID() == classID)
                return types[i];
        }
        throw new TypeNotFoundException(classID);
    }

    /**
     * Has the types of this server read their properties again; the types stay the same objects.
     */
    public void refreshTypesInPlace()
    {
        try
        {
            unwrap().refreshTypes();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the type names support instance.
     */
    public TypeNames getTypeNames()
    {
        if (m_typeNames == null)
            m_typeNames = new TypeNames();
        return m_typeNames;
    }

    /**
     * Get the property names support instance.
     */
    public PropertyNames getPropertyNames()
    {
        if (m_propertyNames == null)
            m_propertyNames = new PropertyNames();
        return m_propertyNames;
    }

    /**
     * Get the property enumeration codes support instance.
     */
    public PropertyEnums getPropertyEnums()
    {
        if (m_propertyEnums == null)
            m_propertyEnums = new PropertyEnums();
        return m_propertyEnums;
    }

    /**
     * Get all user accounts of this server; each is kept in m_principals, where AclEntry finds it.
     */
    public User[] getUsers()
    {
        try
        {
            return User.wrap((com.starteam.User[]) keepPrincipals(unwrap().getUsers()));
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get all groups of this server; each is kept in m_principals, where AclEntry finds it.
     */
    public Group[] getGroups()
    {
        try
        {
            return Group.wrap((com.starteam.Group[]) keepPrincipals(unwrap().getGroups()));
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    private static com.starteam.Principal[] keepPrincipals(com.starteam.Principal[] principals)
    {
        for (int i = 0; i < principals.length; i++)
            m_principals.put(new Integer(principals[i].getID()), principals[i]);
        return principals;
    }

    /**
     * Returns the user of the given ID, or null if there is none.
     */
    public User getUser(int userID)
    {
        try
        {
            return User.wrap(unwrap().findUser(userID));
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Reads the users of this server again.
     */
    public void refreshUsers()
    {
        try
        {
            unwrap().refreshUsers();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Reads the groups of this server again.
     */
    public void refreshGroups()
    {
        try
        {
            unwrap().refreshGroups();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Returns the links of the given item.
     */
    public Link[] findLinks(Item item)
    {
        LinkCache cache = new LinkCache();
        cache.refresh(item);
        return cache.getLinks(item);
    }

    /**
     * Returns the public or the private queries of the given type.
     */
    public QueryInfo[] getQueryList(Type type, boolean publicQueries)
    {
        QueryInfo[] queries = type.getQueries();
        Vector list = new Vector();
        for (int i = 0; i < queries.length; i++)
        {
            if (queries[i].isPublic() == publicQueries)
                list.addElement(queries[i]);
        }
        QueryInfo[] result = new QueryInfo[list.size()];
        list.copyInto(result);
        return result;
    }

    /**
     * Returns the public or the private filters of the given type.
     */
    public Filter[] getFilterList(Type type, boolean publicFilters)
    {
        Filter[] filters = type.getFilters();
        Vector list = new Vector();
        for (int i = 0; i < filters.length; i++)
        {
            if (filters[i].isPublic() == publicFilters)
                list.addElement(filters[i]);
        }
        Filter[] result = new Filter[list.size()];
        list.copyInto(result);
        return result;
    }

    /**
     * Get the names of the event handlers of this server.
     */
    public String[] getEventHandlerInfoNames()
    {
        try
        {
            return unwrap().getEventHandlerInfoNames();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the event handler of the given name.
     */
    public EventHandlerInfo getEventHandlerInfo(String name)
    {
        try
        {
            return EventHandlerInfo.wrap(unwrap().getEventHandlerInfo(name));
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Returns true if the server sends mail.
     */
    public boolean isMailAvailable()
    {
        try
        {
            return unwrap().isMailAvailable();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Get the users that can be sent mail.
     */
    public User[] fetchEmailUsers()
    {
        try
        {
            return User.wrap(unwrap().fetchEmailUsers());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Sends a mail from the given view to the users of the given IDs.
     */
    public void sendMailFromView(View view, int[] to, int[] cc, int[] bcc, String subject, String body)
    {
        try
        {
            unwrap().sendMail(view == null ? null : view.unwrapVw(), findUsers(to), findUsers(cc), findUsers(bcc), subject, body, null);
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Sends a mail with attachments from the given view to the users of the given IDs.
     */
    public void sendMailWithAttachments(View view, int[] to, int[] cc, int[] bcc, String subject, String body, EmailAttachment[] attachments)
    {
        try
        {
            unwrap().sendMail(view == null ? null : view.unwrapVw(), findUsers(to), findUsers(cc), findUsers(bcc), subject, body, attachments == null ? null : EmailAttachment.unwrap(attachments));
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    private com.starteam.User[] findUsers(int[] ids)
    {
        com.starteam.User[] users = new com.starteam.User[ids == null ? 0 : ids.length];
        for (int i = 0; i < users.length; i++)
            users[i] = unwrap().findUser(ids[i]);
        return users;
    }

    public String toString()
    {
        return getAddress() + ":" + getPort();
    }
}
