package com.caltalix.starteam.gui.extensions;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.deployer.Attribute;
import com.caltalix.starteam.deployer.DeployerBootstrap;
import com.caltalix.starteam.deployer.MisconfigurationException;
import com.caltalix.starteam.deployer.ResourceLocator;
import com.caltalix.starteam.deployer.ResourceLocatorFactory;
import com.caltalix.starteam.deployer.SearchPathElement;
import com.caltalix.starteam.editorlocator.DefaultEditorLocator;
import com.caltalix.starteam.editorlocator.EditorLocator;
import com.caltalix.starteam.gui.basic.CannotEditItemException;
import com.caltalix.starteam.gui.basic.EditorFactory;
import com.caltalix.starteam.gui.basic.EditorManager;
import com.caltalix.starteam.gui.basic.ErrorHandler;
import com.caltalix.starteam.gui.basic.ItemEditor;
import com.caltalix.util.errorhandling.GraphicalErrorHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * An item editor that delegates to the best "tool" found within a
 * StarTeam server's configuration, or (if none is configured) to
 * the default core StarTeam implementation.
 * 
 * 
 */
public class BasicDelegatingItemEditor
    implements
        ItemEditor
{
    /**
     * A listener map index.
     */
    protected static class ListenerKey
    {
        /**
         * A null name marks a listener registered for all properties rather than for one named
         * property.
         */
        protected final String name;
        protected final PropertyChangeListener listener;

        public ListenerKey(String propertyName, PropertyChangeListener listener)
        {
            this.name = propertyName;
            this.listener = listener;
        }

        /**
         * Must agree with equals. A null name contributes 0, and listener must be non-null or this
         * throws.
         */
        public int hashCode()
        {
            return ((name != null) ? name.hashCode() : 0) + listener.hashCode();
        }

        public boolean equals(Object o)
        {
            boolean ret;

            if (o instanceof ListenerKey)
            {
                ListenerKey other = (ListenerKey)o;
                // Keys match only when both name and listener match, with two null names counting
                // as equal. The same listener added once unnamed and once named therefore gives
                // two entries.
                ret = (name != null ? name.equals(other.name)
                                   : other.name == null) &&
                      listener.equals(other.listener);
            }
            else
            {
                ret = false;
            }

            return ret;
        }
    }

    // ====================================================================
    // Fields
    // ====================================================================

    /**
     * Our displayable component.
     */
    protected final JPanel panel = new JPanel(new BorderLayout());

    /**
     * The item editor currently delegated to.
     */
    protected ItemEditor editor;

    /**
     * A set of installed propert change listeners.  We have to track these
     * in order to re-register listeners on the new item editor whenever the
     * user introduces a new item (which is almost certainly going to
     * require a new instance).
     */
    protected final Vector listeners = new Vector();

    /**
     * The flag indicating whether or not item editors should be read/only.
     */
    protected boolean readOnly = false;

    /**
     * The editor of the default editor factory, used when no alternate
     * editor is configured for an item.  If this is <code>null</code>,
     * there is no default editor to which to fall back.
     */
    protected final ItemEditor defaultEditor;

    /**
     * Our error handler.
     */
    protected ErrorHandler m_errorHandler =
        new ErrorHandler()
        {
            final GraphicalErrorHandler m_delegate =
                new GraphicalErrorHandler();

            public Object handleErrors(Component parent, String title,
                                       String message, Throwable error,
                                       Object source,
                                       Object[]options,
                                       int defaultSelectionIndex,
                                       int closeOperationIndex)
            {
                return m_delegate.handleErrors(parent,
                                               title,
                                               message,
                                               error,
                                               source,
                                               options,
                                               defaultSelectionIndex,
                                               closeOperationIndex);
            }
        };

    // ====================================================================
    // Public Methods
    // ====================================================================

    /**
     * Constructs the delegating item editor, fetching the default editor
     * from the default editor factory if one is registered.
     */
    public BasicDelegatingItemEditor()
    {
        // Dig up the default editor factory & its default editor
        EditorFactory factory =
            EditorManager.getDefaultEditorFactory();
        // Resolved once, at construction. A factory registered later does not change the fallback
        // for this instance.
        if (factory != null)
            defaultEditor = factory.getEditor();
        else
            defaultEditor = null;
    }

    // ====================================================================
    // ItemEditor Interface
    // ====================================================================

    /**
     * Is this editor read/only?
     * @return The value.
     */
    public boolean isReadOnly()
    {
        // While there is no delegate, the local flag answers. Once there is one, the delegate's
        // own state answers.
        if (editor != null)
            return editor.isReadOnly();
        else
            return readOnly;
    }

    /**
     * Sets the read only flag. Subclasses may choose to not support execution
     * of this method prior to initialization.
     * @param readOnly True to make this editor read only, false otherwise.
     */
    public void setReadOnly(boolean readOnly)
    {
        // The flag is kept even when there is no delegate, so setItem can apply it to editors
        // resolved later.
        this.readOnly = readOnly;
        if (editor != null)
        {
            try {
                // A NullPointerException from the delegate is swallowed; the local flag is already
                // recorded.
                editor.setReadOnly(readOnly);
            } catch (NullPointerException npex) {
                // hate to catch stuff like this, but I'm not sure if there's
                // a null fields check I can perform beforehand
            }
        }
    }

    /**
     * Gets the item being edited.
     * @return The item being edited, or <code>null</code> if this function
     *   is not supported by the implementing item editor.
     */
    public Item getItem()
    {
        // Return this
        Item item = null;

        if (editor != null)
        {
            try {
                // A NullPointerException from the delegate yields null.
                item = editor.getItem();
            } catch (NullPointerException npex) {
                // hate to catch stuff like this, but I'm not sure if there's
                // a null fields check I can perform beforehand
            }
        }

        return item;
    }

    /**
     * Sets the item being edited and switches the editor pane with
     * one resolved by a deployed tool.
     *
     * @param item The item to edit.
     * @exception CannotEditItemException
     * 	  Thrown when the item passed in can't be edited by <code>this</code>
     * 	  item editor.
     */
    public synchronized void setItem(final Item item)
        throws
            CannotEditItemException
    {
        // The previous delegate is kept so that its listeners and component can be detached after
        // the switch.
        ItemEditor old = editor;

        // Get the attributes & the locator
        EditorUtils.EditorProperties props =
            EditorUtils.getEditorProperties(item);
        // When an alternate editor is configured there is no fallback to the default editor; every
        // failure below throws. On any throw, editor still holds the previous delegate. use is
        // only true for a non-null item, so item is non-null in this branch.
        if (props.use)
        {
            // Fetch a class loader and editor based on those attributes and
            // have StarTeam resolve a class loader.
            EditorLocator locator;
            try
            {
                // These failures are shown with panel as parent through a fresh handler, not
                // m_errorHandler, before CannotEditItemException is thrown.
                locator = getEditorLocator(item);
            }
            catch (MisconfigurationException mcex)
            {
                new GraphicalErrorHandler()
                    .handleErrors(panel,
                                  "StarTeam",
                                  null,
                                  mcex,
                                  this,
                                  null,
                                  0,
                                  0);
                throw new CannotEditItemException(item);
            }
            catch (IOException ioex)
            {
                new GraphicalErrorHandler()
                    .handleErrors(panel,
                                  "StarTeam",
                                  null,
                                  ioex,
                                  this,
                                  null,
                                  0,
                                  0);
                throw new CannotEditItemException(item);
            }
            // A single "name" attribute with one value. For example, a configured name "Foo"
            // searches for "Foo.propertyeditor.xml". Any index other than 0 throws.
            Attribute attr = new Attribute()
            {
                public String getID()   { return "name"; }
                public Object get(int i)
                {
                    if (i != 0)
                    {
                        String msg = ("" + i + " is not within bounds (0-0)");
                        throw new ArrayIndexOutOfBoundsException(msg);
                    }
                    else
                        return props.name + ".propertyeditor.xml";
                }
                public int size()
                {
                    return 1;
                }
            };
            // This class's loader becomes the parent for the loader built over the deployed JARs.
            ItemEditor newEditor =
                locator.getEditor(getClass().getClassLoader(),
                                  new Attribute[] {attr});

            // If editor is null, it (obviously), can't be edited
            if (newEditor != null)
                editor = newEditor;
            else
                throw new CannotEditItemException(item);
        }
        else
        {
            // The default may be null. A null item with no editor is accepted; a non-null item
            // with no editor throws just below.
            editor = defaultEditor;
        }

        // If the editor is still null, we can't handle this item.
        if ((item != null) && (editor == null))
            throw new CannotEditItemException(item);

        // If we have a new editor (or if a resolved editor is now null),
        // move the listeners over to it.
        if (((editor != null) && !editor.equals(old)) ||
             ((editor == null) && (old != null)))
        {
            // Refresh listeners
            for (int i = 0; i < listeners.size(); i++)
            {
                // Each tracked listener moves from the old delegate to the new one, named or
                // unnamed as it was added. This keeps callers' registrations on this wrapper alive
                // across editor changes.
                ListenerKey key = (ListenerKey)listeners.get(i);
                if (old != null)
                {
                    if (key.name != null)
                        old.removePropertyChangeListener(key.name,
                                                         key.listener);
                    else
                        old.removePropertyChangeListener(key.listener);
                }
                if (editor != null)
                {
                    if (key.name != null)
                        editor.addPropertyChangeListener(key.name,
                                                         key.listener);
                    else
                        editor.addPropertyChangeListener(key.listener);
                }
            }

            if (editor != null)
            {
                try
                {
                    // A new delegate does not inherit the read-only flag, so it is applied here.
                    editor.setReadOnly(readOnly);
                }
                catch (NullPointerException npex) {}
            }
        }

        // If our editor doesn't match anymore, swizzle the components
        // in the display area
        if ((editor == null) || !editor.equals(old))
        {
            // The component swap runs whenever the delegate is null or changed. Listeners and
            // read-only are already in place before setItem below, so events fired by setItem
            // reach them.
            if (old != null)
                panel.remove(old.getComponent());
            if (editor != null)
                panel.add(editor.getComponent());
        }

        // Now set the item once all the other stuff is done
        if (editor != null)
            editor.setItem(item);
    }

    /**
     * Returns the Swing display component for this viewer.
     *
     * @return The component.
     */
    public JComponent getComponent()
    {
        // Always the same panel, so callers can hold it while delegates' components are swapped
        // inside it.
        return panel;
    }

    /**
     * Applys the contents of this object to the selected item.
     *
     * @return <code>true</code> if the apply was successful, <code>false</code>
     *  otherwise.
     */
    public synchronized boolean apply()
    {
        // False when there is no delegate.
        boolean ret = false;
        if (editor != null)
            ret = editor.apply();
        return ret;
    }

    /**
     * Causes this ItemEditor to reset back to the content originally loaded
     * (or last committed with the apply() method).
     */
    public synchronized void reset()
    {
        if (editor != null)
            editor.reset();
    }

    /**
     * Determines whether or not there have been changes made to this editor.
     *
     * @return <code>true</code> if the contents of this item editor have been
     *  changed since the last time the apply() method was called; always
     *  false if there is no editor.
     */
    public synchronized boolean isDirty()
    {
        // False when there is no delegate.
        boolean ret = false;
        if (editor != null)
            ret = editor.isDirty();
        return ret;
    }

    /**
     * Adds a property listener to this editor.
     * @param listener The listener.
     */
    public synchronized void addPropertyChangeListener
                                 (PropertyChangeListener listener)
    {
        addPropertyChangeListener(null, listener);
    }

    /**
     * Adds a property listener to this editor (with a specific name).
     * @param listener The listener.
     */
    public synchronized void addPropertyChangeListener(String propertyName,
                                                       PropertyChangeListener
                                                           listener)
    {
        // Duplicates are ignored. A listener is attached to the current delegate now and
        // remembered for later delegates.
        ListenerKey key = new ListenerKey(propertyName, listener);
        if (!listeners.contains(key))
        {
            listeners.add(key);
            if (editor != null)
            {
                if (propertyName != null)
                    editor.addPropertyChangeListener(propertyName, listener);
                else
                    editor.addPropertyChangeListener(listener);
            }
        }
    }

    /**
     * Removes the given property listener from this editor.
     * @param listener The listener.
     */
    public synchronized void removePropertyChangeListener
                                 (PropertyChangeListener listener)
    {
        removePropertyChangeListener(null, listener);
    }

    /**
     * Removes the given property listener from this editor.
     * @param listener The listener.
     */
    public synchronized void removePropertyChangeListener(String propertyName,
                                                          PropertyChangeListener
                                                              listener)
    {
        ListenerKey key = new ListenerKey(propertyName, listener);
        // The delegate is detached only if the key was tracked here, so the listener is removed
        // from the delegate only when this wrapper added it.
        if (listeners.remove(key) && editor != null)
        {
            if (propertyName != null)
                editor.removePropertyChangeListener(propertyName, listener);
            else
                editor.removePropertyChangeListener(listener);
        }
    }

    /**
     * Sets the error handler for this editor.  Not supported; this method
     * does nothing.
     *
     * @param handler The error handler (ignored).
     */
    public void setErrorHandler(ErrorHandler handler)
    {
    }

    /**
     * Gets an editor locator for editors deployed in the item's server-based
     * StarTeam configuration.
     *
     * @return An editor locator.
     */
    protected EditorLocator getEditorLocator(Item item)
        throws MisconfigurationException,
               IOException
    {
        // A new bootstrap and search path are built on every call, from the item's server and
        // view; item must be non-null.
        DeployerBootstrap slb = new DeployerBootstrap(item.getServer());
        SearchPathElement[] fullPath = slb.getSearchPath(item.getView());
        ResourceLocatorFactory rf =
            slb.getResourceLocatorFactory();
        ResourceLocator rl =
            rf.createResourceLocator(fullPath);

        EditorLocator locator =
            new DefaultEditorLocator(rl, slb.getClassLoaderFactory());
        return locator;
    }
}
