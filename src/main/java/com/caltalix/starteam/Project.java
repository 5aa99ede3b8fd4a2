/*
 * Wraps a com.starteam.Project, which SimpleTypedResource stores and unwrapPrjct reads back. It
 * presents that project through this package's Server, View, Type, AclEntry and listener types.
 * Most methods delegate to the wrapped project inside a try block that turns any RuntimeException
 * into Server.wrap's result; a few return fixed values or throw UnsupportedOperationException.
 * Listener registration maps each caller's listener to the adapter handed to the wrapped project,
 * in m_listeners or m_viewListeners, so removal can pass the same adapter back. The static wrap
 * caches both class objects in static fields and passes them with the project's server to
 * Server.cloak.
 */
package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.ProjectListenerImpl;
import com.caltalix.starteam._private_.notify.ViewListenerImpl;
import com.caltalix.util.OLEDate;
import com.starteam.TypeCollection;

import java.util.Hashtable;
import java.util.Vector;

public class Project extends SimpleTypedResource implements ISecurableObject, ISecurableContainer
{
    /**
     * Passes the project to SimpleTypedResource; unwrapPrjct later casts the value from its
     * unwrap() back to com.starteam.Project.
     */
    protected Project(com.starteam.Project project)
    {
        super(project);
    }

    public static Project wrap(com.starteam.Project project)
    {
        try
        {
            // A null project gives null. Otherwise the project's server is wrapped, each Class
            // object is loaded only while its static field is null, and all of them go to
            // Server.cloak with the project; the result is cast to Project.
            return project == null ? null : (Project)Server.cloak(Server.wrap(project.getServer()), caltalixProjectClass == null ? (caltalixProjectClass = classForName("com.caltalix.starteam.Project")) : caltalixProjectClass, starteamProjectClass == null ? (starteamProjectClass = classForName("com.starteam.Project")) : starteamProjectClass, project);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * A null array gives an empty array, not null. Other arrays keep their length and order, and
     * each element goes through the single-object wrap, so {p, null} becomes {wrap(p), null}.
     */
    static Project[] wrap(com.starteam.Project[] projects)
    {
        if (projects == null)
        {
            return new Project[0];
        }
        else
        {
            Project[] wrapped = new Project[projects.length];

            for (int i = 0; i < projects.length; ++i)
            {
                wrapped[i] = wrap(projects[i]);
            }

            return wrapped;
        }
    }

    /**
     * Casts the value from SimpleTypedResource.unwrap(); every delegating method in this class
     * reaches the wrapped project through it.
     */
    com.starteam.Project unwrapPrjct()
    {
        return (com.starteam.Project)super.unwrap();
    }

    public Project(Server server, String name, String description, int compression, int encryption, boolean useMail, String path, int projectType, String filterFile, String configFile, Folder rootFolder)
    {
        try
        {
            // Only server, name, path and rootFolder reach the wrapped constructor; compression, encryption,
            // useMail, projectType, filterFile and configFile are ignored.
            this.m_wrap = new com.starteam.Project(server == null ? null : server.unwrap(), name, path, rootFolder == null ? null : rootFolder.unwrapFldr());
            // Has to come after the assignment to m_wrap, because setDescription acts on the
            // project just created there.
            this.setDescription(description);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Project(Server server, String name, String description, int compression, int encryption, boolean useMail, String path, int projectType, String filterFile, String configFile, String rootFolderName)
    {
        throw new UnsupportedOperationException();
    }

    public Project(Server server, String name, String path)
    {
        try
        {
            // No root folder is given, so null goes to the wrapped constructor; a null server is
            // likewise passed on as null.
            this.m_wrap = new com.starteam.Project(server == null ? null : server.unwrap(), name, path, null);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void populate()
    {
        try
        {
            this.unwrapPrjct().populate();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isRefreshRequired()
    {
        try
        {
            return this.unwrapPrjct().isRefreshRequired();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void refresh()
    {
        try
        {
            this.unwrapPrjct().refresh();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Project copy()
    {
        try
        {
            // The copy is passed through the static wrap, so it gets the same Server.cloak
            // handling as any other wrapped project.
            return wrap(this.unwrapPrjct().copy());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isEqualTo(Project project)
    {
        try
        {
            // A null argument is passed on as null and is not unwrapped.
            return this.unwrapPrjct().isEqualTo(project == null ? null : project.unwrapPrjct());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Object get(String propertyName) throws NoSuchPropertyException
    {
        try
        {
            // Adds only exception conversion to the inherited lookup.
            return super.get(propertyName);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Object put(String propertyName, Object value) throws NoSuchPropertyException, ClassCastException
    {
        try
        {
            // The name is resolved through this project's type to a property, whose unwrap() is
            // passed to setValue. A non-null value is first unwrapped by _PrivateMethods_, null
            // passes as is, and the setValue result is wrapped back for the caller.
            return _PrivateMethods_.wrap((Object)this.unwrapPrjct().setValue(this.getType().propertyForName(propertyName).unwrap(), value == null ? null : _PrivateMethods_.unwrap(value)));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Object putByPropertyID(int propertyID, Object value) throws NoSuchPropertyException, ClassCastException
    {
        try
        {
            // Finds the property by numeric ID in the wrapped type's property collection instead
            // of going through the name lookup that put uses.
            com.starteam.Property property = this.unwrapPrjct().getType().getProperties().find(propertyID);
            return _PrivateMethods_.wrap((Object)this.unwrapPrjct().setValue(property, value == null ? null : _PrivateMethods_.unwrap(value)));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean hasPermission(int permission)
    {
        try
        {
            // Server.getPermissions turns the integer permission into the form that hasPermissions
            // takes.
            return this.unwrapPrjct().hasPermissions(Server.getPermissions(permission));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean hasPermission(int permission, String typeName)
    {
        try
        {
            // The type name is resolved on the server returned by getServer before the permission
            // check.
            return this.unwrapPrjct().hasPermissions(Server.getPermissions(permission), this.getServer().typeForName(typeName).unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public AclEntry[] getContainerLevelACL(String typeName)
    {
        try
        {
            AclEntry[] entries = AclEntry.wrap(this.unwrapPrjct().getRights(this.getServer().typeForName(typeName).unwrap()));
            // An empty ACL is reported as null, so a caller must test for null and not for zero
            // length.
            return entries.length == 0 ? null : entries;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setContainerLevelACL(AclEntry[] entries, String typeName)
    {
        try
        {
            // A null entries array is passed on as null; any other array is converted by
            // AclEntry.unwrap.
            this.unwrapPrjct().setRights(this.getServer().typeForName(typeName).unwrap(), entries == null ? null : AclEntry.unwrap(entries));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean equals(Object other)
    {
        try
        {
            // Anything that is not a Project, null included, gives false; otherwise the wrapped
            // projects decide.
            return !(other instanceof Project) ? false : this.unwrapPrjct().equals(((Project)other).unwrapPrjct());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int hashCode()
    {
        try
        {
            // Delegates to the wrapped project so that it agrees with equals.
            return this.unwrapPrjct().hashCode();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void discard()
    {
        try
        {
            this.unwrapPrjct().discard();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void update()
    {
        try
        {
            this.unwrapPrjct().update();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void remove()
    {
        try
        {
            this.unwrapPrjct().remove();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isDeleted()
    {
        try
        {
            return this.unwrapPrjct().isDeleted();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String toString()
    {
        try
        {
            return this.unwrapPrjct().toString();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isNew()
    {
        try
        {
            return this.unwrapPrjct().isNew();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public View getDefaultView()
    {
        // Takes the first element of getViews, so views are refreshed and copied first. With no
        // views this throws ArrayIndexOutOfBoundsException, which lies outside any try and so is
        // not converted by Server.wrap.
        return this.getViews()[0];
    }

    public void setDefaultItemTypes(Type[] types)
    {
        try
        {
            // A null types array becomes a null array for TypeCollection. Elements are unwrapped
            // in order, and a null element raises a NullPointerException that Server.wrap
            // converts.
            com.starteam.Type[] unwrapped = types == null ? null : new com.starteam.Type[types.length];
            if (unwrapped != null)
            {
                for (int i = 0; i < types.length; ++i)
                {
                    unwrapped[i] = types[i].unwrap();
                }
            }

            TypeCollection collection = new TypeCollection(unwrapped);
            this.unwrapPrjct().setDefaultItemTypes(collection);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Type[] getDefaultItemTypes()
    {
        // There is no try block in this method, so failures reach the caller without Server.wrap.
        com.starteam.Type[] types = (com.starteam.Type[])this.unwrapPrjct().getDefaultItemTypes().toArray(new com.starteam.Type[0]);
        // An empty collection gives null, not an empty array.
        if (types != null && types.length != 0)
        {
            Type[] wrapped = new Type[types.length];

            for (int i = 0; i < types.length; ++i)
            {
                wrapped[i] = Type.wrap(types[i]);
            }

            return wrapped;
        }
        else
        {
            return null;
        }
    }

    public int getID()
    {
        try
        {
            return this.unwrapPrjct().getID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getDescription()
    {
        try
        {
            return this.unwrapPrjct().getDescription();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setDescription(String description)
    {
        try
        {
            this.unwrapPrjct().setDescription(description);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isExpandKeywords()
    {
        try
        {
            return this.unwrapPrjct().getExpandKeywords();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setExpandKeywords(boolean expand)
    {
        try
        {
            this.unwrapPrjct().setExpandKeywords(expand);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isRequireLockForCheckin()
    {
        try
        {
            return this.unwrapPrjct().isRequireLockForCheckin();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setRequireLockForCheckin(boolean required)
    {
        try
        {
            this.unwrapPrjct().setRequireLockForCheckin(required);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isForceCheckinReason()
    {
        try
        {
            return this.unwrapPrjct().isForceCheckinReasonRequired();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setForceCheckinReason(boolean required)
    {
        try
        {
            this.unwrapPrjct().setForceCheckinReasonRequired(required);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getConfigSource1()
    {
        return "";
    }

    public String getConfigSource2()
    {
        return "";
    }

    public OLEDate getCreatedTime()
    {
        try
        {
            return OLEDate.wrap(this.unwrapPrjct().getCreatedTime());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getCreatedBy()
    {
        try
        {
            // Returns the creating user's numeric ID, not a wrapped user object.
            return this.unwrapPrjct().getCreatedBy().getID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Server getServer()
    {
        try
        {
            return Server.wrap(this.unwrapPrjct().getServer());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getKeywordExpansionFileExtensions()
    {
        try
        {
            return this.unwrapPrjct().getKeywordExpansionFileExtensions();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setKeywordExpansionFileExtensions(String extensions)
    {
        try
        {
            this.unwrapPrjct().setKeywordExpansionFileExtensions(extensions);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getProjectType()
    {
        return 0;
    }

    public void goNative()
    {
    }

    public boolean isMailUsed()
    {
        try
        {
            return this.unwrapPrjct().isMailUsed();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getName()
    {
        try
        {
            return this.unwrapPrjct().getName();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setName(String name)
    {
        try
        {
            this.unwrapPrjct().setName(name);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public View[] getViews()
    {
        try
        {
            // refreshViews runs first, so the array read next is the refreshed view list.
            this.unwrapPrjct().refreshViews();
            com.starteam.View[] views = this.unwrapPrjct().getViews();

            // Each element of the array from getViews is replaced in place by its copy() before
            // View.wrap, so the wrappers are built around the copies.
            for (int i = 0; i < views.length; ++i)
            {
                views[i] = views[i].copy();
            }

            return View.wrap(views);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public View[] getAccessibleViews()
    {
        // Because this calls getViews, views are refreshed and copied here as well.
        View[] views = this.getViews();
        Vector accessible = new Vector();

        for (int i = 0; i < views.length; ++i)
        {
            // Keeps the views whose isAccessible is true, in getViews order; if none are
            // accessible the result is an empty array, not null.
            if (views[i].isAccessible())
            {
                accessible.addElement(views[i]);
            }
        }

        View[] result = new View[accessible.size()];
        accessible.copyInto(result);
        return result;
    }

    public AclEntry[] getACL()
    {
        try
        {
            // Unlike getContainerLevelACL, the result of AclEntry.wrap is returned as is, with no
            // conversion of empty to null.
            return AclEntry.wrap(this.unwrapPrjct().getRights());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setACL(AclEntry[] entries)
    {
        try
        {
            this.unwrapPrjct().setRights(entries == null ? null : AclEntry.unwrap(entries));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void addProjectListener(ProjectListener listener)
    {
        try
        {
            // A listener already in m_listeners is not registered again, so repeated calls leave
            // one adapter. A null listener makes Hashtable throw NullPointerException, which
            // Server.wrap converts.
            if (!this.m_listeners.containsKey(listener))
            {
                ProjectListenerImpl impl = new ProjectListenerImpl(listener);
                // The mapping from listener to adapter is what lets removeProjectListener find the
                // same adapter instance later.
                this.m_listeners.put(listener, impl);
                this.unwrapPrjct().addProjectListener(impl);
            }
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void removeProjectListener(ProjectListener listener)
    {
        try
        {
            // For a listener that was never added, impl stays null, and null is what the wrapped
            // project's removeProjectListener receives.
            ProjectListenerImpl impl = null;
            if (this.m_listeners.containsKey(listener))
            {
                // The adapter is taken out of the map and that same instance is passed on, so the
                // wrapped project can match the object it was given.
                impl = (ProjectListenerImpl)this.m_listeners.remove(listener);
            }

            this.unwrapPrjct().removeProjectListener(impl);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void addViewListener(ViewListener listener)
    {
        try
        {
            // Kept in m_viewListeners, apart from project listeners; a repeat registration is ignored.
            if (!this.m_viewListeners.containsKey(listener))
            {
                ViewListenerImpl impl = new ViewListenerImpl(listener);
                this.m_viewListeners.put(listener, impl);
                this.unwrapPrjct().addViewListener(impl);
            }
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void removeViewListener(ViewListener listener)
    {
        try
        {
            // Works like removeProjectListener: an unknown listener sends null, a known one sends
            // the adapter that addViewListener stored.
            ViewListenerImpl impl = null;
            if (this.m_viewListeners.containsKey(listener))
            {
                impl = (ViewListenerImpl)this.m_viewListeners.remove(listener);
            }

            this.unwrapPrjct().removeViewListener(impl);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getOwner()
    {
        throw new UnsupportedOperationException();
    }

    public void acquireOwnership()
    {
        throw new UnsupportedOperationException();
    }

    public ISecurableContainer getParentContainer()
    {
        try
        {
            // The wrapped project's parent is converted by _PrivateMethods_.wrapSecurableContainer
            // into this package's ISecurableContainer.
            return _PrivateMethods_.wrapSecurableContainer(this.unwrapPrjct().getParentContainer());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setProcessItemsRequired(boolean required)
    {
        try
        {
            this.unwrapPrjct().setProcessItemRequired(required);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isProcessItemsRequired()
    {
        try
        {
            return this.unwrapPrjct().isProcessItemRequired();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setProcessItemTypeEnabled(Type type, boolean enabled)
    {
    }

    public boolean isProcessItemTypeEnabled(Type type)
    {
        try
        {
            // The unwrapped type is cast to com.starteam.Item.Type, so a type of another kind
            // throws ClassCastException, which Server.wrap converts; a null type passes as null.
            return this.unwrapPrjct().isProcessItemTypeEnabled(type != null ? (com.starteam.Item.Type)type.unwrap() : null);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setActiveProcessItemStateEnabled(EnumeratedValue state, boolean enabled)
    {
        try
        {
            // state is unwrapped without a null check, so a null state throws
            // NullPointerException, which Server.wrap converts.
            this.unwrapPrjct().setActiveProcessItemStateEnabled(state.unwrap(), enabled);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isActiveProcessItemStateEnabled(EnumeratedValue state)
    {
        try
        {
            // Unlike the setter, this passes a null state on as null.
            return this.unwrapPrjct().isActiveProcessItemStateEnabled(state != null ? state.unwrap() : null);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isEnhancedProcessItemsEnabled()
    {
        // Reads the ProcessLinks property through get and treats only the value 1 as enabled; 0 or
        // any other integer gives false. A null or non-Integer value fails in the cast or intValue
        // here, outside any try.
        return ((Integer)this.get("ProcessLinks")).intValue() == 1;
    }

    public void setEnhancedProcessItemsEnabled(boolean enabled)
    {
        // Writes 1 for true and 0 for false through put, which are the values
        // isEnhancedProcessItemsEnabled compares against.
        this.put("ProcessLinks", enabled ? new Integer(1) : new Integer(0));
    }

    /**
     * Maps each ProjectListener passed to addProjectListener to the ProjectListenerImpl registered
     * for it with the wrapped project.
     */
    Hashtable m_listeners = new Hashtable();
    /**
     * Maps each ViewListener to its ViewListenerImpl, kept apart from the project listeners.
     */
    Hashtable m_viewListeners = new Hashtable();
    /**
     * Both start null and are filled on the first wrap call that needs them; later calls reuse the
     * cached Class.
     */
    static Class caltalixProjectClass;
    static Class starteamProjectClass;

    /**
     * Loads a class by name for wrap's caches. A ClassNotFoundException becomes a
     * NoClassDefFoundError with it as the cause, and every Throwable goes through rethrow, so the
     * method declares no checked exception.
     */
    static Class classForName(String className)
    {
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                throw (new NoClassDefFoundError()).initCause(e);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
