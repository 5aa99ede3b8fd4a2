package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.CheckoutListenerImpl;
import com.starteam.ViewMemberCollection;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * The <code>CheckoutManager</code> class is a tool-kit that controls the
 * checkout process, including specification of checkout options, tracking
 * the progress of the check-out and canceling (aborting) an in-progress
 * checkout.
 *
 * @see CheckoutOptions
 * @see CheckoutEvent
 * @see CheckoutListener
 */
public class CheckoutManager
{
    /**
     * Set either by wrap or by a public constructor, which creates a new implementation manager
     * from the view.
     */
    protected com.starteam.CheckoutManager m_wrap = null;

    /**
     * Returns the unwrapped implementation instance.
     *
     * @return the unwrapped implementation instance.
     */
    public com.starteam.CheckoutManager unwrap()
    {
        return m_wrap;
    }

    /**
     * Wrapping constructor. This constructor can only be called through the
     * static wrap method.
     *
     * @param wrapped the unwrapped implementation instance to be wrapped.
     */
    private CheckoutManager(com.starteam.CheckoutManager wrapped)
    {
        m_wrap = wrapped;
    }

    /**
     * Wraps the unwrapped implementation instance in the wrapped class.
     *
     * @param wrappedObj the unwrapped object to be wrapped.
     *
     * @return the given unwrapped object wrapped in its wrapper.
     */
    public static CheckoutManager wrap(com.starteam.CheckoutManager wrappedObj)
    {
        try
        {
            // A null implementation yields null instead of a wrapper around null.
            return ((wrappedObj == null) ? null : (new CheckoutManager(wrappedObj)));
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Creates an instance of the <code>CheckoutManager</code> object that is
     * associated with a single view. The default options are used, with
     * forced check-out enabled.
     *
     * @param vw the {@link View} object that the
     *          <code>CheckoutManager</code> is associated with.
     *
     * @see CheckoutOptions
     */
    public CheckoutManager(View vw)
    {
        try
        {
            m_wrap = vw.unwrapVw().createCheckoutManager();
            // Switches on force check-out in the default options that the new manager already
            // holds.
            m_wrap.getOptions().setForceCheckout(true);
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Creates an instance of the <code>CheckoutManager</code> object that is
     * associated with a single view and uses the options specified by the
     * <code>CheckoutOptions</code> object.
     *
     * <p>If the <code>options</code> parameter is null, then the default
     * options are used, with forced check-out enabled.</p>
     *
     * @param vw the {@link View} object that the
     *          <code>CheckoutManager</code> is associated with.
     *
     * @param options the {@link CheckoutOptions} that the
     *          <code>CheckoutManager</code> is associated with.
     *
     * @see CheckoutOptions
     */
    public CheckoutManager(View vw, CheckoutOptions options)
    {
        try
        {
            if(options != null)
            {
                // Binds the caller's options object to vw, which modifies the argument. Reusing
                // the same object with another manager rebinds it to that manager's view.
                options.m_view = vw;

                // We need to synch the option state

                if(options.m_labelID != -1)
                {
                    // -1 marks an unset ID. Only IDs that are set are re-applied through their
                    // setters, and only after m_view is bound above.
                    options.setCheckoutLabelID(options.m_labelID);
                }

                if(options.m_promotionStateID != -1)
                {
                    options.setPromotionStateID(options.m_promotionStateID);
                }
            }
            // A null options argument is passed on as null. Force check-out is enabled only on
            // that path, so supplied options keep their own force setting.
            m_wrap = vw.unwrapVw().createCheckoutManager((options == null) ? null : options.unwrap());
            if(options == null)
                m_wrap.getOptions().setForceCheckout(true);
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Creates an instance of the <code>CheckoutManager</code> object that is
     * associated with a single view and copies the options and the
     * multiplexed-cache agent settings from the given object.
     *
     * @param vw the {@link View} object that the
     *          <code>CheckoutManager</code> is associated with.
     *
     * @param mgr the {@link CheckoutManager} that supplies
     *          {@link CheckoutOptions} to the view that this
     *          <code>CheckoutManager</code> is associated with.
     *
     * @see #getOptions()
     * @see #setOptions(CheckoutOptions)
     */
    public CheckoutManager(View vw, CheckoutManager mgr)
    {
        try
        {
            // Passes mgr's options to the new manager in unwrapped form. A null mgr raises a
            // NullPointerException, which goes through Server.wrap.
            m_wrap = vw.unwrapVw().createCheckoutManager(mgr.getOptions().unwrap());
            // The cache agent settings are read from mgr's server info and written to the server
            // info of this manager's view. Enabled is copied before the address, so the
            // empty-address check in setMPXCacheAgentEnabled sees this server's address as it was
            // before the copy below.
            setMPXCacheAgentEnabled(mgr.getMPXCacheAgentEnabled());
            setMPXCacheAgentPort(mgr.getMPXCacheAgentPort());
            setMPXCacheAgentThreadCount(mgr.getMPXCacheAgentThreadCount());
            setMPXCacheAgentAddress(mgr.getMPXCacheAgentAddress());
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Enables or disables the multiplexed-cache agent. If no agent address
     * is set, the agent is located automatically.
     *
     * @param value `true` to enable the agent,
     *                    false to disable it.
     */
    public void setMPXCacheAgentEnabled(boolean value)
    {
        try
        {
            // All cache agent settings live on the ServerInfo reached through this manager's view
            // and server, not on the manager itself.
            final com.starteam.ServerInfo info = unwrap().getView().getServer().getServerInfo();
            // One value sets both the file-content flag and the object-properties flag.
            // getMPXCacheAgentEnabled reads only the file-content flag.
            info.setEnableCacheAgentForFileContent(value);
            info.setEnableCacheAgentForObjectProperties(value);

            // When no address is set, auto-locate is switched on, even when the agent is being
            // disabled. Nothing in this class switches auto-locate off.
            if(info.getMPXCacheAgentAddress().length() == 0)
            {
                info.setAutoLocateCacheAgent(true);
            }
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Gets whether the multiplexed-cache agent is enabled.
     *
     * @return `true` if the agent is enabled;
     *                otherwise, `false`.
     */
    public boolean getMPXCacheAgentEnabled()
    {
        try
        {
            return unwrap().getView().getServer().getServerInfo().getEnableCacheAgentForFileContent();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Sets the address of the multiplexed-cache agent. You can
     * also use the {@link #setMPXCacheAgentEnabled(boolean)}
     * method to enable the agent and locate it automatically.
     *
     * @param value The multiplexed-cache agent's address.
     */
    public void setMPXCacheAgentAddress(String value)
    {
        try
        {
            unwrap().getView().getServer().getServerInfo().setMPXCacheAgentAddress(value);
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Gets the address of the multiplexed-cache agent.
     *
     * @return The address of the multiplexed-cache agent.
     */
    public String getMPXCacheAgentAddress()
    {
        try
        {
            return unwrap().getView().getServer().getServerInfo().getMPXCacheAgentAddress();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Sets the port on which to connect to the multiplexed-cache
     * agent.
     *
     * @param value The multiplexed-cache port on which the agent is running.
     */
    public void setMPXCacheAgentPort(int value)
    {
        try
        {
            unwrap().getView().getServer().getServerInfo().setMPXCacheAgentPort(value);
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Gets the port on which the multiplexed-cache agent is running.
     *
     * @return The port on which the agent is running.
     */
    public int getMPXCacheAgentPort()
    {
        try
        {
            return unwrap().getView().getServer().getServerInfo().getMPXCacheAgentPort();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Sets the maximum number of concurrent connections to
     * the multiplexed-cache agent.
     *
     * @param value The maximum number of concurrent connections to the agent.
     */
    public void setMPXCacheAgentThreadCount(int value)
    {
        try
        {
            unwrap().getView().getServer().getServerInfo().setMPXCacheAgentThreadCount(value);
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Gets the maximum number of concurrent connections to
     * the multiplexed-cache agent.
     *
     * @return The maximum number of concurrent connections to
     *          the agent.
     */
    public int getMPXCacheAgentThreadCount()
    {
        try
        {
            return unwrap().getView().getServer().getServerInfo().getMPXCacheAgentThreadCount();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Sets the canceled flag. When the canceled flag is set in the
     * <code>CheckoutManager</code>, it stops the files from being checked out.
     *
     * @see #isCanceled()
     */
    public void setCanceled()
    {
        try
        {
            unwrap().setCanceled();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Determines if the check-out was canceled (aborted).
     *
     * @return `true` if the check-out was canceled;
     *                otherwise, `false`.
     *
     * @see #setCanceled()
     */
    public boolean isCanceled()
    {
        try
        {
            return unwrap().isCanceled();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Checks out the given {@linkplain File file object} and commits the
     * check-out.
     *
     * @param file the {@link File} object to be checked-out.
     *
     * @see File
     * @see #checkout(Folder)
     * @see #checkout(Items)
     * @see #checkout(ItemList)
     * @see #checkout(Item[])
     * @see #checkoutTo(File, java.io.File)
     * @see #checkoutTo(File, java.io.OutputStream)
     * @see java.io.File
     * @see java.io.OutputStream
     */
    public void checkout(File file)
    {
        try
        {
            // Every checkout overload commits right after the checkout call, so each call is one
            // complete operation. An exception from the checkout call skips the commit.
            unwrap().checkout((file == null) ? null : file.unwrapFl());
            unwrap().commit();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Checks out the given {@link File} object to the specified {@linkplain java.io.File file}.
     * An I/O failure is reported as a <code>SDKRuntimeException</code>.
     *
     * @param file the {@link File} object to be checked-out.
     *
     * @param outFile the {@link java.io.File} that specifies a local path to put
     *          the contents of the {@link File file object}.
     *
     * @see File
     * @see #checkout(File)
     * @see #checkout(Folder)
     * @see #checkout(Items)
     * @see #checkout(ItemList)
     * @see #checkout(Item[])
     * @see #checkoutTo(File, java.io.OutputStream)
     * @see java.io.File
     * @see java.io.OutputStream
     */
    public void checkoutTo(File file, java.io.File outFile)
    {
        try
        {
            unwrap().checkoutTo((file == null) ? null : file.unwrapFl(), outFile);
            unwrap().commit();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
        catch(IOException e)
        {
            // An IOException from checkoutTo is rethrown as SDKRuntimeException, keeping its
            // message and cause. Runtime exceptions still go through Server.wrap.
            throw new SDKRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Checks out the contents of the given {@link File} object into an {@link java.io.OutputStream}.
     *
     * @param file the {@link File} object to be checked-out.
     *
     * @param out the {@link java.io.OutputStream} that will have the files contents written into it.
     *
     * @see File
     * @see #checkout(File)
     * @see #checkout(Folder)
     * @see #checkout(Items)
     * @see #checkout(ItemList)
     * @see #checkout(Item[])
     * @see #checkoutTo(File, java.io.File)
     * @see java.io.File
     * @see java.io.OutputStream
     */
    public void checkoutTo(File file, OutputStream out)
    {
        try
        {
            // This method declares no checked exceptions, so no IOException can reach here and
            // only runtime exceptions are caught.
            unwrap().checkoutTo((file == null) ? null : file.unwrapFl(), out);
            unwrap().commit();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Checks out the files given in the {@linkplain Items items object}.
     *
     * @param items the {@link Items} object whose files are to be checked-out.
     *
     * @see #checkout(Folder)
     * @see #checkout(File)
     * @see #checkout(ItemList)
     * @see #checkout(Item[])
     * @see #checkoutTo(File, java.io.File)
     * @see #checkoutTo(File, java.io.OutputStream)
     * @see Items
     */
    public void checkout(Items items)
    {
        try
        {
            // Each item is unwrapped into one collection and passed as a single array, so the
            // whole set is checked out and committed together. A null collection or a null element
            // raises a NullPointerException, which goes through Server.wrap. Empty input passes an
            // empty array.
            final ViewMemberCollection items_unwrapped = new ViewMemberCollection();
            for(int i = 0; i < items.size(); i++)
                items_unwrapped.add(items.getAt(i).unwrapItm());
            unwrap().checkout((com.starteam.File[])items_unwrapped.toArray(new com.starteam.File[0]));
            unwrap().commit();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Checks out the files in the given {@linkplain ItemList item
     * list}.
     *
     * @param itemList the {@link ItemList} object whose files are to be checked-out.
     *
     * @see #checkout(Folder)
     * @see #checkout(File)
     * @see #checkout(Items)
     * @see #checkout(Item[])
     * @see #checkoutTo(File, java.io.File)
     * @see #checkoutTo(File, java.io.OutputStream)
     * @see ItemList
     */
    public void checkout(ItemList itemList)
    {
        try
        {
            // Same conversion as checkout(Items): one array and one commit for the whole list.
            final ViewMemberCollection items = new ViewMemberCollection();
            for(int i = 0; i < itemList.size(); i++)
                items.add(itemList.getAt(i).unwrapItm());
            unwrap().checkout((com.starteam.File[])items.toArray(new com.starteam.File[0]));
            unwrap().commit();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Checks out the {@linkplain Item items} given in the array.
     *
     * @param items an array of {@link Item Item}
     *          objects whose files are to be checked-out.
     *
     * @see #checkout(Folder)
     * @see #checkout(File)
     * @see #checkout(Items)
     * @see #checkout(ItemList)
     * @see #checkoutTo(File, java.io.File)
     * @see #checkoutTo(File, java.io.OutputStream)
     */
    public void checkout(Item[] items)
    {
        try
        {
            // Same conversion as checkout(Items). A null array or a null element raises a
            // NullPointerException, which goes through Server.wrap.
            final com.starteam.ViewMemberCollection items_unwrapped = new ViewMemberCollection();
            for(int i = 0; i < items.length; i++)
                items_unwrapped.add(items[i].unwrapItm());
            unwrap().checkout((com.starteam.File[])items_unwrapped.toArray(new com.starteam.File[0]));
            unwrap().commit();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Checks out the files in the given folder.
     *
     * @param folder the folder to check-out
     *
     * @see #checkout(File)
     * @see #checkout(Items)
     * @see #checkout(ItemList)
     * @see #checkout(Item[])
     * @see #checkoutTo(File, java.io.File)
     * @see #checkoutTo(File, java.io.OutputStream)
     */
    public void checkout(Folder folder)
    {
        try
        {
            unwrap().checkout((folder == null) ? null : folder.unwrapFldr());
            unwrap().commit();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Checks out the files in the given folder, with the specified options.
     *
     * @param folder the folder to check-out
     *
     * @param options check-out options to use
     */
    public void checkout(Folder folder, int options)
    {
        try
        {
            unwrap().checkout((folder == null) ? null : folder.unwrapFldr(), options);
            unwrap().commit();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Determines whether a check-out is in progress or not.
     *
     * @return `true` if a check-out is in progress;
     *          otherwise, `false` if it is not.
     */
    public boolean isRunning()
    {
        try
        {
            return unwrap().isRunning();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Maps each registered listener to the adapter registered with the
     * underlying manager.
     */
    private Hashtable m_listeners = new Hashtable();

    /**
     * Adds a listener for the checkout operation. Only one listener
     * for a given object can be registered with a single checkout
     * operation. If more than one identical listener is registered,
     * the second listener is ignored.
     *
     * @param listener the {@link CheckoutListener listener} to be
     *          registered to listen for events from checkout operations.
     *
     * @see CheckoutListener
     * @see #removeCheckoutListener(CheckoutListener)
     */
    public void addCheckoutListener(CheckoutListener listener)
    {
        try
        {
            // Hashtable rejects null keys, so a null listener throws NullPointerException here,
            // which goes through Server.wrap. Duplicates are detected through the listener's
            // equals and hashCode, and the first adapter stays registered.
            if(m_listeners.containsKey(listener))
                return;
            // The adapter is stored so that removal can hand the implementation the same adapter
            // instance it received here.
            CheckoutListenerImpl wrapped = new CheckoutListenerImpl(listener);
            m_listeners.put(listener, wrapped);
            unwrap().addCheckoutListener(wrapped);
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Removes a checkout listener from the registered list.
     *
     * @param listener the {@link CheckoutListener listener} to be
     *          removed, so that it no longer receives events from checkout
     *          operations.
     *
     * @see CheckoutListener
     * @see #addCheckoutListener(CheckoutListener)
     */
    public void removeCheckoutListener(CheckoutListener listener)
    {
        try
        {
            CheckoutListenerImpl wrapped = null;
            // The listener is the key, but the implementation only knows the adapter, so the
            // adapter is what gets taken out of the map and passed on.
            if(m_listeners.containsKey(listener))
                wrapped = (CheckoutListenerImpl)m_listeners.remove(listener);
            unwrap().removeCheckoutListener(wrapped);
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public String toString()
    {
        try
        {
            return unwrap().toString();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Retrieves the {@link CheckoutOptions options object} from
     * the check-out manager.
     *
     * @return the current {@link CheckoutOptions} for this manager.
     *
     * @see #setOptions(CheckoutOptions)
     * @see CheckoutOptions
     */
    public CheckoutOptions getOptions()
    {
        try
        {
            return CheckoutOptions.wrap(unwrap().getOptions());
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Sets the {@link CheckoutOptions CheckoutOptions}
     * object for this manager. The options are bound to this manager's view
     * and their label and promotion state settings are synchronized.
     *
     * @param opts the {@link CheckoutOptions CheckoutOptions}
     *          to associate with this <code>CheckoutManager</code>.
     *
     * @see #getOptions()
     * @see CheckoutOptions
     */
    public void setOptions(CheckoutOptions opts)
    {
        try
        {
            if(opts != null)
            {
                // Binds the options to a new View wrapper around this manager's view before the
                // stored label and promotion state IDs are re-applied. -1 means unset, and the
                // argument object is modified.
                opts.m_view = View.wrap(unwrap().getView());
                
                // We need to synch the option state
                
                if(opts.m_labelID != -1)
                {
                    opts.setCheckoutLabelID(opts.m_labelID);
                }
                
                if(opts.m_promotionStateID != -1)
                {
                    opts.setPromotionStateID(opts.m_promotionStateID);
                }
            }
            // A null argument is passed to the implementation as null.
            unwrap().setOptions((opts == null) ? null : opts.unwrap());
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    /**
     * Retrieves the checkout <i>progress object</i> for the check-out
     * operation.
     *
     * @return {@link CheckoutProgress} object containing
     *          progress activity.
     *
     * @see CheckoutEvent
     * @see CheckoutProgress
     */
    public CheckoutProgress getProgress()
    {
        try
        {
            // Wraps the manager's own progress object, whereas CheckoutEvent.getProgress wraps a
            // clone.
            return CheckoutProgress.wrap(unwrap().getProgress());
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public boolean equals(Object obj)
    {
        try
        {
            // wrap builds a new wrapper on every call, so equality and hashCode are delegated to
            // the wrapped manager. Two wrappers of the same manager compare equal.
            if(!(obj instanceof CheckoutManager))
                return false;
            else
                return unwrap().equals(((CheckoutManager)obj).unwrap());
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

}
