/*
 * Wraps a com.starteam.ProcessItem, kept in m_wrap, and exposes it through this package's Item,
 * View and Type types. Instances come either from the constructors, which unwrap the Item and View
 * arguments, or from the static wrap, which takes an existing com.starteam.ProcessItem. Calls that
 * reach the wrapped object inside a try block turn any RuntimeException into the result of
 * Server.wrap. Some methods return fixed values without touching the wrapped object. Both Class
 * objects used by wrap are loaded on first use and then reused from static fields.
 */
package com.caltalix.starteam;

public class ProcessItem
{
    /**
     * A null item is passed on as null and is not dereferenced; otherwise the result of its
     * unwrapItm() becomes the wrapped item.
     */
    public ProcessItem(Item item)
    {
        this.m_wrap = new com.starteam.ProcessItem(item != null ? item.unwrapItm() : null);
    }

    /**
     * Both arguments are checked for null in the same way, so either may be null; the view's
     * unwrapVw() result is the wrapped constructor's second argument.
     */
    public ProcessItem(Item item, View view)
    {
        this.m_wrap = new com.starteam.ProcessItem(item != null ? item.unwrapItm() : null, view != null ? view.unwrapVw() : null);
    }

    /**
     * There is no try block here, so a RuntimeException from the wrapped object or from Item.wrap
     * reaches the caller unconverted.
     */
    public Item getItem()
    {
        return Item.wrap(this.unwrap().getItem());
    }

    /**
     * As in getItem, exceptions from the wrapped object or from View.wrap are not passed through
     * Server.wrap.
     */
    public View getTargetView()
    {
        return View.wrap(this.unwrap().getTargetView());
    }

    public boolean isSelectable(ProcessItemUsage usage)
    {
        return false;
    }

    public boolean isLegalType()
    {
        return false;
    }

    public boolean isActiveState()
    {
        try
        {
            return this.unwrap().isActiveState();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isEnhanced()
    {
        return true;
    }

    public Item[] resolve()
    {
        try
        {
            // resolve() returns a collection. toArray with a zero-length com.starteam.Item array
            // produces a correctly typed array, which Item.wrap turns into this package's Item
            // array.
            return Item.wrap((com.starteam.Item[])this.unwrap().resolve().toArray(new com.starteam.Item[0]));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Item getProcessTaskInProgress(ProcessItemUsage usage)
    {
        return null;
    }

    public Item[] getAllProcessTasksInProgress(ProcessItemUsage usage)
    {
        try
        {
            return new Item[0];
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Item[] getAllProcessTasks()
    {
        try
        {
            return new Item[0];
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Item[] getAllProcessTasksInAnyView()
    {
        try
        {
            return new Item[0];
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * A null item gives null. Otherwise the item's target view supplies the server, which is
     * wrapped. Both Class objects are loaded only if their static field is still null, and all of
     * these go to Server.cloak with the item; the result is cast to ProcessItem. A null target
     * view makes getServer throw a NullPointerException, which Server.wrap converts.
     */
    public static ProcessItem wrap(com.starteam.ProcessItem item)
    {
        try
        {
            return item == null ? null : (ProcessItem)Server.cloak(Server.wrap(item.getTargetView().getServer()), caltalixProcessItemClass == null ? (caltalixProcessItemClass = classForName("com.caltalix.starteam.ProcessItem")) : caltalixProcessItemClass, starteamProcessItemClass == null ? (starteamProcessItemClass = classForName("com.starteam.ProcessItem")) : starteamProcessItemClass, item);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the object held in m_wrap, which equals and hashCode both rely on.
     */
    public com.starteam.ProcessItem unwrap()
    {
        return this.m_wrap;
    }

    public static Type[] getProcessItemTypes(View view)
    {
        try
        {
            return new Type[0];
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public static ItemList getActiveProcessItems(Type type, View view)
    {
        try
        {
            return new ItemList();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public static ItemList getActiveProcessItems(Type type, View view, View otherView)
    {
        try
        {
            return new ItemList();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public static ItemList getActiveProcessItems(Type type, View view, Folder folder, int depth)
    {
        try
        {
            return new ItemList();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public static ItemList getActiveProcessItems(View view, ItemListManager manager)
    {
        try
        {
            return new ItemList();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int hashCode()
    {
        // Delegates to the wrapped object, so wrappers that equals calls equal also share a hash
        // code.
        return this.unwrap().hashCode();
    }

    public boolean equals(Object other)
    {
        try
        {
            // Anything that is not a ProcessItem, null included, gives false; otherwise the two
            // wrapped objects are compared with their own equals.
            return !(other instanceof ProcessItem) ? false : this.unwrap().equals(((ProcessItem)other).unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Set by either constructor and returned by unwrap; every delegating method reads it.
     */
    protected com.starteam.ProcessItem m_wrap = null;
    /**
     * Both start null and are filled on the first wrap call that needs them; later calls reuse the
     * cached Class.
     */
    static Class caltalixProcessItemClass;
    static Class starteamProcessItemClass;

    public void verifyIsSelectable(ProcessItemUsage usage)
    {
    }

    /**
     * Loads a class by name for wrap's caches. A ClassNotFoundException becomes a
     * NoClassDefFoundError with it as the cause, and the outer catch hands every Throwable to
     * rethrow, so no checked exception is declared; rethrow's return type only lets the call stand
     * after throw.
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
